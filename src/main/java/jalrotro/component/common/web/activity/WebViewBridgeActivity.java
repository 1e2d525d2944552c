/*
 * Hosts a JavaScript-bridged web page whose url, title, cookies and wardrobe data arrive as intent
 * extras. onCreate reads those extras, applies the WebView settings and then calls initWebView,
 * which installs the clients, sets cookies, loads the page, registers the JS handlers and sets up
 * the title bar. Unless the extras hide it, the title-bar action asks the page for outfit data
 * through a JS call, renders an avatar bitmap with Glide, saves it and routes to a post screen.
 * The isForeground flag, toggled in onPause and onResume, gates external downloads, and a
 * successful post event closes the screen.
 */
package jalrotro.component.common.web.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.jsbridge.BaseViewClient;
import com.netease.jsbridge.JsCallback;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.EventBus;
import app.avatar.AvatarParams;
import app.logging.AppLog;
import app.util2.DeviceUtil2;
import app.util2.GsonUtil2;
import app.databinding.WebPageBinding;
import app.listener.SimpleClickListener;
import app.ui.dialog.DialogNormal;
import app.ui.toast.ToastUtil;
import app.chat.util.AvatarUtil;
import app.util2.FileSizeUtil;
import app.chat.util.GameRoleHelper;
import app.web.api.JsHandler;
import app.web.handler.UserInfoJsHandler;
import app.web.handler.UserTokenJsHandler;
import app.web.util.CookiesConfig;
import app.web.util.WebUriHandler;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import jalrotro.component.common.R;
import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.WardrobeBean;
import jalrotro.component.common.bean.WardrobeDetail;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.component.common.image.provider.ImageFileProvider;

/**
 * Reached through its ARouter path; the extras it reads are url, title, avt_data,
 * not_show_titlebar_action, gift_cookie and login_cookie.
 */
@Route(path = "/common/WebViewBridge")
public class WebViewBridgeActivity extends BaseBindingActivity<WebPageBinding> {

    private static final String TAG = "WebViewBridgeActivity";

    /**
     * Both url and title are set in onCreate and replaced in onNewIntent; initWebView reads both,
     * so they must be assigned before it runs.
     */
    public String url;
    public String title;
    /**
     * Starts true, is cleared in onPause and set again in onResume, so downloads are only handed
     * to another app while this screen is visible.
     */
    public boolean isForeground = true;
    /**
     * When true, initWebView returns before adding the title-bar action.
     */
    public boolean hideTitleBarAction;

    /**
     * Answered once in onActivityResult for request code 1 and then set to null.
     */
    public JsCallback jsCallback;

