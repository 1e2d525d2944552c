/*
 * Rebuilds a stored video entry from flat JSON, given either as a JSONObject or as its text, and
 * serves it through the IVideoItem getters. The integer read from viewItemType decides which
 * concrete class getRecommendItems delegates to, so the entry can fetch recommendations like the
 * kind of item it was saved from. Match details travel in extra as JSON text, and toMatchVideoItem
 * turns them back into a MatchVideoItem by reading the same five keys that MatchVideoItem.getExtra
 * writes.
 */
package jalrotro.component.common.bean.video;

import android.text.TextUtils;

import io.reactivex.Observable;

import app.logging.AppLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class CollectVideoItem extends IVideoItem implements Serializable {
    public int type;
    public String url;
    public String title;
    public String cover;

    public String author;
    public String playCount;
    public String uploadTime;
    public String recommendUrl;
    public String videoFileSimpleName;
    public String extra;

    public String avatar;
    public String duration;
    public String matchTag;


    /**
     * optString yields an empty string and optInt yields 0 for absent keys, so a missing
     * viewItemType makes type TYPE_RECOMMEND.
     */
    public CollectVideoItem(JSONObject videoJson) {
        url = videoJson.optString("url");
        title = videoJson.optString("title");
        cover = videoJson.optString("cover");
        author = videoJson.optString("authorNick");
        playCount = videoJson.optString("playCount");
        uploadTime = videoJson.optString("upLoadTime");
        avatar = videoJson.optString("authorAvatar");
        duration = videoJson.optString("duration");
        recommendUrl = videoJson.optString("recommendUrl");
        videoFileSimpleName = videoJson.optString("videoFileSimpleName");
        type = videoJson.optInt("viewItemType");
        matchTag = videoJson.optString("matchTag");
        extra = videoJson.optString("extra");
    }

    /**
     * Same mapping as the JSONObject constructor; if the text is not valid JSON the exception is
     * swallowed, leaving every string field null and type at 0.
     */
    public CollectVideoItem(String videoJsonString) {
        try {
            JSONObject videoJson = new JSONObject(videoJsonString);
            url = videoJson.optString("url");
            title = videoJson.optString("title");
            cover = videoJson.optString("cover");
            author = videoJson.optString("authorNick");
            playCount = videoJson.optString("playCount");
            uploadTime = videoJson.optString("upLoadTime");
            avatar = videoJson.optString("authorAvatar");
            duration = videoJson.optString("duration");
            recommendUrl = videoJson.optString("recommendUrl");
            videoFileSimpleName = videoJson.optString("videoFileSimpleName");
            type = videoJson.optInt("viewItemType");
            matchTag = videoJson.optString("matchTag");
            extra = videoJson.optString("extra");
        } catch (Exception ignore) {
        }
    }

    @Override
    public int getIVideoItemType() {
        return type;
    }

    /**
     * The video URL doubles as the identifier, so two entries with the same url report the same
     * id.
     */
    @Override
    public String getVideoId() {
        return url;
    }

    @Override
    public String getAuthorAvatar() {
        return avatar;
    }

    @Override
    public String getAuthorNick() {
        return author;
    }

    @Override
    public String getCategory() {
        return matchTag;
    }

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public String getPlayCount() {
        return playCount;
    }

    @Override
    public String getRecommendUrl() {
        return recommendUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUploadTime() {
        return uploadTime;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getVideoFileSimpleName() {
        return videoFileSimpleName;
    }

    /**
     * Does nothing, so getTabName keeps returning the base class's empty string.
     */
    @Override
    public void setTabName(String tabName) {

    }

    /**
     * Builds a throwaway instance of the class that matches type and lets it do the fetch; the
     * double cast through the raw Observable lets the concrete list type pass as ArrayList<T>.
     * TYPE_ZONE or any other value returns null, so callers must check for it.
     */
    @Override
    public <T extends IVideoItem> Observable<ArrayList<T>> getRecommendItems(String recommendUrl) {
        if (type == IVideoItem.TYPE_RECOMMEND) {
            return (Observable<ArrayList<T>>) (Observable) new RecommendVideoItem().getRecommendItems(recommendUrl);
        } else if (type == IVideoItem.TYPE_MATCH) {
            return (Observable<ArrayList<T>>) (Observable) new MatchVideoItem().getRecommendItems(recommendUrl);
        } else if (type == IVideoItem.TYPE_COMMENTARY) {
            return (Observable<ArrayList<T>>) (Observable) new CommentaryVideoItem().getRecommendItems(recommendUrl);
        }
        return null;
    }

    /**
     * Only the five fields read here are set on the result; id, video and the other fields stay at
     * their defaults. Returns null when extra is empty or is not valid JSON.
     */
    public MatchVideoItem toMatchVideoItem() {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        AppLog.logDebugScoped("CollectVideoItem", "extra : " + extra);
        try {
            MatchVideoItem videoItem = new MatchVideoItem();
            JSONObject json = new JSONObject(extra);
            videoItem.winner = json.optString("winner");
            videoItem.team1 = json.optString("team1");
            videoItem.team2 = json.optString("team2");
            videoItem.etc_info = json.optString("etc_info");
            videoItem.jumpType = json.optInt("jumpType");
            return videoItem;
        } catch (Exception e) {
        }
        return null;
    }
}
