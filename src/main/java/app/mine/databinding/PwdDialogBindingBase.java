/*
 * Holds the password dialog's five child views as final fields. The constructor's parameter order
 * differs from the order the fields are declared in, and the subclass fills the parameters from
 * slots 1, 5, 2, 4 and 3. Swapping the two TextView arguments would still compile but would
 * silently exchange titleText and autoInputText.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;
import jalrotro.module.mine.widget.PasswordEditText;

public abstract class PwdDialogBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView autoInputText;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final DividinglineView divider;
    @NonNull
    public final PasswordEditText passwordEdit;
    @NonNull
    public final TextView titleText;

    public PwdDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView closeIcon, TextView autoInputText, TextView titleText,
        DividinglineView divider, PasswordEditText passwordEdit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.autoInputText = autoInputText;
        this.titleText = titleText;
        this.divider = divider;
        this.passwordEdit = passwordEdit;
    }

}
