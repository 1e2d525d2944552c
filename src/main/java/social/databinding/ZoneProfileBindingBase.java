/*
 * Holds the zone header's views as public final fields so screens can read and change them
 * directly. A subclass finds the views in its layout and passes all 26 to the constructor in field
 * order, after the binding component, root and local field count, which go straight to
 * ViewDataBinding. The fields never change after that.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.AvatarWidget;

/**
 * Views of the zone header: the role, its counts, and the visit, note, like and vote entries.
 */
public abstract class ZoneProfileBindingBase extends ViewDataBinding {
    @NonNull
    public final View statusBar;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView moreMenuButton;
    /**
     * AvatarWidget rather than a plain ImageView, the only non-platform view type here.
     */
    @NonNull
    public final AvatarWidget avatarView;
    @NonNull
    public final TextView roleName;
    @NonNull
    public final ImageView medalIcon;
    @NonNull
    public final LinearLayout idServerLayout;
    /**
     * The n-th view field is filled from slot n of ZoneHeadLayoutBinding's array; idLayout, for
     * example, comes from slot 8.
     */
    @NonNull
    public final LinearLayout idLayout;
    @NonNull
    public final TextView idText;
    @NonNull
    public final LinearLayout serverLayout;
    @NonNull
    public final TextView serverText;
    @NonNull
    public final TextView signText;
    /**
     * Filled from the iv_edit_sign view in ZoneHeadLayoutBinding.
     */
    @NonNull
    public final ImageView editSignButton;
    /**
     * fansCount and followCount are TextViews, so counts are set on them as text.
     */
    @NonNull
    public final TextView fansCount;
    @NonNull
    public final TextView followCount;
    @NonNull
    public final LinearLayout zoneActionLayout;
    @NonNull
    public final LinearLayout visitLayout;
    @NonNull
    public final LinearLayout noteLayout;
    /**
     * likeLayout, likeButton and likeCount are three separate fields, so the like state can update
     * the icon and the count without looking up children.
     */
    @NonNull
    public final LinearLayout likeLayout;
    @NonNull
    public final ImageView likeButton;
    @NonNull
    public final TextView likeCount;
    @NonNull
    public final LinearLayout voteLayout;
    @NonNull
    public final TextView voteText;
    @NonNull
    public final LinearLayout growthLayout;
    @NonNull
    public final LinearLayout zhenbaoxiaLayout;
    /**
     * Filled from the cxmd_enter3 view in ZoneHeadLayoutBinding.
     */
    @NonNull
    public final ImageView cxmdEnterButton;

    /**
     * Parameters after the first three follow the field order. Because many share a type
     * (LinearLayout, TextView, ImageView), swapping two arguments still compiles but puts views
     * into the wrong fields.
     */
    public ZoneProfileBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            View statusBar,
            ImageView backButton,
            ImageView moreMenuButton,
            AvatarWidget avatarView,
            TextView roleName,
            ImageView medalIcon,
            LinearLayout idServerLayout,
            LinearLayout idLayout,
            TextView idText,
            LinearLayout serverLayout,
            TextView serverText,
            TextView signText,
            ImageView editSignButton,
            TextView fansCount,
            TextView followCount,
            LinearLayout zoneActionLayout,
            LinearLayout visitLayout,
            LinearLayout noteLayout,
            LinearLayout likeLayout,
            ImageView likeButton,
            TextView likeCount,
            LinearLayout voteLayout,
            TextView voteText,
            LinearLayout growthLayout,
            LinearLayout zhenbaoxiaLayout,
            ImageView cxmdEnterButton) {
        // The view fields are still unset while the super constructor runs; they are assigned only
        // after it returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBar = statusBar;
        this.backButton = backButton;
        this.moreMenuButton = moreMenuButton;
        this.avatarView = avatarView;
        this.roleName = roleName;
        this.medalIcon = medalIcon;
        this.idServerLayout = idServerLayout;
        this.idLayout = idLayout;
        this.idText = idText;
        this.serverLayout = serverLayout;
        this.serverText = serverText;
        this.signText = signText;
        this.editSignButton = editSignButton;
        this.fansCount = fansCount;
        this.followCount = followCount;
        this.zoneActionLayout = zoneActionLayout;
        this.visitLayout = visitLayout;
        this.noteLayout = noteLayout;
        this.likeLayout = likeLayout;
        this.likeButton = likeButton;
        this.likeCount = likeCount;
        this.voteLayout = voteLayout;
        this.voteText = voteText;
        this.growthLayout = growthLayout;
        this.zhenbaoxiaLayout = zhenbaoxiaLayout;
        this.cxmdEnterButton = cxmdEnterButton;
    }
}
