/*
 * Loads the roles a user can bind for the server named by the container's title and lays them out
 * as list rows. fetchPage stores the reply's bind condition and hands the parsed roles to the base
 * list presenter. dispatchItems then marks the data rows and adds a header, empty or footer row,
 * chosen by whether a title is set and by the condition's reduceNum. With a title and no roles,
 * the list is hidden and the load widget shows an empty label.
 */
package mine.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.AppConfig;
import app.chat.util.GameRoleHelper;
import app.list.ListContract;
import app.list.ListItem;
import app.list.ListPresenter;
import app.logging.AppLog;
import app.mine.bind.ListContainerView;
import app.net.api.RoleApi;
import app.net.retrofit.RetrofitManager;
import app.storage.KvStore;
import app.util.AppState;
import app.util2.DeviceUtil2;

import java.util.List;

import org.json.JSONObject;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.RoleBindConditionItem;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.mine.R;

public class RoleBindPresenter extends BaseListPresenter implements ListContract {

    public final ListContainerView containerView;

    public RoleBindPresenter(Context context, ListContainerView listContainerView, ListPresenter helper) {
        super(context, helper);
        this.containerView = listContainerView;
    }

    @Override
    public void dispatchItems() {
        super.dispatchItems();

        ListItem emptyItem = new ListItem(6, null);
        String title = containerView.getTitle();
        RoleBindConditionItem bindCondition = GameRoleHelper.getBindCondition();
        int reduceNum = bindCondition.reduceNum;

        // With no roles and no title, the single row is emptyItem at index 0. With no roles and a
        // title, nothing is added and the load widget takes over below.
        if (items.size() == 0) {
            if (TextUtils.isEmpty(title)) {
                helper.addItemAt(0, emptyItem);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                // Items are given view type 110 before rows are inserted, so indexes 0..size-1 are
                // still the data rows.
                helper.getItem(i).viewType = 110;
            }
            if (TextUtils.isEmpty(title)) {
                ListItem headerItem = new ListItem(2, null);
                helper.addItemAt(0, headerItem);
                // The index is offset by one for the header just inserted at 0. With three roles,
                // the header sits at 0, the roles at 1 to 3 and emptyItem at 4.
                helper.addItemAt(items.size() + 1, emptyItem);
            } else if (reduceNum > 0) {
                ListItem footerItem = new ListItem(111, null);
                // The footer is placed right after the data rows, so three roles give a footer at
                // index 3.
                helper.addItemAt(items.size(), footerItem);
            }
        }

        if (items.size() == 0 && !TextUtils.isEmpty(containerView.getTitle())) {
            containerView.getListView().setVisibility(View.GONE);
            containerView.getLoadWidget().setVisibility(View.VISIBLE);

            // The label depends on reduceNum from the bind condition stored by the last successful
            // fetch.
            if (reduceNum > 0) {
                containerView.getLoadWidget().setEmptyLabel(context.getString(R.string.mine_role_login_within_30_day));
            } else {
                containerView.getLoadWidget().setEmptyLabel(context.getString(R.string.mine_role_none));
            }
            containerView.getLoadWidget().setState(3);
        } else {
            containerView.getListView().setVisibility(View.VISIBLE);
            containerView.getLoadWidget().setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean refresh, int pageNo, long lastTime, int pageSize) {
        String title = containerView.getTitle();
        String currentRoleLoginToken = KvStore.getString("role_login_token", "");
        String uuid = DeviceUtil2.getUdid(AppState.getApplication());
        // A one-element array lets the map lambda pass the server's message to the error lambda,
        // since captured locals must be effectively final.
        final String[] errorMsg = new String[]{""};

        RetrofitManager.create2(AppConfig.getRetrofitConfig(), RoleApi.class)
                .getRoleList(uuid, title, currentRoleLoginToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            GameRoleHelper.setBindCondition(RoleBindConditionItem.parseFromJson(jsonObject.optJSONObject("item")));

                            List<GameRoleBean> roleBeen = GameRoleHelper.parseRoleList(jsonObject.optJSONArray("itemList"));
                            // Roles without a server get the title as their server, so every role
                            // shown under a titled page carries a server name.
                            if (!TextUtils.isEmpty(title)) {
                                for (GameRoleBean gameRoleBean : roleBeen) {
                                    if (TextUtils.isEmpty(gameRoleBean.server)) {
                                        gameRoleBean.server = title;
                                    }
                                }
                            }
                            // false goes in the slot that ScreenshotPresenter fills with hasNext,
                            // so this request yields a single page.
                            return new DataLoadedResult(roleBeen, refresh, false, pageNo);
                        } else {
                            errorMsg[0] = jsonObject.optString("message");
                        }
                    } catch (Exception e) {
                        AppLog.logErrorTrace("SelectRoleToBindPresenter", e);
                    }
                    return null;
                })
                .subscribe(new ResultConsumer(), throwable -> {
                    // An empty message means parsing or the call itself failed, and the base class
                    // handles it. A server message is shown on the load widget and in a dialog.
                    if (TextUtils.isEmpty(errorMsg[0])) {
                        onLoadError(refresh, throwable);
                    } else {
                        containerView.getLoadWidget().setErrorLabel(errorMsg[0]);
                        containerView.getLoadWidget().setState(4);
                        GameRoleHelper.showConfirmDialog(context, errorMsg[0], null);
                    }
                });
    }
}
