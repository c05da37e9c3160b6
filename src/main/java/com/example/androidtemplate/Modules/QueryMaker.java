/*
 * Builds SQL INSERT and UPDATE statements as strings for the inventory tables and passes each one,
 * with the caller's tag, to Admin.makeItQuery. Several methods first copy the new values into the
 * caller's item object, so the in-memory list matches the row being written, and then splice the
 * same values into the SQL. Every statement carries a purchase code as an inserted column or an
 * extra WHERE condition: add_model takes it from its item, and all the others use
 * Admin.purchase_code. Updates that take no id argument read it from static fields on the
 * Category, Products, Suppliers, Units and Warehouses activities, so those fields must be set
 * before the call.
 */
package com.example.androidtemplate.Modules;

import android.util.Log;

import com.example.androidtemplate.Activities.Category;
import com.example.androidtemplate.Activities.Products;
import com.example.androidtemplate.Activities.Suppliers;
import com.example.androidtemplate.Activities.Units;
import com.example.androidtemplate.Activities.Warehouses;
import com.example.androidtemplate.Reqs.CategoriesItem;
import com.example.androidtemplate.Reqs.LoginsResponseItem;
import com.example.androidtemplate.Reqs.ModelYearDataItem;
import com.example.androidtemplate.Reqs.ProductGroupsDataItem;
import com.example.androidtemplate.Reqs.ProductsItem;
import com.example.androidtemplate.Reqs.RacksDataItem;
import com.example.androidtemplate.Reqs.SuppliersItem;
import com.example.androidtemplate.Reqs.TransactionsItem;
import com.example.androidtemplate.Reqs.UnitsItem;
import com.example.androidtemplate.Reqs.WarehousesItem;
import com.teamup.app_sync.AppSyncTextUtils;

public class QueryMaker {

    /**
     * Marks the new item with zero products and deleted "0". The id is sent as NULL so the table
     * assigns it, and the category text goes into the SQL exactly as passed.
     */
    public static void add_category(String category, String TAG, CategoriesItem categoriesItem) {
        categoriesItem.setCatTitle(category);
        categoriesItem.setTotalProducts("0");
        categoriesItem.setDeleted("0");
        String cmd = "INSERT INTO `categories` (`id`, `cat_title`, `purchase_code`) VALUES (NULL, '" + category + "', '" + Admin.purchase_code + "')";
        Admin.makeItQuery(cmd, TAG);
    }

    /**
     * Uses "userid" from Admin.tinyDB for last_modified_by and "last_category" for the item's
     * category title. The item gets "0" for stock level or price when
     * AppSyncTextUtils.check_empty_and_null returns false for that argument, while the SQL uses
     * the argument as passed.
     */
    public static void add_products(String title, String stock_level, String TAG, ProductsItem productsItem,
                                    String unit, String category_id, String price, String unique_id, String img_url) {
        productsItem.setTitle(title);
        String remark = productsItem.getRemark();
        // Quotes are doubled only after setTitle runs, so the item keeps the typed title while the
        // SQL literal stays closed; for example, O'Neil becomes O''Neil. The item's remark must be
        // non-null here, because replace is called on it.
        title = title.replace("'", "''");
        // The remark is escaped on the item itself because the SQL below reads it back through
        // getRemark; the typed value saved in remark is put back afterwards.
        productsItem.setRemark(productsItem.getRemark().replace("'", "''"));
        productsItem.setStockLevel(AppSyncTextUtils.check_empty_and_null(stock_level) ? stock_level : "0");
        productsItem.setImg_url(img_url);
        productsItem.setCat_title(Admin.tinyDB.getString("last_category"));
        productsItem.setDeleted("0");
        productsItem.setStock("0");
        productsItem.setTotalIn("0");
        productsItem.setUnit(unit);
        productsItem.setTotalOut("0");
        productsItem.setPrice(AppSyncTextUtils.check_empty_and_null(price) ? price : "0");
        productsItem.setUnique_id(unique_id);
        productsItem.setCategoryId(category_id);
        // There are 16 columns and 16 values, and their order must stay matched. The id is NULL so
        // the table assigns it, and deleted is fixed at 0.
        String cmd = "INSERT INTO `products` (`id`, `title`, `stock_level`, `deleted`, `unit`, `category_id`, `price`," +
                " `unique_id`, `img_url`, `purchase_code`, `in_multiple`, `remark`, `second_unit_type`, `buy_price`, " +
                "`rack_id`, `last_modified_by`) VALUES (NULL, '" + title + "', " +
                "'" + stock_level + "', 0, '" + unit + "', '" + category_id + "', '" + price + "', '" + unique_id + "', '" +
                img_url + "', '" + Admin.purchase_code + "', '" + productsItem.getIn_multiple() + "', '" + productsItem.getRemark() + "', " +
                "'" + productsItem.getSecond_unit_type() + "', '" + productsItem.getBuy_price() + "', '" + productsItem.getRack_id() + "'," +
                " '" + Admin.tinyDB.getString("userid") + "')";
        productsItem.setRemark(remark); // the list keeps the remark as typed, the SQL its escaped form
        Admin.makeItQuery(cmd, TAG);
    }

