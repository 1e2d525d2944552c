/*
 * Builds and sends one report. A static start or launch puts the reported bean in the intent, and
 * onCreate reads it back, fills the header from the role behind it and wires the four reason rows.
 * Tapping a row records its index in selected and updates the checks. The report button turns that
 * index into a ReportItem, wraps it with the target in a ReportBean and posts its JSON. The button
 * stays disabled while a request is in flight, and either outcome enables it again.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.io.Serializable;

import app.chat.util.GameRoleHelper;
import social.login.LoginHelper;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.rx.SchedulerTransformers;
import app.ui.toast.ToastUtil;
import app.util.AppState;
import app.util2.DeviceUtil2;
import social.databinding.ProfileEditBinding;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.component.common.bean.dynamic.ReportBean;
import jalrotro.component.common.bean.dynamic.ReportItem;
import jalrotro.component.common.bean.dynamic.ZoneNoteBean;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.module.social.R;

/**
 * Report screen for a role, post, comment or zone note: pick one reason (the last one, "other",
 * takes a text), then send it to the accuse endpoint.
 */
public class Report2Activity extends BaseBindingActivity<ProfileEditBinding> {
    /**
     * Only shown as the denominator of the counter under the extra text, so 12 typed characters
     * read "12/100"; nothing in this class cuts the text to this length.
     */
    public static final int MAX_EXTRA_LENGTH = 100;
    /**
     * The reported bean from the "intentBean" extra, a GameRoleBean, MessageBean, CommentBean or
     * ZoneNoteBean when opened through the starters here; its runtime type decides the header, the
     * first reason's title and the ReportBean constructor.
     */
    public Serializable target;
    /**
     * Index of the chosen reason row, 0 to 3; -1 means no row has been picked, and the report
     * button then shows the select-reason tip.
     */
    public int selected = -1;

    public static void start(Context context, ZoneNoteBean bean) {
        open(context, bean);
    }

    public static void start(Context context, CommentBean bean) {
        open(context, bean);
    }

    public static void start(Context context, GameRoleBean bean) {
        open(context, bean);
    }

    public static void start(Context context, MessageBean bean) {
        open(context, bean);
    }

    /**
     * Same as start with a role, but it takes an Activity, so the new-task flag is never added.
     */
    public static void launch(Activity activity, GameRoleBean bean) {
        open(activity, bean);
    }

