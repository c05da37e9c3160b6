/*
 * Maps one invoice header from JSON through Gson keys, holding every value as a string with plain
 * accessors. The field names mix camelCase and snake_case, and each getter and setter copies its
 * field's spelling. No field has a default, so any key missing from the JSON leaves that field
 * null.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class InvoicesItem {

	@SerializedName("date")
	private String date;

	/**
	 * "deleted" is kept as the raw string, and nothing here turns it into a boolean.
	 */
	@SerializedName("deleted")
	private String deleted;

	@SerializedName("added_by")
	private String addedBy;

	@SerializedName("name")
	private String name;

	@SerializedName("mobile")
	private String mobile;

	/**
	 * Discount and tax are strings with no default, unlike the "0" defaults in
	 * InvoiceTransactionsItem, so they stay null when absent.
	 */
	@SerializedName("discount")
	private String discount;

	@SerializedName("remark")
	private String remark;

	@SerializedName("type")
	private String type;

	@SerializedName("tax")
	private String tax;

	@SerializedName("id")
	private String id;

	/**
	 * The invoice number is separate from id, and the two are read from different keys.
	 */
	@SerializedName("inv_number")
	private String invNumber;

	/**
	 * The name uses snake_case while warehouseId uses camelCase, so the accessors are
	 * getWarehouse_name and getWarehouseId.
	 */
	@SerializedName("warehouse_name")
	private String warehouse_name;

	@SerializedName("staff_name")
	private String staff_name;

	@SerializedName("email")
	private String email;

	@SerializedName("warehouse_id")
	private String warehouseId;

	public String getDate(){
		return date;
	}

	public String getDeleted(){
		return deleted;
	}

	public String getAddedBy(){
		return addedBy;
	}

	public String getName(){
		return name;
	}

	public String getMobile(){
		return mobile;
	}

	public String getDiscount(){
		return discount;
	}

	public String getRemark(){
		return remark;
	}

	public String getType(){
		return type;
	}

	public String getTax(){
		return tax;
	}

	public String getId(){
		return id;
	}

	public String getInvNumber(){
		return invNumber;
	}

	public String getWarehouse_name(){
		return warehouse_name;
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

	public void setDate(String date) {
		this.date = date;
	}

	public void setAddedBy(String addedBy) {
		this.addedBy = addedBy;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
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

	public void setInvNumber(String invNumber) {
		this.invNumber = invNumber;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public void setWarehouse_name(String warehouse_name) {
		this.warehouse_name = warehouse_name;
	}

	@Override
	public String toString(){
		// Type, remark, warehouse_name and staff_name are not printed, so logs show the other
		// eleven fields only.
		return
				"InvoicesItem{" +
						"date = '" + date + '\'' +
						",deleted = '" + deleted + '\'' +
						",added_by = '" + addedBy + '\'' +
						",name = '" + name + '\'' +
						",mobile = '" + mobile + '\'' +
						",discount = '" + discount + '\'' +
						",tax = '" + tax + '\'' +
						",id = '" + id + '\'' +
						",inv_number = '" + invNumber + '\'' +
						",email = '" + email + '\'' +
						",warehouse_id = '" + warehouseId + '\'' +
						"}";
	}
}
