/*
 * Turns logging calls from web pages, sent as JSON strings, into the logger's typed events.
 * handleJSInterfaceParams reads an envelope {"type":..., "data":...} and passes the data's JSON
 * text to one of six handlers chosen by the type name. Each handler parses that text again, reads
 * fields by the key constants with "", false or 0 defaults, builds the event and hands it to
 * Azeroth's shared logger. Every handler gets its CommonParams from buildCommonParams, which marks
 * the container as H5. A failure is logged in debug mode and rethrown only when mThrowException is
 * true.
 */
package com.kwai.middleware.azeroth.logger;

import android.util.Log;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.JsonUtils;

public class JsBridgeLogger {

    public static final String TAG = "JsBridgeLogger";

    public static final String METHOD_TYPE = "type";
    /**
     * Key of the envelope member whose content is re-serialized and handed to the chosen handler.
     */
    public static final String METHOD_DATA = "data";

    public static final String EVENT_ID = "eventId";
    public static final String SERVICE_NAME = "serviceName";
    public static final String NEED_ENCRYPT = "needEncrypt";
    public static final String REALTIME = "realtime";
    public static final String H5_EXTRA_ATTR = "h5ExtraAttr";
    public static final String SUB_BIZ = "subBiz";
    public static final String TYPE = "type";
    public static final String PAYLOAD = "payload";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final String PAGE_TYPE = "pageType";
    public static final String ACTION = "action";
    public static final String PARAMS = "params";
    public static final String CONTENT_PACKAGE = "contentPackage";
    public static final String MESSAGE = "message";
    public static final String PAGE = "page";
    public static final String IDENTITY = "identity";
    public static final String ACTION_TYPE = "actionType";
    public static final String STATUS = "status";
    public static final String TIME_COST = "timeCost";
    public static final String OPERATION_TYPE = "operationType";
    public static final String OPERATION_DIRECTION = "operationDirection";
    public static final String SESSION_ID = "sessionId";
    /**
     * Decides whether an exception caught in any handler propagates to the caller after logging
     * (true) or is swallowed (false).
     */
    public boolean mThrowException;

    public JsBridgeLogger() {
        // Ties rethrowing to Azeroth's debug mode, so malformed input surfaces while debugging and
        // is dropped otherwise.
        this(Azeroth.get().isDebugMode());
    }

    public JsBridgeLogger(boolean throwException) {
        mThrowException = throwException;
    }

    /**
     * The container is set to "H5" before the null check, so even a null data object yields params
     * marked H5. Otherwise serviceName becomes sdkName, and subBiz, needEncrypt, realtime and
     * h5ExtraAttr are copied, with "" or false when a key is absent.
     */
    private CommonParams buildCommonParams(JsonObject data) {
        CommonParams.Builder builder = CommonParams.builder()
                .container("H5");
        if (data == null) {
            return builder.build();
        }
        return builder
                .
                        sdkName(
                JsonUtils.optString(data, SERVICE_NAME, ""))
                .
                        subBiz(
                JsonUtils.optString(data, SUB_BIZ, ""))
                .
                        needEncrypt(
                JsonUtils.optBoolean(data, NEED_ENCRYPT, false))
                .
                        realtime(
                JsonUtils.optBoolean(data, REALTIME, false))
                .
                        h5ExtraAttr(
                JsonUtils.optString(data, H5_EXTRA_ATTR, "")

                )
                .
                        build();
    }

