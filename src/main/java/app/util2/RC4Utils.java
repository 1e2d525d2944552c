/*
 * Wraps the JCE RC4 cipher for symmetric encryption, using the UTF-8 bytes of a text key as the
 * raw key. decryptString is the text path: Base64-decode, pass the bytes to decrypt, then read the
 * result as UTF-8. encrypt and decrypt set up the cipher identically, so bytes encrypted with a
 * key come back unchanged when decrypted with the same key. RC4 is a stream cipher, so the output
 * length always matches the input length.
 */
package app.util2;

import android.annotation.SuppressLint;

import app.logging.AppLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4的算法类
 */

public class RC4Utils {
    /**
     * 对Base64编码的密文解密，返回UTF-8字符串
     */
    public static String decryptString(String src, String key) {
        // Null ciphertext or a null key short-circuits to null before any decoding.
        if (src == null || key == null) {
            return null;
        }
        byte[] decode = Base64Util.decode(src);
        byte[] decrypt = RC4Utils.decrypt(decode, key);
        byte[] resultBytes = decrypt;

        try {
            // When decrypt fails it returns null, the String constructor then throws, and the
            // catch turns that into a null result as well.
            return new String(resultBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 对字节数据解密
     */
    public static byte[] decrypt(byte[] input, String key) {
        // Null input yields null without touching the cipher. Any listed cipher failure is logged
        // under RC4Utils and also yields null, so callers must check the result; key must not be
        // null.
        byte[] result = null;
        if (input != null) {
            try {
                Cipher cipher = Cipher.getInstance("RC4");
                // A key length the provider rejects raises InvalidKeyException, which is logged by
                // the matching catch below.
                SecretKeySpec k = new SecretKeySpec(key.getBytes("UTF-8"), "RC4");
                cipher.init(Cipher.DECRYPT_MODE, k);
                result = cipher.doFinal(input);
            } catch (NoSuchAlgorithmException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            } catch (NoSuchPaddingException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            } catch (UnsupportedEncodingException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            } catch (InvalidKeyException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            } catch (IllegalBlockSizeException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            } catch (BadPaddingException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            }
        }
        return result;
    }



    @SuppressLint("TrulyRandom")
    public static byte[] encrypt(byte[] src, String key) {
        // Mirrors decrypt in ENCRYPT_MODE: null src gives null, and any listed exception is logged
        // and gives null.
        byte[] result = null;
        if (src != null) {
            try {
                Cipher cipher = Cipher.getInstance("RC4");
                SecretKeySpec k = new SecretKeySpec(key.getBytes("UTF-8"), "RC4");
                cipher.init(Cipher.ENCRYPT_MODE, k);
                result = cipher.doFinal(src);
            } catch (NoSuchAlgorithmException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            } catch (NoSuchPaddingException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            } catch (UnsupportedEncodingException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            } catch (InvalidKeyException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            } catch (IllegalBlockSizeException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            } catch (BadPaddingException ex) {
                AppLog.logError("RC4Utils", ex.toString());
            }
        }
        return result;
    }
}
