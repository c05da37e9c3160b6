/*
 * Models a purchase-code reply: a boolean status, a message, and a nested PurchaseCodesResult that
 * Gson builds from the response object.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PurchaseCodeResponse{

	@SerializedName("response")
	private PurchaseCodesResult response;

	@SerializedName("message")
	private String message;

	public String getMessage() {
		return message;
	}

	public PurchaseCodesResult getResponse() {
		return response;
	}

	public boolean isStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResponse(PurchaseCodesResult response) {
		this.response = response;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * A primitive boolean, so a reply with status missing or null reads as false, the same as an
	 * explicit failure.
	 */
	@SerializedName("status")
	private boolean status;

	@Override
	public String toString() {
		return 
			"PurchaseCodeResponse{" + 
			"response = '" + response + '\'' + 
			",message = '" + message + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
