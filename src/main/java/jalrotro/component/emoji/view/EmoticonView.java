/*
 * Shows a paged emoji or sticker picker in a ViewPager, with a row of dot indicators below it, and
 * reports taps to an IEmojiSelectedListener. When category is null the pager is in emoji mode, and
 * otherwise it shows that sticker category. Each mode change recomputes pageCount, refreshes the
 * adapter and goes back to page 0. The adapter builds a GridView for each page from the current
 * mode. The two click listeners turn a grid position plus the pager's current page into an emoji
 * code or a sticker item.
 */
package jalrotro.component.emoji.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util2.ScreenUtil;

import java.util.List;

import jalrotro.component.emoji.R;
import jalrotro.component.emoji.model.StickerCategory;
import jalrotro.component.emoji.model.StickerItem;
import jalrotro.component.emoji.model.StickerManager;
import jalrotro.component.emoji.util.AddStickItemHelper;
import jalrotro.component.emoji.util.EmojiUtil;

public class EmoticonView
{

    /**
     * Created with the field, so it already exists when the constructor attaches it to the pager.
     */
    private final EmoticonViewPaperAdapter pagerAdapter = new EmoticonViewPaperAdapter();
    private final ViewPager emotPager;
    /**
     * Sticker cells per page, used both to size the pager and to offset each page's
     * StickerAdapter.
     */
    public static final int STICKER_PER_PAGE = 18;
    /**
     * Emoji cells per page, used for the page count, for each page's EmojiAdapter start offset and
     * for the emoji code arithmetic in emojiListener.
     */
    public static final int EMOJI_PER_PAGE = 27;
    private final LinearLayout layoutBottom;
    /**
     * Number of pages in the current mode, and the number of indicator dots; set only by
     * showEmojiGridView and showStickerGridView.
     */
    private int pageCount;
    private final Context context;
    private IEmojiSelectedListener listener;
    /**
     * Written by both click listeners from the pager just before the index arithmetic, so it
     * always holds the page that was tapped.
     */
    private int pageCurrent;
    /**
     * Null means emoji mode; any other value is the sticker category whose pages are shown.
     */
    private StickerCategory category;

    /**
     * Reassigned by every sticker page that instantiateItem builds, so it refers to the most
     * recently built sticker grid.
     */
    private StickerPreviewHelper preview;

