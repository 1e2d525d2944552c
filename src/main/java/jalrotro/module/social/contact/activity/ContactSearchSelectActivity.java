package jalrotro.module.social.contact.activity;

import android.os.Bundle;

import social.contact.itemtypes.FullSearchTypes;
import social.contact.itemtypes.SearchTypes;

/**
 * 搜索转发对象：结果行点击后弹出转发窗口，发送后关闭本页
 */
public class ContactSearchSelectActivity extends ContactSearchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event 2 is posted by a result row once the forward is sent.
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
