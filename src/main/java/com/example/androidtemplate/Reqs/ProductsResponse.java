/*
 * Wraps a product listing reply: Gson fills the product list and a total kept as text, and the
 * total is not compared with the list's size.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class ProductsResponse{

	@SerializedName("total_products")
	private String totalProducts;

	public ArrayList<ProductsItem> getProducts() {
		return products;
	}

	public String getTotalProducts() {
		return totalProducts;
	}

	public void setProducts(ArrayList<ProductsItem> products) {
		this.products = products;
	}

	public void setTotalProducts(String totalProducts) {
		this.totalProducts = totalProducts;
	}

	/**
	 * Declared as ArrayList, which Gson creates directly when reading; a missing products key
	 * leaves it null.
	 */
	@SerializedName("products")
	private ArrayList<ProductsItem> products;

	@Override
	public String toString() {
		return 
			"ProductsResponse{" + 
			"total_products = '" + totalProducts + '\'' + 
			",products = '" + products + '\'' + 
			"}";
		}
}
