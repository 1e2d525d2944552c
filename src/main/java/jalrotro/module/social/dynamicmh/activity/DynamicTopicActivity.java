/*
 * Picks a topic for a post: ThemeSearchPresenter fills the list, and the search text typed in the
 * title bar becomes its keyword. ThemePage connects the presenter to this screen: it returns the
 * trimmed search text as the title, lends the binding's list, and passes the presenter back into
 * this activity's presenter field, which onCreate then starts. A SelectThemeEvent with the
 * matching request identity and a topic closes the screen.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dynamic.presenter.ThemeSearchPresenter;
import app.event.EventBus;
import app.list.BaseListPresenter2;
import app.list.ListPresenter;
import app.list.ListState;
import social.contract.RoleSelectPresenter;
import social.contract.SelectableRoleView;
import social.databinding.SearchListBinding2;
import social.dynamic.adapter.DynamicTopicAdapter;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.SelectThemeEvent;

/**
 * Picks the topic of a post: recent and listed topics, or those matching the typed text. The pick
 * is posted as SelectThemeEvent with the identity the opener passed in intentRequestIdentity.
 */
public class DynamicTopicActivity extends BaseBindingActivity<SearchListBinding2> {
    /**
     * Filled only through ThemePage.setPresenter; onCreate starts it afterwards.
     */
    public SelectableRoleView presenter;
    public ThemeSearchPresenter searchPresenter;
    public final ThemePage page = new ThemePage();
    public int requestIdentity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_topic;
    }

    public int getRequestIdentity() {
        return requestIdentity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the opener passed no identity.
        requestIdentity = getIntent().getIntExtra("intentRequestIdentity", -1);
        searchPresenter = new ThemeSearchPresenter(this, page);
        new ListState.ListStateBuilder(this)
                .view(searchPresenter)
                .adapter(new DynamicTopicAdapter(this))
                .loadMoreEnabled(true)
                .build();
        // Every edit updates the keyword; there is no delay and no minimum length.
        binding.titleBar.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the text through page.getTitle, so the keyword is trimmed: "  foo "
                // becomes "foo".
                searchPresenter.setKeyword(page.getTitle());
            }
        });
        EventBus.register(this);
        presenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectThemeEvent event) {
        // Events meant for another picker, or without a topic, are ignored.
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
            // On this page the title is the trimmed search text.
            return binding.titleBar.getEditText().getText().toString().trim();
        }

        @Override
        public ListPresenter getListView() {
            if (listView == null) {
                // Created once on first use; an empty anonymous subclass over this layout's list
                // and load widget.
                listView = new BaseListPresenter2(binding.pullToRefreshList, binding.loadWidget) {
                };
            }
            return listView;
        }
    }
}
