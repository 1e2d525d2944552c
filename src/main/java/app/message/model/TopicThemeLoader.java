/*
 * Produces topic lists from two sources. The first is a locally stored set of recently posted
 * themes, arranged two per row. The second is the server: one method pages through its topics, and
 * another searches them and can offer the typed text as a new topic. Both server methods first
 * resolve the current role's tpuid, request one page, and map the result to a Pair of mixed list
 * entries and a hasMore flag.
 */
package app.message.model;

import android.text.TextUtils;
import android.util.Pair;

import io.reactivex.Observable;

import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.storage.KvStore;
import app.util2.GsonUtil2;
import app.chat.util.GameRoleHelper;
import social.login.LoginHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jalrotro.component.common.bean.TopicBean;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.component.common.bean.dynamic.ThemeRecentlyBean;
import jalrotro.component.common.bean.dynamic.ThemeTitleBean;

public class TopicThemeLoader {
    /**
     * Reads the JSON array saved under "posted_dynamic_theme" and keeps the first occurrence of
     * each name, up to four themes, then pairs them into rows. For names a, b, a, c, d, e the rows
     * are (a, b) and (c, d); for a, b, c they are (a, b) and (c, no right). The result is an empty
     * list when nothing is stored or parsed.
     */
    public final List<ThemeRecentlyBean> loadRecentThemes() {
        String rawRecent = KvStore.getString("posted_dynamic_theme", "");
        List<ThemeRecentlyBean> newRecent = new ArrayList<>();
        if (!TextUtils.isEmpty(rawRecent)) {
            List<ThemeBean> recently =
                    GsonUtil2.fromJsonArray(rawRecent, ThemeBean.class);
            List<ThemeBean> themes = new ArrayList<>();
            Set<String> addedNames = new HashSet<>();
            if (recently != null && !recently.isEmpty()) {
                for (ThemeBean theme : recently) {
                    // Duplicates are compared by name only, so a later entry with the same name is
                    // skipped even if its other fields differ.
                    if (!addedNames.contains(theme.name)) {
                        themes.add(theme);
                        addedNames.add(theme.name);
                        if (themes.size() >= 4)
                            break;
                    }
                }
            }
            if (themes.size() != 0) {
                int size = themes.size();
                for (int i = 0; i < size / 2; i++) {
                    ThemeRecentlyBean data = new ThemeRecentlyBean();
                    ThemeBean left = themes.get(2 * i);
                    ThemeBean right = themes.get(2 * i + 1);
                    data.recentlyLeft = left;
                    data.recentlyRight = right;
                    newRecent.add(data);
                }
                // Handle the last odd item
                if (size % 2 != 0) {
                    ThemeRecentlyBean data = new ThemeRecentlyBean();
                    data.recentlyLeft = themes.get(size - 1);
                    newRecent.add(data);
                }
            }
        }

        return newRecent;
    }

    public Observable<Pair<List<Object>, Boolean>> loadTopics(int page, int pageSize, boolean onlyList) {
        // The page argument is sent as page + 1, so callers pass a zero-based page number.
        return GameRoleHelper.getTpuid(GameRoleHelper.getGameRole()).
                flatMap(tpuid -> RetrofitManager.create2(LoginHelper.getClientBase(true),
                        HelperApi.class).getCategories(tpuid, page + 1, pageSize))
                .map(result -> {
                    ThemeTitleBean recentlyTitle = new ThemeTitleBean("最近发布");
                    // Recent themes are re-read from local storage inside map on every page load.
                    List<ThemeRecentlyBean> recentlyList = loadRecentThemes();
                    ThemeTitleBean hotTitle = new ThemeTitleBean("热门话题");
                    List<ThemeBean> hotList = new ArrayList<>();
                    boolean hasMore = false;
                    if (result != null && result.data != null && result.data.list != null) {
                        // A full page is taken to mean more may follow. With pageSize 20, 20
                        // results give hasMore true and 19 give false; a null result or list
                        // leaves it false.
                        hasMore = result.data.list.size() >= pageSize;
                        for (TopicBean topic : result.data.list) {
                            hotList.add(new ThemeBean(topic));
                        }
                    }
                    List<Object> list = new ArrayList<>();
                    // onlyList drops the recent section and the hot title, leaving only the plain
                    // topic entries.
                    if (!recentlyList.isEmpty() && !onlyList) {
                        list.add(recentlyTitle);
                        list.addAll(recentlyList);
                    }
                    if (!hotList.isEmpty()) {

                        if (!onlyList)
                            list.add(hotTitle);
                        list.addAll(hotList);
                    }
                    return new Pair<List<Object>, Boolean>(list, hasMore);
                });
    }

    public Observable<Pair<List<Object>, Boolean>> searchTopics(String input, int page, int pageSize, boolean justSearch) {
        return GameRoleHelper.getTpuid(GameRoleHelper.getGameRole()).
                flatMap(tpuid -> RetrofitManager.create2(LoginHelper.getClientBase(true),
                        HelperApi.class).getTopicCategories(tpuid, page + 1, pageSize, input))
                .map(result -> {
                    List<ThemeBean> hotList = new ArrayList<>();
                    boolean hasMore = false;
                    boolean searchOnline = false;
                    if (result != null && result.data != null && result.data.list != null) {
                        hasMore = result.data.list.size() >= pageSize;
                        for (TopicBean topic : result.data.list) {
                            // Each result is wrapped together with the search input. searchOnline
                            // records whether any returned topic equals the input exactly.
                            hotList.add(new ThemeBean(topic, input));
                            if (topic.topic.equals(input)) {
                                searchOnline = true;
                            }
                        }
                    }
                    // Unless justSearch is set, the input is offered as a new topic at the top of
                    // the list whenever no result matches it exactly. hasMore was computed before
                    // this insertion, so the added entry does not affect paging.
                    if (!justSearch && (hotList.isEmpty() || !searchOnline)) {
                        TopicBean topic = new TopicBean();
                        topic.topic = input;
                        topic.category = input;
                        topic.detail = "新话题";
                        hotList.add(0, new ThemeBean(topic));
                    }
                    List<Object> list = new ArrayList<>();
                    if (!hotList.isEmpty()) {
                        list.addAll(hotList);
                    }
                    return new Pair<List<Object>, Boolean>(list, hasMore);
                });
    }
}
