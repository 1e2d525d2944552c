/*
 * Reuses the contact search with FullSearchTypes rows and listens on the presenter's adapter. On
 * event 2 it returns RESULT_OK and closes.
 */
package jalrotro.module.social.contact.activity;

import android.os.Bundle;

import social.contact.itemtypes.FullSearchTypes;
import social.contact.itemtypes.SearchTypes;

/**
 * Forward-target search: the contact search with rows that forward to the role picked (event 2
 * after the message is sent), which closes the page.
 */
public class ContactSearchSelectActivity extends ContactSearchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added after super.onCreate, because the presenter only exists once the
        // parent's onCreate has created it.
        presenter.getAdapter().addListener((key, data) -> {
            if (key == 2) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public SearchTypes createAdapter() {
        return new FullSearchTypes(this);
    }
}
