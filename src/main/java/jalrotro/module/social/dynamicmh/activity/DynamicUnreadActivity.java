/*
 * Lists the comments, mentions and likes on the current role's posts in a refreshable list.
 * onCreate wraps the list widget's list and load views in a BaseListPresenter2, builds
 * NotificationPresenter with it and hands this activity over as its TopicPresenter. The presenter
 * field is filled through setPresenter, and onCreate then starts it.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.dynamic.presenter.NotificationPresenter;
import app.list.BaseListPresenter2;
import app.list.ListState;
import social.contract.TopicPresenter;
import social.contract.TopicView;
import social.databinding.RefreshListTitleBindingBase;
import social.dynamic.adapter.UnreadAdapter;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;

/**
 * Comments, mentions and likes on the current role's posts.
 */
@Route(path = "/social/dynamicmh/DynamicUnread")
public class DynamicUnreadActivity extends BaseBindingActivity<RefreshListTitleBindingBase> implements TopicPresenter {
    public TopicView presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_unread_layout;
    }

    @Override
    public void setPresenter(@NonNull TopicView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.dynamic_unread_title));
        // An empty anonymous subclass that adapts the list widget's list and load views for the
        // presenter.
        BaseListPresenter2 listView = new BaseListPresenter2(binding.listWidget.getListView(), binding.listWidget.getLoadView()) {
        };
        // The presenter is not stored here; the presenter field started below is the one
        // setPresenter received.
        NotificationPresenter notificationPresenter = new NotificationPresenter(this, listView, this);
        new ListState.ListStateBuilder(this)
                .view(notificationPresenter)
                .adapter(new UnreadAdapter(this))
                .refreshable(true)
                .build();
        presenter.start();
    }
}
