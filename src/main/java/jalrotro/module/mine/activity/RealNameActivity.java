/*
 * Collects a real name and an ID number and sends both through RealNamePresenter. The request runs
 * on the io scheduler, and its reply is handled on the main thread. The submit button stays
 * disabled for the whole round trip and is turned back on by both the reply handler and the error
 * handler, so a second tap cannot start another request while one is open. A reply whose code is
 * 200 asks the presenter to recheck the verified state, shows the success toast and closes the
 * screen. Any other reply, or an error, shows a failure toast and leaves the screen open.
 */
package jalrotro.module.mine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.logging.AppLog;
import app.ui.toast.ToastUtil;
import mine.presenter.RealNamePresenter;

import org.json.JSONObject;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.mine.R;

/**
 * 实名认证：提交姓名和身份证号，服务端返回 code 200 即认证通过。
 */
public class RealNameActivity extends BaseLifeActivity {

    public RealNamePresenter presenter;
    public EditText nameInput;
    public EditText idInput;
    public TextView submitButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.mine_real_name_title));
        nameInput = findViewById(R.id.et_real_name);
        idInput = findViewById(R.id.et_id_number);
        submitButton = findViewById(R.id.tv_real_name_submit);
        presenter = new RealNamePresenter();
        submitButton.setOnClickListener(v -> submit());
    }

    @SuppressLint("CheckResult")
    public final void submit() {
        submitButton.setEnabled(false);
        // Both fields are trimmed, so input made only of spaces is sent as an empty string. No
        // local check on length or format is made before sending.
        presenter.submitRealName(nameInput.getText().toString().trim(), idInput.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubmitted, t -> {
                    AppLog.logErrorTrace("RealNameActivity", t);
                    submitButton.setEnabled(true);
                    ToastUtil.show(this, getString(R.string.mine_real_name_failed));
                });
    }

    public final void onSubmitted(String reply) {
        submitButton.setEnabled(true);
        // This is the fallback text. It is kept when the reply is not JSON or has no message
        // field; for example, the reply {"code":500} shows the failure string.
        String message = getString(R.string.mine_real_name_failed);
        try {
            JSONObject json = new JSONObject(reply);
            // optInt gives 0 for a missing or non-numeric code, so such a reply counts as a
            // failure.
            if (json.optInt("code") == 200) {
                presenter.checkVerified();
                ToastUtil.show(this, getString(R.string.mine_real_name_succeed));
                finish();
                return;
            }
            message = json.optString("message", message);
        } catch (Exception e) {
            AppLog.logErrorTrace("RealNameActivity", e);
        }
        ToastUtil.show(this, message);
    }
}
