// Stand-in for the SDK's account server and the vendor's sign-in (OAuth page, SMS passport): accounts, tokens,
// SMS codes and auth codes live in this server's state; each answer is built from what was sent before.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class KwaiAccountEndpoint {

    /** state key: the game accounts (game_id to account). */
    public static final String ACCOUNTS = "kwai.accounts";
    /** state key: the SMS codes sent (phone to code). */
    public static final String SMS = "kwai.sms";
    /** state key: auth codes the sign-in page issued (code to vendor uid). */
    public static final String CODES = "kwai.codes";
    /** state key: passport service tickets of SMS logins (ticket to vendor uid). */
    public static final String ST = "kwai.st";
    /** state key: the vendor user signed in on this device (uid); the OAuth page issues codes for it. */
    public static final String VENDOR_USER = "kwai.vendorUser";
    /** state key: the tokens handed out to pick one of a number's accounts (token to phone). */
    public static final String MULTI = "kwai.multi";

    private static final AtomicLong ids = new AtomicLong(1000);

    private KwaiAccountEndpoint() {
    }

    @SuppressWarnings("unchecked")
    public static Map<String, JSONObject> accounts(LocalServer server) {
        return (Map<String, JSONObject>) server.state.get(ACCOUNTS);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> map(LocalServer server, String key) {
        return (Map<String, String>) server.state.get(key);
    }

    static void register(LocalServer server) {
        server.state.put(ACCOUNTS, new ConcurrentHashMap<String, JSONObject>());
        server.state.put(SMS, new ConcurrentHashMap<String, String>());
        server.state.put(CODES, new ConcurrentHashMap<String, String>());
        server.state.put(ST, new ConcurrentHashMap<String, String>());
        server.state.put(MULTI, new ConcurrentHashMap<String, String>());
        java.io.ByteArrayOutputStream head = new java.io.ByteArrayOutputStream();   // the vendor users' avatar
        try { javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", head); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        server.files.put("kwai/head.png", head.toByteArray());
        // every login also opens the device's session, which the order server reads
        server.on("game/login/tourist", req -> {
            String device = req.headers.get("device-id");
            JSONObject account = find(server, "device", device);
            if (account == null) account = create(server, null, true).put("device", device);
            return login(server, account, true, device);
        });
        server.on("game/login/refresh", req -> {
            JSONObject account = find(server, "refresh_token", req.param("refresh_token"));
            return account == null ? fail(100110007, "refresh token expired") : login(server, account, false, req.headers.get("device-id"));
        });
        server.on("game/login/ks", req -> {
            String uid = map(server, CODES).remove(new JSONObject(req.bodyText()).optString("code"));
            if (uid == null) return fail(100201111, "auth code invalid");
            JSONObject account = find(server, "uid", uid);
            boolean created = account == null;
            if (created) account = create(server, uid, false);
            return login(server, account, created, req.headers.get("device-id"));
        });
        // the live SDK's own login (form fields): the device's guest account, then its refresh token
        server.on("game/anonymous", req -> {
            String device = req.headers.get("device-id");
            JSONObject account = find(server, "device", device);
            if (account == null) account = create(server, null, true).put("device", device);
            return login(server, account, !account.has("game_token"), device);
        });
        server.on("game/refresh_token", req -> {
            JSONObject account = accounts(server).get(String.valueOf(req.param("game_id")));
            return account == null || !account.optString("refresh_token").equals(req.param("refresh_token"))
                    ? fail(100110007, "refresh token expired") : login(server, account, false, req.headers.get("device-id"));
        });
        // the vendor's OAuth page: issues a code for the user of the passport ticket the page's cookie carries, else
        // for the vendor user signed in here, then links back to the redirect address
        server.on("oauth2/authorize", req -> {
            // No sign-in or consent page is shown here, unlike the vendor's OAuth page: the code
            // is issued at once and the answer is a bare HTML link, not a redirect.
            String st = cookies(req).get("kuaishou.oauth_st");
            String code = st != null && map(server, ST).containsKey(st) ? issueCode(server, map(server, ST).get(st)) : issueCode(server);
            return "<a href=\"" + req.param("redirect_uri") + "?code=" + code + "&state=" + req.param("state") + "\">ok</a>";
        });
        LocalServer.Handler sms = req -> {
            // The code is only kept in this server's SMS map, to be read back from there, and is
            // never texted to the phone as the vendor's SMS passport does; each request for the
            // same phone replaces the code it holds.
            String code = String.valueOf(100000 + (int) (Math.random() * 900000));
            map(server, SMS).put(req.param("phone"), code);
            return new JSONObject().put("result", 1).toString();
        };
        server.on("pass/sms/code", sms);
        server.on("pass/kuaishou/sms/requestMobileCode", sms);
        // a number that several accounts share: a one-time token to pick one of them (pass/kuaishou/login/multiUserToken)
        LocalServer.Handler mobile = req -> {
            String phone = req.param("phone");
            if (!req.param("smsCode").equals(map(server, SMS).get(phone))) return fail(100110003, "sms code wrong");
            map(server, SMS).remove(phone);
            JSONArray users = new JSONArray();
            for (JSONObject a : accounts(server).values()) if (phone.equals(a.optString("phone"))) users.put(new JSONObject()
                    .put("userId", a.getString("uid")).put("name", a.getString("user_name")).put("headUrl", server.root() + "kwai/head.png"));
            if (users.length() > 1) {
                String token = UUID.randomUUID().toString();
                map(server, MULTI).put(token, phone);
                return new JSONObject().put("result", 100110031).put("multiUserToken", token).put("phone", phone)
                        .put("countryCode", req.param("countryCode")).put("userInfos", users).toString();
            }
            JSONObject account = find(server, "phone", phone);
            if (account == null) account = create(server, null, false).put("phone", phone);
            return ticket(server, account);
        };
        server.on("pass/login/mobile", mobile);
        server.on("pass/kuaishou/login/mobileCode", mobile);
        server.on("pass/kuaishou/login/multiUserToken", req -> {
            String phone = map(server, MULTI).remove(String.valueOf(req.param("multiUserToken")));
            JSONObject account = find(server, "uid", req.param("targetUserId"));
            if (phone == null || account == null || !phone.equals(account.optString("phone"))) return fail(100110032, "multi user token invalid");
            return ticket(server, account);
        });
        // the popups waiting for an account ("popups" in its record) are handed out once, at its next login
        server.on("game-sdk/notify/popup", req -> {
            JSONObject account = find(server, "device_session", req.headers.get("device-id"));
            if (account == null) return fail(100110001, "not logged in");
            Object items = account.remove("popups");
            return new JSONObject().put("result", 1).put("items", items == null ? new JSONArray() : items).toString();
        });
        // the float ball's red dot and the user center's per-module counts the device's account holds
        // ("float_red_dot": {globalRedDot, toasts...}, "module_red_dots": {module: count})
        server.on("game-sdk/notify/floating-red-dot", req -> {
            JSONObject account = find(server, "device_session", req.headers.get("device-id"));
            if (account == null) return fail(100110001, "not logged in");
            return new JSONObject().put("result", 1).putOpt("floatingRedDots", account.optJSONObject("float_red_dot")).toString();
        });
        server.on("game-sdk/notify/module-red-dot", req -> {
            JSONObject account = find(server, "device_session", req.headers.get("device-id"));
            if (account == null) return fail(100110001, "not logged in");
            JSONArray dots = new JSONArray();
            JSONObject counts = account.optJSONObject("module_red_dots");
            for (java.util.Iterator<String> it = counts == null ? java.util.Collections.emptyIterator() : counts.keys(); it.hasNext(); ) {
                String module = it.next();
                dots.put(new JSONObject().put("moduleType", module).put("count", counts.getInt(module)));
            }
            return new JSONObject().put("result", 1).put("moduleRedDots", dots).toString();
        });
        // a log upload ticket for the device's account; its endpoint is this server
        server.on("game/log/upload-token", req -> {
            JSONObject account = find(server, "device_session", req.headers.get("device-id"));
            if (account == null) return fail(100110001, "not logged in");
            account.put("log_token", UUID.randomUUID().toString());
            return new JSONObject().put("result", 1).put("token", account.getString("log_token"))
                    .put("httpEndpointList", new JSONArray().put(server.root().replaceFirst("^http://", "") + "game/log/upload")).toString();
        });
        // the file sent on the device's ticket is kept under game/log/<ticket>.zip; the finish names where it lies
        server.on("game/log/upload", req -> {
            JSONObject account = find(server, "device_session", req.headers.get("device-id"));
            if (account == null || !account.has("log_token")) return fail(100110001, "no upload ticket");
            server.files.put("game/log/" + account.getString("log_token") + ".zip", ChatEndpoint.part(req.body));
            return ok();
        });
        server.on("game/log/upload-finish", req -> {
            String uri = "game/log/" + req.param("token") + ".zip";
            if (!server.files.containsKey(uri)) return fail(100110008, "nothing uploaded on this ticket");
            return new JSONObject().put("result", 1).put("host", server.root()).put("uri", uri).toString();
        });
        server.on("game/logout", req -> {
            JSONObject account = byCookie(server, req);
            if (account != null) account.remove("game_token");
            if (account != null) account.remove("device_session");
            return ok();
        });
        server.on("game/user_info", req -> {
            JSONObject account = byCookie(server, req);
            return account == null ? fail(100110001, "not logged in") : user(account).put("result", 1).toString();
        });
        server.on("game/friends", req -> {
            JSONObject account = byCookie(server, req);
            if (account == null) return fail(100110001, "not logged in");
            JSONArray friends = new JSONArray();
            JSONArray ids = account.optJSONArray("friends");
            for (int i = 0; ids != null && i < ids.length(); i++) friends.put(user(accounts(server).get(ids.getString(i))));
            return new JSONObject().put("result", 1).put("friends", friends).toString();
        });
        LocalServer.Handler bind = req -> {
            JSONObject account = byCookie(server, req);
            String uid = map(server, CODES).remove(new JSONObject(req.bodyText()).optString("code"));
            if (account == null || uid == null) return fail(100110004, "bind failed");
            if (find(server, "uid", uid) != null) return fail(100110005, "vendor account already bound");
            account.put("uid", uid).put("is_tourist", false).put("game_token", UUID.randomUUID().toString())
                    .put("refresh_token", UUID.randomUUID().toString());
            return new JSONObject().put("result", 1).put("game_token", account.getString("game_token"))
                    .put("refresh_token", account.getString("refresh_token")).put("user_info", user(account)).toString();
        };
        server.on("game/bind", bind);
        server.on("game/account/bind", bind);
        server.on("game/account/cancel-delete", req -> {
            JSONObject account = byCookie(server, req);
            if (account == null) return fail(100110001, "not logged in");
            account.put("is_submit_delete", false);
            return ok();
        });
        server.on("game/passport/token", req -> {
            JSONObject account = byCookie(server, req);
            return account == null ? fail(100110001, "not logged in") : passport(account).toString();
        });
        server.on("game/certificate/verify", req -> {
            JSONObject account = byCookie(server, req);
            String id = req.param("id_number");
            // Only the number's length is checked, and its digits at indexes 6 to 9 are read as
            // the birth year; a real-name service checks the number against its records, which
            // this stub never does, and a non-numeric year there throws from parseInt.
            if (account == null || id == null || id.length() != 18) return fail(100300102, "id number invalid");
            int birthYear = Integer.parseInt(id.substring(6, 10));
            account.put("is_certificated", true).put("is_adult", java.time.Year.now().getValue() - birthYear >= 18)
                    .put("certification", new JSONObject().put("type", 0));
            return ok();
        });
        server.on("game/certificate/asyncAuthorize", req -> fail(100300103, "no certified vendor account"));
        server.on("game/user-status", req -> {
            JSONObject account = byCookie(server, req);
            if (account == null) return fail(100110001, "not logged in");
            JSONObject status = new JSONObject().put("result", 1).put("interval", account.optInt("interval", 300));
            if (account.has("addiction")) status.put("addiction", account.getJSONObject("addiction"));
            if (account.has("upload_log")) status.put("upload_log", account.getJSONObject("upload_log"));
            return status.toString();
        });
    }

    /** The vendor user signs in on the OAuth page: a code for that user (made on first use). */
    public static String issueCode(LocalServer server) {
        return issueCode(server, (String) server.state.computeIfAbsent(VENDOR_USER, k -> String.valueOf(ids.incrementAndGet())));
    }

    static String issueCode(LocalServer server, String uid) {
        String code = UUID.randomUUID().toString();
        map(server, CODES).put(code, uid);
        return code;
    }

    public static JSONObject find(LocalServer server, String key, String value) {
        if (value == null) return null;
        for (JSONObject a : accounts(server).values()) if (value.equals(a.optString(key, null))) return a;
        return null;
    }

    /** The account whose game_id and game_token cookies the request carries. */
    public static JSONObject byCookie(LocalServer server, LocalServer.Request req) {
        Map<String, String> cookies = cookies(req);
        JSONObject account = accounts(server).get(cookies.getOrDefault("game_id", ""));
        return account != null && account.optString("game_token").equals(cookies.get("game_token")) ? account : null;
    }

    static Map<String, String> cookies(LocalServer.Request req) {
        Map<String, String> cookies = new ConcurrentHashMap<>();
        for (String c : req.headers.getOrDefault("cookie", "").split(";\\s*")) {
            int i = c.indexOf('=');
            if (i > 0) cookies.put(c.substring(0, i), c.substring(i + 1));
        }
        return cookies;
    }

    public static JSONObject create(LocalServer server, String uid, boolean tourist) throws Exception {
        String gameId = String.valueOf(ids.incrementAndGet());
        JSONObject account = new JSONObject().put("game_id", gameId).put("is_tourist", tourist)
                .put("uid", uid == null ? String.valueOf(ids.incrementAndGet()) : uid)
                .put("user_name", (tourist ? "guest" : "player") + gameId).put("is_adult", true)
                .put("certification", new JSONObject().put("type", 0)).put("is_new_user", true);
        accounts(server).put(gameId, account);
        return account;
    }

    private static String login(LocalServer server, JSONObject account, boolean newUser, String device) throws Exception {
        for (JSONObject other : accounts(server).values()) if (device != null && device.equals(other.optString("device_session"))) other.remove("device_session");
        account.put("game_token", UUID.randomUUID().toString()).put("refresh_token", UUID.randomUUID().toString())
                .put("device_session", device);
        JSONObject answer = new JSONObject().put("result", 1).put("game_id", account.getString("game_id"))
                .put("game_token", account.getString("game_token")).put("token_sign", "s" + account.getString("game_id"))
                .put("refresh_token", account.getString("refresh_token")).put("is_tourist", account.getBoolean("is_tourist"))
                .put("is_new_user", newUser).put("ts", System.currentTimeMillis()).put("ks_uid", Long.parseLong(account.getString("uid")))
                .put("is_submit_delete", account.optBoolean("is_submit_delete"))
                .put("delete_last_time", account.optLong("delete_last_time"))
                .put("user_info", user(account)).put("passport_info", passport(account))
                .put("certification", account.getJSONObject("certification"));
        if (account.has("addiction")) answer.put("addiction", account.getJSONObject("addiction"));
        return answer.toString();
    }

    static JSONObject user(JSONObject account) throws Exception {
        return new JSONObject().put("uid", Long.parseLong(account.getString("uid"))).put("user_name", account.getString("user_name"))
                .put("is_adult", account.optBoolean("is_adult")).put("is_anonymous", account.getBoolean("is_tourist"))
                .put("is_certificated", account.optBoolean("is_certificated"));
    }

    private static JSONObject passport(JSONObject account) throws Exception {
        return new JSONObject().put("result", 1).put("sid", "kuaishou.game").put("service_token", "st" + account.optString("game_token"));
    }

    /** A passport ticket for the account's vendor user: the sign-in page issues its code on it. */
    private static String ticket(LocalServer server, JSONObject account) throws Exception {
        map(server, ST).put("st" + account.getString("uid"), account.getString("uid"));
        return new JSONObject().put("result", 1).put("userId", account.getString("uid")).put("phone", account.getString("phone"))
                .put("kuaishou.oauth_st", "st" + account.getString("uid")).toString();
    }

    static String ok() throws Exception {
        return new JSONObject().put("result", 1).toString();
    }

    static String fail(int code, String message) throws Exception {
        return new JSONObject().put("result", code).put("error_msg", message).toString();
    }
}
