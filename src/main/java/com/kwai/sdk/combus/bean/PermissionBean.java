/*
 * Gson-mapped pair of a permission name and its description, exposed only through toString.
 */
package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 全局配置中的一项权限说明
 */
public class PermissionBean {
    @SerializedName("permission")
    private String permission;
    @SerializedName("desc")
    private String desc;

    @Override
    public String toString() {
        return "PermissionBean{permission='" + permission + "', desc='" + desc + "'}";
    }
}
