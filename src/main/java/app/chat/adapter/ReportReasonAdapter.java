/*
 * Lists report reasons with one row layout, showing each reason's text, a mark when the listener
 * reports it selected, and a divider on every row but the last. A tap hands the row's item to the
 * listener's select and then rebinds the whole list, so every mark is redrawn from isSelected.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ReasonChooseBaseBinding;
import app.list.view.LegacyBindingAdapter;
import app.list.view.SimpleViewHolder;
import app.chat.callback.ReasonSelectListener;

import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatReasonBean;

/**
 * 选择举报原因Adapter
 */
public class ReportReasonAdapter extends LegacyBindingAdapter<ChatReasonBean> {

    /**
     * Queried on every bind and told of every tap; both paths read it through getReasonListener.
     */
    public ReasonSelectListener reasonListener;

    public ReportReasonAdapter(Context context, ReasonSelectListener reasonListener) {
        super(context);
        this.reasonListener = reasonListener;
    }

    @Override
    public Object[][] getTypeTable() {
        return new Object[][]{
                {0, R.layout.list_item_chat_report_reason, ReasonViewHolder.class},
        };
    }

    /**
     * Inflates the same layout as the type table's only row and wraps its binding in
     * ReasonViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        ReasonChooseBaseBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.list_item_chat_report_reason,
                parent,
                false
        );
        return new ReasonViewHolder(binding);
    }

    public class ReasonViewHolder extends SimpleViewHolder<ReasonChooseBaseBinding> implements View.OnClickListener {

        /**
         * The whole row is clickable, not just the text, because the listener is set on the
         * binding's root view.
         */
        public ReasonViewHolder(final ReasonChooseBaseBinding binding) {
            super(binding);
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onBind(final int position) {
            ChatReasonBean item = ReportReasonAdapter.this.getItem(position);
            // 显示举报原因
            binding.chooseText.setText(item.reason);
            // 显示选择状态
            binding.reasonText.setVisibility(getReasonListener(ReportReasonAdapter.this).isSelected(item) ? View.VISIBLE : View.GONE);
            // 隐藏最后一个分割线
            binding.divider.setVisibility(position == ReportReasonAdapter.this.getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Reads the item at the holder's position field rather than the position passed to
            // onBind.
            ChatReasonBean item = ReportReasonAdapter.this.getItem(position);
            getReasonListener(ReportReasonAdapter.this).select(item);
            // Rebinding every row, not just the tapped one, lets rows whose selection state
            // changed through select redraw their marks too.
            ReportReasonAdapter.this.notifyDataSetChanged();
        }
    }

    public static ReasonSelectListener getReasonListener(ReportReasonAdapter adapter) {
        return adapter.reasonListener;
    }

}