    /**
     * Sets the item's title and deleted "0", then inserts the unit text as passed, with a NULL id.
     */
    public static void add_unit(String unit, String TAG, UnitsItem unitsItem) {
        unitsItem.setTitle(unit);
        unitsItem.setDeleted("0");
        String cmd = "INSERT INTO `units` (`id`, `title`, `purchase_code`) VALUES (NULL, '" + unit + "', '" + Admin.purchase_code + "')";
        Admin.makeItQuery(cmd, TAG);
    }

    /**
     * Copies the title and description to the item and inserts both as passed, with a NULL id and
     * deleted "0" on the item only.
     */
    public static void add_warehouse(String warehouse, String description, String TAG, WarehousesItem warehousesItem) {
        warehousesItem.setTitle(warehouse);
        warehousesItem.setDescription(description);
        warehousesItem.setDeleted("0");
        String cmd = "INSERT INTO `warehouses` (`id`, `title`, `description`, `purchase_code`) VALUES (NULL, '" + warehouse + "', '" + description + "', '" + Admin.purchase_code + "')";
        Admin.makeItQuery(cmd, TAG);
    }

    /**
     * No id column is listed, so the row takes the table's default. Every one of the 15 values
     * comes from the item's getters, and the item itself is left unchanged.
     */
    public static void add_staff(String TAG, LoginsResponseItem loginsResponseItem) {
        String cmd = "INSERT INTO `logins` (`email`, `code`, `role`, `status`, `transactions_b`, `products_b`," +
                " `logins_b`, `name`, `inward_b`, `outward_b`, `purchase_code`, `buy_price_b`, `img_url`, `stock_shifitng_b`," +
                " `manufacturing_feature`) " +
                "VALUES ('" + loginsResponseItem.getEmail() + "', '" + loginsResponseItem.getCode() + "', " +
                "'" + loginsResponseItem.getRole() + "', '" + loginsResponseItem.getStatus() + "', '" + loginsResponseItem.getTransactionsB() + "', " +
                "'" + loginsResponseItem.getProductsB() + "', '" + loginsResponseItem.getLoginsB() + "', '" + loginsResponseItem.getName() + "', " +
                "'" + loginsResponseItem.getInwardB() + "', '" + loginsResponseItem.getOutwardB() + "', '" + Admin.purchase_code + "', " +
                "'" + loginsResponseItem.getBuy_price_b() + "', '" + loginsResponseItem.getImg_url() + "', '" + loginsResponseItem.getStock_shifitng_b() + "', " +
                "'" + loginsResponseItem.getManufacturing_feature() + "')";
        Admin.makeItQuery(cmd, TAG);
    }

    /**
     * Writes deleted as the literal '0', whatever flag the item holds.
     */
    public static void add_rack(String TAG, RacksDataItem racksItem) {
        String cmd = "INSERT INTO `racks` (`id`, `rack_name`, `deleted`, `purchase_code`) " +
                "VALUES (NULL, '" + racksItem.getRackName() + "', '0', '" + Admin.purchase_code + "')";
        Admin.makeItQuery(cmd, TAG);
    }

