/*
 * Binds one theme search result and, on tap, posts it as the selected theme and closes the hosting
 * screen. onBind stores the ThemeBean and shows its avatar, or a default icon. It also highlights
 * the search keyword in the name when a keyword is set. onPostClick sends that bean in a
 * SelectThemeEvent with the request identity of the host DynamicTopicActivity, then finishes the
 * activity.
 */
package app.dynamic.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import app.dynamic.util.DynamicHelper;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import image.picker.view.ImageUrlUtil;
import app.event.EventBus;
import social.databinding.AvatarRowBinding;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.DynamicTopicActivity;
import jalrotro.module.social.dynamicmh.event.SelectThemeEvent;

public class ThemeSearchHolder extends ItemViewHolder<AvatarRowBinding> {

    public ThemeBean themeBean;

    public ThemeSearchHolder(ListState listState, AvatarRowBinding binding) {
        super(listState, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        ListItem item = getItem(position);
        themeBean = (ThemeBean) item.getData();
        // An empty avatar URL sets the default icon directly instead of starting a load.
        if (TextUtils.isEmpty(themeBean.avatar)) {
            binding.avatarImage.setImageResource(R.drawable.topic_icon_default2);
        } else {
            ImageUrlUtil.loadImage(context, themeBean.avatar, binding.avatarImage, R.drawable.topic_icon_default2);
        }
        // highlightKeyword builds an HTML string from the name, the keyword and the highlight
        // resource, and Html.fromHtml turns it into styled text; without a keyword the plain name
        // is shown.
        if (!TextUtils.isEmpty(themeBean.searchKeyWord)) {
            String text = DynamicHelper.highlightKeyword(context, themeBean.name, themeBean.searchKeyWord, R.string.topic_search_height_light);
            binding.subText.setText(Html.fromHtml(text));
        } else {
            binding.subText.setText(themeBean.name);
        }

        // The theme's info is shown in nameText.
        binding.nameText.setText(themeBean.info);


    }

    @Override
    public void onPostClick(View view, int position) {
        super.onPostClick(view, position);
        // The cast fails unless the host activity is a DynamicTopicActivity.
        int requestIdentity = ((DynamicTopicActivity) BaseLifeActivity.unwrapActivity(context)).getRequestIdentity();
        EventBus.post(new SelectThemeEvent(themeBean, requestIdentity));
        BaseLifeActivity.unwrapActivity(context).finish();
    }
}
