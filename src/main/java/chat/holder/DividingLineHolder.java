/*
 * Binds a divider row by painting its top and bottom dividing lines in the unread divider colour;
 * the position is ignored, so every row looks the same.
 */
package chat.holder;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import social.databinding.OrderDividerBinding;

import jalrotro.module.social.R;

public class DividingLineHolder extends RecyclerView.ViewHolder implements ItemBinder {

    public OrderDividerBinding dividerLayoutBinding;

    public DividingLineHolder(OrderDividerBinding dividerLayoutBinding) {
        super(dividerLayoutBinding.getRoot());
        this.dividerLayoutBinding = dividerLayoutBinding;
    }

    /**
     * The colour is resolved from the root view's context on each bind rather than stored.
     */
    @Override
    public void bind(int position) {
        dividerLayoutBinding.topDivider.setDividingLineColor(ContextCompat.getColor(
                dividerLayoutBinding.getRoot().getContext(), R.color.chat_unread_dividingline_color));
        dividerLayoutBinding.bottomDivider.setDividingLineColor(ContextCompat.getColor(
                dividerLayoutBinding.getRoot().getContext(), R.color.chat_unread_dividingline_color));
    }
}
