/*
 * Abstract binding keeping final references to a Chronometer, a TextView and a LinearLayout from
 * one layout. The constructor gives its first three arguments to ViewDataBinding and stores the
 * views.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TimerTipBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Chronometer timer;
    @NonNull
    public final android.widget.TextView timerTip;
    @NonNull
    public final android.widget.LinearLayout timerTipContainer;

    /**
     * There is no root view argument; a subclass keeps the root itself.
     */
    public TimerTipBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Chronometer timer
        , android.widget.TextView timerTip
        , android.widget.LinearLayout timerTipContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timer = timer;
        this.timerTip = timerTip;
        this.timerTipContainer = timerTipContainer;
    }

}
