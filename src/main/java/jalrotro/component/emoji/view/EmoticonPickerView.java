/*
 * Builds the emoji picker panel around an EmoticonView, which fills the pager and dots this view
 * inflates. show must run first: it creates or rewires the EmoticonView, then loadTabs rebuilds
 * one tab per entry of tabCategories and selects one. selectTab switches the EmoticonView between
 * emoji and sticker pages. selectedTab is kept between shows, so the panel reopens on the last tab
 * when that index still exists.
 */
package jalrotro.component.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.emoji.R;
import jalrotro.component.emoji.model.StickerCategory;
import jalrotro.component.emoji.model.StickerManager;

/**
 * 表情面板：上面是分页的表情/贴图网格和页码点，下面一排分类标签（表情、收藏的贴图、各贴图分类）和搜索按钮
 */
public class EmoticonPickerView extends LinearLayout {

    private final ViewPager emoticonPager;
    private final LinearLayout dotsLayout;
    private final LinearLayout tabsLayout;
    private final ImageView searchButton;
    /**
     * Index i matches tabsLayout's child i; null at index 0 stands for plain emoji.
     */
    private final List<StickerCategory> tabCategories = new ArrayList<>();
    private EmoticonView emoticonView;
    /**
     * Stays -1 until a tab is selected; loadTabs falls back to 0 when it is out of range.
     */
    private int selectedTab = -1;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.emoticon_picker_view, this, true);
        emoticonPager = findViewById(R.id.emoticon_pager);
        dotsLayout = findViewById(R.id.emoticon_dots);
        tabsLayout = findViewById(R.id.emoticon_tabs);
        searchButton = findViewById(R.id.emoticon_search);
    }

    /**
     * 显示面板，选中的表情或贴图交给 listener
     */
    public void show(IEmojiSelectedListener listener) {
        // Built once and kept; later calls only swap the listener on the same instance.
        if (emoticonView == null) {
            emoticonView = new EmoticonView(getContext(), listener, emoticonPager, dotsLayout);
        } else {
            emoticonView.setListener(listener);
        }
        loadTabs();
        setVisibility(VISIBLE);
    }

    /**
     * 收藏的贴图变了：正显示收藏分类时刷新
     */
    public void updateFavSticker() {
        // selectedTab > 0 skips the emoji tab. The category is compared by reference, so it
        // matches only while getFavStickers returns the object the tabs were built from.
        if (emoticonView != null && selectedTab > 0
                && tabCategories.get(selectedTab) == StickerManager.getInstance().getFavStickers()) {
            emoticonView.updateFavSticker(StickerManager.getInstance().getFavStickers().getStickers());
        }
    }

    public void setSearchEmotionClickListener(OnClickListener listener) {
        searchButton.setOnClickListener(listener);
        // A null listener hides the button instead of leaving a button that does nothing.
        searchButton.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /**
     * 分类标签被点中，子类可在此响应
     */
    public void onEmotionTabClick(int index) {
    }

    private void loadTabs() {
        tabCategories.clear();
        tabsLayout.removeAllViews();
        // 第一个标签是表情（没有分类），然后是收藏的贴图和各贴图分类
        tabCategories.add(null);
        tabCategories.add(StickerManager.getInstance().getFavStickers());
        tabCategories.addAll(StickerManager.getInstance().getCategories());
        for (int i = 0; i < tabCategories.size(); i++) {
            StickerCategory category = tabCategories.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // 12dp in pixels, for example 36px at density 3.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            if (category == null) {
                tab.setText(R.string.emoticon_tab_emoji);
            } else if (category == StickerManager.getInstance().getFavStickers()) {
                tab.setText(R.string.emoticon_tab_favorite);
            } else {
                tab.setText(category.getTitle());
            }
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            tabsLayout.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Keeps the previous tab when the rebuilt list still has that index, otherwise picks the
        // emoji tab; a previous 5 with only 4 tabs gives 0.
        selectTab(selectedTab >= 0 && selectedTab < tabCategories.size() ? selectedTab : 0);
    }

    private void selectTab(int index) {
        selectedTab = index;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == index);
            tabsLayout.getChildAt(i).setBackgroundResource(i == index ? R.drawable.emoticon_tab_selected : 0);
        }
        // Needs emoticonView, which show creates before it calls loadTabs.
        StickerCategory category = tabCategories.get(index);
        if (category == null) {
            emoticonView.showEmojis();
        } else {
            emoticonView.showStickers(category);
        }
        // Also runs for the selection loadTabs makes, not only for user clicks.
        onEmotionTabClick(index);
    }
}
