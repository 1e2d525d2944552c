/*
 * Keeps the seven views of a search input row as public final fields: left, right and clear icons,
 * an edit text, a container layout, and action and send texts. The constructor fills each field
 * once.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SearchInputBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView leftIcon;
    @NonNull
    public final android.widget.ImageView rightIcon;
    @NonNull
    public final android.widget.EditText editText;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView actionText;
    @NonNull
    public final android.widget.ImageView clearIcon;
    @NonNull
    public final android.widget.TextView sendText;

    /**
     * Three parameters are ImageViews and two are TextViews, so passing them in the wrong order
     * compiles and runs but puts, for example, the clear icon into rightIcon. The order must match
     * the fields.
     */
    public SearchInputBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView leftIcon
            , android.widget.ImageView rightIcon
            , android.widget.EditText editText
            , android.widget.LinearLayout container
            , android.widget.TextView actionText
            , android.widget.ImageView clearIcon
            , android.widget.TextView sendText
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.editText = editText;
        this.container = container;
        this.actionText = actionText;
        this.clearIcon = clearIcon;
        this.sendText = sendText;
    }

}
