/*
 * Two public fields, filled and read directly; neither is checked for null.
 */
package com.kwai.opensdk.gamelive.data;

import android.os.Handler;
import android.view.SurfaceView;

/**
 * The game's SurfaceView and the handler of its render thread, on which frames are read back.
 */
public class SurfaceViewAndRanderHandler {
    public SurfaceView surfaceView;
    public Handler randerHandler;
}