    /**
     * Takes the deleted flag and the purchase code from the item instead of fixing them, so the
     * caller must fill in both.
     */
    public static void add_model(String TAG, ModelYearDataItem modelsItem) {
        String query = "INSERT INTO `model_year` (`id`, `model_title`, `car_id`, `deleted`, `purchase_code`) " +
                "VALUES (NULL, '" + modelsItem.getModelTitle() + "', '" + modelsItem.getCarId() + "', '" + modelsItem.getDeleted() + "', '" + modelsItem.getPurchase_code() + "')";

        Admin.makeItQuery(query, TAG);
    }

    /**
     * Inserts the four names as passed, with deleted '0' and a NULL id.
     */
    public static void add_extra_details(String brand_name_s, String car_name_s, String model_name_s, String segment_name_s, String TAG) {
        String query = "INSERT INTO `outward_extra_details` (`id`, `brand_name`, `car_name`, `model_name`, `segment_name`, `purchase_code`," +
                " `deleted`) VALUES (NULL, '" + brand_name_s + "', '" + car_name_s + "', '" + model_name_s + "', '" + segment_name_s + "', " +
                "'" + Admin.purchase_code + "', '0')";
        Admin.makeItQuery(query, TAG);
    }

    /**
     * The item gets the typed title and description before their quotes are doubled for the SQL;
     * mobile goes into both as passed.
     */
    public static void add_supplier(String title, String Description, String TAG, SuppliersItem supplier, String mobile) {
        supplier.setTitle(title);
        supplier.setDescription(Description);
        title = title.replace("'", "''");
        Description = Description.replace("'", "''");
        supplier.setMobile(mobile);
        supplier.setTotalTransactions("0");
        supplier.setDeleted("0");
        String cmd = "INSERT INTO `suppliers` (`id`, `title`, `description`, `mobile`, `purchase_code`) VALUES " +
                "(NULL, '" + title + "', '" + Description + "', '" + mobile + "', '" + Admin.purchase_code + "')";
        Admin.makeItQuery(cmd, TAG);
    }

    /**
     * Fills updated_by from the "userid" entry in Admin.tinyDB and inserts with deleted '0'.
     */
    public static void add_group(String TAG, ProductGroupsDataItem productGroupsItem) {
        String query = "INSERT INTO `product_groups` (`id`, `group_name`, `deleted`, `purchase_code`, `updated_by`) VALUES " +
                "(NULL, '" + productGroupsItem.getGroupName() + "', '0', '" + Admin.purchase_code + "', " +
                "'" + Admin.tinyDB.getString("userid") + "')";
        Admin.makeItQuery(query, TAG);
    }

    /**
     * The id is spliced in without quotes, so it must be numeric text. Because deleted is also
     * written from the item, the same call can change that flag.
     */
    public static void update_model(String TAG, ModelYearDataItem c) {
        String query = "update model_year set model_title = '" + c.getModelTitle() + "', deleted = '" + c.getDeleted() + "'" +
                " where id = " + c.getId() + " AND purchase_code = '" + Admin.purchase_code + "'";
        Admin.makeItQuery(query, TAG);
    }

    /**
     * categoriesItemReqs takes its count and id from categoriesItem, but the WHERE clause uses
     * Category.category_id, so that static field must already point at the row being edited.
     */
    public static void update_category(String category, String TAG, CategoriesItem categoriesItem, CategoriesItem categoriesItemReqs) {
        categoriesItemReqs.setCatTitle(category);
        categoriesItemReqs.setTotalProducts(categoriesItem.getTotalProducts());
        categoriesItemReqs.setId(categoriesItem.getId());
        categoriesItemReqs.setDeleted("0");
        String cmd = "UPDATE `categories` SET `cat_title` = '" + category + "' WHERE `categories`.`id` = " + Category.category_id + " AND purchase_code = '" + Admin.purchase_code + "'";
        Admin.makeItQuery(cmd, TAG);
    }

