// Stand-in for the Arya media engine (native, not served): accepts frames, counts them and reports its states; pushes and encodes nothing.
package com.kwai.video.arya;

public class QosInfo {
    long encodedFrames;
    long uploadedKByte;
    int errorCode;
    String rtmpHostIP = "";
    String idc = "";

    public long getEncodedFrames() {
        return encodedFrames;
    }

    public long getDroppedVideoFrames() {
        return 0;
    }

    public long getUploadedKByte() {
        return uploadedKByte;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRtmpHostIP() {
        return rtmpHostIP;
    }

    public String getSdkVersion() {
        return Arya.VERSION;
    }

    public long getRtUploadNum() {
        return encodedFrames;
    }

    public long getBlockCnt() {
        return 0;
    }

    public String getIdc() {
        return idc;
    }

    public int getRetryCnt() {
        return 0;
    }
}
