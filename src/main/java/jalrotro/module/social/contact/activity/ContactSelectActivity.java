package jalrotro.module.social.contact.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

import app.list.BaseListPresenter2;
import app.list.ListPresenter;
import app.list.ListState;
import social.contact.itemtypes.ContactGameTypes;
import social.databinding.ListLoadTitleBinding;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;
import jalrotro.module.social.contact.widget.ContactWidget;

/**
 * 从通讯录选择转发对象：好友按分组列出，点击好友弹出转发窗口，发送后关闭本页
 */
public class ContactSelectActivity extends BaseBindingActivity<ListLoadTitleBinding> {
    public ContactWidget.ContactListPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_list;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.title_bar)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.select_from_contact));

        presenter = new ContactWidget.ContactListPresenter(this, new ContactListView(), ContactSearchSelectActivity.class);
        ListState listState = new ListState.ListStateBuilder(this)
                .refreshable(false)
                .view(presenter)
                .adapter(new ContactGameTypes(this))
                .build();
        // Event 2 is posted by a friend row once the forward is sent.
        listState.addListener((key, data) -> {
            if (key == 2) {
                setResult(RESULT_OK);
                finish();
            }
        });
        presenter.setLoading(false);
    }

    public class ContactListView extends BaseListPresenter2 implements ListPresenter {
        public ContactListView() {
            super(binding.listWidget, binding.listLoadWidget);
        }
    }
}
