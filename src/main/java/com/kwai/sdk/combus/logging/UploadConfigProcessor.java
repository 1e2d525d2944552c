/*
 * Heartbeat handler that moves log-upload decisions onto a background thread. A config with
 * need_upload true goes to reportIfNeeded. Anything else goes to retryPending: a null value, a
 * false flag, a parse failure, or no data at all.
 */
package com.kwai.sdk.combus.logging;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.HeartbeatManager;

import org.json.JSONObject;

public class UploadConfigProcessor implements HeartbeatManager.ActionProcessor {
    @Override
    public void process(final Object value, boolean forceAction) {
        GlobalData2.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (value != null) {
                    try {
                        if (new JSONObject(value.toString()).optBoolean("need_upload", false)) {
                            //需要上传log
                            LogReporter2.reportIfNeeded(value);
                            return;
                        } else {
                            //不需要上传log,检查之前的记录，并尝试上传
                            LogReporter2.retryPending();
                            return;
                        }
                    } catch (Exception e) {
                        // After a parse failure is logged, control falls through to the
                        // retryPending call below.
                        Logger2.error("UploadLogProcesser", e.getMessage());
                    }
                }
                LogReporter2.retryPending();

            }
        });
    }

    @Override
    public void onNoData() {

        GlobalData2.runOnBackground(new Runnable() {
            @Override
            public void run() {
                LogReporter2.retryPending();
            }
        });
    }
}
