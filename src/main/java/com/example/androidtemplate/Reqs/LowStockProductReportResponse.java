/*
 * Gson fills these fields by their serialized names; a missing key leaves null, or false for
 * status.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class LowStockProductReportResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<LowStockDataItem> data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LowStockDataItem> getData() {
        return data;
    }
}
