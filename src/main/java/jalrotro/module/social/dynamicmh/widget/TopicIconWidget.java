/*
 * A topic item view that inflates its layout on construction, with the background image hidden and
 * the topic text shown.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.databinding.TopicItemBinding;

import jalrotro.module.social.R;

public class TopicIconWidget extends ConstraintLayout {
    public TopicItemBinding binding;

    public TopicIconWidget(@NonNull Context context) {
        this(context, null);
    }

    public TopicIconWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicIconWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // Every constructor chains here, so initView runs once per instance.
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    public final void initView(@Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // Attaches the layout to this view and keeps its binding; binding is null until this runs.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_topic_icon_layout, this, true);
        binding.bgImage.setVisibility(View.GONE);
        binding.topicText.setVisibility(VISIBLE);
    }
}
