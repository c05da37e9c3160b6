/*
 * Shows a paged, searchable list of orders and lets the user start a new order from a chosen
 * party. Every fetch goes through ModelOrders.load with the current page and search text. One
 * observer, registered in Handle_load_data, handles each response, whether it comes from the first
 * load, pull-to-refresh, a search or load-more: page 0 replaces the list and later pages append to
 * it. The fields page, search and show_load_more_button tie these handlers together. Order
 * creation spans two screens: the add button opens Suppliers, and onResume then reads
 * Admin.selected and Suppliers.selected_SuppliersItem to call ModelCreateOrder.
 */
package com.example.androidtemplate.Activities

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.androidtemplate.Adapters.OrdersAdapter
import com.example.androidtemplate.Models.ModelCreateOrder
import com.example.androidtemplate.Models.ModelOrders
import com.example.androidtemplate.Modules.Admin
import com.example.androidtemplate.R
import com.example.androidtemplate.Reqs.OrdersResponseItem
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonObject
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncKeyboardSettings
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncToast
import java.util.ArrayList

class Orders : AppCompatActivity() {

    /**
     * Sent with every ModelOrders.load call; only the search button sets it to typed text, and
     * Handle_refresh empties it again.
     */
    var search: String = ""
    /**
     * Zero-based page index: a response while this is 0 replaces the list, while a higher value
     * appends to it.
     */
    var page: Int = 0
    /**
     * A response with at least this many items counts as a full page, so another page may exist
     * and the load-more button is allowed.
     */
    var per_page_count: Int = 40
    /**
     * Size of the last response, with a null ordersResponse counted as 0.
     */
    var last_loaded: Int = 0
    /**
     * Written by the response observer and read by the scroll listener before it shows the
     * load-more button.
     */
    var show_load_more_button: Boolean = false
    lateinit var appContext: Context
    lateinit var list: ArrayList<OrdersResponseItem>
    lateinit var adapter: OrdersAdapter
    var position: Int = 0
    /**
     * Set to "select_supplier" just before Suppliers is opened, so onResume can tell that a
     * returning selection is meant to create an order; it is cleared after each handled selection.
     */
    var code: String = ""

    companion object {
        /**
         * Lives on the companion, so it outlives this instance; once an order is created it makes
         * the next onResume reload the first page.
         */
        var refresh_needed: Boolean = false
    }

    private fun Handle_ModelCreateOrder() {
        ModelCreateOrder.INSTANCE.response_data.observe(this) {
            it?.let { data->
                AppSyncPleaseWait.stopDialog(appContext)
                // On success the response field carries the new order id, which is stored under
                // "order_id" before OrderItems opens; the server message is toasted in both cases.
                if (data["status"].asBoolean){
                    refresh_needed = true
                    Admin.tinyDB.putString("order_id", data["response"].asString)
                    Admin.HandleActivityOpener(appContext, OrderItems::class.java)
                }
                AppSyncToast.showToast(appContext, data["message"].asString)
            }
        }
    }

