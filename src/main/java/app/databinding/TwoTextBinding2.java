/*
 * Keeps references to the two TextViews so callers can set them directly. The constructor passes
 * the binding arguments up and stores both views as given, in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Bottom pop-up with two text buttons, one above the other.
 */
public abstract class TwoTextBinding2 extends ViewDataBinding {

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public TwoTextBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , TextView firstText
            , TextView secondText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
