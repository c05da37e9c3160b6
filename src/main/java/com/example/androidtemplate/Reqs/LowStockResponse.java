/*
 * Wraps a low-stock reply: Gson fills a count kept as text and the list of LowStockProductsItem
 * entries, and nothing here checks the count against the list's size.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class LowStockResponse{

	public String getLowStockCount() {
		return lowStockCount;
	}

	public List<LowStockProductsItem> getLowStockProducts() {
		return lowStockProducts;
	}

	public void setLowStockCount(String lowStockCount) {
		this.lowStockCount = lowStockCount;
	}

	public void setLowStockProducts(List<LowStockProductsItem> lowStockProducts) {
		this.lowStockProducts = lowStockProducts;
	}

	@SerializedName("low_stock_count")
	private String lowStockCount;

	/**
	 * Unlike the count, this key is camel-case and must stay exactly so; an absent key leaves the
	 * list null, not empty.
	 */
	@SerializedName("lowStockProducts")
	private List<LowStockProductsItem> lowStockProducts;

	@Override
	public String toString() {
		return 
			"LowStockResponse{" + 
			"lowStockProducts = '" + lowStockProducts + '\'' + 
			",low_stock_count = '" + lowStockCount + '\'' + 
			"}";
		}
}
