/*
 * Holds the process-wide context, user id and root directory that init sets. It builds sticker,
 * bitmap-cache and temp paths from them as the UriUtils storage dir, plus rootDir, plus a
 * sub-directory. getReadPath answers only for files that already exist, and getWritePath creates
 * the directory first. The load and save helpers move whole files between disk and byte arrays,
 * strings or streams. init must run before any path helper or StickerManager is used, since both
 * read these static fields.
 */
package jalrotro.component.emoji.util;

import android.content.Context;
import android.text.TextUtils;

import app.util2.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DependentUtils {
    public static final String STICKER_DIR = "sticker/";
    public static final String EXTERNAL_BMP_DIR = "external_bmp/";
    public static final String TEMP_DIR = "temp";
    private static Context context;
    private static String uid;
    private static String rootDir;

    public static Context getContext() {
        return context;
    }

    /**
     * Cuts at the last dot, e.g. "a.b.png" gives "a.b"; a name with no dot, or null or empty
     * input, comes back unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Returns null when the file is absent, which StickerManager.doesStickerExist treats as
     * missing.
     */
    public static String getReadPath(String filename, StorageType type) {
        String path = pathOf(type);
        path += filename;
        if(!new File(path).exists()) {
            return null;
        }
        return path;
    }

    public static String getUid() {
        return uid;
    }

    /**
     * Creates the directory but not the file, so a stream can open the returned path directly.
     */
    public static String getWritePath(String filename, StorageType type) {
        String path = pathOf(type);
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        path += filename;

        return path;
    }

    public static void init(Context context, String uid, String rootDir) {
        DependentUtils.context = context;
        DependentUtils.uid = uid;
        DependentUtils.rootDir = rootDir;
    }

    public static byte[] load(String path) {
        byte[] buffer = null;
        try
        {
            File file = new File(path);
            // The array is sized from the file length, and the loop keeps reading until that many
            // bytes have arrived.
            int size = (int)file.length();
            buffer = new byte[size];
            int offset = 0;
            FileInputStream fI = new FileInputStream(file);
            do {
                int t = fI.read(buffer, offset, size);
                offset += t;
                size -= t;
            } while (size != 0);
            fI.close();
        }
        catch (IOException e) {
            return null;
        }

        return buffer;
    }

    public static String loadAsString(String path) {
        String content = null;
        File file = new File(path);
        if(file.exists()) {
            byte[] buffer = load(path);
            // Decodes with the platform default charset, matching save(String, String), which
            // encodes with getBytes().
            content = new String(buffer);
        }
        return content;
    }

    private static String pathOf(StorageType type) {
        // rootDir is joined with no separator, so it needs its own trailing one for the
        // sub-directory names to form a path.
        String path = UriUtils.getStorageDir(context) + rootDir;

        switch (type) {
            case Sticker:
                path += STICKER_DIR;
                break;
            case ExternalBmp:
                path += EXTERNAL_BMP_DIR;
                break;
            default:
                path += TEMP_DIR;
                break;
        }
        return path;
    }

    public static long save(String path, String text) {
        return save(text.getBytes(), path);
    }

    public static long save(byte[] data, String path) {
        // Returns -1 for an empty path, a path with no parent, or an IO failure; otherwise it
        // returns the file's size after writing.
        if (TextUtils.isEmpty(path)) {
            return -1;
        }

        File f = new File(path);
        if (f.getParentFile() == null) {
            return -1;
        }
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        try {
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(data);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        return f.length();
    }

    /**
     * Closes the given stream in every case, including success; a failed copy deletes the partial
     * file and returns -1.
     */
    public static long save(InputStream is, String path) {
        File f = new File(path);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        FileOutputStream os = null;
        try {
            f.createNewFile();
            os = new FileOutputStream(f);

            byte[] buffer = new byte[1024 * 8];
            int temp = 0;
            while ((temp = is.read(buffer)) != -1) {
                os.write(buffer, 0, temp);
            }

            return f.length();

        } catch (IOException e) {
            if(f.exists()){
                f.delete();
            }
        } finally {
            try {
                is.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    public enum StorageType {
        Sticker,
        ExternalBmp,
        Temp
    }
}
