/*
 * Holds a single refresh-list widget reference; the constructor stores it and passes the rest to
 * ViewDataBinding.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RefreshListBinding2 extends ViewDataBinding {

    // views
                @NonNull
                public final jalrotro.component.common.widget.MHRefreshListWidget refreshList;



    public RefreshListBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , jalrotro.component.common.widget.MHRefreshListWidget refreshList
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshList = refreshList;
    }

}
