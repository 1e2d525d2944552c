/*
 * Defines the common contract for the recommend, match, commentary and collected video kinds, with
 * type constants that tell them apart. getShareUrl builds a share link only from the abstract
 * getters, so subclasses inherit it without overriding it.
 */
package jalrotro.component.common.bean.video;

import io.reactivex.Observable;

import app.config.ApiHosts;
import app.config.ShareDefaults;
import app.chat.util.ShortUrlUtil;
import app.storage.KvStore;

import java.util.ArrayList;

public abstract class IVideoItem {
    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_MATCH = 1;
    public static final int TYPE_COMMENTARY = 2;
    public static final int TYPE_ZONE = 3;

    /**
     * 视频类型
     *
     * @return
     */
    public abstract int getIVideoItemType();

    /**
     * 创建者头像
     *
     * @return
     */
    public abstract String getAuthorAvatar();

    /**
     * 创建者昵称
     *
     * @return
     */
    public abstract String getAuthorNick();

    /**
     * 分类
     *
     * @return
     */
    public abstract String getCategory();

    /**
     * 封面url
     *
     * @return
     */
    public abstract String getCover();

    /**
     * 持续时长
     *
     * @return
     */
    public abstract String getDuration();

    /**
     * 播放次数
     */
    public abstract String getPlayCount();

    /**
     * 推荐榜列表url
     *
     * @return
     */
    public abstract String getRecommendUrl();

    /**
     * Default for kinds with no extra data; MatchVideoItem and RecommendVideoItem return JSON text
     * instead.
     */
    public String getExtra() {
        return "";
    }

    public String getTabName() {
        return "";
    }

    public abstract void setTabName(String tabName);

    /**
     * 标题
     *
     * @return
     */
    public abstract String getTitle();

    /**
     * 上传时间
     *
     * @return
     */
    public abstract String getUploadTime();

    /**
     * 视频url
     *
     * @return
     */
    public abstract String getUrl();

    public abstract String getVideoFileSimpleName();

    public abstract <T extends IVideoItem> Observable<ArrayList<T>> getRecommendItems(String recommendUrl);

    /**
     * Starts from the base URL stored under mh_match_video_share_url, or from the default when
     * none is stored, and appends the fields as query parameters before passing the result to
     * ShortUrlUtil.shortenUrl. In the three URL-valued fields each & becomes #, so a source such
     * as a?x=1&y=2 is sent as a?x=1#y=2 and does not split the outer query string. The other
     * values are appended as they are.
     */
    public Observable<String> getShareUrl() {
        return ShortUrlUtil.shortenUrl(
                KvStore.getString("mh_match_video_share_url", ShareDefaults.DEFAULT_SHARE_URL)
                        + "?gameid=" + ApiHosts.GAME_ID

                        + "&videoSrc=" + getUrl().replace("&", "#")

                        + "&title=" + getTitle()

                        + "&uploadTime=" + getUploadTime()

                        + "&playCount=" + getPlayCount()

                        + "&cover=" + getCover().replace("&", "#")

                        + "&duration=" + getDuration()

                        + "&recommendUrl=" + getRecommendUrl().replace("&", "#")

                        + "&typeId=" + getIVideoItemType()
        );
    }

    public abstract String getVideoId();
}
