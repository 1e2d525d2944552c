/*
 * Abstract data-binding base holding a TitleBar and the root LinearLayout. TitleBarBinding fills
 * them from slots 1 and 0.
 */
package social.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.TitleBar;

public abstract class TitleBarBindingBase extends ViewDataBinding {

    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Arguments are stored unchanged in parameter order: titleBar, then rootLayout.
     */
    public TitleBarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                          TitleBar titleBar,
                                          LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.rootLayout = rootLayout;
    }

}
