/*
 * Holds the left and right TextViews of a theme switch as final fields set once by the
 * constructor; a subclass passes them in, left first.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ThemeSwitchBinding extends ViewDataBinding {
    @NonNull
    public final TextView themeLeftText;
    @NonNull
    public final TextView themeRightText;

    public ThemeSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView themeLeftText, TextView themeRightText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.themeLeftText = themeLeftText;
        this.themeRightText = themeRightText;
    }
}
