/*
 * Binds the header row above a comment list, which shows the comment count and the current sort
 * order. Tapping the order icon or label opens the host activity's order-picker popup. The count
 * comes from the post in adapter item 0, and the order comes from this row's own CommentOrderType
 * item.
 */
package app.dynamic.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import social.databinding.CommentCountBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.CommentOrderType;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.DynamicDetailActivity;

public class CommentOrderHolder extends ItemViewHolder<CommentCountBinding> {
    public CommentCountBinding countBinding;

    public CommentOrderHolder(ListState listState, CommentCountBinding binding) {
        super(listState, binding);
        this.countBinding = binding;
        binding.getRoot().setOnClickListener(this);
        countBinding.orderIcon.setOnClickListener(this);
        countBinding.orderTypeText.setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        // Adapter item 0 must hold the post as a MessageBean; its commentNum drives both the count
        // text and the placeholders.
        int commentCount = ((MessageBean) adapter.getItems().get(0).getData()).commentNum;
        CommentOrderType orderType = (CommentOrderType) getItem(position).getData();

        // The placeholders are visible only when there are no comments.
        if (commentCount > 0) {
            countBinding.placeholderLeft.setVisibility(View.GONE);
            countBinding.placeholderRight.setVisibility(View.GONE);
        } else {
            countBinding.placeholderLeft.setVisibility(View.VISIBLE);
            countBinding.placeholderRight.setVisibility(View.VISIBLE);
        }
        countBinding.countText.setText(String.format(context.getString(R.string.chat_dynamic_detail_comment_count), commentCount));
        countBinding.orderTypeText.setText(orderType.typeName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Root taps reach super.onClick but open nothing here, and the popup opens only when the
        // context is a DynamicDetailActivity.
        if (id == R.id.order_icon || id == R.id.order_type) {
            if (context instanceof DynamicDetailActivity) {
                PopupWindow popupWindow = ((DynamicDetailActivity) context).getPopupWindow();
                int contentWidth = popupWindow.getContentView().getMeasuredWidth();
                int[] location = new int[2];
                countBinding.orderTypeText.getLocationOnScreen(location);
                // x lines up the popup's right edge with the label's right edge. A label at x 800
                // that is 100 wide, with a popup 300 wide, gives x 600 and an end at 900. y sits
                // 10 pixels below the label's bottom.
                popupWindow.showAtLocation(countBinding.orderTypeText,
                        Gravity.NO_GRAVITY, location[0] - contentWidth + countBinding.orderTypeText.getWidth(),
                        location[1] + countBinding.orderTypeText.getHeight() + 10);
            }
        }
    }
}
