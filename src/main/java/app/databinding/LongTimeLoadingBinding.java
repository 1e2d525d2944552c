/*
 * Abstract holder of the progress view and the tip text, each stored once in a final field;
 * DialogLongTimeLoadingBinding supplies them from slots 1 and 2 and implements the binding
 * methods.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import jalrotro.component.common.widget.LongtimeLoadingProgress;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Long loading dialog: a progress ring and a tip under it.
 */
public abstract class LongTimeLoadingBinding extends ViewDataBinding {

    @NonNull
    public final LongtimeLoadingProgress loadingProgress;

    @NonNull
    public final TextView tipText;

    /**
     * The argument order, progress then tip, matches the slot order in
     * DialogLongTimeLoadingBinding.
     */
    public LongTimeLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LongtimeLoadingProgress loadingProgress
            , TextView tipText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingProgress = loadingProgress;
        this.tipText = tipText;
    }
}
