// Stand-in for the NetEase NIS crash SDK's start-up report (com.netease.nis.basesdk.crash.StartReportRunnable).
package com.netease.nis.basesdk.crash;

import com.netease.nis.basesdk.HttpUtil;

import java.util.Map;

public class StartReportRunnable implements Runnable {
    private final Map<?, ?> info;
    private final String url;
    private final HttpUtil.ResponseCallBack callBack;

    public StartReportRunnable(Map<?, ?> info, String url, HttpUtil.ResponseCallBack callBack) {
        this.info = info;
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        HttpUtil.doPostRequestByForm(url, info, callBack);
    }
}
