// Stand-in for the NetEase liveness SDK's detection helpers (com.netease.nis.alivedetected.utils.DetectionState):
// action ids, the camera to use, frame saving and the picture uploads (which report done at once).
package com.netease.nis.alivedetected.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.netease.cloud.nos.yidun.core.UploadTaskExecutor;
import com.netease.cloud.nos.yidun.core.WanNOSObject;
import com.netease.cloud.nos.yidun.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.yidun.exception.InvalidParameterException;
import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.basesdk.HttpUtil;

import java.io.FileOutputStream;

public class DetectionState {
    public static boolean errorPicEnabled;
    public static boolean saveFrameEnabled;
    public static long saveInterval = 1000;
    public static long lastSaveTime;
    public static int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public static UploadTaskExecutor hdUploadExecutor;
    public static UploadTaskExecutor uploadExecutor;

    public static int getCameraId() {
        return cameraId;
    }

    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    public static ActionType getActionType(String actionID) {
        for (ActionType type : ActionType.values()) {
            if (type.getActionID().equals(actionID)) {
                return type;
            }
        }
        return null;
    }

    public static ActionType[] parseActionCommands(String commands) {
        ActionType[] types = new ActionType[commands.length()];
        for (int i = 0; i < types.length; i++) {
            types[i] = getActionType(String.valueOf(commands.charAt(i)));
        }
        return types;
    }

    public static void saveFrameImage(Camera.Parameters parameters, byte[] data, int width, int height, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
        }
    }

    public static UploadTaskExecutor uploadHdImage(Context context, WanNOSObject object, String xNosToken, String path,
                                                   HttpUtil.ResponseCallBack callback) throws InvalidParameterException, InvalidChunkSizeException {
        callback.onSuccess(path);
        return new UploadTaskExecutor();
    }

    public static void uploadActionImage(Context context, String path, GetConfigResponse.NosConfig nosConfig, int index,
                                         HttpUtil.ResponseCallBack callback) throws InvalidParameterException, InvalidChunkSizeException {
        callback.onSuccess(path);
    }
}
