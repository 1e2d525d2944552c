/*
 * Holds an activity parsed by Gson from activityName, activityInfo and activityThemes, and picks
 * which of its themes to show. getCurShowTheme returns the single content theme active at a given
 * moment. getShowTheme builds a list ordered by priority and falls back to a notice theme when no
 * content theme qualifies. getRecommentTheme takes the head of that list.
 */
package jalrotro.component.common.bean.dynamic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityBean implements Serializable{

    @SerializedName("activityName")
    public String name;
    @SerializedName("activityInfo")
    public String info;
    @SerializedName("activityThemes")
    public List<ThemeBean> themes;

    /**
     * 根据当前时间获取展示的主题
     */
    public ThemeBean getCurShowTheme(long time){

        // A missing or empty theme list gives null, the same result as when no theme qualifies.
        if(themes == null ||  themes.isEmpty()){
            return null;
        }

        List<ThemeBean> showBean = new ArrayList<>();

        for (int a = 0; a < themes.size(); a++) {

            ThemeBean themeBean = themes.get(a);

            // 内容类型
            if (themeBean.isContentType()) {
                // 满足展示条件
                if (themeBean.startTime < (time / 1000) &&
                        themeBean.endTime > (time / 1000)) {
                    // Reached only for a content theme strictly inside its time window. The
                    // millisecond argument is divided by 1000 and compared with startTime and
                    // endTime as seconds, so a theme that starts exactly on the current second is
                    // skipped.
                    showBean.add(themeBean);
                }
            }
        }

        if(!showBean.isEmpty()){
            // 多个主题，根据优先级排序
            if(showBean.size() > 1){
                // Sorts by priority, highest first. Collections.sort is stable, so among equal
                // priorities the theme listed first wins. Example: active priorities 2 and 5
                // return the priority 5 theme.
                Collections.sort(showBean,(o1, o2) -> Integer.valueOf(o2.priority).compareTo(Integer.valueOf(o1.priority)));
            }
            return showBean.get(0);
        }

        return null;
    }

    public ThemeBean getRecommentTheme(){
        List<ThemeBean> showBean = getShowTheme();
        return showBean != null && !showBean.isEmpty()? showBean.get(0) : null;
    }

    public List<ThemeBean> getShowTheme() {

        if(themes == null ||  themes.isEmpty()){
            return null;
        }

        List<ThemeBean> showBean = new ArrayList<>();

        ThemeBean noticeBean = null;

        for (int a = 0; a < themes.size(); a++) {

            ThemeBean themeBean = themes.get(a);

            // 满足展示条件
            if (themeBean.startTime <= (System.currentTimeMillis() / 1000)) {
                // Reached once startTime is at or before the current wall-clock second; endTime is
                // not consulted, so a content theme stays listed after its end.
                if (themeBean.isContentType()) {
                    // 内容类型
                    showBean.add(themeBean);
                }
            }

            // Any non-content theme, started or not, overwrites the previous one, so the last
            // notice in the list becomes the fallback.
            if (!themeBean.isContentType()) {
                // 公告类型
                noticeBean = themeBean;
            }
        }

        if (showBean.isEmpty()) {
            // 如果没有内容主题，就替换成公告
            if (noticeBean != null) {
                showBean.add(noticeBean);
            }
        }

        if(!showBean.isEmpty()){
            Collections.sort(showBean,(o1, o2) -> Integer.valueOf(o2.priority).compareTo(Integer.valueOf(o1.priority)));
            return showBean;
        }

        // Returns null rather than an empty list; getRecommentTheme checks for both.
        return null;

    }

    @Override
    public String toString() {
        return "ActivityBean{" +
                "name='" + name + '\'' +
                ", info='" + info + '\'' +
                ", themes=" + themes +
                '}';
    }
}
