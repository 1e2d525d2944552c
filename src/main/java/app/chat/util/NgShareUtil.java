/*
 * Shares a ShareBean through the SdkMgr share SDK, either from a dialog of channel icons or
 * directly by channel name. showShareDialog turns a tapped label into a copy-link, video-download
 * or share action. share maps the name to a channel code with getShareChannel, stops if the target
 * app is missing, then builds a ShareInfo for video, text, link, remote-image or local-image
 * content and passes it to doShare. Image work runs on an io thread and the final step on the main
 * thread; the static shareDialog is dismissed and nulled when a share completes or the dialog
 * closes.
 */
package app.chat.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.share.ShareDialog;
import app.share.ShareImageUtil;
import app.util2.PersonalInfoModel;
import app.rx.RxUtils;
import app.logging.AppLog;

import app.image.ImageLoader2;

import java.io.File;

import jalrotro.component.common.model.VideoDownloadModel;
import jalrotro.component.share.R;
import jalrotro.component.share.ShareBean;

public class NgShareUtil {
    
    /**
     * Holds at most one dialog; every place in this class that closes it also resets this field to
     * null.
     */
    @SuppressLint("StaticFieldLeak")
    public static ShareDialog shareDialog;
    
    public static void doShare(ShareInfo shareInfo, Bitmap bitmap, ShareCallback cb) {
        // The listener only logs the SDK's result; cb is told success as soon as ntShare returns,
        // whatever the listener reports later.
        SdkMgr.getInst().setShareListener(success -> AppLog.logDebugScoped("NgShareUtil", "ShareListener : " + success), 1);
        AppLog.logDebugScoped("NgShareUtil", "ntShare => " + shareInfo.toString());
        SdkMgr.getInst().ntShare(shareInfo);
        if (cb != null) {
            cb.onResult(true, "");
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        // bitmap is null for text and link shares and the scaled thumbnail for image shares.
        ShareImageUtil.recycleBitmap(bitmap);
    }
    
    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null label is passed, so only the plain text is meaningful.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        // Each copy is also reported as a "clipboard" event with both values zero.
        PersonalInfoModel.uploadEvent("clipboard", 0.0, 0.0);
    }
    
    public static int getShareChannel(String name) {
        // Each channel accepts a short key, a Chinese display label and an English name, compared
        // case-sensitively: "qq" and "QQ" give 105, "QZone" gives 106, "dy" gives 302, but "Qq" or
        // a null name keep 0.
        int channel = 0;
        if ("weixin".equals(name) || "微信好友".equals(name) || "Wechat".equals(name)) {
            channel = 101;
        } else if ("weixin_pyq".equals(name) || "微信朋友圈".equals(name) || "WechatMoments".equals(name)) {
            channel = 102;
        } else if ("qq".equals(name) || "QQ".equals(name)) {
            channel = 105;
        } else if ("qzone".equals(name) || "QQ空间".equals(name) || "QZone".equals(name)) {
            channel = 106;
        } else if ("weibo".equals(name) || "新浪微博".equals(name) || "SinaWeibo".equals(name)) {
            channel = 100;
        } else if ("dy".equals(name)) {
            channel = 302;
        } else if ("ks".equals(name)) {
            channel = 303;
        }
        return channel;
    }
    
