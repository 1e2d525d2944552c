// Stand-in for the Arya media engine (native, not served): accepts frames, counts them and reports its states; pushes and encodes nothing.
package com.kwai.video.arya.GL;

public class TextureBuffer {
    private boolean released;

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
