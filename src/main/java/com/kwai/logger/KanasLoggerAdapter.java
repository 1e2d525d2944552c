/*
 * Adapts Azeroth's IKwaiLogger onto Kanas. Most event kinds pass through SampleUtils.sample with
 * the event's sample ratio; a rejected event is dropped with a debug log, and an accepted one is
 * rebuilt as the matching Kanas type and sent to Kanas.get(). Convenience overloads build an event
 * object and call the overload that takes it. Named type, status and similar values become Kanas
 * int codes by reading the static int field with that name from a protobuf nested class, with a
 * default for each. Private helpers convert PageTag, CommonParams and UrlPackage between the two
 * libraries.
 */
package com.kwai.logger;

import android.util.Log;

import com.google.gson.JsonObject;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.Task;
import com.kwai.middleware.azeroth.logger.CommonParams;
import com.kwai.middleware.azeroth.logger.CustomProtoEvent;
import com.kwai.middleware.azeroth.logger.CustomStatEvent;
import com.kwai.middleware.azeroth.logger.ElementPackage;
import com.kwai.middleware.azeroth.logger.ElementShowEvent;
import com.kwai.middleware.azeroth.logger.ExceptionEvent;
import com.kwai.middleware.azeroth.logger.IKwaiLogger;
import com.kwai.middleware.azeroth.logger.Page;
import com.kwai.middleware.azeroth.logger.PageTag;
import com.kwai.middleware.azeroth.logger.TaskEvent;
import com.kwai.middleware.azeroth.logger.UrlPackage;
import com.kwai.middleware.azeroth.utils.CommonUtils;
import com.kwai.middleware.azeroth.utils.JavaCalls;
import com.kwai.middleware.azeroth.utils.SampleUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;

import java.util.Map;

class KanasLoggerAdapter implements IKwaiLogger {
  /**
   * Reads a static field by name through reflection and unboxes it to int. Any exception,
   * including an unknown name or a ClassCastException from a non-Integer value, returns
   * defaultValue. Example: a type name with no matching field in the Type class gives the default
   * passed in.
   */
  @SuppressWarnings("unchecked")
  private int getStaticIntField(Class<?> classDefs, String fieldName, int defaultValue) {
    try {
      return (int) JavaCalls.getStaticFieldOrThrow(classDefs, fieldName);
    } catch (Exception e) {
      // can't find such type int static field
    }
    return defaultValue;
  }

