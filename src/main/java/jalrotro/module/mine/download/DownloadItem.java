/*
 * Groups the data for one download as one Serializable object: the file URL, the package and app
 * names, a notification id and an icon drawable id.
 */
package jalrotro.module.mine.download;

import java.io.Serializable;

public class DownloadItem implements Serializable {
    public String url;
    public String pkgName;
    public String appName;
    public int notificationId;
    public int iconDrawableId;


    public DownloadItem(String url, String pkgName, String appName, int notificationId, int iconDrawableId) {
        this.url = url;
        this.pkgName = pkgName;
        this.appName = appName;
        this.notificationId = notificationId;
        this.iconDrawableId = iconDrawableId;
    }
}
