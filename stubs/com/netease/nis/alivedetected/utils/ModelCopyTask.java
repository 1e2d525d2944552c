// Stand-in for the NetEase liveness SDK's model copier (com.netease.nis.alivedetected.utils.ModelCopyTask):
// a thread that copies the files of an assets directory into a directory on disk.
package com.netease.nis.alivedetected.utils;

import android.content.Context;

import com.netease.nis.basesdk.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ModelCopyTask extends Thread {
    private final Context context;
    private final String assetDir;
    private final String destDir;

    public ModelCopyTask(Context context, String assetDir, String destDir) {
        this.context = context;
        this.assetDir = assetDir;
        this.destDir = destDir;
    }

    @Override
    public void run() {
        try {
            String[] names = context.getAssets().list(assetDir);
            new File(destDir).mkdirs();
            for (String name : names == null ? new String[0] : names) {
                try (InputStream in = context.getAssets().open(assetDir + "/" + name);
                     OutputStream out = new FileOutputStream(destDir + name)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}
