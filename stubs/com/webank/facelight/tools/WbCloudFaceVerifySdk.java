// Stand-in for the WeBank face SDK (com.webank.facelight, not served). There is no camera, licence
// server or vendor backend here: sign-in and the face check report what a test has set, and by
// default the licence is refused.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    /** Sign-in answer: null signs in, else this error is reported. */
    public static volatile WbFaceError loginError =
            new WbFaceError("WBFaceErrorDomainLoginServer", "11000", "licence refused");
    /** Face check answer given after a successful sign-in. */
    public static volatile WbFaceVerifyResult verifyResult = new WbFaceVerifyResult(false,
            new WbFaceError("WBFaceErrorDomainCompareServer", "41000", "user canceled"));

    private Bundle data;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /**
     * The listener is called before init returns, on the caller's thread, and the context is
     * ignored; the vendor SDK signs in over the network and calls back later.
     */
    public void init(Context context, Bundle bundle, WbCloudFaceVeirfyLoginListner listener) {
        data = bundle;
        WbFaceError error = loginError;
        if (error == null) {
            listener.onLoginSuccess();
        } else {
            listener.onLoginFailed(error);
        }
    }

    public Bundle getData() {
        return data;
    }

    /**
     * Ignores the context and calls back at once with whatever verifyResult holds.
     */
    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        listener.onFinish(verifyResult);
    }

    public static class InputData implements Serializable {
        public final String userName;
        public final String idType;
        public final String idNo;
        public final String orderNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String userName, String idType, String idNo, String orderNo,
                         String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign, FaceVerifyStatus.Mode verifyMode,
                         String keyLicence) {
            this.userName = userName;
            this.idType = idType;
            this.idNo = idNo;
            this.orderNo = orderNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
