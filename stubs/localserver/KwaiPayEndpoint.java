// Stand-in for the SDK's order, config and release servers: it answers the upgrade check with the release it holds and the
// config checks with each game's settings and each account's merchant and user center; it knows the account logged in on each device (from
// the account server's logins), refuses minors' payments at the limit check, keeps every order it is sent, locks the coupon
// an order uses and frees it when the order is cancelled. The pay gateway lists each merchant's providers and prepays
// orders; its H5 cashier page is the billing stand-in: it answers unpaid.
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
    /** state key: each game's global config (app id to the JSON the console holds). */
    public static final String CONFIGS = "kwai.configs";

    private KwaiPayEndpoint() {
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> orders(LocalServer server) {
        return (List<JSONObject>) server.state.get(ORDERS);
    }

    @SuppressWarnings("unchecked")
    public static java.util.Map<String, JSONObject> configs(LocalServer server) {
        return (java.util.Map<String, JSONObject>) server.state.get(CONFIGS);
    }

    /** state key: each merchant's providers at the pay gateway (merchant type code to {"ALIPAY": "H5", ...}). */
    public static final String MERCHANTS = "kwai.merchants";

    @SuppressWarnings("unchecked")
    public static java.util.Map<String, JSONObject> merchants(LocalServer server) {
        return (java.util.Map<String, JSONObject>) server.state.get(MERCHANTS);
    }

    /** The coupon of the device's account with that id (accounts hold "coupons": [{id, title, value, used_by}]). */
    static JSONObject coupon(JSONObject account, String id) throws Exception {
        org.json.JSONArray coupons = account.optJSONArray("coupons");
        for (int i = 0; coupons != null && i < coupons.length(); i++) {
            if (coupons.getJSONObject(i).getString("id").equals(id)) return coupons.getJSONObject(i);
        }
        return null;
    }

    static void register(LocalServer server) {
        server.state.put(ORDERS, new CopyOnWriteArrayList<JSONObject>());
        server.state.put(CONFIGS, new java.util.concurrent.ConcurrentHashMap<String, JSONObject>());
        server.state.put(MERCHANTS, new java.util.concurrent.ConcurrentHashMap<String, JSONObject>());
        // the order system's own providers are those the game's config names
        server.on("pay/api/order/getSupportPayProvider", req -> {
            JSONObject config = configs(server).get(String.valueOf(req.headers.get("context-app-id")));
            org.json.JSONArray providers = config == null ? null : config.optJSONArray("providers");
            return new JSONObject().put("result", 1).put("providers", providers == null ? new org.json.JSONArray() : providers).toString();
        });
        server.on("pay/api/gateway/config", req -> {
            JSONObject providers = merchants(server).get(String.valueOf(req.param("merchant_id")));
            if (providers == null) return KwaiAccountEndpoint.fail(2001, "unknown merchant");
            return new JSONObject().put("result", 1).put("provider_config", providers).toString();
        });
        server.on("pay/api/gateway/order", req -> {
            for (JSONObject order : orders(server)) {
                if (!order.getString("trade_no").equals(req.param("third_party_trade_no"))) continue;
                order.put("provider", req.param("provider")).put("pay_method", req.param("pay_method"));
                return new JSONObject().put("result", 1).put("out_trade_no", order.getString("trade_no"))
                        .put("provider_config", server.root() + "pay/h5?out_trade_no=" + order.getString("trade_no")).toString();
            }
            return KwaiAccountEndpoint.fail(1203, "no such order");
        });
        server.on("pay/h5", req -> "<a href=\"kwaipay://result?out_trade_no=" + req.param("out_trade_no") + "&RESULT_CODE=4\">unpaid</a>");
        server.on("game/config", req -> {
            JSONObject config = configs(server).get(String.valueOf(req.headers.get("context-app-id")));
            return config == null ? null : new JSONObject(config.toString()).put("result", 1).toString();   // none set: 404
        });
        server.on("game/user-config", req -> {
            JSONObject account = KwaiAccountEndpoint.find(server, "device_session", req.headers.get("device-id"));
            if (account == null) return KwaiAccountEndpoint.fail(3016, "not logged in");
            return new JSONObject().put("result", 1).putOpt("config", account.optJSONObject("merchant"))
                    .putOpt("userCenter", account.optJSONObject("user_center")).toString();
        });
        server.on("pay/api/coupon/order/usable", req -> {
            JSONObject account = KwaiAccountEndpoint.find(server, "device_session", req.headers.get("device-id"));
            if (account == null) return KwaiAccountEndpoint.fail(3016, "not logged in");
            org.json.JSONArray usable = new org.json.JSONArray();
            org.json.JSONArray coupons = account.optJSONArray("coupons");
            for (int i = 0; coupons != null && i < coupons.length(); i++) {
                JSONObject c = coupons.getJSONObject(i);
                if (!c.has("used_by") && c.getInt("value") < Integer.parseInt(req.param("money"))) usable.put(c);
            }
            return new JSONObject().put("result", 1).put("coupons", usable).toString();
        });
        server.on("pay/api/order/cancel", req -> {
            for (JSONObject order : orders(server)) {
                // the SDK cancels by the order's trade number or by the coupon the open order holds
                String id = req.param("allin_trade_no");
                if (order.has("cancelled") || !id.equals(order.getString("trade_no")) && !id.equals(order.optString("coupon_id"))) continue;
                order.put("cancelled", true);
                JSONObject account = KwaiAccountEndpoint.accounts(server).get(order.getString("game_id"));
                JSONObject coupon = coupon(account, order.optString("coupon_id"));
                if (coupon != null) coupon.remove("used_by");
                return KwaiAccountEndpoint.ok();
            }
            return KwaiAccountEndpoint.fail(1203, "no such order");
        });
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
            String couponId = req.param("coupon_id");
            JSONObject coupon = couponId == null || couponId.isEmpty() ? null : coupon(account, couponId);
            if (coupon != null && coupon.has("used_by")) coupon = null;
            if (couponId != null && !couponId.isEmpty() && coupon == null) return KwaiAccountEndpoint.fail(1204, "优惠券不可用");
            if (coupon != null) coupon.put("used_by", order.getString("trade_no"));
            orders(server).add(order);
            String param = new JSONObject().put("order_info", order.getString("trade_no")).put("coupon_id", couponId).toString();
            if (new JSONObject(String.valueOf(req.param("sdk_payload"))).has("payProvider")) {   // the cashier desk's order: the gateway's form
                param = new JSONObject().put("order_id", order.getString("trade_no")).put("product_id", req.param("product_id"))
                        .put("subject", req.param("product_name")).put("amount", Long.parseLong(req.param("money")))
                        .put("notify_url", req.param("notify_url")).put("third_party_trade_no", order.getString("trade_no"))
                        .putOpt("coupon_id", couponId).toString();
            }
            return new JSONObject().put("result", 1).put("data", param).toString();
        });
    }
}
