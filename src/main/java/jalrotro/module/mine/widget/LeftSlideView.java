/*
 * Draft list row that slides by scrolling its own children: dragging left raises scrollX and
 * shifts the content left to expose the cut and delete views. The two touch handlers record the
 * down point, classify each move as vertical or horizontal, and ask the optional RecyclerView and
 * ViewPager parents to intercept or not, so only one gesture wins. On release finishSlide either
 * snaps to 0 or maxOffset or deletes the draft. Call init once the children exist and before
 * setData, because setData reads contentView. The optional draftFragment's filter label is set to
 * 完成 on release and back to 管理 while the row closes.
 */
package jalrotro.module.mine.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.listener.SimpleClickListener;
import app.db.table.MessagePostCacheTable;
import image.picker.view.ImageUrlUtil;
import app.event.EventBus;
import app.logging.AppLog;
import app.util2.DateUtils2;
import app.util2.ScreenUtil;
import app.role.adapter.DraftAdapter;
import app.mine.bind.RoleBindPresenterView;
import com.alibaba.android.arouter.launcher.ARouter;

import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;
import jalrotro.component.common.event.MessageEvent;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.mine.R;
import jalrotro.module.mine.bean.DraftBean;

// 草稿，删除 滑动ui
public class LeftSlideView extends LinearLayout {
    /**
     * Length in milliseconds of each snap animation started by slideBack and finishSlide.
     */
    public final int animDuration = 200;

    /**
     * Release threshold, 32dp after init: a release past it keeps the row open at maxOffset, and a
     * release at or below it closes the row.
     */
    public int cutOffset;
    /**
     * Also applied as the delete view's width in initViews, and a release at or past this offset
     * deletes the draft instead of animating.
     */
    public int deleteWidth;// 屏幕宽度 - cutOffset

    /**
     * Bound by setData; both delete paths read its postMsgConfigBean.
     */
    public DraftBean draft;

    /**
     * 60dp after init, so with cutOffset at 32dp a release at 50dp animates to 60dp.
     */
    public int maxOffset;// 过了剪切阈值后停留的滑动距离

    public View contentView;
    /**
     * Raw X at down plus the scrollX at that moment, so downX - rawX during a move is the offset
     * the row should have; e.g. open at 60 with a down at 300 gives 360, and moving to 280 asks
     * for 80.
     */
    public float downX;
    /**
     * Raw Y at down, compared with later raw Y values to measure vertical travel.
     */
    public float downY;

    // up/cancel 时置为 true，move 中处理后置为 false
    public boolean disallowIntercept = true;

    /**
     * The running snap animation or null; cancelSlideAnimator ends it before a new one starts and
     * whenever a new touch begins.
     */
    public ValueAnimator slideAnimator;

    /**
     * Scaled platform touch slop, the minimum travel before a move is classed as vertical or
     * horizontal.
     */
    public int touchSlop;
    public RecyclerView recyclerView;
    public RoleBindPresenterView draftFragment;
    public ViewPager viewPager;

    public final Context context;

    public LeftSlideView(Context context) {
        this(context, null);
    }

    public LeftSlideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context; sizes and child views are read later by init.
     */
    public LeftSlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * Click handler of the delete view; does nothing until setData has bound a draft.
     */
    private void onDeleteClick(View v) {
        DraftBean draft2 = draft;
        if (draft2 == null) return;
        deleteDraft(draft2.postMsgConfigBean);
    }

    /**
     * Jumps without animation to cutOffset plus 40dp, which is 72dp with the init values and so a
     * little past maxOffset.
     */
    private void onCutClick(View v) {
        int dp = ScreenUtil.dpToPx(40.0F);
        scrollTo(cutOffset + dp, 0);
    }

    /**
     * Update listener of slideBack, applying each animated offset directly.
     */
    private void onOpenAnimUpdate(ValueAnimator valueAnimator) {
        int currValue = (int) valueAnimator.getAnimatedValue();
        scrollTo(currValue, 0);
    }

