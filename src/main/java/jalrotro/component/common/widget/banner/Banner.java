/*
 * Shows up to six banner items in a ViewPager that loops by padding the page list with a copy of
 * the last item in front and a copy of the first item at the end. setBannerData picks one of three
 * modes from the item count: a placeholder page for none, a single static page, or the looping
 * pages with timed auto-scroll. A weakly held handler calls scrollToNext after each interval, and
 * every page selection reschedules it. When a scroll settles on a padding page, the pager jumps
 * silently to the real page it copies. The pager's scroller is swapped by reflection, slow for
 * auto-scroll and quick after each settle.
 */
package jalrotro.component.common.widget.banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import image.picker.view.ImageUrlUtil;
import app.util2.ScreenUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jalrotro.component.common.R;
import jalrotro.component.common.bean.BannerItem;

public class Banner extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Mode values set by setBannerData from the item count: none, exactly one, or two or more.
     */
    private static final int DISPLAY_MODE_EMPTY = 0;
    private static final int DISPLAY_MODE_SINGLE = 1;
    private static final int DISPLAY_MODE_MULTI = 2;

    public BannerBottomView bottomView;

    public List<View> views;

    public ViewPager viewPager;

    /**
     * Installed into the pager by reflection: quickScroller after each settle, slowScroller before
     * each automatic advance.
     */
    public SpeedScroller quickScroller;
    public SpeedScroller slowScroller;

    /**
     * In seconds; scheduleAutoScroll multiplies it by 1000.
     */
    public int autoScrollInterval = 5;

    public boolean autoScrollEnabled = true;

    /**
     * Holds the banner weakly so a queued message does not keep the view reachable; a message that
     * arrives after the banner is collected is dropped.
     */
    public static class AutoScrollHandler extends Handler {
        public final int messageWhat = 0;
        public WeakReference<Banner> bannerRef;

        public AutoScrollHandler(Banner banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == messageWhat) {
                Banner banner = bannerRef.get();
                if (banner != null) {
                    banner.scrollToNext();
                }
            }
        }
    }

    public AutoScrollHandler autoScrollHandler;

    /**
     * A move shorter than this many pixels between down and up counts as a tap in
     * onInterceptTouchEvent.
     */
    public int touchSlop;

    public float touchDownX;

    /**
     * The shown items, at most six, copied in setBannerData; in multi mode pager pages 1..n map to
     * indices 0..n-1.
     */
    public List<BannerItem> items;

    public int displayMode = DISPLAY_MODE_EMPTY;

    /**
     * Read before initView only in the attribute constructor, so with the one-argument constructor
     * the placeholder gets no background.
     */
    public int defaultImageRes = 0;

    public int imageHeight;

    public Banner(Context context) {
        super(context);
        imageHeight = getResources().getDimensionPixelSize(R.dimen.banner_image_height);
        initView();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageHeight = getResources().getDimensionPixelSize(R.dimen.banner_image_height);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Banner, 0, 0);
        defaultImageRes = attributes.getResourceId(R.styleable.Banner_banner_default_image, R.drawable.default_img_720_220);
        imageHeight = attributes.getDimensionPixelSize(R.styleable.Banner_banner_image_height,
                getResources().getDimensionPixelSize(R.dimen.banner_image_height));
        attributes.recycle();

        initView();
    }

    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layoutView = inflater.inflate(R.layout.widget_banner_layout, this);

        // 轮播图底部的标题和页码
        bottomView = (BannerBottomView) layoutView.findViewById(R.id.banner_bottom_view);

        viewPager = (ViewPager) layoutView.findViewById(R.id.image_view_pager);
        // With at most eight pages, a limit of six keeps nearly all of them attached instead of
        // destroyed and re-instantiated.
        viewPager.setOffscreenPageLimit(6);
        quickScroller = new SpeedScroller(getContext(),
                new AccelerateInterpolator());
        quickScroller.setDuration(300);

        slowScroller = new SpeedScroller(getContext(),
                new AccelerateInterpolator());
        slowScroller.setDuration(600);

        autoScrollHandler = new AutoScrollHandler(this);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Starts with one placeholder page so the pager has an adapter before any data arrives.
        views = new ArrayList<>();
        ImageView placeView = new ImageView(getContext());
        placeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (defaultImageRes > 0) {
            placeView.setBackgroundResource(defaultImageRes);
        }
        views.add(placeView);
        viewPager.setAdapter(new BannerPagerAdapter(views));
    }

    /**
     * Builds n+2 pages: index 0 copies the last item and index n+1 copies the first. Example with
     * items a, b, c: the pages are c, a, b, c, a, and the pager starts at index 1 (a). The list
     * must not be empty.
     */
    public final void populateLoopPages(List<BannerItem> items) {
        views.clear();
        for (int i = 0; i < items.size() + 2; i++) {
            ImageView imageView = new ImageView(getContext());
            if (i == 0 || i == items.size() + 1) {
                if (i == 0) {
                    loadItemImage(imageView, items.get(items.size() - 1));
                } else {
                    loadItemImage(imageView, items.get(0));
                }
            } else {
                loadItemImage(imageView, items.get(i - 1));
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(false);
            views.add(imageView);
        }
        // A new adapter is needed because the adapter copies the view list, so the clear above
        // does not reach the old one.
        viewPager.setAdapter(new BannerPagerAdapter(views));
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(1);
        bottomView.setTotalPage(items.size());
        bottomView.setCurPage(1);
    }

    public final void populateSinglePage(List<BannerItem> items) {
        views.clear();
        // In empty mode there is no item to load, so only a placeholder with the default image is
        // shown and the total reads 0.
        if (displayMode == DISPLAY_MODE_SINGLE) {
            ImageView imageView = new ImageView(getContext());
            loadItemImage(imageView, items.get(0));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(false);
            views.add(imageView);
            bottomView.setTitle(items.get(0).title);
        } else {
            ImageView imageView = new ImageView(getContext());
            if (defaultImageRes > 0) {
                imageView.setBackgroundResource(defaultImageRes);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(false);
            views.add(imageView);
        }
        viewPager.setAdapter(new BannerPagerAdapter(views));
        bottomView.setTotalPage(items.size());
        bottomView.setCurPage(1);
    }

    /**
     * Advances one page; from the trailing padding page it goes to page 1. Example with three
     * items (five pages): from index 3 it moves to 4, the copy of the first item, and the settle
     * handler then jumps to 1.
     */
    public void scrollToNext() {
        if (viewPager == null) {
            return;
        }

        int currentIndex = viewPager.getCurrentItem();
        int nextIndex = 0;
        if (currentIndex == views.size() - 1) {
            nextIndex = 1;
        } else {
            nextIndex = currentIndex + 1;
        }

        // Puts the 600 ms scroller into ViewPager's private scroller field before the animated
        // move; if the field cannot be set, the error is printed and the pager keeps its current
        // scroller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Field mScroller;
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(viewPager, slowScroller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewPager.setCurrentItem(nextIndex);
    }

    /**
     * Clears any pending advance first so at most one is queued; with the default interval of 5
     * the delay is 5000 ms.
     */
    public void scheduleAutoScroll() {
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(autoScrollHandler.messageWhat, autoScrollInterval * 1000);
    }

    /**
     * Uses the item's own image id when positive and the banner default otherwise, both as the
     * loading placeholder and when there is no URL.
     */
    public final void loadItemImage(ImageView itemView, BannerItem item) {
        int defaultImg = item.imgId > 0 ? item.imgId : defaultImageRes;
        if (item.imgUrl != null) {
            // The item keeps its own URL; only the page loads the thumbnail.
            String thumbnailUrl = ImageUrlUtil.ThumbnailUrls.buildDefaultThumbnailUrl(getContext(), item.imgUrl, ScreenUtil.screenWidth, imageHeight);
            ImageUrlUtil.loadImage(getContext(), thumbnailUrl, itemView, defaultImg);
        } else {
            itemView.setImageResource(defaultImg);
        }
    }

    public class BannerPagerAdapter extends PagerAdapter {

        /**
         * A private copy of the pages; the same view objects are reused, and destroyItem only
         * detaches them from the container.
         */
        public List<View> views = new ArrayList<>();

        public BannerPagerAdapter(List<View> views) {
            for (View view : views) {
                this.views.add(view);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Passes the pager index straight through: indexes 1..n equal page numbers, and setCurPage
     * shows 1 for anything outside 1..totalPage.
     */
    public final void updateIndicator(int selectedPosition) {
        if (displayMode != DISPLAY_MODE_MULTI) {
            return;
        }
        bottomView.setCurPage(selectedPosition);
    }

    /**
     * Maps the pager index back to an item the same way populateLoopPages laid them out: index 0
     * gives the last item, n+1 the first, others index-1. Returns null in empty mode.
     */
    public BannerItem getCurrentItem() {
        if (displayMode == DISPLAY_MODE_SINGLE) {
            return items.get(0);
        } else if (displayMode == DISPLAY_MODE_EMPTY) {
            return null;
        }
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex == 0) {
            return items.get(items.size() - 1);
        } else if (currentIndex == items.size() + 1) {
            return items.get(0);
        } else {
            return items.get(currentIndex - 1);
        }
    }

    /**
     * Records the down position, and on up treats a move shorter than the touch slop as a click on
     * the banner itself; it returns the parent's result, so the pager still receives the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                float distance = Math.abs(event.getRawX() - touchDownX);
                if (distance < touchSlop) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public class SpeedScroller extends Scroller {
        public int duration = 1500;

        public SpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int time) {
            duration = time;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once a scroll settles on a padding page, the pager jumps without
        // animation to the real page it mirrors, which keeps the loop seamless.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager == null) {
                return;
            }
            int currentIndex = viewPager.getCurrentItem();
            int nextIndex = 0;

            if (currentIndex == 0) {
                // Index 0 copies the last item, which sits at size-2; index size-1 copies the
                // first, which sits at 1. With five pages, 0 becomes 3 and 4 becomes 1.
                nextIndex = views.size() - 2;
            } else if (currentIndex == views.size() - 1) {
                nextIndex = 1;
            } else {
                nextIndex = currentIndex;
            }
            // Passing false moves without animation so the swap is not visible.
            viewPager.setCurrentItem(nextIndex, false);

            // Restores the 300 ms scroller after settling, so manual swipes use the quick timing
            // until scrollToNext swaps in the slow one again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
                    mScrollerField.setAccessible(true);
                    mScrollerField.set(viewPager, quickScroller);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Padding pages 0 and n+1 fall outside the range, so the title stays unchanged until the
        // settle jump selects the real page.
        int realIndex = position - 1;
        if (realIndex >= 0 && realIndex < items.size()) {
            BannerItem item = items.get(realIndex);
            if (item != null) {
                bottomView.setTitle(item.title);
            }
        }
        updateIndicator(position);

        // Rescheduling on every selection makes the next advance come one full interval after the
        // latest page change, whether that came from a swipe or the timer.
        if (autoScrollEnabled) {
            scheduleAutoScroll();
        }
    }

    /**
     * The timer runs only in multi mode; otherwise any pending advance is removed even when
     * enabled is true.
     */
    public void setAutoScroll(boolean enabled) {
        autoScrollEnabled = enabled;
        if (enabled && displayMode == DISPLAY_MODE_MULTI) {
            scheduleAutoScroll();
        } else {
            autoScrollHandler.removeMessages(0);
        }
    }

    public void setBannerData(List<BannerItem> items) {
        setBannerData(items, false);
    }

    /**
     * Null input is ignored. Sorting reorders the caller's list in place before the first six
     * entries are copied; for example, eight items give six pages plus two padding pages.
     */
    public void setBannerData(List<BannerItem> items, boolean needSort) {
        if (items == null) {
            return;
        }
        if (needSort) {
            Collections.sort(items, new BannerItem.PriorityComparator());
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        int maxNum = 6;
        int count = 0;
        for (BannerItem item : items) {
            this.items.add(item);
            count++;
            if (count == maxNum) {
                break;
            }
        }
        if (this.items.size() == 0) {
            displayMode = DISPLAY_MODE_EMPTY;
        } else if (this.items.size() == 1) {
            displayMode = DISPLAY_MODE_SINGLE;
        } else {
            displayMode = DISPLAY_MODE_MULTI;
        }

        if (displayMode == DISPLAY_MODE_MULTI) {
            populateLoopPages(this.items);
            setAutoScroll(true);
        } else {
            populateSinglePage(this.items);
            setAutoScroll(false);
        }
    }
}
