package com.kwai.sdk.update.provider;

import android.support.v4.content.FileProvider;

public class UpgradeProvider extends FileProvider {
}
