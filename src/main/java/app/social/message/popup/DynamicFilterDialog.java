/*
 * Builds the row names in the same order as the chosen category list, so a clicked position
 * indexes straight back into that list. The click listener reuses the spirit flag fixed when the
 * popup opened.
 */
package app.social.message.popup;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.DynamicFilter;
import jalrotro.component.common.bean.SpiritCategoryBean;
import jalrotro.component.common.bean.TopicBean;

/**
 * Drop-down under a feed tab's action: the spirit categories of the friend tab (filter 16) or the
 * topic categories of the topic tab. Picking one makes it the filter's current category and
 * hands its name to the listener.
 */
public class DynamicFilterDialog {

    public interface OnSelectListener {
        void onSelect(String name);
    }

    public final Context context;
    public OnSelectListener onSelectListener;

    public DynamicFilterDialog(Context context) {
        this.context = context;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void show(View anchor, DynamicFilter filter) {
        final boolean spirit = filter.getDynamicType() == DynamicFilter.DYNAMIC_FRIEND
                && filter.getCurrentFriendFilter() == DynamicFilter.FRIEND_JING_LING;
        final List<String> names = new ArrayList<>();
        if (spirit) {
            // A friend tab on another friend filter, any other tab type, or a missing list opens
            // nothing.
            if (filter.getSpiritCategoryList() == null) return;
            for (SpiritCategoryBean bean : filter.getSpiritCategoryList()) names.add(bean.categoryName);
        } else if (filter.getDynamicType() == DynamicFilter.DYNAMIC_TOPIC) {
            if (filter.getTopicCategoryList() == null) return;
            for (TopicBean bean : filter.getTopicCategoryList()) names.add(bean.topic);
        } else {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAnchorView(anchor);
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        // Modal, so a touch outside closes the popup instead of reaching the views below.
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            if (spirit) {
                filter.setCurrentSpiritCategory(filter.getSpiritCategoryList().get(position));
            } else {
                filter.setCurrentTopicCategory(filter.getTopicCategoryList().get(position));
            }
            // The filter is updated before the listener runs, so the listener already sees the new
            // current category.
            popup.dismiss();
            // The name comes from the list built at show time. With no listener, the pick only
            // changes the filter.
            if (onSelectListener != null) onSelectListener.onSelect(names.get(position));
        });
        popup.show();
    }
}
