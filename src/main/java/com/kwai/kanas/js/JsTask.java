/*
 * Task event fields passed from JavaScript. The ints default to 0 when absent, and elementParams
 * and content stay raw Gson trees.
 */
package com.kwai.kanas.js;

import com.google.gson.JsonElement;

public final class JsTask extends JsParams {

    public String sessionId;
    public int operationType;
    public int operationDirection;
    /**
     * 动作分类
     */
    public String action;
    /**
     * 扩展字段
     */
    public JsonElement elementParams;
    /**
     * Task category, kept separate from the action string above.
     */
    public int taskType;
    public JsonElement content;
    public int status;

}
