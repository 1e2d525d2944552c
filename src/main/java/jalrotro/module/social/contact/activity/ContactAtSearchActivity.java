/*
 * Reuses the contact search screen to pick a role for a mention and hands it back to the caller as
 * an activity result. When the adapter reports key 2, the first element of the supplied array goes
 * into the AT_DATA extra. An OK result from any screen opened here is passed straight up.
 */
package jalrotro.module.social.contact.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import social.chat.callback.ChatListView;
import social.contact.itemtypes.NameSearchTypes;
import social.contact.itemtypes.SearchTypes;
import app.module.social.contact.presenter.ContactSearchPresenter;
import app.module.social.contact.presenter.SearchPresenter;

import java.io.Serializable;

public class ContactAtSearchActivity extends ContactSearchActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.getAdapter().addListener((key, atDataArr)-> returnSelectedRole(key, atDataArr));
    }

    @Override
    public SearchTypes createAdapter() {
        return new NameSearchTypes(this);
    }

    @Override
    public SearchPresenter createPresenter(ChatListView list) {
        return new ContactSearchPresenter(this,list);
    }

    private void returnSelectedRole(int key, Object[] atDataArr){
        // 选中 @ 角色后把角色带回上一页
        if(key == 2){
            Intent data = new Intent();
            if (atDataArr != null && atDataArr.length > 0){
                data.putExtra("AT_DATA", (Serializable) atDataArr[0]);
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are forwarded, and this screen closes with them. Other results leave it
        // open.
        if (resultCode == RESULT_OK){
            setResult(resultCode, data);
            finish();
        }
    }
}
