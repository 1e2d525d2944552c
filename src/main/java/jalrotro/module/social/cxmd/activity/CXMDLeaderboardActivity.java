/*
 * Shows the event leaderboards as swipeable tabs: a ViewPager with LeaderboardPagerAdapter, and a
 * PagerSlidingTabStrip bound to that pager. The adapter makes one LeaderboardFragment per entry of
 * TYPES and titles each tab from TITLES.
 */
package jalrotro.module.social.cxmd.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;

import app.social.cxmd.fragment.LeaderboardFragment;

import jalrotro.component.common.widget.PagerSlidingTabStrip;
import jalrotro.module.social.R;

/**
 * The event leaderboards, one tab each: category 1 (男生榜) and category 2 (女生榜); the tab's
 * category is the leaderboard type its LeaderboardFragment requests.
 */
public class CXMDLeaderboardActivity extends FragmentActivity {

    /**
     * TYPES and TITLES are parallel: index i is one tab's type and title, so they must stay the
     * same length, because getCount uses TYPES.length while getPageTitle indexes TITLES.
     */
    public static final int[] TYPES = {1, 2};
    public static final String[] TITLES = {"男生榜", "女生榜"};

    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cxmd_leaderboard);
        // Dark status-bar text, and the view with id title_bar is made the bar's title view.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).titleBar(R.id.title_bar).init();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        viewPager = findViewById(R.id.view_pager);
        tabStrip = findViewById(R.id.tabs_view);
        viewPager.setAdapter(new LeaderboardPagerAdapter(getSupportFragmentManager()));
        // The strip reads the adapter's page count and titles, so the adapter has to be set first.
        tabStrip.setViewPager(viewPager);
    }

    public static class LeaderboardPagerAdapter extends FragmentStatePagerAdapter {

        public LeaderboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TYPES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may destroy pages and ask again, so each call builds a new
            // fragment for its position's type.
            return new LeaderboardFragment(TYPES[position]);
        }
    }
}
