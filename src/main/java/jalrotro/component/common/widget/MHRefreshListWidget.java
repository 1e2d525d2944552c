/*
 * A FrameLayout that inflates a data-binding layout into itself and exposes its pull-to-refresh
 * list and load-state view through the public binding field and two getters. Every constructor
 * funnels into the three-argument form, where inflation happens and item change animations on the
 * inner RecyclerView are switched off.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.databinding.LoadScrollBaseBinding;

import jalrotro.component.common.R;

/**
 * 包含下拉刷新组件的容器以及加载状态页面
 */
public class MHRefreshListWidget extends FrameLayout {
    public LoadScrollBaseBinding binding;

    public MHRefreshListWidget(@NonNull Context context) {
        this(context, null);
    }


    public MHRefreshListWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MHRefreshListWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this with attachToRoot true makes the inflated layout a child of this
        // FrameLayout; the binding must exist before the next lines read refreshList.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_refresh_recyclerview_layout, this, true);
        // 关闭列表项变更动画
        ((SimpleItemAnimator) binding.refreshList.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        // Zero change duration, on top of disabling change animations, keeps item rebinds from
        // animating.
        binding.refreshList.getRecyclerView().getItemAnimator().setChangeDuration(0);

    }

    public PullToRefreshCustomRecyclerView getListView() {
        return binding.refreshList;
    }

    public MHLoadWidget getLoadView() {
        return binding.loadWidget;
    }
}
