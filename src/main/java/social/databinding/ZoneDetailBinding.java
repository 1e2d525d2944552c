/*
 * Abstract binding class for a zone detail screen that holds twenty-two non-null views supplied by
 * a subclass. They include a coordinator layout, app bar, collapsing toolbar and toolbar, and two
 * header widgets: ZoneHeadWidget and the collapsing variant. They also include a swipe-refresh
 * layout with a nested scroll view, a message list, and input, post, send and follow controls. The
 * constructor forwards the binding component, root and field count to ViewDataBinding and assigns
 * every field from its argument. The class holds the views side by side and applies no behaviour
 * to them.
 */
package social.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import jalrotro.module.social.dynamicmh.widget.MessageListWidget;
import jalrotro.module.social.dynamicmh.widget.ZoneCoolapsingHeadWidget;
import jalrotro.module.social.dynamicmh.widget.ZoneHeadWidget;
import jalrotro.module.social.dynamicmh.widget.swipe.DynamicSwipeRefreshLayout;

public abstract class ZoneDetailBinding extends ViewDataBinding {
    /**
     * The Material components AppBarLayout and CollapsingToolbarLayout, along with the Toolbar
     * field, are the header pieces kept here.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final Button followButton;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final RelativeLayout topBar;

    /**
     * Separate from zoneHead; both header widgets are held, and neither is derived from the other.
     */
    @NonNull
    public final ZoneCoolapsingHeadWidget zoneHeadCollapsing;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TextView postButton;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final ZoneHeadWidget zoneHead;

    /**
     * The message list widget is kept separate from the empty-state text and the scroll view.
     */
    @NonNull
    public final MessageListWidget messageList;

    @NonNull
    public final ImageView sendImage;

    @NonNull
    public final LinearLayout inputLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * A project-specific swipe-refresh layout, paired with the NestedScrollView field.
     */
    @NonNull
    public final DynamicSwipeRefreshLayout swipeRefresh;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Twenty-two arguments in the same order as the fields, with titleText second after appBar; a
     * subclass must pass them in exactly this order.
     */
    public ZoneDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppBarLayout appBar, TextView titleText, CollapsingToolbarLayout collapsingToolbar, ImageView coverImage,
                                LinearLayout headerLayout, Button followButton,
                                TextView nameText, RelativeLayout topBar,
                                ZoneCoolapsingHeadWidget zoneHeadCollapsing, CoordinatorLayout coordinatorLayout,
                                View topDivider, View bottomDivider, TextView postButton, LinearLayout actionLayout,
                                ZoneHeadWidget zoneHead, MessageListWidget messageList, ImageView sendImage,
                                LinearLayout inputLayout, TextView emptyText, NestedScrollView scrollView,
                                DynamicSwipeRefreshLayout swipeRefresh, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.titleText = titleText;
        this.collapsingToolbar = collapsingToolbar;
        this.coverImage = coverImage;
        this.headerLayout = headerLayout;
        this.followButton = followButton;
        this.nameText = nameText;
        this.topBar = topBar;
        this.zoneHeadCollapsing = zoneHeadCollapsing;
        this.coordinatorLayout = coordinatorLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.postButton = postButton;
        this.actionLayout = actionLayout;
        this.zoneHead = zoneHead;
        this.messageList = messageList;
        this.sendImage = sendImage;
        this.inputLayout = inputLayout;
        this.emptyText = emptyText;
        this.scrollView = scrollView;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
    }

}
