/*
 * Shows a live-broadcast panel with three parts. A header shows like and viewer counts and the
 * streamer's name and icon. A list shows barrage messages. A footer holds minimize, end-broadcast
 * and microphone buttons. Messages added through addBarrage or addBarrages go into mBarrage, which
 * BarrageAdapter renders as LineText rows; the list keeps scrolling to the newest row except for
 * 1.5 s after the user touches it. On attach the panel slides in from the right edge in landscape
 * or the top edge in portrait. A rightward fling slides it out and asks LiveUIController to show
 * the small window. On Android M and later it pads itself by the system window insets.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kwai.common.internal.report.Statics;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.ui.Barrage;
import com.kwai.opensdk.gamelive.ui.IBarrage;
import com.kwai.opensdk.gamelive.ui.IBarrageView;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class BarrageView extends LinearLayout implements IBarrage {


    private static final String TAG = "BarrageView";
    /**
     * Black at alpha 204 of 255, so the panel is about 80% opaque.
     */
    private static int backgroundColor = Color.argb(204, 0, 0, 0);
    private ImageView ivUser;
    private TextView tvLive;
    private TextView tvName;
    private TextView tvPeoples;

    private BarrageAdapter mAdapter;
    private List<Barrage> mBarrage = new ArrayList<>();
    /**
     * Size limit for mBarrage used by addBarrage and addBarrages; the two methods trim it
     * differently.
     */
    private int MAX = 50;

    private float lastX = -1;
    private float lastY = -1;
    /**
     * Drag offset in pixels that smooth() starts its slide from; it is reset to 0 when a slide
     * ends.
     */
    private int mCurrentDx = 0;
    private int mDefaultPadding;
    private int mHeight;
    private View mHeader;
    private boolean mIsLandScape;
    /**
     * True while a smooth() slide runs; it blocks a second slide from starting on top of it.
     */
    private boolean mIsScroll;
    private String mLikeCount;
    private ListView mList;
    private Runnable mUpdateViewInsetRunnable;
    private int mWidth;
    private String mPeoples;
    private float startX;
    private float startY;
    private GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean flag = false;

            // Only a rightward fling whose horizontal speed beats its vertical speed counts, so
            // vertical list scrolling never hides the panel.
            if (velocityX > 0) {
                if (Math.abs(velocityX) - Math.abs(velocityY) > 0) {
                    flag = true;
                }
            }

            if (flag) {
                hideViewSmooth();
            }
            return flag;
        }
    };
    private View mFooter;
    private OnApplyWindowInsetsListener mOnApplyWindowInsetsListener;
    private GestureDetector mGesture = new GestureDetector(getContext(),
            listener);

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Animates the slide-out fraction from 0 to 1; smooth() calls showSmall once it ends.
     */
    private void hideViewSmooth() {
        smooth(0, 1, true, mIsLandScape);
    }

    @Override
    public void close() {
    }

    private void init(Context context) {

        setOrientation(VERTICAL);
        mDefaultPadding = ViewUtil.dip2px(context, 10);
        setPadding(mDefaultPadding, mDefaultPadding, mDefaultPadding,
                mDefaultPadding);
        // Inflating with a non-null root attaches the layout to this view and returns the root, so
        // mHeader (and later mFooter) is this BarrageView itself and its lookups search the whole
        // panel.
        mHeader = LayoutInflater.from(context).inflate(
                ResUtil.getLayout(context, "live_barrage_header"), this);

        initHeader();
        LinearLayout.LayoutParams params;

        // Height 0 with weight 1 lets the list take whatever height the header and footer leave,
        // keeping the footer at the bottom.
        mList = new ListView(context);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        addView(mList, params);

        mFooter = LayoutInflater.from(context).inflate(
                ResUtil.getLayout(context, "live_barrage_footer"), this);
        initFooter(context);
        mAdapter = new BarrageAdapter();
        // mBarrage is always empty at this point, so a new panel starts with the last message
        // DataManager kept, if any.
        if (mBarrage.size() == 0 && DataManager.getInstance().getLastBarrager() != null) {
            mBarrage.add(DataManager.getInstance().getLastBarrager());
        }
        mList.setAdapter(mAdapter);
        // ALWAYS_SCROLL makes the list jump to the newest row whenever data changes; the touch
        // listener below suspends this while the user reads.
        mList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        setBackgroundColor(backgroundColor);

        mList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mList.setDividerHeight(ViewUtil.dip2px(context, 3.5f));
        mList.setVerticalScrollBarEnabled(false);

        mList.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // On down, a pending restore is cancelled and auto-scroll is switched off so the
                // list stays where the user drags it. On up, changeState is scheduled 1500 ms
                // later to turn auto-scroll back on; a new touch before then cancels it again.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LiveUIController.getController().getUIHandler()
                                .removeCallbacks(changeState);
                        mList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                        break;
                    case MotionEvent.ACTION_UP:
                        LiveUIController.getController().getUIHandler()
                                .postDelayed(changeState, 1500);
                        break;
                }
                return mList.onTouchEvent(event);
            }
        });

        // The empty listener makes the panel clickable, so super.onTouchEvent returns true and
        // touches are consumed here instead of falling through to views beneath;
        // dispatchTouchEvent depends on that true result.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //当做拦截事件用
            }
        });
    }

    private void initFooter(Context context) {
        ImageView ivSmall = mFooter.findViewById(ResUtil.getId(context,
                "iv_small"));
        ivSmall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveUIController.getController().showSmall();
            }
        });

        View tv_close = mFooter.findViewById(ResUtil.getId(context, "tv_close"));
        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context contexts;
                // Without overlay permission the dialog needs the current activity as its context,
                // and the panel is first shrunk to the small window.
                if (UiUtil.canDrawOverlays(GameLive.getInstance().getContext())) {
                    contexts = v.getContext();
                } else {
                    contexts = UiUtil.getCurrentActivity();
                    LiveUIController.getController().showSmall();
                }
                Statics.logAllinLiveEvent("allin_sdk_end_live");

                // The cancel button carries the confirm label and ends the broadcast; the commit
                // button carries the cancel label and only logs the choice to continue.
                TipDialog.Builder builder = new TipDialog.Builder(contexts);

                builder.setTitle(UiUtil.getString(contexts, "live_tip_close"));
                builder.setCancelButton(UiUtil.getString(contexts, "live_tip_confirm"));
                builder.setCommitButton(UiUtil.getString(contexts, "live_tip_cancel"));
                //继续直播
                builder.setOnCommitListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Statics.logAllinLiveEvent("allin_sdk_end_live_continue");
                    }
                });

                //退出直播
                builder.setOnCancelListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Statics.logAllinLiveEvent("allin_sdk_end_live_close");
                        GameLive.getInstance().stopLive();
                    }
                });
                builder.show();
                Statics.logAllinLiveEvent("allin_sdk_end_live_reconfirmation");
            }
        });

        final ImageView iv_mic = (ImageView) mFooter.findViewById(ResUtil.getId(context, "iv_mic"));
        iv_mic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.clickDelay(v);
                String tag = (String) v.getTag();

                // The tag records microphone state: empty or "0" means it is on, so this click
                // turns it off and stores "1"; "1" turns it back on and stores "0".
                if (TextUtils.isEmpty(tag) || "0".equals(tag)) {//点击后为关闭
                    v.setTag("1");
                    iv_mic.setImageResource(ResUtil.getDrawable(v.getContext(), "livesdk_micro_off"));
                    GameLive.getInstance().closeMicrophone();

                } else {
                    v.setTag("0");
                    iv_mic.setImageResource(ResUtil.getDrawable(v.getContext(), "livesdk_micro_on"));
                    GameLive.getInstance().openMicrophone();
                }
            }
        });
    }

    private void initHeader() {
        tvLive = (TextView) mHeader.findViewById(ResUtil.getId(getContext(),
                "tv_header_like"));

        tvPeoples = (TextView) mHeader.findViewById(ResUtil.getId(getContext(),
                "tv_header_people"));
        ivUser = (ImageView) mHeader.findViewById(ResUtil.getId(getContext(),
                "iv_header_icon"));
        tvName = (TextView) mHeader.findViewById(ResUtil.getId(getContext(),
                "tv_header_name"));

        // Restores the last known like and viewer counts from DataManager, showing "0" when none
        // was stored.
        tvLive.setText(TextUtils.isEmpty(DataManager.getLastLike()) ? "0"
                : DataManager.getLastLike());
        tvPeoples
                .setText(TextUtils.isEmpty(DataManager.getLastCount()) ? "0"
                        : DataManager.getLastCount());
    }

    private void recovery() {
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                final int offset = (int) (mCurrentDx * value);
                ThreadUtil.executeUI(new Runnable() {

                    @Override
                    public void run() {
                        setTranslationX(offset);
                        mCurrentDx = 0;
                    }
                });
            }
        });
        animator.start();
    }

    private void showSmooth() {
        smooth(1, 0, false, mIsLandScape);
    }

    /**
     * Both directions animate a fraction from 0 (shown) to 1 (fully off-screen) over 400 ms; the
     * view is moved by margins inside a FrameLayout or by translation inside a window.
     */
    private void smooth(float from, float to, final boolean isHide, final boolean isLandScape) {
        if (mIsScroll) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The travel distance is the panel's width in landscape or its height in portrait. It is
        // read from the mIsLandScape field, not the isLandScape parameter.
        final int width = mIsLandScape ? layoutParams.width : layoutParams.height;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The offset runs from the current drag offset up to the full distance. Example:
                // width 600, mCurrentDx 100, value 0.5 gives (600-100)*0.5+100 = 350.
                final int w = (int) ((width - mCurrentDx) * value) + mCurrentDx;
                ThreadUtil.executeUI(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        if (layoutParams instanceof FrameLayout.LayoutParams) {
                            // A negative right margin pushes the panel past the right edge; a
                            // negative top margin pushes it above the top edge.
                            if (isLandScape) {
                                ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, -w,
                                        0);
                            } else {
                                ((FrameLayout.LayoutParams) layoutParams).setMargins(0, -w,
                                        0, 0);
                            }
                        } else if (layoutParams instanceof WindowManager.LayoutParams) {
                            if (isLandScape) {
                                setTranslationX(w);
                            } else {
                                setTranslationY(-w);
                            }
                        }
                        setLayoutParams(layoutParams);
                    }
                });
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, offsets are cleared back to 0 whether hiding or showing, and the
                // list is scrolled to its newest row.
                mIsScroll = false;
                mCurrentDx = 0;
                if (isHide) {
                    LiveUIController.getController().showSmall();
                }

                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    if (isLandScape) {
                        ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0,
                                0);
                    } else {
                        ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0,
                                0);
                    }
                } else if (layoutParams instanceof WindowManager.LayoutParams) {
                    if (isLandScape) {
                        setTranslationX(0);
                    } else {
                        setTranslationY(0);
                    }
                }
                setLayoutParams(layoutParams);
                if (mList != null && mAdapter.getCount() > 0) {
                    mList.smoothScrollToPosition(mAdapter.getCount() - 1);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mIsScroll = true;
            }
        });
        animator.start();
    }

    private void translationView(float offset) {
        setTranslationX(offset);
        mCurrentDx = (int) offset;
    }

    private void updateWindowInsets(View v) {
        // Runs only when the panel has margin layout params and sits in a ViewGroup.
        if (getLayoutParams() instanceof MarginLayoutParams
                && getParent() instanceof ViewGroup) {
            WindowInsets insets = v.getRootWindowInsets();
            // Adds the system insets on top of the 10 dp default padding; the bottom inset is
            // added only in landscape.
            setPadding(
                    mDefaultPadding + insets.getSystemWindowInsetLeft(),
                    mDefaultPadding + insets.getSystemWindowInsetTop(),
                    mDefaultPadding + insets.getSystemWindowInsetRight(),
                    mDefaultPadding
                            + (mIsLandScape ? insets.getSystemWindowInsetBottom() : 0));

        }
    }

    /**
     * Once the list holds more than MAX entries, the oldest is dropped before the new one is
     * appended. So after this call the list holds at most MAX + 1 (51) entries.
     */
    public void addBarrage(Barrage barrage) {

        if (mBarrage.size() > MAX) {
            mBarrage.remove(0);
        }

        mBarrage.add(barrage);
        mAdapter.notifyDataSetChanged();
    }

    public void addBarrages(List<Barrage> list) {
        // Drops the k+1 oldest entries, where k = min(list + current - MAX - 1, current - 1).
        // Example: 45 held, 10 incoming gives k = 4, removing 5 and ending at 50. If the incoming
        // list alone exceeds MAX, every held entry is removed and all incoming entries are kept.
        if (mBarrage.size() + list.size() > MAX) {
            // never start past the end of the current list
            for (int i = Math.min(list.size() + mBarrage.size() - MAX - 1, mBarrage.size() - 1); i >= 0; i--) {
                // Removing from the highest index down keeps the lower indices valid while the
                // loop runs.
                mBarrage.remove(i);
            }
        }

        mBarrage.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // onTouchEvent runs first so the gesture detector sees every event; children get the event
        // only when it returns true.
        return onTouchEvent(ev) && super.dispatchTouchEvent(ev);
    }

    public boolean isLandscape() {
        return mIsLandScape;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stores the layout size and the current orientation before showSmooth uses the
        // orientation to pick the slide direction.
        mWidth = getLayoutParams().width;
        mHeight = getLayoutParams().height;
        if (getContext() != null) {
            mIsLandScape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        showSmooth();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mOnApplyWindowInsetsListener = new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    BarrageView.this.updateWindowInsets(v);
                    return insets;
                }
            };
            setOnApplyWindowInsetsListener(mOnApplyWindowInsetsListener);
            updateWindowInsets(this);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LiveUIController.onConfigurationChanged(newConfig);
        mIsLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Insets are re-read 500 ms after the orientation changes. The runnable is kept in a
            // field so onDetachedFromWindow can cancel it, and it clears that field when it runs.
            postDelayed(mUpdateViewInsetRunnable = new Runnable() {
                @Override
                public void run() {
                    mUpdateViewInsetRunnable = null;
                    // Skips the update when the panel is hidden or no longer attached by the time
                    // the delay expires.
                    if (getVisibility() != VISIBLE || getParent() == null
                            || !isAttachedToWindow()) {
                        return;
                    }
                    try {
                        updateWindowInsets(BarrageView.this);
                    } catch (Exception e) {
                    }

                }
            }, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mUpdateViewInsetRunnable != null) {
            removeCallbacks(mUpdateViewInsetRunnable);
        }
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOnApplyWindowInsetsListener(null);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Feeds every event to the fling detector, then returns the normal result, which is true
        // because the panel is clickable.
        mGesture.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Posted 1500 ms after a list touch ends: turns auto-scroll back on and scrolls to the newest
     * row when there is one.
     */
    private Runnable changeState = new Runnable() {

        @Override
        public void run() {
            mList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            if (mList != null && mAdapter.getCount() > 0) {
                mList.smoothScrollToPosition(mAdapter.getCount() - 1);
            }
        }
    };

    /**
     * updateHeader runs before mPeoples is overwritten, so it compares the new count with the
     * previous one; the count is also saved in DataManager for the next panel.
     */
    public void setHeader(String like, String count) {
        updateHeader(like, count);
        mPeoples = count;
        DataManager.setLastCount(count);
    }

    @Override
    public void setLandscape(boolean landscape) {
        mIsLandScape = landscape;
    }

    /**
     * Only the second element of the pair is used, as the name; the icon comes from DataManager.
     */
    public void setUser(Pair<String, String> user) {
        ivUser.setImageBitmap(DataManager.getInstance().getUserIcon());
        tvName.setText(user.second);
    }

    public void updateHeader(String newLike, String newCount) {
        // Changes the viewer text only for a non-empty count that differs from the last one set
        // through setHeader; otherwise it only fills an empty field with "0".
        if (!TextUtils.isEmpty(newCount) && !newCount.equals(mPeoples)) {
            tvPeoples.setText(newLike);
        } else {
            if (TextUtils.isEmpty(tvPeoples.getText().toString())) {
                tvPeoples.setText("0");
            }
        }
    }

    public void updateLikeCount(String newCount) {
        //判断有效性和合法性
        if (!TextUtils.isEmpty(newCount) && !newCount.equals(mLikeCount)) {
            tvLive.setText(newCount);
        } else {
            if (TextUtils.isEmpty(tvLive.getText().toString())) {
                tvLive.setText("0");
            }
        }

        //存储
        if (!TextUtils.isEmpty(newCount)) {
            // Only non-empty counts are saved, so an empty update keeps the previous value for the
            // next comparison and for DataManager.
            mLikeCount = newCount;
            DataManager.setLastLike(newCount);
        }
    }

    /**
     * Renders mBarrage directly, so notifyDataSetChanged must follow every change to that list.
     */
    public class BarrageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mBarrage.size();
        }

        @Override
        public Object getItem(int position) {
            return mBarrage.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each barrage's type is used as the view type and must lie in 0..2 to match
         * getViewTypeCount.
         */
        public int getItemViewType(int position) {

            return mBarrage.get(position).type;
        }


        public int getViewTypeCount() {
            return 3;
        }

        /**
         * A recycled row is reused as is; each row is expected to implement IBarrageView, whose
         * update fills it from the barrage at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = getViewByType(position, parent);
            }
            if (v != null) {
                ((IBarrageView) v).update(mBarrage.get(position));
            }
            return v;
        }

        /**
         * Every type gets a new non-clickable LineText, so taps on a row reach the list rather
         * than the row.
         */
        private View getViewByType(int position, ViewGroup parent) {
            int type = this.getItemViewType(position);
            View realView = null;

            TextView v = new LineText(parent.getContext());
            v.setEnabled(false);
            v.setClickable(false);
            realView = v;

            return realView;

        }
    }
}