    /**
     * Update listener of finishSlide; when the row is closing to 0 it sets the filter label back
     * to 管理 on every frame, undoing the 完成 set on release.
     */
    private void onCloseAnimUpdate(final int finalTarget, ValueAnimator valueAnimator) {
        int currValue = (int) valueAnimator.getAnimatedValue();
        scrollTo(currValue, 0);

        if (finalTarget == 0 && this.draftFragment != null) {
            this.draftFragment.setFilter("管理");
        }
    }

    /**
     * end() first jumps the animator to its final value and runs its update listeners once more,
     * so a replaced animation leaves the row at its target rather than midway; the reference is
     * then dropped.
     */
    public final void cancelSlideAnimator() {
        if (slideAnimator == null) return;

        slideAnimator.end();
        slideAnimator.cancel();
        slideAnimator = null;
    }

    /**
     * Starts the close animation, removes the draft from the message cache table and posts a
     * MessageEvent for other listeners; the row does not remove itself from any list.
     */
    public final void deleteDraft(PostMsgConfigBean postMsg) {
        AppLog.logDebugScoped("LeftSlideView", "del : " + postMsg);
        slideBack();
        MessagePostCacheTable.deleteMessage(postMsg);
        EventBus.post(new MessageEvent(23));
    }

    /**
     * Must run after the children are inflated: it derives the offsets from dp values and the
     * screen width, then wires the children through initViews.
     */
    public void init() {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        cutOffset = ScreenUtil.dpToPx(32.0F);
        maxOffset = ScreenUtil.dpToPx(60.0F);
        deleteWidth = ScreenUtil.screenWidth - cutOffset;

        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(HORIZONTAL);
        initViews();
    }

    /**
     * Relies on deleteWidth, so it only works after init has set it; the delete view is sized to
     * the screen width minus cutOffset.
     */
    public final void initViews() {
        contentView = findViewById(R.id.content_view);
        TextView delView = findViewById(R.id.del_view);

        LayoutParams delParams = (LayoutParams) delView.getLayoutParams();
        delParams.width = deleteWidth;

        delView.setOnClickListener(this::onDeleteClick);
        findViewById(R.id.cut_layout).setOnClickListener(this::onCutClick);
    }

    /**
     * Animates from the current offset back to 0 over animDuration; a row already at 0 starts no
     * animation.
     */
    public void slideBack() {
        int currentOffset = getScrollX();
        if (currentOffset == 0) return;

        cancelSlideAnimator();
        slideAnimator = ValueAnimator.ofInt(currentOffset, 0);
        slideAnimator.addUpdateListener(this::onOpenAnimUpdate);
        slideAnimator.setDuration(animDuration);
        slideAnimator.start();
    }

    /**
     * Called on up or cancel. With the init values a release at 20dp animates to 0, a release at
     * 50dp animates to 60dp, and a release at or past deleteWidth deletes the draft instead.
     */
    public final void finishSlide() {
        if (this.draftFragment != null) {
            this.draftFragment.setFilter("完成");
        }
        int currentOffset = getScrollX();
        AppLog.logDebugScoped("LeftSlideView", "scrollX = " + currentOffset);
        cancelSlideAnimator();
        if (currentOffset >= deleteWidth) {
            deleteDraft(draft.postMsgConfigBean);
        } else {
            int target;
            if (currentOffset > cutOffset) {// 过了剪切阈值，停在 maxOffset
                target = maxOffset;
            } else {
                target = 0;
            }

            // Copied into a final local so the update lambda can capture it.
            final int finalTarget = target;
            slideAnimator = ValueAnimator.ofInt(currentOffset, target);
            slideAnimator.addUpdateListener((value) -> onCloseAnimUpdate(finalTarget, value));
            slideAnimator.setDuration(animDuration);
            slideAnimator.start();
        }
    }

