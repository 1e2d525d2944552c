/*
 * Holds where and at what size an embedded ad should be laid out. It is built either from a
 * gravity (with an optional single margin) or from ready-made `FrameLayout.LayoutParams`. The
 * `needFit` flag tells which of the two was used, so a consumer knows whether to apply gravity and
 * margins itself or take the params as given. Width and height hints for banner and feed layouts
 * travel with it.
 */
package com.kwai.sdk.subbus.ad;

import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * 记录广告指定类型的信息
 *       需要重新设置内嵌广告位置时，需要调用这里提供的方法，或传入 LayoutParams（此时 needFit == false）
 *       gravity == 49 || gravity == 81 && needFit == true 时，需要调用xxMargin()，不是如上类型时,需要修改 params.gravity
 */
public class ADPosition {
    /**
     * Default params fill the width and wrap the height; they are replaced only by the
     * `LayoutParams` constructor.
     */
    private FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Defaults to bottom centre (81); the `LayoutParams` constructor leaves this default
     * untouched.
     */
    public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * True for every constructor except the `LayoutParams` one; `needFit()` is the only way to
     * turn it back on afterwards.
     */
    private boolean needFit = true;
    private int marginTop;
    private int marginLeft;
    private int marginBottom;
    private int marginRight;

    //针对不同排版位置内嵌 需要设置宽高
    private int expertWidth = 600;
    private int expertHeight = 90;
    private int expertFeedWidth;
    private int expertFeedHeight;

    public ADPosition() {
    }

    public ADPosition(int gravity) {
        this.gravity = gravity;
    }

    /**
     * The margin is stored only for top centre (49, into `marginTop`) or bottom centre (81, into
     * `marginBottom`). For any other gravity it is dropped: `new ADPosition(Gravity.CENTER, 20)`
     * leaves all four margins at 0.
     */
    public ADPosition(int gravity,int margin) {
        if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            marginTop = margin;
        }else if(gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
            marginBottom = margin;
        }
        this.gravity = gravity;
    }

    /**
     * Caller-supplied params take precedence, so `needFit` is cleared while gravity and margins
     * keep their defaults.
     */
    public ADPosition(FrameLayout.LayoutParams params) {
        needFit = false;
        this.params = params;
    }

    public FrameLayout.LayoutParams getParams() {
        return params;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isNeedFit() {
        return needFit;
    }

    /**
     * Re-enables fitting but keeps any params passed in, so both can be read afterwards.
     */
    public void needFit() {
        needFit = true;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getExpertWidth() {
        return expertWidth;
    }

    public void setExpertWidth(int width) {
        this.expertWidth = width;
    }

    public int getExpertHeight() {
        return expertHeight;
    }

    public void setExpertHeight(int height) {
        this.expertHeight = height;
    }

    public int getExpertFeedWidth() {
        return expertFeedWidth;
    }

    public void setExpertFeedWidth(int expertFeedWidth) {
        this.expertFeedWidth = expertFeedWidth;
    }

    public int getExpertFeedHeight() {
        return expertFeedHeight;
    }

    public void setExpertFeedHeight(int expertFeedHeight) {
        this.expertFeedHeight = expertFeedHeight;
    }

    @Override
    public String toString() {
        return "Position{" +
                "params=" + params +
                ", gravity=" + gravity +
                ", needFit=" + needFit +
                ", marginTop=" + marginTop +
                ", marginLeft=" + marginLeft +
                ", marginBottom=" + marginBottom +
                ", marginRight=" + marginRight +
                ", expertWidth=" + expertWidth +
                ", expertHeight=" + expertHeight +
                ", expertFeedWidth=" + expertFeedWidth +
                ", expertFeedHeight=" + expertFeedHeight +
                '}';
    }
}
