/*
 * Exposes the four views of a chat tab page: a login guide widget, the container used when logged
 * in, a tab strip and a ViewPager. The fields are final and set once by the constructor from views
 * the caller already found.
 */
package social.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.widget.LoginGuideWidget;
import jalrotro.component.common.widget.PagerSlidingTabStrip;

/**
 * Binding for the chat tab (chat_fragment_layout): a login prompt, or the tab strip and its pages.
 */
public abstract class ChatTabsBinding extends ViewDataBinding {

    @NonNull
    public final LoginGuideWidget loginPrompt;
    @NonNull
    public final LinearLayout loggedInContainer;
    @NonNull
    public final PagerSlidingTabStrip tabLayout;
    @NonNull
    public final ViewPager viewPager;

    /**
     * localFieldCount is forwarded to ViewDataBinding as the number of observable fields;
     * ChatTabsBindingImpl passes 0.
     */
    public ChatTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LoginGuideWidget loginPrompt,
        LinearLayout loggedInContainer,
        PagerSlidingTabStrip tabLayout,
        ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginPrompt = loginPrompt;
        this.loggedInContainer = loggedInContainer;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
