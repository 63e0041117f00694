/*
 * Part of the API stand-in (see ApiStandIn): accounts. A code is issued for an address (kept in "verify_codes", one
 * per address and purpose: 1 sign-up, 2 binding, 3 new password; Data.issuedCode reads it) and used once; sign-up
 * needs it, sign-in checks the password, and each sign-in gives the account a new token (the session the app sends
 * back) and ends the session it had, which is then answered "signed in elsewhere" (Call.login). A third-party
 * sign-in finds or creates the account of that platform's user id. Also the profile edits, the version and the
 * config pages.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

final class AccountRoutes {
    static final int CODE_SIGN_UP = 1, CODE_BIND = 2, CODE_PASSWORD = 3;
    /** The answer to a session that a newer sign-in of the same account ended (DisposableWrapper's "signed in elsewhere"). */
    static final int SIGNED_IN_ELSEWHERE = 100004;
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]+$");
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register() {
        ApiStandIn.route("user/getCode", AccountRoutes::issueCode);
        ApiStandIn.route("user/reg", AccountRoutes::signUp);
        ApiStandIn.route("User/login", AccountRoutes::signIn);
        ApiStandIn.route("User/setpwd", AccountRoutes::newPassword);
        ApiStandIn.route("User/otherLogin", AccountRoutes::otherSignIn);
        ApiStandIn.route("set/updateProfile", AccountRoutes::updateProfile);
        ApiStandIn.route("task/bindEmail", AccountRoutes::bindEmail);
        ApiStandIn.route("set/getVersion", call -> Data.db.getAsJsonObject("version").deepCopy());
        ApiStandIn.route("user/getConfig", AccountRoutes::config);
    }

    private static String email(Call call) throws ApiStandIn.Refused {
        String email = call.str("email").trim();
        if (!EMAIL.matcher(email).matches()) throw new ApiStandIn.Refused(140011, "กรุณากรอกอีเมลให้ถูกต้อง");
        return email;
    }

    static JsonObject byEmail(String email) {
        for (JsonObject a : Data.where("accounts", "email", email)) {
            if ("email".equals(Data.str(a, "platform"))) return a;
        }
        return null;
    }

    /** Issues a six-digit code (no leading zero: bindEmail sends it as a number) for the address and purpose. */
    private static Object issueCode(Call call) throws ApiStandIn.Refused {
        String email = email(call);
        int type = call.num("type");
        JsonObject holder = Data.find("accounts", "email", email);
        if (type == CODE_SIGN_UP && holder != null) throw new ApiStandIn.Refused(140021, "อีเมลนี้ลงทะเบียนแล้ว");
        if (type == CODE_PASSWORD && byEmail(email) == null) throw new ApiStandIn.Refused(140041, "ไม่พบบัญชีของอีเมลนี้");
        if (type == CODE_BIND) {
            JsonObject account = call.login();
            if (holder != null && holder != account) throw new ApiStandIn.Refused(140021, "อีเมลนี้ถูกใช้แล้ว");
        }
        if (type != CODE_SIGN_UP && type != CODE_BIND && type != CODE_PASSWORD) {
            throw new ApiStandIn.Refused(140101, "คำขอไม่ถูกต้อง");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        Data.remove("verify_codes", c -> email.equals(Data.str(c, "email")) && Data.num(c, "type") == type);
        JsonObject issued = new JsonObject();
        issued.addProperty("email", email);
        issued.addProperty("type", type);
        issued.addProperty("code", code);
        issued.addProperty("time", Data.now());
        Data.add("verify_codes", issued);
        return null;
    }

    /** Takes the code issued for the address and purpose; refused when it is not the one issued. */
    private static void useCode(String email, int type, String code) throws ApiStandIn.Refused {
        String given = code.trim().replaceFirst("^0+(?=.)", "");
        int removed = Data.remove("verify_codes", c -> email.equals(Data.str(c, "email")) && Data.num(c, "type") == type
                && Data.str(c, "code").equals(given));
        if (removed == 0) throw new ApiStandIn.Refused(140031, "รหัสยืนยันไม่ถูกต้อง");
    }

    private static String password(Call call, String field) throws ApiStandIn.Refused {
        String password = call.str(field).trim();
        if (password.length() < 6 || password.length() > 16) throw new ApiStandIn.Refused(140061, "รหัสผ่านต้องมี 6-16 ตัวอักษร");
        return password;
    }

    private static String hash(String password) {
        return ApiStandIn.md5("standin-password:" + password);
    }

    /** A new account; its messages and notices are delivered at once. */
    static JsonObject newAccount(String platform, String nickname, String head) {
        JsonObject a = new JsonObject();
        a.addProperty("id", Data.nextId("accounts"));
        a.addProperty("platform", platform);
        a.addProperty("nickname", nickname);
        a.addProperty("head", head);
        a.addProperty("gender", 3);
        a.addProperty("email", "");
        a.addProperty("buy_price", 0);
        a.addProperty("give_price", 0);
        a.addProperty("vou", 0);
        a.addProperty("created", Data.now());
        Data.add("accounts", a);
        MessageRoutes.deliver("user:" + Data.num(a, "id"));
        return a;
    }

    private static Object signUp(Call call) throws ApiStandIn.Refused {
        String email = email(call);
        String password = password(call, "password");
        if (Data.find("accounts", "email", email) != null) throw new ApiStandIn.Refused(140021, "อีเมลนี้ลงทะเบียนแล้ว");
        useCode(email, CODE_SIGN_UP, call.str("emailCode"));
        JsonObject a = newAccount("email", email.substring(0, email.indexOf('@')), "");
        a.addProperty("email", email);
        a.addProperty("password", hash(password));
        JsonObject o = new JsonObject();
        o.addProperty("string", String.valueOf(Data.num(a, "id")));
        return o;
    }

    /** User: a new session token for the account; the session it had is ended. */
    private static JsonObject session(JsonObject account, boolean isNew) {
        String token = UUID.randomUUID().toString().replace("-", "");
        if (account.has("token")) {
            JsonObject ended = new JsonObject();
            ended.addProperty("token", Data.str(account, "token"));
            ended.addProperty("account", Data.num(account, "id"));
            Data.add("ended_sessions", ended);
        }
        account.addProperty("token", token);
        JsonObject info = new JsonObject();
        info.addProperty("email", Data.str(account, "email"));
        JsonObject o = new JsonObject();
        o.addProperty("userId", Data.num(account, "id"));
        o.addProperty("userMobile", "");
        o.addProperty("userName", Data.str(account, "nickname"));
        o.addProperty("token", token);
        o.add("info", info);
        o.addProperty("isRegister", isNew);
        return o;
    }

    static boolean endedSession(String token) {
        return !token.isEmpty() && Data.find("ended_sessions", "token", token) != null;
    }

    private static Object signIn(Call call) throws ApiStandIn.Refused {
        JsonObject account = byEmail(call.str("email").trim());
        if (account == null || !hash(call.str("password").trim()).equals(Data.str(account, "password"))) {
            throw new ApiStandIn.Refused(140051, "อีเมลหรือรหัสผ่านไม่ถูกต้อง");
        }
        return session(account, false);
    }

    private static Object newPassword(Call call) throws ApiStandIn.Refused {
        String email = email(call);
        JsonObject account = byEmail(email);
        if (account == null) throw new ApiStandIn.Refused(140041, "ไม่พบบัญชีของอีเมลนี้");
        String password = password(call, "newpwd");
        useCode(email, CODE_PASSWORD, call.str("code"));
        account.addProperty("password", hash(password));
        return null;
    }

    /** Signs in with a platform (type: fb, google, line...) by its user id (openid), creating the account once. */
    private static Object otherSignIn(Call call) throws ApiStandIn.Refused {
        String platform = call.str("type").trim();
        String openId = call.str("openid").trim();
        if (platform.isEmpty() || openId.isEmpty() || "email".equals(platform)) {
            throw new ApiStandIn.Refused(140091, "เข้าสู่ระบบไม่สำเร็จ");
        }
        for (JsonObject a : Data.where("accounts", "openid", openId)) {
            if (platform.equals(Data.str(a, "platform"))) return session(a, false);
        }
        String nickname = call.str("nickname").trim();
        JsonObject a = newAccount(platform, nickname.isEmpty() ? platform + " user" : nickname, call.str("head").trim());
        a.addProperty("openid", openId);
        return session(a, true);
    }

    private static Object updateProfile(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        String nickname = call.str("nickname").trim();
        if (nickname.isEmpty()) throw new ApiStandIn.Refused(140071, "กรุณากรอกชื่อ");
        int gender = call.num("gender");
        account.addProperty("nickname", nickname);
        account.addProperty("head", call.str("head").trim());
        if (gender >= 1 && gender <= 3) account.addProperty("gender", gender);
        return null;
    }

    /** Binds an address to the signed-in account with the code issued for binding (the e-mail task is then done). */
    private static Object bindEmail(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        String email = email(call);
        JsonObject holder = Data.find("accounts", "email", email);
        if (holder != null && holder != account) throw new ApiStandIn.Refused(140021, "อีเมลนี้ถูกใช้แล้ว");
        useCode(email, CODE_BIND, call.str("code"));
        account.addProperty("email", email);
        return null;
    }

    /** Config: a page (terms 17, privacy 15, vote rules 23...) by its type. */
    private static Object config(Call call) throws ApiStandIn.Refused {
        JsonObject config = Data.find("configs", "id", call.num("type"));
        if (config == null) throw new ApiStandIn.Refused(140081, "ไม่พบหน้านี้");
        return config.deepCopy();
    }
}
