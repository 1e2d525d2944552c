/*
 * Abstract binding for the main screen. It holds the six views found by id and the optional
 * MainViewModel, and leaves the work of applying the model to the implementation's
 * setMainViewModel.
 */
package common.ui.databinding.main.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.gameforums.app.MainViewModel;

/**
 * Main screen: the tab container, the four tab buttons and the red point of the mine tab.
 */
public abstract class ActivityMainLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout mainContainer;
    @NonNull
    public final View mineRedPoint;
    @NonNull
    public final TextView tabChat;
    @NonNull
    public final TextView tabDynamic;
    @NonNull
    public final TextView tabMatch;
    @NonNull
    public final TextView tabMine;
    /**
     * Null until setMainViewModel is called; while it is null, the implementation leaves the views
     * as they are.
     */
    @Nullable
    public MainViewModel mMainViewModel;

    /**
     * localFieldCount is the number of observed slots; the implementation passes 1, for the view
     * model.
     */
    public ActivityMainLayoutBinding(final Object bindingComponent, final View view, final int localFieldCount, final FrameLayout mainContainer, final View mineRedPoint,
                                     final TextView tabChat, final TextView tabDynamic, final TextView tabMatch, final TextView tabMine) {
        super(bindingComponent, view, localFieldCount);
        this.mainContainer = mainContainer;
        this.mineRedPoint = mineRedPoint;
        this.tabChat = tabChat;
        this.tabDynamic = tabDynamic;
        this.tabMatch = tabMatch;
        this.tabMine = tabMine;
    }

    public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);
}
