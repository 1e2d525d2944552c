/*
 * Holds the views of a toolbar layout as final public fields on a ViewDataBinding: three images, a
 * content LinearLayout, header and footer RelativeLayouts and a TitleBar. A subclass finds these
 * views and passes them to the constructor. The constructor stores each reference once, after
 * ViewDataBinding sets up the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.TitleBar;

public abstract class ToolbarBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final TitleBar titleBar;

    /**
     * The three images and the two RelativeLayouts share types and are told apart only by
     * position, so callers must pass them in this order.
     */
    public ToolbarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                                 , ImageView firstImage
                                 , ImageView secondImage
                                 , ImageView thirdImage
                                 , LinearLayout contentLayout
                                 , RelativeLayout headerLayout
                                 , RelativeLayout footerLayout
                                 , TitleBar titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.titleBar = titleBar;
    }
}
