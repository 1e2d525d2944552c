/*
 * Collects the string keys, JavaScript snippets, format patterns and numeric codes shared by the
 * WebView controller, the resource cache and the JavaScript bridge, grouped into nested interfaces
 * by purpose. Every field is implicitly a public static final constant.
 */
package com.kwai.yoda.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constant {

    String URI_SCHEME_OPTIONS = "__launch_options__";
    String URI_SCHEME_URL = "url";
    String URI_SCHEME_BIZ_ID = "bizId";

    /**
     * SOURCE retention drops the annotation from class files, but its fields are compile-time
     * constants inlined where they are used, so they still work as plain strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface NameSpace {
        String EVENT = "event";
        String WEB_VIEW = "webview";
        String UI = "ui";
        String TOOL = "tool";
        String SYSTEM = "system";
    }

    String KEY_MODEL = "model";
    String KEY_HYBRID_DIR_SIZE = "hybrid_dir_size";
    String KEY_HYBRID_RECORD = "hybrid_record";

    /**
     * ResourceCache reads this file from <filesDir>/<hyId>/, the same directory the controller
     * downloads hybrid packages into.
     */
    String CACHE_FILE_NAME_JSON = "_manifest_.json";
    String CONFIG_FILE_NAME = "config.json";

    /**
     * The first %s is placed inside quotes as the callback id and the second is inserted raw, so
     * it must already be a JavaScript value such as a JSON object. The typeof guard makes the call
     * a no-op when the page has not defined the callback.
     */
    String BRIDGE_JAVASCRIPT_CALLBACK_FORMAT = "typeof __yodaBridgeCallback__ === 'function' && __yodaBridgeCallback__('%s', %s)";
    String BLANK_PAGE = "about:blank";
    /**
     * Request code the controller matches in interceptActivityResult to recognise a file-chooser
     * result.
     */
    int FILE_CHOOSER_RESULT_CODE = 200;
    String EMPTY_JSON_OBJ = "{}";
    String REQUEST_BODY_MEDIA_TYPE = "application/x-www-form-urlencoded";

    /**
     * Uses single quotes, so the output is a JavaScript object literal rather than strict JSON. %d
     * takes a code such as ResultCode.SUCCESS, giving {'result':1,'message':'...'}.
     */
    String CALLBACK_STRING_JSON_FORMAT = "{'result':%d,'message':'%s'}";
    /**
     * The controller fills this with an AppEvent value, for example {'type': 'pageResume'}.
     */
    String EVENT_TYPE_PARAMS = "{'type': '%s'}";

    String DEFAULT_COLOR_BLACK = "#000000";
    String DEFAULT_COLOR_WHITE = "#ffffff";

    int DEFAULT_PULLDOWN_THRESHOLD = 65;
    /**
     * In milliseconds.
     */
    long DEFAULT_REFRESH_TIMEOUT = 5000; //5s
    String BRIDGE_JAVASCRIPT_INTERFACE_NAME = "__yodaBridge__";

    interface Param {
        String ID = "id";
        String NAME = "name";
        String COMMAND = "command";
        String CALLBACK_ID = "callbackId";
        String PARAMS = "params";
        String LISTENER = "listener";
        String RESULT = "result";
        String DATA = "data";
        String COST = "cost";
        String IDENTIFIER = "identifier";
        String MESSAGE = "message";
        String BIZ_ID = "bizId";
        String URL = "url";
        String LAUNCHED = "launched";
        String INSTALLED = "installed";
        String LAUNCH_OPTIONS = "launchOptions";
        String LONGITUDE = "lon";
        String LATITUDE = "lat";
        String ACCURACY = "accuracy";
        String BEHAVIOR = "behavior";
        String RECEIVED_ERROR = "onReceivedError";
        String TITLE = "title";
        String SPEED = "speed";
        String NAME_SPACE = "namespace";
        String NET = "net";
        String SCHEME = "scheme";
        String MODEL = "model";
        String BRAND = "brand";
        String IMEI = "imei";
        String DID = "did";
        /**
         * Same value as DID, so both names refer to one key.
         */
        String DEVICE_ID = "did";
        String TYPE = "type";
        String TEXT = "text";
        String LOCAL_INJECTED = "localInjected";
        String PROGRESS = "progress";
        String SYSTEM_NAME = "systemName";
        String SYSTEM_VERSION = "systemVersion";
        String SECURITY_POLICY_CHECK_RESULT = "securityPolicyCheckResult";
        String ROLE = "role";
        String RECORDS = "records";
        String VIEW_TYPE = "viewType";
    }

    interface Option {
        String HY_ID = "hyId";
        String ENABLE_ERROR_PAGE = "enableErrorPage";
        String ENABLE_LOADING = "enableLoading";
        String ENABLE_PROGRESS = "enableProgress";
        String STATUS_BAR_COLOR_TYPE = "statusBarColorType";
        String WEB_VIEW_BACKGROUND_COLOR = "webviewBgColor";
        String BOUNCE_STYLE = "bounceStyle";
        String TITLE = "title";
        String TOP_BAR_POSITION = "topBarPosition";
        String SLIDE_BACK = "onSlideBack";
        String PROGRESS_BAR_COLOR = "progressBarColor";
        String TITLE_COLOR = "titleColor";
        String TOP_BAR_BACKGROUND_COLOR = "topBarBgColor";
        String TOP_BAR_BORDER_COLOR = "topBarBorderColor";
    }

    /**
     * initWebView appends TITLE_HT with the title bar height to the WebView user agent.
     */
    interface UserAgent {
        String YODA = "Yoda";
        String STATUS_HT = "StatusHT";
        String TITLE_HT = "TitleHT";
        String NET_TYPE = "NetType";
    }


    interface EventKey {
        String WEB_VIEW_LOAD_EVENT = "yoda_webview_load_event";
        String JS_BRIDGE_EMIT_EVENT = "yoda_js_bridge_emit_event";
        String JS_BRIDGE_INVOKE_EVENT = "yoda_js_bridge_invoke_event";
        String HYBRID_LOAD_EVENT = "yoda_hybrid_load_event";
    }

    interface TimeDataType {
        String CREATED = "created";
        String START_LOAD = "start_load";
        String BRIDGE_READY = "bridge_ready";
        String DID_START_LOAD = "did_start_load";
        String DID_END_LOAD = "did_end_load";
    }

    interface DeviceInfoKey {
        String SYS = "sys";
        String MOD = "mod";
        String DEVICE_NAME = "deviceName";
    }

    interface AppInfoKey {
        String DID = "did";
        String VER = "ver";
        String APPVER = "appver";
        String KPF = "kpf";
        String KPN = "kpn";
        String C = "c";
        String USER_ID = "userId";
        String COUNTRY_CODE = "countryCode";
        String LANGUAGE = "language";
        String C_USER_ID = "cUserId";
    }

    /**
     * onResume and onPause choose the page variant or the app variant depending on the app's
     * foreground state.
     */
    interface AppEvent {
        String APP_RESUME = "appResume";
        String APP_PAUSE = "appPause";
        String PAGE_RESUME = "pageResume";
        String PAGE_PAUSE = "pagePause";
    }

    // system event dispatched in widget
    String PAGE_PULL_DOWN = "page-pull-down";
    String TOP_BAR_BUTTON_CLICK = "top-bar-button-click";
    /**
     * interceptBackPress dispatches this event with the current back behaviour before acting on
     * it.
     */
    String PHYSICAL_BACK_BUTTON = "physical-back-button";

    String CREATE_INVOKE = "beforeViewConstructorBeCalled";
}
