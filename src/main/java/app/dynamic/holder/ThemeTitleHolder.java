/*
 * Binds a category title row by putting the ThemeTitleBean's category into the label; it registers
 * no click listener, and labelBinding is just the binding kept under a second name.
 */
package app.dynamic.holder;

import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import social.databinding.SimpleLabelBinding;

import jalrotro.component.common.bean.dynamic.ThemeTitleBean;

public class ThemeTitleHolder extends ItemViewHolder<SimpleLabelBinding> {
    public final SimpleLabelBinding labelBinding;

    public ThemeTitleHolder(ListState listState, SimpleLabelBinding binding) {
        super(listState, binding);
        labelBinding = binding;
    }

    @Override
    public void onBind(int position) {
        ListItem item = getItem(position);
        ThemeTitleBean title = (ThemeTitleBean) item.getData();
        labelBinding.label.setText(title.category);

    }
}
