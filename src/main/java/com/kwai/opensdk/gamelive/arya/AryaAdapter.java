/*
 * Wraps one Arya instance for live pushing: the constructor obtains it from AryaManager, and
 * initConfig must run before getAryaConfig returns anything but null. initConfig installs the
 * global log settings built by getAryaLogConfig, builds the stream settings through
 * AryaConfig.getConfig, then pushes them into the instance.
 */
package com.kwai.opensdk.gamelive.arya;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.KwaiGameConstant;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.video.arya.Arya;
import com.kwai.video.arya.AryaManager;

import java.io.File;

public class AryaAdapter {

    private Arya arya;
    private Arya.AryaConfig aryaConfig;

    /**
     * Logs at level 1, echoes to the console only in debug builds, and writes to
     * <logDir>/arya/arya.log. logDir is the GameLive config's directory when set; otherwise it is
     * the external storage root.
     */
    public static AryaManager.LogParam getAryaLogConfig() {
        AryaManager.LogParam logParam = new AryaManager.LogParam();
        logParam.logLevel = 1;
        logParam.isConsoleEnable = KwaiGameConstant.DEBUG;
        logParam.isFileEnable = true;
        String logDir = "";
        if (GameLive.getInstance().getConfig() != null && GameLive.getInstance().getConfig().getLogDir() != null) {
            logDir = GameLive.getInstance().getConfig().getLogDir();
        } else {
            logDir += Environment.getExternalStorageDirectory();
        }

        File logFile = new File(logDir, "arya");
        // mkdir creates only the last directory level, so a configured logDir that does not exist
        // leaves the folder and file uncreated.
        if (!logFile.exists()) {
            logFile.mkdir();
        }
        logFile = new File(logFile, "arya.log");
        if (!logFile.exists()) {
            // A failed create is only logged; the path is still returned and handed to the logger.
            try {
                logFile.createNewFile();
            } catch (Exception e) {
                Log.e("AryaAdapter", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
        }
        logParam.filePath = logFile.getAbsolutePath();
        return logParam;
    }

    public AryaAdapter(Context context) {
        arya = AryaManager.getInstance().createArya(context);
    }

    public Arya getArya() {
        return arya;
    }

    public Arya.AryaConfig getAryaConfig() {
        return aryaConfig;
    }

    public void initConfig(QLivePushConfig config) {
        // The log settings are installed before the config is built and applied, so any logging
        // during updateConfig goes to the file.
        AryaManager.setLogParam(AryaAdapter.getAryaLogConfig());
        aryaConfig = AryaConfig.getConfig(config);
        arya.updateConfig(aryaConfig);
    }
}
