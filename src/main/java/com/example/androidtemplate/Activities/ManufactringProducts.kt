/*
 * Activity that shows a paged, searchable list of manufacturing products and lets admins add, edit
 * and delete them through a bottom sheet, a list alert and a yes/no dialog. onCreate wires the
 * screen, and Handle_load_data registers the one observer that fills the list. Refresh, search and
 * load-more then only call ModelManufactringProducts.load again with the shared page and search
 * fields, and that observer either replaces or extends the list. The create, update and delete
 * observers each close the wait dialog and, on success, call Handle_refresh so the list shows the
 * change. Edit and delete read the companion's selected item, so it must be assigned before those
 * dialog callbacks fire.
 */
package com.example.androidtemplate.Activities

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.androidtemplate.Adapters.ManufactringProductsAdapter
import com.example.androidtemplate.Models.ModelCreateManufacturingProduct
import com.example.androidtemplate.Models.ModelDeleteManufaturingProduct
import com.example.androidtemplate.Models.ModelManufactringProducts
import com.example.androidtemplate.Models.ModelUpdateManufacturingProduct
import com.example.androidtemplate.Modules.Admin
import com.example.androidtemplate.R
import com.example.androidtemplate.Reqs.ManufacturingProductsResponseItem
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.teamup.app_sync.AppSyncAlertWithList
import com.teamup.app_sync.AppSyncBottomSheetDialog
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncKeyboardSettings
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast
import com.teamup.app_sync.AppSyncYesNoDialog

class ManufactringProducts : AppCompatActivity(), AppSyncAlertWithList.AlertDialogList, AppSyncYesNoDialog.dialogSayings {
    lateinit var adapter: ManufactringProductsAdapter
    lateinit var list: ArrayList<ManufacturingProductsResponseItem>
    lateinit var appContext: Context
    var search: String = ""
    /**
     * Zero-based page index sent with each request; while it is 0 the observer replaces the list
     * instead of appending to it.
     */
    var page: Int = 0
    var last_loaded: Int = 0
    /**
     * True when the last response was a full page, meaning another page may exist; the scroll
     * listener shows the load-more button only while this holds.
     */
    var show_load_more_button: Boolean = false
    /**
     * Threshold compared with the size of each response: 40 rows counts as full and allows
     * load-more, while 39 rows hides it.
     */
    var per_page_count = 40
    var position = 0

    companion object{
        /**
         * Shared across instances through the companion object; reading it before any assignment
         * throws UninitializedPropertyAccessException, because it is lateinit.
         */
        lateinit var selected_ManufacturingProductsResponseItem : ManufacturingProductsResponseItem
    }

   /**
    * Stops the wait dialog for any non-null reply, but closes the sheet and reloads only when
    * status is true, so a failed add leaves the form open for another try.
    */
   private fun Handle_ModelCreateManufacturingProduct() {
        ModelCreateManufacturingProduct.INSTANCE.response_data.observe(this) {
            if (it != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if (it.get("status").asBoolean == true) {
                    AppSyncBottomSheetDialog.dismiss(appContext)
                    AppSyncToast.showToast(appContext, "added successfully")
                    Handle_refresh()
                }
            }
        }
    }
    /**
     * The delete is confirmed through a yes/no dialog rather than the sheet, so on success there
     * is no sheet to dismiss; it only toasts and reloads.
     */
    private fun Handle_ModelDeleteManufaturingProduct() {
        ModelDeleteManufaturingProduct.INSTANCE.response_data.observe(this) {
            if (it != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if (it.get("status").asBoolean == true) {
                    AppSyncToast.showToast(appContext, "deleted successfully")
                    Handle_refresh()
                }
            }
        }
    }

   private fun Handle_ModelUpdateManufacturingProduct() {
        ModelUpdateManufacturingProduct.INSTANCE.response_data.observe(this) {
            if (it != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if (it.get("status").asBoolean == true) {
                    AppSyncBottomSheetDialog.dismiss(appContext)
                    AppSyncToast.showToast(appContext, "updated successfully")
                    Handle_refresh()
                }
            }
        }
    }

