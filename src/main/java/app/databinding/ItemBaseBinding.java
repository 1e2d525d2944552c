/*
 * Abstract holder of an image, a root layout and a text, each stored once in a final field by the
 * constructor; a subclass finds the three views and implements the binding methods.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Selectable image item: an image and a text over it.
 */
public abstract class ItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView switchText;

    /**
     * rootLayout arrives as its own argument, apart from _root, which goes only to
     * ViewDataBinding.
     */
    public ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageView
            , ConstraintLayout rootLayout
            , TextView switchText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.switchText = switchText;
    }
}
