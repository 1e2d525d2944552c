/*
 * Serializable value object carrying share content: title, text, link, image and a video flag, all
 * set by the constructor.
 */
package jalrotro.component.share;

import java.io.Serializable;

/**
 * 分享bean
 */
public class ShareBean implements Serializable {
    public String title, text, link, image;

    public boolean isVideo;
    /**
     * Not set by the constructor; stays null until assigned directly.
     */
    public String videoUrl;

    public ShareBean(String title, String text, String link, String image, boolean isVideo) {
        this.title = title;
        this.text = text;
        this.link = link;
        this.image = image;
        this.isVideo = isVideo;
    }

    @Override
    public String toString() {
        return "ShareBean{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", link='" + link + '\'' +
                ", image='" + image + '\'' +
                ", isVideo=" + isVideo +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
}
