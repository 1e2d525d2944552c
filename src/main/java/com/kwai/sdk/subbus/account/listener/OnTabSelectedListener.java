/*
 * Callback for a chosen tab, giving its list position and its tab data.
 */
package com.kwai.sdk.subbus.account.listener;

import com.kwai.sdk.subbus.account.bean.UserCenterBean.TabsBean.TabItemBean;

public interface OnTabSelectedListener {

    void onTabSelected(int position, TabItemBean itemsBean);
}
