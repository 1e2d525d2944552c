/*
 * Full-screen web page screen reached through the "/common/Web" route, configured entirely by
 * intent extras. onCreate runs readIntentExtras, then initViews, then loadUrl, and that order
 * matters because the views read the share and goto_main flags and loading needs both the url and
 * the views. loadUrl can extend the url with a session id and encrypted account data, or fetch a
 * token first, before loadPage hands it to the GSWebView. Back presses leave full screen video
 * first, then walk web history, then leave the screen or jump to the main screen. The fields are
 * shared state between those steps and the base class, which reads clearOnDestroy during teardown.
 */
package jalrotro.component.common.web.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import app.util.AppState;
import app.chat.util.AccountUtil;
import app.chat.util.ShareLauncher;
import image.picker.view.ImageUrlUtil;
import jalrotro.task.ImageSaver;
import jalrotro.task.TokenFetchTask;
import app.ui.dialog.MenuDialog;
import app.ui.toast.ToastUtil;
import app.web.util.CookiesConfig;
import app.logging.AppLog;
import app.storage.KvStore;
import app.util2.Base64Util;
import app.util2.RC4Utils;
import app.util2.StringUtils;
import app.util2.UrlUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import jalrotro.component.common.R;
import jalrotro.component.common.web.GSWebView;
import jalrotro.component.common.widget.LoadingWidget;
import jalrotro.component.common.widget.TitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

@Route(path = "/common/Web")
public class WebActivity extends WebBaseActivity implements View.OnClickListener {
   
	public String forceTitle;
   
	public String url;
   
	public boolean reloadFinish;
   
	public String shareTitle;
   
    public String shareBrief;
   
    public String shareImageUrl;
   
	public String shareUrl;
   
    public TitleBar titleBar;
   
    public TextView titleView;
    
    public boolean showShare = true;
   
    public LoadingWidget loadingWidget;
   
    public boolean webViewBackDisable;
   
    public boolean gotoMain;

    private void openImage(final String openUrl){
        // The clicked image URL is taken as everything before the first ';'; the whole string is
        // then parsed for the full image list.
        int pos = openUrl.indexOf(";");
        String url = openUrl.substring(0, pos);
        // "?imageView" is 10 characters, so for example "a.jpg?imageView" becomes "a.jpg" and can
        // match an entry of the parsed list.
        if(url.endsWith("?imageView") && url.length()>10){
            url = url.substring(0, url.length()-10);
        }
        int index = 0;
        ArrayList<String>list = ImageUrlUtil.parseImageList(openUrl);
        if(list!=null && list.size()>0) {
            // If the clicked image is not in the list, the pager opens at the first image.
            int urlIndex = list.indexOf(url);
            if (urlIndex >= 0) {
                index = urlIndex;
            }
            ARouter.getInstance().build("/image/ImagePager")
                    .withSerializable("image_urls", list)
                    .withInt("image_index", index)
                    .withBoolean("load_with_cache", true)
                    .navigation();
        }else{
            ToastUtil.show(this, getString(R.string.webview_news_open_image_fail));
        }
    }