    @SuppressLint("CheckResult")
    public static void share(Context context, String name, final ShareBean sb, ShareCallback cb) {
        // sb must not be null, since its toString runs before anything else.
        AppLog.logDebugScoped("NgShareUtil", "share : type = " + name + "," + sb.toString());
        final int channel = getShareChannel(name);
        boolean isInstalled = true;
        // The failure branches call cb without a null check, so cb must not be null whenever the
        // target app might be missing.
        switch (channel) {
            case 101:
            case 102:
                if (!SdkMgr.getInst().ntHasPlatform("Weixin")) {
                    isInstalled = false;
                    cb.onResult(false, "未安装微信");
                }
                break;
            case 106:
            case 105:
                if (!SdkMgr.getInst().ntHasPlatform("QQ")) {
                    isInstalled = false;
                    cb.onResult(false, "未安装QQ");
                }
                break;
            case 100:
                if (!SdkMgr.getInst().ntHasPlatform("Weibo")) {
                    isInstalled = false;
                    cb.onResult(false, "未安装新浪微博");
                }
                break;
            case 302:
                isInstalled = SdkMgr.getInst().ntHasPlatform("douyinshare");
                if (!isInstalled) {
                    cb.onResult(false, "该设备没安装抖音,分享终止");
                }
                break;
            case 303:
                isInstalled = SdkMgr.getInst().ntHasPlatform("kuaishou_share");
                if (!isInstalled) {
                    cb.onResult(false, "该设备没安装快手,分享终止");
                }
                break;
            default:
                // 未知渠道不分享
                isInstalled = false;
                break;
        }
        // Channel 0, from an unrecognized name, returns here without calling cb at all.
        if (!isInstalled) {
            return;
        }
        
        // Channels 302 and 303 always share a video: sb.link becomes the video URL and sb.title
        // the tag, and sb.image is ignored.
        if (channel == 302 || channel == 303) {
            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.setShareChannel(channel);
            shareInfo.setType("TYPE_VIDEO");
            shareInfo.setVideoUrl(sb.link);
            shareInfo.setTag(sb.title);
            AppLog.logDebugScoped("NgShareUtil", "Tag : " + shareInfo.getTag());
            SdkMgr.getInst().setShareListener(success -> AppLog.logDebugScoped("NgShareUtil", "ShareListener : " + success), 1);
            SdkMgr.getInst().ntShare(shareInfo);
            if (cb != null) {
                cb.onResult(true, "");
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }
            return;
        }
        
        // The remaining channels share text, a link or an image; desc is always empty.
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareChannel(channel);
        shareInfo.setDesc("");
        shareInfo.setTitle(sb.title);
        shareInfo.setText(sb.text);
        
        String imgPath = sb.image;
        if (TextUtils.isEmpty(imgPath)) { // 无图片
            if (TextUtils.isEmpty(sb.link)) { // 纯文本
                shareInfo.setType("TYPE_TEXT_ONLY");
            } else { // 链接
                shareInfo.setLink(sb.link);
                shareInfo.setType("TYPE_LINK");
            }
            // No bitmap exists in this branch, so null is passed for recycling.
            doShare(shareInfo, null, cb);
        } else if (imgPath.startsWith("http")) { // 网络图片
            ImageLoader2.loadBitmap(context, imgPath, new ImageLoader2.ImageListener() {
                @Override
                public void onComplete(final Bitmap bmp) {
                    if (bmp == null) { // 下载失败
                        AppLog.logError("NgShareUtil", "download : " + sb.image + " error");
                        cb.onResult(false, "");
                        return;
                    }
                    // A single-element array lets the io-thread callback store the thumbnail that
                    // the main-thread consumer reads after observeOn.
                    final Bitmap[] thumb = new Bitmap[]{null};
                    RxUtils.createObservable(new RxUtils.RxSubscribe<String>() {
                        @Override
                        public String subscribe() throws Exception {// 压缩并保存分享图片
                            thumb[0] = ShareImageUtil.scaleThumbnail(bmp);
                            String path = "wx_path"; // 直接传Bitmap
                            // Channels 101 and 102 take the Bitmap itself, so only the other
                            // channels write a file; the "wx_path" marker tells the consumer which
                            // case applies.
                            if (channel != 101 && channel != 102) {
                                // 保存分享图片
                                path = ShareImageUtil.saveBitmapToFile(context, bmp);
                            }
                            return path;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String path) throws Exception {
                                    // 保存失败
                                    if (TextUtils.isEmpty(path)) {
                                        AppLog.logError("NgShareUtil", "save : " + sb.image + " error");
                                        cb.onResult(false, "");
                                        return;
                                    }
                                    
                                    AppLog.logDebugScoped("NgShareUtil", "path : " + path);
                                    
                                    // With no link this is an image share; with a link the image
                                    // goes along only as a file path for channels 105 and 106, so
                                    // the "wx_path" marker never reaches setImage.
                                    if (TextUtils.isEmpty(sb.link)) {
                                        shareInfo.setType("TYPE_IMAGE");
                                        if ("wx_path".equals(path)) {
                                            shareInfo.setShareBitmap(bmp);
                                        } else {
                                            shareInfo.setImage(path);
                                        }
                                    } else {
                                        shareInfo.setType("TYPE_LINK");
                                        shareInfo.setLink(sb.link);
                                        if (channel == 106 || channel == 105) {
                                            shareInfo.setImage(path);
                                        }
                                    }
                                    // The thumbnail is attached in both branches and then handed
                                    // to doShare, which recycles it after ntShare.
                                    shareInfo.setShareThumb(thumb[0]);
                                    doShare(shareInfo, thumb[0], cb);
                                }
                            });
                }
            });
        } else { // 本地图片
            final File file = new File(imgPath);
            // A missing file fails at once through cb, before any background work starts.
            if (!file.exists()) {
                AppLog.logError("NgShareUtil", "local : " + sb.image + " not exists");
                cb.onResult(false, "");
                return;
            }
            
            final Bitmap[] thumb = new Bitmap[]{null};
            // Keeps the path chosen on the io thread so the consumer passes the same file to
            // setImage.
            final String[] path = new String[]{null};
            RxUtils.createObservable(new RxUtils.RxSubscribe<Bitmap>() {
                @Override
                public Bitmap subscribe() throws Exception {
                    // Channel 100 uses the path returned by ensureExternalPath, and that path is
                    // also the one decoded below; other channels use the file where it is.
                    if (channel == 100) {
                        path[0] = ShareImageUtil.ensureExternalPath(context, file);
                    } else {
                        path[0] = file.getAbsolutePath(); // 传absPath
                    }
                    // decodeFile returns null for an unreadable image; the thumbnail is skipped
                    // then and the error handler below reports the failure.
                    Bitmap bmp = BitmapFactory.decodeFile(path[0]);
                    // 压缩一份
                    if (bmp != null) {
                        thumb[0] = ShareImageUtil.scaleThumbnail(bmp);
                    }
                    return bmp;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bmp) throws Exception {
                            if (bmp == null) {
                                AppLog.logError("NgShareUtil", "local bmp : " + sb.image + " error");
                                cb.onResult(false, "");
                                return;
                            }
                            
                            if (TextUtils.isEmpty(sb.link)) {
                                shareInfo.setType("TYPE_IMAGE");
                                // Channels 101 and 102 are checked directly here because local
                                // files have no marker path.
                                if (channel == 101 || channel == 102) {
                                    shareInfo.setShareBitmap(bmp);
                                } else {
                                    shareInfo.setImage(path[0]);
                                }
                            } else {
                                shareInfo.setType("TYPE_LINK");
                                shareInfo.setLink(sb.link);
                                if (channel == 106 || channel == 105) {
                                    shareInfo.setImage(path[0]);
                                }
                            }
                            shareInfo.setShareThumb(thumb[0]);
                            doShare(shareInfo, thumb[0], cb);
                        }
                    }, throwable -> {
                        AppLog.logError("NgShareUtil", "local bmp : " + sb.image + " error");
                        cb.onResult(false, "");
                    });
        }
    }
    
