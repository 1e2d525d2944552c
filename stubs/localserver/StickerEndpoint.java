// Stand-in for the emoji server (api/emoji/*): each bound role's favourite stickers (collect, upload, list, move to
// the front, delete), the reports it is sent, upload tokens, and a search over the emoji the server knows; the
// fitting-room login the bridge page's token handler asks for; the tokens FileUploader's uploads (MineEndpoint) need
// and the zone avatar set from an uploaded file. A role is known by its xyqToken
// header. The wardrobe's outfit pictures (get_avatar_png) are drawn for the role from the outfit asked for.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StickerEndpoint {

    /** state key: a role's cguid to its favourite stickers, {fp, status, version, collect}, in the order stored. */
    public static final String FAVOURITES = "sticker.favourites";
    /** state key: the reports received, {server, roleId, name, message}. */
    public static final String REPORTS = "sticker.reports";
    /** state key: the emoji the search knows, {emoji_url, reason}. */
    static final String LIBRARY = "sticker.library";
    /** state key: fitting-room token to the role's cguid. */
    public static final String FIT_ROOM = "sticker.fitroom";
    /** state key: upload token to the role's cguid. */
    static final String UPLOAD_TOKENS = "sticker.uploadtokens";
    /** state key: the role's cguid to the URL of its zone avatar. */
    public static final String AVATARS = "sticker.avatars";

    private StickerEndpoint() {
    }

    /** An emoji the server's search finds by the words of its reason. */
    public static void emoji(LocalServer server, String url, String reason) throws Exception {
        library(server).add(new JSONObject().put("emoji_url", url).put("reason", reason));
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> favourites(LocalServer server, String cguid) {
        return ((Map<String, List<JSONObject>>) server.state.get(FAVOURITES)).computeIfAbsent(cguid, k -> new CopyOnWriteArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> reports(LocalServer server) {
        return (List<JSONObject>) server.state.get(REPORTS);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> library(LocalServer server) {
        return (List<JSONObject>) server.state.get(LIBRARY);
    }

    static void register(LocalServer server) {
        server.state.put(FAVOURITES, new ConcurrentHashMap<String, List<JSONObject>>());
        server.state.put(REPORTS, new CopyOnWriteArrayList<JSONObject>());
        server.state.put(LIBRARY, new CopyOnWriteArrayList<JSONObject>());
        server.state.put(FIT_ROOM, new ConcurrentHashMap<String, String>());
        server.state.put(UPLOAD_TOKENS, new ConcurrentHashMap<String, String>());
        server.state.put(AVATARS, new ConcurrentHashMap<String, String>());
        server.on("api/emoji/listAll", req -> {
            List<JSONObject> favs = favs(server, req);
            return favs == null ? refuse() : ok().put("itemList", new JSONArray(favs)).toString();
        });
        server.on("api/emoji/collect", req -> add(server, req, 1));
        server.on("api/emoji/upload", req -> add(server, req, 0));
        server.on("api/emoji/move", req -> {
            List<JSONObject> favs = favs(server, req);
            if (favs == null) return refuse();
            JSONArray fps = new JSONArray(req.bodyText());
            int top = 0;
            for (JSONObject f : favs) top = Math.max(top, f.getInt("version"));
            for (int i = fps.length() - 1; i >= 0; i--) {
                JSONObject f = find(favs, fps.getString(i));
                if (f == null) return fail(404, "表情不存在");
                f.put("version", ++top);
            }
            return ok().toString();
        });
        server.on("api/emoji/del", req -> {
            List<JSONObject> favs = favs(server, req);
            if (favs == null) return refuse();
            JSONArray fps = new JSONArray(req.bodyText());
            for (int i = 0; i < fps.length(); i++) favs.remove(find(favs, fps.getString(i)));
            return ok().toString();
        });
        server.on("api/emoji/report", req -> {
            if (favs(server, req) == null) return refuse();
            reports(server).add(new JSONObject().put("server", req.param("server")).put("roleId", req.param("roleId"))
                    .put("name", req.param("name")).put("message", req.param("filePickerId")));
            return ok().toString();
        });
        server.on("api/emoji/getUploadToken", req -> {
            String token = uploadToken(server, req);
            return token == null ? refuse() : ok().put("itemList", new JSONArray().put(token)).toString();
        });
        server.on("api/user/topicPost/getImgUploadToken", req -> {
            String token = uploadToken(server, req);
            return token == null ? refuse() : ok().put("item", token).toString();
        });
        server.on("api/user/topicPost/updateZoneUser", req -> {
            JSONObject role = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (role == null) return refuse();
            map(server, AVATARS).put(role.getString("cguid"), req.param("avatarImage"));
            return ok().toString();
        });
        server.on("api/emoji/searchEmoji", req -> {
            String method = req.param("method"), q = String.valueOf(req.param("q"));
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject e : library(server)) {
                boolean hit = "recommend".equals(method) || "search".equals(method) && !q.isEmpty() && e.getString("reason").contains(q)
                        || "img_search".equals(method) && e.getString("emoji_url").equals(q);
                if (hit) hits.add(e);
            }
            int from = Math.min(hits.size(), Integer.parseInt(req.param("offset")));
            int to = Math.min(hits.size(), from + Integer.parseInt(req.param("limit")));
            return ok().put("item", new JSONObject().put("data", new JSONObject().put("hits", new JSONArray(hits.subList(from, to))))).toString();
        });
        // The wardrobe's picture of a bound role's outfit: size_x by size_y on bk_color (ARGB), the outfit (shape,
        // equips, rider_id) drawn as a band whose colour follows from it.
        server.on("api/user/topicPost/get_avatar_png", req -> {
            if (AccountEndpoint.roleOf(server, req.headers.get("xyqtoken")) == null) return null;
            int w = Integer.parseInt(req.param("size_x")), h = Integer.parseInt(req.param("size_y"));
            java.awt.image.BufferedImage png = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = png.createGraphics();
            g.setColor(new java.awt.Color((int) Long.parseLong(req.param("bk_color")), true));
            g.fillRect(0, 0, w, h);
            g.setColor(new java.awt.Color(0xFF000000 | (req.param("shape") + req.param("equips") + req.param("rider_id")).hashCode(), true));
            g.fillRect(0, h / 4, w, h / 2);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(png, "png", out);
            req.reply = out.toByteArray();
            return "";
        });
        server.on("api/user/topicPost/loginFitRoom", req -> {
            JSONObject role = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (role == null) return refuse();
            String token = UUID.randomUUID().toString();
            map(server, FIT_ROOM).put(token, role.getString("cguid"));
            return ok().put("item", new JSONObject().put("token", token)).toString();
        });
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> map(LocalServer server, String key) {
        return (Map<String, String>) server.state.get(key);
    }

    /** A new upload token for the role the request's xyqToken names, or null when it names none. */
    private static String uploadToken(LocalServer server, LocalServer.Request req) {
        JSONObject role = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
        if (role == null) return null;
        String token = UUID.randomUUID().toString();
        map(server, UPLOAD_TOKENS).put(token, role.optString("cguid"));
        return token;
    }

    /** The favourites of the role the request's xyqToken names, or null when it names none. */
    private static List<JSONObject> favs(LocalServer server, LocalServer.Request req) {
        JSONObject role = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
        return role == null ? null : favourites(server, role.optString("cguid"));
    }

    private static String add(LocalServer server, LocalServer.Request req, int collect) throws Exception {
        List<JSONObject> favs = favs(server, req);
        if (favs == null) return refuse();
        String fp = req.param("filePickerId");
        if (fp == null || fp.isEmpty()) return fail(400, "参数错误");
        if (find(favs, fp) != null) return fail(400, "已经添加过该表情");
        int top = 0;
        for (JSONObject f : favs) top = Math.max(top, f.getInt("version"));
        favs.add(new JSONObject().put("fp", fp).put("status", 0).put("version", top + 1).put("collect", collect));
        return ok().toString();
    }

    private static JSONObject find(List<JSONObject> favs, String fp) {
        for (JSONObject f : favs) if (f.optString("fp").equals(fp)) return f;
        return null;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 200);
    }

    private static String fail(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message).toString();
    }

    private static String refuse() throws Exception {
        return fail(403, "角色未绑定或已失效");
    }
}