    /**
     * Example: {"type":"addTaskEvent","data":{"action":"open"}} passes the text {"action":"open"}
     * to addTaskEvent. The data element is turned back into a string because every handler takes a
     * string and parses it itself.
     */
    public void handleJSInterfaceParams(final String jsonStr) {
        try {
            final JsonObject jsObject = JsonUtils.JSON_PARSER.parse(jsonStr).getAsJsonObject();
            final String type = JsonUtils.optString(jsObject, TYPE, "");
            final String dataStr = JsonUtils.optElement(jsObject, METHOD_DATA).toString();

            switch (type) {
            case "addCustomProtoEvent":
                addCustomProtoEvent(dataStr);
                break;
            case "addCustomStatEvent":
                addCustomStatEvent(dataStr);
                break;
            case "addExceptionEvent":
                addExceptionEvent(dataStr);
                break;
            case "addElementShowEvent":
                addElementShowEvent(dataStr);
                break;
            case "addTaskEvent":
                addTaskEvent(dataStr);
                break;
            case "setCurrentPage":
                setCurrentPage(dataStr);
                break;
            default:
                // An unknown type, or a missing one that optString turns into "", ends here. The
                // catch below treats it like a parse error, so it escapes only when
                // mThrowException is true.
                throw new IllegalArgumentException("type don't exist mapping");
            }

        } catch (Exception e) {
            // The log comes before the rethrow decision, so in debug mode the stack trace is
            // printed even when the exception then propagates.
            if (Azeroth.get().isDebugMode()) {
                Log.e(TAG, "", e);
            }
            if (mThrowException) {
                throw e;
            }
        }
    }

    /**
     * Maps page to name, timeCost to createDuration (0 when absent), and reads params and
     * contentPackage even when they are objects. actionType, status and pageType are passed as ""
     * when absent, which replaces the CLICK, SUCCESS and NATIVE defaults of Page.builder. An
     * absent identity stays "", so Page.build copies the name into it.
     */
    public void setCurrentPage(final String data) {
        try {
            final JsonObject jsObject = JsonUtils.JSON_PARSER.parse(data).getAsJsonObject();
            Azeroth.get()
                    .getLogger()
                    .setCurrentPage(Page.builder()
                            .eventId(JsonUtils.optString(jsObject, EVENT_ID, ""))
                            .name(JsonUtils.optString(jsObject, PAGE, ""))
                            .identity(JsonUtils.optString(jsObject, IDENTITY, ""))
                            .actionType(JsonUtils.optString(jsObject, ACTION_TYPE, ""))
                            .status(JsonUtils.optString(jsObject, STATUS, ""))
                            .pageType(JsonUtils.optString(jsObject, PAGE_TYPE, ""))
                            .createDuration(JsonUtils.optLong(jsObject, TIME_COST, 0L))
                            .params(JsonUtils.optStringEvenIfNotPrimitive(jsObject, PARAMS, ""))
                            .details(JsonUtils.optStringEvenIfNotPrimitive(jsObject, CONTENT_PACKAGE, ""))
                            .commonParams(buildCommonParams(jsObject))
                            .build());
        } catch (Exception e) {
            if (Azeroth.get().isDebugMode()) {
                Log.e(TAG, "", e);
            }
            if (mThrowException) {
                throw e;
            }
        }
    }

    /**
     * payload and type are read with plain optString, unlike value in addCustomStatEvent, which
     * uses the EvenIfNotPrimitive variant.
     */
    public void addCustomProtoEvent(final String data) {
        try {
            final JsonObject jsObject = JsonUtils.JSON_PARSER.parse(data).getAsJsonObject();
            Azeroth.get()
                    .getLogger()
                    .addCustomProtoEvent(CustomProtoEvent.builder()
                            .eventId(JsonUtils.optString(jsObject, EVENT_ID, ""))
                            .type(JsonUtils.optString(jsObject, TYPE, ""))
                            .payload(JsonUtils.optString(jsObject, PAYLOAD, ""))
                            .commonParams(buildCommonParams(jsObject))
                            .build());
        } catch (Exception e) {
            if (Azeroth.get().isDebugMode()) {
                Log.e(TAG, "", e);
            }
            if (mThrowException) {
                throw e;
            }
        }
    }

    /**
     * subBiz comes from the subBiz key through buildCommonParams rather than from a type argument.
     * value may be a nested JSON object, because it is read with optStringEvenIfNotPrimitive.
     */
    public void addCustomStatEvent(final String data) {
        try {
            final JsonObject jsObject = JsonUtils.JSON_PARSER.parse(data).getAsJsonObject();
            Azeroth.get()
                    .getLogger()
                    .
                            addCustomStatEvent(CustomStatEvent.builder()
                            .
                                    eventId(JsonUtils.optString(jsObject, EVENT_ID, ""))
                            .
                                    key(JsonUtils.optString(jsObject, KEY, ""))
                            .
                                    value(JsonUtils.optStringEvenIfNotPrimitive(jsObject, VALUE, ""))
                            .
                                    commonParams(buildCommonParams(jsObject))
                            .build());
        } catch (Exception e) {
            if (Azeroth.get().isDebugMode()) {
                Log.e(TAG, "", e);
            }
            if (mThrowException) {
                throw e;
            }
        }
    }

