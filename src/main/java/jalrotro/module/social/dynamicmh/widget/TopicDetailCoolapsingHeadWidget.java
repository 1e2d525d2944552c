/*
 * A collapsing topic header that shows the topic's name, with a left icon that calls loadTopic and
 * a right icon that calls showNoMore on the given presenter.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import social.databinding.IconTextBinding;
import social.contract.TopicListPresenter;
import app.util2.ScreenUtil;

import jalrotro.component.common.bean.TopicBean;
import jalrotro.module.social.R;

public class TopicDetailCoolapsingHeadWidget extends LinearLayout {
    /**
     * Field initializers run after the superclass constructor, so getContext() is already set when
     * the layout is inflated here.
     */
    public final IconTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.topic_detail_coolapsing_head_layout, this, true);

    public TopicDetailCoolapsingHeadWidget(Context context) {
        this(context, null);
    }

    public TopicDetailCoolapsingHeadWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicDetailCoolapsingHeadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes the top spacer to the status bar so the header content starts below it.
        binding.view.getLayoutParams().height = ScreenUtil.getStatusBarHeight(context);
    }

    public void bindTopic(TopicBean topicBean, TopicListPresenter listPresenter){
        binding.txtText.setText(topicBean.topic);
        binding.imvIconLeft.setOnClickListener(view -> listPresenter.loadTopic());
        binding.imvIconRight.setOnClickListener(v -> listPresenter.showNoMore());

    }

}
