/*
 * Represents a commentary video and fetches its related list. getRecommendItems requests the
 * commentary list from a URL through VideoApi with a Gson converter and keeps the payload only
 * when the response reports success. It then maps the list with CommentaryInfoMapper, given the
 * URL and this item's category, and with CommentarySelfExcludeMapper, given this item.
 * setRecommendInfo and removeSelfFrom are the public helpers for stamping a list and for dropping
 * this item from it.
 */
package jalrotro.component.common.bean.video;

import android.text.TextUtils;

import io.reactivex.Observable;

import app.net.api.VideoApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.logging.AppLog;
import app.util2.DateUtils2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.converter.gson.GsonConverterFactory;

public class CommentaryVideoItem extends IVideoItem implements Serializable {

    public String id;
    public String author;
    public String comment;
    public String imageUrl;
    public String showtime;
    public String title;
    public String uploadTime;

    public String recommendUrl;
    public String category;

    public String tabName;

    public String getAuthorNick() {
        return author;
    }

    @Override
    public int getIVideoItemType() {
        return TYPE_COMMENTARY;
    }

    @Override
    public String getAuthorAvatar() {
        return null;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getCover() {
        return imageUrl;
    }

    @Override
    public String getDuration() {
        return null;
    }

    @Override
    public String getPlayCount() {
        return null;
    }

    public String getRecommendUrl() {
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
     * A non-empty uploadTime with a T between date and time is parsed at seconds precision and
     * rewritten at minutes precision; if parsing fails, the raw text is returned. Only when
     * uploadTime is empty is showtime parsed as a long and formatted by DateUtils2.
     */
    public String getUploadTime() {
        if (!TextUtils.isEmpty(uploadTime)) {
            try {
                String str1 = uploadTime.replace("T", " ");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf1.parse(str1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                return sdf.format(date);
            } catch (Exception e) {
                AppLog.logException(e);
                return uploadTime;
            }
        }
        return DateUtils2.formatTimestamp(Long.valueOf(showtime), "yyyy-MM-dd HH:mm");
    }

    @Override
    public String getVideoFileSimpleName() {
        return null;
    }

    @Override
    public Observable<ArrayList<CommentaryVideoItem>> getRecommendItems(String recommendUrl) {
        // The same URL serves both as the request address and as the recommend URL handed to the
        // mapper.
        return getSpecialData(recommendUrl, recommendUrl, getCategory()).map(new CommentarySelfExcludeMapper(this));
    }

    /**
     * The playable address is kept in the comment field.
     */
    public String getUrl() {
        return comment;
    }

    public String getVideoId() {
        return id;
    }


    @Override
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public ArrayList removeSelfFrom(ArrayList rawItems) {
        return removeSelf(rawItems);
    }

    /**
     * Removes only the first item whose id equals this item's id, changing the given list in place
     * and returning it; the break ends the for-each right after the removal, which avoids a
     * ConcurrentModificationException from the iterator.
     */
    private ArrayList removeSelf(ArrayList tempList) {
        for (CommentaryVideoItem vv : (ArrayList<CommentaryVideoItem>) tempList) {
            if (vv.id.equals(id)) {
                tempList.remove(vv);
                break;
            }
        }
        return tempList;
    }

    private Observable<ArrayList<CommentaryVideoItem>> getSpecialData(String url, String recommendUrl, String category) {
        return RetrofitManager.create2(new RetrofitConfig.Builder().setConverterFactory(GsonConverterFactory.create()).build(), VideoApi.class)
                .getCommentaryVideos(url)
                .map(result -> {
                    // A failed response becomes an empty list rather than an error, so subscribers
                    // simply see no items.
                    if (result.succ) {
                        return result.result;
                    } else {
                        return new ArrayList<CommentaryVideoItem>();
                    }
                })
                .map(new CommentaryInfoMapper(recommendUrl, category));
    }

    //为所有评语设置推荐列表的url和类别
    public static ArrayList setRecommendInfo(String recommendUrl, String category, ArrayList items) {
        for (CommentaryVideoItem item : (ArrayList<CommentaryVideoItem>) items) {
            item.recommendUrl = recommendUrl;
            item.category = category;
        }
        return items;
    }
}
