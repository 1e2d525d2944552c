/*
 * Settings screen shown before a live broadcast. show() opens it only when a game token exists and
 * no copy is showing; onCreate then wires the views, requests location and audio permissions and
 * loads the account. The start button runs requestLive, a chain of checks ending in startLive,
 * which asks for screen-capture consent. onActivityResult stores that consent and opens
 * RecordActivity with the cover path, HD flag and topic. Topic, cover path, HD and location
 * choices are static fields, so they outlive one instance, and liveListener is registered only
 * around account requests.
 */
package com.kwai.opensdk.gamelive.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.utils.BitmapUtil;
import com.kwai.common.utils.ImageLoader;
import com.kwai.common.utils.PermissionUtil;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.Utils;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.AccountInfo;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.LocationUtil;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;
import com.kwai.opensdk.gamelive.ui.view.TipDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class LiveSettingActivity extends Activity {

    /**
     * Set by changeUserInfo so liveListener can tell a user-switch response apart: on success the
     * new icon key is saved, and a failure with code 1008 in this mode shows no error.
     */
    private boolean isChange = false;

    /**
     * Static so the last typed topic is put back by init when the screen is opened again;
     * requestLive overwrites it from the text field.
     */
    private static String topic = "";
    private TextView userName;
    private ImageView userIcon;
    private ImageView cover;
    private EditText tvTopic;
    private TextView tvLocation;
    private ImageView clarity;
    private ImageView location;
    private static boolean isLandscape = false;
    private static final String IS_LANDSCAPE = "IS_LANDSCAPE";
    /**
     * hasLocation, isHD and filePath are static, so the location switch, clarity choice and chosen
     * cover survive closing and reopening the screen; requestLive refuses to start while filePath
     * is empty.
     */
    private static boolean hasLocation = true;
    private static boolean isHD = true;
    private static String filePath;
    private View btStart;

    private static final String TOPIC = "TOPIC";
    /**
     * PERMISSION_CODE covers the location and audio runtime requests, and PERMISSION_CODE_FILE
     * covers storage. PERMISSION_OVERLAY_CODE and PERMISSION_CODE_SCREEN_RECORD are matched in
     * onActivityResult. The gallery picker uses the literal 10 instead.
     */
    private static final int PERMISSION_CODE = 100101;
    private static final int PERMISSION_CODE_FILE = 10103;
    private static final int PERMISSION_OVERLAY_CODE = 10102;
    private static final int PERMISSION_CODE_SCREEN_RECORD = 10104;

    /**
     * Weak reference to the newest instance; onCreate finishes an earlier instance that is still
     * alive, so only one settings screen stays open.
     */
    private static WeakReference<Activity> lastActivity;
    /**
     * True from onCreate/onResume until onPause or finish; show() returns early while it is true
     * so a second screen is not stacked.
     */
    public static boolean mIsShowSetting = false;

    private View.OnClickListener changeUserListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            changeUserInfo();
        }
    };

    private View.OnClickListener startListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays disabled while a start is in progress so repeated taps cannot launch several
            // requests; each failing branch of requestLive, and the capture result, enable it
            // again.
            btStart.setClickable(false);
            requestLive();
        }
    };


    /**
     * Receives the account info asked for by requestLiveInfo or changeUserInfo. Success stores the
     * credentials in GameLive, redraws the user row through requestUser and unregisters the
     * listener.
     */
    private ILiveInfoListener liveListener = new ILiveInfoListener() {
        @Override
        public void onSuccess(LiveInfo info) {

            if (isChange) {
                // During a user switch the new icon URL's hashCode, written as a decimal string,
                // is saved through DataManager as the icon key.
                DataManager.getInstance().saveUserIconKey(info.getUserIcon().hashCode() + "");
            }
            isChange = false;
            GameLive.getInstance().setAccountInfo(info.getUserId(), info.getSsecurity(), info.getServiceToken(),
                    info.getUserIcon(), info.getUserName());
            requestUser();
            KwaiAPIFactory.unRegisterLiveListener(liveListener);
        }

        @Override
        public void onFail(int code, String msg) {
            // An error is shown for every failure except code 1008 during a user switch; the row
            // is left alone only when isChange is true and the code is 1008 together.
            if (!isChange || code != 1008) {
                userName.setText(ResUtil.getStringFromID(LiveSettingActivity.this, "live_tip_login_error"));
                new TipDialog.Builder(LiveSettingActivity.this).setTitle(ResUtil.getStringFromID(LiveSettingActivity.this, "live_tip_error_account")).showMsg();
            }
            isChange = false;

        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(RESULT_CANCELED);
            // Tells the host the start was cancelled, with code "111", before the screen closes.
            GameLive.getInstance().getLiveListener().onLiveStartFail("111", " user cancel ");
            finish();
        }
    };

    private View.OnClickListener coverListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Storage permission is needed before a cover can be picked; without it, Android M and
            // later get a toast, a runtime request and a hint dialog, while older versions do
            // nothing here.
            if (!PermissionUtil
                    .checkPermission(GameLive.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ViewUtil.showToast(LiveSettingActivity.this, GameLive.getInstance().getContext().getString(ResUtil.getString(GameLive.getInstance().getContext(), "live_tip_permission_file")));
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE_FILE);
                    PermissionRemindManager.getInstance().showPermissionHintDialog(LiveSettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

                }

            } else {
                // With permission, the gallery picker opens with request code 10 and
                // onActivityResult reads the chosen file. Any exception from starting it becomes a
                // toast, but only when the message resource resolves to non-empty text.
                GameLive.getInstance().initWhenUserLogin();
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 10);
                } catch (Exception e) {
                    String msg = ResUtil.getStringFromID(GameLive.getInstance().getContext(), "live_tip_photo_select_fail");
                    if (!TextUtils.isEmpty(msg)) {
                        ViewUtil.showToast(GameLive.getInstance().getContext(), msg);
                    }
                }
            }
        }
    };

    private View.OnClickListener clarityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the static HD flag; startLiveImpl passes it to RecordActivity as is_hd.
            isHD = !isHD;
            refreshHDSrc();
        }
    };

    private View.OnClickListener locationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hasLocation = !hasLocation;
            refreshLocation();
        }
    };

    private LocationUtil.Result locationCallBack = new LocationUtil.Result() {
        @Override
        public void onResult(String city) {
            tvLocation.setText(city);
        }
    };

    /**
     * Scheduled 500 ms after returning from overlay settings on Android M and later. If overlays
     * are now allowed, the whole requestLive check chain runs again; otherwise only a toast
     * appears.
     */
    private Runnable overlay = new Runnable() {
        @Override
        public void run() {
            if (Settings.canDrawOverlays(getApplicationContext())) {
                requestLive();
            } else {
                ViewUtil.showToast(LiveSettingActivity.this, GameLive.getInstance().getContext().getResources().getString(ResUtil.getString(GameLive.getInstance().getContext(), "live_tip_overlay")));
            }
        }
    };

    /**
     * Marks a user switch and registers liveListener before asking GameLive to switch the live
     * user; the answer arrives in liveListener.
     */
    private void changeUserInfo() {
        isChange = true;
        KwaiAPIFactory.registerLiveListener(liveListener);
        if (KwaiAPIFactory.getGameToken() != null) {
            GameLive.getInstance().changeLiveUser(this, KwaiAPIFactory.getGameToken().getGameId(), KwaiAPIFactory
                    .getGameToken().getGameToken());
        }
    }


    /**
     * Views are found by resource name through ResUtil, so setContentView must already have run;
     * the user row shows the login-error text until requestUser fills in the account.
     */
    private void init() {
        findViewById(ResUtil.getId(this, "iv_close")).setOnClickListener(closeListener);
        btStart = findViewById(ResUtil.getId(this, "tv_start"));
        btStart.setOnClickListener(startListener);
        userIcon = (ImageView) findViewById(ResUtil.getId(this, "iv_user"));
        userName = (TextView) findViewById(ResUtil.getId(this, "tv_user"));
        userName.setText(ResUtil.getStringFromID(this, "live_tip_login_error"));
        Drawable img = getResources().getDrawable(ResUtil.getDrawable(this, "liveskd_switch_user"));
        // The switch icon gets 15 dp square bounds because setCompoundDrawables draws a drawable
        // at its own bounds, placing it to the right of the name.
        int r = ViewUtil.dip2px(this, 15);
        img.setBounds(0, 0, r, r);
        userName.setCompoundDrawables(null, null, img, null);
        userName.setOnClickListener(changeUserListener);

        cover = (ImageView) findViewById(ResUtil.getId(this, "iv_cover"));
        cover.setOnClickListener(coverListener);

        clarity = (ImageView) findViewById(ResUtil.getId(this, "iv_clarity_select"));
        clarity.setOnClickListener(clarityListener);

        location = (ImageView) findViewById(ResUtil.getId(this, "iv_location"));
        location.setOnClickListener(locationListener);
        tvLocation = (TextView) findViewById(ResUtil.getId(this, "tv_location"));

        tvTopic = (EditText) findViewById(ResUtil.getId(this, "tv_topic"));
        if (!TextUtils.isEmpty(topic)) {
            tvTopic.setText(topic);
        }
    }

    /**
     * Maps a picker Uri to a file path by reading the MediaStore DATA column of the first row;
     * returns null when the query gives no cursor. The caller wraps this in a try block.
     */
    private String parseFilePath(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            return picturePath;
        }
        return null;
    }


    /**
     * The local hasLocation shadows the static switch and holds the permission state; it stays
     * true when LocationUtil already knows a city, which is then shown at once.
     */
    private void check() {
        boolean hasLocation = true, hasAudio = PermissionUtil
                .checkPermission(this, Manifest.permission.RECORD_AUDIO);
        if (TextUtils.isEmpty(LocationUtil.getmCity())) {
            hasLocation = PermissionUtil
                    .checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasLocation) {
                refreshLocation();
            }
        } else {
            refreshLocation();
        }
        if (!hasLocation || !hasAudio) {
            // The array holds only the missing permissions. When both are missing it is
            // [ACCESS_FINE_LOCATION, RECORD_AUDIO]; when only audio is missing it is
            // [RECORD_AUDIO].
            String[] permissions = new String[(!hasLocation && !hasAudio) ? 2 : 1];
            if (!hasLocation && !hasAudio) {

                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO};

            } else if (!hasLocation) {
                permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;

            } else {
                permissions[0] = Manifest.permission.RECORD_AUDIO;
            }
            // Runtime requests exist only from Android M on; onRequestPermissionsResult then
            // updates the location switch from the first result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                requestPermissions(permissions, PERMISSION_CODE);
                PermissionRemindManager.getInstance().showPermissionHintDialog(this, permissions);
            }
        }
    }

    /**
     * Builds a 104 by 59 dp thumbnail of the chosen cover; if decoding gives no bitmap, the static
     * path is cleared, so requestLive will ask for a cover again.
     */
    private void refreshCover() {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Bitmap bitmap = BitmapUtil.getImageThumbnail(filePath, ViewUtil.dip2px(GameLive.getInstance().getContext(), 104),
                ViewUtil.dip2px(GameLive.getInstance().getContext(), 59));
        if (bitmap != null) {
            cover.setImageBitmap(bitmap);
        } else {
            filePath = null;
        }
    }

    private void refreshHDSrc() {
        if (clarity != null) {
            clarity.setImageResource(isHD ? ResUtil.getDrawable(this, "liveskd_hight") : ResUtil.getDrawable(this, "liveskd_default"));
        }
    }

    /**
     * Syncs the switch icon and city text with the static hasLocation flag. With no cached city it
     * shows a progress text and asks LocationUtil, whose answer arrives in locationCallBack.
     */
    private void refreshLocation() {
        if (location != null) {
            location.setImageResource(hasLocation ? ResUtil.getDrawable(this, "liveskd_switch_on") : ResUtil.getDrawable(this, "liveskd_switch_off"));
        }
        if (hasLocation) {
            String city = LocationUtil.getmCity();
            if (TextUtils.isEmpty(city)) {
                tvLocation.setText(ResUtil.getStringFromID(GameLive.getInstance().getContext(), "live_location_ing"));
                LocationUtil.requestLocation(this, locationCallBack);
            } else {
                tvLocation.setText(city);
            }
        } else {
            tvLocation.setText("");
        }

    }

    /**
     * The checks run in order: cover chosen, game token, account info, audio permission, and each
     * failure shows a toast and re-enables the button. Once they pass, and only when
     * LiveUIController has no root view and overlays are not allowed, a dialog asks for overlay
     * permission; otherwise startLive follows.
     */
    private void requestLive() {
        // The topic is saved before any check, so the typed text is kept even when the start is
        // refused.
        topic = tvTopic.getText().toString();
        if (TextUtils.isEmpty(filePath)) {
            ViewUtil.showToast(this, GameLive.getInstance().getContext().getResources().getString(ResUtil.getString(GameLive.getInstance().getContext(), "live_tip_photo")));
            btStart.setClickable(true);
        } else if (KwaiAPIFactory.getGameToken() == null) {
            ViewUtil.showToast(this, GameLive.getInstance().getContext().getResources().getString(ResUtil.getString(GameLive.getInstance().getContext(), "live_tip_login_error")));
            btStart.setClickable(true);
        } else if (GameLive.getInstance().getAccountInfo() == null) {
            ViewUtil.showToast(this, GameLive.getInstance().getContext().getResources().getString(ResUtil.getString(GameLive.getInstance().getContext(), "live_tip_permission")));
            btStart.setClickable(true);
        } else if (!PermissionUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            ViewUtil.showToast(this, GameLive.getInstance().getContext().getResources().getString(ResUtil.getString(GameLive.getInstance().getContext(), "live_tip_record_permission")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_CODE);
                PermissionRemindManager.getInstance().showPermissionHintDialog(this, new String[]{Manifest.permission.RECORD_AUDIO});
            }
            btStart.setClickable(true);
        } else if (LiveUIController.getController().getRootView() == null) {
            if (!Utils.canDrawOverlays(GameLive.getInstance().getContext())) {
                TipDialog.Builder builder = new TipDialog.Builder(this);
                builder.setOnCommitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When UiUtil.requestOverlays returns false, the live starts right away;
                        // when it returns true, only the start button is enabled again.
                        if (!UiUtil.requestOverlays(v.getContext())) {
                            startLive();
                        } else {
                            btStart.setClickable(true);
                        }
                    }
                });
                builder.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling reports failure "110" and closes the screen unless a root
                        // view exists by now, in which case the live starts anyway.
                        if (LiveUIController.getController().getRootView() == null) {
                            GameLive.getInstance().getLiveListener().onLiveStartFail("110", " can not live ,you should grant overlay permission ");
                            finish();
                        } else {
                            startLive();
                        }
                    }
                });
                // Both the dialog branch and the already-allowed branch record on the controller
                // that overlay permission has been asked about.
                LiveUIController.getController().setHasRequestOverlay(true);
                builder.show();
            } else {
                LiveUIController.getController().setHasRequestOverlay(true);
                startLive();
            }
        } else {
            startLive();
        }
    }

    /**
     * Asks GameLive for account info for the current game token; the answer reaches liveListener,
     * whose success calls requestUser again.
     */
    private void requestLiveInfo() {
        KwaiAPIFactory.registerLiveListener(liveListener);
        if (KwaiAPIFactory.getGameToken() != null) {
            GameLive.getInstance().sendGameLiveRequest(this, KwaiAPIFactory.getGameToken().getGameId(), KwaiAPIFactory
                    .getGameToken().getGameToken());
        }
    }


    /**
     * Shows the stored account, using the cached icon bitmap if there is one and loading it
     * otherwise. With no account and a game token present, it starts requestLiveInfo, whose
     * success returns here.
     */
    private void requestUser() {
        AccountInfo accountInfo = GameLive.getInstance().getAccountInfo();
        if (accountInfo != null) {
            userName.setText(accountInfo.getUserName());
            Bitmap bitmap = DataManager.getInstance().getUserIcon();
            if (bitmap != null) {
                userIcon.setImageBitmap(bitmap);
            } else {
                DataManager.getInstance().loadUserIcon(accountInfo.getUserIcon(), new ImageLoader.BitmapCallback() {
                    @Override
                    public void onFinish(Bitmap bitmap) {
                        if (userIcon == null) {
                            return;
                        }
                        // Posting to the view puts the update on the view's message queue; the
                        // runnable reads the icon back from DataManager instead of using the
                        // callback argument.
                        userIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                userIcon.setImageBitmap(DataManager.getInstance().getUserIcon());
                            }
                        });
                    }

                    @Override
                    public void onFaild() {

                    }
                });
            }
        } else {
            if (KwaiAPIFactory.getGameToken() != null) {
                requestLiveInfo();
            }
        }
    }

    /**
     * 在接入方的 activity 中调用
     */

    public static void show(Activity activity, boolean isLandscape) {
        // Without a game token the host gets failure "101" and nothing opens; while a settings
        // screen is showing, further calls are ignored.
        if (!userLogin()) {
            GameLive.getInstance().getLiveListener().onLiveStartFail("101", "you should request live permission,and set live info to sdk");
            return;
        }
        if (mIsShowSetting) {
            return;
        }
        Intent intent = new Intent(activity, LiveSettingActivity.class);
        intent.putExtra(TOPIC, topic);
        intent.putExtra(IS_LANDSCAPE, isLandscape);
        LiveSettingActivity.isLandscape = isLandscape;
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
        // The calling activity is kept weakly on the controller; startLiveImpl later passes the
        // controller's game activity to RecordActivity.start.
        LiveUIController.getController().gameActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void finish() {
        super.finish();
        LocationUtil.release();
        mIsShowSetting = false;
        overridePendingTransition(0, 0);
        KwaiAPIFactory.unRegisterLiveListener(liveListener);
    }

    private static boolean userLogin() {
        return KwaiAPIFactory.getGameToken() != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lastActivity != null && lastActivity.get() != null) {
            lastActivity.get().finish();
        }
        mIsShowSetting = true;
        lastActivity = new WeakReference<Activity>(this);
        setContentView(ResUtil.getLayout(this, "live_setting_layout"));
        // The intent extra seeds the topic only when the static value is empty, so text kept from
        // an earlier session takes priority.
        if (TextUtils.isEmpty(topic)) {
            topic = getIntent().getStringExtra(TOPIC);
        }
        isLandscape = getIntent().getBooleanExtra(IS_LANDSCAPE, false);
        // init must run first because check, refreshHDSrc, refreshCover and requestUser all write
        // into the views it looks up.
        init();
        check();
        refreshHDSrc();
        refreshCover();
        requestUser();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the result of the gallery picker started by coverListener; the path is kept and
        // the cover redrawn only when the file exists, and any failure is just logged.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                String file = parseFilePath(uri);
                if (!TextUtils.isEmpty(file)) {
                    File temp = new File(file);
                    if (temp.exists()) {
                        filePath = temp.getAbsolutePath();
                        refreshCover();
                    }
                }
            } catch (Exception e) {
                Flog.e("live", uri + " " + e.getLocalizedMessage());
            }
        } else if (requestCode == PERMISSION_OVERLAY_CODE) {
            // After the overlay settings screen, Android M and later recheck through the delayed
            // overlay runnable, while older versions rerun requestLive at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkOverlayDelay();
            } else {
                requestLive();
            }
        } else if (requestCode == PERMISSION_CODE_SCREEN_RECORD) {
            // The screen-capture consent result arrives here. OK stores the consent intent and
            // starts recording; refusal reports "104", stops the live and closes the screen.
            btStart.setClickable(true);
            if (resultCode == Activity.RESULT_OK) {
                startLiveWithService(data);
            } else {
                GameLive.getInstance().getLiveListener().onLiveStartFail("104", " can not live ,you should grant record permission ");
                GameLive.getInstance().stopLive();
                finish();
            }
        }
    }

    private void checkOverlayDelay() {
        ThreadUtil.executeUIDelay(overlay, 500);
    }

    private void startLive() {
        // Lollipop and later need MediaProjection consent, and any exception while asking reports
        // "104" and closes the screen. Older versions skip the prompt and open RecordActivity
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                MediaProjectionManager manager = (MediaProjectionManager) GameLive.getInstance().getContext()
                        .getSystemService(MEDIA_PROJECTION_SERVICE);
                if (manager != null) {
                    startActivityForResult(manager.createScreenCaptureIntent(), PERMISSION_CODE_SCREEN_RECORD);
                }
            } catch (Exception e) {
                if (GameLive.getInstance().getLiveListener() != null) {
                    GameLive.getInstance().getLiveListener().onLiveStartFail("104", " can not live ,you should grant record permission ");
                }
                finish();
            }
        } else {
            btStart.setClickable(true);
            startLiveImpl();
        }
    }

    /**
     * Passes the cover path, HD flag and topic to RecordActivity under the keys file, is_hd and
     * topic, then closes this screen.
     */
    private void startLiveImpl() {
        Bundle bundle = new Bundle();
        bundle.putString("file", filePath);
        bundle.putBoolean("is_hd", isHD);
        bundle.putString("topic", topic);
        RecordActivity.start(LiveUIController.getController().getGameActivity(), bundle);
        finish();
    }

    private void startLiveWithService(Intent data) {
        // The consent intent is handed to GameLive before RecordActivity opens, so it is already
        // stored when recording starts.
        GameLive.getInstance().saveRecordIntent(data);
        startLiveImpl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with onPause this keeps mIsShowSetting true only while the screen is in the
        // foreground.
        mIsShowSetting = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsShowSetting = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of the result is checked. When it is location, the static switch
        // follows the grant, so a denial turns location off; since check puts location first
        // whenever it asks for it, the combined request is covered. Every result is also forwarded
        // to PermissionRemindManager.
        if ((requestCode == LocationUtil.LOCATION_REQUEST || requestCode == PERMISSION_CODE) && permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                hasLocation = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                refreshLocation();
            }
        }
        PermissionRemindManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
