/*
 * Click listener for one share tile: it stores the tile's position, the send-dynamic index and the
 * shared icon, title and tag lists, and on click passes them all with the view to
 * ShareDialog.onShareItemClick.
 */
package social.dynamic.preview;

import android.view.View;

import java.util.List;

public final class ShareItemClickListener implements View.OnClickListener {
    public final ShareDialog dialog;
    public final int position;
    public final int specialIndex;
    public final List icons;
    public final String[] titles;
    public final String[] tags;

    public ShareItemClickListener(ShareDialog dialog, int position, int specialIndex, List icons, String[] titles, String[] tags) {
        this.dialog = dialog;
        this.position = position;
        this.specialIndex = specialIndex;
        this.icons = icons;
        this.titles = titles;
        this.tags = tags;
    }

    @Override
    public final void onClick(View view) {
        dialog.onShareItemClick(position, specialIndex, icons, titles, tags, view);
    }
}
