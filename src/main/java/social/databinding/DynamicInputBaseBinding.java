/*
 * Holds the nine views of an input screen as public final fields: an emotion panel, an input
 * widget, content and bottom layouts, an image, a tip text, a refresh list, a title bar and a
 * divider. A subclass looks the views up and passes them to the single constructor. That
 * constructor forwards the first three arguments to ViewDataBinding and then stores each view
 * once.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DynamicInputBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final jalrotro.module.social.chat.widget.EmotionWidget emotionWidget;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.DynamicInputWidget inputWidget;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final android.widget.TextView tipText;
    @NonNull
    public final jalrotro.component.common.widget.MHRefreshListWidget refreshList;
    @NonNull
    public final jalrotro.component.common.widget.TitleBar titleBar;

    /**
     * Views are assigned by position, so subclasses must pass them in this order. contentLayout
     * and bottomLayout are both LinearLayouts, so swapping them would compile but store the wrong
     * view.
     */
    public DynamicInputBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , jalrotro.module.social.chat.widget.EmotionWidget emotionWidget
            , android.view.View divider
            , jalrotro.module.social.dynamicmh.widget.DynamicInputWidget inputWidget
            , android.widget.LinearLayout contentLayout
            , android.widget.ImageView imageView
            , android.widget.LinearLayout bottomLayout
            , android.widget.TextView tipText
            , jalrotro.component.common.widget.MHRefreshListWidget refreshList
            , jalrotro.component.common.widget.TitleBar titleBar
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emotionWidget = emotionWidget;
        this.divider = divider;
        this.inputWidget = inputWidget;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.bottomLayout = bottomLayout;
        this.tipText = tipText;
        this.refreshList = refreshList;
        this.titleBar = titleBar;
    }

}
