/*
 * Gson fills this from the permission answer by the @SerializedName keys. The nested class holds
 * one code and its text.
 */
package com.kwai.common.permission.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限说明列表 from the server: for each permission code the text shown to the user.
 */
public class PermissionBean {

    @SerializedName("result")
    private int result;

    @SerializedName("permissions")
    private List<PermissionsBean> permissions;

    public boolean isSuccess() {
        // A missing result stays 0, which counts as a failure like any code other than 1.
        return result == 1;
    }

    public List<PermissionsBean> getPermissions() {
        // A missing list gives a new empty list on each call, so items added to it are not kept.
        return permissions == null ? new ArrayList<PermissionsBean>() : permissions;
    }

    public static class PermissionsBean {
        @SerializedName("code")
        private String code;

        @SerializedName("desc")
        private String desc;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
