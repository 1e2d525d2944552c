/*
 * Holds the ten views of a selectable outfit row: author avatar and role name, the cover images
 * widget, content text, like icon, count and layout, and the selection check, mask and area. A
 * subclass finds each view in the inflated layout and passes them by position to the constructor,
 * which stores them in final fields. Nothing here toggles the selection views, so callers show or
 * hide the check and mask through these fields.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.AvatarWidget;
import jalrotro.component.common.widget.span.GifSpanTextView;
import jalrotro.module.social.wardrobe.widget.WardrobeImagesWidget;

/**
 * Views of an outfit row that can be picked for a chat.
 */
public abstract class PostItemBindingBase extends ViewDataBinding {
    @NonNull
    public final AvatarWidget avatarView;
    @NonNull
    public final ImageView selectCheck;
    @NonNull
    public final WardrobeImagesWidget coverView;
    /**
     * Typed as a plain View, so only generic View calls such as visibility changes apply without a
     * cast.
     */
    @NonNull
    public final View selectedMask;
    @NonNull
    public final TextView likeCountText;
    @NonNull
    public final ImageView likeIcon;
    @NonNull
    public final ConstraintLayout likeLayout;
    @NonNull
    public final TextView roleNameText;
    /**
     * Also a plain View, so any listener or visibility change on it goes through the generic View
     * API.
     */
    @NonNull
    public final View selectArea;
    @NonNull
    public final GifSpanTextView contentText;

    /**
     * Arguments are in a fixed order that mixes ImageView, TextView and plain View slots. The two
     * plain View slots, selectedMask and selectArea, accept each other's views without a compile
     * error.
     */
    public PostItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            AvatarWidget avatarView,
            ImageView selectCheck,
            WardrobeImagesWidget coverView,
            View selectedMask,
            TextView likeCountText,
            ImageView likeIcon,
            ConstraintLayout likeLayout,
            TextView roleNameText,
            View selectArea,
            GifSpanTextView contentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.selectCheck = selectCheck;
        this.coverView = coverView;
        this.selectedMask = selectedMask;
        this.likeCountText = likeCountText;
        this.likeIcon = likeIcon;
        this.likeLayout = likeLayout;
        this.roleNameText = roleNameText;
        this.selectArea = selectArea;
        this.contentText = contentText;
    }
}
