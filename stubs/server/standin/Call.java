/* Part of the API stand-in (see ApiStandIn): one request's parameters and the account its token names. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Call {
    public final String path;
    public final JsonObject params;

    Call(String path, JsonObject params) {
        this.path = path;
        this.params = params;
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

    public JsonObject login() throws ApiStandIn.Refused {
        JsonObject a = account();
        if (a == null) throw new ApiStandIn.Refused(ApiStandIn.LOGIN_NEEDED, "please sign in");
        return a;
    }

    /** Who the call is for: the account when signed in, else the device (puid), so a guest keeps a shelf too. */
    public String owner() {
        JsonObject a = account();
        return a != null ? "user:" + a.get("id").getAsString() : "device:" + str("puid");
    }
}
