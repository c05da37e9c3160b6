/*
 * Describes one cart line as mutable fields with matching getters and setters. Prices, quantity,
 * stock and discount are all held as strings, so callers must parse them before doing any
 * arithmetic. Two string fields and both booleans start with set values, while every other field
 * starts as null. The fields have no @SerializedName, so a reflective serializer such as Gson
 * would use the snake_case field names as keys, and renaming a field would change its key.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

@Keep
public class CartReq {

    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * without going through the setters.
     */
    String product_id;
    String product_name;
    String unit;
    String price;
    String buy_price;
    String qnty;
    String desc;
    String warehouse_id;
    /**
     * Starts as "1" instead of null, so a line built without setIn_multiple still carries a
     * multiple.
     */
    String in_multiple="1";
    /**
     * Starts as "0", so a line with no discount set holds a zero string instead of null.
     */
    String discount="0";
    /**
     * The changed_ price fields are separate from price and buy_price, so the original values stay
     * untouched when a changed value is set.
     */
    String changed_buy_price;
    String changed_price;
    String avail_stock;
    String original_qty;
    String second_unit_type;
    /**
     * Starts false; only setIs_error changes it.
     */
    boolean is_error=false;
    /**
     * Starts true, unlike is_error, so a new line has this flag on until setAs_it_is(false) is
     * called.
     */
    boolean as_it_is=true;

    public String getAvail_stock() {
        return avail_stock;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public String getChanged_buy_price() {
        return changed_buy_price;
    }

    public String getChanged_price() {
        return changed_price;
    }

    public String getDesc() {
        return desc;
    }

    public String getDiscount() {
        return discount;
    }

    public String getIn_multiple() {
        return in_multiple;
    }

    public String getOriginal_qty() {
        return original_qty;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getQnty() {
        return qnty;
    }

    public String getSecond_unit_type() {
        return second_unit_type;
    }

    public String getUnit() {
        return unit;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    /**
     * The boolean getters add the is prefix in front of the field name, which is why they read
     * isAs_it_is and isIs_error.
     */
    public boolean isAs_it_is() {
        return as_it_is;
    }

    public boolean isIs_error() {
        return is_error;
    }

    public void setAs_it_is(boolean as_it_is) {
        this.as_it_is = as_it_is;
    }

    public void setAvail_stock(String avail_stock) {
        this.avail_stock = avail_stock;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public void setChanged_buy_price(String changed_buy_price) {
        this.changed_buy_price = changed_buy_price;
    }

    public void setChanged_price(String changed_price) {
        this.changed_price = changed_price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setIn_multiple(String in_multiple) {
        this.in_multiple = in_multiple;
    }

    public void setIs_error(boolean is_error) {
        this.is_error = is_error;
    }

    public void setOriginal_qty(String original_qty) {
        this.original_qty = original_qty;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setQnty(String qnty) {
        this.qnty = qnty;
    }

    public void setSecond_unit_type(String second_unit_type) {
        this.second_unit_type = second_unit_type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

}
