/*
 * Binds a category title row and sets its top margin: zero for the first row and 8 dp for every
 * other row.
 */
package app.dynamic.holder;

import android.view.ViewGroup;

import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.util2.ScreenUtil;
import social.databinding.TitleBinding2;

import jalrotro.component.common.bean.dynamic.ThemeTitleBean;

public class ThemeTitleMarginHolder extends ItemViewHolder<TitleBinding2> {
    public final TitleBinding2 titleBinding;

    public ThemeTitleMarginHolder(ListState listState, TitleBinding2 binding) {
        super(listState, binding);
        titleBinding = binding;
    }

    @Override
    public void onBind(int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBinding.root.getLayoutParams();

        // The margin is reset on every bind because a recycled view can move between position 0
        // and other positions; dpToPxCached converts the 8 dp to pixels.
        int top = position == 0 ? 0 : ScreenUtil.dpToPxCached(context, 8.0F);
        layoutParams.setMargins(0, top, 0, 0);
        ListItem item = getItem(position);
        ThemeTitleBean title = (ThemeTitleBean) item.getData();
        titleBinding.tvTitle.setText(title.category);

    }
}
