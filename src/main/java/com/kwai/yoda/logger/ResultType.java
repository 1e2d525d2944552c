/*
 * Outcome codes; the page load report writes them by name through String.valueOf.
 */
package com.kwai.yoda.logger;

/**
 * 结果类型 of a page load or a hybrid package step.
 */
public enum ResultType {
  SUCCESS,
  NO_CHANGE,
  REMOVE,
  PARAMETER_ERROR,
  FETCH_URL_ERROR,
  UNZIP_ERROR,
  USER_CANCEL,
  OTHER
}
