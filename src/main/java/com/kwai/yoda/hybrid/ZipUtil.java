/*
 * Extracts every entry of a zip file into a target folder, creating folders and overwriting
 * existing files, copying through a 1 KB buffer.
 */
package com.kwai.yoda.hybrid;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.util.YodaLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    public static final String TAG = "ZipUtil";

    /**
     * @param zipFileString  待解压的Zip文件路径
     * @param outPathString  解压后放置的路径
     */
    public static void unZipFolder(String zipFileString, String outPathString) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        ZipEntry zipEntry;
        String szName;

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            //检测zip流文件名是否合法
            File file = new File(outPathString, szName);
            // Entries whose canonical path leaves the app files directory or the output folder are
            // skipped. Example: with output /data/files/pkg, entry "../other/a.js" resolves to
            // /data/files/other/a.js. That path lacks the "/data/files/pkg/" prefix, so the entry
            // is dropped. The added separator also rejects a sibling such as /data/files/pkg2.
            String canonicalPath = file.getCanonicalPath();
            String filesCanonicalPath = Azeroth.get().getContext().getFilesDir().getCanonicalPath();
            String outCanonicalPath = new File(outPathString).getCanonicalPath();
            if (!canonicalPath.startsWith(filesCanonicalPath)
                    || !canonicalPath.startsWith(outCanonicalPath + File.separator)) {
                //非法的文件名
                continue;
            }

            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(outPathString + File.separator + szName);
                folder.mkdirs();
            } else {
                File file2 = new File(outPathString + File.separator + szName);
                YodaLogUtil.e(TAG, outPathString + File.separator + szName);
                if (!file2.exists()) {
                    YodaLogUtil.e(TAG, "Create the file:" + outPathString + File.separator + szName);
                    // Parent folders are created here because a file entry can appear before its
                    // directory entry, or without one.
                    file2.getParentFile().mkdirs();
                    file2.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file2);
                int len;
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the current entry rather than the whole archive,
                // so each file gets only its own bytes.
                while ((len = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }
}
