/*
 * Pairs a source with a url, a name and a position that stays -1 until it is assigned.
 */
package app.media.model;

public class UploadItem {

    public String url;

    public String source;

    public String name;

    public int position = -1;

    public UploadItem(String source) {
        this.source = source;
    }
}
