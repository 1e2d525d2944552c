/*
 * Shows an enlarged preview of a sticker in a toast while the user long-presses a grid cell and
 * then slides across the grid. A long click starts the preview. The touch listener follows
 * ACTION_MOVE to re-target it and hides it on up, cancel or outside. Each new target inflates a
 * fresh toast placed above the cell, loads the sticker image into it, and starts a timer that
 * re-shows the toast every second so it stays up past its short duration. Grid positions plus
 * startIndex index the category's sticker list, and an entry recognized as the add button gets no
 * preview.
 */
package jalrotro.component.emoji.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.image.ImageLoader2;
import app.util2.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

import jalrotro.component.emoji.R;
import jalrotro.component.emoji.model.StickerCategory;
import jalrotro.component.emoji.model.StickerItem;
import jalrotro.component.emoji.util.AddStickItemHelper;

public class StickerPreviewHelper {

    private GridView gridView;
    private ViewGroup container;
    private StickerCategory category;
    /**
     * Added to a grid position to get the index into the category's sticker list; with startIndex
     * 12, grid position 3 maps to sticker 15.
     */
    private int startIndex;
    private Timer showTimer;
    private Context context;
    /**
     * Volatile because the Timer thread reads it while the UI thread replaces or clears it.
     */
    private volatile Toast previewToast = null;
    private View previewView = null;
    /**
     * Grid position currently previewed, or -1 for none; showPreview compares against it so
     * staying on the same cell does not rebuild the toast.
     */
    private int previewingIndex = -1;
    /**
     * Set by the long-click listener and cleared only by hidePreview; move events re-target the
     * preview only while it is true.
     */
    private boolean longPressed = false;

    public StickerPreviewHelper(Context context, GridView gridView, ViewGroup container, StickerCategory category, int startIndex) {
        this.context = context;
        this.gridView = gridView;
        this.container = container;
        this.category = category;
        this.startIndex = startIndex;
        init();
    }

    /**
     * Removes the highlight from every visible child of the grid; a null grid is ignored.
     */
    private void cleanEmoticonClickBg(GridView gridTarget) {
        if (gridTarget != null) {
            int count = gridTarget.getChildCount();
            for (int i = 0; i < count; i++) {
                View item = gridTarget.getChildAt(i);
                item.setBackgroundDrawable(null);
            }
        }
    }

