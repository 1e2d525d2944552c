// Stand-in for the NetEase download SDK callback (com.netease.download.listener.DownloadListener).
package com.netease.download.listener;

import org.json.JSONObject;

public interface DownloadListener {
    void onProgress(JSONObject jsonObject);

    void onFinish(JSONObject jsonObject);
}
