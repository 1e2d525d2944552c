/*
 * Lists the topics of one activity, named by the "intentActivityName" extra, and shows the name as
 * the title. ThemePage is what ThemeListPresenter reads: it returns the activity name as the
 * title, lends the binding's list, and hands the presenter back into this activity's presenter
 * field, which onCreate then starts. A SelectThemeEvent carrying this page's request identity and
 * a topic closes it.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dynamic.presenter.ThemeListPresenter;
import app.event.EventBus;
import app.list.BaseListPresenter2;
import app.list.ListPresenter;
import app.list.ListState;
import social.contract.RoleSelectPresenter;
import social.contract.SelectableRoleView;
import social.databinding.ListPageBaseBinding;
import social.dynamic.adapter.TopicAdapter;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.SelectThemeEvent;

/**
 * Topics of one activity (intentActivityName), opened from the activity banner of the feed. The
 * pick is posted as SelectThemeEvent with the opener's intentRequestIdentity.
 */
public class DynamicThemeActivity extends BaseBindingActivity<ListPageBaseBinding> {
    /**
     * Filled only through ThemePage.setPresenter; presenter.start() in onCreate needs that to have
     * happened.
     */
    public SelectableRoleView presenter;
    /**
     * Built together with the activity, but it reads binding only when its methods run, after the
     * layout is bound.
     */
    public final ThemePage page = new ThemePage();
    public String activityName;
    public int requestIdentity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_topic_layout;
    }

    public int getRequestIdentity() {
        return requestIdentity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityName = getIntent().getStringExtra("intentActivityName");
        // -1 when the opener passed no identity.
        requestIdentity = getIntent().getIntExtra("intentRequestIdentity", -1);
        binding.titleBar.setTitle(activityName);
        ThemeListPresenter themePresenter = new ThemeListPresenter(this, page);
        new ListState.ListStateBuilder(this)
                .view(themePresenter)
                .adapter(new TopicAdapter(this))
                .build();
        // Registered before the presenter starts, so a pick cannot arrive unheard.
        EventBus.register(this);
        presenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectThemeEvent event) {
        // A pick from another picker, with a different identity, or an event without a topic
        // leaves this screen open.
        if (event.identity == requestIdentity && event.commonThemeBean != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * The page the topic presenter reads its list and title from.
     */
    public class ThemePage implements RoleSelectPresenter {
        public ListPresenter listView;

        @Override
        public void setPresenter(@NonNull SelectableRoleView selectable) {
            presenter = selectable;
        }

        @Override
        public String getTitle() {
            return activityName;
        }

        @Override
        public ListPresenter getListView() {
            if (listView == null) {
                // Lazily created once; an empty anonymous subclass over this layout's own list and
                // load widget.
                listView = new BaseListPresenter2(binding.pullRefreshList, binding.listLoadWidget) {
                };
            }
            return listView;
        }
    }
}
