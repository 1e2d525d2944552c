/*
 * Holds an image, a login text and a title text as final public fields on a ViewDataBinding.
 * LoginBinding looks them up by id and passes them in, so this class only stores what it receives.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LoginBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView loginText;
    @NonNull
    public final TextView titleText;

    public LoginBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                               , ImageView imageView
                               , TextView loginText
                               , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.loginText = loginText;
        this.titleText = titleText;
    }
}
