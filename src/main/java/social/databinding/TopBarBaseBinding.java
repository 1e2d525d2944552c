/*
 * Abstract base holding the views of a top bar: back and more ImageViews, a nickname TextView and
 * a status bar LinearLayout. The constructor stores them in final fields for subclasses that
 * locate them.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TopBarBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final LinearLayout statusBar;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields tracked.
     */
    public TopBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             ImageView backButton, ImageView moreButton, TextView nickName, LinearLayout statusBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.moreButton = moreButton;
        this.nickName = nickName;
        this.statusBar = statusBar;
    }
}
