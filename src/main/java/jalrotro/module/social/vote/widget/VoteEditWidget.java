/*
 * Compact preview of the vote attached to a draft post. setVoteData stores the bean and fills the
 * bound views. The edit row later sends that same bean to VoteCreateActivity as the voteJson
 * extra, as its toString text, which the editor parses as JSON, together with its type. The delete
 * button clears the stored bean before posting the removal event.
 */
package jalrotro.module.social.vote.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.event.EventBus;
import social.databinding.VoteBaseBinding;

import jalrotro.component.common.bean.VoteBean;
import jalrotro.module.social.R;
import jalrotro.module.social.vote.activity.VoteCreateActivity;
import jalrotro.module.social.vote.event.VoteDelEvent;

/**
 * The vote attached to a post being written: title, kind, description, its first two options and
 * end time; the edit row opens the vote editor and the delete button removes it (VoteDelEvent).
 */
public class VoteEditWidget extends LinearLayout {
    public VoteBaseBinding binding;
    public VoteBean voteBean;

    public VoteEditWidget(Context context) {
        this(context, null);
    }

    public VoteEditWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_vote_edit_layout, this, true);
        binding.voteDel.setOnClickListener(v -> {
            // Clearing first makes openEditor do nothing until setVoteData runs again.
            voteBean = null;
            EventBus.post(new VoteDelEvent());
        });
        binding.voteItemEdit.setOnClickListener(this::openEditor);
    }

    private void openEditor(View view) {
        if (voteBean == null) {
            return;
        }
        Intent intent = new Intent(getContext(), VoteCreateActivity.class);
        // The view's context need not be an activity, and starting an activity from a non-activity
        // context needs this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("voteType", voteBean.getType());
        intent.putExtra("voteJson", voteBean.toString());
        getContext().startActivity(intent);
    }

    /**
     * voteBean must not be null; its fields are read without checks.
     */
    public void setVoteData(VoteBean voteBean) {
        this.voteBean = voteBean;
        binding.voteTitle.setText(voteBean.title);
        boolean multi = voteBean.getType() == VoteBean.VOTE_TYPE_CHECKBOX;
        binding.voteType.setText(multi ? R.string.vote_type_multi : R.string.vote_type_single);
        binding.voteCheckboxTip.setVisibility(multi ? VISIBLE : GONE);
        // The tip text is filled even for single choice, where it stays hidden.
        binding.voteCheckboxTip.setText(getContext().getString(R.string.vote_select_more_tip, voteBean.maxSelectedCount));
        binding.voteAnonymous.setVisibility(voteBean.isAnonymous() ? VISIBLE : GONE);
        binding.voteDesc.setText(voteBean.desc);
        // Only the first two options are previewed; a null or empty list hides both rows.
        int count = voteBean.optionList == null ? 0 : voteBean.optionList.size();
        binding.voteItemLl1.setVisibility(count > 0 ? VISIBLE : GONE);
        binding.voteItemLl2.setVisibility(count > 1 ? VISIBLE : GONE);
        if (count > 0) {
            binding.voteItemTv1.setText(voteBean.optionList.get(0).content);
        }
        if (count > 1) {
            binding.voteItemTv2.setText(voteBean.optionList.get(1).content);
        }
        binding.voteEndTime.setText(voteBean.getEndTime());
    }

    public VoteBean getVoteBean() {
        return voteBean;
    }
}
