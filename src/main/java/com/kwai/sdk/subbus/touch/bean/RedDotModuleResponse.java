/*
 * Gson response holding red-dot counts per module: each ModuleRedDot pairs a module type with a
 * count. getResult exposes the raw code rather than a success flag, so callers compare it
 * themselves. The list is null when "moduleRedDots" is absent.
 */
package com.kwai.sdk.subbus.touch.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 悬浮球接口返回值
 */

public class RedDotModuleResponse {

    @SerializedName("result")
    private int result;

    /**
     * Unlike PopResponse, the message key here is "error_msg".
     */
    @SerializedName("error_msg")
    private String message;

    @SerializedName("moduleRedDots")
    private List<ModuleRedDot> mRedDotToasts;

    public List<ModuleRedDot> getModuleRedDots(){
        return mRedDotToasts;
    }

    public int getResult(){
        return result;
    }

    @Override
    public String toString() {
        return "KwaiMoudleRedDotBean{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", mRedDotToasts=" + mRedDotToasts +
                '}';
    }

    public class ModuleRedDot {

        @SerializedName("moduleType")
        private String moduleType;

        /**
         * Stays 0 when the key "count" is absent.
         */
        @SerializedName("count")
        private int count;

        public int getCount() {
            return count;
        }

        public String getModuleType() {
            return moduleType;
        }

        @Override
        public String toString() {
            return "MoudleRedDot{" +
                    "moduleType='" + moduleType + '\'' +
                    ", count=" + count +
                    '}';
        }
    }
}
