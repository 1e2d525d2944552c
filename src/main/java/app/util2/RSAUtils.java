/*
 * Encrypts byte content of any length with an RSA public key supplied as Base64 text of an
 * X.509-encoded key. The key text is decoded and turned into a PublicKey, and a PKCS#1-padded RSA
 * cipher is requested from the BC provider. The content is then encrypted in 117-byte chunks whose
 * ciphertexts are concatenated. Every failure inside the try, including a missing provider or a
 * malformed key, is logged and produces null.
 */
package app.util2;

import android.annotation.SuppressLint;

import app.logging.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 此类负责RSA的加密算法调用
 */

public class RSAUtils {

    /**
     * 公钥加密
     */
    @SuppressLint("TrulyRandom")
    public static byte[] encryptByPublicKey(byte[] content, String publicKey) {
        byte[] decode = Base64Util.decode(publicKey);
        byte[] result = null;

        try {
            // 得到公钥
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            EncodedKeySpec keySpec = new X509EncodedKeySpec(decode);
            // 公钥
            PublicKey pkey = keyFactory.generatePublic(keySpec);
            //加密数据
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, pkey);

            // Chunks start at offsets 0, 117, 234 and so on. For example, 300 bytes of content
            // produce chunks of 117, 117 and 66 bytes, each encrypted by its own doFinal call.
            int len = content.length;
            int Blocksize = 117;
            int offSet = 0;
            byte[] cache;
            int i = 0;

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // doFinal returns the cipher to its initialised state, so one instance encrypts every
            // chunk. The output is the per-chunk ciphertexts laid end to end, each as long as the
            // key modulus.
            while (len - offSet > 0) {
                if (len - offSet > Blocksize) {
                    cache = cipher.doFinal(content, offSet, Blocksize);
                } else {
                    cache = cipher.doFinal(content, offSet, len - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * 117;
            }
            // Empty content skips the loop and returns an empty array rather than null. Null
            // content throws inside the try and reaches the final catch, giving null.
            result = out.toByteArray();

            out.close();
        } catch (NoSuchAlgorithmException ex) {
            AppLog.logError("RSAUtils", ex.toString());
        } catch (NoSuchPaddingException ex) {
            AppLog.logError("RSAUtils", ex.toString());
        } catch (InvalidKeyException ex) {
            AppLog.logError("RSAUtils", ex.toString());
        } catch (IllegalBlockSizeException ex) {
            AppLog.logError("RSAUtils", ex.toString());
        } catch (BadPaddingException ex) {
            AppLog.logError("RSAUtils", ex.toString());
        } catch (InvalidKeySpecException ex) {
            AppLog.logError("RSAUtils", ex.toString());
        } catch (NoSuchProviderException ex) {
            AppLog.logError("RSAUtils", ex.toString());
        } catch (IOException ex) {
            AppLog.logError("RSAUtils", ex.toString());
        } catch (Exception ex) {
            AppLog.logError("RSAUtils", ex.toString());
        }

        return result;
    }

}
