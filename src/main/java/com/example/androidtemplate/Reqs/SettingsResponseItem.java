/*
 * Holds a settings reply as Gson maps it from JSON: shop details, feature switches, counts, device
 * and version data, each in a private String field filled from the key named in its
 * @SerializedName. The getters and setters only read and write those fields, and
 * getFirst_warehouse alone changes the value on the way out. Because every value, switches and
 * counts included, is text, callers compare or parse strings themselves, and any key the reply
 * lacks leaves its field null. @Keep keeps the class and members from being stripped or renamed
 * during shrinking, which reflective mapping needs.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SettingsResponseItem{

	/**
	 * Each getter here returns its field unchanged, so any of them yields null when the reply
	 * lacked the key, and a comparison written as result.equals(...) would then throw.
	 */
	public String getActivity_log_option() {
		return activity_log_option;
	}

	public String getAndroid_id() {
		return android_id;
	}

	public String getApp_opened() {
		return app_opened;
	}

	public String getBusiness_notes_option() {
		return business_notes_option;
	}

	public String getBuying_price() {
		return buying_price;
	}

	public String getCurrency_prefix() {
		return currency_prefix;
	}

	public String getCustomers() {
		return customers;
	}

	public String getEmail_notification_option() {
		return email_notification_option;
	}

	public String getEmail_notifications() {
		return email_notifications;
	}

	/**
	 * The only getter that converts: concatenation with "" means it never returns null, so a
	 * missing first_warehouse comes back as the text "null", while getFirst_warehouse_id still
	 * returns plain null.
	 */
	public String getFirst_warehouse() {
		return ""+first_warehouse;
	}

	public String getFirst_warehouse_id() {
		return first_warehouse_id;
	}

	public String getId() {
		return id;
	}

	public String getIs_single_device() {
		return is_single_device;
	}

	public String getLow_stock_count() {
		return low_stock_count;
	}

	public String getManufacturing_feature_option() {
		return manufacturing_feature_option;
	}

	public String getMultiple_unit_system() {
		return multiple_unit_system;
	}

	public String getOrder_taking_option() {
		return order_taking_option;
	}

	public String getProductCount() {
		return productCount;
	}

	public String getProduct_barcoding() {
		return product_barcoding;
	}

	public String getProduct_grouping() {
		return product_grouping;
	}

	public String getProduct_groups_option() {
		return product_groups_option;
	}

	public String getProduct_image_option() {
		return product_image_option;
	}

	public String getRack() {
		return rack;
	}

	public String getSearch_assist() {
		return search_assist;
	}

	public String getServerExpieryDate() {
		return serverExpieryDate;
	}

	public String getShop_address() {
		return shop_address;
	}

	public String getShop_description() {
		return shop_description;
	}

	public String getShop_gstin() {
		return shop_gstin;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_numbers() {
		return shop_numbers;
	}

	public String getStatus() {
		return status;
	}

	public String getStock_shifting_option() {
		return stock_shifting_option;
	}

	public String getSuppliers() {
		return suppliers;
	}

	public String getTotal_tansactions_today() {
		return total_tansactions_today;
	}

	public String getTransaction_image_option() {
		return transaction_image_option;
	}

	public String getUpdate_description() {
		return update_description;
	}

	public String getVersion() {
		return version;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getWhatsapp_notifications() {
		return whatsapp_notifications;
	}

	/**
	 * Setters store the argument as given with no checks; a value set here replaces whatever Gson
	 * read, and this class sends it nowhere.
	 */
	public void setActivity_log_option(String activity_log_option) {
		this.activity_log_option = activity_log_option;
	}

	public void setAndroid_id(String android_id) {
		this.android_id = android_id;
	}

	public void setApp_opened(String app_opened) {
		this.app_opened = app_opened;
	}

	public void setBusiness_notes_option(String business_notes_option) {
		this.business_notes_option = business_notes_option;
	}

	public void setBuying_price(String buying_price) {
		this.buying_price = buying_price;
	}

	public void setCurrency_prefix(String currency_prefix) {
		this.currency_prefix = currency_prefix;
	}

	public void setCustomers(String customers) {
		this.customers = customers;
	}

	public void setEmail_notification_option(String email_notification_option) {
		this.email_notification_option = email_notification_option;
	}

	public void setEmail_notifications(String email_notifications) {
		this.email_notifications = email_notifications;
	}

	public void setFirst_warehouse(String first_warehouse) {
		this.first_warehouse = first_warehouse;
	}

	public void setFirst_warehouse_id(String first_warehouse_id) {
		this.first_warehouse_id = first_warehouse_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_single_device(String is_single_device) {
		this.is_single_device = is_single_device;
	}

	public void setLow_stock_count(String low_stock_count) {
		this.low_stock_count = low_stock_count;
	}

	public void setManufacturing_feature_option(String manufacturing_feature_option) {
		this.manufacturing_feature_option = manufacturing_feature_option;
	}

	public void setMultiple_unit_system(String multiple_unit_system) {
		this.multiple_unit_system = multiple_unit_system;
	}

	public void setOrder_taking_option(String order_taking_option) {
		this.order_taking_option = order_taking_option;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public void setProduct_barcoding(String product_barcoding) {
		this.product_barcoding = product_barcoding;
	}

	public void setProduct_grouping(String product_grouping) {
		this.product_grouping = product_grouping;
	}

	public void setProduct_groups_option(String product_groups_option) {
		this.product_groups_option = product_groups_option;
	}

	public void setProduct_image_option(String product_image_option) {
		this.product_image_option = product_image_option;
	}

	public void setRack(String rack) {
		this.rack = rack;
	}

	public void setSearch_assist(String search_assist) {
		this.search_assist = search_assist;
	}

	public void setServerExpieryDate(String serverExpieryDate) {
		this.serverExpieryDate = serverExpieryDate;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public void setShop_description(String shop_description) {
		this.shop_description = shop_description;
	}

	public void setShop_gstin(String shop_gstin) {
		this.shop_gstin = shop_gstin;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setShop_numbers(String shop_numbers) {
		this.shop_numbers = shop_numbers;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStock_shifting_option(String stock_shifting_option) {
		this.stock_shifting_option = stock_shifting_option;
	}

	public void setSuppliers(String suppliers) {
		this.suppliers = suppliers;
	}

	public void setTotal_tansactions_today(String total_tansactions_today) {
		this.total_tansactions_today = total_tansactions_today;
	}

	public void setTransaction_image_option(String transaction_image_option) {
		this.transaction_image_option = transaction_image_option;
	}

	public void setUpdate_description(String update_description) {
		this.update_description = update_description;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setWhatsapp_notifications(String whatsapp_notifications) {
		this.whatsapp_notifications = whatsapp_notifications;
	}

	/**
	 * Gson pairs fields with JSON keys by these annotation strings: a Java field can be renamed
	 * freely, but each string must match the server's key exactly, keys without a matching field
	 * are skipped, and giving two fields the same string makes Gson reject the class.
	 */
	@SerializedName("activity_log_option")
	private String activity_log_option;

	/**
	 * Kept as text like everything else; this class only stores it and makes no comparison with
	 * the running device.
	 */
	@SerializedName("android_id")
	private String android_id;

	@SerializedName("app_opened")
	private String app_opened;

	@SerializedName("business_notes_option")
	private String business_notes_option;

	@SerializedName("buying_price")
	private String buying_price;

	@SerializedName("currency_prefix")
	private String currency_prefix;

	@SerializedName("customers")
	private String customers;

	@SerializedName("email_notification_option")
	private String email_notification_option;

	@SerializedName("email_notifications")
	private String email_notifications;

	@SerializedName("first_warehouse")
	private String first_warehouse;

	@SerializedName("first_warehouse_id")
	private String first_warehouse_id;

	@SerializedName("id")
	private String id;

	/**
	 * A flag held as text; Gson also turns a JSON boolean or number into its text form, so true
	 * arrives as "true" and 1 as "1", and callers must know which form the server uses.
	 */
	@SerializedName("is_single_device")
	private String is_single_device;

	/**
	 * Same JSON key as the count in LowStockResponse, but here it is only a number as text, and
	 * nothing in this class ties it to an actual list of items.
	 */
	@SerializedName("low_stock_count")
	private String low_stock_count;

	/**
	 * The option and feature fields are switches stored as text; their allowed values are set by
	 * the server and not validated here, so an unexpected value passes straight through the
	 * getter.
	 */
	@SerializedName("manufacturing_feature_option")
	private String manufacturing_feature_option;

	@SerializedName("multiple_unit_system")
	private String multiple_unit_system;

	@SerializedName("order_taking_option")
	private String order_taking_option;

	/**
	 * Java name differs from the key: the annotation makes Gson read product_count into
	 * productCount, so the Java side may be renamed without affecting parsing.
	 */
	@SerializedName("product_count")
	private String productCount;

	@SerializedName("product_barcoding")
	private String product_barcoding;

	@SerializedName("product_grouping")
	private String product_grouping;

	@SerializedName("product_groups_option")
	private String product_groups_option;

	@SerializedName("product_image_option")
	private String product_image_option;

	@SerializedName("rack")
	private String rack;

	@SerializedName("search_assist")
	private String search_assist;

	/**
	 * Same key as in ServerUsageResponseItem, stored under a camel-case name here; the date is raw
	 * text and is not parsed or checked in this class.
	 */
	@SerializedName("server_expiery_date")
	private String serverExpieryDate;

	@SerializedName("shop_address")
	private String shop_address;

	@SerializedName("shop_description")
	private String shop_description;

	@SerializedName("shop_gstin")
	private String shop_gstin;

	@SerializedName("shop_name")
	private String shop_name;

	@SerializedName("shop_numbers")
	private String shop_numbers;

	/**
	 * A String here, whereas PurchaseCodeResponse reads its status into a boolean; a JSON true
	 * lands here as the text "true".
	 */
	@SerializedName("status")
	private String status;

	@SerializedName("stock_shifting_option")
	private String stock_shifting_option;

	@SerializedName("suppliers")
	private String suppliers;

	/**
	 * The annotation string must keep the exact spelling the server uses; the field and accessors
	 * copy the same spelling.
	 */
	@SerializedName("total_tansactions_today")
	private String total_tansactions_today;

	@SerializedName("transaction_image_option")
	private String transaction_image_option;

	@SerializedName("update_description")
	private String update_description;

	@SerializedName("version")
	private String version;

	/**
	 * version and version_code are separate keys held as independent Strings, and this class does
	 * not compare either with the installed app's version.
	 */
	@SerializedName("version_code")
	private String versionCode;

	@SerializedName("whatsapp_notifications")
	private String whatsapp_notifications;


}
