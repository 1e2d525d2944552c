/*
 * Adapts Azeroth's logger interface to Kanas: each event arriving in Azeroth's model is rebuilt
 * with Kanas builders and handed to Kanas.get(). Every add method that takes a built event and has
 * a body first runs SampleUtils.sample on the event's sample ratio. An event that is not picked is
 * dropped with only a debug log. The shorter overloads just wrap their arguments into full events
 * and delegate, so sampling applies to them too. Enum values arriving as names are mapped to
 * protobuf int constants by reflection, each with its own default. Page tags and url packages are
 * converted between the two models.
 */
package com.kwai.component.kanas;

import android.util.Log;

import com.google.gson.JsonObject;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.CommonParams;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.PageTag;
import com.kwai.kanas.interfaces.Task;
import com.kwai.middleware.azeroth.logger.CustomProtoEvent;
import com.kwai.middleware.azeroth.logger.CustomStatEvent;
import com.kwai.middleware.azeroth.logger.ElementPackage;
import com.kwai.middleware.azeroth.logger.ElementShowEvent;
import com.kwai.middleware.azeroth.logger.ExceptionEvent;
import com.kwai.middleware.azeroth.logger.IKwaiLogger;
import com.kwai.middleware.azeroth.logger.Page;
import com.kwai.middleware.azeroth.logger.TaskEvent;
import com.kwai.middleware.azeroth.logger.UrlPackage;
import com.kwai.middleware.azeroth.utils.CommonUtils;
import com.kwai.middleware.azeroth.utils.JavaCalls;
import com.kwai.middleware.azeroth.utils.SampleUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;

import java.util.Map;

public class KanasKwaiLogger implements IKwaiLogger {

    public static final String TAG = "KanasKwaiLogger";

    @Override
    public void setCurrentPage(Page page) {
        // Page events are not sampled. Status, action type and page type arrive as names and are
        // converted, each falling back to the default given when no constant matches.
        Kanas.get().setCurrentPage(com.kwai.kanas.interfaces.Page.builder()
                .identity(page.identity())
                .name(page.name())
                .eventId(page.eventId())
                .params(page.params())
                .details(page.details())
                .createDuration(page.createDuration())
                .status(convertToPbEnum(ClientEvent.ShowEvent.Status.class, page.status(), 1))
                .actionType(convertToPbEnum(ClientEvent.ShowEvent.ActionType.class, page.actionType(), 1))
                .pageType(convertToPbEnum(ClientEvent.UrlPackage.PageType.class, page.pageType(), 1))
                .commonParams(buildCommonParams(page.commonParams()))
                .build());
    }

