/*
 * Keeps an in-memory list of permission descriptions, filled from a backend request and looked up
 * by permission code. requestPermissionsInfo replaces the whole list only when the response
 * reports success, and it notifies the listener after a success, an unsuccessful response or a
 * failure alike. findPermissionHint reads that same shared list, so it returns null for every code
 * until a successful response has arrived.
 */
package com.kwai.common.permission.model;

import com.kwai.common.internal.net.KwaiHttp;
import com.kwai.common.permission.bean.PermissionBean;
import com.kwai.common.permission.request.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

public class PermissionModel {

    private List<PermissionBean.PermissionsBean> mPermissions;

    private PermissionModel() {
    }

    public static PermissionModel getInstance() {
        return MockPermissionHolder.INSTANCE;
    }

    /**
     * Creates the list lazily, so a lookup before any response walks an empty list instead of a
     * null one.
     */
    private List<PermissionBean.PermissionsBean> getPermissions() {
        if (mPermissions == null) {
            mPermissions = new ArrayList<>();
        }
        return mPermissions;
    }

    /**
     * 根据权限码，获取相关描述
     *
     * @param code 权限码
     * @return PermissionsBean
     */
    public PermissionBean.PermissionsBean findPermissionHint(String code) {
        for (PermissionBean.PermissionsBean permissionsBean : getPermissions()) {
            // The first match wins, so if the server sends a code twice, the earlier entry in
            // response order is returned.
            if (permissionsBean.getCode().equals(code)) {
                return permissionsBean;
            }
        }
        return null;
    }

    /**
     * 从后台获取权限描述信息
     */
    public void requestPermissionsInfo(String sdkToken, final PermissionInfoListener listener) {
        // The listener callback carries no result, so callers read the refreshed list through
        // findPermissionHint after it fires.
        KwaiHttp.ins().create(PermissionRequest.class).requestPermissionInfo(sdkToken).subscribe(new KwaiHttp.KwaiHttpSubscriber<PermissionBean>() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.permissionInfoCallback();
                }
            }

            @Override
            public void onResponse(PermissionBean permissionBean) {
                if (permissionBean.isSuccess()) {
                    // Clear followed by addAll replaces the list rather than merging into it, so
                    // codes the server drops disappear; an unsuccessful response leaves the
                    // previous list untouched.
                    getPermissions().clear();
                    getPermissions().addAll(permissionBean.getPermissions());
                }

                if (listener != null) {
                    listener.permissionInfoCallback();
                }
            }

        });
    }

    public interface PermissionInfoListener {
        void permissionInfoCallback();
    }

    /**
     * Holder class: INSTANCE is created the first time getInstance touches this class.
     */
    private static class MockPermissionHolder {
        private static PermissionModel INSTANCE = new PermissionModel();
    }
}