    /**
     * Uses the single-argument addElementShowEvent, so no PageTag goes with the event. params and
     * contentPackage are accepted as strings or as JSON objects.
     */
    public void addElementShowEvent(final String data) {
        try {
            final JsonObject jsObject = JsonUtils.JSON_PARSER.parse(data).getAsJsonObject();
            Azeroth.get()
                    .getLogger()
                    .
                            addElementShowEvent(ElementShowEvent.builder()
                            .
                                    eventId(JsonUtils.optString(jsObject, EVENT_ID, ""))
                            .
                                    action(JsonUtils.optString(jsObject, ACTION, ""))
                            .
                                    params(JsonUtils.optStringEvenIfNotPrimitive(jsObject, PARAMS, ""))
                            .
                                    details(
                                    JsonUtils.optStringEvenIfNotPrimitive(jsObject, CONTENT_PACKAGE, "")
                            )
                            .
                                    commonParams(buildCommonParams(jsObject))
                            .build());
        } catch (Exception e) {
            if (Azeroth.get().isDebugMode()) {
                Log.e(TAG, "", e);
            }
            if (mThrowException) {
                throw e;
            }
        }
    }

    /**
     * The page supplies the message text directly, instead of a Throwable's stack trace as in the
     * IKwaiLogger$$CC path.
     */
    public void addExceptionEvent(final String data) {
        try {
            final JsonObject jsObject = JsonUtils.JSON_PARSER.parse(data).getAsJsonObject();
            Azeroth.get()
                    .getLogger()
                    .
                            addExceptionEvent(ExceptionEvent.builder()
                            .
                                    eventId(JsonUtils.optString(jsObject, EVENT_ID, ""))
                            .
                                    message(JsonUtils.optString(jsObject, MESSAGE, ""))
                            .
                                    type(
                                    JsonUtils.optString(jsObject, TYPE, "")

                            )
                            .
                                    commonParams(buildCommonParams(jsObject))
                            .build());
        } catch (Exception e) {
            if (Azeroth.get().isDebugMode()) {
                Log.e(TAG, "", e);
            }
            if (mThrowException) {
                throw e;
            }
        }
    }

    /**
     * Starts from the no-argument TaskEvent.builder(). Its defaults for type, status,
     * operationType and operationDirection are replaced by "" whenever those keys are absent. An
     * absent action reaches TaskEvent.build's non-empty check as "", and an empty eventId triggers
     * its debug log.
     */
    public void addTaskEvent(final String data) {
        try {

            final JsonObject jsObject = JsonUtils.JSON_PARSER.parse(data).getAsJsonObject();

            Azeroth.get().getLogger()
                    .
                            addTaskEvent(TaskEvent.builder()
                            .eventId(JsonUtils.optString(jsObject, EVENT_ID, ""))
                            .action(JsonUtils.optString(jsObject, ACTION, ""))
                            .type(JsonUtils.optString(jsObject, TYPE, ""))
                            .status(JsonUtils.optString(jsObject, STATUS, ""))
                            .operationType(JsonUtils.optString(jsObject, OPERATION_TYPE, ""))
                            .operationDirection(JsonUtils.optString(jsObject, OPERATION_DIRECTION, ""))
                            .sessionId(JsonUtils.optString(jsObject, SESSION_ID, ""))
                            .params(JsonUtils.optStringEvenIfNotPrimitive(jsObject, PARAMS, ""))
                            .details(JsonUtils.optStringEvenIfNotPrimitive(jsObject, CONTENT_PACKAGE, ""))
                            .commonParams(buildCommonParams(jsObject))
                            .build());
        } catch (Exception e) {
            if (Azeroth.get().isDebugMode()) {
                Log.e(TAG, "", e);
            }
            if (mThrowException) {
                throw e;
            }
        }
    }
}
