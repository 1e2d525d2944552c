// Stand-in for the NetEase NGPush message (com.netease.push.utils.NotifyMessage): read from a tapped
// notification's intent, whose extra "NotifyMessage" is a Bundle with "ext" and "passJson".
package com.netease.push.utils;

import android.content.Intent;
import android.os.Bundle;

public class NotifyMessage {
    public static final String EXTRA = "NotifyMessage";

    private final String ext;
    private final String passJson;

    private NotifyMessage(String ext, String passJson) {
        this.ext = ext;
        this.passJson = passJson;
    }

    public static NotifyMessage getFrom(Intent intent) {
        Bundle b = intent == null ? null : intent.getBundleExtra(EXTRA);
        return b == null ? null : new NotifyMessage(b.getString("ext"), b.getString("passJson"));
    }

    public String getExt() {
        return ext;
    }

    public String getPassJsonString() {
        return passJson;
    }
}
