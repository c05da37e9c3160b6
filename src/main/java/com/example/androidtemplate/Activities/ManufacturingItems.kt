/*
 * Shows the inward and outward item lists of the manufacturing product held in
 * ManufactringProducts.selected_ManufacturingProductsResponseItem, and lets the user add, update
 * or delete those items, or post entries for a typed quantity. Each server action calls load on a
 * shared model singleton, and the activity observes that model's response_data, which stops the
 * wait dialog and, on a true status, usually reloads both lists through Handle_refresh. To add an
 * item, a click sets code and type and opens Products, and onResume reads
 * Products.selected_product_item to open the quantity dialog. The companion fields hold state that
 * outlives the instance, and the selected items must be assigned before the update or delete paths
 * read them, or lateinit access throws.
 */
package com.example.androidtemplate.Activities

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.androidtemplate.Adapters.ManufacturingItemsInwardAdapter
import com.example.androidtemplate.Adapters.ManufacturingItemsOutwardAdapter
import com.example.androidtemplate.Models.ModelAddManufacturingItem
import com.example.androidtemplate.Models.ModelBlankManufacturingItems
import com.example.androidtemplate.Models.ModelDeleteManufacturingItem
import com.example.androidtemplate.Models.ModelMakeManufacturingEntries
import com.example.androidtemplate.Models.ModelUpdateManufacturingItem
import com.example.androidtemplate.Modules.Admin
import com.example.androidtemplate.R
import com.example.androidtemplate.Reqs.InwardItemsItem
import com.example.androidtemplate.Reqs.OutwardItemsItem
import com.teamup.app_sync.AppSyncAlertWithList
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncCustomDialog
import com.teamup.app_sync.AppSyncDialog
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncSuccessDialog
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast

/**
 * Acts as the list-dialog listener for the update and delete choices, and as the success-dialog
 * listener for closing the screen after entries are made.
 */
