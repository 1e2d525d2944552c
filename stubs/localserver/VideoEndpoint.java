// Stand-in for the video services: the watch-task report (formatWatchWST) and the browse report of a played video,
// both kept per role token, a paged list of videos per author (v1/videoquery/video_list) or per team club
// (xyqvideo/sync_paged_list) and a video's recommendations (the videos sharing the tag ids its recommendUrl asks
// for), from the videos a test gives it.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoEndpoint {

    public static final String WATCH = "api/format/formatWatchWST";
    public static final String BROWSE = "api/actionNotice/browseVideo";
    public static final String LIST = "v1/videoquery/video_list";
    /** A team's videos of a category, newest first, paged (page from 1, per_page). */
    public static final String TEAM_LIST = "xyqvideo/sync_paged_list";
    /** A recommendation list (a plain JSON array of the videos with the tag ids tagid=t0-t1-t2), as a video's recommendUrl names it. */
    public static final String RECOMMEND = "videos/recommend";
    /** state keys: the reports received (with the role's cguid); the videos (each with uid). */
    public static final String REPORTS = "video.reports";
    public static final String VIDEOS = "video.videos";

    private VideoEndpoint() {
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> list(LocalServer server, String key) {
        return (List<JSONObject>) server.state.get(key);
    }

    /** A video of an author with its three tag ids ("t0-t1-t2"), as the lists give it. */
    public static JSONObject video(LocalServer server, String uid, String id, String title, String tagid) throws Exception {
        String[] tags = tagid.split("-");
        JSONObject v = new JSONObject().put("uid", uid).put("videoid", id).put("title", title).put("nickname", "作者" + uid)
                .put("video_url", server.root() + "videos/" + id + ".mp4").put("cover", server.root() + "videos/" + id + ".jpg").put("uploadtime", "2026-12-01")
                .put("tag0", Integer.parseInt(tags[0])).put("tag1", Integer.parseInt(tags[1])).put("tag2", Integer.parseInt(tags[2]));
        list(server, VIDEOS).add(v);
        return v;
    }

    /** A match video of a team's club, as the team lists give it. */
    public static JSONObject teamVideo(LocalServer server, String cclubid, int id, String team1, String team2, String opTime) throws Exception {
        JSONObject v = new JSONObject().put("cclubid", cclubid).put("category", "101").put("id", id).put("team1", team1).put("team2", team2)
                .put("winner", team1).put("op_time", opTime).put("video", "m" + id).put("uid", "");
        list(server, VIDEOS).add(v);
        return v;
    }

    static void register(LocalServer server) {
        server.state.put(REPORTS, new CopyOnWriteArrayList<JSONObject>());
        server.state.put(VIDEOS, new CopyOnWriteArrayList<JSONObject>());
        LocalServer.Handler report = req -> {
            JSONObject role = AccountEndpoint.roleOf(server, req.headers.get("xyqtoken"));
            if (role == null) return AccountEndpoint.fail(403, "请先登录");
            JSONObject r = new JSONObject().put("path", req.path).put("cguid", role.getString("cguid"));
            for (String key : req.query.keySet()) r.put(key, req.query.get(key));
            list(server, REPORTS).add(r);
            return AccountEndpoint.ok().toString();
        };
        server.on(WATCH, report);
        server.on(BROWSE, report);
        server.on(RECOMMEND, req -> {
            JSONArray items = new JSONArray();
            for (JSONObject v : list(server, VIDEOS)) {
                if ((v.optString("tag0") + "-" + v.optString("tag1") + "-" + v.optString("tag2")).equals(req.param("tagid"))) items.put(v);
            }
            return items.toString();
        });
        server.on(TEAM_LIST, req -> {
            List<JSONObject> all = new java.util.ArrayList<>();
            for (JSONObject v : list(server, VIDEOS)) if (v.optString("cclubid").equals(req.param("cclubid")) && v.optString("category").equals(req.param("category"))) all.add(v);
            all.sort((a, b) -> b.optString("op_time").compareTo(a.optString("op_time")));
            int page = Integer.parseInt(req.param("page"));
            int size = Integer.parseInt(req.param("per_page"));
            JSONArray items = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.put(all.get(i));
            return new JSONObject().put("data", items).put("total_num", all.size()).put("cclubid", req.param("cclubid")).toString();
        });
        server.on(LIST, req -> {
            int page = Integer.parseInt(req.param("page"));
            int size = Integer.parseInt(req.param("pagesize"));
            JSONArray all = new JSONArray();
            for (JSONObject v : list(server, VIDEOS)) if (v.getString("uid").equals(req.param("uids"))) all.put(v);
            JSONArray items = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) items.put(all.get(i));
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("total", all.length()).put("list", items)).toString();
        });
    }
}
