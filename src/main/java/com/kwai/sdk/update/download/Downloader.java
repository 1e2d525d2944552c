/*
 * Download strategy KwaiUpgrade picks once; it starts downloads, installs the finished package and
 * reports per-version status.
 */
package com.kwai.sdk.update.download;

import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;

public interface Downloader {
    void download(VersionUpgradeInfo upgradeInfo);

    void installDownloadedPackage();

    DownStatus getDownloadStatus(VersionUpgradeInfo info);
}
