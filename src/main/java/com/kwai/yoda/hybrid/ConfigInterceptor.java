/*
 * Copies the launch options of the first matching biz entry from the static app config into the
 * launch model through its chained setters.
 */
package com.kwai.yoda.hybrid;

import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.LaunchOptionParams;

/**
 * Applies the server's launch options for the model's biz id, before the caller's own values.
 */
public class ConfigInterceptor {

  public static void process(LaunchModel launchModel) {
    AppConfigParams config = YodaBridge.sAppConfigParams;
    // Nothing changes without a model, a biz id, a config or a biz list.
    if (launchModel == null || launchModel.getBizId() == null || config == null || config.mBizInfoList == null) {
      return;
    }
    for (AppConfigParams.BizInfo bizInfo : config.mBizInfoList) {
      // Null entries, other biz ids and entries with no launch options are skipped.
      if (bizInfo == null || !launchModel.getBizId().equals(bizInfo.mBizId) || bizInfo.mLaunchOptions == null) {
        continue;
      }
      LaunchOptionParams options = bizInfo.mLaunchOptions;
      launchModel
          .setTopBarPosition(options.mTopBarPosition)
          .setTitle(options.mTitle)
          .setTitleColor(options.mTitleColor)
          .setStatusBarColorType(options.mStatusBarColorType)
          .setSlideBackBehavior(options.mSlideBack)
          .setTopBarBorderColor(options.mTopBarBorderColor)
          .setTopBarBgColor(options.mTopBarBgColor)
          .setWebViewBgColor(options.mWebviewBgColor)
          .setLaunchOptions(options);
      // Only the first matching entry is applied; later entries with the same biz id are ignored.
      return;
    }
  }
}
