// Stand-in for the NetEase liveness SDK's upload state (com.netease.nis.alivedetected.utils.UploadState):
// the process-wide values the detector and the preview share.
package com.netease.nis.alivedetected.utils;

import java.util.ArrayList;
import java.util.List;

public class UploadState {
    public static String[] hosts;
    public static String detectStage = "1";
    public static final List<String> records = new ArrayList<>();
    public static int retryCount;
    public static int retryLimit = -1;
    /** "1" while action pictures are uploaded, "2" after an upload failed. */
    public static String uploadStatus = "2";
    public static final List<String> uploadedPicPaths = new ArrayList<>();
    public static int currentMode;
    public static int targetMode = 1;
}
