/*
 * Keeps a single custom recycler view as a public final field, set once by the constructor after
 * the component, root and local field count go to ViewDataBinding.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final jalrotro.component.common.widget.CustomRecyclerView recyclerView;

    public RecyclerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , jalrotro.component.common.widget.CustomRecyclerView recyclerView
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

}
