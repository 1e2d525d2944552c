/*
 * Shows vote results as rows with option name, vote count, percentage and a bar whose width is
 * that percentage of the row width. The row width is only known after layout, so the first bind of
 * position 0 posts a measurement, stores it in width and rebinds every row. Until then width is 0
 * and every bar gets width 0. Clicking a row opens the post detail page unless mode is 2. Options
 * marked special get a red-stroked row and their own bar drawable, and other rows go back to the
 * backgrounds captured from the layout.
 */
package social.vote.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import app.logging.AppLog;
import jalrotro.component.common.bean.VoteBean;
import jalrotro.component.common.bean.VoteOptionBean;
import jalrotro.module.social.R;

public class VoteResultAdapter extends RecyclerView.Adapter<VoteResultAdapter.ResultHolder> {
    /**
     * Only the value 2 is checked, and only when a holder is created, so changing it later does
     * not affect holders that already exist.
     */
    public int mode;

    public VoteResultAdapter(VoteBean vote, int mode) {
        super();
        this.vote = vote;
        this.mode = mode;
    }

    public VoteBean vote;

    /**
     * Keeps the caller's list itself rather than a copy, so clearOptions empties that same list.
     */
    public void setOptions(List<VoteOptionBean> options) {
        this.options = options;

    }

    public List<VoteOptionBean> options;

    @NonNull
    @Override
    public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_result_item, parent, false);
        return new ResultHolder(this, view);
    }


    /**
     * Measured row width in pixels; 0 means it has not been measured yet.
     */
    public int width;

    /**
     * Rebinds all rows so that each bar is resized with the new width.
     */
    private void onItemWidthMeasured(ResultHolder holder) {
        width = holder.itemView.getWidth();
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
        // 首次绑定时测量条目宽度，用于计算进度条长度
        if (position == 0 && width == 0) {
            // The post runs after layout, when getWidth returns the real size. Because of the
            // width check, the measurement is made once unless the measured width is 0.
            holder.itemView.post(() -> {
                onItemWidthMeasured(holder);
            });
        }
        holder.bind(options.get(position));
    }

    /**
     * After this, options is null, and setOptions must be called again before the list is bound.
     */
    public void clearOptions() {
        if (options != null) {
            options.clear();
            options = null;
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class ResultHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;
        public TextView percentView;
        public LinearLayout progressBar;
        public VoteResultAdapter adapter;
        /**
         * Captured when the holder is created so that a reused row that showed a special option
         * can get back its layout backgrounds.
         */
        private final Drawable defaultItemBg;
        private final Drawable defaultBarBg;

        public ResultHolder(VoteResultAdapter adapter, @NonNull View itemView) {
            super(itemView);
            //模式为2时不跳转，其他模式点击进入动态详情
            if (adapter.mode != 2) {
                itemView.setOnClickListener(v -> {
                    ARouter.getInstance()
                            .build("/social/dynamicmh/DynamicDetail")
                            .withString("intentMessageId", adapter.vote.getMsgId())
                            .withInt("intentFrom", 5)
                            .navigation();
                });
            }
            this.adapter = adapter;
            progressBar = itemView.findViewById(R.id.progress_bar);
            nameView = itemView.findViewById(R.id.name_tv);
            percentView = itemView.findViewById(R.id.percent_tv);
            countView = itemView.findViewById(R.id.count_tv);
            defaultItemBg = itemView.getBackground();
            defaultBarBg = progressBar.getBackground();
        }

        @SuppressLint("SetTextI18n")
        public void bind(VoteOptionBean option) {
            nameView.setText(option.content);
            countView.setText(option.count + "票");
            // The result is used as a fraction: times 100 for the label and times width for the
            // bar. For example, 0.256 gives the label "25%" (the int cast drops the rest) and a
            // bar 256 pixels wide when width is 1000.
            double percent = option.getPercent(adapter.vote.getTotalCount());
            AppLog.logDebugScoped("VoteResultAdapter", "setItem,percent = " + percent);
            percentView.setText((int) (100 * percent) + "%");

            if (option.special) {
                // Tests the rendered label, so any percent whose truncated value is 100 uses the
                // full-bar drawable.
                if ("100%".equals(percentView.getText().toString())) {
                    progressBar.setBackgroundResource(R.drawable.vote_item_bg_fbeceb2);
                } else {
                    progressBar.setBackgroundResource(R.drawable.vote_item_bg_fbeceb);
                }
                itemView.setBackgroundResource(R.drawable.vote_item_red_stroke_bg);
            } else {
                // Non-special rows restore the layout's backgrounds, using the full bar at 100%.
                if ("100%".equals(percentView.getText().toString())) {
                    progressBar.setBackgroundResource(R.drawable.vote_item_gray_bg2);
                } else {
                    progressBar.setBackground(defaultBarBg);
                }
                itemView.setBackground(defaultItemBg);
            }

            // Sets the width on the bar's existing layout params object.
            ViewGroup.LayoutParams mProgressBlockLP = progressBar.getLayoutParams();
            mProgressBlockLP.width = (int) (adapter.width * percent);
        }
    }
}
