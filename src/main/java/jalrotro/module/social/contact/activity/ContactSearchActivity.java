/*
 * Builds a search page. The presenter comes from createPresenter with a SearchListView bound to
 * this page's list and load widgets. ListState then ties that presenter to the adapter from
 * createAdapter, with pull-to-refresh turned off. After that, every edit in the title bar's text
 * field is sent to presenter.search, so the results follow each keystroke.
 */
package jalrotro.module.social.contact.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import app.list.BaseListPresenter2;
import app.list.ListState;
import app.module.social.contact.presenter.ContactSearchPresenter;
import app.module.social.contact.presenter.SearchPresenter;
import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;
import social.chat.callback.ChatListView;
import social.contact.itemtypes.SearchTypes;
import social.databinding.SearchListBinding2;

/**
 * Contact search: a search bar over the result list; each change of the text searches again.
 * Subclasses choose the rows (createAdapter) and what is searched (createPresenter).
 */
public class ContactSearchActivity extends BaseBindingActivity<SearchListBinding2> {
    public SearchPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created first because the builder takes it as its view. Both factory
        // methods are called here during onCreate, so a subclass's overrides run before the
        // subclass's own onCreate code continues.
        presenter = createPresenter(new SearchListView());
        new ListState.ListStateBuilder(this)
                .refreshable(false)
                .view(presenter)
                .adapter(createAdapter())
                .build();
        binding.titleBar.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires on every edit, including clearing the field, so search
                // also receives an empty string.
                presenter.search(s.toString());
            }
        });
    }

    public SearchTypes createAdapter() {
        return new SearchTypes(this);
    }

    public SearchPresenter createPresenter(ChatListView list) {
        return new ContactSearchPresenter(this, list);
    }

    public class SearchListView extends BaseListPresenter2 implements ChatListView {
        public SearchListView() {
            // The constructor reads binding, so a SearchListView can only be built once binding is
            // set; onCreate creates it after super.onCreate.
            super(binding.pullToRefreshList, binding.loadWidget);
        }
    }
}
