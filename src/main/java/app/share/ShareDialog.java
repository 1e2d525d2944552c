/*
 * Builds a dialog anchored at the bottom of the screen at full width, with one share item per icon
 * built from parallel icon and text arrays. Taps are reported by index to a listener that can be
 * set at any time, and a separate cancel view takes its own click listener.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.display.DisplayUtils;

import jalrotro.component.share.R;

public class ShareDialog extends Dialog {

    public OnItemClickListener listener;
    public final TextView cancelView;

    /**
     * texts needs at least as many entries as icons, since both are read with the same index; an
     * empty icons array leaves the row empty.
     */
    public ShareDialog(Context context, int theme, int[] icons, String[] texts) {
        super(context, theme);
        setContentView(R.layout.share_dialog);
        final Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        cancelView = findViewById(R.id.share_cancel);
        LinearLayout container = findViewById(R.id.container);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout.LayoutParams gap = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This 20dp left margin goes only between items, because the first item is added without
        // it and the row starts flush.
        gap.leftMargin = DisplayUtils.dpToPx(20);
        for (int i = 0, count = icons.length; i < count; i++) {
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.share_item, container, false);
            ImageView icon = item.findViewById(R.id.iv);
            TextView text = item.findViewById(R.id.tv);
            icon.setImageResource(icons[i]);
            text.setText(texts[i]);
            if (i == 0) {
                container.addView(item);
            } else {
                container.addView(item, gap);
            }
            // The lambda needs an effectively final copy of the loop index.
            final int fi = i;
            item.setOnClickListener(v -> onItemClicked(fi, v));
        }
    }

    private void onItemClicked(int index, View view) {
        // Taps made before a listener is set are dropped.
        if (listener != null) listener.onItemClick(index);
    }

    public void setCancelListener(View.OnClickListener listener) {
        // The dialog does not dismiss itself on cancel here; the given listener decides.
        cancelView.setOnClickListener(listener);
    }

    public void setItemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