  @Override
  public void addCustomProtoEvent(CustomProtoEvent event) {
    // Sampling reads the event's commonParams before anything else, and the event is rebuilt only
    // when the sample passes.
    if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
      Log.d("KanasKwaiLogger", "Drop a CustomProtoEvent log, type: " + event.type() + ", sampleRatio: " + event.commonParams().sampleRatio());
      return;
    }
    Kanas.get().addCustomProtoEvent(
        com.kwai.kanas.interfaces.CustomProtoEvent
            .builder()
            .eventId(event.eventId())
            .type(event.type())
            .payload(event.payload())
            .commonParams(convertCommonParams(event.commonParams()))
            .build());
  }

  @Override
  public void addCustomStatEvent(String sdkTag, String category, String key, JsonObject value) {
    // A null JsonObject is sent as an empty string; otherwise its JSON text is sent.
    addCustomStatEvent(sdkTag, category, key, value == null ? "" : value.toString());
  }

  @Override
  public void addCustomStatEvent(String sdkTag, String category, String key, Map<String, String> value) {
    // A null map is sent as ""; otherwise Gson writes the map as a JSON object string.
    addCustomStatEvent(sdkTag, category, key, value == null ? "" : CommonUtils.GSON.toJson(value));
  }

  @Override
  public void addCustomStatEvent(String sdkTag, String key, String value) {
    // Uses an empty category, which becomes an empty sub business.
    addCustomStatEvent(sdkTag, "", key, value);
  }

  @Override
  public void addCustomStatEvent(String sdkTag, String category, String key, String value) {
    // sdkTag becomes sdkName and category becomes subBiz; the built event is then sampled in the
    // CustomStatEvent overload.
    addCustomStatEvent(CustomStatEvent.builder()
        .commonParams(CommonParams.builder().sdkName(sdkTag).subBiz(category).build())
        .key(key)
        .value(value)
        .build());
  }

  @Override
  public void addCustomStatEvent(CustomStatEvent event) {
    if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
      Log.d("KanasKwaiLogger", "Drop a CustomStatEvent log, key: " + event.key() + ", sampleRatio: " + event.commonParams().sampleRatio());
      return;
    }
    Kanas.get().addCustomStatEvent(
        com.kwai.kanas.interfaces.CustomStatEvent
            .builder()
            .eventId(event.eventId())
            .key(event.key())
            .value(event.value())
            .commonParams(convertCommonParams(event.commonParams()))
            .build());
  }

  @Override
  public void addElementShowEvent(ElementShowEvent event) {

  }

  @Override
  public void addElementShowEvent(ElementShowEvent event, PageTag referPage) {
    if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
      Log.d("KanasKwaiLogger", "Drop a ElementShowEvent log, action: " + event.action() + ", sampleRatio: " + event.commonParams().sampleRatio());
      return;
    }
    // Kanas receives null for the refer page when convertPageTag cannot build one.
    Kanas.get().addElementShowEvent(
        Element.builder()
            .action(event.action())
            .eventId(event.eventId())
            .params(event.params())
            .details(event.details())
            .commonParams(convertCommonParams(event.commonParams()))
            .build(),
        convertPageTag(referPage));
  }

  @Override
  public void addExceptionEvent(String sdkTag, String category, String message, int type) {
    // Goes through the ExceptionEvent overload, where the type is mapped to a Kanas code.
    addExceptionEvent(ExceptionEvent.builder()
        .commonParams(CommonParams.builder().sdkName(sdkTag).subBiz(category).build())
        .message(message)
        .type(type)
        .build());
  }

  @Override
  public void addExceptionEvent(String sdkTag, String category, Throwable throwable) {
    // The stack trace text becomes the message, and type 2 is passed.
    addExceptionEvent(sdkTag, category, Log.getStackTraceString(throwable), 2);
  }

  @Override
  public void addExceptionEvent(String sdkTag, Throwable throwable) {
    // Uses an empty category for the sub business.
    addExceptionEvent(sdkTag, "", throwable);
  }

  @Override
  public void addExceptionEvent(ExceptionEvent event) {
    if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
      Log.d("KanasKwaiLogger", "Drop a ExceptionEvent log, message: " + event.message() + ", sampleRatio: " + event.commonParams().sampleRatio());
      return;
    }
    // event.type() names a field of ClientStat.ExceptionEvent.Type; a name that doesn't match
    // sends 2.
    Kanas.get().addExceptionEvent(
        com.kwai.kanas.interfaces.ExceptionEvent
            .builder()
            .eventId(event.eventId())
            .message(event.message())
            .type(getStaticIntField(ClientStat.ExceptionEvent.Type.class, event.type(), 2))
            .commonParams(convertCommonParams(event.commonParams()))
            .build());
  }

  @Override
  public void addTaskEvent(TaskEvent event) {

  }

  @Override
  public void addTaskEvent(TaskEvent event, PageTag referPage) {
    if (!SampleUtils.sample(event.commonParams().sampleRatio())) {
      Log.d("KanasKwaiLogger", "Drop a TaskEvent log, action: " + event.action() + ", sampleRatio: " + event.commonParams().sampleRatio());
      return;
    }
    // Each named value is looked up in its protobuf class, with these defaults when not found:
    // type 1, status 0, operation type 1, operation direction 0.
    Kanas.get().addTaskEvent(
        Task.builder()
            .action(event.action())
            .eventId(event.eventId())
            .params(event.params())
            .details(event.details())
            .type(getStaticIntField(ClientEvent.TaskEvent.Type.class, event.type(), 1))
            .status(getStaticIntField(ClientEvent.TaskEvent.Status.class, event.status(), 0))
            .operationType(getStaticIntField(ClientEvent.TaskEvent.OperationType.class, event.operationType(), 1))
            .operationDirection(
                getStaticIntField(ClientEvent.TaskEvent.OperationDirection.class, event.operationDirection(), 0))
            .sessionId(event.sessionId())
            .commonParams(convertCommonParams(event.commonParams()))
            .build(),
        convertPageTag(referPage));
  }

  @Override
  public com.kwai.middleware.azeroth.logger.ElementPackage buildElementPackage(String action, String params) {
    // emptyIfNull turns null params into empty text.
    return com.kwai.middleware.azeroth.logger.ElementPackage.builder()
        .action(action)
        .params(TextUtils.emptyIfNull(params))
        .build();
  }

  @Override
  public com.kwai.middleware.azeroth.logger.ElementPackage buildReferElementPackage(PageTag referPage) {
    // A null result from Kanas is passed back as null; otherwise its action and params are copied,
    // with null params turned into empty text.
    ClientEvent.ElementPackage elementPackage = Kanas.get().buildReferElementPackage(convertPageTag(referPage));
    if (elementPackage == null) {
      return null;
    }
    return com.kwai.middleware.azeroth.logger.ElementPackage.builder()
        .action(elementPackage.action)
        .params(TextUtils.emptyIfNull(elementPackage.params))
        .build();
  }

  @Override
  public com.kwai.middleware.azeroth.logger.UrlPackage buildReferUrlPackage(PageTag referPage) {
    // convertUrlPackage returns null when Kanas returns null.
    return convertUrlPackage(Kanas.get().buildReferUrlPackage(convertPageTag(referPage)));
  }

  @Override
  public com.kwai.middleware.azeroth.logger.UrlPackage buildUrlPackage(PageTag referPage) {
    // Same conversion as the refer variant, but built from the current page instead.
    return convertUrlPackage(Kanas.get().buildUrlPackage(convertPageTag(referPage)));
  }

  @Override
  public void setCurrentPage(Page page) {
    // Pages skip sampling and go straight to Kanas. Status, action type and page type default to 1
    // when their names are not found.
    Kanas.get().setCurrentPage(
        com.kwai.kanas.interfaces.Page
            .builder()
            .identity(page.identity())
            .name(page.name())
            .eventId(page.eventId())
            .params(page.params())
            .details(page.details())
            .createDuration(page.createDuration())
            .status(getStaticIntField(ClientEvent.ShowEvent.Status.class, page.status(), 1))
            .actionType(getStaticIntField(ClientEvent.ShowEvent.ActionType.class, page.actionType(), 1))
            .pageType(getStaticIntField(ClientEvent.UrlPackage.PageType.class, page.pageType(), 1))
            .commonParams(convertCommonParams(page.commonParams()))
            .build());
  }

  /**
   * Returns null when referPage is null or has no activity, because the Kanas PageTag is built
   * from an activity; otherwise the name and identity are copied.
   */
  private com.kwai.kanas.interfaces.PageTag convertPageTag(PageTag referPage) {
    if (referPage != null) {
      com.kwai.kanas.interfaces.PageTag.Builder builder = com.kwai.kanas.interfaces.PageTag
          .builder()
          .pageName(referPage.pageName())
          .pageIdentity(referPage.pageIdentity());
      if (referPage.activity() != null) {
        return builder.build(referPage.activity());
      }
    }
    return null;
  }

  /**
   * Copies each field one to one. A null argument throws NullPointerException on the first getter.
   */
  private com.kwai.kanas.interfaces.CommonParams convertCommonParams(CommonParams commonParams) {
    return com.kwai.kanas.interfaces.CommonParams
        .builder()
        .sdkName(commonParams.sdkName())
        .subBiz(commonParams.subBiz())
        .needEncrypt(commonParams.needEncrypt())
        .realtime(commonParams.realtime())
        .sampleRatio(commonParams.sampleRatio())
        .h5ExtraAttr(commonParams.h5ExtraAttr())
        .container(commonParams.container())
        .build();
  }

  /**
   * Null in gives null out. The numeric page type becomes a name, and null params become empty
   * text.
   */
  private UrlPackage convertUrlPackage(ClientEvent.UrlPackage urlPackage) {
    if (urlPackage == null) {
      return null;
    }
    return UrlPackage.builder()
        .identity(urlPackage.identity)
        .page(urlPackage.page)
        .pageType(pageTypeName(urlPackage.pageType))
        .params(TextUtils.emptyIfNull(urlPackage.params))
        .build();
  }

  /**
   * Maps Kanas page type numbers to names. Any other value, such as 0, gives "UNKNOWN_PAGE_TYPE".
   */
  private String pageTypeName(int pageType) {
    switch (pageType) {
      case ClientEvent.UrlPackage.PageType.NATIVE: {
        return "NATIVE";
      }
      case ClientEvent.UrlPackage.PageType.H5: {
        return "H5";
      }
      case ClientEvent.UrlPackage.PageType.MINA: {
        return "MINA";
      }
      default:
        break;
    }
    return "UNKNOWN_PAGE_TYPE";
  }
}
