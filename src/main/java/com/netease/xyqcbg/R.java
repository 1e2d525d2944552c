package com.netease.xyqcbg;

public final class R {
    public static final class string {
        public static final int ngpush_vivo_appid = 0x7f110538;
        public static final int ngpush_vivo_appkey = 0x7f110539;
    }

}
