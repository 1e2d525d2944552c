/*
 * Lists the app, device and user values WeaponInitializer passes to WeaponHI.init.
 */
package com.kwai.component.weapon;

public interface WeaponInitConfig {

  boolean isDebug();

  String getChannel();

  String getDeviceId();

  String getAppId();

  String getAppKey();

  String getProductName();

  String getUserId();

}
