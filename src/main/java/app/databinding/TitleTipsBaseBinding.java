/*
 * Holds the views of a tips block, an icon image, a title text, a tips text and a divider. They
 * are final fields set in parameter order after the data binding parent has received the
 * component, root view and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jalrotro.component.common.widget.DividinglineView;

public abstract class TitleTipsBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final DividinglineView divider;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView tipsText;

    public TitleTipsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DividinglineView divider
        , ImageView iconImage
        , TextView titleText
        , TextView tipsText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.tipsText = tipsText;
    }

}
