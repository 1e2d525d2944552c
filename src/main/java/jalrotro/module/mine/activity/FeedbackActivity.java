/*
 * Collects feedback text and an optional contact and sends them through FeedbackPresenter, which
 * answers through this activity's onTextChanged. The submit button stays disabled from sending
 * until that callback, so only one request runs at a time.
 */
package jalrotro.module.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.gyf.immersionbar.ImmersionBar;

import app.mine.bind.TextListener;
import app.mine.databinding.FragmentFeedbackBinding;
import app.ui.toast.ToastUtil;
import mine.presenter.FeedbackPresenter;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.mine.R;

/**
 * 意见反馈：填写建议和联系方式后提交。
 */
public class FeedbackActivity extends BaseBindingActivity<FragmentFeedbackBinding> implements TextListener {

    public FeedbackPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_layout;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.title_bar).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.mine_setting_feedback));
        presenter = new FeedbackPresenter(this);
        binding.submitButton.setOnClickListener(v -> submit());
    }

    /**
     * The service sends the contact first and appends the advice in quotes.
     */
    public final void submit() {
        // Advice is trimmed, so blank or whitespace-only input gets a toast and no request.
        String advice = binding.adviceInput.getText().toString().trim();
        if (TextUtils.isEmpty(advice)) {
            ToastUtil.show(this, getString(R.string.mine_feedback_empty));
            return;
        }
        // Re-enabled in onTextChanged on both success and failure.
        binding.submitButton.setEnabled(false);
        // The contact may be empty; only advice is required.
        presenter.submit(this, binding.contactInput.getText().toString().trim(), advice);
    }

    /**
     * Any reply means the feedback arrived; null means the request failed.
     */
    @Override
    public void onTextChanged(String result) {
        binding.submitButton.setEnabled(true);
        // On success the screen closes; on failure the typed text stays for another try.
        if (result != null) {
            ToastUtil.show(this, getString(R.string.mine_feedback_succeed));
            finish();
        } else {
            ToastUtil.show(this, getString(R.string.mine_feedback_failed));
        }
    }
}
