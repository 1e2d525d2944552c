// Stand-in for the WeBank face SDK's compare request (com.webank.facelight.Request, not served):
// the answer's fields its screens read.
package com.webank.facelight.Request;

public class GetFaceCompareResultMidMode {

    public static class GetResultMidModeResponse {
        public String code;
        public String msg;
        public Result result;
    }

    public static class Result {
        public String retry;
        public String sign;
        public String similarity;
        public String liveRate;
    }
}
