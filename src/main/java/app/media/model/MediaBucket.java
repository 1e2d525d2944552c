/*
 * Groups Media under one source path, together with a thumbnail, an index and a display name taken
 * from that path.
 */
package app.media.model;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.image.bean.Media;

public class MediaBucket {

    public int index;

    public String thumbnailUrl;

    public String fileName;

    public String source;

    public List<Media> mediaList;

    public void addMedia(Media media) {
        if (null == mediaList) {
            mediaList = new ArrayList<>();
        }
        mediaList.add(media);
    }

    public int getIndex() {
        return index;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public List<Media> getMediaList() {
        // The list is created lazily here and in addMedia, so this getter never returns null, even
        // after setMediaList(null).
        if (null == mediaList) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    public String getFileName() {
        return fileName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSource(String source) {
        this.source = source;
        // The name is the text after the last slash: "a/b/c.jpg" gives "c.jpg". With no slash,
        // lastIndexOf is -1 and the whole source is kept. A null source throws.
        int index = this.source.lastIndexOf("/");
        //获取文件名
        this.fileName = this.source.substring(index + 1);
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