    /**
     * Taken from the avt_data extra in onCreate and handed to both JS handlers; a null value is
     * also what enables the title-bar action.
     */
    public List<WardrobeDetail> wardrobeDetails;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bridge_webview;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.item_header_web).init();
    }

    /**
     * Called from onCreate after configWebSettings, and again from onNewIntent with the new url
     * and title.
     */
    @SuppressLint({"JavascriptInterface"})
    public final void initWebView() {
        binding.webView.clearFormData();
        binding.webView.clearHistory();
        binding.webView.setBackgroundColor(getResources().getColor(R.color.basic_color_primary_color));
        binding.webView.setWebChromeClient(new BridgeChromeClient());
        // Exposes this activity to page scripts under the name InnateWebView.
        binding.webView.addJavascriptInterface(this, "InnateWebView");

        // Compatibility mode lets an https page load some http sub-resources; the setting only
        // exists from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        binding.webView.setWebViewClient(new BridgeViewClient(binding.webView));
        // Downloads are not saved here; the link is passed to openUrlExternally.
        binding.webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            openUrlExternally(url, userAgent, contentDisposition, mimetype, contentLength);
        });
        // The cookie value itself is never logged, only whether it is empty or present.
        String giftCookie = getIntent().getStringExtra("gift_cookie");
        AppLog.logDebugScoped(TAG, "giftCookie : " + (TextUtils.isEmpty(giftCookie) ? "empty" : "***"));
        if (!TextUtils.isEmpty(giftCookie)) {
            CookiesConfig.setCookies(this, url, giftCookie);
        }
        String loginCookie = getIntent().getStringExtra("login_cookie");
        AppLog.logDebugScoped(TAG, "loginCookie : " + (TextUtils.isEmpty(loginCookie) ? "empty" : "***"));
        if (!TextUtils.isEmpty(loginCookie)) {
            // For a login cookie "abc" the string becomes "xyqLogin=abc;xyqToken=" followed by the
            // current role's token, then ";eqid=" and the device udid, all set for the page url.
            StringBuilder cookie = new StringBuilder();
            cookie.append("xyqLogin=").append(loginCookie);
            cookie.append(";xyqToken=").append(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken());
            cookie.append(";eqid=").append(DeviceUtil2.getUdid(this));
            CookiesConfig.setCookies(this, url, cookie.toString());
        }

        // Cookies are set before this load so that the first request already carries them.
        if (!TextUtils.isEmpty(url)) {
            binding.webView.loadUrl(url);
        }
        // Handlers are registered after loadUrl is issued, so they reflect wardrobeDetails as read
        // in onCreate.
        registerJsHandlers();

        if (!TextUtils.isEmpty(title))
            binding.titleBar.setTitle(title);

        // Only this exact title switches the title text colour to black.
        if ("霓裳宝阁".equals(title)) {
            binding.titleBar.setTitleTextColor(Color.BLACK);
        }

        if (hideTitleBarAction) {
            return;
        }

        // The action is added only when no wardrobe data came in through the intent.
        if (wardrobeDetails == null) {
            binding.titleBar.setAction("下一步", new SimpleClickListener() {
                // Receives the page's reply to getJinyiInfo: an empty reply shows a "nothing to
                // share" toast, and JSON is read for its status field.
                private void handleJinyiInfo(String jsonData) {
                    AppLog.logDebugScoped(TAG, "getJinyiInfo : " + jsonData);
                    if (TextUtils.isEmpty(jsonData)) {
                        ToastUtil.showToast(WebViewBridgeActivity.this,
                                "少侠没有适合穿搭展示的锦衣祥瑞，无法分享种草哦。");
                    } else {
                        try {
                            JSONObject obj = new JSONObject(jsonData);
                            // Status 202 means the page is still loading and only shows a wait
                            // toast; 200 goes on to build the share; any other status is ignored.
                            int status = obj.optInt("status");
                            if (status == 202) {
                                ToastUtil.showToast(WebViewBridgeActivity.this, "数据还未加载完成，少侠请稍等片刻");
                            } else if (status == 200) {
                                // The bean's fields are filled from the JSON keys shape, equips
                                // and rider_id, in that order.
                                String raceId = obj.optString("shape");
                                String shape = obj.optString("equips");
                                String horseShape = obj.optString("rider_id");
                                WardrobeBean wardrobeBean = new WardrobeBean(raceId, shape, horseShape, true);

                                // Storage write permission is requested before the bitmap is
                                // saved; on denial a dialog points the user to the system
                                // settings.
                                PermissionHelper.with(WebViewBridgeActivity.this).request(new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // raceId and horseShape must be decimal integer strings
                                        // for parseInt; the request is made with 480 then 384.
                                        com.bumptech.glide.load.model.GlideUrl avatarRequest = AvatarUtil.createAvatarRequest(Integer.parseInt(raceId), shape, Integer.parseInt(horseShape), 480, 384);
                                        // The transform is given x = 384 and y = 480 and is
                                        // applied after a centre crop.
                                        AvatarParams spec = new AvatarParams();
                                        spec.setSizeX(384);
                                        spec.setSizeY(480);
                                        com.bumptech.glide.request.BaseRequestOptions loadOptions = (com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().centerCrop();
                                        loadOptions.transform(spec);
                                        com.bumptech.glide.Glide.with(WebViewBridgeActivity.this)
                                                .asBitmap()
                                                .load(avatarRequest)
                                                .apply(loadOptions)
                                                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                                          @Override
                                                          public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                                              try {
                                                                  // The bitmap is written to a file and exposed
                                                                  // through the app's file provider, so the post
                                                                  // screen gets a content URI instead of a raw path.
                                                                  File file = FileSizeUtil.saveBitmapToFile(WebViewBridgeActivity.this, resource);
                                                                  android.net.Uri fileUri = ImageFileProvider.getUriForFile(WebViewBridgeActivity.this, file);
                                                                  // Opens the post screen with the image URI, the
                                                                  // wardrobe bean and source type 17; any failure
                                                                  // while saving or routing is only printed.
                                                                  ARouter.getInstance()
                                                                          .build("/social/dynamicmh/MessagePost")
                                                                          .withString("intentMediaFileURI", fileUri.toString())
                                                                          .withSerializable("intentWardrobeBean", wardrobeBean)
                                                                          .withInt("intentFromType", 17)
                                                                          .navigation();

                                                              } catch (Exception e) {
                                                                  e.printStackTrace();
                                                              }
                                                          }
                                                      }
                                                );
                                    }

                                    @Override
                                    public void onDenied(final boolean always) {
                                        new DialogNormal.Builder(WebViewBridgeActivity.this)
                                                .setMessage("无法访问本地文件，请在手机设置中打开梦幻助手的文件夹权限")
                                                .setLeftButtonAction("我知道了", null)
                                                .build(true);
                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSingleClick(View v) {
                    // Asks the page for outfit data with an empty argument; the reply comes back
                    // asynchronously to handleJinyiInfo.
                    binding.webView.callJs("getJinyiInfo", "", s -> handleJinyiInfo(s));
                }
            });
        }
    }

    /**
     * Must run before initWebView loads a page, since JavaScript and DOM storage are only enabled
     * here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void configWebSettings() {
        WebSettings settings = binding.webView.getSettings();
        settings.setBuiltInZoomControls(true);
        // Built-in zoom is on but page zoom is off and the on-screen controls are hidden, so the
        // user gets no zoom controls.
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(true);
        // A text zoom of 100 keeps pages from scaling with the system font size.
        settings.setTextZoom(100);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDisplayZoomControls(false);
    }

    /**
     * Each handler is registered under the action name it reports, and both are given the same
     * wardrobeDetails list.
     */
    public final void registerJsHandlers() {
        JsHandler userInfoHandler = new UserInfoJsHandler(wardrobeDetails);
        binding.webView.registerJsHandler(userInfoHandler.getActionName(), userInfoHandler.getHandler());

        JsHandler userTokenHandler = new UserTokenJsHandler(wardrobeDetails);
        binding.webView.registerJsHandler(userTokenHandler.getActionName(), userTokenHandler.getHandler());
    }

    public static class BridgeChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Routes URLs the app or external apps can handle away from the WebView and falls back to the
     * page title from the intent.
     */
    public class BridgeViewClient extends BaseViewClient {

        public BridgeViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrl(final String url) {
            AppLog.logDebugScoped(TAG, "onCustomShouldOverrideUrlLoading : " + url);

            // App-level links handled by WebUriHandler take priority over the scheme checks below.
            if (WebUriHandler.handleUrl(WebViewBridgeActivity.this, url)) return true;

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // For the weixin and alipays schemes an external app is opened; if that fails, for
            // example because no app is installed, a toast asks the user to install it and the
            // error is logged.
            if ("weixin".equals(scheme)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WebViewBridgeActivity.this.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(WebViewBridgeActivity.this, "请安装微信App付款");
                    AppLog.logErrorTrace(TAG, e);
                }
                // Returning true even after a failure keeps the WebView from trying to load the
                // non-web scheme itself.
                return true;
            } else if ("alipays".equals(scheme)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WebViewBridgeActivity.this.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(WebViewBridgeActivity.this, "请安装支付宝App付款");
                    AppLog.logErrorTrace(TAG, e);
                }
                return true;
            }
            // Any other URL is left to BaseViewClient.
            return super.shouldOverrideUrl(url);
        }

        @Override
        public boolean isCustomLoadingEnabled(WebView view) {
            return false;
        }

        /**
         * When the loaded page has no title of its own, the title from the intent is shown.
         */
        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            if (TextUtils.isEmpty(binding.webView.getTitle()))
                binding.titleBar.setTitle(WebViewBridgeActivity.this.title);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Only the url is used; the other download details are ignored, and nothing is opened while
     * the screen is in the background.
     */
    private void openUrlExternally(final String url, final String userAgent, final String contentDisposition,
                                   final String mimetype, final long contentLength) {

        if (isForeground) {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Runs last in onCreate, after the page has started loading.
     */
    public final void onInitExtra() {

    }

    /**
     * Hides the soft keyboard.
     */
    private void hideLoadingDelayed() {
        setSoftInputVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;

        // After a 300 ms delay on the recycler view, the keyboard is hidden once the screen comes
        // back.
        binding.recyclerView.postDelayed(this::hideLoadingDelayed, 300L);
    }

    /**
     * Back walks the page history first and leaves the screen only when there is none.
     */
    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * For request code 1, result code 1 reports success true to the page and any other result
     * reports false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (jsCallback == null) {
                return;
            }
            if (resultCode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", true);
                    jsCallback.onCallback(GsonUtil2.toJson(jsonObject));
                    // Clearing the callback means a later result cannot answer the same JS call a
                    // second time.
                    jsCallback = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", false);
                    jsCallback.onCallback(GsonUtil2.toJson(jsonObject));
                    jsCallback = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        // wardrobeDetails stays null when avt_data is missing, which affects both the handlers and
        // the title-bar action.
        WardrobeBean wardrobeBean = (WardrobeBean) getIntent().getSerializableExtra("avt_data");
        if (wardrobeBean != null)
            wardrobeDetails = wardrobeBean.detail;
        hideTitleBarAction = getIntent().getBooleanExtra("not_show_titlebar_action", false);
        // Registered here and unregistered first in onDestroy, so onEvent only runs while the
        // activity exists.
        EventBus.register(this);
        // Settings come first so that initWebView loads the page with JavaScript already enabled.
        configWebSettings();
        initWebView();
        onInitExtra();
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        // The decor view is emptied before super.onDestroy, which detaches the WebView from the
        // window before it is torn down.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        if (view != null) {
            view.removeAllViews();
        }
        super.onDestroy();
        // Loading stops and JavaScript is turned off before destroy; any exception here is only
        // logged.
        try {
            binding.webView.stopLoading();
            binding.webView.getSettings().setJavaScriptEnabled(false);
            binding.webView.clearHistory();
            binding.webView.clearView();
            binding.webView.removeAllViews();
            binding.webView.destroy();
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        }
    }

    /**
     * Delivered on the main thread; only a successful RESULT_POST closes the screen, and failed
     * posts leave it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.type == MessageEvent.RESULT_POST) {
            if (event.isSuccess)
                finish();
        }
    }

    /**
     * The new intent replaces the stored one so that initWebView reads the new cookie extras;
     * wardrobeDetails and hideTitleBarAction keep their values from onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        initWebView();
    }
}