    @Override
    public void addCustomStatEvent(CustomStatEvent event) {
        // A true result from sample keeps the event; a false one logs at debug level and reports
        // nothing.
        if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
            Log.d(TAG, "Drop a CustomStatEvent log, key: " + event.key() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas.get().addCustomStatEvent(com.kwai.kanas.interfaces.CustomStatEvent.builder()
                .eventId(event.eventId())
                .key(event.key())
                .value(event.value())
                .commonParams(buildCommonParams(event.commonParams()))
                .build());
    }

    @Override
    public void addExceptionEvent(ExceptionEvent event) {
        if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
            Log.d(TAG, "Drop a ExceptionEvent log, message: " + event.message() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas.get().addExceptionEvent(com.kwai.kanas.interfaces.ExceptionEvent.builder()
                .eventId(event.eventId())
                .message(event.message())
                .type(convertToPbEnum(ClientStat.ExceptionEvent.Type.class, event.type(), 2))
                .commonParams(buildCommonParams(event.commonParams()))
                .build());
    }

    @Override
    public void addElementShowEvent(ElementShowEvent event) {
    }

    @Override
    public void addExceptionEvent(String sdkName, String subBiz, Throwable throwable) {
        // The throwable is flattened to its stack trace text with Log.getStackTraceString. That
        // text goes through the message-based overload, which builds a full event, so the sampling
        // check still applies.
        addExceptionEvent(sdkName, subBiz, Log.getStackTraceString(throwable), 2);
    }

    @Override
    public void addCustomProtoEvent(CustomProtoEvent event) {
        if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
            Log.d(TAG, "Drop a CustomProtoEvent log, type: " + event.type() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas.get().addCustomProtoEvent(com.kwai.kanas.interfaces.CustomProtoEvent.builder()
                .eventId(event.eventId())
                .type(event.type())
                .payload(event.payload())
                .commonParams(buildCommonParams(event.commonParams()))
                .build());
    }

    @Override
    public void addTaskEvent(TaskEvent task) {
    }

    @Override
    public void addTaskEvent(TaskEvent event, com.kwai.middleware.azeroth.logger.PageTag pageTag) {
        if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
            Log.d(TAG, "Drop a TaskEvent log, action: " + event.action() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        // Fields are copied one to one except the four enum fields, each converted from its name
        // with its own default. The page tag is converted separately and may reach Kanas as null.
        Kanas.get().addTaskEvent(Task.builder()
                .action(event.action())
                .eventId(event.eventId())
                .params(event.params())
                .details(event.details())
                .type(convertToPbEnum(ClientEvent.TaskEvent.Type.class, event.type(), 1))
                .status(convertToPbEnum(ClientEvent.TaskEvent.Status.class, event.status(), 0))
                .operationType(convertToPbEnum(ClientEvent.TaskEvent.OperationType.class, event.operationType(), 1))
                .operationDirection(convertToPbEnum(ClientEvent.TaskEvent.OperationDirection.class, event.operationDirection(), 0))
                .sessionId(event.sessionId())
                .commonParams(buildCommonParams(event.commonParams()))
                .build(), convertToKanasPageTag(pageTag));
    }

    @Override
    public void addCustomStatEvent(String sdkName, String subBiz, String key, JsonObject json) {
        // A null JsonObject is sent as an empty string; otherwise its JSON text is the value.
        addCustomStatEvent(sdkName, subBiz, key, json == null ? "" : json.toString());
    }

    @Override
    public void addCustomStatEvent(String sdkName, String subBiz, String key, String value) {
        // Only sdk name and sub business are set in the common params; every other field,
        // including the sample ratio, is left to the builder.
        addCustomStatEvent(CustomStatEvent.builder()
                .commonParams(com.kwai.middleware.azeroth.logger.CommonParams.builder()
                        .sdkName(sdkName)
                        .subBiz(subBiz)
                        .build())
                .key(key)
                .value(value)
                .build());
    }

    @Override
    public void addCustomStatEvent(String sdkName, String subBiz, String key, Map<String, String> map) {
        // A null map becomes an empty string; otherwise Gson serialises it to a JSON object
        // string.
        addCustomStatEvent(sdkName, subBiz, key, map == null ? "" : CommonUtils.GSON.toJson(map));
    }

    @Override
    public void addElementShowEvent(ElementShowEvent event, com.kwai.middleware.azeroth.logger.PageTag pageTag) {
        if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
            Log.d(TAG, "Drop a ElementShowEvent log, action: " + event.action() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas.get().addElementShowEvent(Element.builder()
                .action(event.action())
                .eventId(event.eventId())
                .params(event.params())
                .details(event.details())
                .commonParams(buildCommonParams(event.commonParams()))
                .build(), convertToKanasPageTag(pageTag));
    }

    @Override
    public void addExceptionEvent(String sdkName, String subBiz, String message, int type) {
        addExceptionEvent(ExceptionEvent.builder()
                .commonParams(com.kwai.middleware.azeroth.logger.CommonParams.builder().sdkName(sdkName).subBiz(subBiz).build())
                .message(message)
                .type(type)
                .build());
    }

    @Override
    public void addCustomStatEvent(String sdkName, String key, String value) {
        // The short overloads pass an empty sub business.
        addCustomStatEvent(sdkName, "", key, value);
    }

    @Override
    public void addExceptionEvent(String sdkName, Throwable throwable) {
        addExceptionEvent(sdkName, "", throwable);
    }

    @Override
    public ElementPackage buildElementPackage(String action, String params) {
        return ElementPackage.builder()
                .action(action)
                .params(TextUtils.emptyIfNull(params))
                .build();
    }

    @Override
    public ElementPackage buildReferElementPackage(com.kwai.middleware.azeroth.logger.PageTag pageTag) {
        // Kanas builds the referring element from the converted tag. A null result is passed on as
        // null, and a non-null params field is never returned as null.
        ClientEvent.ElementPackage pkg = Kanas.get().buildReferElementPackage(convertToKanasPageTag(pageTag));
        if (pkg == null) {
            return null;
        }
        return ElementPackage.builder()
                .action(pkg.action)
                .params(TextUtils.emptyIfNull(pkg.params))
                .build();
    }

    @Override
    public UrlPackage buildReferUrlPackage(com.kwai.middleware.azeroth.logger.PageTag pageTag) {
        return convertUrlPackage(Kanas.get().buildReferUrlPackage(convertToKanasPageTag(pageTag)));
    }

    @Override
    public UrlPackage buildUrlPackage(com.kwai.middleware.azeroth.logger.PageTag pageTag) {
        return convertUrlPackage(Kanas.get().buildUrlPackage(convertToKanasPageTag(pageTag)));
    }

    /**
     * Copies each field, including sampleRatio, so the ratio already used for the drop decision
     * above is also carried to Kanas.
     */
    private CommonParams buildCommonParams(com.kwai.middleware.azeroth.logger.CommonParams params) {
        return CommonParams.builder()
                .sdkName(params.sdkName())
                .subBiz(params.subBiz())
                .needEncrypt(params.needEncrypt())
                .realtime(params.realtime())
                .sampleRatio(params.sampleRatio())
                .h5ExtraAttr(params.h5ExtraAttr())
                .container(params.container())
                .build();
    }

    private PageTag convertToKanasPageTag(com.kwai.middleware.azeroth.logger.PageTag tag) {
        // Returns null both for a null tag and for a tag without an activity, because a tag is
        // built here only from its activity.
        if (tag != null) {
            PageTag.Builder builder = PageTag.builder()
                    .pageName(tag.pageName())
                    .pageIdentity(tag.pageIdentity());
            if (tag.activity() != null) {
                return builder.build(tag.activity());
            }
        }
        return null;
    }

    // Reads the protobuf constant with the given name, falling back to def when it is missing
    private int convertToPbEnum(Class<?> clazz, String name, int def) {
        try {
            // The cast unboxes the static field's value as an int. Any exception is caught and
            // yields def, whether the field is missing or the cast fails. For example, a name that
            // no field of clazz has returns def.
            return (int) JavaCalls.getStaticFieldOrThrow(clazz, name);
        } catch (Exception e) {
            return def;
        }
    }

    private UrlPackage convertUrlPackage(ClientEvent.UrlPackage pack) {
        if (pack == null) {
            return null;
        }
        // Turns the Kanas url package back into Azeroth's model: the int page type becomes its
        // name, and a null params becomes an empty string.
        return UrlPackage.builder()
                .identity(pack.identity)
                .page(pack.page)
                .pageType(convertPageType(pack.pageType))
                .params(TextUtils.emptyIfNull(pack.params))
                .build();
    }

    private String convertPageType(int ordinal) {
        // Reverses convertToPbEnum for page types. The three known constants map to their names,
        // and any other int maps to UNKNOWN_PAGE_TYPE.
        switch (ordinal) {
            case ClientEvent.UrlPackage.PageType.H5:
                return "H5";
            case ClientEvent.UrlPackage.PageType.NATIVE:
                return "NATIVE";
            case ClientEvent.UrlPackage.PageType.MINA:
                return "MINA";
            default:
                return "UNKNOWN_PAGE_TYPE";
        }
    }
}
