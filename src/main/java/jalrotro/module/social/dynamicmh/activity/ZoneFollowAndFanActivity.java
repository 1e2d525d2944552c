/*
 * Shows three lists around one zone in a tabbed pager. The zone comes from the intentBean extra
 * or, if that is absent, from the current role. Its tpuid feeds three UserListWidget instances,
 * which all start at once rather than when first viewed. Pages and tab titles are built in the
 * same order, so a page index picks its tab.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.chat.util.GameRoleHelper;
import app.ui.adapter.ViewListPagerAdapter;
import social.databinding.PagerTabsBinding;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.UserListWidget;

/**
 * The fans, the followed roles and the followed topics of a zone (intentBean, else the current role), on three tabs;
 * intentLoadType 1 opens the followed tab.
 */
@Route(path = "/social/dynamicmh/ZoneFollowAndFan")
public class ZoneFollowAndFanActivity extends BaseBindingActivity<PagerTabsBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_zone_follow_and_fan_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameRoleBean role = (GameRoleBean) getIntent().getSerializableExtra("intentBean");
        if (role == null) {
            // Used when the extra is missing, so the title and all three lists show the current
            // role's zone.
            role = GameRoleHelper.getCurrentRoleOrEmpty();
        }
        binding.titleBar.setTitle(role.getRoleName());
        List<View> views = new ArrayList<>(3);
        views.add(new UserListWidget(this, 1, role.tpuid));
        views.add(new UserListWidget(this, 2, role.tpuid));
        views.add(new UserListWidget(this, 5, role.tpuid));
        // All three presenters start here, so every tab loads even if the user never opens it.
        for (View v : views) ((UserListWidget) v).getPresenter().start();
        List<String> titles = new ArrayList<>(3);
        titles.add(getString(R.string.dynamic_zone_fans_tab));
        titles.add(getString(R.string.dynamic_zone_follow_tab));
        titles.add(getString(R.string.dynamic_zone_topic_tab));
        binding.viewPager.setAdapter(new ViewListPagerAdapter<>(views, titles));
        binding.tabsView.setViewPager(binding.viewPager);
        // Only the value 1 opens the follow tab at index 1; any other value, including a missing
        // extra, opens the fans tab at index 0.
        binding.viewPager.setCurrentItem(getIntent().getIntExtra("intentLoadType", 0) == 1 ? 1 : 0);
    }
}
