/*
 * Abstract holder of a cover image and two texts, each stored once in a final field after
 * ViewDataBinding gets the component, root and field count; a subclass finds the views and
 * implements the binding methods.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of a bookmarked news or article row.
 */
public abstract class NewsCollectionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView cover;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView source;

    public NewsCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView cover,
            TextView title,
            TextView source) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
        this.title = title;
        this.source = source;
    }
}
