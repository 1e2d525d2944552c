/*
 * Binds one theme in a categorized theme list and, on tap, posts it as the selected theme and
 * closes the hosting screen. onBind stores the ThemeBean and hides the divider when the row
 * directly follows a category title row. onPostClick sends that stored bean in a SelectThemeEvent
 * tagged with the request identity of the host DynamicThemeActivity, then finishes the activity.
 */
package app.dynamic.holder;

import android.view.View;

import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import image.picker.view.ImageUrlUtil;
import app.event.EventBus;
import social.databinding.ThemeItemBaseBinding2;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.component.common.bean.dynamic.ThemeTitleBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.DynamicThemeActivity;
import jalrotro.module.social.dynamicmh.event.SelectThemeEvent;

public class ThemeItemHolder extends ItemViewHolder<ThemeItemBaseBinding2> {

    public ThemeBean themeBean;

    public ThemeItemHolder(ListState listState, ThemeItemBaseBinding2 binding) {
        super(listState, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        // 紧跟在分类标题后的条目不显示分割线
        boolean showDivider = true;
        // Position 0 has no previous row and always shows the divider; for rows [title, theme,
        // theme] the divider is gone at 1 and shown at 2.
        if (position > 0) {
            ListItem preItem = getItem(position - 1);
            if (preItem.getData() instanceof ThemeTitleBean) {
                showDivider = false;
            }
        }
        binding.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        ListItem item = getItem(position);
        themeBean  = (ThemeBean) item.getData();
        // The default topic icon is the placeholder for the avatar load.
        ImageUrlUtil.loadImage(context, themeBean.avatar, binding.avatarImage, R.drawable.topic_icon_default2);
        // The name goes into themeInfoText and the info goes into themeNameText.
        binding.themeInfoText.setText(themeBean.name);
        binding.themeNameText.setText(themeBean.info);

    }

    @Override
    public void onPostClick(View view, int position) {
        super.onPostClick(view, position);

        // The cast fails unless the host activity is a DynamicThemeActivity.
        int requestIdentity = ((DynamicThemeActivity) BaseLifeActivity.unwrapActivity(context)).getRequestIdentity();
        EventBus.post(new SelectThemeEvent(themeBean, requestIdentity));
        BaseLifeActivity.unwrapActivity(context).finish();
    }
}
