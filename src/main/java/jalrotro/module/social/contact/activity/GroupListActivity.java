package jalrotro.module.social.contact.activity;

import android.os.Bundle;

import app.databinding.TitleRefreshListBinding;
import app.list.BaseListPresenter2;
import app.list.ListState;
import app.social.presenter.GroupListPresenter;
import social.chat.callback.ChatHeaderView;
import social.contact.itemtypes.MyGroupTypes;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;

/**
 * The user's groups, from the contacts page: the guild group, then the game groups, as the contacts
 * fetch left them in ContactRepository; a row opens that group's chat.
 */
public class GroupListActivity extends BaseBindingActivity<TitleRefreshListBinding> {

    public GroupListPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_group;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.chat_contact_my_group));
        presenter = new GroupListPresenter(this, new GroupListView());
        new ListState.ListStateBuilder(this)
                .refreshable(true)
                .view(presenter)
                .adapter(new MyGroupTypes(this))
                .build();
        presenter.setLoading(false);
    }

    public class GroupListView extends BaseListPresenter2 implements ChatHeaderView {
        public GroupListView() {
            super(binding.listView, binding.loadWidget);
        }
    }
}
