/*
 * Holds typed references to the views of a post item: avatar, name, content text, picture, image
 * list and vote widget, inside a root RelativeLayout, a content LinearLayout and a FrameLayout. It
 * adds no binding logic; a subclass supplies each view once through the constructor, and the final
 * fields keep that wiring fixed for the binding's lifetime.
 */
package social.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.component.common.widget.span.GifSpanLimitTextView;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.vote.widget.VoteWidget;

public abstract class DynamicPostBaseBinding extends ViewDataBinding {

    @NonNull
    public final RoundedImageView avatarImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final GifSpanLimitTextView contentText;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final MessageImageListWidget imageList;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView picImage;
    @NonNull
    public final RelativeLayout rootRelative;
    @NonNull
    public final VoteWidget voteWidget;

    /**
     * Parameters are in a different order from the fields, frameContainer first and voteWidget
     * last; a subclass must pass its views in exactly this order, since the order is the only
     * thing linking each of its array slots to a field here.
     */
    public DynamicPostBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                  FrameLayout frameContainer,
                                  RoundedImageView avatarImage,
                                  LinearLayout contentLayout,
                                  ImageView picImage,
                                  TextView nameText,
                                  RelativeLayout rootRelative,
                                  MessageImageListWidget imageList,
                                  GifSpanLimitTextView contentText,
                                  VoteWidget voteWidget) {
        super(bindingComponent, root, localFieldCount);
        this.frameContainer = frameContainer;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.picImage = picImage;
        this.nameText = nameText;
        this.rootRelative = rootRelative;
        this.imageList = imageList;
        this.contentText = contentText;
        this.voteWidget = voteWidget;
    }
}
