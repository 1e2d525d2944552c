/*
 * Screen for composing a post's vote. onCreate reads the type and optional JSON from the intent,
 * then either fills the form from the parsed vote or starts with two blank options. It also wires
 * the title-bar action to onDone. onDone calls buildVote to turn the current form into a fresh
 * VoteBean, checks the title and option count, then posts the result on the event bus and closes;
 * the delete button posts a removal event instead. Option rows are plain EditTexts appended to
 * optionLayout, so buildVote reads them back by child index.
 */
package jalrotro.module.social.vote.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.event.EventBus;
import app.ui.toast.ToastUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.bean.VoteBean;
import jalrotro.component.common.bean.VoteOptionBean;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.R;
import jalrotro.module.social.vote.event.VoteDelEvent;
import jalrotro.module.social.vote.event.VoteEditEvent;

/**
 * Writes the vote of a post: title, description, two to MAX_OPTIONS options, anonymity. voteType
 * 1 allows one choice, 2 several; voteJson, when given, is the vote being edited, which can also
 * be removed. The result goes back to the post screen as VoteEditEvent or VoteDelEvent.
 */
public class VoteCreateActivity extends BaseLifeActivity {
    public static final int MAX_OPTIONS = 10;
    public static final long VOTE_DAYS = 7;
    public int voteType;
    /**
     * Vote parsed from voteJson; null for a new vote or for input that fails to parse.
     */
    public VoteBean editing;
    public LinearLayout optionLayout;
    public EditText titleInput;
    public EditText descInput;
    public CheckBox anonymousCheck;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_create_layout);
        // Without the extra the screen defaults to single choice.
        voteType = getIntent().getIntExtra("voteType", VoteBean.VOTE_TYPE_RADIO);
        String voteJson = getIntent().getStringExtra("voteJson");
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(voteType == VoteBean.VOTE_TYPE_CHECKBOX ? R.string.vote_type_multi : R.string.vote_type_single));
        titleBar.setAction(getString(R.string.vote_create_done), v -> onDone());
        optionLayout = findViewById(R.id.option_layout);
        titleInput = findViewById(R.id.title_input);
        descInput = findViewById(R.id.desc_input);
        anonymousCheck = findViewById(R.id.anonymous_check);
        findViewById(R.id.add_option_button).setOnClickListener(v -> addOption(""));
        TextView deleteButton = findViewById(R.id.delete_button);
        if (!TextUtils.isEmpty(voteJson)) {
            try {
                editing = new VoteBean(new JSONObject(voteJson));
            } catch (Exception e) {
                editing = null;
            }
        }
        // A parsed vote without an option list is also treated as new.
        if (editing != null && editing.optionList != null) {
            titleInput.setText(editing.title);
            descInput.setText(editing.desc);
            anonymousCheck.setChecked(editing.isAnonymous());
            // Options past MAX_OPTIONS are refused by addOption, each with its own toast.
            for (VoteOptionBean option : editing.optionList) {
                addOption(option.content);
            }
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(v -> {
                // Only an edited vote shows this button; it posts without reading the form.
                EventBus.post(new VoteDelEvent());
                finish();
            });
        } else {
            addOption("");
            addOption("");
            deleteButton.setVisibility(View.GONE);
        }
    }

    public final void addOption(String content) {
        // The cap counts every row, filled or blank.
        if (optionLayout.getChildCount() >= MAX_OPTIONS) {
            ToastUtil.showMessage(this, getString(R.string.vote_option_max_tip, MAX_OPTIONS));
            return;
        }
        EditText input = new EditText(this);
        // The hint number follows the row's position, so the third row added shows 3.
        input.setHint(getString(R.string.vote_option_hint, optionLayout.getChildCount() + 1));
        input.setText(content);
        optionLayout.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Options are numbered 1..n in order; empty ones are left out.
     */
    public final VoteBean buildVote() {
        VoteBean vote = new VoteBean();
        vote.title = titleInput.getText().toString().trim();
        vote.desc = descInput.getText().toString().trim();
        vote.anonymous = anonymousCheck.isChecked() ? 1 : 0;
        List<VoteOptionBean> options = new ArrayList<>();
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            String content = ((EditText) optionLayout.getChildAt(i)).getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // Example: rows "A", blank, "B" give ids 1 and 2, not 1 and 3.
                options.add(new VoteOptionBean(options.size() + 1, content, 0));
            }
        }
        vote.optionList = options;
        vote.minSelectedCount = 1;
        // Multiple choice allows up to every option but never fewer than two: three filled options
        // give 3, one gives 2. Single choice is always 1.
        vote.maxSelectedCount = voteType == VoteBean.VOTE_TYPE_CHECKBOX ? Math.max(2, options.size()) : 1;
        // The end time is recomputed on every build, seven days from now, so editing an existing
        // vote also resets its deadline.
        long end = System.currentTimeMillis() + VOTE_DAYS * 24 * 60 * 60 * 1000L;
        // Written as year through second with no separators, in the device's default time zone.
        vote.endTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(end));
        return vote;
    }

    private void onDone() {
        VoteBean vote = buildVote();
        // The title was trimmed in buildVote, so spaces alone count as empty.
        if (TextUtils.isEmpty(vote.title)) {
            ToastUtil.showMessage(this, getString(R.string.vote_title_empty_tip));
            return;
        }
        // Blank rows were already dropped, so two rows with only one filled fail here.
        if (vote.optionList.size() < 2) {
            ToastUtil.showMessage(this, getString(R.string.vote_option_less_tip));
            return;
        }
        EventBus.post(new VoteEditEvent(vote));
        finish();
    }
}
