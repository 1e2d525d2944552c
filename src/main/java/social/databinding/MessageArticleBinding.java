/*
 * Binds the message article layout without data variables. Eight ids are mapped to slots 1 to 8,
 * and the root RelativeLayout takes slot 0. The constructor casts all nine slots into the
 * DynamicPostBaseBinding superclass. The dirty-flag methods then run a rebind cycle that only
 * clears the flag.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.component.common.widget.span.GifSpanLimitTextView;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.vote.widget.VoteWidget;

public class MessageArticleBinding extends DynamicPostBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Gives each view id its slot in the bindings array, starting at 1 because slot 0 is kept
        // for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reply_info, 1);
        sViewsWithIds.put(R.id.image_layout, 2);
        sViewsWithIds.put(R.id.vote_widget, 3);
        sViewsWithIds.put(R.id.article_layout, 4);
        sViewsWithIds.put(R.id.article_title, 5);
        sViewsWithIds.put(R.id.article_fl, 6);
        sViewsWithIds.put(R.id.article_img, 7);
        sViewsWithIds.put(R.id.article_play, 8);
    }

    /**
     * Pending rebind bits, guarded by synchronized(this); nonzero means a rebind is still owed.
     */
    public long mDirtyFlags;

    public MessageArticleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the eight mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public MessageArticleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional casts: a type mismatch throws ClassCastException, and an unfilled slot is
        // passed on as null.
        super(bindingComponent, root, 0, (FrameLayout) bindings[6], (RoundedImageView) bindings[7],
                (LinearLayout) bindings[4], (ImageView) bindings[8], (TextView) bindings[5],
                (RelativeLayout) bindings[0], (MessageImageListWidget) bindings[2], (GifSpanLimitTextView) bindings[1], (VoteWidget) bindings[3]);
        this.mDirtyFlags = -1L;

        // rootRelative is a superclass field. Its tag is cleared once mapping has read the views.
        this.rootRelative.setTag(null);
        setRootTag(root);

        // Sets the flag to 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock protects mDirtyFlags against a concurrent executeBindings; requestRebind is
        // called outside it.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing bound, executing only resets the flag so hasPendingBindings turns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
