// Stand-in for the account and role server: game-account login (RSA cipher of account and password, decrypted
// with the private half of the project's key pair), the roles of an account, binding (one-time code by the
// authenticator's uuid, or a password-card cell), the bound list, unbind, role login, switch and exit. It keeps
// the accounts a test or the start gives it, and answers from them and from what it was sent: the bound list and
// unbind go by the user id (the eqid header) that bound each role, role exit by the role's xyqToken.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountEndpoint {

    public static final String LOGIN = "api/public/user/login";
    public static final String ROLES = "api/public/role/list";
    public static final String BIND = "api/public/user/bindRole";
    public static final String BOUND = "api/public/user/bindListWithRole";
    public static final String UNBIND = "api/public/user/unbind";
    public static final String OTP = "api/public/user/getOtpServerParam";
    public static final String ROLE_LOGIN = "api/role/login";
    public static final String ROLE_SWITCH = "api/public/role/switch";
    public static final String ROLE_EXIT = "api/role/exit";
    /** state key: account name to {password, needOpt, needPpc, ppcCoordinate, ppc, recent (played lately), roles: [role]}. */
    public static final String ACCOUNTS = "account.accounts";
    /** state key: login token (and issued otp uuid) to account name. */
    static final String TOKENS = "account.tokens";
    /** state key: xyqToken to the bound role's cguid; the bound roles by cguid are under BOUND. */
    static final String XYQ = "account.xyq";
    /** state key: a bound role's cguid to the user (eqid) that bound it. */
    static final String OWNERS = "account.owners";

    private AccountEndpoint() {
    }

    /** Adds an account (or returns the one there) that a player can log in with. */
    public static JSONObject account(LocalServer server, String name, String password) throws Exception {
        JSONObject account = accounts(server).computeIfAbsent(name, k -> new JSONObject());
        if (!account.has("roles")) account.put("roles", new JSONArray());
        return account.put("password", password);
    }

    /** A game role of an account, as the game server lists it. */
    public static JSONObject role(JSONObject account, String server, String roleId, String name, int grade) throws Exception {
        JSONObject role = new JSONObject().put("uid", FeedEndpoint.tpuid(server + "_" + roleId)).put("roleId", roleId).put("name", name).put("server", server)
                .put("xyqRole", new JSONObject().put("roleId", roleId).put("name", name).put("server", server)
                        .put("cguid", server + "_" + roleId).put("grade", String.valueOf(grade)).put("school", "1"));
        account.getJSONArray("roles").put(role);
        return role;
    }

    /** Binds a role of an account on another device than this program's; answers the role as the bound list gives it. */
    public static JSONObject bind(LocalServer server, String name, JSONObject role) throws Exception {
        return bind(server, name, role, null);
    }

    /** Binds a role of an account as a bind request of the user eqid (this program's device id) would. */
    public static JSONObject bind(LocalServer server, String name, JSONObject role, String eqid) throws Exception {
        String xyqToken = UUID.randomUUID().toString();
        JSONObject xyqRole = new JSONObject(role.getJSONObject("xyqRole").toString()).put("xyqToken", xyqToken).put("account", name).put("uid", role.getString("uid"));
        bound(server).put(xyqRole.getString("cguid"), xyqRole);
        map(server, XYQ).put(xyqToken, xyqRole.getString("cguid"));
        if (eqid == null) map(server, OWNERS).remove(xyqRole.getString("cguid"));
        else map(server, OWNERS).put(xyqRole.getString("cguid"), eqid);
        return new JSONObject().put("uid", role.getString("uid")).put("xyqRole", xyqRole);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, JSONObject> accounts(LocalServer server) {
        return (Map<String, JSONObject>) server.state.get(ACCOUNTS);
    }

    /** The roles bound on this server, by cguid. */
    @SuppressWarnings("unchecked")
    public static Map<String, JSONObject> bound(LocalServer server) {
        return (Map<String, JSONObject>) server.state.get(BOUND);
    }

    /** The bound role (its xyqRole, with uid) that an xyqToken names, or null. */
    public static JSONObject roleOf(LocalServer server, String xyqToken) {
        String cguid = map(server, XYQ).get(String.valueOf(xyqToken));
        return cguid == null ? null : bound(server).get(cguid);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> map(LocalServer server, String key) {
        return (Map<String, String>) server.state.get(key);
    }

    static void register(LocalServer server) {
        server.state.put(ACCOUNTS, new ConcurrentHashMap<String, JSONObject>());
        server.state.put(TOKENS, new ConcurrentHashMap<String, String>());
        server.state.put(XYQ, new ConcurrentHashMap<String, String>());
        server.state.put(OWNERS, new ConcurrentHashMap<String, String>());
        server.state.put(BOUND, new ConcurrentHashMap<String, JSONObject>());
        server.on(LOGIN, req -> {
            JSONObject sent = decrypt(req.param("cipher"));
            JSONObject account = accounts(server).get(sent.optString("account"));
            if (account == null || !account.getString("password").equals(sent.optString("password"))) {
                return fail(401, "账号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            map(server, TOKENS).put(token, sent.getString("account"));
            return ok().put("isLogin", account.optBoolean("recent", account.getJSONArray("roles").length() > 0)).put("item", condition(account, token)).toString();
        });
        server.on(ROLES, req -> {
            JSONObject account = accounts(server).get(String.valueOf(map(server, TOKENS).get(req.param("token"))));
            if (account == null) return fail(401, "登录已失效，请重新登录");
            JSONArray list = new JSONArray();
            JSONArray roles = account.getJSONArray("roles");
            String filter = req.param("server");
            for (int i = 0; i < roles.length(); i++) {
                if (filter == null || filter.isEmpty() || filter.equals(roles.getJSONObject(i).getString("server"))) list.put(roles.get(i));
            }
            return ok().put("item", condition(account, req.param("token"))).put("itemList", list).toString();
        });
        server.on(OTP, req -> {
            String name = map(server, TOKENS).get(String.valueOf(req.param("token")));
            if (name == null) return fail(401, "登录已失效，请重新登录");
            String uuid = UUID.randomUUID().toString();
            map(server, TOKENS).put(uuid, name);
            return ok().put("item", new JSONObject().put("uuid", uuid).put("sign", Integer.toHexString(uuid.hashCode()))).toString();
        });
        server.on(BIND, req -> {
            String name = map(server, TOKENS).get(String.valueOf(req.param("token")));
            JSONObject account = name == null ? null : accounts(server).get(name);
            if (account == null) return fail(401, "登录已失效，请重新登录");
            JSONObject check = decrypt(req.param("cipher"));
            if (account.optInt("needOpt") == 1 && !name.equals(map(server, TOKENS).get(check.optString("otpUuid")))) {
                return error(400, "将军令验证失败").put("gameReturn", new JSONObject().put("code", 480)).toString();
            }
            if (account.optInt("needPpc") == 1 && !account.optString("ppc").equals(check.optString("ppc"))) {
                return error(400, "密保卡输入错误").put("gameReturn", new JSONObject().put("code", 493)).toString();
            }
            JSONArray roles = account.getJSONArray("roles");
            for (int i = 0; i < roles.length(); i++) {
                JSONObject role = roles.getJSONObject(i);
                if (role.getString("roleId").equals(req.param("roleId")) && role.getString("server").equals(req.param("server"))) {
                    String xyqToken = bind(server, name, role, req.headers.get("eqid")).getJSONObject("xyqRole").getString("xyqToken");
                    return ok().put("item", new JSONObject().put("xyqToken", xyqToken).put("cityChatBlockList", new JSONArray())).toString();
                }
            }
            return fail(404, "角色不存在");
        });
        server.on(BOUND, req -> {
            JSONArray list = new JSONArray();
            for (JSONObject xyqRole : bound(server).values()) {
                if (!String.valueOf(req.headers.get("eqid")).equals(map(server, OWNERS).get(xyqRole.getString("cguid")))) continue;
                list.put(new JSONObject().put("uid", xyqRole.optString("uid")).put("xyqRole", xyqRole));
            }
            return ok().put("itemList", list).toString();
        });
        server.on(UNBIND, req -> {
            String cguid = String.valueOf(req.param("cguid"));
            if (!String.valueOf(req.headers.get("eqid")).equals(map(server, OWNERS).get(cguid)) || bound(server).remove(cguid) == null) return fail(404, "角色未绑定");
            map(server, OWNERS).remove(cguid);
            return ok().toString();
        });
        LocalServer.Handler roleLogin = req -> {
            String token = req.headers.containsKey("xyqtoken") ? req.headers.get("xyqtoken") : req.param("xyqToken");
            String cguid = map(server, XYQ).get(String.valueOf(token));
            JSONObject xyqRole = cguid == null || !cguid.equals(req.param("cguid")) ? null : bound(server).get(cguid);
            return xyqRole == null ? fail(403, "角色未绑定或已失效") : ok().put("item", xyqRole).toString();
        };
        server.on(ROLE_LOGIN, roleLogin);
        server.on(ROLE_SWITCH, roleLogin);
        server.on(ROLE_EXIT, req -> roleOf(server, req.headers.get("xyqtoken")) == null ? fail(403, "角色未绑定或已失效") : ok().toString());
    }

    /** What binding a role of the account needs: the authenticator's code, or a password-card cell. */
    private static JSONObject condition(JSONObject account, String token) throws Exception {
        return new JSONObject().put("token", token).put("needOpt", account.optInt("needOpt"))
                .put("needPpc", account.optInt("needPpc")).put("ppcCoordinate", account.optString("ppcCoordinate"));
    }

    private static JSONObject decrypt(String cipher) throws Exception {
        return new JSONObject(new String(InitBoxEndpoint.rsaDecrypt(Base64.getMimeDecoder().decode(cipher)), StandardCharsets.UTF_8));
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 200);
    }

    static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    static String fail(int code, String message) throws Exception {
        return error(code, message).toString();
    }
}
