/*
 * Shows the options of a vote as a clickable list and keeps track of which ones the user has
 * picked. setOptions wraps each VoteOptionBean in an OptionItem with a selected flag. A click on a
 * row first repaints its background from the flag's current value, then calls selectOption to flip
 * the flag, and getSelectedOptions later collects the flagged beans. If the adapter was built as
 * not votable, a click opens the post detail page instead of selecting. The choices at positions 0
 * and 1 are also kept in firstSelected and secondSelected, so a later setOptions call restores
 * them.
 */
package social.vote.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.VoteBean;
import jalrotro.component.common.bean.VoteOptionBean;
import jalrotro.module.social.R;

public class VoteOptionAdapter extends RecyclerView.Adapter<VoteOptionAdapter.OptionHolder> {

    /**
     * Decides, on every click, whether the row toggles its selection or opens the detail page.
     */
    public final boolean canVote;

    public VoteOptionAdapter(VoteBean vote, boolean isVotable) {
        super();
        this.vote = vote;
        this.canVote = isVotable;
    }

    public VoteBean vote;

    /**
     * Builds a new item list instead of editing the old one. Position 0 takes firstSelected,
     * position 1 takes secondSelected and every later position starts unselected. For example,
     * with firstSelected true and three options, the flags become true, false, false. It must run
     * before the list is bound, because getItemCount reads options.size().
     */
    public void setOptions(List<VoteOptionBean> options) {
        int length = options.size();
        this.options = new ArrayList<>(options.size());
        // 前两个选项沿用之前记录的选中状态
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                this.options.add(new OptionItem(options.get(i), firstSelected));
            } else if (i == 1) {
                this.options.add(new OptionItem(options.get(i), secondSelected));
            } else {
                this.options.add(new OptionItem(options.get(i), false));
            }
        }

    }

    public List<OptionItem> options;

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_option_item, parent, false);
        return new OptionHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        holder.bind(options.get(position));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Both flags start false and change only in selectOption, which copies the flag of whichever
     * item sits at index 0 or 1.
     */
    public boolean firstSelected;
    public boolean secondSelected;

    /**
     * Toggles the item. In single-choice votes (type 1), selecting an item clears every other
     * flag, while deselecting leaves the others alone. For example, with A selected, clicking B
     * makes B true and A false. indexOf compares by equals, which OptionItem does not override, so
     * the item is found by identity.
     */
    public void selectOption(OptionItem item) {
        item.selected = !item.selected;
        // 单选投票：选中后取消其他选项
        if (vote.getType() == 1 && item.selected) {
            for (OptionItem option : options) {
                if (option != item) {
                    option.selected = false;
                }
            }
        }
        int index = options.indexOf(item);
        if (index == 0) {
            firstSelected = item.selected;
        } else if (index == 1) {
            secondSelected = item.selected;
        }
    }

    /**
     * After this, options is null, so setOptions must be called again before the list is bound or
     * getSelectedOptions is used.
     */
    public void clearOptions() {
        if (options != null) {
            options.clear();
            options = null;
        }
    }

    /**
     * The row view last highlighted in single-choice mode. selectOption only changes flags, so
     * this reference is what lets the next click repaint the previously highlighted row white.
     */
    public View selectedView;

    public static class OptionHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public OptionItem item;

        public OptionHolder(VoteOptionAdapter adapter, @NonNull View itemView) {
            super(itemView);
            // The background is chosen from the flag before selectOption flips it, so
            // item.selected being true here means this click deselects.
            itemView.setOnClickListener(v -> {
                if (!adapter.canVote) {
                    // 是否可点击？不可点击则进详情，看结果
                    ARouter.getInstance()
                            .build("/social/dynamicmh/DynamicDetail")
                            .withString("intentMessageId", adapter.vote.getMsgId())
                            .withInt("intentFrom", 5)
                            .navigation();
                    return;
                }

                // 刷新位置选中状态
                if (item.selected) {
                    // 取消选中
                    itemView.setBackgroundResource(R.drawable.vote_item_white_bg);
                } else {
                    // 选中
                    itemView.setBackgroundResource(R.drawable.vote_item_red_stroke_bg);
                    // 如果是单选模式，将其他选项取消选择
                    if (adapter.vote.getType() == 1) {
                        // Repaints the row that was highlighted before, then records this row as
                        // the highlighted one.
                        if (adapter.selectedView != null) {
                            adapter.selectedView.setBackgroundResource(R.drawable.vote_item_white_bg);
                        }
                        adapter.selectedView = itemView;
                    }
                }
                adapter.selectOption(item);
            });
            nameView = itemView.findViewById(R.id.name_tv);
        }

        /**
         * Stores the item that the click listener will toggle, and sets the background from the
         * flag because holders are reused for other positions.
         */
        public void bind(OptionItem item) {
            this.item = item;
            nameView.setText(item.option.content);
            if (item.selected) {
                itemView.setBackgroundResource(R.drawable.vote_item_red_stroke_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.vote_item_white_bg);
            }
        }
    }

    /**
     * Pairs one option bean with its current selection state; the flag changes in place.
     */
    public static class OptionItem {
        public boolean selected;
        public VoteOptionBean option;

        public OptionItem(VoteOptionBean optionBean, boolean selected) {
            option = optionBean;
            this.selected = selected;
        }
    }

    /**
     * Returns the selected beans in list order, or an empty list when nothing is selected.
     */
    public List<VoteOptionBean> getSelectedOptions() {
        List<VoteOptionBean> ret = new ArrayList<>();
        for (OptionItem option : options) {
            if (option.selected) {
                ret.add(option.option);
            }
        }
        return ret;
    }
}
