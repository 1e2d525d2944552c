/*
 * Builds the user's group list with GroupListPresenter and a refreshable ListState. It uses
 * MyGroupAltTypes rows when the "forward" extra is true and MyGroupTypes otherwise. A listener on
 * the list ends the page with RESULT_OK on event 2. ContactSelectActivity checks for that result
 * under request code 1025 before closing itself.
 */
package jalrotro.module.social.contact.activity;

import android.os.Bundle;

import app.databinding.TitleRefreshListBinding;
import app.list.BaseListPresenter2;
import app.list.ListState;
import app.social.presenter.GroupListPresenter;
import social.chat.callback.ChatHeaderView;
import social.contact.itemtypes.MyGroupAltTypes;
import social.contact.itemtypes.MyGroupTypes;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;

/**
 * The user's groups, from the contacts page: the guild group, then the game groups, as the contacts
 * fetch left them in ContactRepository; a row opens that group's chat. With extra "forward" (a
 * forward target picked from the contacts) a row forwards to its group and the page closes with
 * RESULT_OK.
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
        // Defaults to false, so a normal visit shows the ordinary rows that open a chat.
        boolean forward = getIntent().getBooleanExtra("forward", false);
        ListState state = new ListState.ListStateBuilder(this)
                .refreshable(true)
                .view(presenter)
                .adapter(forward ? new MyGroupAltTypes(this) : new MyGroupTypes(this))
                .build();
        // Event 2: a forward went to the group picked.
        state.addListener((eventId, data) -> {
            // Only event 2 ends the page; every other event from the rows is ignored here.
            if (eventId == 2) {
                setResult(RESULT_OK);
                finish();
            }
        });
        presenter.setLoading(false);
    }

    public class GroupListView extends BaseListPresenter2 implements ChatHeaderView {
        public GroupListView() {
            super(binding.listView, binding.loadWidget);
        }
    }
}
