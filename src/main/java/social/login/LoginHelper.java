/*
 * Collects static helpers the social feed shares: Retrofit configs built in getService, login
 * gates that defer to AccountUtil, checks on list origin codes and account ids, a process-wide
 * list of picked messages with its id record, role data updates, and the avatar upload chain. The
 * picked-message state lives in two static collections that every caller shares, and clearPending
 * and takePending empty both together. uploadAvatar chains a token request, a file upload and an
 * avatar update, each started by the previous step's success. It reports through EventBus instead
 * of returning a result.
 */
package social.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.chat.util.AccountUtil;
import app.chat.util.AppConfig;
import app.chat.util.GameRoleHelper;
import app.config.ApiHosts;
import app.event.EventBus;
import app.logging.AppLog;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.storage.KvStore;
import app.upload.FileUploader;
import app.upload.UploadCallback;
import app.util2.DeviceUtil2;
import app.util2.GsonUtil2;
import app.util2.Md5Util;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.ActivityBean;
import jalrotro.component.common.event.AvatarUpdateEvent;
import jalrotro.component.common.event.RoleInfoUpdateEvent;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The social feed's helpers around the logged-in role: service configs, login checks before an
 * action, the messages picked to send into a chat (at most MAX_SELECT), list origins, and the
 * role's avatar and info updates.
 */
public class LoginHelper {
    /**
     * Checked by canSelectMore; addSelected itself does not enforce this cap.
     */
    public static final int MAX_SELECT = 9;

    /**
     * Messages picked in a list, waiting to be sent into a chat; kept in pick order.
     */
    public static final List<MessageBean> selectedList = new ArrayList<>();
    /**
     * Ids of the messages picked in the wardrobe list, in pick order.
     */
    public static final LinkedHashSet<String> selectionRecord = new LinkedHashSet<>();

    // ---- service configs: json true answers objects from JSON (and String as text), false
    // answers plain text only

