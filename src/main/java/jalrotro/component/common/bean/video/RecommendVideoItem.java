/*
 * Models a video from a recommendation feed, with fields named after the feed's JSON keys.
 * getRecommendItems fetches the feed body as a plain string through CommonApi with a scalars
 * converter and parses it into items with Gson in parseVideoList. It then maps the list with
 * RecommendSelfExcludeMapper, given this item. equals and hashCode rest on videoid and video_url,
 * while removeSelf matches on videoid alone.
 */
package jalrotro.component.common.bean.video;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import app.net.api.CommonApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.logging.AppLog;
import app.util2.NumberUtil;
import app.util2.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RecommendVideoItem extends IVideoItem implements Serializable {

    public String title;
    public String video_url;
    public String cover;
    public String videoid;
    public String uid;
    public String nickname;
    public int height;
    public String link;
    public int pv;
    public String desc;
    public String uploadtime;
    public String purl;
    public String duration;
    public int state;
    public String tag_name2;
    public int tag1;
    public int tag0;
    public int tag2;
    public int width;
    public int ptype;

    public String recommendUrl;
    public String tabName;

    @Override
    public int getIVideoItemType() {
        return TYPE_RECOMMEND;
    }

    public String getAuthorAvatar() {
        return purl;
    }

    public String getAuthorNick() {
        return nickname;
    }

    public String getCategory() {
        return tag_name2;
    }

    public String getCover() {
        return cover;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * The raw view count pv is formatted by NumberUtil.formatCount.
     */
    public String getPlayCount() {
        return NumberUtil.formatCount(pv);
    }

    public String getRecommendUrl() {
        // When no recommend URL is set, one is built from the three tag numbers joined by hyphens,
        // so tags 3, 17 and 0 give tagid=3-17-0. The result is stored in the field, so later calls
        // reuse it.
        if (TextUtils.isEmpty(recommendUrl)) {
            recommendUrl = "https://clip-portal.example/v/core/cgi/app_recommend/app_recommend_videos/?tagid="
                    + tag0 + "-" + tag1 + "-" + tag2
                    + "&place=game_helper&start=0&count=10&sort_type=rcm";
        }
        AppLog.logDebug("recommendUrl = " + recommendUrl);
        return recommendUrl;
    }

    @Override
    public String getTabName() {
        return tabName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Replaces the T separator, parses at seconds precision and reformats at minutes precision;
     * any failure, including a null uploadtime, returns uploadtime unchanged.
     */
    public String getUploadTime() {
        try {
            String str1 = uploadtime.replace("T", " ");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf1.parse(str1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(date);
        } catch (Exception e) {
            AppLog.logException(e);
            return uploadtime;
        }
    }

    @Override
    public String getVideoFileSimpleName() {
        return null;
    }

    public String getUrl() {
        // Keeps only the text from the last http: onward when that marker is not at the start, so
        // a value with something placed before its final http: address is trimmed, and the trimmed
        // value is written back into video_url. An index of 0 or -1 leaves the value as it is.
        int index = video_url.lastIndexOf("http:");
        if (index > 0) {
            video_url = video_url.substring(index);
            AppLog.logDebug("video_url = " + video_url);
        }
        return video_url;
    }

    public String getVideoId() {
        return videoid;
    }


    /**
     * Built from the same two fields that equals compares, so equal items hash alike.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + videoid.hashCode();
        result = 31 * result + video_url.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        RecommendVideoItem item = (RecommendVideoItem) o;
        if (!videoid.equals(item.videoid)) {
            return false;
        }
        if (!video_url.equals(item.video_url)) {
            return false;
        }
        return true;
    }

    /**
     * Drops only the first item with a matching videoid and breaks at once, so the for-each does
     * not continue over the changed list.
     */
    private ArrayList removeSelf(ArrayList tempList) {
        for (RecommendVideoItem vv : (ArrayList<RecommendVideoItem>) tempList) {
            if (vv.videoid.equals(videoid)) {
                tempList.remove(vv);
                break;
            }
        }
        return tempList;
    }

    private ArrayList parseVideoList(String result) {
        // Null or empty text yields an empty list without calling Gson.
        if (!StringUtils.isNullOrEmpty(result)) {
            List<RecommendVideoItem> vivolist = new Gson().fromJson(result,
                    new TypeToken<ArrayList<RecommendVideoItem>>() {
                    }.getType());
            return (ArrayList) vivolist;
        } else {
            return new ArrayList();
        }
    }

    @Override
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public Observable<ArrayList<RecommendVideoItem>> getRecommendItems(String recommendUrl) {
        return RetrofitManager.create2(new RetrofitConfig.Builder().setConverterFactory(ScalarsConverterFactory.create()).build(), CommonApi.class)
                .fetchUrl(recommendUrl)
                .map(this::parseVideoList)
                .map(new RecommendSelfExcludeMapper(this));
    }

    /**
     * Carries only uid as JSON text; org.json leaves out a key whose value is null, so a null uid
     * gives {}.
     */
    @Override
    public String getExtra() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        } catch (Exception ignore) {
        }
        return json.toString();
    }

    public ArrayList removeSelfFrom(ArrayList rawItems) {
        return removeSelf(rawItems);
    }

}
