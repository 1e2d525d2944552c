/*
 * Offers the three comment sort orders in a dropdown list for the detail screen. The constructor
 * builds a RecyclerView whose OrderAdapter holds the list from createOrderTypes. Each row shows
 * one option and its selected state. A click moves the selection, posts a type-7 CommentEvent
 * carrying the chosen option and the activity's identity, then closes the popup. Selection lives
 * only in the isSelected flags of the CommentOrderType objects, which the adapter and its rows
 * share.
 */
package app.social.message.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import social.databinding.DividerTextBaseBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.EventBus;
import jalrotro.component.common.bean.dynamic.CommentOrderType;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.DynamicDetailActivity;
import jalrotro.module.social.dynamicmh.event.CommentEvent;

public class OrderPopup extends PopupWindow {

    public DynamicDetailActivity activity;

    public OrderPopup(DynamicDetailActivity activity) {
        super();
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated without a parent, so its size comes from the popup's wrap-content
        // width and height set below.
        View contentView = inflater.inflate(R.layout.widget_comment_order_pop_layout, null);
        RecyclerView listView = contentView.findViewById(R.id.order_list);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter receives this popup so that a row click can dismiss it.
        listView.setAdapter(new OrderAdapter(activity, createOrderTypes(), this));
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWidth(width);
        setHeight(height);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setFocusable(true);
    }

    public final List<CommentOrderType> createOrderTypes() {
        // Builds a new list on each call with the recommended order first and selected. The order
        // of the adds fixes indices 0, 1 and 2, which bindOption and setSelectedIndex depend on.
        List<CommentOrderType> orderTypes = new ArrayList<>();
        CommentOrderType recommendOrder = new CommentOrderType("推荐", true);
        CommentOrderType newestOrder = new CommentOrderType("最新", false);
        CommentOrderType likeOrder = new CommentOrderType("点赞", false);
        orderTypes.add(recommendOrder);
        orderTypes.add(newestOrder);
        orderTypes.add(likeOrder);
        return orderTypes;
    }

    /**
     * Row holder. As an inner class, it reaches the enclosing popup's activity when it builds the
     * event.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public DividerTextBaseBinding binding;
        public OrderAdapter adapter;

        public OrderViewHolder(@NonNull DividerTextBaseBinding itemBinding, OrderAdapter adapter) {
            super(itemBinding.getRoot());
            binding = itemBinding;
            this.adapter = adapter;
        }

        public static void bind(OrderViewHolder holder, int position, CommentOrderType order) {
            holder.bindOption(position, order);
        }

        public final void bindOption(final int pos, final CommentOrderType orderType) {
            // Index 2 is treated as the last row and loses its divider. This holds only while
            // createOrderTypes returns exactly three entries.
            if (pos == 2) {
                // 最后一个item，隐藏分割线
                binding.divider.setVisibility(View.GONE);
            } else {
                binding.divider.setVisibility(View.VISIBLE);
            }

            binding.titleText.setText(orderType.typeName);
            // The option's isSelected flag drives the text view's selected state, so the layout
            // can style the current choice.
            binding.titleText.setSelected(orderType.isSelected);
            // pos and orderType are captured at bind time. Since every selection change rebinds
            // all rows, the captured values stay current.
            binding.titleText.setOnClickListener(view -> onOptionClicked(pos, orderType, view));
        }

        private void onOptionClicked(int position, CommentOrderType option, View view) {
            // Flags are updated and rows refreshed before the event is posted, so the list already
            // shows the new choice.
            adapter.selectItemAt(adapter, position);

            // The option is stored in extras under CommentOrderType's simple class name, so a
            // receiver must read it with that same key.
            CommentEvent event = new CommentEvent(7);
            event.identity = activity.getIdentity();

            Map<String, Object> extras = new HashMap<>();
            extras.put(CommentOrderType.class.getSimpleName(), option);
            event.extras = extras;


            EventBus.post(event);
            // Closes through the adapter's popup reference, which is this same OrderPopup.
            adapter.getPopup().dismiss();
        }
    }


    public class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {
        public final Context context;
        public List<CommentOrderType> orderTypes;
        public final OrderPopup popup;

        public OrderAdapter(Context context, List<CommentOrderType> options, OrderPopup popup) {
            orderTypes = options;
            this.context = context;
            this.popup = popup;
        }

        public OrderPopup getPopup() {
            return popup;
        }

        @Override
        public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated against the parent without attaching, because RecyclerView adds
            // the view itself.
            DividerTextBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.holder_comment_order_layout, parent, false);
            return new OrderViewHolder(binding, this);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
            OrderViewHolder.bind(holder, position, orderTypes.get(position));
        }


        /**
         * 选中当前item项
         *
         * @param pos     被选中的位置
         */
        public static void selectItemAt(final OrderAdapter adapter, final int pos) {
            adapter.setSelectedIndex(pos);
        }

        /**
         * For an in-range position exactly one flag ends up true, and an out-of-range position
         * clears them all. Example: selecting index 1 leaves the flags false, true, false;
         * notifyDataSetChanged then rebinds every row.
         */
        public final void setSelectedIndex(int position) {
            for (int i = 0; i < orderTypes.size(); i++) {
                if (i == position) {
                    orderTypes.get(i).isSelected = true;
                } else {
                    orderTypes.get(i).isSelected = false;
                }
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return orderTypes.size();
        }
    }

}
