// Stand-in for the WeBank http client (com.webank.mbank.wehttp2, not served): the request type and
// the callback its face screens implement.
package com.webank.mbank.wehttp2;

import java.io.IOException;

public class WeReq {

    public enum ErrType {
        NETWORK, SERVER, LOCAL, OTHER
    }

    public interface Callback<T> {
        void onStart(WeReq req);

        void onSuccess(WeReq req, T result);

        void onFailed(WeReq req, ErrType errType, int code, String msg, IOException e);

        void onFinish();
    }
}
