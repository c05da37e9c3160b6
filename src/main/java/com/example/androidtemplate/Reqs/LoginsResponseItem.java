/*
 * Maps one login account from JSON through Gson keys: identity fields, category fields and a set
 * of *_b values, all held as strings. Each getter and setter copies its field's spelling, so
 * camelCase and snake_case accessors sit side by side. Unlike the other response classes here, it
 * has no toString, so printing it shows only the default Object text.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginsResponseItem {

	@SerializedName("role")
	private String role;

	@SerializedName("email")
	private String email;

	@SerializedName("name")
	private String name;

	@SerializedName("img_url")
	private String img_url;

	@SerializedName("id")
	private String id;
	/**
	 * Kept as a raw string, and nothing in this class interprets its value.
	 */
	@SerializedName("manufacturing_feature")
	private String manufacturing_feature;

	/**
	 * The category id and cat_title are read from separate keys, and nothing here ties one to the
	 * other.
	 */
	@SerializedName("category_id")
	private String category_id;
	@SerializedName("status")
	private String status;
	@SerializedName("code")
	private String code;
	@SerializedName("cat_title")
	private String cat_title;

	/**
	 * The *_b values are strings with no default, so each stays null when its key is missing.
	 */
	@SerializedName("outward_b")
	private String outwardB;

	@SerializedName("inward_b")
	private String inwardB;

	@SerializedName("buy_price_b")
	private String buy_price_b;

	@SerializedName("products_b")
	private String productsB;

	@SerializedName("logins_b")
	private String loginsB;

	/**
	 * The key text must match the JSON exactly, and the field and accessors repeat that same
	 * spelling, stock_shifitng_b.
	 */
	@SerializedName("stock_shifitng_b")
	private String stock_shifitng_b;

	@SerializedName("transactions_b")
	private String transactionsB;


	public String getBuy_price_b() {
		return buy_price_b;
	}

	public String getCat_title() {
		return cat_title;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getCode() {
		return code;
	}

	public String getManufacturing_feature() {
		return manufacturing_feature;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The getters are grouped differently from the field order, but each one simply returns its
	 * own field.
	 */
	public String getRole(){
		return role;
	}

	public String getEmail(){
		return email;
	}

	public String getName(){
		return name;
	}

	public String getImg_url(){
		return img_url;
	}

	public String getId(){
		return id;
	}

	public String getOutwardB() {
		return outwardB;
	}

	public String getInwardB() {
		return inwardB;
	}

	public String getProductsB() {
		return productsB;
	}

	public String getLoginsB() {
		return loginsB;
	}

	public String getStock_shifitng_b() {
		return stock_shifitng_b;
	}

	public String getTransactionsB() {
		return transactionsB;
	}

	/**
	 * The setters replace the value without any check, so any string, null included, is accepted.
	 */
	public void setBuy_price_b(String buy_price_b) {
		this.buy_price_b = buy_price_b;
	}

	public void setCat_title(String cat_title) {
		this.cat_title = cat_title;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setManufacturing_feature(String manufacturing_feature) {
		this.manufacturing_feature = manufacturing_feature;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	public void setId(String id) {
		this.id = id;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLoginsB(String loginsB) {
		this.loginsB = loginsB;
	}

	public void setOutwardB(String outwardB) {
		this.outwardB = outwardB;
	}

	public void setProductsB(String productsB) {
		this.productsB = productsB;
	}

	public void setInwardB(String inwardB) {
		this.inwardB = inwardB;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setStock_shifitng_b(String stock_shifitng_b) {
		this.stock_shifitng_b = stock_shifitng_b;
	}

	public void setTransactionsB(String transactionsB) {
		this.transactionsB = transactionsB;
	}

}
