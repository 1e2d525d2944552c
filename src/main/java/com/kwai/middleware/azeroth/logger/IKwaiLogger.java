package com.kwai.middleware.azeroth.logger;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Logging entry point. The defaults in IKwaiLogger$$CC turn each convenience overload into a call
 * to one of the event-object methods, so an implementation must handle those.
 */
public interface IKwaiLogger {

  /**
   * Set current page.
   *
   * @param page Current page.
   */
  void setCurrentPage(final Page page);

  /**
   * Create url package using page tag.
   *
   * @param pageTag page tag.
   * @return url package.
   */
  UrlPackage buildUrlPackage(final PageTag pageTag);

  /**
   * Create refer url package using page tag.
   *
   * @param pageTag page tag.
   * @return refer url package.
   */
  UrlPackage buildReferUrlPackage(final PageTag pageTag);

  /**
   * Create element package.
   *
   * @param elementIdentity element identity.
   * @param elementName     element name (optional).
   * @return element package.
   */
  ElementPackage buildElementPackage(final String elementIdentity, final String elementName);

  /**
   * Create refer element package using page tag.
   *
   * @param referPageTag element refer page tag.
   * @return element package.
   */
  ElementPackage buildReferElementPackage(final PageTag referPageTag);

  /**
   * Add element event.
   *
   * @param elementEvent event.
   */
  @Deprecated
  void addElementShowEvent(final ElementShowEvent elementEvent);

  /**
   * Add element event.
   *
   * @param elementEvent event.
   * @param pageTag      reported page tag which contains name and identity.
   */
  void addElementShowEvent(final ElementShowEvent elementEvent, final PageTag pageTag);

  /**
   * Deprecated. The shared default passes a null PageTag to the two-argument overload.
   */
  @Deprecated
  void addTaskEvent(final TaskEvent taskEvent);

  /**
   * Add task event.
   *
   * @param taskEvent event.
   * @param pageTag   reported page tag which contains name and identity.
   */
  void addTaskEvent(final TaskEvent taskEvent, final PageTag pageTag);

  /**
   * Every exception overload ends up here. Both the string form and the Throwable form build the
   * event first.
   */
  void addExceptionEvent(final ExceptionEvent exceptionEvent);

  /**
   * Every string-keyed stat overload ends up here. sdkName and type are wrapped into CommonParams,
   * with type becoming subBiz.
   */
  void addCustomStatEvent(final CustomStatEvent customStatEvent);

  /**
   * There is no convenience overload for this. Callers such as JsBridgeLogger build the event
   * themselves.
   */
  void addCustomProtoEvent(final CustomProtoEvent customProtoEvent);

  /**
   * type is stored as CommonParams subBiz, and value is passed through unchanged.
   */
  void addCustomStatEvent(final String sdkName, final String type, final String key,
      final String value);

  /**
   * 添加自定义事件，通过 value 为 json 的 key-value 存储。
   *
   * @param sdkName 模块名称
   * @param type    type
   * @param key     key
   * @param value   json
   */
  void addCustomStatEvent(final String sdkName, final String type, final String key,
      final JsonObject value);

  /**
   * 添加自定义事件，通过 value 为 json 的 key-value 存储。
   *
   * @param sdkName 模块名称
   * @param type    type
   * @param key     key
   * @param value   json
   */
  void addCustomStatEvent(final String sdkName, final String type, final String key,
      final Map<String, String> value);

  /**
   * With no type given, an empty subBiz is sent.
   */
  void addCustomStatEvent(final String sdkName, final String key, final String value);

  /**
   * 添加异常事件。
   *
   * @param sdkName       模块名称
   * @param errorType     错误类型
   * @param throwableInfo 异常堆栈，Log.getStackTraceString
   * @param exceptionType 异常类型，{@link ExceptionType}
   */
  void addExceptionEvent(final String sdkName, final String errorType,
      final String throwableInfo, final @ExceptionType int exceptionType);

  /**
   * 添加异常事件。
   *
   * @param sdkName   模块名称
   * @param errorType 错误类型
   * @param throwable 异常
   */
  void addExceptionEvent(final String sdkName, final String errorType,
      final Throwable throwable);

  /**
   * With no errorType given, an empty subBiz is sent. The exception type is always EXCEPTION.
   */
  void addExceptionEvent(final String sdkName, final Throwable throwable);
}
