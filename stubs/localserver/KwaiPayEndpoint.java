// Stand-in for the SDK's order and release servers: it answers the upgrade check with the release it holds; it knows the account logged in on each device (from the account
// server's logins), refuses minors' payments at the limit check and keeps every order it is sent.
package localserver;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KwaiPayEndpoint {

    /** state key: the latest release of the game this server holds (the upgrade check's answer), or none. */
    public static final String RELEASE = "kwai.release";
    /** state key: the orders placed (each the form it was sent, plus trade_no and game_id). */
    public static final String ORDERS = "kwai.orders";

    private KwaiPayEndpoint() {
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> orders(LocalServer server) {
        return (List<JSONObject>) server.state.get(ORDERS);
    }

    static void register(LocalServer server) {
        server.state.put(ORDERS, new CopyOnWriteArrayList<JSONObject>());
        server.on("api/v1/force/update/clientVersion", req -> {
            JSONObject release = (JSONObject) server.state.get(RELEASE);
            if (release == null) return new JSONObject().put("code", 404).put("message", "no release").toString();
            return new JSONObject().put("code", 1).put("data", new JSONObject(release.toString()).put("result", 1)).toString();
        });
        server.on("pay/api/order/v2/checklimit", req -> {
            JSONObject account = KwaiAccountEndpoint.find(server, "device_session", req.headers.get("device-id"));
            if (account == null) return KwaiAccountEndpoint.fail(3016, "not logged in");
            return account.optBoolean("is_adult") ? KwaiAccountEndpoint.ok()
                    : KwaiAccountEndpoint.fail(3024, "未成年人不能充值");
        });
        server.on("pay/api/order", req -> {
            JSONObject account = KwaiAccountEndpoint.find(server, "device_session", req.headers.get("device-id"));
            if (account == null) return KwaiAccountEndpoint.fail(3016, "not logged in");
            if (!account.optBoolean("is_adult")) return KwaiAccountEndpoint.fail(3024, "未成年人不能充值");
            JSONObject order = new JSONObject(req.form).put("trade_no", UUID.randomUUID().toString())
                    .put("game_id", account.getString("game_id"));
            orders(server).add(order);
            String param = new JSONObject().put("order_info", order.getString("trade_no")).put("coupon_id", req.param("coupon_id")).toString();
            return new JSONObject().put("result", 1).put("data", param).toString();
        });
    }
}