    private fun Handle_clickers() {
        findViewById<FloatingActionButton>(R.id.addBtn).setOnClickListener {
            // Must be set before leaving, because onResume only creates an order while code equals
            // this value.
            code = "select_supplier"
            Admin.supplier_manage = false
            AppSyncToast.showToast(appContext, "Select party to create new order")
            Admin.HandleActivityOpener(appContext, Suppliers::class.java)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun Handle_load_data() {
        AppSyncPleaseWait.showDialog(appContext, "loading", true)
        findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = true
        // A fresh list and adapter are made here, and the observer below writes into these same
        // objects for every later page.
        list = ArrayList()
        adapter = OrdersAdapter(list)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(appContext)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        ModelOrders.INSTANCE.load(appContext, page, "" + search)
        ModelOrders.INSTANCE.response_data.observe(this) {
            it?.let { data ->
                findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = false
                AppSyncPleaseWait.stopDialog(appContext)
                // For example, 40 items gives 40 >= 40 and enables load-more, while 39 disables
                // it; a final page of exactly 40 still enables it, and that next load returns
                // fewer.
                last_loaded = data.ordersResponse?.size ?: 0
                findViewById<ProgressBar>(R.id.prog).visibility = View.GONE
                if (last_loaded >= per_page_count) {
                    show_load_more_button = true
                } else {
                    show_load_more_button = false
                }
                // Only page 0 clears the list, so refresh and search replace rows while load-more
                // appends them.
                if (page == 0) {
                    list.clear()
                }
                if (data.status) {
                    list.addAll(data.ordersResponse!!.filterNotNull())
                }
                // Runs even when status is false, so after a page-0 failure the cleared list is
                // shown empty.
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun Handle_pagination() {
        findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem = manager.findLastVisibleItemPosition()
                    // Index of the last item; on an empty list this is -1, which equals the value
                    // findLastVisibleItemPosition returns when nothing is visible, so the button
                    // can still show there.
                    val totalItemCount = manager.itemCount - 1
                    // show the load-more button only once the last item is on screen
                    if (lastVisibleItem == totalItemCount) {
                        if (findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).visibility != View.VISIBLE && show_load_more_button) {
                            findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).show()
                        }
                    }
                    // Scrolling back above the last item hides the button again.
                    if (lastVisibleItem < totalItemCount) {
                        if (findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).visibility != View.GONE) {
                            findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
                        }
                    }
                }
            }
        })
        findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).setOnClickListener {
            AppSyncPleaseWait.showDialog(appContext, "loading more..", true)
            findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
            // The page is bumped before the load so the observer appends; the button stays hidden
            // until the user scrolls to the bottom again after the new rows arrive.
            page += 1
            ModelOrders.INSTANCE.load(appContext, page, "" + search)
        }
    }

    private fun Handle_refresh() {
        // Resets paging and search text, then reloads page 0 unfiltered; the shared observer
        // replaces the list.
        page = 0
        search = ""
        findViewById<EditText>(R.id.searchEdt).text.clear()
        findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = true
        ModelOrders.INSTANCE.load(appContext, page, "" + search)
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private fun Handle_searh_bar() {
        findViewById<LinearLayoutCompat>(R.id.search_liner).visibility = View.GONE
        findViewById<ImageView>(R.id.search_option_img).setOnClickListener {
            findViewById<LinearLayoutCompat>(R.id.search_liner).visibility =
                if (findViewById<LinearLayoutCompat>(R.id.search_liner).visibility == View.VISIBLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            if (findViewById<LinearLayoutCompat>(R.id.search_liner).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.search_option_img).setImageDrawable(
                    appContext.resources.getDrawable(
                        R.drawable.wrongcross
                    )
                )
            } else {
                findViewById<ImageView>(R.id.search_option_img).setImageDrawable(
                    appContext.resources.getDrawable(
                        R.drawable.ic_baseline_search_24
                    )
                )
                // Closing the bar while text is typed drops the filter and reloads all orders.
                if (findViewById<EditText>(R.id.searchEdt).text.toString().isNotEmpty()) {
                    Handle_refresh()
                    AppSyncKeyboardSettings.hideKeyBoard(appContext)
                }
            }
        }

        findViewById<EditText>(R.id.searchEdt).setOnEditorActionListener {
                // The keyboard's Done action is routed through the search button so both paths run
                // the same checks.
                v, actionId, event -> if (actionId == EditorInfo.IME_ACTION_DONE){
            findViewById<ImageView>(R.id.searchImg).callOnClick()
            true
        }else{
            false
        }
        }

        findViewById<ImageView>(R.id.searchImg).setOnClickListener {
            search = findViewById<EditText>(R.id.searchEdt).text.toString()
            // An empty query is rejected with a field error and triggers no load.
            if (search.isNotEmpty()) {
                page = 0
                findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = true
                ModelOrders.INSTANCE.load(appContext, page, "" + search)
            } else {
                findViewById<EditText>(R.id.searchEdt).setError("type something to search")
            }
        }
        // The cross only reloads when text is present, which avoids a needless page-0 fetch.
        findViewById<ImageView>(R.id.cross_img).setOnClickListener {
            if (findViewById<EditText>(R.id.searchEdt).text.toString().isNotEmpty()) {
                Handle_refresh()
            }
        }
    }

    private fun Handle_swiper() {
        findViewById<SwipeRefreshLayout>(R.id.swiper).setOnRefreshListener {
            Handle_refresh()
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        Admin.OverrideNow(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_orders)

        Admin.HandleToolBar(
            this,
            "Orders",
            findViewById<ImageView>(R.id.go_back_img),
            findViewById<TextView>(R.id.title_head_txt)
        )
        // Must be assigned before the Handle_ calls below, since their listeners and
        // Handle_load_data read appContext.
        appContext = this
        Handle_clickers()
        // Runs before Handle_pagination and Handle_refresh are reachable, so list and adapter
        // exist when later responses arrive.
        Handle_load_data()
        Handle_swiper()
        Handle_searh_bar()
        Handle_pagination()
        Handle_ModelCreateOrder()
    }

    override fun onResume() {
        super.onResume()
        // This flag is read and reset right away, so one selection is handled only once, even
        // across repeated resumes.
        if (Admin.selected){
            Admin.selected = false
            if (code == "select_supplier"){
                if (Suppliers.selected_SuppliersItem != null){
                    AppSyncPleaseWait.showDialog(appContext, "creating order..", true)
                    // The supplier's id starts a new order; the result arrives in the observer set
                    // up by Handle_ModelCreateOrder.
                    ModelCreateOrder.INSTANCE.load(appContext, Suppliers.selected_SuppliersItem!!.id, "Order created from mobile app")
                }else{
                    AppSyncToast.showToast(appContext, "Try to select party again")
                }
            }
            code = ""
        }
        // Set after a successful order creation, so returning here from OrderItems reloads page 0.
        if (refresh_needed){
            refresh_needed = false
            Handle_refresh()
        }
    }
}
