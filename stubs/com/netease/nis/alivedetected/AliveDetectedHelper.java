// Stand-in for the NetEase liveness SDK's request helper (com.netease.nis.alivedetected.AliveDetectedHelper):
// it asks no server; getConfig answers with the token and actions a test or caller sets here.
package com.netease.nis.alivedetected;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AliveDetectedHelper {
    /** The config getConfig answers with; a test or caller sets it. */
    public static String configToken = "local";
    public static String configActions = "";

    public final String publicKey;
    public final String uuid;
    public String token;
    public String verifyUrl;
    public String verifyData;

    public AliveDetectedHelper(String publicKey, String uuid) {
        this.publicKey = publicKey;
        this.uuid = uuid;
    }

    public void getConfig(EventCallback callback) {
        token = configToken;
        callback.onGetConfigSuccess(token, configActions, false, false, "", null);
    }

    public Map<String, String> buildVerifyParams(String data) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("data", data);
        return params;
    }

    public void uploadErrorPic(String picPath, int passedCount, String actionTip, Context context) {
    }
}
