/*
 * Plain data holder for one barrage item. It has a type code (one of the TYPE_COUNT kinds), the
 * sender name and its color, the text content and its color, and an image with a gift count for
 * gift items.
 */
package com.kwai.opensdk.gamelive.ui;

public class Barrage {
    /**
     * 弹幕的3种类型
     */
    public static final int TYPE_TEXT = 0; // 文本信息
    public static final int TYPE_GIFT = 1; // 送礼
    public static final int TYPE_LIKE = 2; // 点赞
    public static final int TYPE_COUNT = 3; // 弹幕类型数

    public int type = TYPE_TEXT;   // 弹幕类型
    public String name;            // 头像下的名字
    public int colorName;          // 昵称颜色

    public boolean isFirstShow = true;  // 是否是第一次显示
    public String content;         // 文本内容
    public int colorContent;       // 文本内容颜色

    public String image;           // 图片
    public int gifCount;           // 礼物数目

    /**
     * Copies every field except isFirstShow, so the copy always starts with isFirstShow true; the
     * String fields are shared references, not duplicated.
     */
    public Barrage cloneBarrage() {
        Barrage barrage = new Barrage();
        barrage.type = this.type;
        barrage.name = this.name;
        barrage.colorName = this.colorName;
        barrage.content = this.content;
        barrage.colorContent = this.colorContent;
        barrage.image = this.image;
        barrage.gifCount = this.gifCount;
        return barrage;
    }
}
