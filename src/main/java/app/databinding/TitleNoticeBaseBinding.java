/*
 * Holds the views of a notice screen: a title bar, a notice text, a time text, a divider and a
 * list load widget. All five are stored as final fields in parameter order after the data binding
 * parent has been set up; the root layout is not among them.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jalrotro.component.common.widget.DividinglineView;
import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.TitleBar;

public abstract class TitleNoticeBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final DividinglineView divider;
    @NonNull
    public final ListItemLoadWidget loadWidget;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final TextView timeText;

    public TitleNoticeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DividinglineView divider
        , ListItemLoadWidget loadWidget
        , TitleBar titleBar
        , TextView noticeText
        , TextView timeText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.loadWidget = loadWidget;
        this.titleBar = titleBar;
        this.noticeText = noticeText;
        this.timeText = timeText;
    }

}
