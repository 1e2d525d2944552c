/*
 * Models a theme or topic that posts can be tagged with, either parsed by Gson from the theme keys
 * or built from a TopicBean. type separates content themes (TYPE_CONTENT, 0) from notices
 * (TYPE_NOTICE, 1). ActivityBean uses isContentType together with startTime, endTime and priority
 * to choose what to show. getIconTextDrawable draws a rounded placeholder icon from the first
 * character of name.
 */
package jalrotro.component.common.bean.dynamic;

import android.content.Context;
import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

import app.drawable.IconTextDrawable;
import app.util2.ScreenUtil;

import java.io.Serializable;

import jalrotro.component.common.R;
import jalrotro.component.common.bean.TopicBean;

public class ThemeBean implements Serializable {

    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_NOTICE = 1;

    public String activityName;

    /**
     * 主题头像
     */
    @SerializedName("themeIcon")
    public String avatar;

    /**
     * 背景图片
     */
    @SerializedName("themeBanner")
    public String banner;

    /**
     * 主题名称
     */
    @SerializedName("themeName")
    public String name;

    /**
     * 简介说明
     */
    @SerializedName("themeInfo")
    public String info;

    /**
     * 活动分类
     */
    @SerializedName("category")
    public String category;

    /**
     * 主题开始时间
     */
    @SerializedName("themeStart")
    public long startTime;

    /**
     * 主题结束时间
     */
    @SerializedName("themeEnd")
    public long endTime;

    /**
     * 主题优先级
     */
    @SerializedName("themePriority")
    public int priority;

    /**
     * 主题配置
     */
    @SerializedName("themeConfig")
    public ThemeConfigBean themeConfigBean;

    /**
     * 主题类型
     */
    @SerializedName("themeType")
    public int type;

    /**
     * 搜索关键词
     */
    public String searchKeyWord;

    public ThemeBean(){
    }

    /**
     * TopicBean.official is copied straight into type, so an official value of 0 makes this a
     * content theme. startTime, endTime, banner and themeConfigBean stay at their defaults, so the
     * theme's start time is 0.
     */
    public ThemeBean(TopicBean topicBean){
        this.avatar = topicBean.icon;
        this.category = topicBean.category;
        this.info = topicBean.detail;
        this.type = topicBean.official;
        this.name = topicBean.topic;
        this.priority = topicBean.priority;
    }

    /**
     * Same copy as the constructor above, with the search keyword also kept.
     */
    public ThemeBean(TopicBean topicBean, String searchKeyWord){
        this.avatar = topicBean.icon;
        this.category = topicBean.category;
        this.info = topicBean.detail;
        this.type = topicBean.official;
        this.name = topicBean.topic;
        this.priority = topicBean.priority;
        this.searchKeyWord = searchKeyWord;
    }

    public boolean isContentType(){
        return type == TYPE_CONTENT;
    }

    /**
     * name must be non-null and non-empty, because substring(0, 1) throws on an empty string. The
     * text size, corner radius and bounds are given in dp and converted with ScreenUtil.dpToPx.
     */
    public IconTextDrawable getIconTextDrawable(Context context, int textSizeDp, int widthDp, int heightDp, int radiusDp){
        IconTextDrawable drawable =  IconTextDrawable.builder()
                .text(name.substring(0,1))
                .textColor(context.getResources().getColor(R.color.color_white))
                .textSize(ScreenUtil.dpToPx(textSizeDp))
                .roundRect()
                .backgroundColor(context.getResources().getColor(R.color.color_topic_icon_bg))
                .cornerRadius(ScreenUtil.dpToPx(radiusDp))
                .build();

        // Without bounds a drawable has no area to draw in. Example: widthDp 16 and heightDp 16
        // give bounds from (0, 0) to dpToPx(16) on both axes.
        drawable.setBounds(new Rect(0,0,ScreenUtil.dpToPx(widthDp),ScreenUtil.dpToPx(heightDp)));
        return drawable;
    }

    @Override
    public String toString() {
        return "ThemeBean{" +
                "activityName='" + activityName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", banner='" + banner + '\'' +
                ", name='" + name + '\'' +
                ", info='" + info + '\'' +
                ", category='" + category + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", priority=" + priority +
                ", themeConfigBean=" + themeConfigBean +
                ", type=" + type +
                ", searchKeyWord='" + searchKeyWord + '\'' +
                '}';
    }
}
