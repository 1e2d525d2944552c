/*
 * Shows the upgrade dialog and redraws it from download-state events. The constructor reads the
 * version info and an optional starting DownStatus from the bundle and subscribes to DownStatus
 * events on RxBus. attachActivity inflates the layout and replays that starting status through
 * accept. accept then redraws the message, buttons and progress on every event. Clicks on the main
 * or retry button read the last state, which accept stores as the main button's tag, and either
 * start or resume a download through the IUpgrade plugin or install the finished package.
 * leftBytes, refreshed by each event, feeds the free-space check before a download, and finish
 * disposes the subscription.
 */
package com.kwai.sdk.update.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.NetworkUtils2;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.SDcardUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.IUpgrade;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both the RxBus consumer and the click listener, so both event paths meet in the same
 * views and in the tag stored on positiveTv.
 */
public class UpgradeDialogView extends FrameView implements Consumer<DownStatus>, View.OnClickListener {

    /**
     * Bundle keys read by the constructor: the version info under the first is needed for the
     * dialog to stay open, while the status under the second is optional.
     */
    public static final String KEY_UPGRADE_VERSION_INFO = "key_upgrade_version_info";
    public static final String KEY_UPGRADE_DOWNLOAD_STATUS = "key_upgrade_is_downloaded";


    private static final String TAG = "UpgradeDialogView";

    /**
     * Starting state, replayed once by initView; after that the current state is kept only as
     * positiveTv's tag.
     */
    private DownStatus  downloadStatus;

    private View mRootView;
    private TextView messageTV;
    private TextView positiveTv;
    private TextView retryBtn;

    private TextView mProgressTv;
    private View mSplitView;
    private ProgressBar mProgressBar;

    private CompositeDisposable mDisposables;


    /**
     * Bytes the download still needs on storage; download() refuses to start while free space is
     * below this. initView and the failure branch of accept set it to the full APK size, and every
     * other event sets it to the APK size minus the bytes downloaded, e.g. 100 MB with 40 MB done
     * leaves 60 MB.
     */
    private long leftBytes = 0;

    private final VersionUpgradeInfo mVersionUpgradeInfo;


    public UpgradeDialogView(Activity context, Bundle bundle) {
        super(context, bundle);
        mVersionUpgradeInfo = bundle.getParcelable(KEY_UPGRADE_VERSION_INFO);
        // Without version info the dialog finishes at once.
        if (mVersionUpgradeInfo == null) {
            Logger2.info(TAG, "mVersionUpgradeInfo : is a null ");
            finish();
        }
        Logger2.info(TAG, "mVersionUpgradeInfo : " + mVersionUpgradeInfo);
        downloadStatus = bundle.getParcelable(KEY_UPGRADE_DOWNLOAD_STATUS);
        // With no status in the bundle, a default DownStatus is built from zeros and the APK size,
        // so accept has something to draw before any event arrives.
        if (downloadStatus == null) {
            downloadStatus = new DownStatus(
                    0, mVersionUpgradeInfo == null ? 0 : mVersionUpgradeInfo.getApkSize(), 0L, 0);
        }
        mDisposables = new CompositeDisposable();
        if (mDisposables.size() == 0) {
            // Every DownStatus posted to RxBus reaches accept on this dialog until finish disposes
            // the subscription.
            mDisposables.add(RxBus.instance.toObservable(DownStatus.class, 1)
                    .subscribe(this));
        }

    }

    /**
     * The isDisposed check keeps a second finish from disposing again.
     */
    private void disposed() {
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
    }

