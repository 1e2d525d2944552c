// Stand-in for the NetEase liveness SDK's camera view (com.netease.nis.alivedetected.f.BaseDetectView), a
// device: it opens no camera; startPreview resets the detection, and a test or caller hands frames in
// through deliverFrame.
package com.netease.nis.alivedetected.f;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

public abstract class BaseDetectView extends SurfaceView {

    public BaseDetectView(Context context) {
        super(context);
    }

    public BaseDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void resetDetection();

    public abstract void onCameraOpened();

    public abstract void onPreviewStarted();

    public abstract void onPreviewStopped();

    public abstract void onCameraReleased();

    public abstract void onPreviewFrame(Camera camera, byte[] data, int width, int height);

    public void startPreview() {
        resetDetection();
        onCameraOpened();
        onPreviewStarted();
    }

    public void stopPreview() {
        onPreviewStopped();
        onCameraReleased();
    }

    public void deliverFrame(byte[] data, int width, int height) {
        onPreviewFrame(null, data, width, height);
    }

    public Camera.Parameters getParameters() {
        return null;
    }
}
