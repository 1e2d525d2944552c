/*
 * Shows a three-tab record screen with collections, game screenshots and drafts. onCreate inflates
 * the layout, styles the status bar and title bar, wires the back button and then calls
 * setupViewPager. setupViewPager pairs the tab titles from getTabTitles with MyRecordPagerAdapter,
 * which builds each tab's fragment on demand. When the screen is destroyed, the shared draft
 * edit-mode flag is cleared.
 */
package jalrotro.module.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;

import app.logging.AppLog;
import app.role.adapter.DraftAdapter;
import mine.fragment.DraftFragment;
import mine.fragment.GameScreenshotFragment;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.widget.PagerSlidingTabStrip;
import jalrotro.module.mine.R;

@Route(path = "/mine/MyRecord")
public class MyRecordActivity extends FragmentActivity {

    /**
     * Assigned in onCreate before setupViewPager runs, which needs it non-null; it is also handed
     * to the draft tab's fragment.
     */
    public ViewPager viewPager;

    public PagerSlidingTabStrip pagerSlidingTabStrip;

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);

        // The first ImmersionBar call sets dark status-bar icons and keyboard handling; the second
        // pads the title bar so it sits below the status bar.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
        ImmersionBar.with(this).titleBar(R.id.rl_titlebar).init();

        View titleBarBackBtn = findViewById(R.id.iv_titlebar_back_btn);
        titleBarBackBtn.setOnClickListener(v -> onBackClicked(v));

        pagerSlidingTabStrip = findViewById(R.id.tabs_view);
        viewPager = findViewById(R.id.view_pager);

        // Must come after both findViewById calls, because setupViewPager reads viewPager and
        // pagerSlidingTabStrip.
        setupViewPager();
    }

    /**
     * Order must match the positions in getItem (0 collection, 1 screenshots, 2 drafts), since
     * getPageTitle indexes this list directly.
     */
    public final List<String> getTabTitles() {

        int tabCount = 3;

        List<String> tabTitles = new ArrayList<>(tabCount);
        tabTitles.add(getString(R.string.mine_collect));
        tabTitles.add(getString(R.string.mine_game_screenshot));
        tabTitles.add(getString(R.string.mine_settings_draft));

        return tabTitles;
    }

    public final void setupViewPager() {

        viewPager.setBackgroundColor(Color.WHITE);
        MyRecordPagerAdapter pagerAdapter =
                new MyRecordPagerAdapter(getSupportFragmentManager(), getTabTitles());

        viewPager.setAdapter(pagerAdapter);
        // The tab strip is attached only after the adapter is set, so it can read the page count
        // and titles from it.
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        // editMode is accessed through the class, so it is a static flag; without this reset it
        // would stay set after the screen closes.
        super.onDestroy();
        // Leave draft edit mode when the screen is closed
        DraftAdapter.editMode = false;
    }

    /**
     * Declared as an inner class so getItem can pass the activity's viewPager to DraftFragment.
     */
    public class MyRecordPagerAdapter extends FragmentStatePagerAdapter {

        public final List<String> titles;

        public MyRecordPagerAdapter(FragmentManager fm, List<String> titles) {

            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 3 to match the three titles; getPageTitle would throw if the title list
            // were shorter.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {

            // The adapter calls this only when a page has no fragment yet, so the log shows when
            // each tab is first created.
            AppLog.logDebugScoped("MyRecordActivity", "createFragment position = " + position);
            if (position == 0) {
                // The collection tab comes from another module through its ARouter route path and
                // is cast to Fragment.
                return (Fragment) ARouter
                        .getInstance()
                        .build("/social/dynamicmh/MyCollectionFragment")
                        .navigation();
            } else if (position == 1) {
                return new GameScreenshotFragment();
            } else if (position == 2) {
                return new DraftFragment(viewPager);
            }

            return null;
        }
    }
}
