// Stand-in for the NetEase UniSDK Douyin channel's file provider (com.netease.ntunisdk.UniDouYinFileProvider):
// the AndroidX FileProvider under the channel's own name.
package com.netease.ntunisdk;

import androidx.core.content.FileProvider;

public class UniDouYinFileProvider extends FileProvider {
}
