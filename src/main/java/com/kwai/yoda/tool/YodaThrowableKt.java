/*
 * Maps any throwable to a bridge result code. A plain exception, and null too because instanceof
 * is false for it, gets the fixed fallback.
 */
package com.kwai.yoda.tool;

import com.kwai.yoda.bridge.YodaException;

/**
 * The result code a failed bridge call reports: a YodaException's own, else 125002.
 */
public final class YodaThrowableKt {

  private YodaThrowableKt() {
  }

  public static int getCode(Throwable throwable) {
    return throwable instanceof YodaException ? ((YodaException) throwable).getResult() : 125002;
  }
}
