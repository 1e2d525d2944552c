// Stand-in for the Arya media engine (native, not served): accepts frames, counts them and reports its states; pushes and encodes nothing.
package com.kwai.video.arya;

public interface SignalMessageHandler {
    void sendSignalMessage(byte[] bytes);
}
