/*
 * Wraps a WebView in a LinearLayout, configures its settings and clients, and connects web pages
 * with the hosting Activity. For http and https URLs, loadUrl starts a background status check. A
 * 404 or 500 from that check, or a 30-second timer started in onPageStarted, reaches the main
 * thread through TimeoutHandler and marks the load as failed. onPageFinished cancels the timer and
 * reports success or failure to the LoadingListener. ViewClient intercepts navigation for image
 * viewing, custom schemes, routing and a network notice dialog. ChromeClient stores file-chooser
 * callbacks and swaps in full-screen custom views; the host must forward onActivityResult, onPause
 * and onResume, and call release at the end.
 */
package jalrotro.component.common.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util2.FileSizeUtil;
import app.chat.util.ShareLauncher;
import app.web.util.WebUriHandler;
import app.ui.LoadingDialog;
import app.ui.dialog.NoMoreNoticeDialog;
import app.ui.toast.CustomToast;
import app.ui.toast.ToastUtil;
import app.image.picker.ImageChooser;
import app.logging.AppLog;
import app.net.util.NetworkTypeUtil;
import app.storage.KvStore;
import app.util2.UrlUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import jalrotro.component.common.R;
import jalrotro.component.common.image.nos.UploadUtils;
import jalrotro.component.common.image.provider.ImageFileProvider;
import jalrotro.component.common.web.activity.WebActivity;

/**
 * 自定义WebView组件，负责WebView的常用设置
 */
public class GSWebView extends LinearLayout {
    /**
     * Inflated from the layout in initWebView; every other member reads or drives this instance,
     * and it must not be used after release destroys it.
     */
    public WebView webView;
    public FrameLayout bodyLayout;
    public FrameLayout customViewContainer;
    public LoadingDialog loadingDialog;

    /**
     * Non-null only while a full-screen custom view is attached to customViewContainer;
     * onShowCustomView rejects a second view while it is set, and hasCustomView lets the host
     * decide whether to call hideCustomView.
     */
    public View customView;

    /**
     * Set by stopLoad, checkLoadError and onReceivedError, and cleared only by loadUrl;
     * onPageFinished reports its negation to loadingListener.
     */
    public boolean loadError;
    /**
     * Built in initWebView on the thread that creates the view, so messages sent from the timer
     * thread and from the UrlCheckTask thread are handled there.
     */
    public TimeoutHandler handler;
    /**
     * Recreated on each page start and cancelled in onPageFinished and release.
     */
    public Timer timer;
    public LoadingListener loadingListener;
    public TitleListener titleListener;
    public PageFinishListener pageFinishListener;
    /**
     * Held weakly so the view does not keep the host alive; each use calls get() again and skips
     * the work when it returns null. Casts to WebActivity sit inside try blocks, so a different
     * host only logs the failure.
     */
    public WeakReference<Context> contextRef;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Stays false unless onPageStarted changes it; while false, onShowCustomView switches the
     * Activity to landscape full screen.
     */
    public boolean portrait;
    /**
     * Saved when a custom view is shown or an image link is tapped; onResume (API 26 and above)
     * and onHideCustomView scroll back to it.
     */
    public float scrollY;
    public GoBackListener goBackListener;
    public ImageClickListener imageClickListener;

    /**
     * Single-Uri callback from the openFileChooser overloads; it must be answered once and then
     * cleared, otherwise the page's chooser stays pending.
     */
    public ValueCallback<Uri> fileCallback;
    /**
     * Uri-array callback from onShowFileChooser; onActivityResult gives it precedence over
     * fileCallback, and handleFileResult clears it after answering.
     */
    public ValueCallback<Uri[]> fileCallbacks;

    /**
     * The first tapped image URL, kept until a following ImageList= URL is joined to it and handed
     * to imageClickListener.
     */
    public String imageUrl;
    /**
     * Records only URLs that pass the image, routing and earlier checks in
     * shouldOverrideUrlLoading and reach the scheme checks.
     */
    public String overrideUrl;
    /**
     * The upload_img URI whose callback query parameter callJs uses to call back into the page.
     */
    public Uri fileUri;

    /**
     * When true, ordinary navigations open a new page through the ARouter route instead of loading
     * in this WebView.
     */
    public boolean jumpNewActivity = false;

