/*
 * Runs face detection frame by frame through native code. initEngine starts the native engine with
 * the detector's model path, image path and sensitivity. detectFace rotates each camera frame
 * buffer to match the camera's orientation, hands it to the native faceDetect, and then destroys
 * the engine if stopDetect has flagged it. Both paths are copied from the AliveDetector singleton
 * once, when this class initializes, so AliveDetector.init must run before this class is first
 * used.
 */
package com.netease.nis.alivedetected;

import android.hardware.Camera;
import android.util.Log;

import com.netease.nis.alivedetected.utils.DetectionState;
import com.netease.nis.basesdk.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @hide
 */
public class DetectedEngine {

    /**
     * Set by AliveDetector.stopDetect and cleared by initEngine; checked after every frame so
     * destruction never interrupts a detection in progress.
     */
    public final static AtomicBoolean destroyPending = new AtomicBoolean(false);

    private native static boolean faceDetectionInit(String modelPath, String sImagePath, int sensitivity);

    private native static int[] faceDetect(byte[] imageDate, int row, int col, int ch, String actions, boolean waitForTips);

    public native static void destroy();

    public native static int faceGetStateTipType();

    public native static String faceGetDetectedStateTip();

    /**
     * Copied once at class initialization; a later init() that changes the detector's path does
     * not update it.
     */
    public final static String savedImagePath = AliveDetector.getInstance().savedImagePath;

    public final static String modelPath;

    static {
        Logger.d("DetectedEngine", "sSavedImagePath:" + savedImagePath);
        modelPath = AliveDetector.getInstance().modelPath;
        Logger.d("DetectedEngine", "sModelPath:" + modelPath);
    }

    /**
     * A null token returns false without clearing the pending-destroy flag or touching native
     * code.
     */
    public static boolean initEngine(String token) {
        if (token != null) {
            destroyPending.set(false);
            return faceDetectionInit(modelPath, savedImagePath, AliveDetector.getInstance().getSensitivity());
        }
        return false;
    }

    public static boolean detectFace(final byte[] data, final int width, final int height, final String actions,
                              final boolean waitForActionTips) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The camera orientation is looked up on every frame, so a change of camera id applies
        // from the next frame.
        Camera.getCameraInfo(DetectionState.getCameraId(), info);
        int rotation = info.orientation;
        byte[] yuv;
        int result;
        switch (rotation) {
            // The output has the same size as the input: a Y plane of width*height bytes followed
            // by width*height/2 interleaved chroma bytes.
            case 90:
                yuv = new byte[width * height * 3 / 2];
                result = 0;
                try {
                    // Rotate the Y luma
                    for (int i = 0; i < width; i++) {
                        // Each column i is read from the bottom row up; with width 4 and height 2,
                        // column 0 gives data[4] and then data[0].
                        int offset = height - 1;
                        for (int j = 0; j < height; j++) {
                            yuv[result] = data[offset * width + i];
                            result++;
                            offset--;
                        }
                    }
                    // Rotate the vu components, filled from the end
                    result = width * height * 3 / 2 - 1;
                    for (int i = width - 1; i > 0; i -= 2) {
                        for (int j = 0; j < height / 2; j++) {
                            int offset = j * width + width * height;
                            yuv[result] = data[offset + i];
                            result--;
                            yuv[result] = data[offset + (i - 1)];
                            result--;
                        }
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
                break;
            // The Y plane is reversed; with width*height 8 and total 12, yuv[0] is data[7].
            case 180:
                yuv = new byte[width * height * 3 / 2];
                result = 0;

                try {
                    // Flip the Y luma
                    for (int i = width * height - 1; i >= 0; i--) {
                        yuv[result] = data[i];
                        result++;
                    }

                    // Flip the vu components
                    for (int i = width * height * 3 / 2 - 1; i >= width * height; i -= 2) {
                        yuv[result] = data[i - 1];
                        result++;
                        yuv[result] = data[i];
                        result++;
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
                break;
            case 270:
                yuv = new byte[width * height * 3 / 2];
                result = 0;

                try {
                    // Rotate and flip the Y luma
                    for (int i = width - 1; i >= 0; i--) {
                        int offset = (height - 1) * width + i * 2;
                        for (int j = 0; j < height; j++) {
                            // The index reduces to (height-1-j)*width + i, so column i is read
                            // from the bottom row upward, starting with the rightmost column.
                            int index = offset - i - j * width;
                            // Indices at or beyond the input length are skipped, leaving that
                            // output byte zero.
                            if (index < data.length) {
                                yuv[result] = data[index];
                            }
                            result++;
                        }
                    }

                    // Rotate and flip the vu components
                    result = width * height;
                    for (int i = width - 1; i > 0; i -= 2) {
                        // The same column walk is applied to the chroma rows that start after
                        // width*height.
                        int offset = (height / 2 - 1) * width + i * 2 + width * height;
                        for (int j = 0; j < height / 2; j++) {
                            int index = offset - 1 - i - j * width;
                            if (index < data.length) {
                                yuv[result] = data[index];
                            }
                            result++;
                            index = offset - i - j * width;
                            if (index < data.length) {
                                yuv[result] = data[index];
                            }
                            result++;
                        }
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
                break;
            default:
                // Any other orientation, including 0, passes the buffer through unchanged.
                yuv = data;
                break;
        }
        // detectResult[1]表示检测结果，1为通过
        int[] detectResult = faceDetect(yuv, height, width, 4, actions, waitForActionTips);
        // Destroying after faceDetect returns carries out the request stopDetect made for the next
        // completed frame.
        if (destroyPending.get()) {
            destroy();
        }
        // Only an array of at least two entries with 1 in position 1 counts as a pass; null or
        // short results give false.
        return detectResult != null && detectResult.length > 1 && detectResult[1] == 1;
    }

}