    /**
     * Builds the add or edit form in a squared bottom sheet; forEdit picks the button label and
     * pre-fills both fields from the selected item. Submitting does not update the list directly;
     * the create or update observer handles the reply.
     */
    private fun Handle_add_update_manufacturing_dialog(forEdit : Boolean = false) {
        AppSyncBottomSheetDialog.showSquared(appContext, R.layout.bottom_add_update_manufacturing_product,true)
        AppSyncBottomSheetDialog.view2.apply {
            findViewById<TextView>(R.id.title_head_txt).text  = "Manage Manufacturing Group"
            findViewById<ImageView>(R.id.go_back_img).setOnClickListener {
                AppSyncBottomSheetDialog.dismiss(appContext)
            }

            val view = findViewById<Button>(R.id.submit_btn)
            if(forEdit)
            {
                view.setText("Update")
                findViewById<EditText>(R.id.title_edt).setText(selected_ManufacturingProductsResponseItem.manufactringTitle.toString())
                findViewById<EditText>(R.id.description_edt).setText(selected_ManufacturingProductsResponseItem.manufactringDescription.toString())
            }else{
                view.setText("Submit")
            }

            // Both fields are read at click time, so anything typed after the pre-fill is what
            // gets sent.
            findViewById<Button>(R.id.submit_btn).setOnClickListener {
                val title = findViewById<EditText>(R.id.title_edt).text.toString()
                val descp = findViewById<EditText>(R.id.description_edt).text.toString()

                // Only the title is checked; an empty description is sent as is, and the third
                // argument is the message used when the check fails.
                if (AppSyncTextUtils.check_empty_and_null(title,appContext,"title required")) {
                    if(forEdit)
                    {
                        AppSyncPleaseWait.showDialog(appContext,"updating..",true)
                        ModelUpdateManufacturingProduct.INSTANCE.load(appContext,selected_ManufacturingProductsResponseItem.id.toString(),title,descp)
                    }else{
                        AppSyncPleaseWait.showDialog(appContext,"adding..",true)
                        ModelCreateManufacturingProduct.INSTANCE.load(appContext, title, descp)
                    }
                }
            }
        }
    }

