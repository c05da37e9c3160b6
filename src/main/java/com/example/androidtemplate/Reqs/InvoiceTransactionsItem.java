/*
 * Maps one invoice transaction row from JSON through Gson keys. The Java field names mix camelCase
 * and snake_case, and each getter and setter copies its field's spelling, for example
 * getStaff_name beside getWarehouseId. Every value is a string, so numbers and dates must be
 * parsed by the caller. The pricing and category fields start at "0" and img_url starts at null,
 * and toString covers only a subset of the fields.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class InvoiceTransactionsItem {

	/**
	 * Date and time are separate raw strings, and nothing in this class combines or parses them.
	 */
	@SerializedName("date")
	private String date;

	@SerializedName("login_id")
	private String loginId;

	@SerializedName("remark")
	private String remark;

	@SerializedName("type")
	private String type;

	@SerializedName("inv_number")
	private String invNumber;

	@SerializedName("product_title")
	private String productTitle;

	/**
	 * The key is "qnt". It must match the JSON exactly, or Gson leaves the field null.
	 */
	@SerializedName("qnt")
	private String qnt;

	@SerializedName("product_id")
	private String productId;

	@SerializedName("warehouse_title")
	private String warehouseTitle;

	/**
	 * This field keeps the key's snake_case name, which gives the accessor names getStaff_name and
	 * setStaff_name.
	 */
	@SerializedName("staff_name")
	private String staff_name;

	@SerializedName("email")
	private String email;

	@SerializedName("warehouse_id")
	private String warehouseId;

	@SerializedName("unit")
	private String unit;

	@SerializedName("id")
	private String id;

	/**
	 * Has no initializer, so it stays null when the key is absent, unlike the price fields below.
	 */
	@SerializedName("supplier_name")
	private String supplier_name;

	/**
	 * The "0" defaults are set when the object is built, so they survive only when the JSON omits
	 * the key.
	 */
	@SerializedName("price")
	private String price="0";
	@SerializedName("changed_price")
	private String changed_price="0";

	/**
	 * This title starts as "0" like the numeric fields, so a missing key yields "0" instead of
	 * null.
	 */
	@SerializedName("cat_title")
	private String cat_title="0";

	@SerializedName("buy_price")
	private String buy_price="0";

	@SerializedName("changed_buy_price")
	private String changed_buy_price="0";

	@SerializedName("discount")
	private String discount="0";

	@SerializedName("time")
	private String time;

	/**
	 * Writing = null gives the same start value as leaving the field uninitialised.
	 */
	@SerializedName("img_url")
	private String img_url=null;

	/**
	 * This is separate from img_url and has no initializer.
	 */
	@SerializedName("transaction_img_url")
	private String transaction_img_url;

	public String getBuy_price() {
		return buy_price;
	}

	public String getCat_title() {
		return cat_title;
	}

	public String getChanged_buy_price() {
		return changed_buy_price;
	}

	public String getChanged_price() {
		return changed_price;
	}

	public String getDate(){
		return date;
	}

	public String getDiscount() {
		return discount;
	}

	public String getLoginId(){
		return loginId;
	}

	public String getRemark(){
		return remark;
	}

	public String getType(){
		return type;
	}

	public String getInvNumber(){
		return invNumber;
	}

	public String getProductTitle(){
		return productTitle;
	}

	public String getQnt(){
		return qnt;
	}

	public String getProductId(){
		return productId;
	}

	public String getWarehouseTitle(){
		return warehouseTitle;
	}

	public String getStaff_name(){
		return staff_name;
	}

	public String getEmail(){
		return email;
	}

	public String getWarehouseId(){
		return warehouseId;
	}

	public String getId(){
		return id;
	}

	public String getPrice() {
		return price;
	}

	public String getTime() {
		return time;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public String getTransaction_img_url() {
		return transaction_img_url;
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

	public void setChanged_buy_price(String changed_buy_price) {
		this.changed_buy_price = changed_buy_price;
	}

	public void setChanged_price(String changed_price) {
		this.changed_price = changed_price;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setInvNumber(String invNumber) {
		this.invNumber = invNumber;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public void setQnt(String qnt) {
		this.qnt = qnt;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTransaction_img_url(String transaction_img_url) {
		this.transaction_img_url = transaction_img_url;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public void setWarehouseTitle(String warehouseTitle) {
		this.warehouseTitle = warehouseTitle;
	}

	@Override
	public String toString(){
		// Only identifier, party and quantity fields are printed. Prices, discount, unit, time,
		// supplier, category and both image URLs are left out, so log output will not show them.
		return 
			"InvoiceTransactionsItem{" +
			"date = '" + date + '\'' + 
			",login_id = '" + loginId + '\'' + 
			",remark = '" + remark + '\'' + 
			",type = '" + type + '\'' + 
			",inv_number = '" + invNumber + '\'' + 
			",product_title = '" + productTitle + '\'' + 
			",qnt = '" + qnt + '\'' + 
			",product_id = '" + productId + '\'' + 
			",warehouse_title = '" + warehouseTitle + '\'' + 
			",staff_name = '" + staff_name + '\'' + 
			",id = '" + id + '\'' + 
			",email = '" + email + '\'' + 
			",warehouse_id = '" + warehouseId + '\'' + 
			"}";
		}
}
