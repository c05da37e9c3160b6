/*
 * Wraps a category list from JSON together with a count that the server reports separately.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CategoriesResponse {

	@SerializedName("categories")
	private List<CategoriesItem> categories;

	/**
	 * This count is a string and is never checked against categories.size(), so the two can
	 * differ.
	 */
	@SerializedName("total_categories")
	private String totalCategories;

	/**
	 * Returns the stored list itself, which is null when the JSON has no "categories" key.
	 */
	public List<CategoriesItem> getCategories(){
		return categories;
	}

	public String getTotalCategories(){
		return totalCategories;
	}

	public void setCategories(List<CategoriesItem> categories){
		this.categories = categories;
	}

	public void setTotalCategories(String totalCategories){
		this.totalCategories = totalCategories;
	}

}
