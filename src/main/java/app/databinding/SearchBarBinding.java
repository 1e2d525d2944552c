/*
 * Holds typed handles to a search bar's clickable area, a LinearLayout, and its TextView, both
 * fixed at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBarBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final TextView searchText;

    /**
     * searchLayout precedes searchText, matching slots 1 and 2 in the subclass.
     */
    public SearchBarBinding(final Object bindingComponent, final View view, final int localFieldCount, final LinearLayout searchLayout, final TextView searchText) {
        super(bindingComponent, view, localFieldCount);
        this.searchLayout = searchLayout;
        this.searchText = searchText;
    }
}
