/*
 * A Gson model with a title, a message, a report type and a type code. Three predicates test the
 * type for exactly 1, 2 or 3. clearType sets the type to 0, so afterwards none of the predicates
 * hold. All fields are read-only from outside except through clearType. toString labels the output
 * "CertificationInfo".
 */
package com.kwai.sdk.subbus.certification.c;

import com.google.gson.annotations.SerializedName;

public class CertificationInfo2 {

    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("reportType")
    private int reportType;
    @SerializedName("type")
    private int type;

    public String getMessage() {
        return message;
    }

    public int getReportType() {
        return reportType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTypeTwo() {
        return type == 2;
    }

    public boolean isTypeThree() {
        return type == 3;
    }

    public boolean isTypeOne() {
        return type == 1;
    }

    public void clearType() {
        this.type = 0;
    }

    @Override
    public String toString() {
        return "CertificationInfo{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", reportType=" + reportType +
                ", type=" + type +
                '}';
    }
}
