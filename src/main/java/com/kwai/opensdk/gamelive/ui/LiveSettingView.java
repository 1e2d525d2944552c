/*
 * Builds the pre-broadcast settings panel for game live streaming, where the streamer picks a
 * cover image, toggles HD and location, edits a topic and starts the stream. The static show()
 * attaches or reuses one instance through LiveUIController. The start button runs requestLive(),
 * which checks cover, login token, account info, audio permission and overlay access in turn. It
 * then asks for screen capture, and onActivityResult() turns a granted capture into a
 * RecordActivity launch. Cover path, HD flag, location toggle and topic live in static fields, so
 * a rebuilt panel restores the previous choices, and the host must forward permission and activity
 * results to the two public callbacks.
 */
package com.kwai.opensdk.gamelive.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.utils.BitmapUtil;
import com.kwai.common.utils.ImageLoader;
import com.kwai.common.utils.KwaiSchedulers;
import com.kwai.common.utils.PermissionUtil;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.common.view.TipDialog;
import com.kwai.common.view.ViewManager;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.LiveGameUserManager;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.RxObservableUtils;
import com.kwai.opensdk.gamelive.data.AccountInfo;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.LocationUtil;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;
import com.kwai.opensdk.view.LoadingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class LiveSettingView extends FrameLayout {

    private ImageView userIcon;
    private TextView userName;
    private View btStart;
    private ImageView cover;
    private ImageView clarity;
    private ImageView location;
    private TextView tvLocation;
    private TextView tvStart;
    private TextView tvTopic;
    /**
     * Set only by changeUserInfo(); it tells liveListener that the current callback answers a
     * re-bind request rather than the first account lookup, and both outcomes reset it to false.
     */
    private boolean isChange = false;

    /**
     * init() must run before the refresh calls, because refreshLocation() writes tvLocation and
     * refreshCover() writes cover, and both are null until init() looks them up.
     */
    public LiveSettingView(Context context) {
        super(context);
        LayoutInflater.from(ViewUtil.createContextForScreenAdapter(context, 384.0F))
            .inflate(ResUtil.getLayout(context, "live_setting_layout"), this);
        init();
        // A city cached by an earlier location lookup switches the location toggle on before
        // refreshLocation() draws it, so the switch reflects data that already exists.
        if (!TextUtils.isEmpty(LocationUtil.getmCity())) {
            hasLocation = true;
        }
        refreshLocation();
        refreshHDSrc();
        refreshCover();
        requestUser();
    }

    /**
     * Shared by the user name and avatar; the re-bind only starts from the dialog's confirm
     * button, and cancelling leaves the current account untouched.
     */
    private View.OnClickListener changeUserListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            TipDialog.showTip(LiveUIController.getController().getGameActivity(), "提示", "点击重新绑定示例账号", "重新绑定", "取消", new View.OnClickListener() {
                public void onClick(final View vv) {
                    changeUserInfo();
                }
            });
        }
    };

    /**
     * The listener is registered before either branch runs, so the account result reaches
     * liveListener whether the host app handles the change itself (no fusion) or
     * GameLive.changeLiveUser() does.
     */
    private void changeUserInfo() {
        isChange = true;
        KwaiAPIFactory.registerLiveListener(liveListener);
        if (!GlobalData.isIncludeFusion()) {
            GameLive.getInstance().getLiveListener().onChangeUserInfo();
        } else {
            GameLive.getInstance().changeLiveUser(LiveUIController.getController().getGameActivity(), getCurrentGameUserId(), getCurrentGameTokenString());
        }
    }

    /**
     * The button is disabled and the loading view shown before requestLive(); every early return
     * in requestLive() and the screen-capture result re-enable it, which blocks double taps while
     * a request is pending.
     */
    private View.OnClickListener startListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btStart.setClickable(false);
            showLoadingView();
            requestLive();
            Statics.logAllinLiveEvent("allin_sdk_start_live");
        }
    };

    /**
     * Receives account lookups started by changeUserInfo() and requestLiveInfo(); only onSuccess()
     * unregisters it, while finish() removes it on every teardown.
     */
    private ILiveInfoListener liveListener = new ILiveInfoListener() {
        @Override
        public void onFail(int code, String message) {
            // During a re-bind, code 1008 is passed over silently, so no error label or dialog
            // appears; any other code, or any code on a first lookup, shows the login error.
            if (!isChange || 1008 != code) {
                userName.setText(ResUtil.getStringFromID(getContext(), "live_tip_login_error"));
                new com.kwai.opensdk.gamelive.ui.view.TipDialog.Builder(getContext())
                    .setTitle(ResUtil.getStringFromID(getContext(), "live_tip_error_account"))
                    .showMsg();
            }
            isChange = false;
        }

        @Override
        public void onSuccess(LiveInfo info) {
            // The stored icon key is the hash of the new icon URL as a decimal string, written
            // only after a re-bind; requestUser() then redraws the name and avatar from the new
            // account info.
            KwaiAPIFactory.unRegisterLiveListener(liveListener);
            if (isChange) {
                DataManager.getInstance().saveUserIconKey(info.getUserIcon().hashCode() + "");
            }
            isChange = false;
            GameLive.getInstance().setAccountInfo(info);
            requestUser();
        }
    };

    /**
     * Reports the cancel to the host listener with failure code "111" before tearing the panel
     * down.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GameLive.getInstance().getLiveListener().onLiveStartFail("111", " user cancel ");
            LiveSettingView.this.finish();
        }
    };

    private static final int REQ_CODE_COVER = 10;
    private static final int PERMISSION_CODE = 10101;
    private static final int PERMISSION_OVERLAY_CODE = 10102;
    private static final int PERMISSION_CODE_SCREEN_RECORD = 10104;
    private static final int MAX_COVER_SIZE = 1920;
    /**
     * These four statics outlive any single panel: a panel rebuilt by show() picks up the last
     * cover path, HD choice, location toggle and topic without asking again.
     */
    private static String filePath;
    private static boolean isHD = true;
    private static boolean hasLocation = false;
    private static String topic = "";
    private static final String TOPIC = "TOPIC";
    private static final String IS_LANDSCAPE = "IS_LANDSCAPE";

    /**
     * Without storage permission it only issues the request and returns, so the user has to tap
     * again after granting; the picker result comes back through onActivityResult() with
     * REQ_CODE_COVER.
     */
    private View.OnClickListener coverListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!PermissionUtil.checkPermission(GameLive.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE_FILE);
                }
                return;
            }

            GameLive.getInstance().initWhenUserLogin();
            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Activity activity = LiveUIController.getController().getGameActivity();
                activity.startActivityForResult(intent, REQ_CODE_COVER);
            } catch (Exception e) {
                String message = ResUtil.getStringFromID(getContext(), "live_tip_photo_select_fail");
                if (!TextUtils.isEmpty(message)) {
                    ViewUtil.showToast(getContext(), message);
                }
            }
        }
    };

    private static final int PERMISSION_CODE_FILE = 1000103;

    /**
     * Only flips the static flag and redraws the icon; the value is read later by startLiveImpl()
     * as "is_hd".
     */
    private View.OnClickListener clarityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isHD = !isHD;
            refreshHDSrc();
        }
    };

    /**
     * Turning the toggle off also releases LocationUtil inside refreshLocation(); turning it on
     * may start a new location lookup.
     */
    private View.OnClickListener locationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hasLocation = !hasLocation;
            refreshLocation();
        }
    };

    /**
     * Results that arrive after the user has switched location off are dropped, so a late callback
     * cannot fill the cleared label.
     */
    private LocationUtil.Result locationCallBack = new LocationUtil.Result() {
        @Override
        public void onResult(String info) {
            if (hasLocation) {
                tvLocation.setText(info);
            }
        }
    };

    /**
     * Binds every child view by name from the resource helper and wires the listeners; the user
     * label starts at the login-error text until requestUser() finds an account.
     */
    private void init() {
        findViewById(ResUtil.getId(getContext(), "iv_close")).setOnClickListener(closeListener);
        btStart = findViewById(ResUtil.getId(getContext(), "tv_start"));
        btStart.setOnClickListener(startListener);
        userIcon = (ImageView) findViewById(ResUtil.getId(getContext(), "iv_user"));
        userName = (TextView) findViewById(ResUtil.getId(getContext(), "tv_user"));
        userName.setText(ResUtil.getStringFromID(getContext(), "live_tip_login_error"));
        // The switch-user drawable is sized to 15 dp by 15 dp by hand, because
        // setCompoundDrawables() uses the bounds as given and would draw an unbounded drawable at
        // zero size.
        Drawable drawable = getResources().getDrawable(ResUtil.getDrawable(getContext(), "liveskd_switch_user"));
        int width = ViewUtil.dip2px(getContext(), 15);
        drawable.setBounds(0, 0, width, width);
        userName.setCompoundDrawables(null, null, drawable, null);
        userName.setOnClickListener(changeUserListener);
        userIcon.setOnClickListener(changeUserListener);
        cover = (ImageView) findViewById(ResUtil.getId(getContext(), "iv_cover"));
        cover.setOnClickListener(coverListener);
        clarity = (ImageView) findViewById(ResUtil.getId(getContext(), "iv_clarity_select"));
        clarity.setOnClickListener(clarityListener);
        location = (ImageView) findViewById(ResUtil.getId(getContext(), "iv_location"));
        location.setOnClickListener(locationListener);
        tvLocation = (TextView) findViewById(ResUtil.getId(getContext(), "tv_location"));
        tvTopic = (TextView) findViewById(ResUtil.getId(getContext(), "tv_topic"));
        // A topic kept from an earlier panel is shown again; an empty one leaves the layout's
        // default text.
        if (!TextUtils.isEmpty(topic)) {
            tvTopic.setText(topic);
        }
        protoSpannable((TextView) findViewById(ResUtil.getId(getContext(), "tv_proto_tip")));
    }

    /**
     * Makes the agreement text link to two web pages: the first 《...》 pair opens the guide page
     * and the last pair opens the registration protocol.
     */
    private void protoSpannable(TextView tv) {
        String text = ResourceManager.getString(getContext(), "live_user_proto");
        int start;
        int end;
        SpannableString ss = new SpannableString(text);
        // indexOf finds the first pair; end + 1 below extends the span over the closing 》 itself,
        // so for "a《bc》" start is 1 and the span covers characters 1 to 4.
        start = text.indexOf("《");
        end = text.indexOf("》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebView(ResourceManager.getString(getContext(), "live_guide"),"https://app.m.example/live/auth/index.html#/guide");
            }

            // Left empty so the clickable span adds no underline or link colour; the colour comes
            // only from the separate ForegroundColorSpan.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        ss.setSpan(clickableSpan, start, end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF5000"));
        ss.setSpan(colorSpan, start, end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // lastIndexOf picks the final pair; with a single pair in the text both spans cover the
        // same range.
        start = text.lastIndexOf("《");
        end = text.lastIndexOf("》");
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebView(ResourceManager.getString(getContext(), "live_register"),"https://app.m.example/public/index.html#/protocol/liveregister");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        ss.setSpan(clickableSpan, start, end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        colorSpan = new ForegroundColorSpan(Color.parseColor("#FF5000"));
        ss.setSpan(colorSpan, start, end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // A fully transparent highlight hides the tap background, and LinkMovementMethod is what
        // routes touches to the ClickableSpans at all.
        tv.setHighlightColor(Color.parseColor("#00000000"));
        tv.setText(ss);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Launches the in-SDK web activity with the title shown; the extra keys are the ones this
     * class passes to KwaiWebViewActivity.
     */
    private void openWebView(String title, String url) {
        Intent intent = new Intent(getContext(), KwaiWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_url", url);
        bundle.putBoolean("extra_need_show_title", true);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Draws the switch and the label from hasLocation: on with a cached city shows it at once, on
     * without one shows the locating text and starts an async lookup, off releases the lookup and
     * clears the label.
     */
    private void refreshLocation() {
        if (location != null) {
            location.setImageResource(hasLocation ? ResUtil.getDrawable(getContext(), "liveskd_switch_on") : ResUtil.getDrawable(getContext(), "liveskd_switch_off"));
        }
        if (hasLocation) {
            final String cache = LocationUtil.getmCity();
            if (TextUtils.isEmpty(cache)) {
                tvLocation.setText(ResUtil.getStringFromID(getContext(), "live_location_ing"));
                LocationUtil.requestLocation(LiveUIController.getController().getGameActivity(), locationCallBack);
            } else {
                tvLocation.setText(cache);
            }
        } else {
            LocationUtil.release();
            tvLocation.setText("");
        }
    }

    private static String[] PERMISSIONS_STORAGE = {
        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Asks for storage access every time it runs without the grant, including from the
     * constructor, and then still tries to draw the current cover.
     */
    private void refreshCover() {
        int permission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LiveUIController.getController().getGameActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // The thumbnail is requested at 104 by 59 dp; if decoding fails the static path is
        // cleared, so requestLive() later demands a new cover.
        Bitmap bitmap = BitmapUtil.getImageThumbnail(filePath
            , ViewUtil.dip2px(GameLive.getInstance().getContext(), 104), ViewUtil.dip2px(GameLive.getInstance().getContext(), 59));
        if (bitmap != null) {
            cover.setImageBitmap(bitmap);
        } else {
            filePath = null;
        }
    }

    private void refreshHDSrc() {
        if (clarity != null) {
            clarity.setImageResource(isHD ? ResUtil.getDrawable(getContext(), "liveskd_hight") : ResUtil.getDrawable(getContext(), "liveskd_default"));
        }
    }

    /**
     * Requests only the missing permissions among fine location and audio recording; a cached city
     * counts as having location, so no location request is made then.
     */
    private void check() {
        int x = 1;
        boolean canRecord = PermissionUtil.checkPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        boolean needRequest = false;
        boolean existCity = !TextUtils.isEmpty(LocationUtil.getmCity());
        if (!existCity) {
            existCity = PermissionUtil.checkPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (existCity) {
                refreshLocation();
            }
        } else {
            refreshLocation();
        }
        if (!existCity || !canRecord) {
            needRequest = true;
        }

        if (needRequest) {
            // Array size follows the missing set: both missing gives 2 and the explicit two-item
            // array, one missing gives 1 slot filled below, e.g. city cached without audio gives
            // {RECORD_AUDIO}.
            x = (!existCity && !canRecord ? 2 : 1);
            String[] permissions = new String[x];
            if (!existCity && !canRecord) {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO};
            } else if (!existCity) {
                permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
            } else {
                permissions[0] = Manifest.permission.RECORD_AUDIO;
            }
            requestPermissions(permissions, PERMISSION_CODE);
        }
    }

    /**
     * Rescales the picked image into a private cover file off the main thread, then stores the
     * result path in filePath and redraws the cover on the main thread.
     */
    private void cropImage() {
        showLoadingView();
        // Any running crop is disposed first, so two picks in a row cannot both write
        // crop_cover.jpg and overwrite filePath out of order.
        RxObservableUtils.dispose(mCoverDispose);
        mCoverDispose = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                File dir = new File(GlobalData.getContext().getFilesDir() + "/.cover");
                File cropFile = new File(dir.getAbsolutePath(), "crop_cover.jpg");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                if (!cropFile.exists()) {
                    cropFile.createNewFile();
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The first decode reads only the image size; the sample size is then set from the
                // longer side with integer division, e.g. 4000 by 3000 gives 4000 / 1920 = 2, and
                // a side under 1920 keeps the default.
                BitmapFactory.decodeFile(filePath, options);
                int height = options.outHeight;
                int width = options.outWidth;
                if (Math.max(height, width) >= MAX_COVER_SIZE) {
                    options.inSampleSize = (int) (Math.max(height, width) / MAX_COVER_SIZE * 1f);
                }
                // Must be reset before the second decode, otherwise decodeFile() returns no pixels
                // and the bitmap stays null.
                options.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                if (bitmap != null) {
                    try {
                        BitmapUtil.saveToFile(bitmap, cropFile.getPath(), BitmapUtil.getPreferQuality(bitmap, 1048576, 30));
                        e.onNext(cropFile.getPath());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // An empty result means failure: filePath becomes "" and refreshCover()
                        // returns early, so requestLive() asks for a photo again.
                        e.onNext("");
                    }
                } else {
                    e.onNext("");
                }
            }
        }).subscribeOn(KwaiSchedulers.ASYNC).observeOn(KwaiSchedulers.MAIN)
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // The loading view is hidden on both success and error; on error filePath
                    // keeps the original picked path rather than a cropped one.
                    hideLoadingView();
                    filePath = s;
                    refreshCover();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hideLoadingView();
                }
            });
    }

    private static String TAG = LiveSettingView.class.getSimpleName();

    /**
     * Fills name and avatar from GameLive's account; with no account, non-fusion builds report
     * failure "100101" to the host while fusion builds request it, and liveListener calls back
     * here on success.
     */
    private void requestUser() {
        AccountInfo info = GameLive.getInstance().getAccountInfo();
        if (info != null) {
            userName.setText(info.getUserName());
            Bitmap iconBitmap = DataManager.getInstance().getUserIcon();
            String iconUrl = DataManager.getInstance().getUserIconUrl();
            // The cached avatar is reused only when DataManager's stored URL matches the account's
            // icon URL; otherwise a synchronous fetch is tried first and an async load second.
            if (iconBitmap == null || !iconUrl.equals(info.getUserIcon())) {
                Bitmap bitmap = DataManager.getInstance().getBitmapFromUrl(info.getUserIcon());
                if (bitmap != null) {
                    DataManager.getInstance().saveUserIcon(info.getUserIcon(), bitmap);
                    if (userIcon == null) {
                        return;
                    }
                    // post() queues the bitmap change on the view's UI thread, since requestUser()
                    // can run from a listener callback.
                    userIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            userIcon.setImageBitmap(BitmapUtil.getCircleImage(DataManager.getInstance().getUserIcon()));
                        }
                    });
                } else {
                    // The load callback ignores its own bitmap argument and reads DataManager's
                    // stored icon instead, skipping it when null or recycled.
                    DataManager.getInstance().loadUserIcon(
                        info.getUserIcon(), new ImageLoader.BitmapCallback() {
                            @Override
                            public void onFinish(Bitmap bitmap) {

                                if (userIcon == null) {
                                    return;
                                }

                                userIcon.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = DataManager.getInstance().getUserIcon();

                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            userIcon.setImageBitmap(BitmapUtil.getCircleImage(bitmap));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFaild() {

                            }
                        });

                }
            } else {
                userIcon.setImageBitmap(BitmapUtil.getCircleImage(iconBitmap));
            }
        } else {
            if (!GlobalData.isIncludeFusion()) {
                GameLive.getInstance().getLiveListener().onLiveStartFail("100101", " can not live ,you should set live account info to sdk");
            } else {
                requestLiveInfo();
            }
        }
    }

    /**
     * Registers liveListener before sending the request so the reply is caught; the game user ID
     * and token come from LiveGameUserManager.
     */
    private void requestLiveInfo() {
        KwaiAPIFactory.registerLiveListener(liveListener);
        GameLive.getInstance().sendGameLiveRequest(LiveUIController.getController().getGameActivity(), getCurrentGameUserId(), getCurrentGameTokenString());
    }

    /**
     * Waits 500 ms before checking overlay access, giving the settings screen time to report the
     * new grant.
     */
    private void checkOverlayDelay() {
        ThreadUtil.executeUIDelay(overlay, 500);
    }

    /**
     * Runs on M and later only through checkOverlayDelay(); with neither overlay access nor a root
     * view from LiveUIController it just shows a toast, and the user must tap start again.
     */
    private Runnable overlay = new Runnable() {
        @Override
        public void run() {
            if (Settings.canDrawOverlays(LiveSettingView.this.getContext())) {
                requestLive();
            } else if (LiveUIController.getController().getRootView() != null) {
                requestLive();
            } else {
                UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_overlay"));
            }
        }
    };

    /**
     * Refuses to open in fusion builds while no game user ID is set, reporting failure "101" to
     * the host listener.
     */
    public static void show(Activity activity) {
        if (!userLogin() && GlobalData.isIncludeFusion()) {
            GameLive.getInstance().getLiveListener().onLiveStartFail("101", "you should request live permission,and set live info to sdk");
            return;
        }
        LiveSettingView liveSettingView = LiveUIController.getController().getSettingView();
        // A view that is still attached is reused and brought to front. It is rebuilt when its
        // activity is destroyed.
        if (isValid(liveSettingView)) {
            Activity temp = ViewUtil.getActivity(liveSettingView);
            if (temp != null && temp.isDestroyed()) {
                liveSettingView = new LiveSettingView(activity);
                ViewManager.getInstance().attachActivity(activity, liveSettingView);
            } else {
                LiveUIController.getController().getSettingView().bringToFront();
            }
        } else {
            // A detached instance that still exists is re-attached rather than rebuilt, which
            // keeps its bound views and loading state.
            if (liveSettingView == null) {
                liveSettingView = new LiveSettingView(activity);
            }
            ViewManager.getInstance().attachActivity(activity, liveSettingView);
        }
        // Saved in every branch, so LiveUIController always refers to the panel that is attached
        // now.
        LiveUIController.getController().saveSettingView(liveSettingView);
        Statics.logAllinLiveEvent("allin_sdk_live_setting");
    }

    /**
     * On Lollipop and later it asks the system for screen capture, with the result returning
     * through onActivityResult() as PERMISSION_CODE_SCREEN_RECORD; on older systems it starts
     * recording directly.
     */
    private void startLive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) GameLive.getInstance().getContext()
                    .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                if (mediaProjectionManager != null) {
                    Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
                    Activity activity = LiveUIController.getController().getGameActivity();
                    activity.startActivityForResult(captureIntent, PERMISSION_CODE_SCREEN_RECORD);
                }
            } catch (final Exception e) {
                if (null != GameLive.getInstance().getLiveListener()) {
                    GameLive.getInstance().getLiveListener().onLiveStartFail("104", e.toString());
                }
                LiveSettingView.this.finish();
            }
        } else {
            btStart.setClickable(true);
            hideLoadingView();
            startLiveImpl();
        }
    }

    /**
     * Runs the start checks in order: cover, fusion login token, account info, audio permission,
     * overlay access; each failed check re-enables the button and hides the loading view before
     * returning.
     */
    private void requestLive() {
        // The topic is saved into the static field first, so it survives even when a later check
        // aborts the start.
        topic = tvTopic.getText().toString();
        if (TextUtils.isEmpty(filePath)) {
            UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_photo"));
            btStart.setClickable(true);
            hideLoadingView();
            return;
        }
        if (GlobalData.isIncludeFusion() && TextUtils.isEmpty(getCurrentGameUserToken())) {
            UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_login_error"));
            btStart.setClickable(true);
            hideLoadingView();
            return;
        }
        AccountInfo accountInfo = GameLive.getInstance().getAccountInfo();
        if (accountInfo == null) {
            UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_permission"));
            onNoAccountInfoError();
            btStart.setClickable(true);
            hideLoadingView();
            return;
        }
        // On systems before M no request is made, yet the start still stops here, leaving the user
        // with the button enabled again.
        if (!PermissionUtil.checkPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_CODE);
            }
            btStart.setClickable(true);
            hideLoadingView();
            return;
        }

        // A root view from LiveUIController lets streaming start without overlay access; only when
        // it is missing does overlay access matter.
        if (LiveUIController.getController().getRootView() == null) {
            if (UiUtil.canDrawOverlays(GameLive.getInstance().getContext())) {
                startLive();
            } else {
                // The dialog's confirm button tries to open the overlay settings: when that call
                // returns true the start stops and waits, otherwise startLive() runs right away.
                com.kwai.opensdk.gamelive.ui.view.TipDialog.Builder builder = new com.kwai.opensdk.gamelive.ui.view.TipDialog.Builder(getContext());
                builder.setOnCommitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UiUtil.requestOverlays(v.getContext())) {
                            btStart.setClickable(true);
                            hideLoadingView();
                        } else {
                            startLive();
                        }
                    }
                });
                builder.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling ends the flow with failure "110" unless a root view has
                        // appeared in the meantime, in which case streaming starts anyway.
                        if (LiveUIController.getController().getRootView() == null) {
                            GameLive.getInstance().getLiveListener().onLiveStartFail("110", " can not live ,you should grant overlay permission ");
                            LiveSettingView.this.finish();
                        } else {
                            startLive();
                        }

                    }
                });
                // The controller is told that an overlay request has been made before the dialog
                // is shown.
                LiveUIController.getController().setHasRequestOverlay(true);
                builder.show();
            }
        } else {
            startLive();
        }
    }

    private void onNoAccountInfoError() {
        GameLive.getInstance().getLiveListener().onLiveStartFail("100101", " can not live ,you should set live account info to sdk");
    }

    /**
     * Passes the cover path, HD flag and resolved topic to RecordActivity; the loading view shown
     * here is not hidden in this class.
     */
    private void startLiveImpl() {
        showLoadingView();
        Bundle bundle = new Bundle();
        bundle.putString("file", filePath);
        bundle.putBoolean("is_hd", isHD);
        // getTopic() falls back to a default name built from the account name when the user left
        // the topic empty.
        bundle.putString("topic", getTopic());
        RecordActivity.start(LiveUIController.getController().getGameActivity(), bundle);
    }

    public static String getCurrentGameUserId() {
        return LiveGameUserManager.getInstance().getGameUserId();
    }

    public static String getCurrentGameTokenString() {
        return LiveGameUserManager.getInstance().getGameToken();
    }

    /**
     * Returns the same LiveGameUserManager token as getCurrentGameTokenString(); requestLive()
     * only tests it for emptiness.
     */
    private static String getCurrentGameUserToken() {
        return LiveGameUserManager.getInstance().getGameToken();
    }

    /**
     * Logged in means a non-empty game user ID; the token is not checked here.
     */
    private static boolean userLogin() {
        return !TextUtils.isEmpty(getCurrentGameUserId());
    }

    private LoadingView mLoadingView;

    /**
     * Any existing loading view is removed first, so repeated calls leave exactly one on screen.
     */
    public void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.removeSelf();
        }
        mLoadingView = LoadingView.show(LiveUIController.getController().getGameActivity(), false);
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.removeSelf();
            mLoadingView = null;
        }
    }

    /**
     * Tears the panel down: it stops the spinner and location lookup, drops the account listener,
     * detaches from the parent and ViewManager, and clears the controller's reference so show()
     * builds a new panel next time.
     */
    public void finish() {
        hideLoadingView();
        LocationUtil.release();
        KwaiAPIFactory.unRegisterLiveListener(liveListener);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        ViewManager.getInstance().detachedActivity(null, this);
        LiveUIController.getController().releaseSettingView();
    }

    /**
     * An empty topic with a named account turns into the name plus the room suffix, e.g. "" and
     * "Ann" give "Ann的直播间"; otherwise the topic is returned as typed, even when empty.
     */
    private String getTopic() {
        AccountInfo accountInfo = GameLive.getInstance().getAccountInfo();
        return (TextUtils.isEmpty(topic) && accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserName())) ? accountInfo.getUserName() + "的直播间" : topic;
    }

    /**
     * Valid here means only that the view has a parent; it does not check window attachment or
     * whether its activity is alive.
     */
    public static boolean isValid(View view) {
        if (view == null || view.getParent() == null) {
            return false;
        }
        return true;
    }

    /**
     * Requests go through the game activity, so the results come back to that activity and not to
     * this view; nothing happens below M or when the activity is null.
     */
    private void requestPermissions(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = LiveUIController.getController().getGameActivity();
            if (activity != null) {
                activity.requestPermissions(permissions, requestCode);
                // The hint dialog is shown right after the system request, with the same
                // permission list.
                PermissionRemindManager.getInstance().showPermissionHintDialog(activity, permissions);
            }
        }
    }

    /**
     * Only the first entry of each result is examined, and an entry is read only after its length
     * check shows it exists.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE_FILE) {
            // grantResults is only read after permissions has been checked as non-empty.
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_permission_file"));
            }
        } else if (requestCode == PERMISSION_CODE || requestCode == LocationUtil.LOCATION_REQUEST) {
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The location toggle follows the grant: granted switches it on and starts the
                // lookup, denied switches it off and explains why in a toast.
                hasLocation = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!hasLocation) {
                    UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_permission_location"));
                }
                refreshLocation();
            }
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO)
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_record_permission"));
            }
        }
        // The reminder manager receives the result only when the game activity is finishing.
        Activity activity = LiveUIController.getController().getGameActivity();
        if (activity != null && activity.isFinishing()) {
            PermissionRemindManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Every forwarded result hides the loading view first, including results for request codes
     * this method does not handle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideLoadingView();
        // A picked image is turned into a file path through MediaStore; only an existing file is
        // kept as filePath and cropped, while any query error is logged with its URI.
        if (requestCode == REQ_CODE_COVER && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            try {

                String cover = parseFilePath(uri);
                if (!TextUtils.isEmpty(cover)) {
                    File file = new File(cover);
                    if (file.exists()) {
                        filePath = file.getAbsolutePath();
                        // The crop is queued on the UI thread because cropImage() creates the
                        // loading view and subscribes there.
                        ThreadUtil.executeUI(new Runnable() {
                            @Override
                            public void run() {
                                cropImage();
                            }
                        });

                    }
                }
            } catch (Exception e) {
                Flog.e("live", uri + " " + e.getLocalizedMessage());
            }
        } else if (requestCode == PERMISSION_OVERLAY_CODE) {
            // On M and later overlay access is rechecked after a delay; older systems have no
            // runtime overlay grant, so the start is simply retried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkOverlayDelay();
            } else {
                requestLive();
            }
        } else if (requestCode == PERMISSION_CODE_SCREEN_RECORD) {
            // Both outcomes re-enable the button; a refused capture reports failure "104", stops
            // any live session and closes the panel.
            btStart.setClickable(true);
            hideLoadingView();
            if (resultCode == Activity.RESULT_OK) {
                startLiveWithService(data);
            } else {
                GameLive.getInstance().getLiveListener().onLiveStartFail("104", " can not live ,you should grant record permission ");
                GameLive.getInstance().stopLive();
                finish();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    private Disposable mCoverDispose;

    /**
     * Reads the legacy DATA column of the first row for the picked URI; a null cursor yields null,
     * which onActivityResult() treats as no cover.
     */
    private String parseFilePath(Uri uri) {
        String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
        ContentResolver contentResolver = getContext().getContentResolver();
        Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            return filePath;
        }
        return null;
    }

    /**
     * The capture grant is stored in GameLive before RecordActivity starts, so the recording side
     * can find it.
     */
    private void startLiveWithService(Intent data) {
        GameLive.getInstance().saveRecordIntent(data);
        startLiveImpl();
    }

    /**
     * Public entry that starts recording again with the current static cover, HD and topic values,
     * skipping all the checks in requestLive().
     */
    public void reStartLiveImpl() {
        startLiveImpl();
    }
}
