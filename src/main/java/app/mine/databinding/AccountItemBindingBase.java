/*
 * Keeps the account item's root RelativeLayout and its TextView as final fields, assigned once
 * from the constructor arguments that AccountItemBinding takes from slots 0 and 1.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AccountItemBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView accountText;
    @NonNull
    public final RelativeLayout rootLayout;

    public AccountItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout rootLayout, TextView accountText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.accountText = accountText;
    }

}
