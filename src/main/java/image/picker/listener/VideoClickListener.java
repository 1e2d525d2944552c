/*
 * Callback contract invoked with the video item that was tapped.
 */
package image.picker.listener;

import jalrotro.component.common.image.bean.Media;

public interface VideoClickListener {
    void onVideoClick(Media media);
}
