/*
 * Carries one supplier record mapped from JSON by Gson; every value, the id and the transaction
 * count included, is kept as a String.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SuppliersItem {

	@SerializedName("deleted")
	private String deleted;

	@SerializedName("description")
	private String description;

	@SerializedName("id")
	private String id;

	@SerializedName("mobile")
	private String mobile;

	@SerializedName("title")
	private String title;

	@SerializedName("total_transactions")
	private String totalTransactions;

	public String getDeleted(){
		return deleted;
	}

	/**
	 * Concatenating with "" turns a missing description into the literal text "null" instead of a
	 * null reference, so callers never get null here but may see that word.
	 */
	public String getDescription(){
		return ""+description;
	}

	public String getId(){
		return id;
	}

	public String getMobile(){
		return mobile;
	}

	/**
	 * Same "" concatenation as getDescription: an unset title comes back as the text "null".
	 */
	public String getTitle(){
		return ""+title;
	}

	public String getTotalTransactions(){
		return totalTransactions;
	}

	public void setDeleted(String deleted){
		this.deleted = deleted;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setMobile(String mobile){
		this.mobile = mobile;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public void setTotalTransactions(String totalTransactions){
		this.totalTransactions = totalTransactions;
	}

	
}
