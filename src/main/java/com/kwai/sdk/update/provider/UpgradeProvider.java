/*
 * Exposes files to other apps through the AndroidX FileProvider, adding no behavior of its own.
 */
package com.kwai.sdk.update.provider;

import androidx.core.content.FileProvider;

public class UpgradeProvider extends FileProvider {
}
