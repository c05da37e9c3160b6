/*
 * Holds one product from a product listing as Gson maps it from JSON: each private field takes the
 * value under the key in its @SerializedName, and the accessors just read or write it. All values
 * are Strings, prices, stock and totals included, so callers parse them. It carries unique_id but,
 * unlike LowStockProductsItem, no supplier fields, and its remark has no empty default. @Keep
 * keeps the class and its members from being removed or renamed by shrinking, which reflective
 * mapping needs.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ProductsItem {

	public String getBuy_price() {
		return buy_price;
	}

	public String getCat_title() {
		return cat_title;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getDeleted() {
		return deleted;
	}

	public String getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getIn_multiple() {
		return in_multiple;
	}

	public String getPrice() {
		return price;
	}

	public String getRack_id() {
		return rack_id;
	}

	public String getRack_name() {
		return rack_name;
	}

	public String getRemark() {
		return remark;
	}

	public String getSecond_unit_type() {
		return second_unit_type;
	}

	public String getStock() {
		return stock;
	}

	public String getStockLevel() {
		return stockLevel;
	}

	/**
	 * Concatenation with "" makes the result never null: a missing title becomes the text "null",
	 * while the other getters return null for missing keys.
	 */
	public String getTitle() {
		return ""+title;
	}

	public String getTotalIn() {
		return totalIn;
	}

	public String getTotalOut() {
		return totalOut;
	}

	public String getUnique_id() {
		return unique_id;
	}

	public String getUnit() {
		return unit;
	}

	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}

	public void setCat_title(String cat_title) {
		this.cat_title = cat_title;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setIn_multiple(String in_multiple) {
		this.in_multiple = in_multiple;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRack_id(String rack_id) {
		this.rack_id = rack_id;
	}

	public void setRack_name(String rack_name) {
		this.rack_name = rack_name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSecond_unit_type(String second_unit_type) {
		this.second_unit_type = second_unit_type;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setStockLevel(String stockLevel) {
		this.stockLevel = stockLevel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalIn(String totalIn) {
		this.totalIn = totalIn;
	}

	public void setTotalOut(String totalOut) {
		this.totalOut = totalOut;
	}

	public void setUnique_id(String unique_id) {
		this.unique_id = unique_id;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Gson matches keys by these annotation strings, not by field names, so renaming a field is
	 * harmless but changing a string stops that key from being read; unknown keys in the JSON are
	 * skipped.
	 */
	@SerializedName("unique_id")
	private String unique_id;
	@SerializedName("unit")
	private String unit;
	@SerializedName("buy_price")
	private String buy_price;
	@SerializedName("cat_title")
	private String cat_title;
	@SerializedName("category_id")
	private String categoryId;
	@SerializedName("deleted")
	private String deleted;
	@SerializedName("id")
	private String id;
	@SerializedName("img_url")
	private String img_url;
	@SerializedName("in_multiple")
	private String in_multiple;
	@SerializedName("price")
	private String price;
	@SerializedName("rack_id")
	private String rack_id;
	@SerializedName("rack_name")
	private String rack_name;
	/**
	 * No initializer, so a reply without remark leaves this null, whereas LowStockProductsItem
	 * defaults its remark to empty text.
	 */
	@SerializedName("remark")
	private String remark;
	@SerializedName("second_unit_type")
	private String second_unit_type;
	@SerializedName("stock")
	private String stock;
	@SerializedName("stock_level")
	private String stockLevel;
	@SerializedName("title")
	private String title;
	@SerializedName("total_in")
	private String totalIn;
	@SerializedName("total_out")
	private String totalOut;

	/**
	 * Prints only part of the state for debugging: unique_id, unit, prices, category title, image,
	 * rack, remark and unit settings are not shown.
	 */
	@Override
	public String toString() {
		return
				"ProductsItem{" +
						"deleted = '" + deleted + '\'' +
						",category_id = '" + categoryId + '\'' +
						",stock_level = '" + stockLevel + '\'' +
						",total_in = '" + totalIn + '\'' +
						",id = '" + id + '\'' +
						",title = '" + title + '\'' +
						",stock = '" + stock + '\'' +
						",total_out = '" + totalOut + '\'' +
						"}";
	}
}
