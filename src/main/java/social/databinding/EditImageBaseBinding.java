/*
 * Keeps an edit text, an image view and a text view as public final fields, each set once by the
 * constructor from views a subclass has looked up.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EditImageBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.EditText editText;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView textView;

    /**
     * The component, root and local field count go to ViewDataBinding before any view field is
     * stored.
     */
    public EditImageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.EditText editText
            , android.widget.ImageView imageView
            , android.widget.TextView textView
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.imageView = imageView;
        this.textView = textView;
    }

}
