/*
 * Integer codes for ad types and banner placements, passed as the `adType` arguments of the ad
 * interface and as the gravity of a banner position. `AD_TYPE_FEED` and `AD_TYPE_DRAW` share the
 * values 5 and 6 with `AD_TYPE_UNIT_ID` and `AD_TYPE_PLACEMENT_ID`. A value alone therefore cannot
 * tell those pairs apart, and a switch cannot list both constants of a pair.
 */
package com.kwai.sdk.subbus.ad;

import android.view.Gravity;

/**
 * Desc 广告常量类
 */
public class ADConstant {
    public static final int AD_DEFAULT_TYPE = -1;
    public static final int AD_TYPE_BANNER = 0;
    public static final int AD_TYPE_INTERACTION = 1;
    public static final int AD_TYPE_VIDEO = 2;
    public static final int AD_TYPE_REWARD_VIDEO = 3;
    public static final int AD_TYPE_SPLASH = 4;
    public static final int AD_TYPE_UNIT_ID = 5;
    public static final int AD_TYPE_PLACEMENT_ID = 6;
    public static final int AD_TYPE_FEED = 5;  // 广告类型 - 信息流
    public static final int AD_TYPE_DRAW = 6;  // 广告类型 - Draw
    public static final int AD_TYPE_INTERACTION_NEW = 7;
    public static final int AD_TYPE_VIDEO_NEW = 8;
    /**
     * Bottom centre is 81; middle (`Gravity.CENTER`) is 17; top centre is 49, the two values
     * `ADPosition` treats specially.
     */
    public static final int AD_BANNER_LOCATION_BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public static final int AD_BANNER_LOCATION_MIDDLE = Gravity.CENTER;
    public static final int AD_BANNER_LOCATION_TOP = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
}
