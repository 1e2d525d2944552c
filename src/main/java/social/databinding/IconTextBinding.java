/*
 * Abstract binding class that holds left and right icon images, a text view and a LinearLayout
 * field named view, all passed in by a concrete subclass. The constructor hands the binding
 * component, root and local field count to ViewDataBinding before storing them.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imvIconLeft;

    @NonNull
    public final ImageView imvIconRight;

    @NonNull
    public final TextView txtText;

    @NonNull
    public final LinearLayout view;

    /**
     * The arguments are stored in the order given, so a subclass must pass the left icon before
     * the right icon.
     */
    public IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imvIconLeft, ImageView imvIconRight, TextView txtText, LinearLayout view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imvIconLeft = imvIconLeft;
        this.imvIconRight = imvIconRight;
        this.txtText = txtText;
        this.view = view;
    }

}
