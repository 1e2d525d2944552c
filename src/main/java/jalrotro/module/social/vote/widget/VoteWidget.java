/*
 * Displays a post's vote and, in mode 2, submits the reader's choices. bindVote fills the header
 * and puts one of two adapters on the shared list. It shows results when the reader already voted
 * or the end time has passed, selectable options otherwise. onVoteClick reads the selection from
 * the options adapter and checks it against the vote's limits. It then sends it through VoteModel
 * with the IO transformer, and on success updates the bean and calls bindVote again.
 */
package jalrotro.module.social.vote.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.rx.SchedulerTransformers;
import app.ui.toast.ToastUtil;
import social.databinding.WidgetVoteLayoutBinding;
import social.vote.adapter.VoteOptionAdapter;
import social.vote.adapter.VoteResultAdapter;
import social.vote.model.VoteModel;

import java.util.List;

import jalrotro.component.common.bean.VoteBean;
import jalrotro.component.common.bean.VoteOptionBean;
import jalrotro.module.social.R;

/**
 * The vote of a post. Mode 2 (post detail) lets the reader vote; mode 1 (feed) opens the detail on
 * a tap. A vote already cast or closed shows its results.
 */
public class VoteWidget extends LinearLayout {
    public WidgetVoteLayoutBinding binding;
    public VoteBean vote;
    /**
     * Mode passed to bindVote; only 2 makes options selectable and shows the vote button.
     */
    public int mode;
    /**
     * Set only by showOptions; onVoteClick reads it, and the button is visible only on that path
     * with mode 2.
     */
    public VoteOptionAdapter optionAdapter;

    public VoteWidget(Context context) {
        this(context, null);
    }

    public VoteWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_vote_layout, this, true);
        binding.optionList.setLayoutManager(new LinearLayoutManager(context));
        binding.voteButton.setOnClickListener(this::onVoteClick);
    }

    public void bindVote(VoteBean vote, int mode) {
        this.vote = vote;
        this.mode = mode;
        setVisibility(VISIBLE);
        binding.titleText.setText(vote.title);
        String type = getContext().getString(vote.getType() == VoteBean.VOTE_TYPE_CHECKBOX
                ? R.string.vote_type_multi : R.string.vote_type_single);
        binding.infoText.setText(getContext().getString(R.string.vote_info_format, type, vote.voteUserCount, vote.getEndTime()));
        // Either condition is enough, so a closed vote shows results even to a reader who never
        // voted.
        if (vote.hasVote() || vote.isOverTime(System.currentTimeMillis())) {
            showResult();
        } else {
            showOptions();
        }
    }

    public final void showOptions() {
        // A new adapter on every bind, so selections from an earlier bind are discarded.
        optionAdapter = new VoteOptionAdapter(vote, mode == 2);
        optionAdapter.setOptions(vote.optionList);
        binding.optionList.setAdapter(optionAdapter);
        binding.voteButton.setVisibility(mode == 2 ? VISIBLE : GONE);
    }

    public final void showResult() {
        VoteResultAdapter resultAdapter = new VoteResultAdapter(vote, mode);
        resultAdapter.setOptions(vote.optionList);
        binding.optionList.setAdapter(resultAdapter);
        binding.voteButton.setVisibility(GONE);
    }

    /**
     * Sends the picked options; the count must lie within the vote's lower and upper limits.
     */
    @SuppressLint("CheckResult")
    private void onVoteClick(View view) {
        List<VoteOptionBean> selected = optionAdapter.getSelectedOptions();
        // A lower limit of zero or less is raised to 1, so at least one option is always required.
        int min = Math.max(1, vote.minSelectedCount);
        if (selected.size() < min) {
            ToastUtil.showMessage(getContext(), getContext().getString(R.string.vote_select_less_tip, min));
            return;
        }
        // An upper limit of zero or less means no upper limit. With 0 any count passes; with 3,
        // four picks are refused.
        if (vote.maxSelectedCount > 0 && selected.size() > vote.maxSelectedCount) {
            ToastUtil.showMessage(getContext(), getContext().getString(R.string.vote_select_more_tip, vote.maxSelectedCount));
            return;
        }
        // Disabled while the request runs so a second tap cannot submit twice; both callbacks
        // enable it again.
        binding.voteButton.setEnabled(false);
        VoteModel.voteWithOptions(vote.getMsgId(), selected)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> {
                    binding.voteButton.setEnabled(true);
                    if (result.isSuccess()) {
                        vote.updateVote(selected);
                        // Rebinding reruns the results-or-options choice on the updated bean.
                        bindVote(vote, mode);
                    } else {
                        ToastUtil.showMessage(getContext(), result.message);
                    }
                }, e -> {
                    binding.voteButton.setEnabled(true);
                    // Every thrown error gets this one generic toast; the server's own message is
                    // shown only for a result that is not a success.
                    ToastUtil.showMessage(getContext(), getContext().getString(R.string.dynamic_message_action_network_fail_tip));
                });
    }
}
