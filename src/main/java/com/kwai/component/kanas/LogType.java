/*
 * Lists the kinds of Kanas event a log entry can be recorded as.
 */
package com.kwai.component.kanas;

/**
 * Kanas 事件类型: which Kanas event a LogData becomes.
 */
public enum LogType {
    Element, TASK, PAGE, LAUNCH, CUSTOM
}
