/*
 * Initialises the WeaponHI SDK from a WeaponInitConfig, guarded by a static flag. App id, key and
 * debug flag are passed directly. Channel, device id, product name and user id are exposed through
 * IWeaponInitParams getters that read the config on each call.
 */
package com.kwai.component.weapon;

import android.content.Context;

import com.kuaishou.weapon.IWeaponInitParams;
import com.kuaishou.weapon.i.WeaponHI;

public class WeaponInitializer {

  public static boolean initialized;

  public static void init(Context context, final WeaponInitConfig config) {
    if (initialized) {
      return;
    }

    WeaponHI.init(
        context,
        config.getAppId(),
        config.getAppKey(),
        config.isDebug(),
        new IWeaponInitParams() {
          @Override
          public String getChannel() {
            return config.getChannel();
          }

          @Override
          public String getDeviceId() {
            return config.getDeviceId();
          }

          @Override
          public String getProductName() {
            return config.getProductName();
          }

          @Override
          public String getUserId() {
            return config.getUserId();
          }
        });
    // Set only after init returns, so if WeaponHI.init throws, the next call tries again.
    initialized = true;
  }
}
