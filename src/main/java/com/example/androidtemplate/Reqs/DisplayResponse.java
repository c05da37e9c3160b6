/*
 * Maps a product's stock and quantity from JSON, all held as strings, plus an int position. Plain
 * accessors read and write the fields, and toString builds a one-line dump for logging.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DisplayResponse {


	@SerializedName("avail_stock")
	private String availStock;

	@SerializedName("qnty")
	private String qnty;

	@SerializedName("product_id")
	private String productId;

	@SerializedName("product_name")
	private String productName;

	/**
	 * Being an int with an initializer, position stays 0 when the key is absent, whereas the
	 * string fields stay null.
	 */
	@SerializedName("position")
	private int position=0;

	public String getAvailStock(){
		return availStock;
	}

	public String getQnty(){
		return qnty;
	}

	public String getProductId(){
		return productId;
	}

	public String getProductName(){
		return productName;
	}
	public int getPosition(){
		return position;
	}

	public void setAvailStock(String availStock) {
		this.availStock = availStock;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setQnty(String qnty) {
		this.qnty = qnty;
	}

	@Override
	public String toString(){
		// The fields are printed in a different order from their declarations. Position is quoted
		// like the strings, so 3 prints as position = '3'.
		return 
			"DisplayResponse{" +
			"avail_stock = '" + availStock + '\'' + 
			",product_id = '" + productId + '\'' + 
			",qnty = '" + qnty + '\'' + 
			",position = '" +   position + '\'' +
			",product_name = '" + productName + '\'' + 
			"}";
		}
}
