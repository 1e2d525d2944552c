/*
 * A CoreRequest that opens the KwaiLiveView route for the game user as anchor, passing the uid and
 * ssecurity as the game id and token. The change flag only picks the command name and never
 * reaches the view. App validation is switched off, so execute runs without that step and the
 * error hook is empty.
 */
package com.kwai.opensdk.gamelive.network;

import android.app.Activity;

import com.kwai.common.internal.router.KwaiRouter;
import com.kwai.common.internal.router.KwaiRouterCatalog;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.gamelive.ui.view.KwaiLiveView;

/**
 * Asks the user to authorize a Kwai account for live: opens the authorization page (KwaiLiveView)
 * for the game user, as anchor. With change, it is asked again to switch to another account.
 */
public class GameLiveRequest extends CoreRequest {
    private final String mUid;
    private final String mSsecurity;
    private final boolean mChange;

    public GameLiveRequest(String uid, String ssecurity) {
        this(uid, ssecurity, false);
    }

    public GameLiveRequest(String uid, String ssecurity, boolean change) {
        mUid = uid;
        mSsecurity = ssecurity;
        mChange = change;
    }

    @Override
    public String getCommand() {
        // The command is the only place the change flag is used.
        return mChange ? "kwai.live.change" : "kwai.live";
    }

    @Override
    public boolean execute(Activity activity) {
        // The anchor extra is always true, whatever the caller passes.
        KwaiRouter.getInstance().get(KwaiRouterCatalog.VIEW_LIVE)
                .with(KwaiLiveView.EXTRA_GAME_ID, mUid)
                .with(KwaiLiveView.EXTRA_GAME_TOKEN, mSsecurity)
                .with(KwaiLiveView.EXTRA_IS_ANCHOR, true)
                .request();
        // Returns true as soon as the route is requested; the outcome of the page is not awaited.
        return true;
    }

    @Override
    public boolean needValidateApp() {
        // Returning false skips app validation, so onValidateAppError has nothing to do.
        return false;
    }

    @Override
    public void onValidateAppError() {
    }
}
