/*
 * Abstract binding holding final references to a Button and a TitleBar from one layout. The
 * constructor forwards its first three arguments to ViewDataBinding and stores the two views, with
 * the Button first.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBarButtonBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnFinish;
    @NonNull
    public final jalrotro.component.common.widget.TitleBar commonTitleBar;

    public TitleBarButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnFinish
        , jalrotro.component.common.widget.TitleBar commonTitleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFinish = btnFinish;
        this.commonTitleBar = commonTitleBar;
    }

}
