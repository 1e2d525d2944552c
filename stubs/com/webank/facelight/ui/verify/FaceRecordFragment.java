// Stand-in for the WeBank face SDK's face screen (com.webank.facelight.ui.verify.FaceRecordFragment, not
// served): the state its upload callbacks fill and the two outcomes they end in, kept in bundle.
package com.webank.facelight.ui.verify;

import android.os.Bundle;

import com.webank.facelight.ui.component.UiHelper;

public class FaceRecordFragment {
    public static final String TAG = "FaceRecordFragment";

    public final UiHelper uiHelper = new UiHelper();
    public final Bundle bundle = new Bundle();
    public String faceCode;
    public String faceMsg;
    public String sign;
    public String liveRate;
    public String similarity;
    public String retry;

    public static void showErrorDomain(FaceRecordFragment fragment, String domain) {
        fragment.bundle.putString("errorDomain", domain);
        fragment.bundle.putString("faceCode", fragment.faceCode);
        fragment.bundle.putString("faceMsg", fragment.faceMsg);
    }

    public static void handleVerifySuccess(FaceRecordFragment fragment, String value) {
        fragment.bundle.putString("faceCode", fragment.faceCode);
        fragment.bundle.putString("sign", fragment.sign);
        fragment.bundle.putString("liveRate", fragment.liveRate);
        fragment.bundle.putString("similarity", fragment.similarity);
        fragment.bundle.putString("value", value);
    }
}
