/*
 * Both ways of opening check callback.canShow and then share show, which builds a PopupMenu whose
 * item ids are list indexes. The pick goes back to the callback with that index and the same list
 * that was shown.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/**
 * A pop-up list of text actions for a view: attached, it opens on a long press of the view; or it
 * opens at once near a touch point. The callback supplies the items and hears the pick.
 */
public class MenuPopup {

    public interface Callback {
        List<String> getMenuItems();

        void onItemClick(View v, int tab, int row, List<String> menu);

        boolean canShow(View v, View anchor, int position);
    }

    public final Context context;

    public MenuPopup(Context context) {
        this.context = context;
    }

    /**
     * items, when not null, replaces the callback's list.
     */
    public MenuPopup attach(View anchor, List<String> items, Callback callback) {
        // items is captured here. When it is null, the callback's list is fetched again at every
        // long press.
        anchor.setOnLongClickListener(v -> {
            if (!callback.canShow(v, anchor, 0)) {
                // Returning false leaves the long press unhandled, so the view's other long-press
                // handling still runs.
                return false;
            }
            show(anchor, 0, items, callback, Gravity.NO_GRAVITY);
            return true;
        });
        return this;
    }

    /**
     * Opens right away for the given tab; the touch point (x, y) decides whether the list opens
     * from the left or the right of the view.
     */
    public MenuPopup showAt(View anchor, int tab, float x, float y, List<String> items, Callback callback) {
        if (callback.canShow(anchor, anchor, tab)) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // x is compared in screen coordinates with the view's middle. For a view at 100 that
            // is 200 wide, the middle is at 200, so a touch at 250 opens with END and a touch at
            // 150 opens with START.
            int gravity = x > location[0] + anchor.getWidth() / 2f ? Gravity.END : Gravity.START;
            show(anchor, tab, items, callback, gravity);
        }
        return this;
    }

    private void show(View anchor, int tab, List<String> items, Callback callback, int gravity) {
        final List<String> menu = items != null ? items : callback.getMenuItems();
        // A null or empty list shows nothing, even though the long press was already reported as
        // handled.
        if (menu == null || menu.isEmpty()) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(context, anchor, gravity);
        for (int i = 0; i < menu.size(); i++) {
            // Id and order are both the index, so getItemId in the listener is the row in menu.
            popupMenu.getMenu().add(Menu.NONE, i, i, menu.get(i));
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            callback.onItemClick(anchor, tab, item.getItemId(), menu);
            return true;
        });
        popupMenu.show();
    }
}
