/*
 * A static registry that maps route path strings to a KwaiRouterObj, which holds an authority and
 * the target to open. The static block registers every built-in view and activity route when the
 * class loads. KwaiRouter.navigate reads entries through getRouterObj, and the authority picks
 * whether KwaiRouterLibrarian builds a FrameView or an Intent. Callers can add or replace routes
 * at runtime with registerRouter and take them out with unregisterRouter.
 */
package com.kwai.sdk.combus.view.router;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.subbus.account.accountbind.view.KwaiBindView;
import com.kwai.sdk.subbus.account.login.view.KwaiH5LoginView;
import com.kwai.sdk.subbus.account.login.view.MultiUserSelectView;
import com.kwai.sdk.subbus.account.login.view.PhoneSmsInputView;
import com.kwai.sdk.subbus.certification.ui.UserCertificationView;
import com.kwai.sdk.subbus.coupon.view.CouponTipListView;
import com.kwai.sdk.subbus.coupon.view.CouponTipView;
import com.kwai.sdk.subbus.pay.ui.CouponDeskView;
import com.kwai.sdk.subbus.pay.ui.CouponListView;
import com.kwai.sdk.subbus.pay.ui.CouponTimeLeftView;
import com.kwai.sdk.subbus.touch.view.ImageMessageTouchView;
import com.kwai.sdk.subbus.touch.view.ImageTouchView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public final class KwaiRouterCatalog {


    private KwaiRouterCatalog() {
    }

    /**
     * Shared by every caller. Filled first by the static block, then changed only through
     * registerRouter and unregisterRouter.
     */
    private final static Map<String, KwaiRouterObj> sRouterMap = new HashMap<>();
    /**
     * 定义路由对象
     * authority 指定需要暴露到外部的类型
     * target 用来兑现路由目标的绑定
     */
    public static class KwaiRouterObj {


        /**
         * 对外暴露为service 外部只能明文依赖接口，target必须为接口定义类型
         * 对外暴露为activity 解析object类型来实例化
         * 对外暴露为view 解析object类型来实例化
         */
        //路由类型
        public String authority;
        //实现对象
        public Object target;

        /**
         * The shown registrations pass a Class as target. For activity routes, KwaiRouterLibrarian
         * also accepts a fully qualified class-name String.
         */
        public KwaiRouterObj(String authority, Object target) {
            this.authority = authority;
            this.target = target;
        }
    }

    /**
     * 允许外部路由的类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Authority {
        /**
         * Only ACTIVITY and VIEW are handled by KwaiRouter.navigate. These are compile-time
         * constants, so strings set from them are interned, which the reference comparisons in
         * KwaiRouterLibrarian rely on.
         */
        String ACTIVITY = "activity";
        String VIEW = "view";
        String SERVICE = "service";
    }

    /**
     * 每个路由的命名
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ROUTE_PATH {
        /**
         * These values are the keys of sRouterMap. A path constant that has no registerRouter call
         * makes getRouterObj return null, and navigate then logs "Not find route".
         */
        String VIEW_BIND = "view_bind";
        String VIEW_H5_LOGIN = "view_h5_login";
        String VIEW_GAME_CASHIER = "view_game_cashier";
        String ACTIVITY_WEB = "activity_web";
        String VIEW_COUPON_DESK = "view_coupon_desk";
        String VIEW_COUPON_LIST = "view_coupon_list";
        String VIEW_COUPON_TIME_LEFT = "view_coupon_tiem_left";
        String VIEW_CERTIFICATION = "view_certification";
        String VIEW_COUPON_TIP_LIST = "view_coupon_tip_list";
        String VIEW_COUPON_TIP = "view_coupon_tip";
        String VIEW_PHONE_SMS_INPUT = "view_phone_sms_input";
        String VIEW_IMAGE_MESSAGE_TOUCH = "view_image_message_touch";
        String VIEW_IMAGE_TOUCH = "view_image_touch";


        String VIEW_UPGRADE_APK = "view_upgrade_apk";
        String VIEW_MULTI_USER_SELECT = "view_multi_user_select";
    }

    // 注册路由表
    static {
        // Each view target needs a public constructor taking (Activity, Bundle) or (Activity,
        // Intent) for KwaiRouterLibrarian.getView to build it.
        registerRouter(ROUTE_PATH.VIEW_BIND, new KwaiRouterObj(Authority.VIEW, KwaiBindView.class));
        registerRouter(ROUTE_PATH.VIEW_H5_LOGIN, new KwaiRouterObj(Authority.VIEW, KwaiH5LoginView.class));
        registerRouter(ROUTE_PATH.ACTIVITY_WEB, new KwaiRouterObj(Authority.ACTIVITY, KwaiWebViewActivity.class));
        registerRouter(ROUTE_PATH.VIEW_COUPON_DESK, new KwaiRouterObj(Authority.VIEW, CouponDeskView.class));
        registerRouter(ROUTE_PATH.VIEW_COUPON_LIST, new KwaiRouterObj(Authority.VIEW, CouponListView.class));
        registerRouter(ROUTE_PATH.VIEW_COUPON_TIME_LEFT, new KwaiRouterObj(Authority.VIEW, CouponTimeLeftView.class));
        registerRouter(ROUTE_PATH.VIEW_CERTIFICATION, new KwaiRouterObj(Authority.VIEW, UserCertificationView.class));
        registerRouter(ROUTE_PATH.VIEW_COUPON_TIP_LIST, new KwaiRouterObj(Authority.VIEW, CouponTipListView.class));
        registerRouter(ROUTE_PATH.VIEW_COUPON_TIP, new KwaiRouterObj(Authority.VIEW, CouponTipView.class));
        registerRouter(ROUTE_PATH.VIEW_PHONE_SMS_INPUT, new KwaiRouterObj(Authority.VIEW, PhoneSmsInputView.class));
        registerRouter(ROUTE_PATH.VIEW_MULTI_USER_SELECT, new KwaiRouterObj(Authority.VIEW, MultiUserSelectView.class));
        registerRouter(ROUTE_PATH.VIEW_IMAGE_MESSAGE_TOUCH, new KwaiRouterObj(Authority.VIEW, ImageMessageTouchView.class));
        registerRouter(ROUTE_PATH.VIEW_IMAGE_TOUCH, new KwaiRouterObj(Authority.VIEW, ImageTouchView.class));
    }

    /**
     * 根据路由路径，获取定义的路由信息
     */
    public static KwaiRouterObj getRouterObj(String path) {
        // Returns null for any path that is not registered, including null.
        return sRouterMap.get(path);
    }

    /**
     * Registering an existing path replaces its earlier entry.
     */
    public static void registerRouter(String path, KwaiRouterObj kwaiRouterObj) {
        sRouterMap.put(path, kwaiRouterObj);
    }

    /**
     * Once removed, get and request still work on the path, but navigate logs the route as
     * missing.
     */
    public static void unregisterRouter(String path) {
        sRouterMap.remove(path);
    }

}
