/*
 * Maps one category object from JSON through Gson's @SerializedName keys, with plain accessors for
 * each field. All fields, including the product count, are strings.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CategoriesItem {

	@SerializedName("cat_title")
	private String catTitle;

	@SerializedName("deleted")
	private String deleted;

	@SerializedName("id")
	private String id;

	@SerializedName("total_products")
	private String totalProducts;

	public String getCatTitle(){
		// Concatenating with "" means a null title comes back as the text "null" instead of null,
		// so this getter never returns null.
		return ""+catTitle;
	}

	/**
	 * Unlike getCatTitle, this and the other getters return the raw field, which can be null when
	 * the key is missing.
	 */
	public String getDeleted(){
		return deleted;
	}

	public String getId(){
		return id;
	}

	public String getTotalProducts(){
		return totalProducts;
	}

	public void setCatTitle(String catTitle){
		this.catTitle = catTitle;
	}

	public void setDeleted(String deleted){
		this.deleted = deleted;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setTotalProducts(String totalProducts){
		this.totalProducts = totalProducts;
	}

}
