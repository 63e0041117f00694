/* Part of the API stand-in (see ApiStandIn): one request's parameters and the account its token names. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Call {
    public final String path;
    public final JsonObject params;
    /** The Host header the app reached the stand-in by, for links back to it (media files). */
    public final String host;

    Call(String path, JsonObject params, String host) {
        this.path = path;
        this.params = params;
        this.host = host;
    }

    /** Whether the request carries the field at all (Retrofit leaves out null Strings). */
    public boolean has(String name) {
        return params.has(name) && !params.get(name).isJsonNull();
    }

    /** An absolute link to a path under the API base on the host this call came in by. */
    public String url(String relative) {
        return "http://" + host + ApiStandIn.BASE_PATH + relative;
    }

    public String str(String name) {
        JsonElement e = params.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public int num(String name) {
        String s = str(name);
        try {
            return s.isEmpty() ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The signed-in account of this call, or null. */
    public JsonObject account() {
        return Data.accountByToken(str("token"));
    }

    /** The signed-in account; a session that a newer sign-in of its account ended is told so (100004). */
    public JsonObject login() throws ApiStandIn.Refused {
        JsonObject a = account();
        if (a == null && AccountRoutes.endedSession(str("token"))) {
            throw new ApiStandIn.Refused(AccountRoutes.SIGNED_IN_ELSEWHERE, "บัญชีนี้เข้าสู่ระบบจากอุปกรณ์อื่น");
        }
        if (a == null) throw new ApiStandIn.Refused(ApiStandIn.LOGIN_NEEDED, "please sign in");
        return a;
    }

    /** Who the call is for: the account when signed in, else the device (puid), so a guest keeps a shelf too. */
    public String owner() {
        JsonObject a = account();
        return a != null ? "user:" + a.get("id").getAsString() : "device:" + str("puid");
    }
}
