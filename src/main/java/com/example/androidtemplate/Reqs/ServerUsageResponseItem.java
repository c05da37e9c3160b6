/*
 * Holds a server usage summary as Gson maps it from JSON: counts of categories, logins, products,
 * suppliers, units, warehouses and transactions, plus an expiry date, each under the key in its
 * @SerializedName. Every value is a String, so callers parse counts themselves and must handle
 * null for any key the reply lacks. The total transactions count is stored as sent and is not
 * derived from the in and out counts here.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ServerUsageResponseItem{

	/**
	 * Fields sit both above and below the accessors, but Gson maps by annotation, not by position,
	 * so their order has no effect.
	 */
	@SerializedName("categories_count")
	private String categoriesCount;

	@SerializedName("logins_count")
	private String loginsCount;

	@SerializedName("products_count")
	private String productsCount;

	public String getCategoriesCount() {
		return categoriesCount;
	}

	public String getLoginsCount() {
		return loginsCount;
	}

	public String getProductsCount() {
		return productsCount;
	}

	public String getServer_expiery_date() {
		return server_expiery_date;
	}

	public String getSuppliersCount() {
		return suppliersCount;
	}

	public String getTotalTransactionsCount() {
		return totalTransactionsCount;
	}

	public String getTransactionsInCount() {
		return transactionsInCount;
	}

	public String getTransactionsOutCount() {
		return transactionsOutCount;
	}

	public String getUnitsCount() {
		return unitsCount;
	}

	public String getWarehouseCount() {
		return warehouseCount;
	}

	public void setCategoriesCount(String categoriesCount) {
		this.categoriesCount = categoriesCount;
	}

	public void setLoginsCount(String loginsCount) {
		this.loginsCount = loginsCount;
	}

	public void setProductsCount(String productsCount) {
		this.productsCount = productsCount;
	}

	public void setServer_expiery_date(String server_expiery_date) {
		this.server_expiery_date = server_expiery_date;
	}

	public void setSuppliersCount(String suppliersCount) {
		this.suppliersCount = suppliersCount;
	}

	public void setTotalTransactionsCount(String totalTransactionsCount) {
		this.totalTransactionsCount = totalTransactionsCount;
	}

	public void setTransactionsInCount(String transactionsInCount) {
		this.transactionsInCount = transactionsInCount;
	}

	public void setTransactionsOutCount(String transactionsOutCount) {
		this.transactionsOutCount = transactionsOutCount;
	}

	public void setUnitsCount(String unitsCount) {
		this.unitsCount = unitsCount;
	}

	public void setWarehouseCount(String warehouseCount) {
		this.warehouseCount = warehouseCount;
	}

	@SerializedName("suppliers_count")
	private String suppliersCount;

	@SerializedName("total_transactions_count")
	private String totalTransactionsCount;

	@SerializedName("transactions_in_count")
	private String transactionsInCount;

	/**
	 * The annotation must match the server's key spelling exactly; the field and accessors share
	 * that spelling, and the date stays raw text with no parsing or format check here.
	 */
	@SerializedName("server_expiery_date")
	private String server_expiery_date;

	@SerializedName("transactions_out_count")
	private String transactionsOutCount;

	@SerializedName("units_count")
	private String unitsCount;

	@SerializedName("warehouse_count")
	private String warehouseCount;
}
