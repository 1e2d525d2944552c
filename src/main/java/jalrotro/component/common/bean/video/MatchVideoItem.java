/*
 * Describes one recorded match between two teams, filled by Gson from the match video API, with
 * timing and availability flags packed as JSON text in etc_info. Cover and playback addresses are
 * derived from the video file name through fixed templates. getMatchVideoData fetches a list,
 * turns a failed status into an empty list, then maps it with ForbiddenFilter and
 * RecommendUrlMapper. getRecommendItems reuses that fetch with the item's own category and applies
 * MatchSelfExcludeMapper with this item. removeForbidden, setRecommendInfo and removeSelfFrom
 * change the list they are given in place and return it.
 */
package jalrotro.component.common.bean.video;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;

import app.net.api.VideoApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.util2.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;

public class MatchVideoItem extends IVideoItem implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("op_time")
    public String op_time;
    @SerializedName("match_time")
    public String match_time;
    @SerializedName("winner")
    public String winner;
    @SerializedName("team1")
    public String team1;
    @SerializedName("team2")
    public String team2;
    @SerializedName("region1")
    public String region1;
    @SerializedName("region2")
    public String region2;
    @SerializedName("server1")
    public String server1;
    @SerializedName("server2")
    public String server2;
    @SerializedName("video")
    public String video;
    @SerializedName("etc_info")
    public String etc_info;
    @SerializedName("category")
    public String category;
    @SerializedName("jumpType")
    public int jumpType;

    public String recommendUrl;
    public int videoNum;
    public String cclubid;
    public String tabName;

    public int type = TYPE_RECOMMEND;

    public MatchVideoItem() {
    }

    @Override
    public String getAuthorAvatar() {
        return null;
    }

    @Override
    public String getAuthorNick() {
        return null;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }


    @Override
    public int getIVideoItemType() {
        return TYPE_MATCH;
    }

    @Override
    public String getPlayCount() {
        return null;
    }

    public String getCover() {
        // The {name} placeholder is replaced with the video file name, so the cover and the
        // playback URL from getUrl differ only in their templates.
        return "https://video-media.example/screenshot/pk/{name}.jpg".replace("{name}", video);
    }

    /**
     * Reads videoTime from etc_info as seconds and splits it into minutes and seconds: 125 gives 2
     * and 5, formatted as 02:05. An empty etc_info, invalid JSON or a missing videoTime key gives
     * an empty string.
     */
    public String getDuration() {
        try {
            if (!StringUtils.isNullOrEmpty(etc_info)) {
                JSONObject json = new JSONObject(etc_info);
                int videoTime = json.getInt("videoTime");
                int m = videoTime / 60;
                int s = videoTime % 60;
                return unitFormat(m) + ":" + unitFormat(s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Packs the match fields into JSON text; CollectVideoItem.toMatchVideoItem reads the same five
     * keys back.
     */
    public String getExtra() {
        JSONObject json = new JSONObject();
        try {
            json.put("team1", team1);
            json.put("team2", team2);
            json.put("winner", winner);
            json.put("etc_info", etc_info);
            json.put("jumpType", jumpType);
        } catch (Exception ignore) {
        }
        return json.toString();
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    @Override
    public String getTabName() {
        return tabName;
    }

    @Override
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * The winner mark goes to team1 only when winner equals team1 exactly; any other winner value,
     * including one that matches neither team, marks team2.
     */
    public String getTitle() {
        if (winner.equals(team1)) {
            return team1 + "（胜） VS " + team2;
        } else {
            return team1 + " VS " + team2 + "（胜）";
        }
    }

    public String getUploadTime() {
        return op_time;
    }

    public String getUrl() {
        return "https://video-media.example/video/pk/{name}.mp4".replace("{name}", video);
    }

    @Override
    public String getVideoFileSimpleName() {
        return video;
    }

    @Override
    public Observable<ArrayList<MatchVideoItem>> getRecommendItems(String recommendUrl) {
        return getMatchVideoData(recommendUrl, recommendUrl, getCategory()).map(new MatchSelfExcludeMapper(this));
    }

    @Override
    public String getVideoId() {
        return String.valueOf(id);
    }

    /**
     * Pads 0 to 9 with a leading zero; larger or negative values are printed unchanged, so 125
     * minutes stays 125.
     */
    public static String unitFormat(int i) {
        if (i >= 0 && i < 10) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    /**
     * An item counts as forbidden when etc_info parses and its mp4 key is 0 or absent, because
     * optInt defaults to 0; an empty or invalid etc_info counts as allowed.
     */
    public boolean isForbidden() {
        try {
            if (!StringUtils.isNullOrEmpty(this.etc_info)) {
                JSONObject json = new JSONObject(this.etc_info);
                return json.optInt("mp4") == 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches on the int id and removes only the first hit; breaking right after the remove keeps
     * the for-each from stepping over the changed list.
     */
    private ArrayList removeSelf(ArrayList items) {
        ArrayList<MatchVideoItem> all = items;
        for (MatchVideoItem vv : all) {
            if (vv.id == id) {
                all.remove(vv);
                break;
            }
        }
        return items;
    }

    public static Observable<ArrayList<MatchVideoItem>> getMatchVideoData(String url, String recommendUrl, String category) {
        return RetrofitManager.create2(new RetrofitConfig.Builder().setConverterFactory(GsonConverterFactory.create()).build(), VideoApi.class)
                .getMatchVideos(url)
                .map(result -> {
                    if (result.status) {
                        return result.data;
                    } else {
                        return new ArrayList<MatchVideoItem>();
                    }
                })
                .map(ForbiddenFilter.INSTANCE)
                .map(new RecommendUrlMapper(recommendUrl, category));
    }

    public static ArrayList setRecommendInfo(String recommendUrl, String category, ArrayList items) {
        //为所有比赛设置推荐列表url和所属类别
        for (MatchVideoItem item : (ArrayList<MatchVideoItem>) items) {
            item.recommendUrl = recommendUrl;
            item.setCategory(category);
        }
        return items;
    }

    public ArrayList removeSelfFrom(ArrayList rawItems) {
        return removeSelf(rawItems);
    }

    /**
     * Collects the forbidden matches first and removes them with one removeAll call after the
     * loop, which avoids changing the list while iterating over it.
     */
    public static ArrayList removeForbidden(ArrayList items) {
        ArrayList<MatchVideoItem> forbiddenItems = new ArrayList<>();
        for (MatchVideoItem item : (ArrayList<MatchVideoItem>) items) {
            if (item.isForbidden()) {
                forbiddenItems.add(item);
            }
        }
        items.removeAll(forbiddenItems);
        return items;
    }

    /**
     * True only when etc_info parses and both cclubid1 and cclubid2 are non-empty; any parse
     * failure gives false.
     */
    public boolean hasSpace() {
        try {
            JSONObject etcJson = new JSONObject(etc_info);
            String cclubid1 = etcJson.optString("cclubid1");
            String cclubid2 = etcJson.optString("cclubid2");
            return !TextUtils.isEmpty(cclubid1) && !TextUtils.isEmpty(cclubid2);
        } catch (Exception e) {
        }
        return false;
    }
}
