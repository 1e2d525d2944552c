/*
 * Fetches sticker search pages from one endpoint in three modes (recommended, by image, by
 * keyword) and shapes each reply into a list for display. Every mode builds a URL-encoded form
 * with buildFormBody, posts it through StickerApi.searchEmoji with the token and device udid, and
 * maps the reply into a list plus a flag. Page 0 gets a leading item, each hit is tagged with a
 * mode-specific from_zone and keyword, and the flag is false in all three modes. Offsets are
 * computed as page * pageSize, so pages are zero-based.
 */
package app.chat.data;

import android.util.Pair;

import androidx.annotation.MainThread;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import app.chat.util.AppConfig;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.util.AppState;
import app.util2.DeviceUtil2;
import sticker.api.StickerApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import jalrotro.component.common.http.result.EmotionSearchData;
import jalrotro.component.common.http.result.EmotionSearchResult;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.module.social.chat.bean.EmotionImageSelectBean;
import jalrotro.module.social.chat.bean.EmotionSearchTitleBean;

public class EmotionSearchRepository {
    /**
     * Created lazily in getInstance without any lock, which is why getInstance is marked for
     * main-thread use.
     */
    public static EmotionSearchRepository instance;

    @MainThread
    public static EmotionSearchRepository getInstance() {
        if (instance == null) {
            instance = new EmotionSearchRepository();
        }
        return instance;
    }

