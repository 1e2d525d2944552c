/*
 * Holds typed references to a notice bar's outer RelativeLayout, its icon, its close image and its
 * text, passed once by a subclass and stored in final fields.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NoticeBarBinding extends ViewDataBinding {

    @NonNull
    public final ImageView noticeClose;
    @NonNull
    public final ImageView noticeIcon;
    /**
     * root is the bar's outer layout. NoticeBarBindingImpl fills it from slot 0 and then clears
     * its tag.
     */
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final TextView noticeText;

    public NoticeBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView noticeClose, ImageView noticeIcon, RelativeLayout root, TextView noticeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noticeClose = noticeClose;
        this.noticeIcon = noticeIcon;
        this.root = root;
        this.noticeText = noticeText;
    }

}
