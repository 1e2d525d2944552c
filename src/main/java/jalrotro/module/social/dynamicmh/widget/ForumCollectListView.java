/*
 * Hosts a pull-to-refresh list of collected items backed by FavoritePresenter. initView inflates
 * the layout and wraps its recycler view and action host in a CollectRecyclerPresenter. It hands
 * that to FavoritePresenter, then ties presenter and CollectionAdapter together through a
 * ListState builder. The view listens on the event bus only while attached to a window. A
 * CollectEvent of type 2 calls setLoading(false) on the presenter.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.list.ActionHost;
import app.list.BaseListPresenter2;
import app.list.ListPresenter;
import app.list.ListState;
import app.event.EventBus;
import app.logging.AppLog;
import social.databinding.ListLoadBinding;
import social.dynamic.adapter.CollectionAdapter;
import app.dynamic.presenter.FavoritePresenter;

import jalrotro.component.common.event.CollectEvent;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.module.social.R;

public class ForumCollectListView extends RelativeLayout {


    /**
     * Created in initView and kept as a field so the event handler can reach it after
     * construction.
     */
    public FavoritePresenter listPresenter;

    public ForumCollectListView(Context context) {
        this(context, null);
    }

    public ForumCollectListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForumCollectListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        ListLoadBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.forum_collect_list_view,
                this, true);
        CollectRecyclerPresenter recyclerViewPresenter = new CollectRecyclerPresenter(binding.listView, binding.actionHost);
        listPresenter = new FavoritePresenter(getContext(), recyclerViewPresenter);
        CollectionAdapter adapter = new CollectionAdapter(getContext());

        // Turns on refresh, turns on load-more with mode 0, marks the list as not finished, and
        // sets the text used when nothing more is available.
        new ListState.ListStateBuilder(getContext())
                .view(listPresenter)
                .adapter(adapter)
                .refreshable(true)
                .finished(false)
                .loadMoreEnabled(true)
                .loadMoreMode(0)
                .noMoreText(getContext().getString(R.string.hey_man_that_is_all))
                .build();
        listPresenter.setLoading(false);
        // Empty-state label and the image for action-host state 3.
        binding.actionHost.setEmptyLabelRes(R.string.my_collection_no_data);
        binding.actionHost.setStateImage(3, R.drawable.load_no_result);
    }

    /**
     * Adds nothing to BaseListPresenter2; it only pairs the recycler view and action host under
     * the ListPresenter interface.
     */
    public static class CollectRecyclerPresenter extends BaseListPresenter2 implements ListPresenter {

        public CollectRecyclerPresenter(PullToRefreshCustomRecyclerView recyclerView, ActionHost actionHost) {
            super(recyclerView, actionHost);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window lifecycle, so events posted while the view is detached
        // are not received.
        EventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    /**
     * Delivered on the main thread, so the presenter and its views can be touched directly; other
     * event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectEvent event) {
        AppLog.logDebugScoped("MyCollectionFragment", "CollectEvent delete");
        if (event.type == 2) {
            if (listPresenter != null) {
                listPresenter.setLoading(false);
            }
        }
    }
}