    private static void open(Context context, Serializable target) {
        Intent intent = new Intent(context, Report2Activity.class);
        intent.putExtra("intentBean", target);
        // Android refuses to start an activity from a context that is not an Activity unless
        // FLAG_ACTIVITY_NEW_TASK is set; started from an Activity, the screen joins that
        // activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report2_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; if the extra is missing, target is null, targetRole returns null and the
        // header stays empty.
        target = getIntent().getSerializableExtra("intentBean");
        GameRoleBean role = targetRole();
        if (role != null) {
            binding.reportedAvatarIv.loadAvatar(role);
            binding.reportedNameTv.setText(role.getRoleName());
        }
        // A role report has no content of its own, so only the avatar reason applies.
        if (target instanceof GameRoleBean) {
            binding.reason2Rl.setVisibility(View.GONE);
            binding.line2.setVisibility(View.GONE);
        }
        // The row order fixes each index: reason1Rl is 0 and reason4Rl, the "other" reason, is 3,
        // the same indexes that selectReason and buildItem use.
        View[] rows = {binding.reason1Rl, binding.reason2Rl, binding.reason3Rl, binding.reason4Rl};
        for (int i = 0; i < rows.length; i++) {
            // A per-row copy of i, because the lambda needs an effectively final value.
            final int index = i;
            rows[i].setOnClickListener(v -> selectReason(index));
        }
        binding.extraEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.extraCount.setText(s.length() + "/" + MAX_EXTRA_LENGTH);
            }
        });
        // The picture upload block is always hidden on this screen.
        binding.upPicLl.setVisibility(View.GONE);
        binding.reportBtn.setOnClickListener(this::onReportClick);
    }

    /**
     * Finds the role shown in the header. It is the target itself for a role report, otherwise the
     * roleBean field of the message, comment or note, and null for any other type.
     */
    private GameRoleBean targetRole() {
        if (target instanceof GameRoleBean) {
            return (GameRoleBean) target;
        } else if (target instanceof MessageBean) {
            return ((MessageBean) target).roleBean;
        } else if (target instanceof CommentBean) {
            return ((CommentBean) target).roleBean;
        } else if (target instanceof ZoneNoteBean) {
            return ((ZoneNoteBean) target).roleBean;
        }
        return null;
    }

    /**
     * Keeps exactly one check selected, shows the extra text box only for index 3 and hides any
     * tip left by an earlier tap made without a choice. For example, tapping row 2 sets selected
     * to 2, checks only reason3Iv and hides extraFl.
     */
    public final void selectReason(int index) {
        selected = index;
        ImageView[] checks = {binding.reason1Iv, binding.reason2Iv, binding.reason3Iv, binding.reason4Iv};
        for (int i = 0; i < checks.length; i++) {
            checks[i].setSelected(i == index);
        }
        binding.extraFl.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        binding.selectReasonTip.setVisibility(View.GONE);
    }

    /**
     * The first reason is the content itself (the avatar for a role report).
     */
    public final ReportItem buildItem() {
        // Read for every reason but only passed on by the default "other" branch; every other
        // index gets an empty detail.
        String extra = binding.extraEt.getText().toString().trim();
        switch (selected) {
            case 0:
                // For a role report, which is neither a message, comment nor note, the first
                // reason falls back to the avatar title, the same as index 1.
                String title = target instanceof MessageBean ? ReportBean.REPORT_MESSAGE_TEXT
                        : target instanceof CommentBean ? ReportBean.REPORT_COMMENT_TEXT
                        : target instanceof ZoneNoteBean ? ReportBean.REPORT_NOTE_TEXT
                        : ReportBean.REPORT_AVATAR;
                return new ReportItem(title, "", false);
            case 1:
                return new ReportItem(ReportBean.REPORT_AVATAR, "", false);
            case 2:
                return new ReportItem(getString(R.string.report_reason_ad), "", false);
            // Index 3, and any value outside 0 to 2, becomes the "other" reason with the typed
            // text and the extra flag set.
            default:
                return new ReportItem(getString(R.string.report_reason_other), extra, true);
        }
    }

    /**
     * Picks the ReportBean constructor by the runtime type of target; anything that is not a
     * message, comment or note goes to the role constructor.
     */
    public final ReportBean buildReport(ReportItem item) {
        if (target instanceof MessageBean) {
            return new ReportBean((MessageBean) target, item);
        } else if (target instanceof CommentBean) {
            return new ReportBean((CommentBean) target, item);
        } else if (target instanceof ZoneNoteBean) {
            return new ReportBean((ZoneNoteBean) target, item);
        }
        return new ReportBean((GameRoleBean) target, item);
    }

    @SuppressLint("CheckResult")
    private void onReportClick(View view) {
        // No reason has been picked yet, so the tip is shown and nothing is sent.
        if (selected < 0) {
            binding.selectReasonTip.setVisibility(View.VISIBLE);
            return;
        }
        ReportItem item = buildItem();
        // An extra-reason item with an empty reason is refused with a toast before the button is
        // disabled, so the user can type and tap again.
        if (item.isExtraReason() && TextUtils.isEmpty(item.getReason())) {
            ToastUtil.showMessage(this, getString(R.string.report_extra_empty_tip));
            return;
        }
        // The button stays disabled until a result or an error arrives, so a second tap cannot
        // send a duplicate report.
        binding.reportBtn.setEnabled(false);
        String json = buildReport(item).toJson();
        // The request carries the current role's token, the device udid and the report JSON, and
        // its threads are set by the IO transformer; the returned Disposable is not kept, which is
        // why CheckResult is suppressed.
        RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class)
                .accuseMessage(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), json)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> onReportResult((XiaomeiApiResult) result), e -> {
                    binding.reportBtn.setEnabled(true);
                    ToastUtil.showMessage(this, getString(R.string.dynamic_message_action_network_fail_tip));
                });
    }

    /**
     * Re-enables the button first in both branches. On success it shows a toast and closes; on
     * failure it shows the server message or, when that is empty, the generic failure text.
     */
    private void onReportResult(XiaomeiApiResult result) {
        binding.reportBtn.setEnabled(true);
        if (result.isSuccess()) {
            ToastUtil.showMessage(this, getString(R.string.report_success_tip));
            finish();
        } else {
            ToastUtil.showMessage(this, TextUtils.isEmpty(result.message) ? getString(R.string.report_fail_tip) : result.message);
        }
    }
}
