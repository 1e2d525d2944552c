/*
 * Wraps a fixed value as an RxJava source: each subscription runs the subclass hook on it, emits
 * the value once, then completes.
 */
package com.kwai.yoda.tool;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public abstract class AutoCompleteObservable<T> implements ObservableOnSubscribe<T> {
  public final T mSource;

  public AutoCompleteObservable(T source) {
    this.mSource = source;
  }

  @Override
  public void subscribe(ObservableEmitter<T> e) throws Exception {
    // If run throws, both the emission and the completion are skipped.
    run(mSource);
    e.onNext(mSource);
    e.onComplete();
  }

  /**
   * 接受mSource, 同步执行自定义逻辑
   *
   * @param source this value is mSource.
   */
  public abstract void run(T source) throws Exception;
}
