/*
 * Builds a sectioned theme list from the activity list held by LoginHelper, run through
 * RxUtils.fromCallable. It picks activities, keeps their content-type show themes, and places them
 * under two title headers. The result is a mixed List<Object> of ThemeTitleBean and ThemeBean
 * entries.
 */
package app.message.model;

import android.text.TextUtils;

import io.reactivex.Observable;

import app.rx.RxUtils;
import social.login.LoginHelper;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.dynamic.ActivityBean;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.component.common.bean.dynamic.ThemeTitleBean;

public class ThemeListLoader {
    public static Observable<List<Object>> loadThemeList(String typeName) {
        return RxUtils.fromCallable(() -> {
            ThemeTitleBean recentlyTitle = new ThemeTitleBean("最近发布");
            List<ThemeBean> recentlyList = new ArrayList<>();
            ThemeTitleBean hotTitle = new ThemeTitleBean("热门话题");
            List<ThemeBean> hotList = new ArrayList<>();
            List<ActivityBean> themeList = new ArrayList<>();
            List<ActivityBean> activityList = LoginHelper.getActivityList();
            // With a type name, only the first activity whose name matches is used. Without one,
            // every activity except the one named "春心萌动" is used.
            if (!TextUtils.isEmpty(typeName)) {
                for (ActivityBean activityBean : activityList) {
                    if (typeName.equals(activityBean.name)) {
                        themeList.add(activityBean);
                        break;
                    }
                }
            } else if (!activityList.isEmpty()) {
                for (int i = 0; i < activityList.size(); i++) {
                    if (activityList.get(i).name.equals("春心萌动")) {
                        continue;
                    }
                    themeList.add(activityList.get(i));
                }
            }
            if (!themeList.isEmpty()) {
                for (ActivityBean themeBean : themeList) {
                    List<ThemeBean> showThemeList = themeBean.getShowTheme();
                    if (showThemeList == null || showThemeList.isEmpty()) {
                        continue;
                    }
                    for (int i = 0; i < showThemeList.size(); i++) {
                        if (!showThemeList.get(i).isContentType()) {
                            continue;
                        }
                        // The split uses the original index, so only an activity's first show
                        // theme can land in the first section. With [A non-content, B, C], nothing
                        // goes there, and B and C both go to the second section.
                        if (i == 0) {
                            recentlyList.add(showThemeList.get(i));
                        } else {
                            hotList.add(showThemeList.get(i));
                        }
                    }
                }
                // Each title is added only when its section has items, so an empty section leaves
                // no header.
                List<Object> list = new ArrayList<>();
                if (!recentlyList.isEmpty()) {
                    list.add(recentlyTitle);
                    list.addAll(recentlyList);
                }
                if (!hotList.isEmpty()) {
                    list.add(hotTitle);
                    list.addAll(hotList);
                }
                return list;
            }
            // When no activity was selected, the callable yields null instead of an empty list.
            return null;
        });
    }
}
