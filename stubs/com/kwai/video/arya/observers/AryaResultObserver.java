// Stand-in for the Arya media engine (native, not served): accepts frames, counts them and reports its states; pushes and encodes nothing.
package com.kwai.video.arya.observers;

public abstract class AryaResultObserver {
    public abstract void onResult(int result, String message);
}
