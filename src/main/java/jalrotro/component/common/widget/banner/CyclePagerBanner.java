/*
 * Wraps a data-bound ViewPager and page indicator into a banner whose height is the screen width
 * divided by a width-to-height ratio. A handler advances the pager one page every 5 seconds while
 * the adapter holds more than one item. Selecting a page restarts that wait, a drag pauses it, and
 * detaching from the window stops it. The adapter must be set through setBannerItemAdapter before
 * setItems or startAutoPlay, since both use it without a null check. The real item index is the
 * pager index modulo the item count.
 */
package jalrotro.component.common.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import app.databinding.BannerBinding;
import app.ui.banner.BannerAdapter;
import app.util2.ScreenUtil;

import java.util.List;

import jalrotro.component.common.R;

public class CyclePagerBanner<K extends BannerAdapter, T> extends RelativeLayout {

    public K adapter;

    public BannerBinding binding;

    public int screenWidth;

    /**
     * Width over height; 1.97 unless the whRatio attribute overrides it. Example: a 1080 px wide
     * screen gives 1080 / 1.97 = 548 px of height.
     */
    public float ratio = 1.97f;

    public int bannerHeight;

    //处理自动播放
    @SuppressLint("HandlerLeak")
    public Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each message advances one page and posts the next one 5000 ms later, so playback
                // continues until stopAutoPlay removes the message.
                case 100:
                    if (binding.pager.getAdapter() != null) {
                        int currentItem = binding.pager.getCurrentItem();
                        int nextItem = currentItem + 1;
                        binding.pager.setCurrentItem(nextItem);
                        //这里是使用Handler不断发送消息实现的循环播放
                        autoPlayHandler.removeMessages(100);
                        autoPlayHandler.sendEmptyMessageDelayed(100, 5000);

                    }
                    break;
            }
        }
    };

    public void setAutoPlay(boolean isAutoPlay) {
        if (isAutoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public CyclePagerBanner(Context context) {
        this(context, null);
    }

    public CyclePagerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CyclePagerBanner);
        ratio = a.getFloat(R.styleable.CyclePagerBanner_whRatio,ratio);
        // screenWidth is still 0 during construction, so the height is always computed here from
        // the ratio read above.
        if (screenWidth == 0) {
            screenWidth = ScreenUtil.screenWidth;
            bannerHeight = (int) (screenWidth / ratio);
        }
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_cycle_pager_banner, this, true);
        setupPageListener();
    }

    /**
     * Needs the binding to be inflated; sizes the pager and wires page events to the indicator and
     * the timer.
     */
    public final void setupPageListener() {
        ((MarginLayoutParams) binding.pager.getLayoutParams()).height = bannerHeight;
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.indicator.setSelected(getRealItem());
                startAutoPlay();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the idle state restarts the timer, so dragging or settling stops it.
                setAutoPlay(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
    }

    /**
     * 开始轮播
     */
    public void startAutoPlay() {
        autoPlayHandler.removeMessages(100);
        // With zero or one item nothing is posted, so a single banner stays put.
        if (adapter.getItems() != null && adapter.getItems().size() > 1) {
            autoPlayHandler.sendEmptyMessageDelayed(100, 5000);
        }
    }

    public void stopAutoPlay() {
        autoPlayHandler.removeMessages(100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * 获取真实的ViewPager item 位置
     *
     * @return 真实位置
     */
    public int getRealItem() {
        if (adapter.getRealCount() > 1) {
            // Example: three items and pager index 7 give real item 1.
            return (binding.pager.getCurrentItem() % adapter.getItems().size());
        } else {
            return (binding.pager.getCurrentItem());
        }

    }

    public void setBannerItemAdapter(K adapter) {
        this.adapter = adapter;
        binding.pager.setAdapter(adapter);
    }

    public void setItems(List<T> bannerItems) {
        // Null or empty input hides the whole banner and stops the timer.
        if (bannerItems == null || bannerItems.isEmpty()) {
            stopAutoPlay();
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            int MAX = Integer.MAX_VALUE;
            if (bannerItems.size() > MAX) {
                bannerItems = bannerItems.subList(0, MAX);
            }
            binding.indicator.setCount(bannerItems.size());
            // The indicator resets to the first item and is hidden when there is only one item.
            binding.indicator.setSelected(0);
            if (bannerItems.size() > 1) {
                binding.indicator.setVisibility(VISIBLE);
            } else {
                binding.indicator.setVisibility(GONE);
            }
            adapter.setItems(bannerItems);
            binding.pager.setVisibility(VISIBLE);
            adapter.centerCurrentItem(binding.pager);
            startAutoPlay();
        }
    }

    /**
     * Recomputes the height from the current screen width and writes it into the pager's layout
     * params.
     */
    public void setRatio(float screenWRatio) {
        ratio = screenWRatio;
        screenWidth = ScreenUtil.screenWidth;
        bannerHeight = (int) (screenWidth / ratio);
        ((MarginLayoutParams) binding.pager.getLayoutParams()).height = bannerHeight;
        invalidate();
    }
}
