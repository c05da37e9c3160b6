/*
 * Declares the Retrofit HTTP contract the app uses to reach its server scripts. Each method maps
 * to one relative endpoint path, most of them as form-encoded POSTs, and returns an unexecuted
 * Call that the caller must execute or enqueue. Many stock, report and listing endpoints end with
 * the same trio: a header map, then key and zone form fields. The apis2 endpoints send no header
 * map, and most of them carry a purchase_code field instead. Responses are decoded into the Reqs
 * model classes, into Gson JsonObject or JsonArray-shaped lists, or into raw strings, by the
 * converters of the Retrofit instance that creates this interface.
 */
package com.example.androidtemplate.Modules;

import com.example.androidtemplate.Reqs.BigBasketProductsResponse;
import com.example.androidtemplate.Reqs.CategoriesResponse;
import com.example.androidtemplate.Reqs.DateReportResponse;
import com.example.androidtemplate.Reqs.GroceryProductsResponse;
import com.example.androidtemplate.Reqs.InvoiceTransactionsResponse;
import com.example.androidtemplate.Reqs.InvoicesResponse;
import com.example.androidtemplate.Reqs.LoginsResponseItem;
import com.example.androidtemplate.Reqs.LowStockProductReportResponse;
import com.example.androidtemplate.Reqs.LowStockResponse;
import com.example.androidtemplate.Reqs.ModelDataResponse;
import com.example.androidtemplate.Reqs.NoteHeadersResponse;
import com.example.androidtemplate.Reqs.OrderDetailsReq;
import com.example.androidtemplate.Reqs.Orders;
import com.example.androidtemplate.Reqs.ProductGroupsResponse;
import com.example.androidtemplate.Reqs.ProductsOfGroupResponse;
import com.example.androidtemplate.Reqs.ProductsResponse;
import com.example.androidtemplate.Reqs.PurchaseCodeResponse;
import com.example.androidtemplate.Reqs.RacksDataResponse;
import com.example.androidtemplate.Reqs.ServerResponse;
import com.example.androidtemplate.Reqs.ServerUsageResponseItem;
import com.example.androidtemplate.Reqs.SettingsResponseItem;
import com.example.androidtemplate.Reqs.StatusMessageResponse;
import com.example.androidtemplate.Reqs.StockCheckDataResponse;
import com.example.androidtemplate.Reqs.SupplierWiseTransactionsResponse;
import com.example.androidtemplate.Reqs.SuppliersResponse;
import com.example.androidtemplate.Reqs.TodaysDataResponse;
import com.example.androidtemplate.Reqs.TopSellingItemsResponse;
import com.example.androidtemplate.Reqs.TransactionsResponse;
import com.example.androidtemplate.Reqs.UnitsResponse;
import com.example.androidtemplate.Reqs.UserDetailsReq;
import com.example.androidtemplate.Reqs.WaarehouseResponse;
import com.example.androidtemplate.Reqs.WarehouseDataResponseItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface GetDataService {

    /**
     * Form-encoded POST to the delete_selected_date_transactions action. The func query string is
     * part of the relative path, and date and warehouse_id travel as form fields ahead of key and
     * zone. The headers map goes out as HTTP headers, not in the body, and Retrofit rejects a null
     * map when the request is built.
     */
    @FormUrlEncoded
    @POST("a2_apis.php?func=delete_selected_date_transactions")
    Call<JsonObject> delete_selected_date_transactions(@Field("date") String date,
                                                       @Field("warehouse_id") String warehouse_id,
                                                       @HeaderMap Map<String, String> headers,
                                                       @Field("key") String key,
                                                       @Field("zone") String zone);

    /**
     * Same field layout as delete_selected_date_transactions, aimed at the
     * remove_deleted_product_transactions action. The positional order date, warehouse_id,
     * headers, key, zone matches, so callers can switch between the two by changing only the
     * method name.
     */
    @FormUrlEncoded
    @POST("a2_apis.php?func=remove_deleted_product_transactions")
    Call<JsonObject> remove_deleted_product_transactions(@Field("date") String date,
                                                       @Field("warehouse_id") String warehouse_id,
                                                       @HeaderMap Map<String, String> headers,
                                                       @Field("key") String key,
                                                       @Field("zone") String zone);

    @Multipart
    @POST("android_file_upload.php")
    Call<ServerResponse> uploadFile(@Part MultipartBody.Part file, @Part("file") RequestBody name, @HeaderMap Map<String, String> headers);

    /**
     * Overload with a different path. It sends only the pre-built file part, with no headers or
     * extra parts, and reads the reply as a JsonObject. Java picks the overload by argument list,
     * so passing a RequestBody and a header map selects the other uploadFile.
     */
    @Multipart
    @POST("upload")
    Call<JsonObject> uploadFile(@Part MultipartBody.Part file);

    @POST("all_apis?func=json")
    Call<ArrayList<String>> send_json_object();

    /**
     * Uses the same path as the no-argument overload, but the JSONObject is handed to the
     * converter as the whole request body. Retrofit rejects a null body argument when the request
     * is built.
     */
    @POST("all_apis?func=json")
    Call<ArrayList<String>> send_json_object(@Body JSONObject object);

    /**
     * Fetches the day's totals for one warehouse. Date and warehouse_id are form fields, and
     * Retrofit leaves a null field value out of the body entirely instead of sending it empty.
     */
    @POST("api_todays_data.php?func=total_today")
    @FormUrlEncoded
    Call<TodaysDataResponse> get_todays_data(@Field("date") String date,
                                             @Field("warehouse_id") String warehouse_id,
                                             @HeaderMap Map<String, String> headers,
                                             @Field("key") String key,
                                             @Field("zone") String zone);


    /**
     * Looks up details for a purchase code under its own script path. Only the pc field is sent;
     * there is no header map, key or zone.
     */
    @POST("Other/Forms_mySql/CountryStateDistCity/pcAst.php?func=details")
    @FormUrlEncoded
    Call<PurchaseCodeResponse> details(@Field("pc") String pc);

    /**
     * Paged unit list. Because page is a primitive int, it is always present. For example, page 3
     * with search "kg" is encoded as the fields page=3 and search=kg, followed by key and zone in
     * parameter order; the header map is skipped in the body.
     */
    @POST("api_units.php")
    @FormUrlEncoded
    Call<UnitsResponse> get_units(@Field("page") int page,
                                  @Field("search") String search,
                                  @HeaderMap Map<String, String> headers,
                                  @Field("key") String key,
                                  @Field("zone") String zone);


    /**
     * Paged invoice list filtered by warehouse, date and staff. Every filter is a String, so an
     * unused filter can be passed as null and Retrofit drops that field from the body.
     */
    @POST("api_invoicese.php")
    @FormUrlEncoded
    Call<InvoicesResponse> get_invoices(@Field("page") int page,
                                        @Field("search") String search,
                                        @Field("warehouse_id") String warehouse_id,
                                        @Field("date") String date,
                                        @Field("staff_id") String staff_id,
                                        @HeaderMap Map<String, String> headers,
                                        @Field("key") String key,
                                        @Field("zone") String zone);


    /**
     * Low-stock report for one warehouse, with no page or search fields. The whole reply is
     * decoded into a single LowStockProductReportResponse.
     */
    @POST("a2_apis.php?func=low_stock_report")
    @FormUrlEncoded
    Call<LowStockProductReportResponse> low_stock_report(@Field("warehouse_id") String warehouse_id,
                                        @HeaderMap Map<String, String> headers,
                                        @Field("key") String key,
                                        @Field("zone") String zone);

    /**
     * Paged, searchable warehouse list that also sends login_id and role. Both are Strings placed
     * before the header map. The response type is named WaarehouseResponse.
     */
    @POST("api_warehouses.php")
    @FormUrlEncoded
    Call<WaarehouseResponse> get_warehouses(@Field("page") int page,
                                            @Field("search") String search,
                                            @Field("login_id") String login_id,
                                            @Field("role") String role,
                                            @HeaderMap Map<String, String> headers,
                                            @Field("key") String key,
                                            @Field("zone") String zone);


    /**
     * Decodes the reply straight into a list of WarehouseDataResponseItem, so an empty JSON array
     * yields an empty list. Only the header trio is sent.
     */
    @POST("api_warehouse_data.php?func=all_warehouse_data")
    @FormUrlEncoded
    Call<ArrayList<WarehouseDataResponseItem>> get_warehouse_data(@HeaderMap Map<String, String> headers,
                                                                  @Field("key") String key,
                                                                  @Field("zone") String zone);

    /**
     * Same shape as get_warehouse_data, but it targets the server_costing action under
     * all_apis.php. Each array element becomes one ServerUsageResponseItem.
     */
    @POST("all_apis.php?func=server_costing")
    @FormUrlEncoded
    Call<ArrayList<ServerUsageResponseItem>> get_server_usage(@HeaderMap Map<String, String> headers,
                                                              @Field("key") String key,
                                                              @Field("zone") String zone);

    /**
     * Settings for a warehouse and user, returned as a list. The func value settings_v1 is fixed
     * in the path, so pointing at another action means editing this annotation.
     */
    @POST("all_apis.php?func=settings_v1")
    @FormUrlEncoded
    Call<ArrayList<SettingsResponseItem>> get_settings(@Field("warehouse_id") String warehouse_id,
                                                       @Field("login_id") String login_id,
                                                       @Field("role") String role,
                                                       @HeaderMap Map<String, String> headers,
                                                       @Field("key") String key,
                                                       @Field("zone") String zone);


    /**
     * Paged, searchable low-stock products for one warehouse. It goes to its own script and
     * returns LowStockResponse, unlike low_stock_report, which returns the unpaged report type.
     */
    @POST("api_low_stock_products.php")
    @FormUrlEncoded
    Call<LowStockResponse> get_low_stock_products(@Field("page") int page,
                                                  @Field("search") String search,
                                                  @Field("warehouse_id") String warehouse_id,
                                                  @HeaderMap Map<String, String> headers,
                                                  @Field("key") String key,
                                                  @Field("zone") String zone);

    /**
     * Paged supplier list filtered only by search text; no warehouse field is sent.
     */
    @POST("api_suppliers.php")
    @FormUrlEncoded
    Call<SuppliersResponse> get_suppliers(@Field("page") int page,
                                          @Field("search") String search,
                                          @HeaderMap Map<String, String> headers,
                                          @Field("key") String key,
                                          @Field("zone") String zone);

    /**
     * Product list with five extra String filters: category_id, product_sort_type, search_assist,
     * category_lock and warehouse_id. Mixing up their positions still compiles, but sends each
     * value under the wrong field name.
     */
    @POST("api_products.php")
    @FormUrlEncoded
    Call<ProductsResponse> get_products(@Field("page") int page,
                                        @Field("search") String search,
                                        @Field("category_id") String category_id,
                                        @Field("product_sort_type") String product_sort_type,
                                        @Field("search_assist") String search_assist,
                                        @Field("category_lock") String category_lock,
                                        @Field("warehouse_id") String warehouse_id,
                                        @HeaderMap Map<String, String> headers,
                                        @Field("key") String key,
                                        @Field("zone") String zone);

    /**
     * Paged products inside one group. Here group_id comes before page, unlike most paged calls in
     * this interface, which start with page.
     */
    @POST("a2_apis.php?func=products_of_group")
    @FormUrlEncoded
    Call<ProductsOfGroupResponse> get_products_of_group(@Field("group_id") String group_id,
                                                        @Field("page") int page,
                                                        @Field("search") String search,
                                                        @Field("warehouse_id") String warehouse_id,
                                                        @HeaderMap Map<String, String> headers,
                                                        @Field("key") String key,
                                                        @Field("zone") String zone);

    /**
     * Scanned-product lookup that reuses ProductsResponse, so the same handling code as
     * get_products can read it. The scanned text goes in the search field.
     */
    @POST("api_product_scan.php")
    @FormUrlEncoded
    Call<ProductsResponse> get_scanned_products(@Field("page") int page,
                                        @Field("search") String search,
                                        @Field("warehouse_id") String warehouse_id,
                                        @HeaderMap Map<String, String> headers,
                                        @Field("key") String key,
                                        @Field("zone") String zone);

    /**
     * Product list for reports, also decoded into ProductsResponse, filtered only by search and
     * warehouse_id.
     */
    @POST("api_products_for_report.php")
    @FormUrlEncoded
    Call<ProductsResponse> get_products_for_report(@Field("page") int page,
                                                   @Field("search") String search,
                                                   @Field("warehouse_id") String warehouse_id,
                                                   @HeaderMap Map<String, String> headers,
                                                   @Field("key") String key,
                                                   @Field("zone") String zone);

    /**
     * Paged transactions of one product on a date in one warehouse. In positional order,
     * product_id comes after date.
     */
    @POST("api_transactions_for_single_product_report.php")
    @FormUrlEncoded
    Call<TransactionsResponse> get_single_product_transactions(@Field("page") int page,
                                                               @Field("search") String search,
                                                               @Field("warehouse_id") String warehouse_id,
                                                               @Field("date") String date,
                                                               @Field("product_id") String product_id,
                                                               @HeaderMap Map<String, String> headers,
                                                               @Field("key") String key,
                                                               @Field("zone") String zone);

    /**
     * Full-month variant of get_single_product_transactions. No page or search fields are sent,
     * only warehouse_id, date and product_id with the header trio.
     */
    @POST("api_transactions_for_single_product_report_full_month.php")
    @FormUrlEncoded
    Call<TransactionsResponse> get_single_product_transactions_full_month(@Field("warehouse_id") String warehouse_id,
                                                               @Field("date") String date,
                                                               @Field("product_id") String product_id,
                                                               @HeaderMap Map<String, String> headers,
                                                               @Field("key") String key,
                                                               @Field("zone") String zone);


    /**
     * Paged transactions for one date in one warehouse, decoded into the same TransactionsResponse
     * used by the other transaction lists.
     */
    @POST("api_transactions_for_date_report.php")
    @FormUrlEncoded
    Call<TransactionsResponse> get_date_transactions(@Field("page") int page,
                                                     @Field("search") String search,
                                                     @Field("warehouse_id") String warehouse_id,
                                                     @Field("date") String date,
                                                     @HeaderMap Map<String, String> headers,
                                                     @Field("key") String key,
                                                     @Field("zone") String zone);

    /**
     * Date summary from the date_report action, decoded into DateReportResponse rather than a
     * transaction list. There are no paging fields.
     */
    @POST("a2_apis.php?func=date_report")
    @FormUrlEncoded
    Call<DateReportResponse> get_date_transactions_report( @Field("warehouse_id") String warehouse_id,
                                                     @Field("date") String date,
                                                     @HeaderMap Map<String, String> headers,
                                                     @Field("key") String key,
                                                     @Field("zone") String zone);

    /**
     * Inward report sharing DateReportResponse with get_date_transactions_report. It adds a type
     * field after warehouse_id and date.
     */
    @POST("a2_apis.php?func=inward_report")
    @FormUrlEncoded
    Call<DateReportResponse> get_inward_report( @Field("warehouse_id") String warehouse_id,
                                                @Field("date") String date,
                                                @Field("type") String type,
                                                @HeaderMap Map<String, String> headers,
                                                @Field("key") String key,
                                                @Field("zone") String zone);

    /**
     * Paged transactions for one warehouse, filtered by a type string instead of a date.
     */
    @POST("api_transactions_for_report.php")
    @FormUrlEncoded
    Call<TransactionsResponse> get_transactions_for_report(@Field("page") int page,
                                                           @Field("search") String search,
                                                           @Field("warehouse_id") String warehouse_id,
                                                           @Field("type") String type,
                                                           @HeaderMap Map<String, String> headers,
                                                           @Field("key") String key,
                                                           @Field("zone") String zone);

    /**
     * Paged transactions of one staff member on a date. In positional order, staff_id comes after
     * date.
     */
    @POST("api_transactions_for_staff_report.php")
    @FormUrlEncoded
    Call<TransactionsResponse> get_transactions_for_staff_report(@Field("page") int page,
                                                                 @Field("search") String search,
                                                                 @Field("warehouse_id") String warehouse_id,
                                                                 @Field("date") String date,
                                                                 @Field("staff_id") String staff_id,
                                                                 @HeaderMap Map<String, String> headers,
                                                                 @Field("key") String key,
                                                                 @Field("zone") String zone);

    /**
     * Paged, searchable category list that sends only the page, search and header trio.
     */
    @POST("api_categories.php")
    @FormUrlEncoded
    Call<CategoriesResponse> get_categories(@Field("page") int page,
                                            @Field("search") String search,
                                            @HeaderMap Map<String, String> headers,
                                            @Field("key") String key,
                                            @Field("zone") String zone);

    /**
     * Paged, searchable note headers from the note_headers action.
     */
    @POST("a2_apis.php?func=note_headers")
    @FormUrlEncoded
    Call<NoteHeadersResponse> note_headers(@Field("page") int page,
                                            @Field("search") String search,
                                            @HeaderMap Map<String, String> headers,
                                            @Field("key") String key,
                                            @Field("zone") String zone);


    /**
     * Adds opening stock for a product. The Java parameter quantity goes out under the field name
     * qnt, so the server-side name differs from the Java name.
     */
    @POST("a2_apis.php?func=add_opening_stock")
    @FormUrlEncoded
    Call<StatusMessageResponse> add_opening_stock(@Field("userid") String userid,
                                            @Field("product_id") String product_id,
                                            @Field("qnt") String quantity,
                                            @Field("warehouse_id") String warehouse_id,
                                            @HeaderMap Map<String, String> headers,
                                            @Field("key") String key,
                                            @Field("zone") String zone);

    /**
     * Top selling items for one warehouse, paged and searchable, decoded into
     * TopSellingItemsResponse.
     */
    @POST("a2_apis.php?func=top_10_selling_items")
    @FormUrlEncoded
    Call<TopSellingItemsResponse> get_top_selling_items(@Field("page") int page,
                                                  @Field("search") String search,
                                                  @Field("warehouse_id") String warehouse_id,
                                                  @HeaderMap Map<String, String> headers,
                                                  @Field("key") String key,
                                                  @Field("zone") String zone);



    /**
     * Posts only the header trio to func=Logins and returns the raw JsonObject for the caller to
     * read.
     */
    @POST("all_apis?func=Logins")
    @FormUrlEncoded
    Call<JsonObject> get_anouncements(@HeaderMap Map<String, String> headers,
                                      @Field("key") String key,
                                      @Field("zone") String zone);

    /**
     * All logins as a JSON array of LoginsResponseItem; an empty array decodes to an empty list.
     */
    @POST("all_apis?func=all_logins")
    @FormUrlEncoded
    Call<ArrayList<LoginsResponseItem>> get_all_login(@HeaderMap Map<String, String> headers,
                                                      @Field("key") String key,
                                                      @Field("zone") String zone);

    /**
     * Logins matching one email. The path differs from get_anouncements only in the letter case of
     * the func value.
     */
    @POST("all_apis?func=logins")
    @FormUrlEncoded
    Call<ArrayList<LoginsResponseItem>> get_login(@Field("email") String email,
                                                  @HeaderMap Map<String, String> headers,
                                                  @Field("key") String key,
                                                  @Field("zone") String zone);

    /**
     * Sends each map entry as a form field. Retrofit rejects a null map, and a null key or value,
     * when the request is built.
     */
    @POST("all_apis?func=formdata")
    @FormUrlEncoded
    Call<ArrayList<String>> send_form_data(@FieldMap Map<String, String> fieldMap);


    /**
     * Paged transactions with the widest set of filters among the transaction lists: warehouse_id,
     * date, login_id and role. The script name ends in _v1.
     */
    @POST("api_transactions_v1.php")
    @FormUrlEncoded
    Call<TransactionsResponse> get_transactions(@Field("page") int page,
                                                @Field("search") String search,
                                                @Field("warehouse_id") String warehouse_id,
                                                @Field("date") String date,
                                                @Field("login_id") String login_id,
                                                @Field("role") String role,
                                                @HeaderMap Map<String, String> headers,
                                                @Field("key") String key,
                                                @Field("zone") String zone);

    /**
     * Paged line items of one invoice. It takes inv_number and, unlike the other paged calls, no
     * search string.
     */
    @POST("api_invoice_details.php")
    @FormUrlEncoded
    Call<InvoiceTransactionsResponse> get_invoice_transactions(@Field("page") int page,
                                                @Field("inv_number") String inv_number,
                                                @HeaderMap Map<String, String> headers,
                                                @Field("key") String key,
                                                @Field("zone") String zone);


    /**
     * Product search sending the text under the field s and resultsPerPage as a String. No key or
     * zone is sent; only the given headers accompany it.
     */
    @POST("search")
    @FormUrlEncoded
    Call<GroceryProductsResponse> online_product_master(@HeaderMap Map<String, String> headers,
                                                        @Field("s") String searh,
                                                        @Field("resultsPerPage") String resultsPerPage);

    /**
     * The only GET in this interface. The term is appended to the URL as a query parameter, and a
     * null term is left out of the URL.
     */
    @GET("term-completion")
    Call<BigBasketProductsResponse> big_basket_master(@HeaderMap Map<String, String> headers,
                                                      @Query("term") String query);

    /**
     * POST with no parameters, so an empty body is sent. The reply is requested as a raw String,
     * which needs a converter able to produce String.
     */
    @POST("geocode/json")
    Call<String> get_bank_details();

    /**
     * Sends an invoice number with the header trio to the send_invoice_mail action. The raw
     * JsonObject reply is returned for the caller to inspect.
     */
    @POST("a2_apis.php?func=send_invoice_mail")
    @FormUrlEncoded
    Call<JsonObject> send_invoice_mail(@Field("invoice_number") String invoice_number,

                                               @HeaderMap Map<String, String> headers,
                                               @Field("key") String key,
                                               @Field("zone") String zone);

    /**
     * The Java parameter type is sent under the field name query, alongside code. The reply is
     * read as a raw String.
     */
    @POST("make_it_query_new.php")
    @FormUrlEncoded
    Call<String> make_it_query(@Field("query") String type,
                               @Field("code") String code,
                               @HeaderMap Map<String, String> headers,
                               @Field("key") String key,
                               @Field("zone") String zone);

    /**
     * Paged, searchable product group list, decoded into ProductGroupsResponse.
     */
    @POST("a2_apis.php?func=product_groups")
    @FormUrlEncoded
    Call<ProductGroupsResponse> get_product_groups(@Field("page") int page,
                                           @Field("search") String search,
                                           @HeaderMap Map<String, String> headers,
                                                   @Field("key") String key,
                                                   @Field("zone") String zone);

    /**
     * Not form-encoded. The JsonArray is serialized as the entire request body and the reply is
     * read as StockCheckDataResponse. There are no key or zone fields here; only the header map
     * accompanies the array.
     */
    @POST("a2_apis.php?func=add_transactions")
    Call<StockCheckDataResponse> check_stock(@Body JsonArray body,
                                             @HeaderMap Map<String, String> headers
    );

    /**
     * Paged, searchable rack list from the racks action.
     */
    @POST("a2_apis.php?func=racks")
    @FormUrlEncoded
    Call<RacksDataResponse> get_racks(@Field("page") int page,
                                      @Field("search") String search,
                                      @HeaderMap Map<String, String> headers,
                                      @Field("key") String key,
                                      @Field("zone") String zone);

    /**
     * Paged model list filtered by car_id as well as search text.
     */
    @POST("a2_apis.php?func=model_year")
    @FormUrlEncoded
    Call<ModelDataResponse> get_models(@Field("page") int page,
                                       @Field("search") String search,
                                       @Field("car_id") String car_id,
                                       @HeaderMap Map<String, String> headers,
                                       @Field("key") String key,
                                       @Field("zone") String zone);

    /**
     * One supplier's transactions on a date in one warehouse. In positional order, supplier_id
     * comes first.
     */
    @POST("a2_apis.php?func=supplier_wise_report")
    @FormUrlEncoded
    Call<SupplierWiseTransactionsResponse> get_supplier_transactions(@Field("supplier_id") String supplier_id,
                                                                     @Field("date") String date,
                                                                     @Field("warehouse_id") String warehouse_id,
                                                                     @HeaderMap Map<String, String> headers,
                                                                     @Field("key") String key,
                                                                     @Field("zone") String zone);

    /**
     * User details keyed by purchase_code and email; this call sends no header map.
     */
    @POST("apis2/user_details")
    @FormUrlEncoded
    Call<UserDetailsReq> user_details(@Field("purchase_code") String purchase_code,
                                      @Field("email") String email);

    /**
     * Paged orders. Here page is the fourth argument, after purchase_code, userid and
     * warehouse_id, and search comes last.
     */
    @POST("apis2/orders")
    @FormUrlEncoded
    Call<Orders> orders(@Field("purchase_code") String purchase_code,
                        @Field("userid") String userid,
                        @Field("warehouse_id") String warehouse_id,
                        @Field("page") int page,
                        @Field("search") String search);

    /**
     * Items of one order, identified by id. Note that warehouse_id comes first and purchase_code
     * second.
     */
    @POST("apis2/order_items")
    @FormUrlEncoded
    Call<OrderDetailsReq> order_items(@Field("warehouse_id") String warehouse_id,
                                      @Field("purchase_code") String purchase_code,
                                      @Field("id") String id);

    /**
     * Updates one order item. The is_ready value is sent as a String field.
     */
    @POST("apis2/update_order_item")
    @FormUrlEncoded
    Call<JsonObject> update_order_item(@Field("purchase_code") String purchase_code,
                                      @Field("id") String id,
                                      @Field("is_ready") String is_ready);


    /**
     * Adds an order item from six String arguments. Their order must stay order_id, item_id,
     * quantity, purchase_code, is_update, remark, because a swap would still compile.
     */
    @POST("apis2/add_order_item")
    @FormUrlEncoded
    Call<JsonObject> add_order_item(@Field("order_id") String order_id,
                                      @Field("item_id") String item_id,
                                      @Field("quantity") String quantity,
                                      @Field("purchase_code") String purchase_code,
                                    @Field("is_update") String is_update,
                                    @Field("remark") String remark);


    /**
     * Deletes one order item by id; only purchase_code and id are sent.
     */
    @POST("apis2/delete_order_item")
    @FormUrlEncoded
    Call<JsonObject> delete_order_item(@Field("purchase_code") String purchase_code,
                                      @Field("id") String id);

    /**
     * Sends an order through the orders path. The order is identified by the field ord_id rather
     * than id.
     */
    @POST("orders/send_order_to_whatsapp")
    @FormUrlEncoded
    Call<JsonObject> send_order_to_whatsapp(@Field("purchase_code") String purchase_code,
                                            @Field("ord_id") String ord_id,
                                            @Field("warehouse_id") String warehouse_id,
                                            @Field("userid") String userid);

    /**
     * Creates an order for a party in a warehouse. login_id and remark accompany purchase_code.
     */
    @POST("apis2/create_order")
    @FormUrlEncoded
    Call<JsonObject> create_order(@Field("warehouse_id") String warehouse_id,
                                  @Field("purchase_code") String purchase_code,
                                  @Field("login_id") String login_id,
                                  @Field("party_id") String party_id,
                                  @Field("remark") String remark);

    /**
     * Sends a title and message with purchase_code to the send_notification endpoint.
     */
    @POST("apis2/send_notification")
    @FormUrlEncoded
    Call<JsonObject> send_notification(@Field("purchase_code") String purchase_code,
                                       @Field("title") String title,
                                       @Field("message") String message);

    /**
     * Stores an android_id string against the purchase_code.
     */
    @POST("apis2/update_android_id")
    @FormUrlEncoded
    Call<JsonObject> update_android_id(@Field("purchase_code") String purchase_code,
                                       @Field("android_id") String android_id);

    /**
     * Seventeen String fields in a fixed order, including the various _b fields, img_url,
     * is_update and id. Swapping two of them compiles silently, so check any change here against
     * callers field by field.
     */
    @POST("apis2/add_update_staff")
    @FormUrlEncoded
    Call<JsonObject> add_update_staff(@Field("purchase_code") String purchase_code,
                                      @Field("email") String email,
                                      @Field("role") String role,
                                      @Field("status") String status,
                                      @Field("transactions_b") String transactions_b,
                                      @Field("products_b") String products_b,
                                      @Field("logins_b") String logins_b,
                                      @Field("name") String name,
                                      @Field("inward_b") String inward_b,
                                      @Field("outward_b") String outward_b,
                                      @Field("stock_shifitng_b") String stock_shifitng_b,
                                      @Field("buy_price_b") String buy_price_b,
                                      @Field("img_url") String img_url,
                                      @Field("order_b") String order_b,
                                      @Field("manufacturing_feature") String manufacturing_feature,
                                      @Field("is_update") String is_update,
                                      @Field("id") String id);


    /**
     * The field names manufactring_title and manufactring_description are what is actually sent,
     * and added_by goes last.
     */
    @POST("apis2/create_manufacturing_product")
    @FormUrlEncoded
    Call<JsonObject> create_manufacturing_product(@Field("purchase_code") String purchase_code,
                                                  @Field("manufactring_title") String manufactring_title,
                                                  @Field("manufactring_description") String manufactring_description,
                                                  @Field("added_by") String added_by);

  /**
   * Same fields as create_manufacturing_product, with id placed first.
   */
  @POST("apis2/update_manufacturing_product")
    @FormUrlEncoded
    Call<JsonObject> update_manufacturing_product(
            @Field("id") String id,
            @Field("purchase_code") String purchase_code,
                                                  @Field("manufactring_title") String manufactring_title,
                                                  @Field("manufactring_description") String manufactring_description,
                                                  @Field("added_by") String added_by);

  /**
   * Paged, searchable manufacturing product list, returned as a raw JsonObject.
   */
  @POST("apis2/manufacturing_products")
    @FormUrlEncoded
    Call<JsonObject> manufacturing_products(@Field("purchase_code") String purchase_code,
                                            @Field("page") int page,
                                            @Field("search") String search);

  /**
   * Adds an item to a manufacturing group using product_id, group_id, default_qty and type, all as
   * Strings.
   */
  @POST("apis2/add_manufacturing_items")
    @FormUrlEncoded
    Call<JsonObject> add_manufacturing_items(@Field("purchase_code") String purchase_code,
                                                  @Field("product_id") String product_id,
                                                  @Field("group_id") String group_id,
                                                  @Field("default_qty") String default_qty,
                                                  @Field("type") String type);

  /**
   * In positional order, default_qty comes before purchase_code and id.
   */
  @POST("apis2/update_manufacturing_items")
    @FormUrlEncoded
    Call<JsonObject> update_manufacturing_items(@Field("default_qty") String default_qty,
                                                @Field("purchase_code") String purchase_code,
                                                @Field("id") String id);

  /**
   * Lists the items of one group for a warehouse, with group_id first.
   */
  @POST("apis2/manufacturing_items")
    @FormUrlEncoded
    Call<JsonObject> manufacturing_items(@Field("group_id") String group_id,
                                                  @Field("warehouse_id") String warehouse_id,
                                                  @Field("purchase_code") String purchase_code);

  /**
   * Deletes one manufacturing item by id.
   */
  @POST("apis2/delete_manufacturing_item")
    @FormUrlEncoded
    Call<JsonObject> delete_manufacturing_item(
            @Field("purchase_code") String purchase_code,
            @Field("id") String id);

  /**
   * Same two fields as delete_manufacturing_item, posted to the delete_manufaturing_product path.
   */
  @POST("apis2/delete_manufaturing_product")
    @FormUrlEncoded
    Call<JsonObject> delete_manufaturing_product(
            @Field("purchase_code") String purchase_code,
            @Field("id") String id);

  /**
   * Sends group_id and a qty string together with purchase_code, warehouse_id and login_id to
   * create manufacturing entries.
   */
  @POST("apis2/make_manufacturing_entries")
    @FormUrlEncoded
    Call<JsonObject> make_manufacturing_entries(
            @Field("group_id") String group_id,
          @Field("qty") String qty,
          @Field("purchase_code") String purchase_code,
          @Field("warehouse_id") String warehouse_id,
          @Field("login_id") String login_id);

  /**
   * The only apis2 call without purchase_code; it sends just mobile, shop_name and email.
   */
  @POST("apis2/add_new_request")
    @FormUrlEncoded
    Call<JsonObject> add_new_request(
            @Field("mobile") String mobile,
          @Field("shop_name") String shop_name,
          @Field("email") String email);

  /**
   * Mixes both conventions: purchase_code as a field, plus the header map with key and zone.
   * from_warehouse and to_warehouse name the two sides of the shift.
   */
  @POST("apiwhatsapp/send_stock_shifting")
    @FormUrlEncoded
    Call<JsonObject> send_stock_shifting(@Field("inv_number") String inv_number,
                                         @Field("type") String type,
                                         @Field("from_warehouse") String from_warehouse,
                                         @Field("to_warehouse") String to_warehouse,
                                         @Field("purchase_code") String purchase_code,
                                         @HeaderMap Map<String, String> headers,
                                         @Field("key") String key,
                                         @Field("zone") String zone
    );

    /**
     * Like send_stock_shifting without the warehouse pair: inv_number, type and purchase_code,
     * followed by the header trio.
     */
    @POST("apiwhatsapp/send_transactions")
    @FormUrlEncoded
    Call<JsonObject> send_transactions(@Field("inv_number") String inv_number,
                                         @Field("type") String type,
                                        @Field("purchase_code") String purchase_code,
                                         @HeaderMap Map<String, String> headers,
                                         @Field("key") String key,
                                         @Field("zone") String zone
    );

}
