// Stand-in for the NetEase NIS crash SDK's crash upload (com.netease.nis.basesdk.crash.CrashReportRunnable).
package com.netease.nis.basesdk.crash;

import com.netease.nis.basesdk.HttpUtil;

import java.util.Map;

public class CrashReportRunnable implements Runnable {
    private final Map<?, ?> info;
    private final String url;
    private final HttpUtil.ResponseCallBack callBack;

    public CrashReportRunnable(Map<?, ?> info, String url, HttpUtil.ResponseCallBack callBack) {
        this.info = info;
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        HttpUtil.doPostRequestByForm(url, info, callBack);
    }
}
