/*
 * Holds the result nested inside PurchaseCodeResponse: Gson copies purchase_code, id and app_name
 * into String fields that the accessors only read or write, and a missing key leaves its field
 * null.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PurchaseCodesResult{

	@SerializedName("purchase_code")
	private String purchaseCode;

	@SerializedName("id")
	private String id;

	@SerializedName("app_name")
	private String appName;

	public String getAppName() {
		return appName;
	}

	public String getId() {
		return id;
	}

	public String getPurchaseCode() {
		return purchaseCode;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPurchaseCode(String purchaseCode) {
		this.purchaseCode = purchaseCode;
	}
}
