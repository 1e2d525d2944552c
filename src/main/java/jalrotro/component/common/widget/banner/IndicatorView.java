/*
 * Builds a row of IndicatorItemView children, one per count, and marks one of them as selected.
 * Set the background resource and padding first, then call setCount to rebuild the children, then
 * call setSelected whenever the current position changes.
 */
package jalrotro.component.common.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import jalrotro.component.common.R;

public class IndicatorView extends LinearLayout {
    /**
     * This is the child last marked selected, and it is unmarked on the next setSelected call.
     * setCount does not reset it, so it can still refer to a child that has been removed.
     */
    public IndicatorItemView selectedItem;

    public int itemBgResource = R.drawable.indicator_item_bg;
    public int itemPadding;
    public final LayoutInflater inflater;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
        itemPadding = getResources().getDimensionPixelSize(R.dimen.indicator_item_padding);
    }

    public int getCount() {
        return getChildCount();
    }

    public void setCount(int count) {
        this.removeAllViews();

        for (int i = 0; i < count; i++) {
            // The item is inflated without attaching so that addView attaches it once. The layout
            // root must be an IndicatorItemView or the cast throws.
            IndicatorItemView item = (IndicatorItemView) inflater.inflate(R.layout.widget_indicator_item, this, false);
            item.setBackgroundResource(itemBgResource);
            // Only items after the first get left padding, so the gap falls between items and not
            // before the first one.
            if (i > 0) {
                item.setPadding(itemPadding, 0, 0, 0);
            }
            this.addView(item);
        }

        // With zero or one item the row is hidden but still takes up its space, because INVISIBLE
        // is used rather than GONE.
        if (count > 1) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * This takes effect only on the next setCount; items that already exist keep their old
     * background.
     */
    public void setIndicatorItemBgResources(int resources) {
        itemBgResource = resources;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setSelected(int index) {
        if (null != selectedItem) {
            selectedItem.setSelected(false);
        }

        // An index at or beyond the child count leaves nothing selected. The index must not be
        // negative.
        if (index < getChildCount()) {
            selectedItem = (IndicatorItemView) getChildAt(index);
            selectedItem.setSelected(true);
        }
    }
}