class ManufacturingItems : AppCompatActivity(), AppSyncAlertWithList.AlertDialogList, AppSyncSuccessDialog.SuccessSayings {
 lateinit var inward_list: ArrayList<InwardItemsItem>
 lateinit var outward_list: ArrayList<OutwardItemsItem>
  lateinit var inward_adapter: ManufacturingItemsInwardAdapter
  lateinit var outward_adapter: ManufacturingItemsOutwardAdapter
  /**
   * Marks why the activity is resuming: set to "select_product" before Products opens, and read
   * and cleared in onResume.
   */
  var code = ""
 lateinit var appContext: Context
 override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)
  AppSyncChangeNavigationColor.change(this)
  setContentView(R.layout.activity_manufacturing_items)
  Admin.HandleToolBar(this, "Manufacturing Items", findViewById(R.id.go_back_img), findViewById(R.id.title_head_txt))
  appContext = this@ManufacturingItems
  // The companion value outlives this activity, so each new screen starts from 1.0 rather than
  // whatever an earlier screen left.
  quantity = 1.0
  Handle_set_data()
  Handle_swiper()
  // Creates the lists and adapters that the observers and the quantity text watcher use, so it
  // must run before any of them can fire.
  Handle_load_manufacturing_items()
  Handle_clickers()
  Handle_quantity_edittext()
  Handle_ModelAddManufacturingItem()
  Handle_ModelUpdateManufacturingItem()
  Handle_ModelDeleteManufacturingItem()
  Handle_ModelMakeManufacturingEntries()
 }

 override fun onResume() {
  super.onResume()
  // The quantity dialog opens only when the add flow set the marker and Products left a selected
  // product behind.
  if (AppSyncTextUtils.check_empty_and_null(code)) {
   //we come back from products
   if (code.equals("select_product")) {
    Admin.selected = false
    if (Products.selected_product_item != null) {
     //show dialog
     Handle_quantity_dialog()
    }
   }
  }
  // Cleared on every resume, so coming back from any other screen does not reopen the quantity
  // dialog.
  code = ""
 }

 private fun Handle_ModelMakeManufacturingEntries() {
  // Null values are skipped; a false status shows the server's message string instead of the
  // success dialog.
  ModelMakeManufacturingEntries.INSTANCE.response_data.observe(this) { jsonObject ->
   if (jsonObject != null) {
    AppSyncPleaseWait.stopDialog(appContext)
    val status = jsonObject.get("status").asBoolean
    if (status) {
     AppSyncSuccessDialog.showDialog(appContext, "Entry made successfully", "Inward and Outward entries are done successfully.")
    } else {
     AppSyncDialog.showDialog(appContext, "Message", "" + jsonObject.get("message").asString, "ok")
    }
   }
  }
 }

 private fun Handle_ModelDeleteManufacturingItem() {
  // A failed delete only closes the wait dialog, with no message and no reload.
  ModelDeleteManufacturingItem.INSTANCE.response_data.observe(this) { jsonObject ->
   if (jsonObject != null) {
    AppSyncPleaseWait.stopDialog(appContext)
    val status = jsonObject.get("status").asBoolean
    if (status) {
     AppSyncToast.showToast(appContext, "deleted successfully")
     Handle_refresh()
    }
   }
  }
 }

 private fun Handle_ModelUpdateManufacturingItem() {
  ModelUpdateManufacturingItem.INSTANCE.response_data.observe(this) { jsonObject ->
   if (jsonObject != null) {
    AppSyncPleaseWait.stopDialog(appContext)
    val status = jsonObject.get("status").asBoolean
    if (status) {
     // The quantity dialog is closed only on success, so after a failed update it stays open with
     // the typed value for another try.
     AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
     Handle_refresh()
    }
   }
  }
 }

 private fun Handle_ModelAddManufacturingItem() {
  ModelAddManufacturingItem.INSTANCE.response_data.observe(this) { jsonObject ->
   if (jsonObject != null) {
    AppSyncPleaseWait.stopDialog(appContext)
    val status = jsonObject.get("status").asBoolean
    if (status) {
     // Same pattern as the update observer: the dialog closes and the lists reload only when
     // status is true.
     AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
     Handle_refresh()
    }
   }
  }
 }

 /**
  * Both add buttons take the same path to Products, and differ only in type, which decides whether
  * the new item goes to the inward or the outward list.
  */
 private fun Handle_clickers() {
  findViewById<TextView>(R.id.add_outward_item).setOnClickListener {
   code = "select_product"
   type = "out"
   Admin.product_manage = false
   Admin.HandleActivityOpener(appContext, Products::class.java)
  }
  findViewById<TextView>(R.id.add_inward_item).setOnClickListener {
   code = "select_product"
   type = "in"
   Admin.product_manage = false
   Admin.HandleActivityOpener(appContext, Products::class.java)
  }

  findViewById<Button>(R.id.make_entries_btn).setOnClickListener {
   Handle_making_entries()
  }
 }

 /**
  * The adapters are bound to these exact list instances, so later clear and addAll calls followed
  * by notifyDataSetChanged redraw them without new adapters.
  */
 private fun Handle_load_manufacturing_items() {
  inward_list = ArrayList()
  outward_list = ArrayList()
  inward_adapter = ManufacturingItemsInwardAdapter(inward_list)
  outward_adapter = ManufacturingItemsOutwardAdapter(outward_list)
  findViewById<RecyclerView>(R.id.inward_recycler).layoutManager = LinearLayoutManager(this@ManufacturingItems)
  findViewById<RecyclerView>(R.id.outward_recycler).layoutManager = LinearLayoutManager(this@ManufacturingItems)
  findViewById<RecyclerView>(R.id.inward_recycler).adapter = inward_adapter
  findViewById<RecyclerView>(R.id.outward_recycler).adapter = outward_adapter

  //load data
  ModelBlankManufacturingItems.INSTANCE.load(appContext, ManufactringProducts.selected_ManufacturingProductsResponseItem.id.toString())
  // Also serves every later reload from Handle_refresh, since all refreshes go through this one
  // LiveData.
  ModelBlankManufacturingItems.INSTANCE.response_data.observe(this) { t ->
   if (t != null) {
    findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = false
    AppSyncPleaseWait.stopDialog(appContext)
    // Cleared before the status check, so a failed load leaves both lists empty and shows the
    // server message as a toast.
    inward_list.clear()
    outward_list.clear()
    if (t.status == true) {
     // Null entries in the response arrays are dropped with filterNotNull.
     inward_list.addAll(t.manufacturingItemsResponse!!.inwardItems!!.filterNotNull())
     outward_list.addAll(t.manufacturingItemsResponse!!.outwardItems!!.filterNotNull())
    } else {
     AppSyncToast.showToast(appContext, "" + t.message)
    }
    inward_adapter.notifyDataSetChanged()
    outward_adapter.notifyDataSetChanged()
   }
  }
 }

 /**
  * The typed quantity is sent as the raw string, not the parsed companion quantity, so "2.50" goes
  * to the server as written.
  */
 private fun Handle_making_entries() {
  //making entry against this manufacturing product
  val quantity = findViewById<EditText>(R.id.quantity_edt).text.toString()
  if (AppSyncTextUtils.check_empty_and_null(quantity, appContext, "quantity required")) {
   AppSyncPleaseWait.showDialog(appContext, "making entries..", true)
   //hit api
   ModelMakeManufacturingEntries.INSTANCE.load(appContext,ManufactringProducts.selected_ManufacturingProductsResponseItem.id.toString(),quantity)
  }
 }

 /**
  * With exist false the dialog adds Products.selected_product_item under the current type, and
  * with exist true it updates the already selected inward or outward item.
  */
 private fun Handle_quantity_dialog(exist: Boolean = false) {
  AppSyncCustomDialog.showDialog(appContext, R.layout.dialog_ask_default_qty, R.color.BlackTransparent, true)
  val v = AppSyncCustomDialog.view2
  v.findViewById<ImageView>(R.id.close_img).setOnClickListener { AppSyncCustomDialog.stopPleaseWaitDialog(appContext) }
  v.findViewById<Button>(R.id.add_product_btn).setOnClickListener {
   val default_qty = v.findViewById<EditText>(R.id.default_qty_edt).text.toString()
   if (AppSyncTextUtils.check_empty_and_null(default_qty, appContext, "Default qty required")) {
    if (exist) {
     AppSyncPleaseWait.showDialog(appContext, "updating..", true)
     // The item id comes from the inward or outward selection according to type, so type must
     // match the list the item was picked from.
     ModelUpdateManufacturingItem.INSTANCE.load(appContext, default_qty, if (type.equals("in")) selected_InwardItemsItem.id.toString() else selected_OutwardItemsItem.id.toString())
    } else {
     AppSyncPleaseWait.showDialog(appContext, "adding..", true)
     ModelAddManufacturingItem.INSTANCE.load(appContext, Products.selected_product_item.id, ManufactringProducts.selected_ManufacturingProductsResponseItem.id.toString(), default_qty, type)
    }
   }
  }
  // The listener above is wired first, and then the fields are filled: the update path shows the
  // item's current default quantity and title, and the add path shows the chosen product's title.
  if (exist) {
   if (type.equals("in")) {
    v.findViewById<EditText>(R.id.default_qty_edt).setText("" + selected_InwardItemsItem.defaultQty)
    v.findViewById<TextView>(R.id.product_title_txt).text = selected_InwardItemsItem.title.toString()
   } else {
    v.findViewById<EditText>(R.id.default_qty_edt).setText("" + selected_OutwardItemsItem.defaultQty)
    v.findViewById<TextView>(R.id.product_title_txt).text = selected_OutwardItemsItem.title.toString()
   }
   v.findViewById<Button>(R.id.add_product_btn).text = "Update"
  } else {
   v.findViewById<Button>(R.id.add_product_btn).text = "Add"
   v.findViewById<TextView>(R.id.product_title_txt).text = Products.selected_product_item.title.toString()
  }
 }

 /**
  * Keeps Companion.quantity in step with the entry field, then redraws both lists. For example,
  * "2.5" gives 2.5, while "abc" or an empty field gives 1.0.
  */
 private fun Handle_quantity_edittext() {
  findViewById<EditText>(R.id.quantity_edt)
   .addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

     val quantity =  findViewById<EditText>(R.id.quantity_edt).text.toString()
     if (AppSyncTextUtils.check_empty_and_null(quantity)){
      // Qualified with Companion because the local val quantity shadows the companion field.
      Companion.quantity = quantity.toDoubleOrNull() ?: 1.0
     }else{
      Companion.quantity = 1.0
     }
     inward_adapter.notifyDataSetChanged()
     outward_adapter.notifyDataSetChanged()
    }

    override fun afterTextChanged(s: Editable?) {}
   })
 }

 /**
  * Turns the spinner on and reloads. The list observer turns it off when the response arrives.
  */
 private fun Handle_refresh() {
  findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = true
  ModelBlankManufacturingItems.INSTANCE.load(appContext, ManufactringProducts.selected_ManufacturingProductsResponseItem.id.toString())
 }

 /**
  * Manage mode shows the add buttons and hides the quantity and entry row, and normal mode does
  * the reverse, so only one of the two flows is reachable.
  */
 private fun Handle_set_data() {
  findViewById<TextView>(R.id.manufacturing_product_name_txt).text = ManufactringProducts.selected_ManufacturingProductsResponseItem.manufactringTitle.toString()
  if (manage) {
   findViewById<LinearLayoutCompat>(R.id.quantity_and_entry_liner).visibility = View.GONE
   findViewById<TextView>(R.id.add_outward_item).visibility = View.VISIBLE
   findViewById<TextView>(R.id.add_inward_item).visibility = View.VISIBLE
  } else {
   findViewById<LinearLayoutCompat>(R.id.quantity_and_entry_liner).visibility = View.VISIBLE
   findViewById<TextView>(R.id.add_outward_item).visibility = View.GONE
   findViewById<TextView>(R.id.add_inward_item).visibility = View.GONE
  }
 }

 private fun Handle_swiper() {
  findViewById<SwipeRefreshLayout>(R.id.swiper)
   .setOnRefreshListener { Handle_refresh() }
 }

 override fun AlertDialogWithListDismissed() {}
 /**
  * Dispatches on the exact label strings of the list dialog. Any other label, or null, does
  * nothing.
  */
 override fun selectedFromAlertDialogList(whichItem: String?) {
  if (whichItem.equals("Update Quantity")) {
   Handle_quantity_dialog(true)
  }else if (whichItem.equals("Delete Item")) {
   AppSyncPleaseWait.showDialog(appContext,"deleting..",true)
   ModelDeleteManufacturingItem.INSTANCE.load(appContext,if (type.equals("in")) selected_InwardItemsItem.id.toString() else selected_OutwardItemsItem.id.toString())
  }
 }

 /**
  * Runs after the entries success dialog and leaves the screen.
  */
 override fun doneBtnClicked() {
  finish()
  Admin.OverrideNow(appContext)
 }

 override fun onBackPressed() {
  super.onBackPressed()
  Admin.OverrideNow(this)
 }

 /**
  * Shared across screens: type and the selected items steer update and delete, quantity mirrors
  * the entry field, and manage picks the screen mode.
  */
 companion object {
  lateinit var selected_OutwardItemsItem: OutwardItemsItem
  lateinit var selected_InwardItemsItem: InwardItemsItem
  //for manufacturing
  var type = "in"
  var quantity = 1.0
  var manage = false
 }
}
