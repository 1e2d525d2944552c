/*
 * Holds a list screen's TitleBar, RecyclerView, a bottom LinearLayout and two TextViews, top and
 * delete, as final fields set once by the constructor. A subclass supplies views already found in
 * the inflated tree.
 */
package social.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jalrotro.component.common.widget.TitleBar;

public abstract class TitleRecyclerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView deleteText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView topText;
    @NonNull
    public final TitleBar titleBar;

    /**
     * Parameters run title bar, bottom layout, recycler view, delete text and top text. deleteText
     * and topText are both TextViews, so swapping them still compiles but binds the wrong views.
     */
    public TitleRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TitleBar titleBar, LinearLayout bottomLayout, RecyclerView recyclerView,
        TextView deleteText, TextView topText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.deleteText = deleteText;
        this.topText = topText;
    }
}
