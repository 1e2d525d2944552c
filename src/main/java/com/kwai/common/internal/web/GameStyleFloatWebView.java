/*
 * Shows a game's page inside the game's own view tree. Back steps through the page history; once
 * there is no history left, it removes the view from its parent and destroys it.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/**
 * A game's page in a floating window over the game; closing takes the window away.
 */
public class GameStyleFloatWebView extends GameStyleWebView {

    public GameStyleFloatWebView(Activity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    public void removeSelfOrFinish() {
        // The view comes off screen before onDestroy frees its web view.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            removeSelfOrFinish();
        }
    }
}
