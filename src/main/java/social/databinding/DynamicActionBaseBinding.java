/*
 * Abstract base that holds references to the views of an action bar. It has comment, forward and
 * like sections, each with an image and a LinearLayout, plus comment and like count TextViews and
 * a RelativeLayout body. Subclasses find these views and pass them in, and the final fields are
 * never reassigned.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DynamicActionBaseBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout bodyLayout;
    @NonNull
    public final ImageView commentImage;
    @NonNull
    public final LinearLayout commentLayout;
    @NonNull
    public final TextView commentCount;
    @NonNull
    public final ImageView forwardImage;
    @NonNull
    public final LinearLayout forwardLayout;
    @NonNull
    public final ImageView likeImage;
    @NonNull
    public final LinearLayout likeLayout;
    @NonNull
    public final TextView likeCount;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields tracked; each
     * view argument is stored in its field as given.
     */
    public DynamicActionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    RelativeLayout bodyLayout, ImageView commentImage, LinearLayout commentLayout,
                                    TextView commentCount, ImageView forwardImage, LinearLayout forwardLayout,
                                    ImageView likeImage, LinearLayout likeLayout,
                                    TextView likeCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyLayout = bodyLayout;
        this.commentImage = commentImage;
        this.commentLayout = commentLayout;
        this.commentCount = commentCount;
        this.forwardImage = forwardImage;
        this.forwardLayout = forwardLayout;
        this.likeImage = likeImage;
        this.likeLayout = likeLayout;
        this.likeCount = likeCount;
    }
}
