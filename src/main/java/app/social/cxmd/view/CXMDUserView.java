/*
 * Contract for a user-detail screen, driven by a presenter of type UserListView through a load
 * widget, a loading state, the user id the screen supplies and the detail it shows.
 */
package app.social.cxmd.view;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.module.social.cxmd.bean.CXMDUserItem;

import app.mvp.PresenterView;

public interface CXMDUserView extends PresenterView<UserListView> {

    ListItemLoadWidget getLoadWidget();

    /**
     * 显示加载控件
     * */
    void showLoading();

    /**
     * 获取userID
     * */
    String getTpuid();

    /**
     * 显示用户信息
     * */
    void showUserDetail(CXMDUserItem userItem);

}
