/*
 * Passes the sticker extra to ForwardUtils, then builds the list. ForwardSelectPresenter drives a
 * ForwardSelectView over the layout's list widgets, and ListStateBuilder joins that view to the
 * ForwardSelectTypes adapter with refresh turned off. Loading is switched off straight away.
 */
package forward.select;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.list.BaseListPresenter2;
import app.list.ListPresenter;
import app.list.ListState;
import social.chat.forward.ForwardUtils;
import social.contact.itemtypes.ForwardSelectTypes;
import social.databinding.ListLoadTitleBinding;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;

/**
 * The forward page of a sticker (extra sticker_content, its "id|fp"): the recent one-to-one chats, a search
 * and the contacts. A target picked gets the sticker, with the text typed in the forward dialog, and the page
 * closes; a friend picked from the contacts (request 1025) closes it too.
 */
@Route(path = "/sticker/ForwardSelect")
public class ForwardSelectActivity extends BaseBindingActivity<ListLoadTitleBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the presenter is made; getStringExtra gives null when the extra is
        // absent, and that null is passed on as is.
        ForwardUtils.setStickerUrl(getIntent().getStringExtra("sticker_content"));
        ForwardSelectPresenter presenter = new ForwardSelectPresenter(this, new ForwardSelectView());
        new ListState.ListStateBuilder(this)
                .refreshable(false)
                .view(presenter)
                .adapter(new ForwardSelectTypes(this))
                .build();
        presenter.setLoading(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a friend pick that was cancelled, leaves the page open.
        if (requestCode == 1025 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * An inner rather than a static class because it reads the activity's binding; build it only
     * once that binding holds the list widgets.
     */
    public class ForwardSelectView extends BaseListPresenter2 implements ListPresenter {
        public ForwardSelectView() {
            super(binding.listWidget, binding.listLoadWidget);
        }
    }
}