    private void init() {
        gridView.setOnTouchListener(stickerTouchListner);
        gridView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning false for the add button leaves the long click to default handling, so no
            // preview starts and longPressed stays false.
            if (!isAddItem(position)) {
                return false;
            }
            longPressed = true;
            showPreview(position);
            setEmotionClickBg(gridView, view);
            return true;
        });
    }

    /**
     * index is already a sticker-list index; callers add startIndex before calling.
     */
    private void load(View view, int index) {
        StickerImageView imageView = (StickerImageView) view.findViewById(R.id.sticker_base_iamge_view);
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.sticker_preview_progressbar);

        StickerItem sticker = category.getStickers().get(index);
        String url = category.fullUrl(category.getStickers().get(index).getName());
        if (!TextUtils.isEmpty(sticker.getEmojiUrl())) { // 如果定义了网络图片地址则使用，否则使用分类拼出的完整地址
            url = sticker.getEmojiUrl();
        }
        progressBar.setVisibility(View.GONE);
        loadImage(url,imageView,progressBar);
    }

    private void makePreviewToast(int index) {
        previewView = LayoutInflater.from(context).inflate(R.layout.emoticon_preivew_layout, null);
        if (previewToast != null) {
            //先移除上一次的，完成后再赋值给previewToast
            previewToast.cancel();
        }
        previewToast = new Toast(context);

        previewToast.setDuration(Toast.LENGTH_SHORT);
        RelativeLayout bglayout = (RelativeLayout) previewView.findViewById(R.id.emoticon_bg_layout);
        // Treats positions as rows of six to pick the bubble shape: position 6 gives 0 (left
        // bubble), 11 gives 5 (right), 8 gives 2 (center).
        int g = index % 6;
        if (g == 0) {
            bglayout.setBackgroundResource(R.drawable.emoticon_bg_left);
        } else if (g == 5) {
            bglayout.setBackgroundResource(R.drawable.emoticon_bg_right);
        } else {
            bglayout.setBackgroundResource(R.drawable.emoticon_bg_center);
        }
        View tarView = gridView.getChildAt(index);
        // Preview height is the larger of the center bubble's intrinsic height plus 40 px and 130
        // dp.
        int height = Math.max(context.getResources().getDrawable(R.drawable.emoticon_bg_center).getIntrinsicHeight() + 40, ScreenUtil.dpToPx(130.0F));

        int[] location = new int[2];
        tarView.getLocationInWindow(location);
        // With centered gravity the offsets are measured from screen center. A cell at x 300 and
        // 100 wide on a 1080-wide screen gives 300 + 50 - 540 = -190, so the toast sits 190 px
        // left of center over the cell. The y offset puts the toast's center half a preview height
        // above the cell's top edge.
        int x = location[0] + tarView.getWidth() / 2 - ScreenUtil.screenWidth / 2;
        int y = location[1] - height / 2 - ScreenUtil.screenHeight / 2;

        previewToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, x, y);
        previewToast.setView(previewView);
        // Converts the grid position to a sticker-list index before loading.
        load(previewView, index + startIndex);
    }

    /**
     * Clears every cell first so at most one cell is highlighted; a null view only clears.
     */
    private void setEmotionClickBg(GridView gridTarget, View view) {

        cleanEmoticonClickBg(gridTarget);
        if (view != null) {
            view.setBackgroundResource(R.drawable.emoji_ck_bg);
        }


    }

    /**
     * Returning false on up, cancel and outside lets the GridView still handle those events
     * itself. On a move after a long press, a point over no cell gives -1, which isAddItem treats
     * as true; getChildAt(-1) is null, so all highlights are cleared and showPreview(-1) hides the
     * toast. A move that reaches showPreview returns true, consuming it so the grid does not
     * scroll.
     */
    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener stickerTouchListner = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                hidePreview();
                cleanEmoticonClickBg(((GridView) v));
                return false;
            case MotionEvent.ACTION_MOVE:
                if (longPressed) {
                    GridView thisgridView = ((GridView) v);
                    int index = thisgridView.pointToPosition((int) event.getX(), (int) event.getY());
                    if (!isAddItem(index)) {
                        return false;
                    }
                    setEmotionClickBg(thisgridView, thisgridView.getChildAt(index));
                    showPreview(index);
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    };

    private void showPreview(int index) {
        // A new cell rebuilds and shows the toast, restarts the timer and asks the container not
        // to intercept touches, so the gesture stays with the grid. -1 hides the toast but keeps
        // longPressed and the intercept request, so sliding back onto a cell previews again.
        if (index != -1 && index != previewingIndex) {//更新当前位置 重设定时器
            previewingIndex = index;
            makePreviewToast(index);
            previewToast.show();
            startShowTimer();
            container.requestDisallowInterceptTouchEvent(true);
        } else if (index == -1) {
            stopShowTimer();
            if (previewToast != null) {
                previewToast.cancel();
                previewToast = null;
            }
            previewingIndex = -1;
        }
    }

    /**
     * 开始定时器
     */
    private void startShowTimer() {
        // Cancels any running timer first so only one re-show task exists.
        stopShowTimer();
        showTimer = new Timer();
        TimerTask showTask = new TimerTask() {
            @Override
            public void run() {
                // Reads the field once into a local, so a concurrent clear between the null check
                // and show() cannot cause a NullPointerException.
                Toast toast = previewToast;
                if (toast != null) {
                    toast.show();
                }
            }
        };
        // First re-show after 1000 ms, then every 1000 ms until stopShowTimer.
        showTimer.schedule(showTask, 1000, 1000);
    }

    /**
     * 停止定时器
     */
    private void stopShowTimer() {
        if (showTimer != null) {
            showTimer.cancel();
            showTimer = null;
        }
    }

    public void hidePreview() {
        // Resets all preview state and gives touch interception back to the container.
        stopShowTimer();
        if(previewToast != null){
            previewToast.cancel();
            previewToast = null;
        }
        previewingIndex = -1;
        longPressed = false;
        if(container != null){
            container.requestDisallowInterceptTouchEvent(false);
        }

    }

    public boolean isAddItem(int position) { // 点击的是添加按钮时返回false
        // Only an in-range entry that AddStickItemHelper recognizes yields false. A missing
        // category or list, or an out-of-range position, yields true. With 20 stickers and
        // startIndex 12, position 8 maps to 20, which is out of range, so the result is true.
        if (category == null || category.getStickers() == null) {
            return true;
        }
        if (category.getStickers().size() > (position + startIndex) && (position + startIndex) >= 0) {
            StickerItem StickerItem = category.getStickers().get(position + startIndex);
            if (AddStickItemHelper.isAddStickerBtn(StickerItem)) {
                return false;
            }
        }
        return true;
    }

    public void loadImage(String url, ImageView imageView, ProgressBar progressBar) {
        // Spinner stays visible until ImageLoader2 reports either failure or a ready resource.
        progressBar.setVisibility(View.VISIBLE);
        ImageLoader2.load(context, url, imageView, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onLoadFailed() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResourceReady() {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

}
