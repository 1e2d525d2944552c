/*
 * Shows a row of up to two recent themes and, on tap, posts the chosen theme and closes the
 * hosting screen. onBind stores the ThemeRecentlyBean. onPostClick reads it and works out which
 * text view was tapped. It then posts a SelectThemeEvent through EventBus, tagged with the request
 * identity of the host DynamicTopicActivity, and finishes that activity. The cast in onPostClick
 * fails unless the host is a DynamicTopicActivity.
 */
package app.dynamic.holder;

import android.view.View;

import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.event.EventBus;
import social.databinding.ThemeSwitchBinding;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.component.common.bean.dynamic.ThemeRecentlyBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.DynamicTopicActivity;
import jalrotro.module.social.dynamicmh.event.SelectThemeEvent;

public class RecentThemeHolder extends ItemViewHolder<ThemeSwitchBinding> {

    public ThemeRecentlyBean recentlyBean;

    public RecentThemeHolder(ListState listState, ThemeSwitchBinding binding) {
        super(listState, binding);
        // The root and both theme texts share this holder as their listener, so every tap arrives
        // at onPostClick.
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        ListItem item = getItem(position);
        recentlyBean= (ThemeRecentlyBean) item.getData();
        // A null left theme leaves the left text and its listener as they were; unlike the right
        // side, it is never hidden.
        if (recentlyBean.recentlyLeft != null) {
            // The format string takes the theme name as its only argument.
            String name=String.format(context.getString(R.string.dynamic_theme_title_append_without_jump),recentlyBean.recentlyLeft.name);
            binding.themeLeftText.setText(name);
            binding.themeLeftText.setOnClickListener(this);
        }
        if (recentlyBean.recentlyRight != null) {
            String name=String.format(context.getString(R.string.dynamic_theme_title_append_without_jump),recentlyBean.recentlyRight.name);
            binding.themeRightText.setText(name);
            binding.themeRightText.setVisibility(View.VISIBLE);
            binding.themeRightText.setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE keeps the right slot's space in the layout.
            binding.themeRightText.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onPostClick(View view, int position) {
        super.onPostClick(view, position);


        int requestIdentity = ((DynamicTopicActivity) BaseLifeActivity.unwrapActivity(context)).getRequestIdentity();

        // Defaults to the left theme, so a tap on the root, which matches neither id, selects the
        // left one.
        ThemeBean bean = recentlyBean.recentlyLeft;
        int id = view.getId();
        // Matches only on the left and right theme text views.
        if (id == binding.themeLeftText.getId()) {
            bean = recentlyBean.recentlyLeft;
        } else if (id == binding.themeRightText.getId()) {
            bean = recentlyBean.recentlyRight;
        }
        EventBus.post(new SelectThemeEvent(bean, requestIdentity));

        // The host screen closes after every selection, once the event has been posted.
        BaseLifeActivity.unwrapActivity(context).finish();
    }
}
