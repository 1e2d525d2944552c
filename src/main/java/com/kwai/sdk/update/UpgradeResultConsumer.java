/*
 * Validates a version check reply in a fixed order: overall success, presence of version info,
 * that info's own success flag, a non-empty download URL, then a non-empty MD5. The first failing
 * step ends processing, showing a toast only when the check is not silent. A reply passing every
 * step is handed to checkUpgradeDialog on a background thread.
 */
package com.kwai.sdk.update;

import android.text.TextUtils;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.subbus.upgrade.UpgradeResponse;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;

import io.reactivex.functions.Consumer;

class UpgradeResultConsumer implements Consumer<UpgradeResponse> {
    final KwaiUpgrade upgrade;
    final boolean silent;

    UpgradeResultConsumer(KwaiUpgrade upgrade, boolean silent) {
        this.upgrade = upgrade;
        this.silent = silent;
    }

    @Override
    public void accept(UpgradeResponse result) throws Exception {
        if (!result.isSuccess()) {
            // 兜底，result出问题
            if (!silent) {
                ToastUtils.showToast(GlobalData2.getContext(), "检查更新失败");
            }
            Logger2.debug("KwaiUpgrade", " result.getResult() : " + result.isSuccess());
            return;
        }
        if (result.getVersionUpgradeInfo() == null) {
            // 兜底，version info 为空
            if (!silent) {
                ToastUtils.showToast(GlobalData2.getContext(), "检查更新失败");
            }
            Logger2.debug("KwaiUpgrade", " result.getVersionUpgradeInfo() null ");
            return;
        }
        VersionUpgradeInfo versionUpgradeInfo = result.getVersionUpgradeInfo();
        if (!versionUpgradeInfo.isSuccess()) {
            if (!silent) {
                ToastUtils.showToast(GlobalData2.getContext(), "检查更新失败");
            }
            Logger2.debug("KwaiUpgrade", " query error");
            return;
        }

        // An empty download URL means no newer package, so it is reported as already up to date
        // rather than as a failure.
        if (TextUtils.isEmpty(result.getVersionUpgradeInfo().getDownloadUrl())) {
            if (!silent) {
                // 当前已是最新版本
                ToastUtils.showToast(GlobalData2.getContext(), "您当前已是最新版本");
            }
            Logger2.debug("KwaiUpgrade", "是最新版本");
            return;
        }
        // A package without an MD5 is refused and reported as a server parameter error.
        if (TextUtils.isEmpty(result.getVersionUpgradeInfo().getApkMD5())) {
            if (!silent) {
                ToastUtils.showToast(GlobalData2.getContext(), "服务端参数异常");
            }
            Logger2.debug("KwaiUpgrade", " result not contain md5");
            return;
        }
        // Handled off this callback's thread; checkUpgradeDialog queries the downloader there and
        // then posts its UI work to the main thread itself.
        KwaiUtils.runInBackground(new ShowUpgradeRunnable(this, result));
    }
}
