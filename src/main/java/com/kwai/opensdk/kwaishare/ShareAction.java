/*
 * Holds the target page and platform for a share, defaulting to the editor page and KWAI, the only
 * values those enums define. The share methods reject a null instance.
 */
package com.kwai.opensdk.kwaishare;

public class ShareAction {

    public SharePage sharePage = SharePage.KWAI_EDITOR;
    public SharePlatform sharePlatform = SharePlatform.KWAI;

    public SharePage getSharePage() {
        return sharePage;
    }

    public SharePlatform getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePage(SharePage sharePage) {
        this.sharePage = sharePage;
    }

    public void setSharePlatform(SharePlatform sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public ShareAction() {

    }


    public ShareAction(SharePage sharePage, SharePlatform sharePlatform) {
        this.sharePage = sharePage;
        this.sharePlatform = sharePlatform;
    }
}
