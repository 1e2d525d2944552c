/*
 * Computes MD5 digests of strings (as UTF-8) and of files (read in 8 KB chunks), returned as
 * lower-case hex. Every failure path returns "", so callers check for empty rather than catching.
 */
package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex characters; null input or a failure gives "".
 */
public class Md5Util {

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Encoding the text as UTF-8 fixes the bytes, so the same text always gives the same
            // digest whatever the platform default charset.
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5OfFile(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in chunks keeps memory flat for large files instead of loading the whole
            // file.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask turns a signed byte such as -1 into 255, so it prints "ff" with two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
