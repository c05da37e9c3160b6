/*
 * Holds the two totals of a daily summary reply, both parsed by Gson as strings from "total_in"
 * and "total_out"; @Keep keeps the fields intact for reflection.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TodaysDataResponse {

    @SerializedName("total_in")
    private String totalIn;

    @SerializedName("total_out")
    private String totalOut;

    public String getTotalIn(){
        return totalIn;
    }

    public String getTotalOut(){
        return totalOut;
    }


    public void setTotalIn(String totalIn){
        this.totalIn = totalIn;
    }

    public void setTotalOut(String totalOut){
        this.totalOut = totalOut;
    }

    @Override
    public String toString(){
        return
                "TodaysDataResponse{" +
                        "total_in = '" + totalIn + '\'' +
                        ",total_out = '" + totalOut + '\'' +
                        "}";
    }
}
