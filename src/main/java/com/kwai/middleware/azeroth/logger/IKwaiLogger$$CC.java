/*
 * Static helpers that hold the default behaviour of IKwaiLogger's convenience overloads. Each
 * helper takes the logger as its first argument and forwards the call to a simpler overload on
 * that same logger. The custom-stat overloads serialize a JsonObject or Map to a JSON string, or
 * fill type with "", then reach the four-string form, which builds a CustomStatEvent. The
 * exception overloads turn a Throwable into a stack-trace string with type 2, then build an
 * ExceptionEvent. The deprecated overloads forward with a null page tag.
 */
package com.kwai.middleware.azeroth.logger;

import android.util.Log;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.utils.CommonUtils;

import java.util.Map;

/**
 * {@link IKwaiLogger} 默认方法实现。
 *
 */
public abstract class IKwaiLogger$$CC {

    public static void addCustomStatEvent(IKwaiLogger kwaiLogger, String sdkName, String type, String key, JsonObject value) {
        // A null JsonObject becomes "" rather than the text "null"; otherwise Gson's toString
        // yields the JSON text, e.g. {"a":1}.
        kwaiLogger.addCustomStatEvent(sdkName, type, key, (value == null ? "" : value.toString()));
    }

    @Deprecated
    public static void addElementShowEvent(IKwaiLogger kwaiLogger, final ElementShowEvent elementEvent) {
        kwaiLogger.addElementShowEvent(elementEvent, null);
    }

    public static void addExceptionEvent(IKwaiLogger kwaiLogger, final String sdkName, final String errorType,
            final String throwableInfo, final @ExceptionType int exceptionType) {
        // errorType is stored as the subBiz of CommonParams, and throwableInfo becomes the event
        // message.
        kwaiLogger.addExceptionEvent(ExceptionEvent.builder()
                .
                        commonParams(CommonParams.builder()
                                .sdkName(sdkName)
                                .subBiz(errorType)
                                .build())
                .message(throwableInfo)
                .type(exceptionType)
                .
                        build()
        );
    }

    @Deprecated
    public static void addTaskEvent(IKwaiLogger kwaiLogger, final TaskEvent taskEvent) {
        kwaiLogger.addTaskEvent(taskEvent, null);
    }

    public static void addCustomStatEvent(IKwaiLogger kwaiLogger, String sdkName, String type, String key, Map<String, String> value) {
        // A null map becomes ""; otherwise the shared Gson instance serializes it, so {k=v}
        // becomes {"k":"v"}.
        kwaiLogger.addCustomStatEvent(sdkName, type, key, (value == null ? "" : CommonUtils.GSON.toJson(value)));
    }

    public static void addCustomStatEvent(IKwaiLogger kwaiLogger, String sdkName, String key, String value) {
        kwaiLogger.addCustomStatEvent(sdkName, "", key, value);
    }

    public static void addCustomStatEvent(IKwaiLogger kwaiLogger, String sdkName, String type, String key, String value) {
        kwaiLogger.addCustomStatEvent(CustomStatEvent.builder()
                .
                        commonParams(CommonParams.builder()
                                .sdkName(sdkName)
                                .subBiz(type)
                                .build())
                .key(key)
                .
                        value(value)
                .build());
    }

    public static void addExceptionEvent(IKwaiLogger kwaiLogger, final String sdkName, final String errorType,
            final Throwable throwable) {
        // The literal 2 equals ExceptionType.EXCEPTION, so a Throwable passed here is reported as
        // a caught exception, not a crash.
        kwaiLogger.addExceptionEvent(sdkName, errorType,
                Log.getStackTraceString(throwable), 2
        );
    }

    public static void addExceptionEvent(IKwaiLogger kwaiLogger, final String sdkName, final Throwable throwable) {
        kwaiLogger.addExceptionEvent(sdkName, "", throwable);
    }
}
