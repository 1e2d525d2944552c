/*
 * Serializable record of one picked image or video: path, uri as a string, type string, duration
 * and optional video size. Constructors taking a type string mark only "video/mp4" as video and
 * anything else, null included, as image. Factory methods build local-file, remote-url and
 * camera-placeholder entries, and endsWith checks path, uri and type string for a suffix.
 */
package jalrotro.component.common.image.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class Media implements Serializable {
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_VIDEO = 2;
    public int type;
    public String path = ""; // 视频、图片是可查看全路径的。
    public String fileType = "";
    public long duration = 0;
    /**
     * Kept as a string so the object stays Serializable; getUri parses it again on each call.
     */
    public String uriStr;
    /**
     * Set to true only by createRemoteImage.
     */
    public boolean isRemote;
    public String extra;

    // 视频宽高属性
    public int videoWidth;
    public int videoHeight;

    public Media() {
    }

    /**
     * Only an exact "video/mp4" gives TYPE_VIDEO; e.g. "video/3gpp" or null become TYPE_IMAGE.
     */
    public Media(Uri imageUri, String path, String splitStr, long duration) {
        this.path = path;
        this.uriStr = imageUri.toString();
        this.fileType = splitStr;
        this.duration = duration;

        if (splitStr != null && splitStr.equals("video/mp4")) {
            this.type = TYPE_VIDEO;
        } else {
            this.type = TYPE_IMAGE;
        }
    }

    // 带视频宽高参数的构造函数
    public Media(Uri imageUri, String path, String splitStr, long duration, int videoWidth, int videoHeight) {
        this.path = path;
        this.uriStr = imageUri.toString();
        this.fileType = splitStr;
        this.duration = duration;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        if (splitStr != null && splitStr.equals("video/mp4")) {
            this.type = TYPE_VIDEO;
        } else {
            this.type = TYPE_IMAGE;
        }
    }

    /**
     * Leaves path and fileType at their empty-string defaults.
     */
    public Media(Uri imageUri, int type) {
        this.uriStr = imageUri.toString();
        this.type = type;
    }

    public static Media createLocalImage(String imagePath) {
        Media m = new Media();
        m.type = TYPE_IMAGE;
        m.path = imagePath;
        // The uri is a file uri built from the given path.
        Uri uri = Uri.fromFile(new File(imagePath));
        m.uriStr = uri.toString();
        return m;
    }

    public static Media createRemoteImage(String imageUrl, String extra) {
        // The url serves as both uri and path, and the empty type string makes it an image.
        Media m = new Media(Uri.parse(imageUrl), imageUrl, "", 0);
        m.isRemote = true;
        m.extra = extra;
        return m;
    }

    public static Media createRemoteImage(String imageUrl) {
        return createRemoteImage(imageUrl, null);
    }

    /**
     * An image entry with an empty uri and no path.
     */
    public static Media displayForCamera() {
        return new Media(Uri.EMPTY, TYPE_IMAGE);
    }

    public boolean endsWith(String format) {
        if (!TextUtils.isEmpty(this.path) && this.path.endsWith(format)) {
            return true;
        }
        if (!TextUtils.isEmpty(this.uriStr) && this.uriStr.endsWith(format)) {
            return true;
        }
        if (!TextUtils.isEmpty(this.fileType) && this.fileType.endsWith(format)) {
            return true;
        }
        return false;
    }
    public Uri getUri() {
        return Uri.parse(uriStr);
    }

    public boolean isImage(){
        return this.type == TYPE_IMAGE;
    }

    @Override
    public String toString() {
        return "Media{" +
                "type=" + type +
                ", path='" + path + '\'' +
                ", fileType='" + fileType + '\'' +
                ", duration=" + duration +
                ", uriStr='" + uriStr + '\'' +
                ", isRemote=" + isRemote +
                ", extra='" + extra + '\'' +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                '}';
    }
}
