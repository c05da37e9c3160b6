/*
 * Models one transaction row deserialized by Gson, with each JSON key bound through SerializedName
 * to a String field and exposed by a plain getter and setter. Java field names mix snake_case and
 * camelCase, so each getter name follows the field, not the key. All values, prices and quantities
 * included, are text; callers that compute with them must parse them and handle null or
 * non-numeric content. Five getters prepend "" so they never return null, and three fields start
 * as "0" so they hold that value when the key is missing.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TransactionsItem {

    /**
     * Stored under the key's own snake_case spelling, which getBrand_name and setBrand_name
     * follow.
     */
    @SerializedName("brand_name")
    private String brand_name;

    @SerializedName("buy_price")
    private String buy_price;

    @SerializedName("car_name")
    private String car_name;

    @SerializedName("cat_title")
    private String cat_title;

    @SerializedName("changed_buy_price")
    private String changed_buy_price;

    @SerializedName("changed_price")
    private String changed_price;

    @SerializedName("date")
    private String date;

    /**
     * Starts as "0"; Gson creates the object through the implicit no-arg constructor, so this
     * value survives when the reply has no "deleted" key, while an explicit JSON null replaces it
     * with null.
     */
    @SerializedName("deleted")
    private String deleted = "0";

    /**
     * Also defaults to "0" for a missing key, so a reader parsing it as a number gets zero rather
     * than null in that case.
     */
    @SerializedName("discount")
    private String discount = "0";

    @SerializedName("email")
    private String email;

    @SerializedName("id")
    private String id;

    @SerializedName("img_url")
    private String img_url;

    @SerializedName("in_multiple")
    private String in_multiple;

    /**
     * One of the camelCase fields: the key "login_id" maps to loginId, so its accessors are
     * getLoginId and setLoginId.
     */
    @SerializedName("login_id")
    private String loginId;

    @SerializedName("model_name")
    private String model_name;

    @SerializedName("name")
    private String name;

    /**
     * Defaults to "0" like discount; a JSON null or setPrice(null) still leaves it null.
     */
    @SerializedName("price")
    private String price = "0";

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_title")
    private String productTitle;

    @SerializedName("profile_img_url")
    private String profile_img_url;

    /**
     * Text like the other values; nothing here checks that it holds a number.
     */
    @SerializedName("qnt")
    private String qnt;

    @SerializedName("remark")
    private String remark;

    @SerializedName("second_unit_type")
    private String second_unit_type;

    @SerializedName("segment_name")
    private String segment_name;

    @SerializedName("supplier_id")
    private String supplierId;

    /**
     * Bound to "supplier_name"; getSupplier_name never returns null because of its "" prefix, but
     * setSupplier_name stores whatever it is given, null included.
     */
    @SerializedName("supplier_name")
    private String supplier_name;

    @SerializedName("time")
    private String time;

    @SerializedName("transaction_img_url")
    private String transaction_img_url;

    @SerializedName("type")
    private String type;

    @SerializedName("unit")
    private String unit;

    @SerializedName("warehouse_id")
    private String warehouseId;

    @SerializedName("warehouse_title")
    private String warehouseTitle;

    public String getBrand_name(){
        return brand_name;
    }

    public String getBuy_price(){
        return buy_price;
    }

    public String getCar_name(){
        return car_name;
    }

    public String getCat_title(){
        return cat_title;
    }

    public String getChanged_buy_price(){
        return changed_buy_price;
    }

    public String getChanged_price(){
        return changed_price;
    }

    public String getDate(){
        return date;
    }

    public String getDeleted(){
        return deleted;
    }

    public String getDiscount(){
        return discount;
    }

    public String getEmail(){
        return email;
    }

    public String getId(){
        return id;
    }

    public String getImg_url(){
        return img_url;
    }

    public String getIn_multiple(){
        return in_multiple;
    }

    public String getLoginId(){
        return loginId;
    }

    public String getModel_name(){
        return model_name;
    }

    /**
     * Prepending "" makes a missing name read as the four-letter text "null"; a caller testing for
     * null or emptiness will not catch it.
     */
    public String getName(){
        return ""+name;
    }

    public String getPrice(){
        return price;
    }

    public String getProductId(){
        return productId;
    }

    /**
     * Same "" concatenation, so an unset product title returns "null" as text.
     */
    public String getProductTitle(){
        return ""+productTitle;
    }

    public String getProfile_img_url(){
        return profile_img_url;
    }

    public String getQnt(){
        return qnt;
    }

    /**
     * An absent remark comes back as the text "null" through the same concatenation.
     */
    public String getRemark(){
        return ""+remark;
    }

    public String getSecond_unit_type(){
        return second_unit_type;
    }

    public String getSegment_name(){
        return segment_name;
    }

    public String getSupplierId(){
        return supplierId;
    }

    /**
     * Returns "null" as text when supplier_name is unset, unlike getSupplierId, which returns the
     * raw field.
     */
    public String getSupplier_name(){
        return ""+supplier_name;
    }

    public String getTime(){
        return time;
    }

    public String getTransaction_img_url(){
        return transaction_img_url;
    }

    public String getType(){
        return type;
    }

    public String getUnit(){
        return unit;
    }

    public String getWarehouseId(){
        return warehouseId;
    }

    /**
     * Concatenation again: an unset warehouse title yields "null", while getWarehouseId can return
     * a real null.
     */
    public String getWarehouseTitle(){
        return ""+warehouseTitle;
    }


    public void setBrand_name(String brand_name){
        this.brand_name = brand_name;
    }

    public void setBuy_price(String buy_price){
        this.buy_price = buy_price;
    }

    public void setCar_name(String car_name){
        this.car_name = car_name;
    }

    public void setCat_title(String cat_title){
        this.cat_title = cat_title;
    }

    public void setChanged_buy_price(String changed_buy_price){
        this.changed_buy_price = changed_buy_price;
    }

    public void setChanged_price(String changed_price){
        this.changed_price = changed_price;
    }

    public void setDate(String date){
        this.date = date;
    }

    /**
     * Replaces the "0" default; nothing checks the value.
     */
    public void setDeleted(String deleted){
        this.deleted = deleted;
    }

    public void setDiscount(String discount){
        this.discount = discount;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setImg_url(String img_url){
        this.img_url = img_url;
    }

    public void setIn_multiple(String in_multiple){
        this.in_multiple = in_multiple;
    }

    public void setLoginId(String loginId){
        this.loginId = loginId;
    }

    public void setModel_name(String model_name){
        this.model_name = model_name;
    }

    public void setName(String name){
        this.name = name;
    }

    /**
     * Overwrites the "0" default; passing null here makes getPrice return null.
     */
    public void setPrice(String price){
        this.price = price;
    }

    public void setProductId(String productId){
        this.productId = productId;
    }

    public void setProductTitle(String productTitle){
        this.productTitle = productTitle;
    }

    public void setProfile_img_url(String profile_img_url){
        this.profile_img_url = profile_img_url;
    }

    public void setQnt(String qnt){
        this.qnt = qnt;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    public void setSecond_unit_type(String second_unit_type){
        this.second_unit_type = second_unit_type;
    }

    public void setSegment_name(String segment_name){
        this.segment_name = segment_name;
    }

    public void setSupplierId(String supplierId){
        this.supplierId = supplierId;
    }

    public void setSupplier_name(String supplier_name){
        this.supplier_name = supplier_name;
    }

    public void setTime(String time){
        this.time = time;
    }

    public void setTransaction_img_url(String transaction_img_url){
        this.transaction_img_url = transaction_img_url;
    }

    public void setType(String type){
        this.type = type;
    }

    public void setUnit(String unit){
        this.unit = unit;
    }

    public void setWarehouseId(String warehouseId){
        this.warehouseId = warehouseId;
    }

    public void setWarehouseTitle(String warehouseTitle){
        this.warehouseTitle = warehouseTitle;
    }
}
