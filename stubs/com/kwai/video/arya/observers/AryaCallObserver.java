// Stand-in for the Arya media engine (native, not served): accepts frames, counts them and reports its states; pushes and encodes nothing.
package com.kwai.video.arya.observers;

public abstract class AryaCallObserver {
    public abstract void onNotify(String callId, int type);

    public void onMediaServerInfo(String callId, String serverIp, int port, boolean isOrigin) {
    }
}
