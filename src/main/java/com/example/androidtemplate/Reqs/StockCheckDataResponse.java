/*
 * Holds a stock-check reply parsed by Gson: each field is filled from the JSON key named in its
 * SerializedName annotation, and @Keep stops code shrinking from removing or renaming the members
 * Gson reaches by reflection.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StockCheckDataResponse{

	@SerializedName("display_response")
	private DisplayResponse displayResponse;

	@SerializedName("message")
	private String message;

	/**
	 * A primitive boolean, so it reads false when the reply has no "status" key.
	 */
	@SerializedName("status")
	private boolean status;

	public DisplayResponse getDisplayResponse(){
		return displayResponse;
	}

	public String getMessage(){
		return message;
	}

	public boolean isStatus(){
		return status;
	}

	

	public void setDisplayResponse(DisplayResponse displayResponse){
		this.displayResponse = displayResponse;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	@Override
 	public String toString(){
		return 
			"StockCheckDataResponse{" + 
			"display_response = '" + displayResponse + '\'' + 
			",message = '" + message + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
