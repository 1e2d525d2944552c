/*
 * Keeps an image view, a linear layout, a text view and a refresh list widget as public final
 * fields, each stored once by the constructor.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RefreshListBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.LinearLayout layout;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final jalrotro.component.common.widget.MHRefreshListWidget refreshList;

    /**
     * The view parameters follow the same order as the fields, so a subclass must pass the image
     * view first and the refresh list last, each cast to its declared type.
     */
    public RefreshListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView imageView
            , android.widget.LinearLayout layout
            , android.widget.TextView textView
            , jalrotro.component.common.widget.MHRefreshListWidget refreshList
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.layout = layout;
        this.textView = textView;
        this.refreshList = refreshList;
    }

}
