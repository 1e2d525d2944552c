/*
 * Callback contract that hands a media list and a position to preview.
 */
package image.picker.listener;

import java.util.ArrayList;

import jalrotro.component.common.image.bean.Media;

public interface MediaPreviewListener {
    void onPreview(ArrayList<Media> mediaList, int position);
}
