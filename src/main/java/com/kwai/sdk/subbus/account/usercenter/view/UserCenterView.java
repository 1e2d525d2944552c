/*
 * Defines the callbacks through which a presenter drives the user-center screen: data delivery,
 * user refresh, account-deletion result, and opening, titling or hiding the side panel.
 */
package com.kwai.sdk.subbus.account.usercenter.view;

import android.content.Context;

import com.kwai.sdk.subbus.account.bean.UserCenterBean;
import com.kwai.sdk.subbus.account.bean.UserCenterBean.TabsBean.TabItemBean;
import com.kwai.sdk.subbus.account.login.bean.User;

public interface UserCenterView {
    void hideLandContent();//隐藏左侧弹出内容

    void showLandPanel(TabItemBean item,String part_url);//显示左侧弹出内容

    void onDataLoaded(UserCenterBean bean,boolean isLand);

    void refreshUserInfo(User user);

    void setLandSubtitle(String subtitle);

    void onAccountDeleted(boolean success);

    Context getContext();

}
