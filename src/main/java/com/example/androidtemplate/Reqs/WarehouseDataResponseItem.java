/*
 * Gson fills the private fields by reflection from the matching keys. There are no setters, so
 * values change only through deserialization.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One warehouse with its stock and the value of that stock, both as numeric text.
 */
@Keep
public class WarehouseDataResponseItem {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    /**
     * Kept as String, so a caller that needs a number must parse it. A missing key yields null.
     */
    @SerializedName("total_stock")
    private String totalStock;

    @SerializedName("total_price")
    private String total_price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTotalStock() {
        return totalStock;
    }

    public String getTotal_price() {
        return total_price;
    }
}
