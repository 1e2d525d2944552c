/*
 * Shows a popup list of playback speeds and reports the tapped label to a listener. Each
 * showSpeedPopup call builds a new one-column RecyclerView, swaps it in as the popup's only
 * content, marks the row equal to the current speed as selected, and posts the actual display to
 * the anchor's queue. showPopup then places the window at absolute screen coordinates, using fixed
 * screen-relative offsets in the dark theme and a spot right below the anchor otherwise. A tap
 * hands the label to the listener and dismisses the popup.
 */
package app.playerui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SimpleBaseBinding;
import app.ui.adapter.RecyclerListAdapter;
import app.ui.adapter.RecyclerViewHolder;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import jalrotro.module.video.R;

public class SpeedPopupWindow extends PopupWindow {


    /**
     * Focusable and outside-touchable with a transparent background drawable, the window closes on
     * a tap outside or the back key without drawing a background of its own.
     */
    public SpeedPopupWindow(Context context) {
        super(context);
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.popup_window_selector, null, true);
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.PopupWindowAnimStyle);
    }

    private void doShowPopup(View anchor, View root, boolean isDarkTheme) {
        showPopup(anchor, root, isDarkTheme);
    }

    /**
     * Posting delays showing until the anchor's message queue runs, after pending layout, so the
     * anchor's on-screen location and height are set when the position is computed.
     */
    public final void postShowPopup(View anchor, View root, boolean isDarkTheme) {
        anchor.post(() -> doShowPopup(anchor, root, isDarkTheme));
    }

    public final Context context;
    public OnSpeedSelectedListener listener;
    public final SimpleBaseBinding binding;

    public void setListener(OnSpeedSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The dark theme flag from postShowPopup arrives here as subtitleTheme.
     */
    public final void showPopup(View anchor, View contentView, boolean subtitleTheme) {

        int padding = ScreenUtil.dpToPx(16);
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural size before it is
        // laid out; the measured width or height is needed for the offsets below.
        contentView.measure(0, 0);

        if (subtitleTheme) {

            // With NO_GRAVITY the coordinates are absolute: y is screenWidth minus 20dp minus the
            // content height, and x is screenHeight minus 16dp.
            int popupHeight = ScreenUtil.screenWidth - ScreenUtil.dpToPx(20) - contentView.getMeasuredHeight();
            int x = ScreenUtil.screenHeight - padding;

            showAtLocation(
                anchor,
                Gravity.NO_GRAVITY,
                x,
                popupHeight
            );
        } else {
            int popUpWidth = contentView.getMeasuredWidth();
            // x puts the popup's right edge 15dp from the screen's right edge; for example a
            // 1080px screen, a 300px wide list and 15dp at 45px give x = 735, and y is the
            // anchor's bottom edge.
            int popupWidth = ScreenUtil.screenWidth - popUpWidth - ScreenUtil.dpToPx(15);
            int[] localtion = new int[2];
            anchor.getLocationOnScreen(localtion);
            showAtLocation(
                anchor,
                Gravity.NO_GRAVITY,
                popupWidth,
                localtion[1] + anchor.getHeight()
            );
        }
    }

    public void showSpeedPopup(View anchor, String currentSpeed, boolean isDarkTheme) {
        // A call while the popup is visible is ignored, so the list is never rebuilt under an open
        // window.
        if (isShowing()) {
            return;
        }

        // 0.5x , 1x(默认) , 1.5x ,2x
        List<String> speeds = new ArrayList<>();
        // These labels are shown, compared with currentSpeed, and passed to the listener as is, so
        // currentSpeed must match a label exactly, such as "1x(默认)" rather than "1x", for a row to
        // be marked selected.
        speeds.add("0.5x");
        speeds.add("1x(默认)");
        speeds.add("1.5x");
        speeds.add("2x");

        // The list is inflated with the root as parent only for layout params; removing the old
        // views before adding it keeps repeated calls from stacking lists.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.cc_speed_popup_window_recycle, (ViewGroup) binding.getRoot(), false);
        if (isDarkTheme) {
            recyclerView.setBackgroundResource(R.drawable.shape_cc_speed_popup_dark_bg);
        }

        ((ViewGroup) binding.getRoot()).removeAllViews();

        ((ViewGroup) binding.getRoot()).addView(recyclerView);

        RecyclerListAdapter<String> adapter = new RecyclerListAdapter<String>(context, R.layout.cc_speed_item, null) {



            @Override
            public void bindItem(RecyclerViewHolder vh, String item, int position) {
                TextView textView = (TextView) vh.findView(R.id.text);
                textView.setText(item);
                // The dark theme hides every divider; the light theme shows them between rows and
                // leaves the last one INVISIBLE, so its space is kept but no line is drawn.
                if (isDarkTheme) {
                    textView.setTextColor(context.getResources().getColorStateList(R.color.cc_speed_item_text_color_dark_selector));
                    vh.findView(R.id.divider).setVisibility(View.GONE);
                } else {
                    if (position == speeds.size() - 1) {
                        vh.findView(R.id.divider).setVisibility(View.INVISIBLE);
                    } else {
                        vh.findView(R.id.divider).setVisibility(View.VISIBLE);
                    }
                }
                // currentSpeed must not be null, since equals is called on it for every row.
                textView.setSelected(currentSpeed.equals(item));

                vh.itemView.setOnClickListener(v -> selectSpeed(item, v));
            }

            private void selectSpeed(String item, View v) {
                if (listener != null) {
                    listener.onSpeedSelected(item);
                }
                // dismiss runs whether or not a listener is set, so a tap always closes the popup.
                dismiss();
            }
        };
        RecyclerView rcpop = recyclerView;
        // A GridLayoutManager with span count 1 lays the four labels out as a single vertical
        // column.
        rcpop.setLayoutManager(new GridLayoutManager(context, 1));
        rcpop.setAdapter(adapter);
        adapter.setItems(speeds);

        postShowPopup(anchor, binding.getRoot(), isDarkTheme);
    }

    public interface OnSpeedSelectedListener {
        void onSpeedSelected(String speed);
    }
}
