/*
 * Shows a three-tab screen for new servers: two tabs are web pages and the third is a topic
 * fragment from another module. Each web page's URL is read from KvStore under its own key, with a
 * built-in default. The adapter caches the two web fragments in activity fields, so the title-bar
 * back button can let the visible page step back through its history before the screen closes.
 * onCreate styles the bars, wires the back button and builds the pager.
 */
package jalrotro.module.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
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
import app.storage.KvStore;
import app.ui.immersion.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.widget.PagerSlidingTabStrip;
import jalrotro.module.mine.R;

@Route(path = "/mine/NewServer")
public class NewServerActivity extends FragmentActivity {
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;

    /**
     * Set by getItem for positions 0 and 1 and reused after that; onBackClicked reads them to find
     * the visible web page.
     */
    public WebViewFragment orderFragment;
    public WebViewFragment subjectFragment;

    private void onBackClicked(View v) {

        // With no pager there is no tab to inspect, so the screen closes directly.
        if (viewPager == null) {
            onBackPressed();
            return;
        }

        // Tab 0 maps to orderFragment and tab 1 to subjectFragment; tab 2 leaves the variable
        // null, so back closes the screen.
        int focusedTabIndex = viewPager.getCurrentItem();
        WebViewFragment webViewFragment = null;


        if (focusedTabIndex == 0) {
            webViewFragment = orderFragment;
        } else if (focusedTabIndex == 1) {
            webViewFragment = subjectFragment;
        }

        // Let the web page go back in its history before leaving the screen
        if (webViewFragment != null) {
            // For example, on tab 0 with earlier pages in its history, one press goes back one
            // page; once the history is empty, the next press closes the screen.
            if (webViewFragment.canGoBack()) {
                webViewFragment.goBack();
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_server);

        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
        // Pads the title bar below the status bar after the dark-font styling is applied.
        ImmersionBar.with(this).titleBar(R.id.title_bar).init();

        View titleBarBackBtn = findViewById(R.id.iv_titlebar_back_btn);
        titleBarBackBtn.setOnClickListener(v -> onBackClicked(v));

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Must run after the findViewById calls above, since setupViewPager uses both views.
        setupViewPager();
    }

    public final List<String> getTabTitles() {
        List<String> tabTitles = new ArrayList<>(3);

        tabTitles.add(getString(R.string.new_server_order));
        tabTitles.add(getString(R.string.new_server_subject));
        tabTitles.add(getString(R.string.new_server_topic));
        return tabTitles;
    }

    public final void setupViewPager() {
        viewPager.setBackgroundColor(Color.WHITE);
        NewServerPagerAdapter pagerAdapter = new NewServerPagerAdapter(getSupportFragmentManager(), getTabTitles());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Always opens on the first web tab.
        viewPager.setCurrentItem(0);
    }

    public class NewServerPagerAdapter extends FragmentStatePagerAdapter {

        public final List<String> titles;

        public NewServerPagerAdapter(FragmentManager fm, List<String> titles) {

            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the list from getTabTitles, whose order must match the positions handled in
            // getItem.
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 3 to match the three titles.
            return 3;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            AppLog.logDebugScoped("NewServerActivity", "createFragment position = " + position);
            if (position == 0) {
                // The fragment is built only once; a later call for this position returns the
                // cached instance instead of a new one.
                if (orderFragment == null)
                    orderFragment =
                            (WebViewFragment) ARouter
                                    .getInstance()
                                    .build("/web/BridgeWebViewFragment")
                                    .withString("url", KvStore.getString("xinfu_yuyue_url", "https://portal.example/m/xinfuyy/?form=zhushouapp"))
                                    .navigation();
                return orderFragment;
            } else if (position == 1) {
                // Cached in the same way as orderFragment, under its own KvStore key.
                if (subjectFragment == null)
                    subjectFragment =
                            (WebViewFragment) ARouter
                                    .getInstance()
                                    .build("/web/BridgeWebViewFragment")
                                    .withString("url", KvStore.getString("xinfu_zhuanti_url", "https://portal.example/m/2022/xinfu/?form=zhushouapp"))
                                    .navigation();
                return subjectFragment;
            }
            // Any other position, in practice 2, gets a new topic fragment on each call, and it is
            // not cached.
            return (Fragment) ARouter
                    .getInstance()
                    .build("/social/dynamicmh/NewServerTopicFragment")
                    .navigation();
        }
    }
}
