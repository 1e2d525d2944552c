/*
 * Binds one topic row with an icon and a #name# label, and opens the topic detail page on tap. The
 * topic field is set on each bind and read by the click handler, which sends the topic's category
 * or, when that is empty, its name.
 */
package app.dynamic.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;

import com.alibaba.android.arouter.launcher.ARouter;

import image.picker.view.ImageUrlUtil;
import social.databinding.ThemeItemBaseBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;

import jalrotro.component.common.bean.TopicBean;
import jalrotro.module.social.R;

public class TopicHolder extends ItemViewHolder<ThemeItemBaseBinding> {
    public TopicBean topic;

    public TopicHolder(ListState listState, ThemeItemBaseBinding binding) {
        super(listState, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    @CallSuper
    public void onBind(int position) {
        // Hides the divider on the last data row, which is position size-1, or size-2 when
        // load-more is enabled. For 6 items that is position 5 or 4.
        int firstVisibleItemPosition = adapter.size() - 1;
        int size = adapter.isLoadMoreEnabled() ? firstVisibleItemPosition - 1 : firstVisibleItemPosition;
        binding.divider.setVisibility(position == size ? View.GONE : View.VISIBLE);
        topic = (TopicBean) getItem(position).getData();

        // An empty icon uses the default drawable directly; a non-empty one loads with that
        // drawable as its placeholder.
        if (TextUtils.isEmpty(topic.icon)) {
            binding.avatar.setImageResource(R.drawable.topic_icon_default2);
        } else {
            ImageUrlUtil.loadImage(context, topic.icon, binding.avatar, R.drawable.topic_icon_default2);
        }
        binding.themeName.setText("#" + topic.topic + "#");
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        String intentCategory = topic.category;
        String topicName = topic.topic;
        // With an empty category and the topic "travel", the route receives "travel".
        String category = !TextUtils.isEmpty(intentCategory) ? intentCategory : topicName;
        ARouter.getInstance().build("/social/dynamicmh/TopicDetail")
                .withString("intentTopicCategory", category)
                .navigation();
    }
}
