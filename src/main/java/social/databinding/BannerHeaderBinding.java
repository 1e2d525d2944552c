/*
 * Gives the code that fills the outfit detail direct access to its banner, text and button, passed
 * in by a subclass constructor.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.banner.CyclePagerBanner;
import jalrotro.component.common.widget.span.GifSpanTextView;

/**
 * Views of the outfit detail of a post: its pictures, text and buy button.
 */
public abstract class BannerHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView buyButton;
    @NonNull
    public final GifSpanTextView contentText;
    @NonNull
    public final CyclePagerBanner imagesBanner;

    /**
     * Arguments come in the order buy button, content text, image banner and are stored unchanged;
     * _localFieldCount goes to ViewDataBinding.
     */
    public BannerHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView buyButton,
            GifSpanTextView contentText,
            CyclePagerBanner imagesBanner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyButton = buyButton;
        this.contentText = contentText;
        this.imagesBanner = imagesBanner;
    }
}
