/*
 * Writes files and directories into one zip file, walking directories recursively so that entry
 * names keep their relative paths. Any failure makes zip return false instead of throwing.
 */
package com.kwai.sdk.combus.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 打包文件和目录
 */
public class ZipUtils {

    /**
     * 把 sources（文件或目录）打包到 target，目录按相对路径保存
     */
    public static boolean zip(File[] sources, File target) {
        ZipOutputStream out = null;
        try {
            // Every exception in the loop, including a null sources array or a duplicate entry
            // name, ends in false. The stream is still closed in finally.
            out = new ZipOutputStream(new FileOutputStream(target));
            for (File source : sources) {
                // Null and missing sources are skipped silently, and they do not make the result
                // false.
                if (source != null && source.exists()) {
                    add(out, source, source.getName());
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws Exception {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Names are built from the top source's name. A folder "logs" holding a.txt
                    // becomes the entry "logs/a.txt". An empty directory produces no entry at all.
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        // putNextEntry throws ZipException if the name was already written, for example when two
        // sources share a file name.
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            IOUtils.closeQuietly(in);
        }
        out.closeEntry();
    }
}
