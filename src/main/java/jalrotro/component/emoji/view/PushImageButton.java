/*
 * Image button that toggles between a normal and a pushed look. Each state has its own background
 * resource and drawable. Setting the normal background or normal image applies it at once, while
 * the pushed values are only stored until setPush(true) is called.
 */
package jalrotro.component.emoji.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import app.util2.ScreenUtil;

public class PushImageButton extends AppCompatImageButton {
    private int pushedBkResId;
    private int normalBkResId;
    private Drawable pushedImage;
    private Drawable normalImage;
    private boolean push;

    public PushImageButton(Context context) {
        super(context);
    }

    public PushImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reapplies the 7dp padding after every background change, because a new background drawable
     * can bring its own padding.
     */
    private void updateBackground(int resId) {
        setBackgroundResource(resId);
        int padding = ScreenUtil.dpToPx(7.0f);
        setPadding(padding, padding, padding, padding);
    }

    private void updateImage(Drawable image) {
        setScaleType(ScaleType.FIT_CENTER);
        setImageDrawable(image);
    }

    public boolean isPush() {
        return push;
    }

    /**
     * Stored for setPush(false) and shown right away.
     */
    public void setNormalBkResId(int normalBkResId) {
        this.normalBkResId = normalBkResId;
        updateBackground(normalBkResId);
    }

    public void setNormalImage(Bitmap bitmap) {
        normalImage = new BitmapDrawable(getResources(), bitmap);
        updateImage(normalImage);
    }

    public void setNormalImageId(int resId) {
        normalImage = getResources().getDrawable(resId);
        updateImage(normalImage);
    }

    /**
     * Only stored; it is shown when setPush(true) is called.
     */
    public void setPressedBkResId(int pushedBgResId) {
        this.pushedBkResId = pushedBgResId;
    }

    /**
     * A state whose drawable is null or whose background id is 0 leaves the current image or
     * background in place.
     */
    public void setPush(boolean push) {
        this.push = push;
        if ((push ? pushedImage : normalImage) != null) {
            updateImage(push ? pushedImage : normalImage);
        }
        if ((push ? pushedBkResId : normalBkResId) != 0) {
            updateBackground(push ? pushedBkResId : normalBkResId);
        }
    }

    /**
     * Only stored; the new image appears on the next setPush(true) call.
     */
    public void setPushedImage(Bitmap bitmap) {
        pushedImage = new BitmapDrawable(getResources(), bitmap);
    }

    public void setPushedImageId(int resId) {
        pushedImage = getResources().getDrawable(resId);
    }
}
