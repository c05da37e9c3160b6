/*
 * Holds a transaction list reply: Gson fills a list of TransactionsItem from "transactions" plus
 * summary figures for the in and out sides, each kept as text. The totals arrive ready-made from
 * the JSON; nothing here computes them from the items, so changing the list through
 * setTransactions leaves the totals unchanged.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class TransactionsResponse  {

    /**
     * Only totalTransactions uses camelCase; the other total fields keep the JSON key spelling,
     * which shapes their getter and setter names.
     */
    @SerializedName("total_transactions")
    private String totalTransactions;

    @SerializedName("total_in")
    private String total_in;

    @SerializedName("total_in_discount")
    private String total_in_discount;

    @SerializedName("total_in_price")
    private String total_in_price;

    @SerializedName("total_out")
    private String total_out;

    @SerializedName("total_out_discount")
    private String total_out_discount;

    @SerializedName("total_out_price")
    private String total_out_price;

    /**
     * Has no initializer, so it stays null when the reply has no "transactions" key, and iterating
     * it then throws NullPointerException.
     */
    @SerializedName("transactions")
    private List<TransactionsItem> transactions;

    public String getTotalTransactions(){
        return totalTransactions;
    }

    public String getTotal_in(){
        return total_in;
    }

    public String getTotal_in_discount(){
        return total_in_discount;
    }

    public String getTotal_in_price(){
        return total_in_price;
    }

    public String getTotal_out(){
        return total_out;
    }

    public String getTotal_out_discount(){
        return total_out_discount;
    }

    public String getTotal_out_price(){
        return total_out_price;
    }

    /**
     * Hands back the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<TransactionsItem> getTransactions(){
        return transactions;
    }

    public void setTotalTransactions(String totalTransactions){
        this.totalTransactions = totalTransactions;
    }

    public void setTotal_in(String total_in){
        this.total_in = total_in;
    }

    public void setTotal_in_discount(String total_in_discount){
        this.total_in_discount = total_in_discount;
    }

    public void setTotal_in_price(String total_in_price){
        this.total_in_price = total_in_price;
    }

    public void setTotal_out(String total_out){
        this.total_out = total_out;
    }

    public void setTotal_out_discount(String total_out_discount){
        this.total_out_discount = total_out_discount;
    }

    public void setTotal_out_price(String total_out_price){
        this.total_out_price = total_out_price;
    }

    public void setTransactions(List<TransactionsItem> transactions){
        this.transactions = transactions;
    }
}
