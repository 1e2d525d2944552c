/*
 * Presenter contract: set up, tear down, report a tab's red dot, and goBack, which the
 * implementation uses to start an account bind.
 */
package com.kwai.sdk.subbus.account.presenter;

import com.kwai.sdk.subbus.account.bean.UserCenterBean.TabsBean.TabItemBean;

public interface IUserCenterPresenter {
    void init();

    void onDestroy();

    void reportRedDot(TabItemBean itemsBean);

    void goBack();


}
