package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.banner.CyclePagerBanner;
import jalrotro.component.common.widget.span.GifSpanTextView;

/**
 * Views of the outfit detail of a post: its pictures, text and buy button.
 */
public abstract class ProductCardBaseBinding extends ViewDataBinding {
    @NonNull
    public final CyclePagerBanner imagesBanner;
    @NonNull
    public final GifSpanTextView contentText;
    @NonNull
    public final TextView buyButton;

    public ProductCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CyclePagerBanner imagesBanner,
            GifSpanTextView contentText,
            TextView buyButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imagesBanner = imagesBanner;
        this.contentText = contentText;
        this.buyButton = buyButton;
    }
}
