/*
 * Callback contract that reports a media selection with its list and position.
 */
package image.picker.listener;

import java.util.ArrayList;

import jalrotro.component.common.image.bean.Media;

public interface MediaSelectListener {
    void onSelect(ArrayList<Media> selectedList, Media current, int position);
}
