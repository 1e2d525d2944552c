/*
 * Holds the rounded picture, the nickname text and the GIF-capable content text of a
 * forwarded-post preview. Each view is stored once by the constructor from the views a subclass
 * finds in the inflated layout.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.component.common.widget.span.GifSpanTextView;

/**
 * Views of a forwarded post in the post editor: picture, author and text.
 */
public abstract class PhotoNickContentBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView photo;
    @NonNull
    public final TextView nick;
    @NonNull
    public final GifSpanTextView gifContent;

    /**
     * ViewDataBinding takes the component, root and observed-field count first. The three views
     * are then stored as passed and stay final afterwards.
     */
    public PhotoNickContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RoundedImageView photo,
            TextView nick,
            GifSpanTextView gifContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photo = photo;
        this.nick = nick;
        this.gifContent = gifContent;
    }
}
