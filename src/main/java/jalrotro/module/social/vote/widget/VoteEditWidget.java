package jalrotro.module.social.vote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.event.EventBus;
import social.databinding.WidgetVoteEditLayoutBinding;

import jalrotro.component.common.bean.VoteBean;
import jalrotro.component.common.bean.VoteOptionBean;
import jalrotro.module.social.R;
import jalrotro.module.social.vote.event.VoteDelEvent;

/**
 * The vote attached to a post being written: its title and options, and a button that removes
 * it (VoteDelEvent).
 */
public class VoteEditWidget extends LinearLayout {
    public WidgetVoteEditLayoutBinding binding;
    public VoteBean voteBean;

    public VoteEditWidget(Context context) {
        this(context, null);
    }

    public VoteEditWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_vote_edit_layout, this, true);
        binding.deleteButton.setOnClickListener(v -> {
            voteBean = null;
            EventBus.post(new VoteDelEvent());
        });
    }

    public void setVoteData(VoteBean voteBean) {
        this.voteBean = voteBean;
        binding.titleText.setText(voteBean.title);
        StringBuilder options = new StringBuilder();
        if (voteBean.optionList != null) {
            for (VoteOptionBean option : voteBean.optionList) {
                if (options.length() > 0) {
                    options.append('\n');
                }
                options.append(option.content);
            }
        }
        binding.optionText.setText(options.toString());
    }

    public VoteBean getVoteBean() {
        return voteBean;
    }
}
