/*
 * Gson model of a user status reply: a result code, an interval value, upload-log flags and
 * anti-addiction info. isSuccess holds only for result 1. The setters let code build or adjust an
 * instance without parsing JSON.
 */
package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.antiaddiction.AddictionInfo;

public class UserStatusBean {

    @SerializedName("result")
    private int result;
    @SerializedName("interval")
    private int interval;
    @SerializedName("upload_log")
    private UploadLogBean uploadLog;

    @SerializedName("addiction")
    private AddictionInfo addiction;

    public AddictionInfo getAddiction() {
        return addiction;
    }

    public int getInterval() {
        return interval;
    }

    public int getResult() {
        return result;
    }

    public UploadLogBean getUploadLog() {
        return uploadLog;
    }

    public boolean isSuccess() {
        return this.result == 1;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * These fields have no SerializedName, so under Gson's default naming the JSON keys are the
     * field names force_upload and need_upload. A missing key leaves its flag false.
     */
    public static class UploadLogBean {
        private boolean force_upload;
        private boolean need_upload;

        public boolean isForce_upload() {
            return force_upload;
        }

        public boolean isNeed_upload() {
            return need_upload;
        }

        public void setForce_upload(boolean force_upload) {
            this.force_upload = force_upload;
        }

        public void setNeed_upload(boolean need_upload) {
            this.need_upload = need_upload;
        }
    }
}