    // ////////////////////////////////////////////////////////////////////////////////////
    // public Adapter, Listener and functions
    // ////////////////////////////////////////////////////////////////////////////////////
    public EmoticonView(Context context, IEmojiSelectedListener listener, ViewPager pager,
            LinearLayout bottom)
    {
        // The application context is kept and used to build every grid, image view and adapter in
        // this class.
        this.context = context.getApplicationContext();
        this.listener = listener;

        this.layoutBottom = bottom;

        emotPager = pager;
        // Keeps the indicator dots in step with the page the user swipes to.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                setCurPage(position);
            }
        });

        pager.setAdapter(pagerAdapter);
        // Builds one page on each side of the visible one, so up to three grids can exist at once.
        pager.setOffscreenPageLimit(1);
        // Starts in emoji mode, because category is still null here.
        showEmojiGridView();
    }

    /**
     * Redraws the dots for page 0 and jumps there without animation; mode switches call it after
     * the page count changes.
     */
    private void resetPager()
    {
        setCurPage(0);
        emotPager.setCurrentItem(0, false);
    }

    /**
     * Rebuilds all indicator dots from scratch and marks only the dot at index cur as selected. If
     * pageCount is 0, no dots are drawn.
     */
    private void setCurPage(int cur)
    {
        layoutBottom.removeAllViews();
        ImageView imageView;
        for (int i = 0; i < pageCount; i++)
        {
            imageView = new ImageView(context);
            imageView.setId(i);
            if (i == cur)
            {
                imageView.setBackgroundResource(R.drawable.moon_page_selected);
            } else
            {
                imageView.setBackgroundResource(R.drawable.moon_page_unselected);
            }
            // The view must be added before the cast below, because LinearLayout gives it default
            // LinearLayout.LayoutParams on addView; before that getLayoutParams returns null.
            layoutBottom.addView(imageView);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
                    .getLayoutParams();
            // Each dot is a 6dp square with 5dp on both sides.
            layoutParams.width = ScreenUtil.dpToPx(6.0f);
            layoutParams.height = ScreenUtil.dpToPx(6.0f);
            layoutParams.leftMargin = ScreenUtil.dpToPx(5.0f);
            layoutParams.rightMargin = ScreenUtil.dpToPx(5.0f);
            imageView.setLayoutParams(layoutParams);
        }
    }

    private void showEmojiGridView()
    {
        // Rounds up so that a partial last page still gets a page; for example, 100 emojis at 27
        // per page give ceil(3.7) = 4 pages.
        pageCount = (int) Math.ceil(EmojiUtil.EMOJI_TOTAL_COUNT / (float) EMOJI_PER_PAGE);
        pagerAdapter.notifyDataSetChanged();
        resetPager();
    }

    private void showStickerGridView()
    {
        // An empty category still gets one page, so an empty grid is shown.
        if (category.hasStickers())
        {
            // For example, 40 stickers at 18 per page give ceil(2.2) = 3 pages, holding 18, 18 and
            // 4 stickers.
            pageCount = (int) Math.ceil(category.getStickers().size() / (float) STICKER_PER_PAGE);
        } else
        {
            pageCount = 1;
        }
        pagerAdapter.notifyDataSetChanged();
        resetPager();
    }

    /**
     * Hides only the preview attached to the last sticker grid that was built.
     */
    public void hideEmojisToast()
    {
        if (preview != null)
        {
            preview.hidePreview();
        }
    }

    /**
     * Rebuilds every page of the current mode and returns to page 0. pageCount is not recomputed
     * here.
     */
    public void notifyDataSetChanged()
    {
        pagerAdapter.notifyDataSetChanged();
        resetPager();
    }

    public void setListener(IEmojiSelectedListener listener)
    {
        this.listener = listener;
    }

    /**
     * Acts only when a sticker category is showing; in emoji mode nothing happens, and the page is
     * not reset.
     */
    public void showEmojis()
    {
        if (category != null)
        {
            category = null;
            showEmojiGridView();
        }
    }

    public void showStickers(StickerCategory category)
    {
        this.category = category;
        showStickerGridView();
    }

    /**
     * Replaces the sticker list of the shown category and rebuilds the pages. Unlike showStickers,
     * it keeps the current page, and it does not recompute pageCount or the dots.
     */
    public void updateFavSticker(List<StickerItem> stickers)
    {
        if (category != null)
        {
            category.setStickers(stickers);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // ViewPagerAdapter
    // //////////////////////////////////////////////////////////////////////////////////////
    public class EmoticonViewPaperAdapter extends PagerAdapter
    {
        private EmoticonViewPaperAdapter()
        {
        }

        @Override
        public int getCount()
        {
            // Reports at least one page, so the pager never becomes empty while pageCount is 0.
            return pageCount == 0 ? 1 : pageCount;
        }

        @Override
        public int getItemPosition(@NonNull Object object)
        {
            // Marks every existing page as stale, so notifyDataSetChanged destroys and recreates
            // all grids; this is how a mode switch replaces emoji grids with sticker grids.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object)
        {
            // Each page object is the GridView itself, which is also why isViewFromObject compares
            // by identity.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            GridView grid = new GridView(context);

            if (category == null)
            {
                grid.setOnItemClickListener(emojiListener);
                // The adapter starts at position times 27, so page 2 begins at emoji index 54.
                grid.setAdapter(new EmojiAdapter(context, position * EMOJI_PER_PAGE));
                grid.setNumColumns(7);
                grid.setHorizontalSpacing(5);
                grid.setVerticalSpacing(5);
                grid.setGravity(Gravity.CENTER);
                grid.setSelector(R.drawable.bg_emoji_selector);
                container.addView(grid);
            } else
            {
                grid.setPadding(ScreenUtil.dpToPx(14.0f), ScreenUtil.dpToPx(6.0f),
                        ScreenUtil.dpToPx(14.0f), 0);
                grid.setOnItemClickListener(stickerListener);

                // For example, page 1 starts at sticker index 18.
                int startIndex = position * STICKER_PER_PAGE;
                grid.setAdapter(new StickerAdapter(context, category, startIndex));
                grid.setNumColumns(6);
                grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                grid.setVerticalSpacing(ScreenUtil.dpToPx(8.0f));
                grid.setGravity(Gravity.CENTER);
                container.addView(grid);

                // Overwrites the shared preview field, so a neighbouring page built later takes
                // over the preview that hideEmojisToast hides.
                preview = new StickerPreviewHelper(context, grid, emotPager, category, startIndex);
            }
            return grid;
        }

    }

    // //////////////////////////////////////////////////////////////////////////////////
    // Listeners
    // //////////////////////////////////////////////////////////////////////////////////
    private final AdapterView.OnItemClickListener stickerListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            pageCurrent = emotPager.getCurrentItem();
            // Turns the grid position into an index in the whole category: position 5 on page 2
            // gives 5 + 2 * 18 = 41. Taps beyond the end of the list are ignored.
            int index = position + pageCurrent * STICKER_PER_PAGE;
            if (index >= category.getStickers().size())
            {
                return;
            }

            if (listener != null)
            {

                StickerManager sm = StickerManager.getInstance();
                List<StickerItem> items = category.getStickers();
                StickerItem item = items.get(index);


                // Records the sticker as recently used, except when tapping inside the "latest"
                // category itself or on the add-sticker button.
                if (!category.getName().equals("latest") && !AddStickItemHelper.isAddStickerBtn(item))
                {
                    sm.addLatestUsedSticker(items.get(index), category.fullUrl(items.get(index).getName()));
                }

                // Stickers in the "latest" category already carry their own URL, so the
                // category-built URL is replaced there.
                String uri = category.fullUrl(item.getName());
                //最近使用需要单独处理
                if(category.getName().equals("latest"))
                {
                    uri = item.getEmojiUrl();
                }
                String desc = item.getDesc();
                listener.onStickerSelected(item.getCategory(), item.getName(), uri, desc,
                        item.getStatus());
            }

        }

    };

    private final AdapterView.OnItemClickListener emojiListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            pageCurrent = emotPager.getCurrentItem();
            // 序号大于64时+9，之后大于99时再+1
            int emojiNum = pageCurrent * EMOJI_PER_PAGE + position;
            if (emojiNum > 64)
            {
                emojiNum += 9;
            }
            if (emojiNum > 99)
            {
                emojiNum += 1;
            }
            // 有效的emojiNum为0到197
            if (listener != null)
            {
                // A tap at position EMOJI_PER_PAGE, or one whose code exceeds
                // EmojiUtil.EMOJI_MAX_ID, sends "/DEL" instead of an emoji code.
                if (position != EMOJI_PER_PAGE && emojiNum <= EmojiUtil.EMOJI_MAX_ID)
                {
                    listener.onEmojiSelected("#" + emojiNum);
                } else
                {
                    // 删除按钮
                    listener.onEmojiSelected("/DEL");
                }
            }
        }

    };

}
