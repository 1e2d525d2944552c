/*
 * Fetches image bytes over HTTP, reads streams into byte arrays, decodes bytes or streams into
 * Bitmaps and masks a bitmap to a circle. downloadBytes feeds its response stream to readBytes,
 * and the resulting array can then go to decodeBytes. Failures are logged and surface as null
 * rather than as exceptions, and closeQuietly releases streams on each path.
 */
package com.kwai.sdk.combus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.kwai.sdk.combus.logging.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.Flushable;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtil2 {

	public static byte[] downloadBytes(String url) {
		HttpURLConnection connection = null;
		InputStream stream = null;
		byte[] data = null;
		try {
			URL pic_url = new URL(url);
			connection = (HttpURLConnection) pic_url.openConnection();
			// Only a 200 response is read; any other status leaves data null and logs nothing.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 从返回的输入流中获取字节数组
				stream = connection.getInputStream();
				data = readBytes(stream);
			}
		} catch (MalformedURLException e) {
			Logger2.error("BitmapUtil", e.getMessage());
		} catch (Exception e) {
			Logger2.error("BitmapUtil", e.getMessage());
		} finally {
			// Runs on success and on failure; stream is still null if the request failed before it
			// was opened, which closeQuietly tolerates.
			closeQuietly(stream);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return data;
	}

	public static byte[] readBytes(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}
		ByteArrayOutputStream outputStream = null;
		byte[] data = null;
		try {
			outputStream = new ByteArrayOutputStream();
			int c;
			// Reads one byte per call; an empty stream yields a zero-length array, not null.
			while ((c = inputStream.read()) != -1) {
				outputStream.write(c);
			}
			data = outputStream.toByteArray();
		} catch (Exception e) {
			Logger2.error("BitmapUtil", e.getMessage());
			data = null;
		} finally {
			closeQuietly(outputStream);
		}
		return data;
	}

	public static Bitmap decodeBytes(byte[] data) {
		// Null or empty input returns null without calling the decoder.
		return (data == null || data.length == 0) ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			// Flushing before close pushes out any buffered writes; errors from either step are
			// swallowed.
			if (closeable instanceof Flushable) {
				try {
					((Flushable) closeable).flush();
				} catch (Exception e) {
				}
			}
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}

	public static Bitmap decodeStream(InputStream inputStream) {
		try {
			return BitmapFactory.decodeStream(inputStream);
		} finally {
			// The caller's stream is closed even when decoding throws, so it cannot be reused
			// afterwards.
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (Exception e) {
				}
		}
	}

	/**
	 * 将图片裁剪为圆形
	 */
	public static Bitmap toCircle(Bitmap bitmap) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		Bitmap backgroundBmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundBmp);
		float centerX = imageWidth / 2f;// 透明的范围中心位置
		float centerY = imageHeight / 2f;
		float radius = Math.min(centerX, centerY);// 原形的半径为透明的半径
		// The circle is drawn with the default opaque paint and serves as a mask; SRC_IN then
		// keeps source pixels only where it is opaque, leaving the corners transparent. For a
		// 200x100 bitmap the radius is 50, centred at (100, 50).
		canvas.drawCircle(centerX, centerY, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return backgroundBmp;
	}
}
