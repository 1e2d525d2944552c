/*
 * Caches bitmaps as raw pixel files on external storage, one file per key, named by the MD5 of the
 * key under the ExternalBmp directory. Each file holds five big-endian ints, then rowBytes times
 * height pixel bytes. The ints are the format version, bytes per row, height, width and the
 * Bitmap.Config ordinal. saveBitmap writes that layout and loadBitmap reads it back. The
 * two-argument loadBitmap adds a miss handler whose result is stored for next time. The public
 * methods are static synchronized because they share the static intBuffer and thumbBuffer.
 */
package jalrotro.component.emoji.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.util2.Md5Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BmpExternalCache {

    private static final int CACHE_VERSION = 1;
    /**
     * Pixel limit in bytes, 2 × 1024 × 1024 = 2,097,152. A 512×512 ARGB_8888 bitmap needs 2048 ×
     * 512 = 1,048,576 bytes and fits, while a 1024×1024 one needs 4 MiB and is not cached.
     */
    private static final int MAX = 2*1024*1024; // max 2M
    private static ByteBuffer intBuffer = ByteBuffer.allocate(4);
    /**
     * Pixel scratch buffer reused across calls; it is reallocated only to grow and is never
     * shrunk.
     */
    private static ByteBuffer thumbBuffer;
    /**
     * Rewinds the shared 4-byte buffer to position 0, so each putInt writes, and each getInt
     * reads, the whole backing array from its start.
     */
    private static ByteBuffer intBuffer() {
        ((Buffer) intBuffer).rewind();
        return intBuffer;
    }

    public interface MissHandler {
        public Bitmap onMiss(String key);
    }

    public static class CorruptedException extends Exception {
        private static final long serialVersionUID = -1083288218464440257L;
        public CorruptedException(String why) {
            super(why);
        }
    }
    public static synchronized Bitmap loadBitmap(String key, MissHandler missHandler) {

        Bitmap bitmap = loadBitmap(key);
        if (bitmap == null && missHandler != null) {
            bitmap = missHandler.onMiss(key);
            // The handler's bitmap is stored for later hits; saveBitmap ignores a null result, so
            // a handler that returns null is asked again on every miss.
            saveBitmap(key, bitmap);
        }
        return bitmap;
    }

    private static String pathForKey(String key) {

        String md5key = Md5Util.md5(key);
        return DependentUtils.getWritePath(md5key, DependentUtils.StorageType.ExternalBmp);
    }

    public static synchronized void saveBitmap(String key, Bitmap bitmap) {
        String path = pathForKey(key);
        if (TextUtils.isEmpty(path))
            return;
        if (bitmap == null)
            return;

        OutputStream outputStream = null;

        File file = new File(path);

        try {
            try {
                // 图像数据
                int bufferSize = bitmap.getRowBytes() * bitmap.getHeight();
                // Thrown before the file is opened, so an oversized bitmap leaves no file behind.
                if (bufferSize > MAX) {
                    throw new OutOfMemoryError("exceed max buffer size");
                }
                if (thumbBuffer == null || bufferSize > thumbBuffer.capacity()) {
                    thumbBuffer = ByteBuffer.allocate(bufferSize);
                }
                ((Buffer) thumbBuffer).clear();

                outputStream = new FileOutputStream(file);

                outputStream = new BufferedOutputStream(outputStream);

                // 版本号
                outputStream.write(intBuffer().putInt(CACHE_VERSION).array());
                // 每行字节数
                outputStream.write(intBuffer().putInt(bitmap.getRowBytes()).array());
                // 高
                outputStream.write(intBuffer().putInt(bitmap.getHeight()).array());
                // 宽
                outputStream.write(intBuffer().putInt(bitmap.getWidth()).array());
                // 格式
                outputStream.write(intBuffer().putInt(bitmap.getConfig().ordinal()).array());

                // After the clear, copyPixelsToBuffer fills from position 0, so the first
                // bufferSize bytes of the backing array are the pixels written below.
                bitmap.copyPixelsToBuffer(thumbBuffer);

                outputStream.write(thumbBuffer.array(), 0, bufferSize);

            } catch (OutOfMemoryError e) {
                // 内存不足时只关闭流，不删除文件
            } catch (Exception e) {
                // Any other failure deletes the file, so a half-written file is not read back
                // later.
                if (file != null) {
                    file.delete();
                }
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized Bitmap loadBitmap(String key) {
        String path = pathForKey(key);
        if (TextUtils.isEmpty(path))
            return null;

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        BufferedInputStream inputStream = null;

        Bitmap result = null;

        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));

            // 版本
            inputStream.read(intBuffer().array());
            // A version mismatch counts as corruption, so the file is deleted and the next miss
            // goes through the handler.
            if (intBuffer().getInt() != CACHE_VERSION) {
                throw new CorruptedException("version");
            }
            // 每行字节数
            inputStream.read(intBuffer().array());
            int rowBytes = intBuffer().getInt();
            if (rowBytes <= 0) {
                throw new CorruptedException("bytes per row");
            }
            // 高
            inputStream.read(intBuffer().array());
            int height = intBuffer().getInt();
            if (height <= 0) {
                throw new CorruptedException("height");
            }
            // 宽
            inputStream.read(intBuffer().array());
            int width = intBuffer().getInt();
            if (width <= 0) {
                throw new CorruptedException("width");
            }
            // 格式
            inputStream.read(intBuffer().array());
            int configPos = intBuffer().getInt();
            // The config is stored as an enum ordinal, so the index is checked against the current
            // Config list before it is used.
            if (configPos < 0 || configPos >= Bitmap.Config.values().length) {
                throw new CorruptedException("config");
            }

            Bitmap.Config config = Bitmap.Config.values()[configPos];

            //读入图像
            int bufferSize = rowBytes * height;
            if (bufferSize > MAX) {
                throw new OutOfMemoryError("exceed max buffer size");
            }
            if (thumbBuffer == null || bufferSize > thumbBuffer.capacity()) {
                thumbBuffer = ByteBuffer.allocate(bufferSize);
            }
            ((Buffer) thumbBuffer).clear();

            result = Bitmap.createBitmap(width, height, config);

            inputStream.read(thumbBuffer.array(), 0, bufferSize);

            result.copyPixelsFromBuffer(thumbBuffer);

        }catch (OutOfMemoryError e) {
            // 返回当前已得到的结果
        } catch (IOException e) {
            // 返回当前已得到的结果
        } catch (CorruptedException e) {
            // Only a bad header deletes the file; IO and memory errors keep it for a later
            // attempt.
            if (file != null) {
                file.delete();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

}