    /**
     * Constructor used when the view is inflated from XML; jumpNewActivity keeps its default of
     * false.
     */
    public GSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    /**
     * jumpNewActivity is assigned after initWebView, which does not read it.
     */
    public GSWebView(Context context, boolean jumpNewActivity) {
        super(context);
        initWebView(context);
        this.jumpNewActivity = jumpNewActivity;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        contextRef = new WeakReference<>(context);

        // The layout must provide the WebView and both FrameLayout ids used below, or the
        // findViewById results are null.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_webview_layout, this);
        webView = (WebView) findViewById(R.id.gameservice_webview);
        bodyLayout = (FrameLayout) findViewById(R.id.webview_body_layout);
		// Shown and dismissed around image uploads by showLoading and dismissLoading.
		loadingDialog = new LoadingDialog(getContext(),"");
		customViewContainer = (FrameLayout) findViewById(R.id.flayou_gswebview_customViewContainer);
        portrait = false;
        // Created before the clients are attached so that page callbacks can always send timeout
        // messages to it.
        handler = new TimeoutHandler(this);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new ViewClient());
		WebSettings webSettings = webView.getSettings();
		// 启用 JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 启用缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// 适应内容大小
		webSettings.setUseWideViewPort(true);
		// 允许webView加载不同分辨率成图
		webView.getSettings().setLoadWithOverviewMode(true);
		// 默认使用utf-8格式显示
		webSettings.setDefaultTextEncodingName("utf-8");
		// 支持localstorage本地存储
		webSettings.setDomStorageEnabled(true);
        // 禁止访问本地文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

