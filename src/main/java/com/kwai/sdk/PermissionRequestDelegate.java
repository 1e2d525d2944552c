/*
 * Game-side hook that requests the listed permissions under a request code.
 */
package com.kwai.sdk;

/**
 * 由游戏接管权限申请时设置的代理
 */
public interface PermissionRequestDelegate {
    void requestPermission(int requestCode, String[] permissions);
}
