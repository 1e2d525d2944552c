// Stand-in for the Arya media engine (native, not served): accepts frames, counts them and reports its states; pushes and encodes nothing.
package com.kwai.video.arya;

import android.content.Context;

public class AryaManager {
    private static final AryaManager sInstance = new AryaManager();
    private static LogParam sLogParam;

    public static class LogParam {
        public int logLevel;
        public boolean isConsoleEnable;
        public boolean isFileEnable;
        public String filePath;
    }

    public static AryaManager getInstance() {
        return sInstance;
    }

    public static void setLogParam(LogParam logParam) {
        sLogParam = logParam;
    }

    public static LogParam getLogParam() {
        return sLogParam;
    }

    public Arya createArya(Context context) {
        return new Arya();
    }
}
