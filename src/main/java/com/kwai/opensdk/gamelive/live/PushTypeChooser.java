/*
 * Picks the push type for a LivePartnerPushSession from the prePush answer: ORIGIN when the server
 * offers origin push and ConnectionTester agrees, otherwise CDN. The session is updated inside the
 * API callback, and the caller's listener is told afterwards, so onSuccess means the type is
 * already set.
 */
package com.kwai.opensdk.gamelive.live;

import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.data.PrePushResponse;

/**
 * Chooses how the session pushes: asks the server (prePush) whether the origin server takes the
 * stream, and uses it when it does and the network allows; otherwise the CDN.
 */
public class PushTypeChooser {
    private final LivePartnerPushSession mSession;

    public interface Listener {
        void onSuccess();

        void onError(String code, String msg);
    }

    public PushTypeChooser(LivePartnerPushSession session) {
        mSession = session;
    }

    public void detect(AryaAdapter aryaAdapter, final Listener listener) {
        LiveApi.prePush(new ApiListener<PrePushResponse>() {
            @Override
            public void onSuccess(PrePushResponse data) {
                // Both conditions must hold; either one failing falls back to CDN.
                if (data.mOriginPush && ConnectionTester.getInstance().canPushOrigin()) {
                    mSession.setType(LivePartnerPushSession.Type.ORIGIN);
                    // Stream id, attach and host name are taken from the response only for origin
                    // push; the CDN branch leaves those session fields as they were.
                    mSession.setStreamId(data.mLiveStreamId);
                    mSession.setPrePushAttach(data.mPrePushAttach);
                    mSession.setHostName(data.mHostName);
                } else {
                    mSession.setType(LivePartnerPushSession.Type.CDN);
                }
                listener.onSuccess();
            }

            @Override
            public void onError(String code, String msg) {
                // A prePush failure leaves the session untouched and hands the server's code and
                // message to the caller.
                listener.onError(code, msg);
            }
        });
    }
}