    public static RetrofitConfig getService(boolean json) {
        if (json) {
            return AppConfig.build();
        }
        // The false branch builds a new config on every call.
        return new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getBaseUrl())
                .setConverterFactory(ScalarsConverterFactory.create()).build();
    }

    /**
     * This and the aliases below return getService's result unchanged, so a change there reaches
     * every one of them.
     */
    public static RetrofitConfig getClient(boolean json) {
        return getService(json);
    }

    public static RetrofitConfig getClientBase(boolean json) {
        return getService(json);
    }

    public static RetrofitConfig getAuthClient(boolean json) {
        return getService(json);
    }

    public static RetrofitConfig getBaseUrl(boolean json) {
        return getService(json);
    }

    public static RetrofitConfig getAuthBaseUrl(boolean json) {
        return getService(json);
    }

    public static RetrofitConfig getApiConfig(boolean json) {
        return getService(json);
    }

    public static RetrofitConfig createApiConfig(boolean json) {
        return getService(json);
    }

    public static RetrofitConfig getGameApiUrl(boolean json) {
        return getService(json);
    }

    public static RetrofitConfig getXiaomeiApiUrl(boolean json) {
        return getService(json);
    }

    /**
     * Overloads checkLogin(Context, int) but only picks a service config and checks nothing.
     */
    public static RetrofitConfig checkLogin(boolean json) {
        return getService(json);
    }

    // ---- login checks: true means the action must stop (login or role choice was opened)

    public static boolean needLogin(Context context, int from) {
        // context and from are not read. The answer depends only on AccountUtil, and its result is
        // negated so that true means stop.
        return !AccountUtil.checkLoginAndNavigate(true);
    }

    public static boolean checkLogin(Context context, int from) {
        return needLogin(context, from);
    }

    /**
     * Runs the same login check as needLogin; no phone binding is read here.
     */
    public static boolean checkBindPhone(Context context, int from) {
        return needLogin(context, from);
    }

    // ---- list origins (MessageListWidget.getFrom)

    public static boolean isFromFriendCircle(int from) {
        // Origin codes are matched as bare numbers. For example, isFromZone(35) and
        // isFromTopicDetail(36) are true, while isFromFriendCircle(35) is false.
        return from == 16;
    }

    public static boolean isFromZone(int from) {
        return from == 0 || from == 35;
    }

    public static boolean isFromTopicDetail(int from) {
        return from == 33 || from == 36;
    }

    public static boolean isOfficialAccount(String tpuid) {
        // Null or empty ids return false before the comparison.
        return !TextUtils.isEmpty(tpuid) && tpuid.equals(ApiHosts.getOfficialTpuid());
    }

    /**
     * Authors whose pinned posts show the pinned mark: official and service accounts.
     */
    public static boolean isTopRole(String tpuid) {
        return isOfficialAccount(tpuid) || ApiHosts.isServiceAccount(tpuid);
    }

    // ---- picked messages

    public static boolean canSelectMore() {
        // With 8 messages picked this is true; with 9 it is false.
        return selectedList.size() < MAX_SELECT;
    }

    public static int getMaxSelectCount() {
        return MAX_SELECT;
    }

    public static List<MessageBean> getSelectedList() {
        // Returns the shared list itself, so changes the caller makes change the picked set.
        return selectedList;
    }

    public static void addSelected(MessageBean message) {
        // Duplicates by msgId are skipped, so picking a message twice keeps one entry in its first
        // position.
        if (indexOf(message) < 0) {
            selectedList.add(message);
        }
    }

    public static void addSelection(MessageBean message) {
        addSelected(message);
    }

    public static void removeSelected(MessageBean message) {
        int index = indexOf(message);
        if (index >= 0) {
            // Removes by index, not by object, so a different MessageBean instance with the same
            // msgId still removes the entry.
            selectedList.remove(index);
        }
    }

    public static void removeSelection(MessageBean message) {
        removeSelected(message);
    }

    public static void addSelectionRecord(MessageBean message) {
        // Separate from selectedList: adding here neither picks the message nor counts toward
        // MAX_SELECT.
        selectionRecord.add(message.msgId);
    }

    public static void removeSelectionRecord(MessageBean message) {
        selectionRecord.remove(message.msgId);
    }

    public static int indexOf(MessageBean message) {
        for (int i = 0; i < selectedList.size(); i++) {
            // TextUtils.equals treats two null ids as equal, so every message without a msgId
            // matches the first such entry.
            if (TextUtils.equals(selectedList.get(i).msgId, message.msgId)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean hasPending() {
        return !selectedList.isEmpty();
    }

    public static boolean hasPendingMessages() {
        return hasPending();
    }

    public static List<MessageBean> getPendingMessages() {
        // A copy, so later picks or clears do not change what the caller holds.
        return new ArrayList<>(selectedList);
    }

    public static List<MessageBean> takePending() {
        // The copy is taken before clearing, so the returned list keeps the messages.
        List<MessageBean> pending = getPendingMessages();
        clearPending();
        return pending;
    }

    public static void clearPending() {
        selectedList.clear();
        // The id record is cleared along with the list so the two stay in step.
        selectionRecord.clear();
    }

    public static void clearPendingMessages() {
        clearPending();
    }

    // ---- role data

    /**
     * Applies a grade or dream id change to the current role when it is the one changed.
     */
    public static void saveRoleInfo(RoleInfoUpdateEvent event) {
        GameRoleBean role = GameRoleHelper.getGameRole();
        // Events for a different server or role id, or arriving with no current role, change
        // nothing and save nothing.
        if (role == null || !TextUtils.equals(role.server, event.server) || !TextUtils.equals(role.roleId, event.roleId)) {
            return;
        }
        if (event.type == RoleInfoUpdateEvent.TYPE_GRADE_MODIFY) {
            role.grade = event.content;
        } else if (event.type == RoleInfoUpdateEvent.TYPE_DREAM_ID_MODIFY) {
            role.dreamId = event.content;
        }
        // Reached for any event type of the current role, so an event of another type saves the
        // role unchanged.
        GameRoleHelper.saveRoleCache(role);
    }

    /**
     * Topic activities from the init box's "activity_list" (a JSON array); empty without one.
     */
    public static List<ActivityBean> getActivityList() {
        List<ActivityBean> list = GsonUtil2.fromJsonType(KvStore.getString("activity_list", ""),
                new TypeToken<List<ActivityBean>>() {
                });
        // A null parse result becomes a new empty list, so callers never receive null.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The MD5 of the file at this path, as the upload asks for it.
     */
    public static String formatHash(String path) {
        return Md5Util.md5OfFile(new File(path));
    }

    /**
     * Uploads the image as the current role's zone avatar: an upload token, the file upload, then
     * the avatar update. The outcome is posted as an AvatarUpdateEvent.
     */
    public static void uploadAvatar(Context context, String path) {
        // The token and device id are read on the calling thread before the work is posted.
        String token = GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken();
        String udid = DeviceUtil2.getUdid(context);
        // The chain starts from the main thread's queue, so it runs after the caller returns even
        // when called from the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            FileUploader uploader = new FileUploader("xyq", ApiHosts.isTestEnv);
            HelperApi api = RetrofitManager.create2(getService(true), HelperApi.class);
            // The request runs on an io thread, and its answer is handled on the main thread.
            api.getImageUploadToken(token, udid, uploader.uploadUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // A failed answer or an empty upload token ends the chain with a false
                        // event carrying the server's message.
                        if (!result.isSuccess() || TextUtils.isEmpty(result.item)) {
                            EventBus.post(new AvatarUpdateEvent(false, result.message));
                            return;
                        }
                        try {
                            // result.item is the upload token from the previous step.
                            uploader.upload(context, result.item, new File(path), new UploadCallback() {
                                @Override
                                public void onProgress(long currentSize, long totalSize) {
                                }

                                @Override
                                public void onFailure(int responseCode, String message) {
                                    EventBus.post(new AvatarUpdateEvent(false, message));
                                }

                                @Override
                                public void onSuccess(int responseCode, String downloadUrl) {
                                    // Only this update's answer can post a true event; every
                                    // earlier failure posts false.
                                    api.updateZoneUserAvatar(token, udid, downloadUrl)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(update -> EventBus.post(new AvatarUpdateEvent(update.isSuccess(), update.message)),
                                                    e -> EventBus.post(new AvatarUpdateEvent(false, e.getMessage())));
                                }
                            });
                        } catch (java.io.FileNotFoundException e) {
                            // A missing file at path is reported like any other failure.
                            EventBus.post(new AvatarUpdateEvent(false, e.getMessage()));
                        }
                    }, e -> {
                        // Errors from the token request are logged before being reported.
                        AppLog.logErrorTrace("LoginHelper", e);
                        EventBus.post(new AvatarUpdateEvent(false, e.getMessage()));
                    });
        });
    }
}