    public static void showShareDialog(final Context context, final ShareBean shareBean, final ShareCallback cb) {
        // A dialog still open from an earlier call is closed first, so only one is ever tracked.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        
        final String[] shareNames;
        // Icons are paired with names by position, so each icon array must line up in order and
        // length with its string array: 8 icons with share_name2 and 6 with share_name.
        if (shareBean.isVideo) {
            int[] icons = new int[]{
                    R.drawable.share_icon_dy,
                    R.drawable.share_icon_ks,
                    R.drawable.share_icon_weixin,
                    R.drawable.share_icon_weixin_pyq,
                    R.drawable.share_icon_qq,
                    R.drawable.share_icon_qzone,
                    R.drawable.share_icon_weibo,
                    R.drawable.share_icon_copylink
            };
            shareNames = context.getResources().getStringArray(R.array.share_name2);
            shareDialog = new ShareDialog(context, R.style.NoTitleDialog, icons, shareNames);
        } else {
            int[] icons = new int[]{
                    R.drawable.share_icon_weixin,
                    R.drawable.share_icon_weixin_pyq,
                    R.drawable.share_icon_qq,
                    R.drawable.share_icon_qzone,
                    R.drawable.share_icon_weibo,
                    R.drawable.share_icon_copylink
            };
            shareNames = context.getResources().getStringArray(R.array.share_name);
            shareDialog = new ShareDialog(context, R.style.NoTitleDialog, icons, shareNames);
        }
        shareDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                shareDialog = null;
            }
        });
        shareDialog.setItemListener(new ShareDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The dialog is closed before acting, so a share started below finds shareDialog
                // already null.
                shareDialog.dismiss();
                shareDialog = null;
                // Labels are compared with fixed Chinese strings, so the resource arrays must
                // contain exactly these texts; any other label goes to share, where
                // getShareChannel must recognize it.
                if ("复制链接".equals(shareNames[position])) {
                    copyToClipboard(context, shareBean.link);
                    Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_LONG).show();
                } else if ("抖音".equals(shareNames[position])) {
                    // These video entries download shareBean.videoUrl as mp4 instead of calling
                    // share; context is cast to Activity, so this dialog needs an Activity
                    // context.
                    VideoDownloadModel.getInstance().startDownload((Activity) context, "dy", "mp4", shareBean.videoUrl);
                } else if ("快手".equals(shareNames[position])) {
                    VideoDownloadModel.getInstance().startDownload((Activity) context, "ks", "mp4", shareBean.videoUrl);
                } else {
                    NgShareUtil.share(context, shareNames[position], shareBean, cb);
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Reports the outcome of a share; msg has a readable reason only for the missing-app cases and
     * is empty otherwise.
     */
    public interface ShareCallback {
        /**
         * 回调接口
         *
         * @param success 是否成功
         * @param msg     失败信息
         */
        void onResult(boolean success, String msg);
    }

}
