/*
 * One log event for Kanas, built through TaskBuilder for LogType.TASK or ElementBuilder for
 * LogType.Element. Each builder sets fields on its own private LogData. build() returns a copy
 * made by the copy constructor, so later setter calls on the builder do not change events already
 * built, and one builder can produce several events. toJson gives a JSON text of the main fields
 * for local logging.
 */
package com.kwai.component.kanas;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条待上报的日志: the event type and the fields Kanas needs for it, made with the builders below.
 */
public class LogData {

    /**
     * Fixed at construction; the two builders choose TASK or Element.
     */
    private final LogType kanasType;
    private String action;
    /**
     * Starts empty, but a builder's params(null) leaves it null, which the copy constructor and
     * toJson both allow.
     */
    private Bundle params = new Bundle();
    private String details;
    private boolean realTime;
    private String sessionId;
    private int status;
    private int operationType;
    private int type;
    private String name;
    /**
     * name, actionType, createTime, mode and source have no builder setters, so built events keep
     * their defaults: null for the boxed ones, 0 for the ints.
     */
    private Integer actionType;
    private Long createTime;
    private int mode;
    private int source;

    public LogData(LogType kanasType) {
        this.kanasType = kanasType;
    }

    public LogData(LogData other) {
        this.kanasType = other.kanasType;
        this.action = other.action;
        // new Bundle(other) copies the mappings, so adding keys to one bundle does not change the
        // other, but mutable values inside are still shared.
        this.params = other.params == null ? null : new Bundle(other.params);
        this.details = other.details;
        this.realTime = other.realTime;
        this.sessionId = other.sessionId;
        this.status = other.status;
        this.operationType = other.operationType;
        this.type = other.type;
        this.name = other.name;
        this.actionType = other.actionType;
        this.createTime = other.createTime;
        this.mode = other.mode;
        this.source = other.source;
    }

    public static TaskBuilder createTaskBuilder() {
        return new TaskBuilder();
    }

    public static ElementBuilder createElementBuilder() {
        return new ElementBuilder();
    }

    public LogType getKanasType() {
        return kanasType;
    }

    public String getAction() {
        return action;
    }

    /**
     * The bundle itself, so fields added to it before sending go with the report.
     */
    public Bundle getParams() {
        return params;
    }

    public String getDetails() {
        return details;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }

    public int getOperationType() {
        return operationType;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Integer getActionType() {
        return actionType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public int getMode() {
        return mode;
    }

    public int getSource() {
        return source;
    }

    /**
     * Text form, for the local log file.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // String.valueOf writes "null" for a null type instead of throwing.
            json.put("kanasType", String.valueOf(kanasType));
            // JSONObject.put with a null value removes the key, so unset action, details or
            // sessionId are just left out of the text.
            json.put("action", action);
            json.put("details", details);
            json.put("realTime", realTime);
            json.put("sessionId", sessionId);
            json.put("status", status);
            json.put("operationType", operationType);
            json.put("type", type);
            if (params != null) {
                JSONObject paramsJson = new JSONObject();
                for (String key : params.keySet()) {
                    // Every value is written as its String.valueOf text, so numbers and booleans
                    // inside params appear as strings.
                    paramsJson.put(key, String.valueOf(params.get(key)));
                }
                json.put("params", paramsJson);
            }
        } catch (JSONException e) {
            // every value above is a plain one that JSONObject accepts
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }

    /**
     * 任务事件, e.g. a login or pay step.
     */
    public static class TaskBuilder {
        /**
         * The builder's working event; it is never returned itself, only copies of it.
         */
        private final LogData data = new LogData(LogType.TASK);

        public TaskBuilder action(String action) {
            data.action = action;
            return this;
        }

        public TaskBuilder params(Bundle params) {
            // The caller's bundle is held as is until build(), which copies it; changes made to it
            // before build() are included.
            data.params = params;
            return this;
        }

        public TaskBuilder detail(String detail) {
            data.details = detail;
            return this;
        }

        public TaskBuilder realTime(boolean realTime) {
            data.realTime = realTime;
            return this;
        }

        public TaskBuilder sessionId(String sessionId) {
            data.sessionId = sessionId;
            return this;
        }

        public TaskBuilder status(int status) {
            data.status = status;
            return this;
        }

        public TaskBuilder operationType(int operationType) {
            data.operationType = operationType;
            return this;
        }

        public TaskBuilder type(int type) {
            data.type = type;
            return this;
        }

        public LogData build() {
            // Copying here means values set on the builder after this call go only into later
            // builds.
            return new LogData(data);
        }
    }

    /**
     * 元素曝光事件
     */
    public static class ElementBuilder {
        /**
         * Element events have no setters for sessionId, status, operationType or type, so those
         * stay null or 0.
         */
        private final LogData data = new LogData(LogType.Element);

        public ElementBuilder action(String action) {
            data.action = action;
            return this;
        }

        public ElementBuilder params(Bundle params) {
            data.params = params;
            return this;
        }

        public ElementBuilder detail(String detail) {
            data.details = detail;
            return this;
        }

        public ElementBuilder realTime(boolean realTime) {
            data.realTime = realTime;
            return this;
        }

        public LogData build() {
            return new LogData(data);
        }
    }
}