    /**
     * Decides whether the row takes over a gesture from its children; returning true on a
     * horizontal move sends the rest of the gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // A negative downX - rawX means the finger is right of where the row would sit closed,
            // so the row declines, lets the RecyclerView intercept again and keeps the ViewPager
            // out; disallowIntercept lets each RecyclerView request fire once per gesture.
            case MotionEvent.ACTION_MOVE:
                // 滑动阈值
                if (downX - ev.getRawX() < 0) {
                    if (recyclerView != null && disallowIntercept) {
                        disallowIntercept = false;
                        recyclerView.requestDisallowInterceptTouchEvent(false);
                    }
                    if (viewPager != null) {
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
                // downX - rawX - scrollX is the horizontal travel not yet applied; vertical travel
                // past the slop that exceeds it leaves the gesture to the RecyclerView for list
                // scrolling.
                if (Math.abs(ev.getRawY() - downY) >= touchSlop && Math.abs(ev.getRawY() - downY) > Math.abs(downX - ev.getRawX() - getScrollX())) {
                    if (recyclerView != null && disallowIntercept) {
                        disallowIntercept = false;
                        recyclerView.requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                } else if (Math.abs(downX - ev.getRawX() - getScrollX()) >= touchSlop && Math.abs(ev.getRawY() - downY) <= Math.abs(downX - ev.getRawX() - getScrollX())) {
                    if (recyclerView != null && disallowIntercept) {
                        disallowIntercept = false;
                        recyclerView.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recyclerView != null) {
                    disallowIntercept = true;
                    recyclerView.requestDisallowInterceptTouchEvent(false);
                }

                break;

            case MotionEvent.ACTION_DOWN:
                // Adding scrollX lets a drag on an already open row continue from its current
                // offset.
                downX = ev.getRawX() + getScrollX();
                downY = ev.getRawY();

                // A new touch stops any running snap animation, leaving the row at that
                // animation's end value.
                cancelSlideAnimator();

                if (viewPager != null) {
                    // Keeps the ViewPager from taking the gesture as a page swipe from the very
                    // first event.
                    viewPager.requestDisallowInterceptTouchEvent(true);
                }
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Applies the drag, and returns true for every event, including down, so this row keeps
     * receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // The same direction checks as in interception, repeated for gestures that reach here
            // directly; here they only adjust the parents and never stop the scroll below.
            case MotionEvent.ACTION_MOVE:
                // 滑动阈值
                if (downX - ev.getRawX() < 0) {
                    if (recyclerView != null && disallowIntercept) {
                        disallowIntercept = false;
                        recyclerView.requestDisallowInterceptTouchEvent(false);
                    }
                    if (viewPager != null) {
                        disallowIntercept = false;
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (Math.abs(ev.getRawY() - downY) >= touchSlop && Math.abs(ev.getRawY() - downY) > Math.abs(downX - ev.getRawX() - getScrollX())) {
                    if (recyclerView != null && disallowIntercept) {
                        disallowIntercept = false;
                        recyclerView.requestDisallowInterceptTouchEvent(false);
                    }
                }
                if (Math.abs(downX - ev.getRawX() - getScrollX()) >= touchSlop && Math.abs(ev.getRawY() - downY) <= Math.abs(downX - ev.getRawX() - getScrollX())) {
                    if (recyclerView != null && disallowIntercept) {
                        disallowIntercept = false;
                        recyclerView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Sets the offset to the finger-derived target on each move; finishSlide settles
                // it on release.
                scrollTo((int) (downX - ev.getRawX()), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recyclerView != null) {
                    disallowIntercept = true;
                    recyclerView.requestDisallowInterceptTouchEvent(false);
                }
                // Snaps or deletes depending on the offset at release.
                finishSlide();
                break;

            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX() + getScrollX();
                downY = ev.getRawY();
                cancelSlideAnimator();
                if (viewPager != null) {
                    viewPager.requestDisallowInterceptTouchEvent(true);
                }
                return true;

        }
        return true;
    }

    /**
     * Binds a draft into a row that may be reused: the row is closed first, cut_layout follows the
     * adapter's static edit mode, then either the forward block or the media image is filled. Each
     * image or text view is hidden when its value is empty, so content from a previously bound
     * draft does not stay visible.
     */
    @SuppressLint("SetTextI18n")
    public void setData(DraftBean data) {
        AppLog.logDebugScoped("LeftSlideView", "setData : " + data);
        draft = data;
        slideBack();
        findViewById(R.id.cut_layout).setVisibility(DraftAdapter.editMode ? View.VISIBLE : View.GONE);
        TextView typeTv = contentView.findViewById(R.id.type_tv);
        TextView timeTv = contentView.findViewById(R.id.time_tv);
        TextView contentTv = contentView.findViewById(R.id.content_tv);

        boolean hasForward = data.hasForward();
        if (hasForward) {
            contentView.findViewById(R.id.media).setVisibility(View.GONE);
            contentView.findViewById(R.id.forward_layout).setVisibility(View.VISIBLE);

            typeTv.setText("转发");
            RoundedImageView forwardImg = contentView.findViewById(R.id.forward_img);
            String forwardImgUrl = data.getForwardImgUrl();
            if (TextUtils.isEmpty(forwardImgUrl)) {
                forwardImg.setVisibility(View.GONE);
            } else {
                forwardImg.setVisibility(View.VISIBLE);
                ImageUrlUtil.loadImage(getContext(), forwardImgUrl, forwardImg, R.drawable.default_img_120_120);
            }
            TextView forwardAuthor = contentView.findViewById(R.id.forward_author);
            String author = data.getAuthor();

            if (TextUtils.isEmpty(author)) {
                forwardAuthor.setVisibility(View.GONE);
            } else {
                forwardAuthor.setVisibility(View.VISIBLE);
                forwardAuthor.setText("@" + author);
            }
            TextView forwardTitle = contentView.findViewById(R.id.forward_title);
            String title = data.getTitle();
            if (TextUtils.isEmpty(title)) {
                forwardTitle.setVisibility(View.GONE);
            } else {
                forwardTitle.setVisibility(View.VISIBLE);
                forwardTitle.setText(title);
            }
        } else {
            contentView.findViewById(R.id.forward_layout).setVisibility(View.GONE);
            typeTv.setText("动态");
            RoundedImageView media = contentView.findViewById(R.id.media);
            String mediaPath = data.getMediaPath();

            AppLog.logDebugScoped("LeftSlideView", "media : " + mediaPath);
            if (TextUtils.isEmpty(mediaPath)) {
                media.setVisibility(View.GONE);
            } else {
                media.setVisibility(View.VISIBLE);
                ImageUrlUtil.loadImage(getContext(), mediaPath, media, R.drawable.default_img_120_120);
            }
        }

        // Time and content come from the cached post bean for both kinds of draft.
        timeTv.setText(DateUtils2.formatTimeAgo(data.postMsgConfigBean.draftTime));
        contentTv.setText(data.postMsgConfigBean.content);
        // Replaced on every bind so it captures the current data; a tap navigates to the
        // MessagePost route with the cached bean as intentCacheBean.
        findViewById(R.id.re_post_tv).setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ARouter.getInstance().build("/social/dynamicmh/MessagePost")
                        .withSerializable("intentCacheBean", data.postMsgConfigBean).navigation();
            }
        });
    }

    /**
     * Optional; while null the filter label is never changed.
     */
    public void setDraftFragmentView(RoleBindPresenterView draftFragment) {
        this.draftFragment = draftFragment;
    }

    /**
     * Optional; while null no RecyclerView intercept requests are made and disallowIntercept is
     * not reset on up or cancel.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Optional parent pager that each down and each rightward drag asks not to intercept.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
