/*
 * Feeds a ViewPager from a list, turning any list of two or more items into an endless strip by
 * reporting Integer.MAX_VALUE pages and folding each page onto a cached view key, then onto a data
 * index. Subclasses build a view once per key in createView, and bindView fills it on every
 * instantiateItem. Because getItemPosition reports every page as changed, setItems rebinds all
 * pages. Calling centerCurrentItem afterwards starts the pager far from both ends.
 */
package app.ui.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.List;

import jalrotro.component.common.R;

public abstract class BannerAdapter<T> extends PagerAdapter {
    public List<T> items;
    public float scale;
    public boolean autoScroll = false, scrollable = false;
    public int placeholderRes = R.drawable.default_img_120;
    public int coverRes = R.drawable.banner_cover;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Keyed by folded page position and never cleared, so createView runs only once per key, even
     * across setItems calls.
     */
    public HashMap<Integer, ViewDataBinding> bindings;

    public BannerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        bindings = new HashMap<>();
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }



    @Override
    public int getCount() {
        int c = getRealCount();
        // One item gives 1 page and a null or empty list gives 0, so only lists of two or more
        // scroll endlessly.
        return c > 1 ? Integer.MAX_VALUE : c;
    }

    public final int getRealPosition(int position) {
        return isLoopable() ? position % items.size() : position;
    }

    // Small lists are counted twice while looping
    public int getRealCount() {
        // With 2 items undoubled, pages 4, 5 and 6 held around the current page would fold to keys
        // 0, 1 and 0, which would need one view twice; doubled, they fold to 0, 1 and 2.
        return items != null ? (isLoopable() ? items.size() * 2 : items.size()) : 0;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, which is
        // how new items get bound.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (getRealCount() > 1) {
            // Example: 3 items give 6 keys, so page 10 folds to key 4 and bindView gets item 4 % 3
            // = 1; with 5 items, page 12 folds to key 2 and item 2.
            position = position % getRealCount();
        }
        ViewDataBinding binding = bindings.get(position);
        if (binding == null) {
            binding = createView(container, position);
            bindings.put(position, binding);
        }
        int realPosition = getRealPosition(position);
        bindView(binding, realPosition);
        ViewGroup viewGroup = (ViewGroup) binding.getRoot().getParent();
        // A cached view may still hang in another parent, and adding a view that already has a
        // parent throws, so it is detached first; one already in this container is left where it
        // is.
        if (viewGroup != null && viewGroup != container) {
            viewGroup.removeView(binding.getRoot());
            container.addView(binding.getRoot());
        } else if (viewGroup == null) {
            container.addView(binding.getRoot());
        }
        return binding.getRoot();
    }

    public abstract ViewDataBinding createView(ViewGroup containaer, int realPosition);

    public abstract void bindView(ViewDataBinding binding, int realPosition);

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public final boolean isLoopable() {
        return items != null && items.size() > 1 && items.size() < 4;
    }

    // Starts near the middle of the virtual range, aligned to the first item
    public void centerCurrentItem(ViewPager viewPager) {
        int c = getRealCount();
        if (c > 1) {
            int currentPos = Integer.MAX_VALUE / 2;
            // With 3 items c is 6, so 1073741823 drops its remainder 3 to become 1073741820, a
            // key-0 page showing item 0.
            currentPos = currentPos - currentPos % c;
            viewPager.setCurrentItem(currentPos);
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCoverRes(int coverRes) {
        this.coverRes = coverRes;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setAutoScroll(boolean auto) {
        autoScroll = auto;
    }
}
