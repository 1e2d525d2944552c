/*
 * Shows one row that displays either a prompt or the chosen topic name next to a clear icon.
 * Tapping the row opens DynamicTopicActivity to pick a topic. The caller then passes the choice
 * back through setTopic, which stores it and shows the icon. Clearing puts the prompt back and
 * posts a SelectThemeEvent with a null topic so subscribers drop their selection.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.event.EventBus;

import social.databinding.SimpleRowBinding;

import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.DynamicTopicActivity;
import jalrotro.module.social.dynamicmh.event.SelectThemeEvent;

public class DynamicTopicSelectWidget extends FrameLayout implements View.OnClickListener {
    public SimpleRowBinding binding;

    /**
     * Prompt text shown whenever no topic is selected; it is loaded once in initView.
     */
    public String tipText;

    /**
     * Currently selected topic name, or null when nothing is chosen; resetView sets it back to
     * null.
     */
    public String topic;


    public DynamicTopicSelectWidget(@NonNull Context context) {
        this(context, null);
    }

    public DynamicTopicSelectWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicTopicSelectWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_dynamic_topic_select_layout, this,
                true);
        // The prompt must be loaded before resetView runs, because resetView writes it into the
        // label.
        tipText = getContext().getString(R.string.dynamic_topic_select_tip);
        resetView();
        bindListeners();
    }

    public final void bindListeners() {
        binding.rootLayout.setOnClickListener(this);
        binding.iconView.setOnClickListener(this);
    }

    public final void resetView() {
        topic = null;
        binding.labelText.setText(tipText);
        binding.iconView.setVisibility(GONE);
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.root) {
            Intent intent = new Intent(getContext(), DynamicTopicActivity.class);
            intent.putExtra("intentRequestIdentity", -1);
            getContext().startActivity(intent);
        } else if (id == R.id.select_clear) {
            resetView();
            // Posted after the reset, so the row already shows the prompt by the time the event
            // goes out.
            EventBus.post(new SelectThemeEvent(null, -1));
        }
    }

    /**
     * Called from outside once a topic is picked; unlike resetView it shows the clear icon so the
     * user can undo the choice.
     */
    public void setTopic(String topicName) {
        topic = topicName;
        binding.labelText.setText(topicName);
        binding.iconView.setVisibility(VISIBLE);
    }
}
