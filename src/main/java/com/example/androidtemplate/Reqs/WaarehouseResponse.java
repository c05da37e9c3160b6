/*
 * Wraps a warehouse list reply: Gson fills a list of WarehousesItem from "warehouses" and a count,
 * as a String, from "total_warehouses".
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class WaarehouseResponse {

	@SerializedName("total_warehouses")
	private String totalWarehouses;

	@SerializedName("warehouses")
	private List<WarehousesItem> warehouses;

	public String getTotalWarehouses(){
		return totalWarehouses;
	}

	/**
	 * Returns the stored list, not a copy, and null when the key was missing.
	 */
	public List<WarehousesItem> getWarehouses(){
		return warehouses;
	}


	public void setTotalWarehouses(String totalWarehouses){
		this.totalWarehouses = totalWarehouses;
	}

	public void setWarehouses(List<WarehousesItem> warehouses){
		this.warehouses = warehouses;
	}

	
}
