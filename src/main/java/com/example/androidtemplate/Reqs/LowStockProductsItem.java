/*
 * Holds one product entry of a low-stock listing as Gson maps it from JSON: each private field
 * takes the value under the key named in its @SerializedName, and the getters and setters only
 * read and write those fields. Every value, prices and stock counts included, is kept as a String,
 * so callers parse numbers themselves; Gson also turns a JSON number such as 12 into the text
 * "12". @Keep stops code shrinking from removing or renaming the class, which reflective mapping
 * depends on.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LowStockProductsItem {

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

	public String getSupplierId() {
		return supplierId;
	}

	/**
	 * Concatenating with "" means this never returns null: when supplier_name was missing or null
	 * it returns the four-letter text "null", so a null check on the result never fires.
	 */
	public String getSupplierName() {
		return "" + supplierName;
	}

	/**
	 * Same concatenation as getSupplierName, so a missing title comes back as the text "null"
	 * rather than null.
	 */
	public String getTitle() {
		return "" + title;
	}

	public String getTotalIn() {
		return totalIn;
	}

	public String getTotalOut() {
		return totalOut;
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

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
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

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Java field names may be changed freely, but each annotation string must match the server's
	 * key exactly; a key that matches no annotation is skipped and its field keeps its initial
	 * value.
	 */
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
	 * Starts as empty text, and Gson builds the object through the implicit no-argument
	 * constructor, so a reply without a remark key leaves it empty rather than null.
	 */
	@SerializedName("remark")
	private String remark ="";
	@SerializedName("second_unit_type")
	private String second_unit_type;
	@SerializedName("stock")
	private String stock;
	@SerializedName("stock_level")
	private String stockLevel;
	@SerializedName("supplier_id")
	private String supplierId;
	@SerializedName("supplier_name")
	private String supplierName;
	@SerializedName("title")
	private String title;
	@SerializedName("total_in")
	private String totalIn;
	@SerializedName("total_out")
	private String totalOut;

	/**
	 * Prints only part of the state for debugging: prices, category title, image, rack, remark and
	 * the multiple and second-unit values are left out, so two items that print alike may still
	 * differ.
	 */
	@Override
	public String toString() {
		return
				"LowStockProductsItem{" +
						"unit = '" + unit + '\'' +
						",deleted = '" + deleted + '\'' +
						",category_id = '" + categoryId + '\'' +
						",stock_level = '" + stockLevel + '\'' +
						",total_in = '" + totalIn + '\'' +
						",id = '" + id + '\'' +
						",title = '" + title + '\'' +
						",stock = '" + stock + '\'' +
						",supplier_name = '" + supplierName + '\'' +
						",supplier_id = '" + supplierId + '\'' +
						",total_out = '" + totalOut + '\'' +
						"}";
	}
}