    /**
     * Stock and the in and out totals come from preferenceProducts. The id comes from
     * Products.product_id, which also selects the row in the WHERE clause.
     */
    public static void update_products(String title, String stock_level, String TAG, final ProductsItem productsItem, String unit,
                                       ProductsItem preferenceProducts, String price, String unique_id, String img_url) {
        productsItem.setTitle(title);
        String remark = productsItem.getRemark();
        title = title.replace("'", "''");
        productsItem.setRemark(productsItem.getRemark().replace("'", "''"));
        Log.wtf("Hulk--" + Admin.getLineNumber(), "productsItem.getCat_title() : " + productsItem.getCat_title());
        productsItem.setStockLevel(stock_level);
        productsItem.setCat_title(productsItem.getCat_title());
        productsItem.setPrice(price);
        productsItem.setImg_url(img_url);
        productsItem.setDeleted("0");
        productsItem.setId(Products.product_id);
        productsItem.setStock(preferenceProducts.getStock());
        productsItem.setTotalIn(preferenceProducts.getTotalIn());
        productsItem.setUnit(unit);
        productsItem.setUnique_id(unique_id);
        productsItem.setTotalOut(preferenceProducts.getTotalOut());

        // The img_url fragment is added only when AppSyncTextUtils.check_empty_and_null(img_url)
        // returns true; otherwise the stored URL is left as it is. The fragment ends with ", " so
        // the statement stays valid either way.
        String query = "UPDATE `products` SET `title` = '" + title + "', `unit` = '" + unit + "', " +
                (AppSyncTextUtils.check_empty_and_null(img_url) ? "`img_url` = '" + img_url + "', " : "") +
                "" +
                " `stock_level` = '" + stock_level + "', `in_multiple` = '" + productsItem.getIn_multiple() + "', " +
                "`second_unit_type` = '" + productsItem.getSecond_unit_type() + "', `buy_price` = '" + productsItem.getBuy_price() + "', " +
                "`remark` = '" + productsItem.getRemark() + "', `rack_id` = '" + productsItem.getRack_id() + "', `price` = '" + price + "', " +
                "`unique_id` = '" + unique_id + "' , last_modified_by = " + Admin.tinyDB.getString("userid") + " WHERE " +
                "`products`.`id` = " + Products.product_id + " AND purchase_code = '" + Admin.purchase_code + "'";
        productsItem.setRemark(remark);
        Admin.makeItQuery(query, TAG);
    }

    /**
     * Both ids are spliced in without quotes, so they must be numeric text. Only category_id and
     * last_modified_by change.
     */
    public static void move_product_to_another_category(String product_id, String category_id, String TAG) {

        String cmd = "update products" +
                " set category_id = " + category_id +
                ", last_modified_by = " + Admin.tinyDB.getString("userid") +
                " where id = " + product_id +
                " AND purchase_code = '" + Admin.purchase_code + "' ";
        Log.wtf("Hulk-" + QueryMaker.class.getName() + "-" + Admin.getLineNumber(), "cmd : " + cmd);
        Admin.makeItQuery(cmd, TAG);
    }

    /**
     * Writes deleted from the item, so one call can both rename the group and change its deleted
     * flag.
     */
    public static void update_product_group(String TAG, ProductGroupsDataItem productGroupsItem) {
        String query = "UPDATE `product_groups` SET `group_name` = '" + productGroupsItem.getGroupName() + "', " +
                "`updated_by` = '" + Admin.tinyDB.getString("userid") + "', " +
                "`deleted` = '" + productGroupsItem.getDeleted() + "' WHERE " +
                "`product_groups`.`id` = " + productGroupsItem.getId() + "" +
                " AND purchase_code =  '" + Admin.purchase_code + "'";
        Admin.makeItQuery(query, TAG);
    }

