/*
 * Wraps a supplier list reply: Gson fills the list of SuppliersItem from "suppliers" and the
 * count, as text, from "total_suppliers".
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SuppliersResponse{

	@SerializedName("suppliers")
	private List<SuppliersItem> suppliers;

	@SerializedName("total_suppliers")
	private String totalSuppliers;

	/**
	 * Returns the stored list itself, not a copy; it is null if the reply had no "suppliers" key.
	 */
	public List<SuppliersItem> getSuppliers(){
		return suppliers;
	}

	public String getTotalSuppliers(){
		return totalSuppliers;
	}


	public void setSuppliers(List<SuppliersItem> suppliers){
		this.suppliers = suppliers;
	}

	public void setTotalSuppliers(String totalSuppliers){
		this.totalSuppliers = totalSuppliers;
	}

	
}
