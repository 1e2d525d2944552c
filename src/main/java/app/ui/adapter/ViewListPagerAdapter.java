/*
 * Generic ViewPager adapter over the caller's own view and title lists. Each page's view also
 * serves as its key object.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter<T extends View> extends PagerAdapter {

    public final List<T> views;
    public final List<String> titles;

    public ViewListPagerAdapter(List<T> views, List<String> titles) {
        // Both lists are kept by reference, so the caller's changes show after
        // notifyDataSetChanged.
        this.views = views;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at the position in the list, not the object passed in, so the list must
        // not shift while pages are shown.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every view position.
        return titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (object == view);
    }
}
