/*
 * ViewPager adapter over copies of the given view and title lists, with page i paired with title
 * i. Each page's key object is the view itself, added to the container on instantiate and removed
 * on destroy.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitledViewPagerAdapter extends PagerAdapter {
    public final List<View> views = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TitledViewPagerAdapter(List<View> views, List<String> titles) {
        // The elements are copied into new lists, so later changes to the caller's lists do not
        // reach the pager.
        this.views.addAll(views);
        this.titles.addAll(titles);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (views.size() > 0) {
            // Every page reports POSITION_NONE whenever pages exist, so notifyDataSetChanged
            // rebuilds all pages instead of keeping them.
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as views, or this index is out of range.
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
