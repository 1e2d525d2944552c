/*
 * Gives typed access to a RecyclerView and a ListItemLoadWidget that a subclass supplies once to
 * the constructor, stored in final fields next to the base binding state.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jalrotro.component.common.widget.ListItemLoadWidget;

public abstract class ListLoadBinding2 extends ViewDataBinding {

    @NonNull
    public final ListItemLoadWidget loadMore;
    @NonNull
    public final RecyclerView recyclerView;

    public ListLoadBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        ListItemLoadWidget loadMore, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadMore = loadMore;
        this.recyclerView = recyclerView;
    }

}
