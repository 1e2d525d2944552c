/*
 * Shows the report reasons for a group conversation and submits the one the user picks. onCreate
 * reads the GroupInfo extra, builds a ChatReportPresenter from the group id and name, gives that
 * presenter to the adapter as its selection listener, and then asks it to load reasons. The
 * presenter answers through the ChatReportCallback methods. onReportResult fills the list,
 * onReportEnabled turns the submit button on or off, and onReportStart shows the finished view.
 */
package jalrotro.module.social.chat.activity;

import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

import app.chat.adapter.ReportReasonAdapter;
import app.chat.callback.ChatReportCallback;
import app.chat.callback.ReasonSelectListener;
import app.module.social.chat.presenter.ChatReportPresenter;
import social.databinding.DynamicCommitBaseBinding;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatReportBean;
import jalrotro.module.social.contact.bean.GroupInfo;

public class ChatReportActivity extends BaseBindingActivity<DynamicCommitBaseBinding> implements ChatReportCallback {

    public ReportReasonAdapter adapter;
    public ReasonSelectListener reportPresenter;
    public GroupInfo group;

    private void onBackClicked(View view) {
        finish();
    }

    private void onSubmitClicked(View view) {
        reportPresenter.commit();
    }

    @Override
    public void onReportStart() {
        // ViewStub.inflate may only succeed once and throws on a second call, so this callback is
        // expected to arrive a single time.
        binding.viewStub.getViewStub().inflate();
        // The title action is reassigned here, so from now on it closes the screen instead of
        // staying hidden.
        binding.titleBar.setAction(getString(R.string.finish), v -> onBackClicked(v));
        binding.titleBar.setBack(false);
    }

    @Override
    public void onReportResult(ChatReportBean bean) {
        adapter.setItems(bean.list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_report;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        // ImmersionBar pads the view with id common_titlebar so it sits below the status bar.
        ImmersionBar.with(this).titleBar(R.id.common_titlebar).init();
    }

    private void onFinishClicked(View view) {
        finish();
    }

    @Override
    public void onReportEnabled(boolean enabled) {
        binding.button.setEnabled(enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = (GroupInfo) getIntent().getSerializableExtra("group");

        // One presenter instance serves as reportPresenter for submit and as the adapter's
        // listener, so choices made in the list reach the commit call. group must not be null,
        // because its id and name are read directly.
        adapter = new ReportReasonAdapter(this, (ChatReportPresenter) (reportPresenter = new ChatReportPresenter(this, true, group.id, group.name)));
        binding.recyclerView.setAdapter(adapter);
        binding.button.setOnClickListener(this::onSubmitClicked);
        binding.titleBar.setAction(getString(R.string.finish), this::onFinishClicked);
        // The action is registered but its text stays hidden until onReportStart shows the
        // finished state.
        binding.titleBar.setActionTextVisible(false);
        reportPresenter.loadReasons();
    }
}
