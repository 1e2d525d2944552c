/*
 * A horizontally scrolling tab strip bound to a ViewPager. setViewPager registers an internal page
 * listener, builds one tab view per adapter page inside a horizontal LinearLayout and selects the
 * first tab. As the pager scrolls, the listener records the page position and fractional offset,
 * scrolls the strip toward the active tab and invalidates, so onDraw paints an indicator blended
 * between the current and next tab. Selecting a tab restyles its title and, when the adapter
 * implements TabViewProvider, calls the adapter's hooks. Callbacks are forwarded to an optional
 * outer page listener and tab-click listener, and the selected position survives state save and
 * restore.
 */
package jalrotro.component.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util2.ScreenUtil;

import jalrotro.component.common.R;

/**
 * 继承自HorizontalScrollView, 为ViewPager添加标签标题栏
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Implemented by the pager's adapter to supply custom tab views; setViewPager detects it with
     * instanceof. Views it creates must still contain a TextView with id psts_tab_title, which
     * addTab styles without a null check.
     */
    public interface TabViewProvider {
        View createTabView(ViewGroup parent, int position);

        void onTabSelected(View tabView);

        void onTabDeselected(View tabView);
    }

    /**
     * Called before the pager switches pages, so selected reflects the item that was current at
     * click time.
     */
    public interface OnTabClickListener {
        /**
         * 处理标签点击
         *
         * @param position 标签位置
         * @param selected 点击的是否为当前选中的标签
         */
        void onTabClick(int position, boolean selected);
    }

    /**
     * Keeps currentPosition and selectionOffset in step with the pager, since onDraw and
     * scrollToTab read them, then forwards each callback to pageChangeListener.
     */
    public class PageScrollListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            selectionOffset = positionOffset;
            // The pixel offset is that fraction of the current tab's width: positionOffset 0.4
            // over a 200px tab gives 80, which scrollToTab adds to that tab's left edge.
            int offset = pageCount > 0 ? (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()) : 0;
            scrollToTab(position, offset);
            // Redraw so the indicator follows the fractional offset.
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // updateSelection restyles every tab and scrolls to the new tab with zero offset.
            updateSelection(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Carries only the selected tab index, written after the superclass state in the parcel.
     */
    public static class SavedState extends BaseSavedState {

        public int selectedPosition;

        public SavedState(Parcelable state) {
            super(state);
        }

        public SavedState(Parcel in) {
            super(in);
            // Read order must match writeToParcel: superclass state first, then the int.
            selectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedPosition);
        }

        /**
         * Parcelable requires this static CREATOR so the framework can rebuild SavedState from a
         * parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    public final PageScrollListener internalPageListener = new PageScrollListener();

    /**
     * Child index equals page position; every lookup by position relies on this.
     */
    public final LinearLayout tabsContainer;
    public ViewPager viewPager;
    /**
     * Set from adapter.getCount() when tabs are populated; bounds the selection loop and
     * interpolation, and 0 suppresses drawing.
     */
    public int pageCount;

    /**
     * Page index at the left of the current scroll and, below, the fraction from 0 to 1 toward the
     * next page, as reported by onPageScrolled.
     */
    public int currentPosition = 0;
    public float selectionOffset = 0f;

    public final RectF indicatorRect = new RectF();
    public final Paint indicatorPaint;

    public final int indicatorColor;
    /**
     * Default 5 px, replaced by the height attribute when set; 0 disables the indicator.
     */
    public int indicatorHeight = 5;
    /**
     * When positive, the indicator is this many pixels wide and centred on the tab; otherwise it
     * spans the tab.
     */
    public final int indicatorWidth;
    public final boolean indicatorUsesShader;
    public final int shaderColor1;
    public final int shaderColor2;
    public final int indicatorRadius;
    public final int indicatorTopOffset;

    /**
     * Last value passed to scrollTo, used to skip repeated scrolls to the same x.
     */
    public int lastScrollX = 0;

    public final int containerPadding;
    public final int tabTextSize;
    /**
     * Falls back to tabTextSize when the selected-size attribute is unset.
     */
    public int selectedTabTextSize;

    public final ColorStateList tabTextColor;

    public final int tabBackgroundRes;
    public final int tabPaddingLR;
    public final int tabPaddingTB;

    public final LinearLayout.LayoutParams tabLayoutParams;

    /**
     * True when the adapter implements TabViewProvider; decides whether the adapter is cast and
     * called.
     */
    public boolean usesTabAdapter = false;

    public ViewPager.OnPageChangeListener pageChangeListener;
    public PagerSlidingTabStrip.OnTabClickListener tabClickListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Fill-viewport stretches the tab container to at least the strip's width; a ViewGroup
        // skips onDraw by default, and onDraw is where the indicator is painted.
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorWidth, 0);
        indicatorUsesShader = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIndicatorShader, false);
        shaderColor1 = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorShaderColor1, 0);
        shaderColor2 = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorShaderColor2, 0);
        indicatorRadius = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorRectRadius, 0);
        indicatorTopOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorTopOffset, 0);

        boolean centerTab = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTabCenter, false);
        int tabItemMargin = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabItemMargin, 0);

        containerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsContainerPadding, 0);

        // Attribute pixels are converted back with ScreenUtil.pxToDp because
        // TextView.setTextSize(float) takes sp; 0 when the attribute is absent.
        tabTextSize = ScreenUtil.pxToDp(a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabTextSize, 0));
        selectedTabTextSize = ScreenUtil.pxToDp(a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabSelectedTextSize, 0));
        if (selectedTabTextSize == 0) {
            selectedTabTextSize = tabTextSize;
        }

        tabTextColor = a.getColorStateList(R.styleable.PagerSlidingTabStrip_pstsTabTextColor);
        tabBackgroundRes = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);

        tabPaddingLR = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLR, 0);
        tabPaddingTB = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingTB, 0);

        a.recycle();

        // centerTab gives every tab zero width and weight 1 so tabs share the width equally;
        // otherwise tabs wrap their content. The same LayoutParams object is passed to every tab
        // in addTab.
        tabLayoutParams = centerTab ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The end margin is applied only to wrap-content tabs.
        if (!centerTab && tabItemMargin > 0) {
            tabLayoutParams.setMargins(0, 0, tabItemMargin, 0);
        }
    }

    /**
     * 根据选中的位置和选中别位置的偏移百分比，计算指示器的起始和终点坐标
     *
     * @return 起始和终点坐标
     */
    private float[] getIndicatorCoordinates() {
        // default: line below current tab
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float[] coords = getTabBounds(currentTab);
        // Blending happens only while partly scrolled and only when a next tab exists; the last
        // tab has no successor.
        if (selectionOffset > 0f && currentPosition < pageCount - 1) {
            // 基于前后标签偏移距离计算
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float[] nextTabCoords = getTabBounds(nextTab);

            // Linear blend: current left 0, next left 200 and offset 0.25 give 50; the right edge
            // blends the same way.
            coords[0] = selectionOffset * nextTabCoords[0] + (1.0f - selectionOffset) * coords[0];
            coords[1] = selectionOffset * nextTabCoords[1] + (1.0f - selectionOffset) * coords[1];
        }
        return coords;
    }

    /**
     * 获取标签的边界点
     *
     * @param tab 标签view
     * @return 开始和终点坐标
     */
    public final float[] getTabBounds(View tab) {
        float left, right;
        // The centre is (left + right) / 2: a tab spanning 100 to 300 with indicatorWidth 40 gives
        // 180 to 220.
        if (indicatorWidth > 0) {
            // fixed width
            // middle between these bounds should correspond to middle of this tab
            left = tab.getLeft() / 2.0f + tab.getRight() / 2.0f - (indicatorWidth / 2.0f);
            right = tab.getRight() / 2.0f + tab.getLeft() / 2.0f + (indicatorWidth / 2.0f);
        } else {
            // full width
            left = tab.getLeft();
            right = tab.getRight();
        }
        return new float[]{left, right};
    }

    /**
     * 标签点击处理
     *
     * @param position 标签位置
     * @param view     标签view
     */
    private void onTabClicked(int position, View view) {
        // 处理外部的点击事件
        if (tabClickListener != null) {
            // selected is true when the clicked tab is already the current page, so listeners can
            // tell a repeat tap.
            tabClickListener.onTabClick(position, viewPager.getCurrentItem() == position);
        }
        // Clicking the current tab changes nothing more; otherwise the old tab is deselected now,
        // and the new one is selected when setCurrentItem triggers onPageSelected and
        // updateSelection.
        if (viewPager.getCurrentItem() != position) {
            // 取消当前标签的选中状态，再切换页面
            View tab = tabsContainer.getChildAt(viewPager.getCurrentItem());
            deselectTab(tab);
            viewPager.setCurrentItem(position);
        }
    }

    public final void addTab(final int position, CharSequence title, View tabView) {
        // Background and padding are applied only when a background resource is configured; id 0
        // means none.
        if (tabBackgroundRes > 0) {
            tabView.setBackgroundResource(tabBackgroundRes);
            tabView.setPadding(tabPaddingLR, tabPaddingTB, tabPaddingLR, tabPaddingTB);
        }

        TextView textView = tabView.findViewById(R.id.psts_tab_title);
        if (tabTextColor != null) {
            textView.setTextColor(tabTextColor);
        }
        // Every tab starts at the unselected size; selectTab enlarges the chosen one.
        textView.setTextSize(tabTextSize);
        textView.setText(title);

        tabView.setFocusable(true);
        // position is captured once per tab, so a click reports the index the tab was added at.
        tabView.setOnClickListener(v -> onTabClicked(position, v));
        tabsContainer.addView(tabView, position, tabLayoutParams);
    }

    public final void populateTabs(PagerAdapter adapter) {
        // Clearing first makes a repeat call rebuild the tabs rather than append to them.
        tabsContainer.removeAllViews();
        pageCount = adapter.getCount();
        tabsContainer.setPadding(containerPadding, 0, containerPadding, 0);

        for (int i = 0; i < pageCount; i++) {
            // Adapter views are created with this strip as parent; the default layout is inflated
            // unattached because addTab attaches it.
            View tabView = usesTabAdapter ?
                    ((TabViewProvider) adapter).createTabView(PagerSlidingTabStrip.this, i) :
                    LayoutInflater.from(getContext()).inflate(R.layout.psts_tab, PagerSlidingTabStrip.this, false);
            addTab(i, adapter.getPageTitle(i), tabView);
        }
    }

    /**
     * 根据位移偏移多少实现水平滚动
     *
     * @param position 偏移位置
     * @param offset   偏移距离
     */
    public final void scrollToTab(int position, int offset) {
        // The target starts at the tab's left edge plus the page-scroll offset.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Only the first tab at rest scrolls to its plain left edge; otherwise half the current
        // indicator span is added, e.g. left 400, offset 80 and span 120 give 540.
        if (position > 0 || offset > 0) {
            float[] indicatorCoords = getIndicatorCoordinates();
            newScrollX += (indicatorCoords[1] - indicatorCoords[0]) / 2.0f;
        }

        // Repeated callbacks landing on the same x skip scrollTo.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * 选中的标签变换
     *
     * @param tabView 标签view
     */
    public final void selectTab(View tabView) {
        // A null view is ignored.
        if (tabView != null) {
            TextView tabTitle = tabView.findViewById(R.id.psts_tab_title);
            if (tabTitle != null) {
                tabTitle.setSelected(true);
                // Simulated bold on the title's paint, turned off again in deselectTab.
                tabTitle.getPaint().setFakeBoldText(true);
                tabTitle.setTextSize(selectedTabTextSize);
            }

            // The adapter hook runs after the built-in styling, so it can override it.
            if (usesTabAdapter) {
                ((TabViewProvider) viewPager.getAdapter()).onTabSelected(tabView);
            }
        }
    }

    /**
     * 取消tabview的选择状态
     *
     * @param tabView 取消选中的标签view
     */
    public final void deselectTab(View tabView) {
        if (tabView != null) {
            TextView tabTitle = tabView.findViewById(R.id.psts_tab_title);
            if (tabTitle != null) {
                tabTitle.setSelected(false);
                tabTitle.getPaint().setFakeBoldText(false);
                tabTitle.setTextSize(tabTextSize);
            }
            if (usesTabAdapter) {
                ((TabViewProvider) viewPager.getAdapter()).onTabDeselected(tabView);
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no tabs nothing is drawn, and edit-mode previews skip the indicator.
        if (isInEditMode() || pageCount == 0) {
            return;
        }

        final int height = getHeight();

        if (indicatorHeight > 0) {
            // 绘制指示器
            float[] coords = getIndicatorCoordinates();

            indicatorRect.left = coords[0];
            indicatorRect.right = coords[1];
            // The indicator sits at the bottom, raised by indicatorTopOffset: height 48, indicator
            // 5 and offset 2 give top 41 and bottom 46.
            indicatorRect.top = height - indicatorHeight - indicatorTopOffset;
            indicatorRect.bottom = height - indicatorTopOffset;

            if (indicatorUsesShader) {
                // The gradient spans the indicator's current left and right, so it is rebuilt on
                // every draw as the indicator moves.
                indicatorPaint.setShader(new LinearGradient(indicatorRect.left, 0, indicatorRect.right, 0, shaderColor1, shaderColor2, Shader.TileMode.CLAMP));
            } else {
                indicatorPaint.setColor(indicatorColor);
            }

            // 定义了圆角属性，使用外部指定圆角，否则使用默认圆角
            float radius = indicatorRadius == 0 ? ScreenUtil.dpToPx(2.5f) : indicatorRadius;
            // The radius is indicatorRadius, or 2.5dp converted to pixels when no radius attribute
            // is set.
            canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (containerPadding > 0) {
            // Minimum width is the strip width less both paddings, e.g. 1080 − 2 × 24 = 1032; it
            // is set before super.onLayout on each layout pass.
            int minWidth = getWidth() - containerPadding * 2;
            tabsContainer.setMinimumWidth(minWidth);
            setClipToPadding(false);
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.selectedPosition;
        // Only a nonzero position needs restyling, since setViewPager leaves tab 0 selected; with
        // no tabs yet there is nothing to restyle.
        if (currentPosition != 0 && tabsContainer.getChildCount() > 0) {
            // 更新当前选中位置，取消选中第一个，选中指定位置的标签view
            deselectTab(tabsContainer.getChildAt(0));
            selectTab(tabsContainer.getChildAt(currentPosition));
        }
        // Tab text sizes may have changed, so a new layout pass is requested.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Stores currentPosition as last set by scroll callbacks or restore, not read from the
        // pager.
        savedState.selectedPosition = currentPosition;
        return savedState;
    }

    /**
     * 更新最新选中的标签view
     *
     * @param position 选中标签的位置
     */
    public final void updateSelection(int position) {
        // Walks every tab so only the tab at position is styled selected and every other tab is
        // deselected.
        for (int i = 0; i < pageCount; i++) {
            View tabView = tabsContainer.getChildAt(i);
            boolean isSelected = (i == position);
            if (isSelected) {
                selectTab(tabView);
            } else {
                deselectTab(tabView);
            }
        }
        scrollToTab(position, 0);
    }

    /**
     * 更新指定位置的标题文本
     *
     * @param position 位置
     * @param title    标题文本
     */
    public void setTabTitle(int position, String title) {
        // Positions at or past pageCount are ignored, and a null title leaves the text unchanged.
        if (position >= pageCount) {
            return;
        }
        View tabView = tabsContainer.getChildAt(position);
        TextView textView = tabView.findViewById(R.id.psts_tab_title);
        if (textView != null && title != null) {
            textView.setText(title);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabClickListener(PagerSlidingTabStrip.OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Without a pager or adapter the strip stays unbound and empty.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        viewPager = pager;

        usesTabAdapter = pager.getAdapter() instanceof TabViewProvider;
        // The listener is added rather than set, so other listeners on the pager keep working.
        pager.addOnPageChangeListener(internalPageListener);

        populateTabs(pager.getAdapter());
        // Starts with page 0 selected whatever the pager's current item is.
        updateSelection(0);
    }

}