    private boolean onWebLongClick(View v) {
        WebView.HitTestResult result = webView.getWebView().getHitTestResult();
        int type = result.getType();
        String url = result.getExtra();
        // Only images get the menu; every hit type is still logged below.
        if(type== WebView.HitTestResult.IMAGE_TYPE){
            final MenuDialog dialog = new MenuDialog(WebActivity.this);
            dialog.bindOneItem("","", position -> saveImage(url, dialog, position));
            // show() can throw if the window is no longer valid, so failure here is logged and
            // ignored.
            try {
                dialog.show();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        AppLog.logDebugScoped("WebActivity","webView_hitType:"+type);
        // Returning false leaves the long press unconsumed, so the web view's own long-press
        // handling still runs.
        return false;
    }


    private void saveImage(String url, MenuDialog dialog, int position) {
        // Position 0 is the only menu item; any other position just closes the dialog.
        if(position == 0){
            // The application context keeps the image load independent of this activity, so the
            // save can finish after the screen closes.
            final Context context = getApplicationContext();
            Glide.with(context)
                    .asBitmap()
                    .load(TextUtils.isEmpty(url)?this.url:url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            ImageSaver.saveBitmapToGallery(context, resource);
                        }
                    });

        }
        dialog.dismiss();
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        // Pads the title bar for the status bar so it is not drawn under it.
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(R.id.common_titlebar).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }
   
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        loadUrl();
    }
   
	@Override
    public void onPause() {
        super.onPause();
    }
   
	private void closeActivity(){
        finish();
    }
   
    @Override
    public void onDestroy() {
        // The base onDestroy hides the view again and then clears and releases it.
        if(webView!=null){
            webView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }
   
	@Override
    public void onResume() {
        super.onResume();
        // Landscape is re-applied on every resume, not only at creation.
        if(getIntent().getBooleanExtra("landscape", false)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
   
	/**
	 * Absent extras default to null strings, share shown, back through history enabled and no jump
	 * to the main screen.
	 */
	public void readIntentExtras() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        forceTitle = intent.getStringExtra("force_title");
        reloadFinish = intent.getBooleanExtra("reload_finish", false);
        shareTitle = intent.getStringExtra("share_title");
        shareBrief = intent.getStringExtra("share_brief");
        shareImageUrl = intent.getStringExtra("share_imageurl");
        shareUrl = intent.getStringExtra("share_url");
        showShare = intent.getBooleanExtra("show_share", true);
        webViewBackDisable = intent.getBooleanExtra("WebViewBackDisable", false);
        gotoMain = intent.getBooleanExtra("goto_main", false);
    }
   
	public void initViews() {
        loadingWidget = (LoadingWidget)findViewById(R.id.loading_view);
        titleBar = (TitleBar)findViewById(R.id.common_titlebar);
        if (gotoMain) {
        	// With goto_main the title bar's back button opens the main screen instead of its
        	// default action.
        	titleBar.setBackAction(v -> onBackClick(v));
        }
        if (showShare) {
        	titleBar.setAction(R.drawable.ic_more, this);
        } else {
        	// With show_share false the action icon is hidden, so onClick never receives the share
        	// tap.
        	titleBar.setActionIconVisible(false);
        }
        titleView = (TextView)findViewById(R.id.tv_titlebar_title);
        webView = (GSWebView)findViewById(R.id.webview);

        // Clicked images arrive as one string that openImage splits.
        webView.setImageClickListener(openUrl -> openImage(openUrl));

        webView.getWebView().setOnLongClickListener(v -> onWebLongClick(v));

        webView.setLoadingListener((success) -> {
        	onLoadResult(success);
        });

        webView.setOnReceivedTitleListener((view, title) -> {
        	updateTitle(view, title);
        });

        // The web view's own back requests follow the same order as the hardware back key.
        webView.setGoBackListener(() -> handleBack());
    }


    private void onLoadResult(boolean success){
        loadingWidget.hideLoadingAnimation();
        if(success){
            loadingWidget.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            // For .apk urls, skip the about:blank reset and close shortly after
            String overrideUrl = webView.getPageOverrideUrl();
            // An .apk link means the page started a download, so about:blank is skipped in
            // onDestroy (clearOnDestroy false) and the screen closes after 500 ms.
            if(url.endsWith(".apk") || (overrideUrl!=null && overrideUrl.endsWith(".apk"))){
                clearOnDestroy = false;
                webView.postDelayed(() -> closeActivity(), 500);
            }
        }else{
            // On failure the loading widget offers to open the same url in an external browser,
            // and the title is hidden.
            loadingWidget.setVisibility(View.VISIBLE);
            loadingWidget.showEmptyStateWithAction(getResources().getString(R.string.webview_loading_fail_use_browser),
                    getResources().getString(R.string.webview_open_use_browser),
                    (v) -> openInBrowser(v));
            titleView.setVisibility(View.GONE);
        }
    }

    private void updateTitle(WebView view, String title){
        AppLog.logDebugScoped("WebActivity", "onReceivedTitle : " + title);
        // A non-empty force_title always wins over the title reported by the page.
        if (!StringUtils.isNullOrEmpty(forceTitle)) {
            titleView.setText(forceTitle);
        } else {
            titleView.setText(title);
        }
    }

    private void openInBrowser(View v){
        UrlUtils.openUrl(WebActivity.this, url);
    }

    public void loadUrl() {
        // Without a url nothing loads and the loading widget stays as the layout left it.
        if(url==null){
            return;
        }

        // Cookies are synced for the original url, before any session or token data is appended.
        CookiesConfig.syncWebViewCookies(this, url);
        // Append the stored sid and the encrypted account
        if (getIntent().getBooleanExtra("add_sid_data", false)) {
            String sessionId = KvStore.getString("", "");
            String data = "";
            try {
                // The account JSON is RC4-encrypted with the app session id as key, then Base64
                // and URL encoded; if any step throws, data stays empty and an empty data
                // parameter is still appended.
                JSONObject obj = new JSONObject();
                obj.put("account", AccountUtil.getValidAccount());
                data = UrlUtils.encode(Base64Util.encode(RC4Utils.encrypt(obj.toString().getBytes(), AppState.getSessionId())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            url = url + "" + sessionId + "&data=" + data;
        }
        boolean getToken = getIntent().getBooleanExtra("get_token", false);
        String pid = getIntent().getStringExtra("pid");
        if (getToken) {
            // With get_token the page loads only once the task calls back, and the token is
            // appended to the url as given.
            TokenFetchTask task = new TokenFetchTask(this, pid, (token) -> {
                appendToken(token);
            });
            task.execute();
        } else {
            loadPage();
        }
    }

    private void appendToken(String token){
        url = url + token;
        loadPage();
    }

    public final void loadPage(){
        // Called either directly from loadUrl or from the token callback, so url already holds
        // every appended part.
        loadingWidget.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }


    private void onBackClick(View v) {
        goToMain();
    }
   
	@Override
    public void onBackPressed() {
        // WebViewBackDisable skips full screen exit and web history and leaves the screen at once.
        if(!webViewBackDisable) {
            handleBack();
        }else {
            if(gotoMain) {
                goToMain();
            }else{
                super.onBackPressed();
            }
        }
    }
   
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            // Forwarded so the web view can finish requests it started, such as file choosers.
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }
   
	public final void handleBack() {
        // Order: leave full screen video first, then step back in web history, and only then leave
        // the screen.
        if (webView.hasCustomView()) {
            webView.hideCustomView();
            AppLog.logDebugScoped("WebActivity","exitFullScreen");
        }else{
            if (webView.getWebView().canGoBack()) {
                webView.getWebView().goBack();
                AppLog.logDebugScoped("WebActivity","goBack");
            }else {
                if(gotoMain) {
                    goToMain();
                }else {
                    super.onBackPressed();
                }
            }
         }
    }
   
	public final void goToMain(){
        Intent intent = new Intent();
        // The main screen is named by class name only, with this app's package taken from the
        // context, and this screen finishes behind it.
        intent.setComponent(new ComponentName(WebActivity.this, "com.netease.gameforums.app.MainActivity"));
        startActivity(intent);
        finish();
    }
   
	@Override
    public void onClick(View view) {
        int id = view.getId();
        // The title bar back button simply finishes, with no web history step.
        if (id == R.id.iv_titlebar_back_btn) {
            this.finish();
        } else if (id == R.id.img_action_image_view) {
            // An explicit share_url is preferred; otherwise the loaded url is shared, including
            // any session or token data appended to it.
            if (!TextUtils.isEmpty(shareUrl)) {
                ShareLauncher.share(this, shareTitle, shareBrief, shareUrl, shareImageUrl, false);
            } else {
            	ShareLauncher.share(this, shareTitle, shareBrief, url, shareImageUrl, false);
            }
        }
    }

    public void showTitleBar() {
        // Looks the title bar up itself so callers can show or hide it even before initViews has
        // set the field.
        if (titleBar == null) {
            titleBar = (TitleBar) findViewById(R.id.common_titlebar);
        }
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (titleBar == null) {
            titleBar = (TitleBar) findViewById(R.id.common_titlebar);
        }
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

}
