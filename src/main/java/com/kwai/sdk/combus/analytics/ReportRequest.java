package com.kwai.sdk.combus.analytics;

/**
 * The digests passed in are not stored by this class.
 */
public class ReportRequest {

    /***
     * 设备信息
     *
     * @param deviceMd5 IMEI MD5
     * @param oaidMD5   OAID MD5
     */
    public ReportRequest(String deviceMd5, String oaidMD5) {
    }
}
