/*
 * Base for bridge functions bound to one web view. Subclasses parse params, run UI work through
 * observeUiHandle, and finish with generateSuccessResult or generateErrorResult. Both paths build
 * a FunctionResultParams, serialize it with Gson, and run a JavaScript callback on the UI thread.
 * Each invocation is also logged with the start time given earlier through
 * setInvokeStartTimestamp.
 */
package com.kwai.yoda.function;

import com.kwai.middleware.azeroth.utils.CommonUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.logger.YodaLogger;
import com.kwai.yoda.tool.AutoCompleteObservable;
import com.kwai.yoda.tool.YodaThrowableKt;
import com.kwai.yoda.util.GsonUtil;
import com.kwai.yoda.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class YodaBridgeFunction implements IFunction {

  public final YodaBaseWebView mWebView;

  /**
   * Set before handler runs, and used only as the start time passed to reportBridgeInvokeEvent.
   */
  public long mInvokeStartTimestamp;

  public YodaBridgeFunction(YodaBaseWebView webView) {
    this.mWebView = webView;
  }

  @Override
  public void setInvokeStartTimestamp(long timestamp) {
    this.mInvokeStartTimestamp = timestamp;
  }

  public void callBackFunction(FunctionResultParams resultParams, String namespace,
                               String functionName, String detailMsg, String callBackName) {
    callBackFunction(callBackName, GsonUtil.toJson(resultParams));
    YodaLogger.reportBridgeInvokeEvent(mWebView, mInvokeStartTimestamp, namespace, functionName,
        GsonUtil.toJson(resultParams),
        1, detailMsg);
  }

  public void generateErrorResult(String namespace, String functionName, int errorCode,
                                  String msg, String callBackName) {
    FunctionResultParams resultParams = new FunctionResultParams();
    resultParams.mResult = errorCode;
    resultParams.mMessage = msg;
    // A null msg is logged as an empty detail string but serialized as given.
    callBackFunction(resultParams, namespace, functionName, TextUtils.emptyIfNull(msg), callBackName);
  }

  public void generateSuccessResult(String namespace, String functionName, String callBackName) {
    FunctionResultParams resultParams = new FunctionResultParams();
    resultParams.mResult = 1;
    callBackFunction(resultParams, namespace, functionName, null, callBackName);
  }

  public <T> Observable<T> observeUiHandle(T item, final Consumer<T> consumer) {
    ObservableOnSubscribe<T> observableOnSubscribe = new AutoCompleteObservable<T>(item) {
      @Override
      public void run(T t) throws Exception {
        consumer.accept(t);
      }
    };
    // Subscribing on the main thread makes the consumer run there, while observeOn moves onNext
    // and error delivery to an io thread.
    return Observable.create(observableOnSubscribe)
        .subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io());
  }

  public <T> Observable<T> observeUiHandle(String params, Class<T> type,
                                           Consumer<T> subscribe) {
    // Parsing happens at once, on the caller's thread, before any subscription. An exception from
    // Gson is therefore thrown from this call instead of reaching onError, and RxJava 2 rejects a
    // null parse result in just.
    return Observable.just(CommonUtils.GSON.fromJson(params, type))
        .doOnNext(subscribe)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io());
  }

  public <T> Disposable subscribeResult(String namespace, String functionName,
                                        String callBack, Observable<T> observable) {
    // With observeUiHandle these handlers run on io, which is why callBackFunction switches back
    // to the UI thread.
    return observable.subscribe(
        t -> generateSuccessResult(namespace, functionName, callBack),
        throwable -> generateErrorResult(namespace, functionName, YodaThrowableKt.getCode(throwable),
            throwable.getMessage(), callBack)
    );
  }

  private void callBackFunction(String callBackName, String resultParamsJson) {
    if (mWebView != null) {
      // The script calls __yodaBridgeCallback__ only if the page defined it, passing the callback
      // name as a quoted string and the result JSON as an object literal, e.g.
      // __yodaBridgeCallback__('cb1', {...}). With no web view, nothing is evaluated, though the
      // invocation is still logged.
      Utils.runOnUiThread(() ->
          mWebView.evaluateJavascript(StringUtil.format(
              "typeof __yodaBridgeCallback__ === 'function' && __yodaBridgeCallback__('%s', %s)",
              callBackName, resultParamsJson))
      );
    }
  }
}
