/*
 * Reopens links whose host is game as a view intent inside this app, using the foreground
 * activity.
 */
package com.kwai.sdk.business.notify.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kwai.sdk.combus.ActivityLifecycleManager;

/**
 * host 为 game 的链接交给游戏自己的页面处理（在本应用内打开该链接）
 */
public class GameDeepLinkHandler implements DeepLinkHandler {

    @Override
    public String getHost() {
        return "game";
    }

    @Override
    public void handle(DeepLinkInfo info) {
        // With no current activity the link is dropped, not queued.
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
        intent.setPackage(activity.getPackageName());
        // Checking resolution first avoids ActivityNotFoundException when the app declares no
        // matching activity.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