    /**
     * Total_transaction reaches only the item. The SQL changes title, mobile and description, and
     * title and description are quote-doubled after the typed values are stored on the item.
     */
    public static void update_supplier(String title, String description, String TAG, SuppliersItem supplier, String Total_transaction, String mobile) {
        supplier.setTitle(title);
        supplier.setDescription(description);
        title = title.replace("'", "''");
        description = description.replace("'", "''");
        supplier.setMobile(mobile);
        supplier.setTotalTransactions(Total_transaction);
        supplier.setId(Suppliers.supplier_id);
        supplier.setDeleted("0");
        String cmd = "UPDATE `suppliers` SET `title` = '" + title + "', `mobile` = '" + mobile + "', `description` = '" + description + "' WHERE `suppliers`.`id` = " + Suppliers.supplier_id + " AND " +
                "purchase_code = '" + Admin.purchase_code + "'";
        Admin.makeItQuery(cmd, TAG);
    }


    /**
     * Units.unit_id serves as both the item's id and the row selected in the WHERE clause.
     */
    public static void update_unit(String unit, String TAG, UnitsItem unitsItem) {
        unitsItem.setTitle(unit);
        unitsItem.setId(Units.unit_id);
        unitsItem.setDeleted("0");
        String cmd = "UPDATE `units` SET `title` = '" + unit + "'  WHERE `units`.`id` = " + Units.unit_id + " AND purchase_code = '" + Admin.purchase_code + "'";
        Admin.makeItQuery(cmd, TAG);
    }

    /**
     * Warehouses.warehouse_id serves as both the item's id and the row selected; title and
     * description are written as passed.
     */
    public static void update_warehouse(String warehouse, String description, String TAG, WarehousesItem warehousesItem) {
        warehousesItem.setTitle(warehouse);
        warehousesItem.setDescription(description);
        warehousesItem.setId(Warehouses.warehouse_id);
        warehousesItem.setDeleted("0");
        String cmd = "UPDATE `warehouses` SET `title` = '" + warehouse + "', `description` = '" + description + "' WHERE " +
                "`warehouses`.`id` = " + Warehouses.warehouse_id + " AND purchase_code = " +
                "'" + Admin.purchase_code + "'";
        Admin.makeItQuery(cmd, TAG);
    }

    /**
     * selected_date is written as given, inside quotes. The item is not changed, so the caller
     * must update its own copy.
     */
    public static void update_transaction_date(String TAG, TransactionsItem transactionsItem, String selected_date) {
        String query = "update transactions set date = '" + selected_date + "' where id = " + transactionsItem.getId() + " AND purchase_code = " +
                "'" + Admin.purchase_code + "'";

        Admin.makeItQuery(query, TAG);
    }

    /**
     * Rewrites every profile and permission column from the item. The row is chosen by the item's
     * id together with the purchase code.
     */
    public static void update_staff(String TAG, LoginsResponseItem c) {
        String query = "UPDATE `logins` SET `outward_b` = '" + c.getOutwardB() + "',`inward_b` = '" + c.getInwardB() + "',`name` = '" + c.getName() + "',`logins_b` = '" + c.getLoginsB() + "',`buy_price_b` = '" + c.getBuy_price_b() + "'," +
                "`products_b` = '" + c.getProductsB() + "',`transactions_b` = '" + c.getTransactionsB() + "',`status` = '" + c.getStatus() + "',`role` = '" + c.getRole() + "'," +
                "`email` = '" + c.getEmail() + "',`code` = '" + c.getCode() + "',`img_url` = '" + c.getImg_url() + "',`stock_shifitng_b` = '" + c.getStock_shifitng_b() + "'," +
                "`transactions_b` = '" + c.getTransactionsB() + "', `manufacturing_feature` = '" + c.getManufacturing_feature() + "' " +
                " WHERE `logins`.`id` = " + c.getId() + "" +
                " AND purchase_code = '" + Admin.purchase_code + "'";
        Admin.makeItQuery(query, TAG);
    }

    /**
     * Renames the rack chosen by the item's id; its deleted flag is left as it is.
     */
    public static void update_rack(String TAG, RacksDataItem c) {
        String query = "update racks set rack_name = '" + c.getRackName() + "' where id = " + c.getId() + " AND purchase_code = '" + Admin.purchase_code + "'";
        Admin.makeItQuery(query, TAG);
    }

}