    /**
     * Three gates run in order: a network connection, free storage of at least leftBytes, then
     * WiFi. Failing either of the first two shows a toast and changes nothing. On mobile data, the
     * UI switch and the download call move into the confirm button of a tip dialog, so cancelling
     * that dialog leaves this one as it was.
     */
    private void download(int status) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(GlobalData2.getContext(), "请先打开网络");
            return;
        }

        if (SDcardUtils.getSDCardAvailableBytes() < leftBytes) {
            ToastUtils.showToast(GlobalData2.getContext(), "内部存储不足，请清理后下载");
            return;
        }

        if (!NetworkUtils2.isWifiConnected()) {
            DialogUtils.showTipTest("下载提示",
                    "当前处于非WiFi环境，本次更新需要" + SDcardUtils.getMbNumber(mVersionUpgradeInfo.getApkSize())
                            + "资源，是否继续下载", "继续下载", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After a failed attempt, the bar and text are reset to 0% so the new
                            // attempt does not show figures from the old one.
                            if (status == 16) {
                                mProgressBar.setProgress(0);
                                mProgressTv.setText("0% (0MB/" + SDcardUtils.getMbNumber(mVersionUpgradeInfo.getApkSize()) + ")");
                            }
                            mProgressBar.setVisibility(View.VISIBLE);
                            mSplitView.setVisibility(View.GONE);
                            positiveTv.setVisibility(View.GONE);
                            mProgressTv.setVisibility(View.VISIBLE);
                            // Progress for this call comes back only as DownStatus events through
                            // accept.
                            PluginManager.getPlugin(IUpgrade.class).downloadWithoutCheck(mVersionUpgradeInfo);
                        }
                    });

            return;
        }


        mProgressBar.setVisibility(View.VISIBLE);
        if (status == 16) {
            mProgressBar.setProgress(0);
            mProgressTv.setText("0% (0MB/" + SDcardUtils.getMbNumber(mVersionUpgradeInfo.getApkSize()) + ")");
        }
        mSplitView.setVisibility(View.GONE);
        positiveTv.setVisibility(View.GONE);
        mProgressTv.setVisibility(View.VISIBLE);

        PluginManager.getPlugin(IUpgrade.class).downloadWithoutCheck(mVersionUpgradeInfo);

        messageTV.setText("正在下载中");
    }

    /**
     * Must run after mActivity is set, because inflation and every id lookup go through it. It
     * ends by replaying downloadStatus through accept, so the first layout already matches the
     * starting state and positiveTv has a tag before any click can read it.
     */
    private void initView() {
        mRootView = LayoutInflater.from(mActivity)
                .inflate(ResourceUtil.getLayoutId(mActivity, "kwai_downloading_dialog"),
                        null);

        messageTV = mRootView.findViewById(ResourceUtil.getViewId(
                mActivity, "tv_dialog_message"));
        messageTV.setText(mVersionUpgradeInfo.getDescription());

        positiveTv = mRootView.findViewById(ResourceUtil.getViewId(
                mActivity, "positive_btn"));
        retryBtn = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "retry_btn"));
        mProgressTv = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tx_progress"));
        View iconCloseBtn = mRootView.findViewById(
                ResourceUtil.getViewId(mActivity,
                        "icon_close"));

        mProgressBar = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "progress_bar"));
        mProgressBar.setProgress(0);
        mSplitView = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "view_split"));
        mProgressTv.setText("0% (0MB/" + SDcardUtils.getMbNumber(mVersionUpgradeInfo.getApkSize()) + ")");
        // Forced updates hide the close icon and restyle the main button; onBackPressed also
        // refuses to close them.
        if (mVersionUpgradeInfo.isForceUpdate()) {
            iconCloseBtn.setVisibility(View.GONE);
            positiveTv.setBackgroundResource(ResourceUtil.getDrawableId(getActivity(), "common_dialog_btn_bg_normal"));
        }
        positiveTv.setOnClickListener(this);
        retryBtn.setOnClickListener(this);

        // Until the first event, the whole APK must fit in free storage.
        leftBytes = mVersionUpgradeInfo.getApkSize();

        iconCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEventName("allin_sdk_update_cancel_click");
                finish();
            }
        });


        // accept declares throws Exception through Consumer, so the replay is wrapped here.
        try {
            accept(downloadStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        mActivity = activity;
        initView();

        Map<String, String> map = new HashMap<String, String>();
        // The show event carries type "0" for forced updates and "1" otherwise.
        map.put("type", mVersionUpgradeInfo.isForceUpdate() ? "0" : "1");
        EventTracker.trackEvent("allin_sdk_update_show", map);
    }

    @Override
    public void finish() {
        // The subscription is dropped before closing, so later bus events cannot reach this
        // dialog's views.
        disposed();
        super.finish();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Forced updates return false without consulting the superclass, matching the hidden close
        // icon.
        if (mVersionUpgradeInfo.isForceUpdate()) {
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The retry button has no tag of its own; both buttons act on the last state that accept
        // stored on positiveTv.
        if (v == positiveTv || v == retryBtn) {
            int status = (int) positiveTv.getTag();
            switch (status) {
                case 0:
                    EventTracker.trackEventName("allin_sdk_update_download");
                    download(status);
                    break;
                // States 4 and 16 both resume through download, which resets the progress display
                // only for 16.
                case 4:
                case 16:
                    EventTracker.trackEventName("allin_sdk_update_download_continue");
                    download(status);
                    break;
                case 8:
                    EventTracker.trackEventName("allin_sdk_update_install_click");
                    PluginManager.getPlugin(IUpgrade.class).installDownloadedPackage();
                    break;
                // Any other state also starts a download, but without a tracking event.
                default:
                    download(status);
                    break;

            }

        }
    }


    @Override
    public void accept(DownStatus status) throws Exception {
        Logger2.info(TAG, " event : " + status);
        positiveTv.setTag(status.getState());
        switch (status.getState()) {
            case 4:
                Logger2.info(TAG, "pause reason :" + status.getReason());
                // Only reason 2 disables the main button, and only a later state-2 event enables
                // it again.
                switch (status.getReason()) {
                    case 2:
                        Logger2.info(TAG, "等待网络");
                        messageTV.setText("请打开网络");
                        positiveTv.setEnabled(false);
                        break;
                    case 3:
                        Logger2.info(TAG, "等待wifi");
                        messageTV.setText("请打开wifi");
                        break;
                    case 1:
                        Logger2.info(TAG, "准备重试");
                        messageTV.setText("游戏下载暂停，请点击继续下载");
                        break;
                    default:
                        Logger2.info(TAG, "未知原因暂停");
                        messageTV.setText("游戏下载暂停，请点击继续下载");
                }
                mProgressBar.setVisibility(View.GONE);
                mSplitView.setVisibility(View.VISIBLE);
                positiveTv.setVisibility(View.VISIBLE);
                retryBtn.setVisibility(View.GONE);
                mProgressTv.setVisibility(View.GONE);
                positiveTv.setText("继续下载");

                break;
            // In this state only the progress bar and text show, so no button can be clicked.
            case 2:
                positiveTv.setEnabled(true);
                messageTV.setText("正在下载中");
                mProgressBar.setVisibility(View.VISIBLE);
                mSplitView.setVisibility(View.GONE);
                positiveTv.setVisibility(View.GONE);
                retryBtn.setVisibility(View.GONE);
                mProgressTv.setVisibility(View.VISIBLE);

                break;
            // This branch sets the main button to install, which onClick routes to
            // installDownloadedPackage.
            case 8:
                ToastUtils.showToast(getActivity(), " 下载成功");
                Logger2.warn(TAG, " 下载成功 : " + Thread.currentThread().getName());
                positiveTv.setText("立即安装");
                mProgressBar.setProgress(100);
                messageTV.setText("新版本已下载，请安装");
                mProgressBar.setVisibility(View.GONE);
                mSplitView.setVisibility(View.VISIBLE);
                positiveTv.setVisibility(View.VISIBLE);
                retryBtn.setVisibility(View.GONE);
                mProgressTv.setVisibility(View.GONE);

                EventTracker.trackEventName("allin_sdk_update_download_complete");
                EventTracker.trackEventName("allin_sdk_update_install_show");

                break;
            case 16:
                messageTV.setText("下载失败");
                mProgressBar.setProgress(0);
                mProgressTv.setText("0% (0MB/" + SDcardUtils.getMbNumber(mVersionUpgradeInfo.getApkSize()) + ")");
                mProgressBar.setVisibility(View.GONE);
                mSplitView.setVisibility(View.VISIBLE);
                // Only the retry button is shown. The early return skips the progress math, so the
                // text stays at 0% of the APK size.
                retryBtn.setVisibility(View.VISIBLE);
                positiveTv.setVisibility(View.GONE);
                mProgressTv.setVisibility(View.GONE);
                leftBytes = mVersionUpgradeInfo.getApkSize();
                EventTracker.trackEventName("allin_sdk_update_download_failure");
                return;
            default:
                mProgressBar.setVisibility(View.GONE);
                mSplitView.setVisibility(View.VISIBLE);
                positiveTv.setVisibility(View.VISIBLE);
                retryBtn.setVisibility(View.GONE);
                mProgressTv.setVisibility(View.GONE);
                positiveTv.setText("前往下载");
                break;

        }

        // A total of 0 is replaced with the APK size before it is used as the divisor.
        if (status.getTotalLength() == 0) {
            status.setTotalLength(mVersionUpgradeInfo.getApkSize());
        }
        // The product is computed in long before the cast, e.g. 30 MB done of 120 MB gives
        // 30*100/120 = 25.
        int progressLength = (int) (status.getDownloadLength() * 100 / status.getTotalLength());

        String localSize = SDcardUtils.getMbNumber(status.getDownloadLength());
        // A total of -1 is shown as the APK size instead.
        String totalSize = SDcardUtils.getMbNumber(status.getTotalLength() == -1 ?
                mVersionUpgradeInfo.getApkSize() : status.getTotalLength());

        leftBytes = mVersionUpgradeInfo.getApkSize() - status.getDownloadLength();

        // These null checks let the progress views be absent without stopping the rest of the
        // update.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progressLength);
        }
        if (mProgressTv != null) {
            mProgressTv.setText(progressLength + "% (" + localSize + "/" + totalSize + ")");
        }
    }


}
