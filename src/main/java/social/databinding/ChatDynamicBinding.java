/*
 * Holds the post detail screen's views as final fields: the refreshable comment list, emotion
 * panel, input bar, title bar and frames. It also holds the comment count bar's own binding. A
 * subclass constructor looks all of these up and passes them in.
 */
package social.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.MHRefreshListWidget;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.chat.widget.EmotionWidget;
import jalrotro.module.social.dynamicmh.widget.DynamicInputWidget;
import social.databinding.CommentCountBinding;

/**
 * Views of the post detail screen, with the included comment count bar.
 */
public abstract class ChatDynamicBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final LinearLayout listContainer;
    @NonNull
    public final MHRefreshListWidget refreshList;
    @NonNull
    public final EmotionWidget emotionWidget;
    @NonNull
    public final FrameLayout frameContainer;
    /**
     * This is a binding, not a view; the comment count bar's views are reached through it.
     */
    @NonNull
    public final CommentCountBinding includedLayout;
    @NonNull
    public final DynamicInputWidget dynamicInput;
    @NonNull
    public final LinearLayout inputBar;
    @NonNull
    public final ImageView noticeImage;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final FrameLayout overlayFrame;

    /**
     * Thirteen arguments are stored in order. The four FrameLayouts and the three LinearLayouts
     * share types, so a swap among them compiles but mixes up the fields. _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    public ChatDynamicBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout contentFrame,
            LinearLayout listContainer,
            MHRefreshListWidget refreshList,
            EmotionWidget emotionWidget,
            FrameLayout frameContainer,
            CommentCountBinding includedLayout,
            DynamicInputWidget dynamicInput,
            LinearLayout inputBar,
            ImageView noticeImage,
            LinearLayout footerLayout,
            TextView emptyText,
            TitleBar titleBar,
            FrameLayout overlayFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;
        this.listContainer = listContainer;
        this.refreshList = refreshList;
        this.emotionWidget = emotionWidget;
        this.frameContainer = frameContainer;
        this.includedLayout = includedLayout;
        this.dynamicInput = dynamicInput;
        this.inputBar = inputBar;
        this.noticeImage = noticeImage;
        this.footerLayout = footerLayout;
        this.emptyText = emptyText;
        this.titleBar = titleBar;
        this.overlayFrame = overlayFrame;
    }
}