    /**
     * 搜索推荐表情包
     */
    public Observable<Pair<List<Object>, Boolean>> fetchRecommended(final int page, final int pageSize) {
        RetrofitConfig config = AppConfig.getEmotionRetrofitConfig();
        // offset is page * pageSize, so page 2 with pageSize 20 asks for items starting at offset
        // 40; q is empty for recommendations.
        RequestBody body = buildFormBody(AppConfig.getUserNum(), AppConfig.getHost(), "recommend", "",
                String.valueOf(page * pageSize), String.valueOf(pageSize));
        // No subscribeOn is applied in this method; the caller decides where the request runs.
        return RetrofitManager.create2(config, StickerApi.class)
                .searchEmoji(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()), body)
                .map(new Function<XiaomeiApiResult<EmotionSearchResult>, Pair<List<Object>, Boolean>>() {
                    @Override
                    public Pair<List<Object>, Boolean> apply(XiaomeiApiResult<EmotionSearchResult> result) throws Exception {
                        List<Object> list = new ArrayList<Object>();
                        // Only the first page starts with the title row, so appending later pages
                        // to the same list shows it once.
                        if (page == 0) {
                            list.add(new EmotionSearchTitleBean("— 热门表情 —"));
                        }
                        // A failed reply or one without hits still yields a list: the title alone
                        // on page 0, an empty list on later pages.
                        if (result.isSuccess() && result.item != null &&
                                result.item.data != null &&
                                result.item.data.hits != null &&
                                result.item.data.hits.size() != 0) {
                            for (EmotionSearchData bean : result.item.data.hits) {
                                // from_zone is 4 here, 3 for image search and 2 for keyword
                                // search; keyword is copied from the hit's own reason field.
                                bean.from_zone = 4;
                                bean.keyword = bean.reason;
                                list.add(bean);
                            }
                        }
                        // The Boolean half of the pair is false in each of the three search
                        // methods.
                        return new Pair<List<Object>, Boolean>(list, false);
                    }
                });
    }

    /**
     * 以图搜索表情包
     */
    public Observable<Pair<List<Object>, Boolean>> searchByImage(final EmotionImageSelectBean emotionImageSelectBean
            , final int page, final int pageSize) {
        RetrofitConfig config = AppConfig.getEmotionRetrofitConfig();
        // The image's search string is sent as q and is also written into each returned hit's
        // keyword below.
        RequestBody body = buildFormBody(AppConfig.getUserNum(), AppConfig.getHost(), "img_search",
                emotionImageSelectBean.getSearchImgString(),
                String.valueOf(page * pageSize), String.valueOf(pageSize));
        return RetrofitManager.create2(config, StickerApi.class)
                .searchEmoji(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()), body)
                .map(new Function<XiaomeiApiResult<EmotionSearchResult>, Pair<List<Object>, Boolean>>() {
                    @Override
                    public Pair<List<Object>, Boolean> apply(XiaomeiApiResult<EmotionSearchResult> result) throws Exception {
                        List<Object> list = new ArrayList();
                        if (page == 0) {
                            // On page 0 the selected image bean itself heads the list instead of a
                            // title row.
                            list.add(emotionImageSelectBean);
                        }
                        if (result.isSuccess() && result.item != null &&
                                result.item.data != null &&
                                result.item.data.hits != null &&
                                result.item.data.hits.size() != 0) {
                            for (EmotionSearchData bean : result.item.data.hits) {
                                bean.from_zone = 3;
                                bean.keyword = emotionImageSelectBean.getSearchImgString();
                                list.add(bean);
                            }
                        }
                        return new Pair<>(list, false);
                    }
                });
    }

    /**
     * 关键词搜索表情包
     *
     * @param query 需要搜索的关键词
     */
    public Observable<Pair<List<Object>, Boolean>> searchByKeyword(final String query, final int page, final int pageSize) {
        RetrofitConfig config = AppConfig.getEmotionRetrofitConfig();
        // query must not be null, because buildFormBody passes it to URLEncoder.encode, which
        // throws NullPointerException on null.
        RequestBody body = buildFormBody(AppConfig.getUserNum(), AppConfig.getHost(), "search", query,
                String.valueOf(page * pageSize), String.valueOf(pageSize));
        return RetrofitManager.create2(config, StickerApi.class)
                .searchEmoji(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()), body)
                .map(new Function<XiaomeiApiResult<EmotionSearchResult>, Pair<List<Object>, Boolean>>() {
                    @Override
                    public Pair<List<Object>, Boolean> apply(XiaomeiApiResult<EmotionSearchResult> result) throws Exception {
                        List<Object> list = new ArrayList();
                        if (page == 0) {
                            list.add(new EmotionSearchTitleBean("— 搜索结果 —"));
                        }

                        if (result.isSuccess() && result.item != null &&
                                result.item.data != null &&
                                result.item.data.hits != null &&
                                result.item.data.hits.size() != 0) {
                            for (EmotionSearchData bean : result.item.data.hits) {
                                // Hits are tagged with from_zone 2 and the typed query as keyword.
                                bean.from_zone = 2;
                                bean.keyword = query;
                                list.add(bean);
                            }
                        }
                        return new Pair<>(list, false);
                    }
                });
    }

    /**
     * Encodes the six fields as key=value pairs joined by '&'; only values are URL-encoded, keys
     * are sent as written. Pair order follows HashMap iteration and is not fixed.
     */
    public RequestBody buildFormBody(String usernum, String host, String method, String q, String offset, String limit) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("usernum", usernum);
        map.put("host", host);
        map.put("method", method);
        map.put("q", q);
        map.put("offset", offset);
        map.put("limit", limit);

        //封装表单提交的参数以及编码方式
        String requestStr = "";
        String charset = "UTF-8";
        StringBuffer tempBuf = new StringBuffer();
        // The map always holds six entries here; the guard keeps substring from running on an
        // empty buffer.
        if (map.size() > 0) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                String key = e.getKey();
                String value = e.getValue();
                String encodeValue = "";
                // If UTF-8 were unsupported, the value would go out as an empty string, since the
                // exception is only printed.
                try {
                    encodeValue = URLEncoder.encode(value, charset);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                tempBuf.append(key);
                tempBuf.append("=");
                tempBuf.append(encodeValue);
                tempBuf.append("&");
            }
            // Drops the trailing '&' left by the loop, e.g. 'method=search&q=cat&' becomes
            // 'method=search&q=cat'.
            requestStr = tempBuf.substring(0, tempBuf.length() - 1);
        }
        // The joined string is posted as the raw body with the form content type.
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), requestStr);
    }
}
