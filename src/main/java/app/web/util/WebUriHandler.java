/*
 * Routes in-app deep links from web content to native screens and events. handleUrl accepts the
 * negs and neteasexyqzs schemes and hands the URI to dispatchByHost, which picks a handler by
 * host. Each handler switches on the path and then opens ARouter routes, posts EventBus events or
 * changes orientation. handleContactInfoUri is a separate entry point for one fixed applinks URL
 * prefix. Each host handler returns false for a path it does not know.
 */
package app.web.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.chat.util.AccountUtil;
import app.event.EventBus;
import app.logging.AppLog;
import app.storage.KvStore;
import app.util2.NumberUtil;
import app.util2.StringUtils;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.RoleInfoEvent;
import jalrotro.component.common.event.SigninEvent;
import jalrotro.component.common.web.activity.WebActivity;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebUriHandler {

    private static final String TAG = "WebUriHelper";

    /**
     * @param context  上下文对象
     * @param url      需要处理的url
     * @param isRemind 是否显示退出提醒
     * @return 是否处理了该url
     */
    public static boolean handleContactInfoUri(Context context, String url, boolean isRemind) {
        final String handlerUri = "neteasegameforums://applinks/updateContactInfo";
        // Matching is by prefix on the raw string, so query parameters after the fixed prefix are
        // allowed.
        if((url == null) || (!url.startsWith(handlerUri))) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // A missing or non-numeric id or infoid falls back to -1.
        final int id = NumberUtil.parseInt(uri.getQueryParameter("id"), -1);
        final String act = uri.getQueryParameter("act");
        final  int infoId = NumberUtil.parseInt(uri.getQueryParameter("infoid"),-1);

        AppLog.logDebugScoped(TAG, "id:" + id + "act:" + act +"infoId:" + infoId);
        // A positive infoid takes precedence over id and act. It needs a logged-in user, and it
        // opens WebActivity on the user_information base URL with infoid appended, so infoid=42
        // appends 42. When the user is not logged in, the login screen opens and the link still
        // counts as handled.
        if(infoId > 0) {
            if (!AccountUtil.isLoggedInLegacy(true)) {
                ARouter.getInstance().build("/mine/LoginUser").navigation();
                return true;
            }
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", KvStore.getString("user_information","") + infoId);
            intent.putExtra("add_sid_data", true);
            context.startActivity(intent);
            return true;
        }
        boolean showExitRemind = isRemind;
        // Otherwise the contact info screen opens with id (possibly -1), act and the caller's exit
        // reminder flag.
        ARouter.getInstance().build("/mine/UserContactInfo").withInt("id", id).withString("act",act).withBoolean("showExitRemind",showExitRemind).navigation();
        return true;
    }

    public static boolean handleUrl(Activity activity,String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        AppLog.logDebugScoped(TAG,"url:" + url);
        try {
            Uri uri = Uri.parse(url);
            // A URI without a scheme makes getScheme return null, and the resulting exception is
            // caught, so the URL is reported as unhandled. Either accepted scheme returns true
            // whatever dispatchByHost decides.
            if(uri.getScheme().equals("negs")||uri.getScheme().equals("neteasexyqzs")){
                dispatchByHost(activity, uri);
                return true;
            }
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        }
        return false;
    }


    public static boolean handleCommonUri(Activity activity,Uri uri) {
        if (!uri.getHost().equals("common")) {
            return false;
        }

        switch (uri.getPath()) {

            // 处理方向
            case "/orientation":
            {
                String direct = uri.getQueryParameter("direct");
                AppLog.logDebugFormatted(TAG, uri.getPath(), "direct:" + direct);
                if ("horizontal".equals(direct)) {
                    // Orientation is requested only when it differs from the current one, so
                    // direct=horizontal in portrait asks for sensor landscape. Any other direct
                    // value changes nothing but still returns true.
                    if (BaseLifeActivity.isPortrait(activity)) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                } else if ("vertical".equals(direct)) {
                    if (!BaseLifeActivity.isPortrait(activity)) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                }
                return true;
            }

            // 登录
            case "/openLogin":
            {
                AppLog.logDebugScoped(TAG, uri.getPath());
                ARouter.getInstance().build("/mine/LoginUser").navigation();
                return true;
            }

        }
        return false;
    }

    public static boolean handleRoleUri(Activity activity, Uri uri) {
        if(!uri.getHost().equals("role")) {
            return false;
        }
        switch (uri.getPath()) {
            // 装备详情
            case "/equipment":
                String url = uri.getQuery().replaceFirst("url=", "");
                AppLog.logDebugFormatted(TAG, uri.getPath(), "url:" + url);
                EventBus.post(new RoleInfoEvent(url));
                return true;
        }
        return false;
    }

    public static boolean handleCheckinUri(Activity activity, Uri uri) {
        // There is no host check here, and dispatchByHost routes only the applinks host to this
        // method.
        switch (uri.getPath()) {
            // 签到
            case "/checkin": {
                String checkinStatus = uri.getQueryParameter("checkinStatus");
                String _switch = uri.getQueryParameter("switch");
                EventBus.post(new SigninEvent(checkinStatus, _switch));
                AppLog.logDebugScoped(TAG, "checkinStatus == " + checkinStatus);
                AppLog.logDebugScoped(TAG, "switchParam == " + _switch);
                return true;
            }
        }
        return false;
    }


    public static boolean handleAppUri(Activity activity,Uri uri) {
        // Unlike the other host handlers, this one returns false for a null activity or uri.
        if (activity == null || uri == null)
            return false;
        switch (uri.getPath()) {
            case "/topicDetail": {
                String category = uri.getQueryParameter("category");
                AppLog.logDebugScoped(TAG, "uri = " + uri.toString());
                ARouter.getInstance().build("/social/dynamicmh/TopicDetail")
                    .withString("intentTopicCategory", category).navigation();
                return true;
            }
            case "/dynamicDetail": {  //动态详情
                final String msgId = uri.getQueryParameter("msg_id");
                ARouter.getInstance().build("/social/dynamicmh/DynamicDetail")
                    .withString("intentMessageId", msgId)
                    .withInt("intentFrom",5).navigation();
                return true;
            }
        }
        return false;
    }

    public static boolean handleActivitiesUri(Activity activity,Uri uri) {
        if (!uri.getHost().equals("activities")) {
            return false;
        }
        switch (uri.getPath()) {
            case "/memberDetail": {
                String server = uri.getQueryParameter("server");
                String gameId = uri.getQueryParameter("gameid");
                String roleId = uri.getQueryParameter("roleid");
                GameRoleBean bean = new GameRoleBean();
                bean.server = server;
                // A missing or non-numeric gameid falls back to 0. Server and roleid are passed
                // through even when null.
                bean.gameId = StringUtils.parseIntOrDefault(gameId,0);
                bean.roleId = roleId;
                ARouter.getInstance().build("/social/dynamicmh/Zone").withSerializable("intentTargetBean", bean)
                    .withInt("intentFrom",13).navigation();
                return true;
            }
        }
        return false;
    }

    public static boolean dispatchByHost(Activity activity, Uri uri) {
        String host = uri.getHost();
        AppLog.logDebugScoped(TAG,"handleByHost : " + host);
        // The host is matched exactly and case-sensitively. An unknown host returns false, as does
        // a handler that does not recognise the path.
        switch (host) {

            // 处理URL间跳转
            case "common":
                return handleCommonUri(activity,uri);

            case "role":
                return handleRoleUri(activity,uri);

            case "app":
                return handleAppUri(activity,uri);

            case "applinks":
                return handleCheckinUri(activity,uri);

            case "activities":
                return handleActivitiesUri(activity,uri);

        }
        return false;
    }

}
