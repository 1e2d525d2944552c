/*
 * Gson model for a page payload shaped {"data": {"result": int, "type": string, "token": string}}.
 * The nested class holds the three fields.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsFaceValidateParams implements Serializable{
    private static final long serialVersionUID = 4716894304041561475L;

    /**
     * Stays null when the JSON has no data object.
     */
    @SerializedName("data")
    public InputData mInputData;

    public static final class InputData implements Serializable{
        private static final long serialVersionUID = -4466756045625149649L;

        @SerializedName("result")
        public int mResult;

        @SerializedName("type")
        public String mType;

        @SerializedName("token")
        public String mToken;
    }
}