		// 下载链接交给外部应用打开
		webView.setDownloadListener(new DownloadHandler());
		// On Lollipop and above, compatibility mode lets HTTPS pages load some insecure
		// subresources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
		// 处理 cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and above, third-party cookies must be enabled per WebView.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
		String userAgent = webSettings.getUserAgentString();
		userAgent += "";
		webSettings.setUserAgentString(userAgent);
		AppLog.logDebugScoped("GSWebView", "useragent: " + webView.getSettings().getUserAgentString());
	}

	/**
	 * Also sets the WebView's color, so the page background matches the layout instead of showing
	 * the WebView's own default.
	 */
	@Override
	public void setBackgroundColor(int parseColor) {
        super.setBackgroundColor(parseColor);
		webView.setBackgroundColor(parseColor);
	}

	/**
	 * Forwarded from the host's onPause.
	 */
	public void onPause() {
		webView.onPause();
	}

	/**
	 * Forwarded from the host's onResume; on API 26 and above, the saved scroll position is
	 * restored 100 ms later.
	 */
	public void onResume() {
	    webView.onResume();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.postDelayed(() -> restoreScroll(), 100);
        }
	}

	/**
	 * A scrollY of 0 means nothing was saved, so the current position is kept.
	 */
	private void restoreScroll() {
	    if (scrollY != 0) {
	        webView.setScrollY((int) scrollY);
        }
    }

	/**
	 * The timer is cancelled before destroy so that its pending 30-second task cannot post a load
	 * check for a destroyed WebView.
	 */
	public void release() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		imageClickListener = null;
		webView.destroy();
	}

	/**
	 * http code check for webview(404 & 500 is detected)
	 * but it only works with http/https protocol
	 */
	public final int getResponseCode(String urlStr) {
		HttpURLConnection rtnCon = null;
		int code = -1;

		try {
			URL url = new URL(urlStr);
			rtnCon = (HttpURLConnection) url.openConnection();
			rtnCon.connect();
			code = rtnCon.getResponseCode();
		} catch(Exception e) {
			AppLog.logErrorTrace("GSWebView", e);
			code = -1;
		}

		AppLog.logDebugScoped("GSWebView", "ResponseCode = " + code);
		return code;
	}

	/**
	 * 外部控制页面加载去的方法
	 */
	public void loadUrl(String url) {
		loadError = false;
		if(UrlUtils.isHttpOrHttps(url)) {
			Thread checkThread = new Thread(new UrlCheckTask(url));
			checkThread.start();

			try {
				// The URL is parsed here only to log its host; a parse failure is logged and the
				// load still goes ahead.
				URL urlObj = new URL(url);
				AppLog.logDebugScoped("GSWebView", "mOriginHost = " + urlObj.getHost());
			} catch(Exception e) {
				AppLog.logErrorTrace("GSWebView", e);
			}

			AppLog.logDebugScoped("GSWebView", "WebView.loadUrl >> " + url);
			webView.loadUrl(url);
		} else if (url != null && url.contains("javascript:")) {
			webView.loadUrl(url);
		} else {
			stopLoad();
		}
    }

    /**
     * Opens the camera with request code 10000, which onActivityResult routes to the chooser
     * callbacks. If there is no mounted storage, or the start fails (including the cast when the
     * context is not an Activity), the callbacks are answered with null so the page is not left
     * waiting.
     */
    private void onCameraClick(NoMoreNoticeDialog dialog, View v) {
        dialog.dismiss();

        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            try {
                ((Activity) getContext()).startActivityForResult(intent, 10000);
            } catch (Exception e) {
                e.printStackTrace();
                resetFileCallbacks();
            }
        } else {
            new CustomToast(getContext(), "\u8bf7\u786e\u8ba4\u5df2\u7ecf\u63d2\u5165SD\u5361", 0).show();
            resetFileCallbacks();
        }
    }

    /**
     * Opens the gallery with request code 10001; a failure to start answers the callbacks with
     * null.
     */
    private void onAlbumClick(NoMoreNoticeDialog dialog, View v) {
        dialog.dismiss();

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            ((Activity) getContext()).startActivityForResult(intent, 10001);
        } catch (Exception e) {
            e.printStackTrace();
            resetFileCallbacks();
        }
    }

    /**
     * Dismissing the chooser dialog without choosing answers the WebView callbacks with null.
     */
    private void onCancelDialog(DialogInterface dialog) {
        resetFileCallbacks();
    }

    public boolean hasCustomView() {
		return customView != null;
	}

    /**
     * Restores the normal view from outside ChromeClient; unlike onHideCustomView, it leaves
     * window flags and scroll alone. It requires customView and customViewCallback to be set, so
     * callers should check hasCustomView first.
     */
    public void hideCustomView() {
        if (contextRef.get() == null) {
            return;
        }

        try {
            ((WebActivity) contextRef.get()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((WebActivity) contextRef.get()).showTitleBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setVisibility(View.VISIBLE);
        customViewContainer.setVisibility(View.GONE);

        customView.setVisibility(View.GONE);
        customViewContainer.removeView(customView);
        customViewCallback.onCustomViewHidden();

        customView = null;
    }

    /**
     * The retry button of the failure dialog uploads the same path again.
     */
    private void onUploadClick(String imageUrl, NoMoreNoticeDialog dialog, View v) {
        uploadImage(imageUrl);
        dialog.dismiss();
    }

    /**
     * Shows the loading dialog, then starts the upload; the failure callback dismisses the dialog
     * and offers a retry through showDialog.
     */
    public final void uploadImage(final String imageUrl) {
        showLoading();

        UploadUtils.uploadImage(imageUrl, new UploadUtils.FailureCallback() {
            @Override
            public void onFailure() {
                showDialog(imageUrl);
                dismissLoading();
            }
        });
    }

    /**
     * Left button retries the upload with the same path; right button reports "cancel" to the page
     * through callJs. Nothing is shown once the host is gone.
     */
    public final void showDialog(final String imageUrl) {
        if (contextRef.get() == null) {
            return;
        }

        final NoMoreNoticeDialog dialog = new NoMoreNoticeDialog(contextRef.get(), R.style.NoTitleDialog);
        dialog.setContentAndButtons("", "", "");
        dialog.leftButtonLayout.setOnClickListener(v -> onUploadClick(imageUrl, dialog, v));
        dialog.rightButtonLayout.setOnClickListener(v -> onCancelClick(dialog, v));

        dialog.show();
    }

    private void onCancelClick(NoMoreNoticeDialog dialog, View v) {
        callJs("cancel");
        dialog.dismiss();
    }

    /**
     * Marks the load as failed and reports false at once, so the listener learns before
     * onPageFinished.
     */
    public final void stopLoad() {
        loadError = true;

        if(null != loadingListener) {
            loadingListener.onLoadingChanged(false);
        }

        webView.stopLoading();
    }

    /**
     * Routes results by request code. Codes 10000 and 10001 come from the chooser dialog and
     * answer whichever WebView callback is set. Codes 1 and 2 take a picked Uri or a camera
     * thumbnail and upload it, and a non-OK result reports "cancel" to the page. Other codes are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10001: {
                if (fileCallbacks != null) {
                    handleFileResult(requestCode, resultCode, data);
                } else if (fileCallback != null) {
                    Uri result = null;
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        result = data.getData();
                    }

                    // A null value tells the WebView that the selection was cancelled.
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                }
                break;
            }

            case 10000: {
                if (fileCallbacks != null) {
                    handleFileResult(requestCode, resultCode, data);
                } else if (fileCallback != null) {
                    if (data == null) {
                        break;
                    }

                    Bitmap bmp;
                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        break;
                    }

                    // Without an output Uri, IMAGE_CAPTURE returns only a thumbnail bitmap in the
                    // "data" extra.
                    bmp = (Bitmap) extras.get("data");
                    if (bmp == null) {
                        break;
                    }

                    String path = "";
                    // Naming the file by the current millisecond gives each capture its own file.
                    String fileName = System.currentTimeMillis() + ".png";
                    try {
                        path = FileSizeUtil.saveBitmap(bmp, fileName);
                    } catch (Exception e){
                    	e.printStackTrace();
                    	break;
					}

                    // A content Uri from the file provider lets the WebView read the saved file.
                    Uri uri = ImageFileProvider.getUriForFile(getContext(), new File(path));
                    fileCallback.onReceiveValue(uri);
                    fileCallback = null;
                }
                break;
            }

            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A null data Intent throws here; the catch shows a toast instead of
                        // uploading.
                        Uri uri = data.getData();
                        String imagePath = FileSizeUtil.getPathFromUri(getContext(), uri);
                        uploadImage(imagePath);
                    } catch (Exception e) {
                        ToastUtil.show(getContext(), "");
			e.printStackTrace();
                    }
                } else {
                    callJs("cancel");
                }
                break;
            }
            case 2:{
                if (resultCode == Activity.RESULT_OK) {
                	try {
	                    if(data != null) {
	                        Bundle bundle = data.getExtras();
	                        if(bundle != null) {
	                            Bitmap camBitmap = (Bitmap) bundle.get("data");
	                            if(camBitmap != null) {
									String fileName = System.currentTimeMillis() + ".png";
	                            	String cameraPath = FileSizeUtil.saveBitmap(camBitmap, fileName);
	                            	uploadImage(cameraPath);
	                            }
	                        }
	                    }
                	} catch(Exception e) {
                    	ToastUtil.show(getContext(), "");
						e.printStackTrace();
					}
                } else {
                    callJs("cancel");
                }
                break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void handleFileResult(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        if(resultCode == Activity.RESULT_OK) {

            if (requestCode != 10001) {
                Bitmap bmp = null;

                if (intent != null && intent.getExtras() != null) {
                    Bundle extras = intent.getExtras();
                    bmp = (Bitmap) extras.get("data");
                }

                String path = "";
                try {
                    if (bmp != null) {
                        String fileName = System.currentTimeMillis() + ".png";
                        path = FileSizeUtil.saveBitmap(bmp, fileName);
                    }

                    results = new Uri[1];
                    results[0] = ImageFileProvider.getUriForFile(getContext(), new File(path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (intent != null) {
                    String dataString = intent.getDataString();

                    ClipData clipData = intent.getClipData();

                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
		}

		fileCallbacks.onReceiveValue(results);
		fileCallbacks = null;
    }

    /**
     * The callback name comes from fileUri's query and must pass isCallbackName. Both arguments
     * are escaped by JSONObject.quote into JavaScript string literals; for example, callback
     * app.done and path /x.png become javascript:app.done("…","/x.png"). Without fileUri, the
     * callback is empty and nothing runs.
     */
    public final void callJs(String imagePath) {
        String callback = fileUri != null ? fileUri.getQueryParameter("callback") : "";
        String bindValue = fileUri != null ? fileUri.getQueryParameter("") : "";
        if (!isCallbackName(callback)) {
            return;
        }
        try {
            webView.loadUrl("javascript:" + callback + "(" + JSONObject.quote(String.valueOf(bindValue)) + ","
                    + JSONObject.quote(String.valueOf(imagePath)) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts only dotted JavaScript identifiers: "a.b_1" passes, while "alert(1)" and null are
     * rejected, so no arbitrary script can be built from a query value.
     */
    private static boolean isCallbackName(String name) {
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * Left button starts the camera, right button opens the gallery, and cancelling answers the
     * callbacks with null.
     */
    public final void showImageDialog() {
        NoMoreNoticeDialog dialog = new NoMoreNoticeDialog(getContext(), R.style.NoTitleDialog);

        dialog.setContentAndButtons("\u8bf7\u9009\u62e9\u83b7\u53d6\u56fe\u7247\u7684\u65b9\u5f0f\uff1a", "", "");
        dialog.leftButtonLayout.setOnClickListener(v -> onCameraClick(dialog, v));
        dialog.rightButtonLayout.setOnClickListener(v -> onAlbumClick(dialog, v));
        dialog.setOnCancelListener(dialog1 -> onCancelDialog(dialog1));

        dialog.show();
    }

    /**
     * Answers any pending chooser callback with null and clears it, so a repeat call does nothing.
     */
    public final void resetFileCallbacks() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }

        if (fileCallbacks != null) {
            fileCallbacks.onReceiveValue(null);
            fileCallbacks = null;
        }
    }

    /**
     * Runs 30 seconds after a page start; below 100% progress the load is stopped and flagged, so
     * a later onPageFinished reports failure.
     */
    public final void checkLoadError() {
	    if (webView != null && webView.getProgress() < 100) {
	        loadError = true;
	        webView.stopLoading();
            AppLog.logDebugScoped("GSWebView", "show receive error");
        }
    }

    /**
     * Showing or dismissing a dialog can throw once its window is gone; the exception is only
     * printed.
     */
    public final void showLoading() {
		try {
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public final void dismissLoading() {
		try {
			loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public WebView getWebView() {
		return webView;
	}
	
	public String getPageOverrideUrl() {
		return overrideUrl;
	}

	public void setLoadingListener(LoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	public void setOnReceivedTitleListener(TitleListener titleListener) {
		this.titleListener = titleListener;
	}

	public void setOnPageFinishListener(PageFinishListener pageFinishListener) {
		this.pageFinishListener = pageFinishListener;
	}

	public void setGoBackListener(GoBackListener goBackListener) {
		this.goBackListener = goBackListener;
	}

	public void setImageClickListener(ImageClickListener imageClickListener) {
		this.imageClickListener = imageClickListener;
	}

	/**
	 * Static, with a weak reference, so queued messages do not keep the view alive. what 1 comes
	 * from the page-start timer and runs checkLoadError; what 2 comes from UrlCheckTask and runs
	 * stopLoad. Other values are ignored.
	 */
	public static class TimeoutHandler extends Handler {
		public WeakReference<GSWebView> viewRef;

		public TimeoutHandler(GSWebView webView) {
			viewRef = new WeakReference<GSWebView>(webView);
		}

		@Override
        public void handleMessage(Message msg) {
			switch(msg.what) {
				case 1:
					if (viewRef.get() != null) {
						viewRef.get().checkLoadError();
					}
					break;
				case 2:
					if (viewRef.get() != null) {
						viewRef.get().stopLoad();
					}
					break;
			}

		}
	}

	/**
	 * Called with the URL before ViewClient's own onPageFinished work.
	 */
	public interface PageFinishListener {
		void onPageFinished3(String url);
	}

	/**
	 * Receives each title the page reports through ChromeClient.
	 */
	public interface TitleListener {
		void onReceivedTitle2(WebView view, String title);
	}

	/**
	 * Receives false from stopLoad and the negation of loadError from onPageFinished.
	 */
	public interface LoadingListener {
		void onLoadingChanged(boolean success);
	}

	public interface GoBackListener{
		void onGoBack();
	}

	public interface ImageClickListener{
		/**
		 * Receives the first tapped image URL and the ImageList URL joined by ";".
		 */
		void onImageClick(String imageUrlList);
	}

	/**
	 * Turns on routing to a new page for later navigations.
	 */
	public void setJumpNewActivity() {
		jumpNewActivity = true;
	}

	public class ViewClient extends WebViewClient {
        /**
		 * This method is important, we can do some custom here.
		 * 注意：当网页URL变化的时候会触发该事件，我们可以在此处拦截到网页的点击, 获取到用户点击超级链接的URL，
		 * 要跳转的方式： 1. ：return true; 表示自己处理了。不需要再加载新的URL。 2. A:return
		 * super.shouldOverrideUrlLoading(view, url); B:webView.loadUrl(url); 表示
		 * 我们自己加载一个Url;,但是没有去处理，继续加载原Url
		 * 返回值为true，表示上面两个动作，之一。要返回falsed，表明继续加载这个Url；
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Checks run in a fixed order, and the first match consumes the URL: shared URI
			// handler, image links, new-page routing, app schemes, GoBack, share, the non-WiFi
			// video notice, contact URIs, and finally the default loading.
			AppLog.logDebugScoped("GSWebView", "shouldOverrideUrlLoading : " + url);

			// The cast requires the host context to be an Activity.
			if (WebUriHandler.handleUrl((Activity) contextRef.get(), url)) {
				return true;
			}

			// 点击图片时查看大图
			if (url.contains(".jpg") || url.contains(".png") || url.contains(".jpeg") || url.contains(".bmp")
					|| url.contains(".gif")) {
				// Two steps: a plain image link is stored and the page's getAllImg() script is
				// run. A later image URL containing ImageList= is joined to it; for example, A.jpg
				// and B?ImageList=… become "A.jpg;B?ImageList=…".
				if (!url.contains("ImageList=")) {
					imageUrl = url;
					AppLog.logDebugScoped("GSWebView", "mImageUrl = " + imageUrl);

					try {
						// The scroll position is saved before the script runs so it can be
						// restored later.
						scrollY = webView.getScrollY();
						loadUrl("javascript:getAllImg()");
					} catch (Exception e) {
						AppLog.logErrorTrace("GSWebView", e);
					}
					return true;
				} else {
					if (imageClickListener != null) {
						String newImageUrlList = imageUrl + ";" + url;
						AppLog.logDebugScoped("GSWebView", "newImageUrlList = " + newImageUrlList);
						imageClickListener.onImageClick(newImageUrlList);

						// On API 26 and above, the page is reloaded after the listener has been
						// handed the list.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							view.reload();
						}

						// Without a listener, an ImageList URL falls through to the later checks.
						return true;
					}
				}
			}

			// With routing enabled, every URL not handled above opens in a new page.
			if(jumpNewActivity && contextRef.get() != null){
				ARouter.getInstance().build("/common/Web").withString("url", url).navigation();

				return true;
			}
			overrideUrl = url;

			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			// Reports the installed package named by android_package as
			// {"android":{name,versionCode,versionName}} to the validated callback. A missing
			// package throws NameNotFoundException, which is logged without a callback; the URL is
			// consumed either way.
			if(contextRef.get() != null && "mkey".equals(scheme)) {
				String packageName = uri.getQueryParameter("android_package");
				String callback = uri.getQueryParameter("callback");
				try {
					PackageInfo info = contextRef.get().getPackageManager().getPackageInfo(packageName, 0);
					JSONObject jsonObject = new JSONObject();
					JSONObject infoObject = new JSONObject();
					infoObject.put("name", info.applicationInfo.loadLabel(contextRef.get().getPackageManager()).toString());
					infoObject.put("versionCode", info.versionCode);
					infoObject.put("versionName", info.versionName);
					jsonObject.put("android", infoObject);

					String sendData = jsonObject.toString();
					if (isCallbackName(callback)) {
						loadUrl("javascript:" + callback + "(" + JSONObject.quote(sendData) + ")");
					}
				} catch (Exception e) {
					AppLog.logErrorTrace("GSWebView", e);
				}
				return true;
			} else if(contextRef.get() != null && "cc".equals(scheme)) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					contextRef.get().startActivity(intent);
				} catch (Exception e) {
					AppLog.logErrorTrace("GSWebView", e);
				}
				return true;
			} else if (contextRef.get() != null && "weixin".equals(scheme)) {
                try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    contextRef.get().startActivity(intent);
                } catch(Exception e) {
                    ToastUtil.show(contextRef.get(), "");
                	AppLog.logErrorTrace("GSWebView", e);
                }
				return true;
			} else if (contextRef.get() != null && "alipays".equals(scheme)) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					contextRef.get().startActivity(intent);
				} catch(Exception e) {
					ToastUtil.show(contextRef.get(), "");
					AppLog.logErrorTrace("GSWebView", e);
				}
				return true;
			} else if(contextRef.get() != null && "gameforums".equals(scheme)) {
				String path = uri.getPath();
				AppLog.logInfo("GSWebView", path);

				if ("/upload_img".equals(path)) {
					fileUri = uri;

					new ImageChooser(contextRef.get()).showChooser(dialog -> onCancelDialog(dialog));
					return true;
				}
			}

			if(url.contains("url://GoBack")) {
				if(null != goBackListener) {
					goBackListener.onGoBack();
					return true;
				}
			}
            if (url.contains("url://yixin_share")) {
                try {
                    String newUrl = URLDecoder.decode(url,"UTF-8");
                    String[] newParams = newUrl.split(";");
                    if(newParams.length<5){
                        return true;
                    }
                    ShareLauncher.shareToYixin(getContext(), newParams[1], newParams[2], newParams[3], newParams[4], false);
                } catch (Exception e) {
                    AppLog.logErrorTrace("GSWebView", e);
                }
                return true;
            }

			// 非 wifi 网络下打开视频页面前先提示
			if((url.contains("http://video.example") || url.contains("https://video.example"))
					&& KvStore.getBoolean("notice_cc_video", true)
					&& NetworkTypeUtil.getNetworkType(getContext()) != NetworkTypeUtil.WIFI) {
				// Shown only when the stored notice flag is true (the default) and the network is
				// not WiFi. Both buttons save the no-more-notice choice, but only the right one
				// goes on to load the URL.
				NoMoreNoticeDialog dialog = new NoMoreNoticeDialog(getContext(), R.style.NoTitleDialog);
				dialog.setContentAndButtons("", "", "");
				dialog.setCheckLayoutVisible(true);
				dialog.leftButtonLayout.setOnClickListener(v -> {
					dialog.dismiss();
					if(dialog.isNoMoreChecked()) {
						KvStore.put("notice_cc_video", Boolean.FALSE);
					} else {
						KvStore.put("notice_cc_video", Boolean.TRUE);
					}
				});
				dialog.rightButtonLayout.setOnClickListener(v -> onNoticeConfirm(dialog, url, v));
				dialog.show();

				return true;
			}

			// Contact-info URIs get a final chance to be handled before the default loading.
			if (WebUriHandler.handleContactInfoUri(getContext(), url, true)) {
				return true;
			}

			// The default returns false, so the WebView loads the URL itself.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			/** 一些特殊的跳转 */
			Uri uri = Uri.parse(url);
			// Repeats the package lookup for subresource loads; here the request still goes on,
			// because onLoadResource cannot cancel it.
			String scheme = uri.getScheme();
			if(contextRef.get() != null && "mkey".equals(scheme)) {
				String packageName = uri.getQueryParameter("android_package");
				String callback = uri.getQueryParameter("callback");
				try {
					PackageInfo info = contextRef.get().getPackageManager().getPackageInfo(packageName, 0);
					JSONObject jsonObject = new JSONObject();
					JSONObject infoObject = new JSONObject();
					infoObject.put("name", info.applicationInfo.loadLabel(contextRef.get().getPackageManager()).toString());
					infoObject.put("versionCode", info.versionCode);
					infoObject.put("versionName", info.versionName);
					jsonObject.put("android", infoObject);

					String sendData = jsonObject.toString();
					if (isCallbackName(callback)) {
						loadUrl("javascript:" + callback + "(" + JSONObject.quote(sendData) + ")");
					}
				} catch (Exception e) {
					AppLog.logErrorTrace("GSWebView", e);
				}
			} 
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView wv, String url, Bitmap favicon) {
			AppLog.logDebugScoped("GSWebView", "onPageStarted: " + url);
			super.onPageStarted(wv, url, favicon);

			if(url.contains("")) {
				String[] strTmp = url.split("=");
				portrait =  strTmp[1] != null && strTmp[1].equals("");
			}

			// Timer tasks run off the main thread, so the check is posted as message 1 instead of
			// touching the WebView directly.
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}, 30 * 1000);
		}

		@Override
		public void onPageFinished(WebView wv, String url) {
			// The listener is told first; the timeout timer is then cancelled so it cannot flag a
			// page that has finished.
			AppLog.logDebugScoped("GSWebView", "onPageFinished: " + url);

			if(null != pageFinishListener) {
				pageFinishListener.onPageFinished3(url);
			}
			
			super.onPageFinished(wv, url);
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			
			// Reports true unless stopLoad, checkLoadError or onReceivedError set loadError during
			// this load.
			if(null != loadingListener) {
				loadingListener.onLoadingChanged(!loadError);
			}
			bodyLayout.invalidate();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Every SSL error cancels the load, whatever its type.
			AppLog.logDebugScoped("GSWebView", "onReceivedSslError");
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			AppLog.logDebugScoped("GSWebView", "onReceivedError");
			AppLog.logDebugScoped("GSWebView", "errorCode : " + errorCode);
	        AppLog.logDebugScoped("GSWebView", "description : " + description);
	        AppLog.logDebugScoped("GSWebView", "failingUrl : " + failingUrl);

	        super.onReceivedError(view, errorCode, description, failingUrl);
	        
	        // Flagging the error makes the following onPageFinished report failure to
	        // loadingListener.
	        loadError = true;
 			webView.stopLoading();
		}

		/**
		 * Unlike the outer method of the same name, cancelling here reports "cancel" to the page
		 * instead of answering WebView callbacks.
		 */
		private void onCancelDialog(DialogInterface dialog) {
			callJs("cancel");
		}


		/**
		 * Saves the no-more-notice choice, then loads the URL through loadUrl, which does not run
		 * the notice check again.
		 */
		private void onNoticeConfirm(NoMoreNoticeDialog dialog, String url, View v) {
			dialog.dismiss();
			if(dialog.isNoMoreChecked()) {
				KvStore.put("notice_cc_video", Boolean.FALSE);
			} else {
				KvStore.put("notice_cc_video", Boolean.TRUE);
			}

			loadUrl(url);
		}
	}

	/**
	 * Every download URL is opened with ACTION_VIEW by whichever external app handles it; nothing
	 * is downloaded inside the view.
	 */
	public class DownloadHandler implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// 交给外部应用打开下载链接
            if (contextRef.get() != null) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				contextRef.get().startActivity(intent);
            }
		}

	}

	public class ChromeClient extends WebChromeClient {
		// For Android >= 5.0
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Returning true promises the WebView that filePathCallback will be answered, through
			// handleFileResult or resetFileCallbacks.
			AppLog.logDebugScoped("GSWebView", "openFileChooser For Android >= 5.0");

			fileCallbacks = filePathCallback;
			showImageDialog();
			return true;
		}

		// For Android < 3.0
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			AppLog.logDebugScoped("GSWebView", "openFileChooser For Android < 3.0");

			// Each openFileChooser overload stores the single-Uri callback that request codes
			// 10000 and 10001 later answer.
			fileCallback = uploadMsg;
			showImageDialog();
		}

		// For Android  >= 3.0
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			AppLog.logDebugScoped("GSWebView", "openFileChooser For Android  >= 3.0");

			fileCallback = uploadMsg;
			showImageDialog();
		}

		//For Android  >= 4.1
		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			AppLog.logDebugScoped("GSWebView", "openFileChooser For Android  >= 4.1");
			fileCallback = uploadMsg;
			showImageDialog();
		}

		// message here is the alert's message!!!
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			/**
			 * Modify the info box which from the Java script
			 */
			AppLog.logDebugScoped("GSWebView", "");

			// Alerts become toasts and are confirmed at once, so the page's script goes on without
			// waiting.
			new CustomToast(getContext(), message, 0).show();
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			AppLog.logDebugScoped("GSWebView", "onJsConfirm");
			// Returning false leaves confirm dialogs to the WebView's default handling; onJsPrompt
			// below does the same.
			return false;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			AppLog.logDebugScoped("GSWebView", "onJsPrompt");
			return false;
		}

		@Override
		public void onReceivedTitle(WebView webView, String title) {
			AppLog.logDebugScoped("GSWebView", "onReceivedTitle");

			// The title is passed to the host's listener after the default handling.
			super.onReceivedTitle(webView, title);
			if (titleListener != null) {
				titleListener.onReceivedTitle2(webView, title);
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			AppLog.logDebugScoped("GSWebView", "onConsoleMessage");
			return super.onConsoleMessage(consoleMessage);
		}

		// 回调方法,隐藏视频
		@Override
		public void onHideCustomView() {
			// Without a custom view, only the title bar is restored. Otherwise the full-screen
			// flags are cleared, portrait orientation is restored, the saved scroll is reapplied,
			// and the view is removed before its callback is told it is hidden.
			AppLog.logDebugScoped("GSWebView", "onHideCustomView");

			super.onHideCustomView();
			if (contextRef.get() == null) {
				return;
			}

			if (customView == null) {
				try {
					((WebActivity) contextRef.get()).showTitleBar();
				} catch (Exception e) {
					AppLog.logErrorTrace("GSWebView", e);
				}

				return;
			} else {
				try {
					WindowManager.LayoutParams attrs = ((WebActivity)contextRef.get()).getWindow().getAttributes();
					attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
					((WebActivity)contextRef.get()).getWindow().setAttributes(attrs);
					((WebActivity)contextRef.get()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					((WebActivity)contextRef.get()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					((WebActivity)contextRef.get()).showTitleBar();
				} catch (Exception e) {
					AppLog.logErrorTrace("GSWebView", e);
				}
			}

			// 从可视化布局中移动出去
			webView.scrollTo(0, (int) scrollY);
			webView.setVisibility(View.VISIBLE);
			customViewContainer.setVisibility(View.GONE);

			// Hide the custom view.
			customView.setVisibility(View.GONE);

			// Remove the custom view from its container.
			customViewContainer.removeView(customView);
			customViewCallback.onCustomViewHidden();

			customView = null;
		}

		// 播放网络视频时全屏会被调用的方法
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			AppLog.logDebugScoped("GSWebView", "onShowCustomView");

			if (contextRef.get() == null) {
				return;
			}

			// A second request while one view is showing is refused by telling its callback that
			// it is hidden.
			if (customView != null) {
				AppLog.logDebugScoped("GSWebView", "onShowCustomView view already exist");
				callback.onCustomViewHidden();
				return;
			}

			customView = view;
			// The scroll position is saved before the WebView is hidden so onHideCustomView can
			// return to it.
			scrollY = webView.getScrollY();
			webView.setVisibility(View.GONE);
			customViewContainer.addView(view);
			customViewContainer.setVisibility(View.VISIBLE);
			customView.setVisibility(View.VISIBLE);
			customView.bringToFront();

			customViewCallback = callback;
			try {
				((WebActivity)contextRef.get()).hideTitleBar();
				// The title bar is always hidden; full screen and landscape apply only while
				// portrait is false.
				if(!GSWebView.this.portrait) {
					AppLog.logDebugScoped("GSWebView", "landscape");

					WindowManager.LayoutParams attrs = ((WebActivity)contextRef.get()).getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					((WebActivity)contextRef.get()).getWindow().setAttributes(attrs);
					((WebActivity)contextRef.get()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					((WebActivity)contextRef.get()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					AppLog.logDebugScoped("GSWebView", "portrait");
				}
			} catch (Exception e) {
				AppLog.logErrorTrace("GSWebView", e);
			}

		}
	}

	/**
	 * Runs on its own thread. A 404 or 500 sends message 2, so stopLoad runs on the main thread
	 * and the load counts as failed even if the page renders; any other code, including -1, is
	 * ignored.
	 */
	public class UrlCheckTask implements Runnable {
    	public String url;
    	public UrlCheckTask(String url) {
    		this.url = url;
		}

		@Override
		public void run() {
			int code = getResponseCode(url);
			if(code == 404 || code == 500) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
    }
}
