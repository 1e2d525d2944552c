/*
 * Section subtitle row whose top gap depends on the list item's flag.
 */
package app.social.contact.holder;

import android.view.ViewGroup;

import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import social.databinding.TitleTextBinding;

import jalrotro.module.social.R;
import jalrotro.module.social.contact.bean.SubTitle;

public class SubTitleHolder extends ItemViewHolder<TitleTextBinding> {
    /**
     * Pixel size of divider_height_10px, resolved once per holder rather than on every bind.
     */
    public final int dividerHeight;
    public SubTitleHolder(ListState adapter, TitleTextBinding binding) {
        super(adapter, binding);
        dividerHeight = binding.getRoot().getResources().getDimensionPixelSize(R.dimen.divider_height_10px);
    }

    @Override
    public void onBind(int position) {
        ListItem listItem = getItem(position);
        SubTitle data = (SubTitle) listItem.getData();

        binding.title.setText(data.title);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();

        int flag = listItem.getFlag();

        // Flags -1 and 0 put the title flush at the top, while flags 1 and 2 add a gap of
        // dividerHeight above it. Other flags leave the existing top margin. The params object is
        // edited in place.
        switch (flag) {
            case -1:
            case 0: {
                params.topMargin = 0;
            }
            break;
            case 1:
            case 2: {
                params.topMargin = dividerHeight;
            }
            break;
        }
    }
}
