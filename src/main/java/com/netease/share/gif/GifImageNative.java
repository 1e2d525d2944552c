package com.netease.share.gif;

import java.io.FileDescriptor;

/**
 * Stateless wrapper class for the native GIF decoder.
 * All calls are just resolved to JNI calls.
 */
public class GifImageNative {
    public static native int openFile(int[] error, String filePath);
    public static native int openFd(int[] error, FileDescriptor _fd, long startOffset);
    public static native void seekToFrame(int gifInfo, int frameNum, int[] previousFrame);
    public static native void free(int gifInfo);
    public static native int getLoopCount(int gifInfo);
    public static native int getDuration(int gifInfo, int timeIndex);

    static {
        // Loads the native "gif" library once, when the class is first initialised, before any of
        // the native methods above can run.
        System.loadLibrary("gif");
    }
}
