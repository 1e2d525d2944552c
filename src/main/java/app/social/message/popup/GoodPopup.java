/*
 * Shows a floating icon above an anchor that drifts up, fades out and then closes itself.
 * setUpView inflates content that is neither touchable nor focusable and builds the default
 * animation. setIcon sizes the window from the drawable and changes the travel distance. showAt
 * centers the window over the anchor and starts the animation set on the icon, and the set's end
 * listener dismisses the popup.
 */
package app.social.message.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import app.databinding.ImageOnlyBinding;
import app.util2.ScreenUtil;

import jalrotro.module.social.R;

public class GoodPopup extends PopupWindow {

    public ImageOnlyBinding binding;

    public Context context = null;

    public GoodPopup(Context context) {
        super(context);
        this.context = context;
        setUpView();
    }

    public int startY = 0; // the icon floats up from startY to -travelY
    /**
     * Float distance in pixels. createAnimation reads it only when building the set, so a new
     * value takes effect only when showAt rebuilds the set, which happens when animationSet is
     * null or needsRebuild is true.
     */
    public int travelY = 60;
    public float startAlpha = 1.0f;
    public float endAlpha = 0.0f;
    public AnimationSet animationSet;
    public int duration = 800;
    public boolean needsRebuild = false;

    public final AnimationSet createAnimation() {
        // Replaces the stored set as well as returning it. With the defaults, the icon moves from
        // 0 to -60 while alpha drops from 1 to 0 over 800ms, with both animations sharing the
        // set's interpolator.
        animationSet = new AnimationSet(true);

        TranslateAnimation translate = new TranslateAnimation(0, 0, startY, -travelY);
        AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);

        animationSet.addAnimation(translate);
        animationSet.addAnimation(alpha);
        animationSet.setDuration(duration);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dismiss is posted through a Handler on the callback's thread rather than run
                // inside the callback, and it is skipped if the popup has already closed.
                if (isShowing()) {
                    new Handler().post(() -> dismissPopup());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            private void dismissPopup() {
                GoodPopup.this.dismiss();
            }
        });

        return animationSet;
    }

    public final void setUpView() {
        // Disabling touch and focus means the popup never takes taps or key input away from the
        // screen beneath it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_message_good_layout, null, false);
        setContentView(binding.getRoot());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        animationSet = createAnimation();
    }


    public void setIcon(Drawable drawable) {
        binding.iconImage.setVisibility(View.VISIBLE);
        // A null drawable throws, but only after the icon has already been made visible.
        if (drawable == null) {
            throw new IllegalArgumentException("drawable cannot be null.");
        }
        binding.iconImage.setImageDrawable(drawable);
        // Width is the icon width plus 5dp; height is the icon height plus 20dp and also becomes
        // the float distance. Example: a 48px icon at 3x density gives a window 63px wide and
        // 108px tall.
        int width = drawable.getIntrinsicWidth() + ScreenUtil.dpToPx(5);
        travelY = drawable.getIntrinsicHeight() + ScreenUtil.dpToPx(20);
        setWidth(width);
        setHeight(travelY);
    }

    public void showAt(View anchor) {
        // A second call while the popup is showing is ignored, so rapid taps do not restart the
        // animation.
        if (isShowing()) {
            return;
        }
        // An offset of minus the anchor height and popup height lifts the window from below the
        // anchor to just above it. Example: a 100x60 anchor and a 63x108 popup give x 19 and y
        // -168.
        int y = -anchor.getHeight() - getHeight();
        //居中
        showAsDropDown(anchor, anchor.getWidth() / 2 - getWidth() / 2, y);
        if (animationSet == null || needsRebuild) {
            animationSet = createAnimation();
            needsRebuild = false;
        }
        binding.iconImage.startAnimation(animationSet);
    }
}
