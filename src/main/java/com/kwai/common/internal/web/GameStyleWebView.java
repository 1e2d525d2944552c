/*
 * Adds per-game options read from the intent extras on top of the default page. processIntent
 * stores the share value and the hide flags, the constructor applies the toolbar and share button
 * once the views exist, and showProgressBar is skipped when progress is hidden. A tapped share
 * option goes to the game's manager listener.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.common.internal.web.model.AllInWebViewShareOption;

/**
 * A game's page: its config decides the title, progress bar and tool bar; with share options a
 * "share" button opens the share sheet, and the chosen option goes to the game.
 */
public class GameStyleWebView extends AllInDefaultWebView {
    /**
     * Set in processIntent during the superclass constructor. These fields have no initializers,
     * so their values survive it.
     */
    protected int shareValue;
    protected boolean hideProgress;
    protected boolean hideToolbar;

    public GameStyleWebView(Activity activity, Intent intent) {
        super(activity, intent);
        // Runs after super returns, when the views exist; processIntent alone would run too early
        // to hide them.
        if (hideToolbar) {
            setToolbarVisible(false);
        }
        // For example, a share_options value of 0 or a missing value adds no button.
        if (shareValue > 0 && getTitleBarListener() != null) {
            getTitleBarListener().setRightBtnText("share", v -> showShareDialog(activity));
        }
    }

    @Override
    protected void processIntent(Bundle data) {
        super.processIntent(data);
        if (data != null) {
            shareValue = data.getInt("share_options");
            hideProgress = data.getBoolean("hide_progress");
            hideToolbar = data.getBoolean("hide_toolbar");
        }
    }

    @Override
    protected void showProgressBar(int progress) {
        if (!hideProgress) {
            super.showProgressBar(progress);
        }
    }

    private void showShareDialog(Activity activity) {
        new WebViewShareDialog(activity, shareValue, (AllInWebViewShareOption option) -> {
            // The manager is looked up when the option is tapped; if it is gone by then, the
            // choice is dropped silently.
            WebViewToGameManager manager = WebViewToGameManager.getGameManager(gameClientId);
            if (manager != null) {
                manager.getMyListener().didClickWebViewShareOption(option);
            }
        }).show();
    }
}