    private fun Handle_clickers() {
        findViewById<FloatingActionButton>(R.id.addBtn).setOnClickListener {
          Handle_add_update_manufacturing_dialog(false)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun Handle_load_data() {
        AppSyncPleaseWait.showDialog(appContext, "loading", true)
        findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = true
        // The adapter keeps this same list object; later code only clears it or adds to it in
        // place, so notifyDataSetChanged is enough to redraw.
        list = ArrayList()
        adapter = ManufactringProductsAdapter(list)
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(appContext)
            adapter = this@ManufactringProducts.adapter
        }
        ModelManufactringProducts.INSTANCE.load(appContext, page, "" + search)
        ModelManufactringProducts.INSTANCE.response_data.observe(this) {
            if (it != null) {
                findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = false
                AppSyncPleaseWait.stopDialog(appContext)
                // A null product list counts as zero rows, which also turns load-more off.
                last_loaded = it.manufacturingProductsResponse?.size ?: 0
                findViewById<ProgressBar>(R.id.prog).visibility = View.GONE
                if (last_loaded >= per_page_count) {
                    show_load_more_button = true
                } else {
                    show_load_more_button = false
                }
                // The clear happens before the status check, so a page-0 reply whose status is not
                // true leaves the list empty.
                if (page == 0) {
                    list.clear()
                }
                if (it.status == true) {
                    // The !! throws if a reply has status true but no product list.
                    list.addAll(it.manufacturingProductsResponse!!.toList())
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Starts with the load-more button hidden, then decides its visibility only when scrolling
     * comes to rest. Example: with 40 items, a last visible index of 39 equals count - 1, so the
     * button appears if the flag allows; at index 30 it hides.
     */
    private fun Handle_pagination() {
        findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisiblePosition: Int = layoutManager.findLastVisibleItemPosition()
                    if (lastVisiblePosition == layoutManager.getItemCount() - 1) {
                        if (!(findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).visibility == View.VISIBLE) && show_load_more_button) {
                            findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).show()
                        }
                    }
                    if (lastVisiblePosition < layoutManager.getItemCount() - 1) {
                        if (!(findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).visibility == View.GONE)) {
                            findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
                        }
                    }
                }
            }
        })
        // The page is incremented before loading, so the observer appends rather than clears, and
        // the current search text is reused for the next page.
        findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).setOnClickListener {
            AppSyncPleaseWait.showDialog(appContext, "loading more..", true)
            findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
            page++
            ModelManufactringProducts.INSTANCE.load(appContext, page, "" + search)
        }
    }

    /**
     * Resets the page and search filter and empties the search field before loading, so the
     * observer replaces the list with the unfiltered first page.
     */
    private fun Handle_refresh() {
        page = 0
        search = ""
        findViewById<EditText>(R.id.searchEdt).text.clear()
        findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = true
        ModelManufactringProducts.INSTANCE.load(appContext, page, "" + search)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun Handle_searh_bar() {
        findViewById<LinearLayoutCompat>(R.id.search_liner).visibility = View.GONE
        findViewById<ImageView>(R.id.search_option_img).setOnClickListener {
            findViewById<LinearLayoutCompat>(R.id.search_liner).visibility = if (findViewById<LinearLayoutCompat>(R.id.search_liner).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            if (findViewById<LinearLayoutCompat>(R.id.search_liner).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.search_option_img).setImageDrawable(appContext.resources.getDrawable(R.drawable.wrongcross))
            } else {
                findViewById<ImageView>(R.id.search_option_img).setImageDrawable(appContext.resources.getDrawable(R.drawable.ic_baseline_search_24))
                if (findViewById<EditText>(R.id.searchEdt).text.toString().length > 0) {
                    Handle_refresh()
                    AppSyncKeyboardSettings.hideKeyBoard(appContext)
                }
            }
        }

        findViewById<EditText>(R.id.searchEdt).setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The keyboard Done action reuses the search button's handler, so both paths apply
                // the same empty-text check.
                findViewById<ImageView>(R.id.searchImg).callOnClick()
                handled = true
            }
            handled
        }


        findViewById<ImageView>(R.id.searchImg).setOnClickListener {
            // The text is stored in the shared search field, so later load-more requests keep
            // filtering by it until a refresh clears it.
            search = findViewById<EditText>(R.id.searchEdt).text.toString()
            if (search.length > 0) {
                page = 0
                findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = true
                ModelManufactringProducts.INSTANCE.load(appContext, page, "" + search)
            } else {
                // An empty query leaves page and search unchanged and only shows an error on the
                // field.
                findViewById<EditText>(R.id.searchEdt).error = "type something to search"
            }
        }
        findViewById<ImageView>(R.id.cross_img).setOnClickListener {
            if (findViewById<EditText>(R.id.searchEdt).text.toString().length > 0) {
               Handle_refresh()
            }
        }
    }

    /**
     * Shows the add button only when the stored role equals exactly "admin"; any other value or
     * role hides it.
     */
    private fun Handle_set_data() {
       if( Admin.tinyDB.getString("role") == "admin")
       {
           findViewById<FloatingActionButton>(R.id.addBtn).visibility = View.VISIBLE
       }else{
           findViewById<FloatingActionButton>(R.id.addBtn).visibility = View.GONE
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

    /**
     * appContext is assigned before the Handle_ calls, because the loaders and dialogs read it;
     * setContentView must come before every findViewById lookup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_manufactring_products)
        Admin.HandleToolBar(this,"Manufacturing Products",findViewById(R.id.go_back_img),findViewById(R.id.title_head_txt))
        this.appContext = this
        Handle_set_data()
        Handle_clickers()
        Handle_load_data()
        Handle_swiper()
        Handle_searh_bar()
        Handle_pagination()
        Handle_ModelCreateManufacturingProduct()
        Handle_ModelDeleteManufaturingProduct()
        Handle_ModelUpdateManufacturingProduct()
    }

    override fun AlertDialogWithListDismissed() {
    }

    /**
     * Options are matched by substring, so the labels in the list dialog must keep these phrases;
     * edit and delete both act on the selected item.
     */
    override fun selectedFromAlertDialogList(selected_text: String?) {
        if(selected_text?.contains("Update Group Details") == true)
        {
            Handle_add_update_manufacturing_dialog(true)
        }
        else if(selected_text?.contains("Delete Group") == true)
        {
           AppSyncYesNoDialog.showDialog(appContext,"Are you sure you want to delete this group?","delete_manu_group")
        }
        else if(selected_text?.contains("Manage Items of this Process") == true)
        {
            // Sets the static manage flag on ManufacturingItems before opening that screen.
            ManufacturingItems.manage = true
            Admin.HandleActivityOpener(appContext,ManufacturingItems::class.java)
        }

    }

    /**
     * The untagged callbacks and the tagged no answer do nothing; only a tagged yes leads to a
     * deletion.
     */
    override fun greenSignal() {
    }

    override fun redSignal() {
    }

    override fun greenSignal(caller: String?) {
        // The tag must match the one passed to showDialog for the delete prompt; the reply is then
        // handled by the delete observer, which reloads the list.
        if(caller?.contains("delete_manu_group") == true)
        {
            AppSyncPleaseWait.showDialog(appContext,"deleting..",true)
            ModelDeleteManufaturingProduct.INSTANCE.load(appContext, selected_ManufacturingProductsResponseItem.id.toString())
        }
    }

    override fun redSignal(caller: String?) {
    }
}
