// Stand-in for the risk-control SDK (com.kuaishou.weapon, not served): the app values it reads.
package com.kuaishou.weapon;

public interface IWeaponInitParams {
    String getChannel();

    String getDeviceId();

    String getProductName();

    String getUserId();
}
