/*
 * Abstract binding that stores final references to fourteen views of one layout: a RelativeLayout
 * root, several TextViews and LinearLayouts, two GifSpanTextViews and a RecyclerView. The
 * constructor gives its first three arguments to ViewDataBinding and copies each view into its
 * field; nothing else here reads or changes them.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PostDetailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout actionLayout;
    @NonNull
    public final jalrotro.component.common.widget.span.GifSpanTextView contentGifText;
    @NonNull
    public final android.widget.TextView contentText;
    @NonNull
    public final android.widget.LinearLayout countLayout;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView commentList;
    @NonNull
    public final jalrotro.component.common.widget.span.GifSpanTextView footerGifText;
    @NonNull
    public final android.widget.TextView footerText;
    @NonNull
    public final android.widget.TextView likeText;
    @NonNull
    public final android.widget.LinearLayout nameLayout;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView replyText;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.TextView timeText;

    /**
     * The view arguments start with rootLayout and follow their own order, which differs from the
     * field declarations. A subclass must match this argument list, not the field list. Many
     * neighbours share a type; for example, contentText and replyText are both TextViews, so a
     * swap compiles and only shows at runtime as the wrong view in a field.
     */
    public PostDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
        , android.widget.TextView nameText
        , android.widget.LinearLayout nameLayout
        , android.widget.TextView timeText
        , android.widget.TextView countText
        , android.widget.LinearLayout countLayout
        , android.widget.TextView contentText
        , jalrotro.component.common.widget.span.GifSpanTextView contentGifText
        , android.widget.TextView replyText
        , android.widget.TextView likeText
        , android.widget.LinearLayout actionLayout
        , androidx.recyclerview.widget.RecyclerView commentList
        , jalrotro.component.common.widget.span.GifSpanTextView footerGifText
        , android.widget.TextView footerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.nameLayout = nameLayout;
        this.timeText = timeText;
        this.countText = countText;
        this.countLayout = countLayout;
        this.contentText = contentText;
        this.contentGifText = contentGifText;
        this.replyText = replyText;
        this.likeText = likeText;
        this.actionLayout = actionLayout;
        this.commentList = commentList;
        this.footerGifText = footerGifText;
        this.footerText = footerText;
    }

}
