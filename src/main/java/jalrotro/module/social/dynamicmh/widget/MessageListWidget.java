/*
 * Hosts a pull-to-refresh message list and routes event-bus events to its adapter and presenter.
 * setPresenter creates a DynamicBannerAdapter from getIdentity, from and zoneIdentity and builds
 * the list state, so from, zoneIdentity and filterFlag have to be set before it is called. Bus
 * registration follows window attachment, and each event whose identity equals getIdentity is
 * treated as started by this widget: only then are toasts shown and presenter callbacks made,
 * while successful follow, like and removal results update the adapter in every list. A scroll
 * listener records the first visible position, which isAtTop uses.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.ActionHost;
import app.list.BaseListPresenter2;
import app.list.ListState;
import app.ui.toast.ToastUtil;
import app.event.EventBus;
import app.util2.DeviceUtil2;
import social.databinding.LocationBaseBinding;
import social.dynamic.adapter.DynamicBannerAdapter;
import social.contract.MessageActionPresenter;
import social.contract.MessageActionView;
import app.dynamic.presenter.MessageListPresenter;
import social.dynamic.ui.DynamicFragment;
import app.location.LocationCache;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.bean.DynamicFilter;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.component.common.event.UserEvent;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.CommentEvent;

public class MessageListWidget extends RelativeLayout implements MessageActionPresenter {
    public final LocationBaseBinding binding;
    /**
     * Updated only when scrolling stops, so isAtTop reads the last resting position.
     */
    public int currentPosition;
    public DynamicBannerAdapter adapter;
    /**
     * Set by setPresenter; the same object is cast to BaseListPresenter there and to
     * MessageListPresenter for event type 19, so it has to be both.
     */
    public MessageActionView presenter;
    public MessageListBaseView listBaseView;
    public int from;
    /**
     * Read once when setPresenter builds the adapter; later changes do not reach an existing
     * adapter.
     */
    public int zoneIdentity;
    /**
     * Passed to the list builder as the refreshable flag.
     */
    public boolean filterFlag = false;

    /**
     * from is assigned after the delegated constructor has inflated the layout, which is still
     * before setPresenter reads it.
     */
    public MessageListWidget(Context context, int from) {
        this(context, null);
        this.from = from;
    }

    public MessageListWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageListWidget(Context context, int from, boolean filterFlag) {
        this(context, null);
        this.from = from;
        this.filterFlag = filterFlag;
    }

    public MessageListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dynamic_list_view_layout, this, true);
        binding.dynamicListView.getListView().getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state is handled, so the position is not recomputed on every
                // scroll frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        currentPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                }
            }
        });
    }

    /**
     * Per-instance tag compared with event.identity to tell whether an event belongs to this
     * widget.
     */
    public int getIdentity(){
        return hashCode();
    }

    public void setZoneIdentity(int identity) {
        this.zoneIdentity = identity;
    }

    @Override
    public int getZoneIdentity() {
        return zoneIdentity;
    }

    public MessageActionView getPresenter() {
        return presenter;
    }

    /**
     * Created lazily on the first call around the list and load views, then reused.
     */
    @Override
    public BaseListPresenter2 getListBaseView() {
        if (listBaseView == null) {
            listBaseView = new MessageListBaseView(binding.dynamicListView.getListView(), binding.dynamicListView.getLoadView());
        }
        return listBaseView;
    }

    @Override
    public int getFrom() {
        return this.from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setEmptyTip(String tip) {
        binding.dynamicListView.getLoadView().setEmptyLabel(tip);
    }

    public void setEmptyImage(@DrawableRes int res) {
        binding.dynamicListView.getLoadView().setStateImage(3, res);
    }

    @Override
    public void setPresenter(@NonNull MessageActionView presenter) {
        this.presenter = presenter;
        // A new adapter is created on every call and replaces the previous one.
        adapter = new DynamicBannerAdapter(getContext(), getIdentity(), from, zoneIdentity);
        // The built list state is not kept; the builder links the presenter and adapter, with
        // auto-load and load-more enabled.
        new ListState.ListStateBuilder(getContext())
                .view((BaseListPresenter) this.presenter)
                .adapter(adapter)
                .refreshable(filterFlag)
                .autoLoad(true)
                .loadMoreEnabled(true)
                .loadMoreMode(1)
                .build();

    }

    @Override
    public void onAttachedToWindow() {
        // Events arrive only while the view is attached, and the handlers use adapter and
        // presenter, so setPresenter should come before attachment.
        EventBus.register(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    public void initEmptyView(){
        // Without a cached location the tip is shown with a retry button that restarts the
        // presenter and a button that opens the app settings.
        if (!LocationCache.hasLocation()) {
            binding.locationTipLayout.setVisibility(VISIBLE);
            binding.retryButton.setOnClickListener(this::onRefreshClick);
            binding.settingsButton.setOnClickListener(this::onEmptyClick);
        } else {
            binding.locationTipLayout.setVisibility(GONE);
        }
    }

    private void onRefreshClick(View view){
        presenter.start();
    }

    private void onEmptyClick(View view){
        // The static flag is set before leaving for the settings screen.
        DynamicFragment.needRefresh = true;
        DeviceUtil2.openAppSettings(getContext());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent event) {
        final GameRoleBean bean;
        Map<String, Object> map = event.extras;
        if (map != null) {
            // Extras are keyed by the bean's simple class name.
            bean = (GameRoleBean) map.get(GameRoleBean.class.getSimpleName());
        } else {
            bean = null;
        }
        int identity = event.identity;
        switch (event.type) {
            // The toast appears only in the widget that started the follow, but every list updates
            // the follow state on success.
            case UserEvent.RESULT_FOLLOW:
                if (identity == getIdentity()) {
                    ToastUtil.show(getContext(), event.msg);
                }
                if (event.isSuccess && bean != null) {
                    adapter.updateFollow(true, bean);
                }
                break;
            case UserEvent.RESULT_UNFOLLOW:
                if (event.isSuccess && bean != null) {
                    adapter.updateFollow(false, bean);
                }
                break;
            // Only the originating widget passes the role to the presenter.
            case UserEvent.REQUEST_FOLLOW:
                if (identity == getIdentity() && bean != null) {
                    presenter.onRoleResult(true, bean, getIdentity());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        final MessageBean bean;
        Map<String, Object> map = event.extras;
        if (map != null) {
            bean = (MessageBean) map.get(MessageBean.class.getSimpleName());
        } else {
            bean = null;
        }
        int identity = event.identity;
        switch (event.type) {
            // Types 1 and 2 reach the presenter with true and false, type 0 as a removal, and each
            // only for the originating widget.
            case 1:
                if (identity == getIdentity() && bean != null) {
                    presenter.onMessageResult(true, bean, getIdentity());
                }
                break;
            case 2:
                if (identity == getIdentity() && bean != null) {
                    presenter.onMessageResult(false, bean, getIdentity());
                }
                break;
            case 0:
                if (identity == getIdentity() && bean != null) {
                    presenter.onMessageRemoved(bean, getIdentity());
                }
                break;
            // Types 18 and 17 update the like state with false and true in every list; on failure
            // only the originating widget shows the toast.
            case 18:
                if (event.isSuccess) {
                    if (bean != null) {
                        adapter.updateMessageLike(bean, false);
                    }
                } else {
                    if (identity == getIdentity()) {
                        ToastUtil.show(getContext(), event.msg);
                    }
                }
                break;
            case 17:
                if (event.isSuccess) {
                    if (bean != null) {
                        adapter.updateMessageLike(bean, true);
                    }
                } else {
                    if (identity == getIdentity()) {
                        ToastUtil.show(getContext(), event.msg);
                    }
                }
                break;
            // Type 16 removes the message from the adapter on success, passing the lazily created
            // list view holder.
            case 16:
                if (event.isSuccess) {
                    if (bean != null) {
                        adapter.removeMessage(bean, listBaseView);
                    }
                } else {
                    if (identity == getIdentity()) {
                        ToastUtil.show(getContext(), event.msg);
                    }
                }
                break;
            case 19:
                // Without a presenter this event is ignored; otherwise the list is cleared only
                // for that exact pair of filter values.
                if (this.presenter == null) {
                    return;
                }
                DynamicFilter filter = ((MessageListPresenter) this.presenter).getFilter();
                if (filter != null) {
                    if (filter.getDynamicType() == 12 && filter.getCurrentFriendFilter() == 14) {
                        this.presenter.onCleared();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentEvent event) {
        MessageBean bean = null;
        if (event.extras != null) {
            bean = (MessageBean) event.extras.get(MessageBean.class.getSimpleName());
        }
        switch (event.type) {
            case 16:
                if (event.isSuccess && bean != null) {
                    adapter.updateCommentCount(false, bean);
                }
                break;
            case 19:
            case 20:
                if (event.isSuccess && bean != null) {
                    adapter.updateCommentCount(true, bean);
                }
                break;
        }
    }

    @Override
    public void detach() {
        // Only scrolls the list back to the first item; listeners and the presenter stay in place.
        binding.dynamicListView.getListView().getRecyclerView().scrollToPosition(0);
    }

    /**
     * 是否到达列表顶部
     */
    public boolean isAtTop(){
        // Requires the recorded first visible position to be 0 and the first attached child to sit
        // exactly at the top; a first item scrolled 10px up has top -10 and gives false.
        boolean result = currentPosition == 0;
        if(result){
            View itemView = binding.dynamicListView.getListView().getRecyclerView().getChildAt(currentPosition);
            result = itemView != null && itemView.getTop() == 0;
        }
        return result;
    }

    /**
     * Adds nothing to BaseListPresenter2; it only wraps the list and load views for
     * getListBaseView.
     */
    public static class MessageListBaseView extends BaseListPresenter2 {

        public MessageListBaseView(PullToRefreshCustomRecyclerView view, ActionHost host) {
            super(view, host);
        }
    }
}
