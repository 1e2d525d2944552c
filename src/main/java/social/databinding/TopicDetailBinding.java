/*
 * Holds final references to the seventeen views of a topic detail screen: a coordinator layout, an
 * app bar with a collapsing toolbar and two head widgets, a toolbar with title and back, share and
 * more icons, a swipe-refresh layout with a nested scroll view and message list, and a bottom bar
 * with reply text. A subclass finds these views and calls the constructor, which stores each one
 * under the field of the same name. The class keeps no state beyond these references and leaves
 * executeBindings to a concrete subclass.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TopicDetailBinding extends ViewDataBinding {

    // views
                @NonNull
                public final com.google.android.material.appbar.AppBarLayout appBar;
                @NonNull
                public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
                @NonNull
                public final android.widget.RelativeLayout headerLayout;
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.TopicDetailCoolapsingHeadWidget collapsingHead;
                @NonNull
                public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.TopicDetailHeadWidget topicHead;
                @NonNull
                public final android.widget.ImageView backIcon;
                @NonNull
                public final android.widget.ImageView shareIcon;
                @NonNull
                public final android.widget.LinearLayout bottomLayout;
                @NonNull
                public final android.widget.TextView replyText;
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.MessageListWidget messageList;
                @NonNull
                public final androidx.core.widget.NestedScrollView scrollView;
                @NonNull
                public final android.widget.ImageView moreIcon;
                @NonNull
                public final android.widget.RelativeLayout contentLayout;
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.swipe.DynamicSwipeRefreshLayout swipeRefresh;
                @NonNull
                public final androidx.appcompat.widget.Toolbar toolbar;
                @NonNull
                public final android.widget.TextView titleText;



    /**
     * Parameters are positional and in the same order as the fields; three ImageViews, two
     * TextViews and two RelativeLayouts share types, so swapping any pair of those compiles and
     * binds the wrong view.
     */
    public TopicDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar
        , android.widget.RelativeLayout headerLayout
        , jalrotro.module.social.dynamicmh.widget.TopicDetailCoolapsingHeadWidget collapsingHead
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , jalrotro.module.social.dynamicmh.widget.TopicDetailHeadWidget topicHead
        , android.widget.ImageView backIcon
        , android.widget.ImageView shareIcon
        , android.widget.LinearLayout bottomLayout
        , android.widget.TextView replyText
        , jalrotro.module.social.dynamicmh.widget.MessageListWidget messageList
        , androidx.core.widget.NestedScrollView scrollView
        , android.widget.ImageView moreIcon
        , android.widget.RelativeLayout contentLayout
        , jalrotro.module.social.dynamicmh.widget.swipe.DynamicSwipeRefreshLayout swipeRefresh
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView titleText
        ) {
        // The base class is built first, and the assignments that follow only copy references, so
        // every view must already exist when a subclass calls this.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.headerLayout = headerLayout;
        this.collapsingHead = collapsingHead;
        this.coordinatorLayout = coordinatorLayout;
        this.topicHead = topicHead;
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.bottomLayout = bottomLayout;
        this.replyText = replyText;
        this.messageList = messageList;
        this.scrollView = scrollView;
        this.moreIcon = moreIcon;
        this.contentLayout = contentLayout;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

}
