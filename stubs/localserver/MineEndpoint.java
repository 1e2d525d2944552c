// Stand-in for the helper backend's "mine" services: notification settings per device, zone privacy per role,
// feedback, the real-name check, a role's game screenshots (list by time, delete), and the file picker FileUploader
// posts files to (with an upload token StickerEndpoint issued; kept under fp/). It keeps what it is sent
// (and the screenshots a test gives a role) and answers from that.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MineEndpoint {

    public static final String CONFIG_GET = "api/public/app/config/get";
    public static final String CONFIG_ADD = "api/public/app/config/add";
    public static final String USERS = "history/apps/xyq/client/users";
    public static final String PRIVACY = "api/user/topicPost/updateUserPrivacy";
    public static final String FEEDBACK = "set_feedback.action";
    public static final String REAL_NAME = "api/realPeople/failTimesCheck";
    public static final String REAL_NAME_CHECK = "api/realPeople/realNameAuthCheck";
    public static final String IMAGES = "api/game/image/listMyImage";
    public static final String DELETE_IMAGES = "api/game/image/deleteImageById";
    /** FileUploader's projects: the avatar and post pictures, the favourite stickers. */
    public static final String[] UPLOAD_PROJECTS = {"xyq", "xyqemoji"};
    /** state keys: notification settings by eqid; privacy by tpuid; feedback received; real names by xyqToken; screenshots. */
    public static final String CONFIGS = "mine.configs";
    public static final String PRIVACIES = "mine.privacy";
    public static final String FEEDBACKS = "mine.feedback";
    public static final String REAL_NAMES = "mine.realNames";
    public static final String SCREENSHOTS = "mine.screenshots";

    private MineEndpoint() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T state(LocalServer server, String key) {
        return (T) server.state.get(key);
    }

    /** A screenshot the game uploaded for a role. */
    public static void screenshot(LocalServer server, String cguid, String id, long createTime) throws Exception {
        List<JSONObject> shots = state(server, SCREENSHOTS);
        String[] role = cguid.split("_");
        shots.add(new JSONObject().put("id", id).put("cguid", cguid).put("server", role[0]).put("roleId", role[1])
                .put("url", server.root() + "shots/" + id + ".png").put("createTime", createTime));
    }

    static void register(LocalServer server) {
        server.state.put(CONFIGS, new ConcurrentHashMap<String, JSONObject>());
        server.state.put(PRIVACIES, new ConcurrentHashMap<String, JSONObject>());
        server.state.put(FEEDBACKS, new CopyOnWriteArrayList<JSONObject>());
        server.state.put(REAL_NAMES, new ConcurrentHashMap<String, JSONObject>());
        server.state.put(SCREENSHOTS, new CopyOnWriteArrayList<JSONObject>());
        server.on(CONFIG_GET, req -> AccountEndpoint.ok().put("item", config(server, req.headers.get("eqid"))).toString());
        server.on(CONFIG_ADD, req -> {
            JSONObject item = config(server, req.headers.get("eqid"));
            for (String key : new String[]{"messageRemind", "mute", "topicPostSwitch", "systemMessageSwitch"}) item.put(key, Integer.parseInt(req.param(key)));
            item.put("muteTimeStart", req.param("muteTimeStart")).put("muteTimeEnd", req.param("muteTimeEnd"));
            return AccountEndpoint.ok().put("item", item).toString();
        });
        server.on(USERS, req -> {
            JSONObject data = new JSONObject();
            for (String uid : req.param("uids").split(",")) data.put(uid, privacy(server, uid));
            return new JSONObject().put("status", 200).put("data", data).toString();
        });
        server.on(PRIVACY, req -> {
            JSONObject role = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (role == null) return AccountEndpoint.fail(403, "请先登录");
            privacy(server, role.optString("uid")).put("privacy", Integer.parseInt(req.param("iPrivacy")))
                    .put("comment_privacy", Integer.parseInt(req.param("iCommentPrivacy")));
            return AccountEndpoint.ok().toString();
        });
        server.on(FEEDBACK, req -> {
            JSONObject detail = new JSONObject(req.param("detail"));
            ((List<JSONObject>) state(server, FEEDBACKS)).add(detail.put("urs", req.param("urs")));
            return "success";
        });
        server.on(REAL_NAME, req -> {
            JSONObject role = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (role == null) return AccountEndpoint.fail(403, "请先登录");
            String id = String.valueOf(req.param("params"));
            if (String.valueOf(req.param("name")).isEmpty() || !id.matches("\\d{17}[\\dXx]")) return AccountEndpoint.fail(400, "身份信息有误");
            ((Map<String, JSONObject>) state(server, REAL_NAMES)).put(req.headers.get("xyqtoken"), new JSONObject().put("name", req.param("name")).put("id", id));
            return AccountEndpoint.ok().toString();
        });
        server.on(REAL_NAME_CHECK, req -> ((Map<String, JSONObject>) state(server, REAL_NAMES)).containsKey(String.valueOf(req.headers.get("xyqtoken")))
                ? AccountEndpoint.ok().toString() : AccountEndpoint.fail(404, "未实名"));
        for (String project : UPLOAD_PROJECTS) {
            server.on(project + "/file/new/", req -> {
                if (String.valueOf(req.headers.get("content-type")).startsWith("multipart/")) return FeedEndpoint.video(server, req, project);
                if (!StickerEndpoint.map(server, StickerEndpoint.UPLOAD_TOKENS).containsKey(String.valueOf(req.headers.get("authorization")))) return null;
                String name = project + "/" + java.util.UUID.randomUUID() + ".png";
                server.files.put("fp/" + name, req.body);
                return new JSONObject().put("url", server.root() + "fp/" + name).toString();
            });
        }
        server.on(IMAGES, req -> {
            JSONObject role = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            long maxTime = Long.parseLong(req.param("maxTime"));
            JSONArray list = new JSONArray();
            for (JSONObject shot : (List<JSONObject>) state(server, SCREENSHOTS)) {
                if (role != null && shot.getString("cguid").equals(role.getString("cguid")) && (maxTime <= 0 || shot.getLong("createTime") < maxTime)) list.put(shot);
            }
            return AccountEndpoint.ok().put("itemList", list).put("hasNext", false).toString();
        });
        server.on(DELETE_IMAGES, req -> {
            JSONArray ids = new JSONObject(req.bodyText()).getJSONArray("imageIdList");
            List<JSONObject> shots = state(server, SCREENSHOTS);
            for (int i = 0; i < ids.length(); i++) {
                for (JSONObject shot : shots) if (shot.getString("id").equals(ids.getString(i))) shots.remove(shot);
            }
            return AccountEndpoint.ok().toString();
        });
    }

    private static JSONObject config(LocalServer server, String eqid) throws Exception {
        Map<String, JSONObject> configs = state(server, CONFIGS);
        if (!configs.containsKey(String.valueOf(eqid))) {
            configs.put(String.valueOf(eqid), new JSONObject().put("messageRemind", 1).put("mute", 0).put("muteTimeStart", "23:00")
                    .put("muteTimeEnd", "08:00").put("topicPostSwitch", 1).put("systemMessageSwitch", 1));
        }
        return configs.get(String.valueOf(eqid));
    }

    private static JSONObject privacy(LocalServer server, String tpuid) throws Exception {
        return ((Map<String, JSONObject>) state(server, PRIVACIES)).computeIfAbsent(tpuid, k -> new JSONObject());
    }
}
