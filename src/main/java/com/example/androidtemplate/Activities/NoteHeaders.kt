/*
 * Shows a paged, searchable list of note headers and lets the user add, rename and delete them by
 * sending SQL strings to Admin.makeItQuery. Every read goes through
 * ModelNoteHeaders.INSTANCE.load. The single response observer registered in Handle_load_data
 * clears the list when page is 0 and appends otherwise, so refresh, search and load more only set
 * page and search and call load again. Each write is tagged with a name, and the Admin.query_done
 * observer uses that prefix to pick the handler that patches the in-memory list. Update and delete
 * begin in code_received and greenSignal, and both rely on the companion's selected position and
 * item.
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
import com.example.androidtemplate.Adapters.NotesHeaderAdapter
import com.example.androidtemplate.Models.ModelNoteHeaders
import com.example.androidtemplate.Modules.Admin
import com.example.androidtemplate.Modules.CodeSender
import com.example.androidtemplate.R
import com.example.androidtemplate.Reqs.NoteHeadersDataItem
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.teamup.app_sync.AppSyncBottomSheetDialog
import com.teamup.app_sync.AppSyncCurrentDate
import com.teamup.app_sync.AppSyncCustomDialog
import com.teamup.app_sync.AppSyncKeyboardSettings
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncSplitString
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast
import com.teamup.app_sync.AppSyncYesNoDialog

/**
 * Of the dialogSayings and CodeSender callbacks, only the String overloads greenSignal(from) and
 * code_received do any work; the others are empty.
 */
class NoteHeaders : AppCompatActivity(), AppSyncYesNoDialog.dialogSayings,CodeSender{


    /**
     * Shared with the adapter. Each Handle_load_data call creates a new instance, and the
     * after-handlers change it in place and then call notifyDataSetChanged.
     */
    lateinit var list:ArrayList<NoteHeadersDataItem>
    lateinit var adapter: NotesHeaderAdapter
    /**
     * Holds the header being added between the INSERT and the add result, which gives it its id.
     */
    lateinit var noteHeadersDataItem: NoteHeadersDataItem
    /**
     * Row count of the latest response; it is 0 when noteHeadersData is null.
     */
    var last_loaded:Int = 0
    /**
     * Zero-based page index passed to load. A response while page is 0 replaces the list; a
     * response at any higher page is appended.
     */
    var page = 0
    var position = 0
    var show_load_more_button = false
    /**
     * Load more is offered only after a full page: with 40 here, a 40-row response enables it and
     * a 12-row response does not.
     */
    var per_page_count = 40
    lateinit var appContext: Context
    /**
     * Search text sent with every load; Handle_refresh resets it to empty.
     */
    var search = ""

    /**
     * Static across instances. Before the update or delete paths run, selected_position must be a
     * valid index into list and selected_NoteHeadersDataItem must be assigned, otherwise the
     * lateinit read throws.
     */
    companion object{
        var selected_position = 0
        lateinit var selected_NoteHeadersDataItem: NoteHeadersDataItem
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private fun escapeSql(value: String): String =
        value.replace("\\", "\\\\").replace("'", "''")

    /**
     * One bottom sheet serves both add and edit. Update mode fills in the current title, relabels
     * the button and builds an UPDATE; otherwise it builds an INSERT. The list itself changes only
     * when the query_done result tagged with from arrives.
     */
    private fun Handle_add_update_header(update:Boolean) {
        AppSyncBottomSheetDialog.showSquared(appContext,R.layout.bottom_add_update_note_header,true)

        // Read right after showSquared, so it is this sheet's inflated layout.
        val view = AppSyncBottomSheetDialog.view2

        view.findViewById<TextView>(R.id.title_head_txt).text = "Note"

        view.findViewById<ImageView>(R.id.go_back_img).setOnClickListener {
            AppSyncBottomSheetDialog.dismiss(appContext)
        }

        if(update){
            view.findViewById<EditText>(R.id.title_edt).setText(
                selected_NoteHeadersDataItem.headerTitle.toString()
            )
            view.findViewById<Button>(R.id.submit_btn).text = "Update"
        }

        view.findViewById<Button>(R.id.submit_btn).setOnClickListener {

            val boookName = view.findViewById<EditText>(R.id.title_edt).text.toString()
            // Nothing is sent while the title is empty or null.
            if(AppSyncTextUtils.check_empty_and_null(boookName,appContext,"Book name required")){

                val query:String
                val from:String
                if(update){
                    // The new title goes into the shared selected item before the query, so
                    // Handle_after_update can put that same object back into list.
                    selected_NoteHeadersDataItem.headerTitle = boookName
                    AppSyncPleaseWait.showDialog(appContext,"updating..",true)
                    // The title passes through escapeSql, so it's becomes it''s. The row is
                    // matched on both id and the stored purchase_code.
                    query = "update note_headers set header_title = '${escapeSql(boookName)}'" +
                            " where id = ${selected_NoteHeadersDataItem.id} AND " +
                            "purchase_code = '${Admin.tinyDB.getString("purchase_code")}'"
                    from = "update_note_header"
                }
                else{
                    noteHeadersDataItem = NoteHeadersDataItem()
                    noteHeadersDataItem.headerTitle = boookName
                    noteHeadersDataItem.headerDate = AppSyncCurrentDate.getDateTimeInFormat("yyyy-MM-dd")
                    noteHeadersDataItem.headerTime = AppSyncCurrentDate.getDateTimeInFormat("hh:mm a")
                    noteHeadersDataItem.purchaseCode = Admin.tinyDB.getString("purchase_code")
                    AppSyncPleaseWait.showDialog(appContext,"adding..",true)
                    // id is NULL so the database assigns it. Date and time are formatted again
                    // here, separately from the item's fields above; hh:mm a gives a 12-hour time
                    // such as 03:07 PM.
                    query = "INSERT INTO `note_headers` " +
                            "(`id`, `header_title`, `header_date`, `header_time`, `purchase_code`) " +
                            "VALUES (NULL, '${escapeSql(boookName)}', " +
                            "'${AppSyncCurrentDate.getDateTimeInFormat("yyyy-MM-dd")}', " +
                            "'${AppSyncCurrentDate.getDateTimeInFormat("hh:mm a")}'," +
                            " '${Admin.tinyDB.getString("purchase_code")}')"

                    from = "add_header"
                }
                // from becomes the prefix that Handle_query_done matches to choose the
                // after-handler.
                Admin.makeItQuery(query, from)
            }
        }
    }

    /**
     * Takes piece index 2 of the result string split on " - " as the new id. It then puts the
     * pending item at the top of list instead of reloading.
     */
    private fun Handle_after_add(s: String) {
        AppSyncToast.showToast(appContext,"added successfully")
        page = 0
        search = ""
        Handle_close_all_dialog()
        val id = AppSyncSplitString.spit(s," - ",2)
        noteHeadersDataItem.id = id
        list.add(0,noteHeadersDataItem)
        adapter.notifyDataSetChanged()
    }


    /**
     * Closes every kind of wait dialog and the bottom sheet, whichever path opened them.
     */
    private fun Handle_close_all_dialog() {
        AppSyncPleaseWait.stopDialog(appContext)
        AppSyncBottomSheetDialog.dismiss(appContext)
        AppSyncCustomDialog.stopPleaseWaitDialog(appContext)
    }

    /**
     * Removes the entry equal to the selected item, not the entry at selected_position.
     */
    private fun Handle_after_delete(s: String) {
        AppSyncToast.showToast(appContext,"deleted successfully")
        Handle_close_all_dialog()
        list.remove(selected_NoteHeadersDataItem)
        adapter.notifyDataSetChanged()
    }

    /**
     * Writes the already edited shared item back at selected_position.
     */
    private fun Handle_after_update(s: String) {
        AppSyncToast.showToast(appContext,"updated successfully")
        page = 0
        Handle_close_all_dialog()
        list[selected_position] = selected_NoteHeadersDataItem
        adapter.notifyDataSetChanged()
    }

    /**
     * Registered once from onCreate. Empty or null results are ignored, and handlers are matched
     * by case-insensitive prefix.
     */
    private fun Handle_query_done() {
        Admin.query_done.observe(this){
            if(AppSyncTextUtils.check_empty_and_null(it)){

                AppSyncPleaseWait.stopDialog(appContext)

                if(it!!.startsWith("add_header",ignoreCase = true)){
                    Handle_after_add(it)
                }
                else if(it.startsWith("delete_note_book",ignoreCase = true)){
                    Handle_after_delete(it)
                }
                else if(it!!.startsWith("update_note_header",ignoreCase = true)){
                    Handle_after_update(it)
                }
            }
        }

    }

    /**
     * Creates a fresh list and adapter, binds them to the RecyclerView, starts the first load and
     * registers the one observer that every later load reports to.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun Handle_load_data() {

        AppSyncPleaseWait.showDialog(appContext,"loading",true)

        findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = true

        list = ArrayList<NoteHeadersDataItem>()
        adapter = NotesHeaderAdapter(list)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(appContext)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        ModelNoteHeaders.INSTANCE.load(appContext,page,"${search}")
        ModelNoteHeaders.INSTANCE.response_data.observe(this){

            // A null value is skipped, which leaves the refresh spinner and the wait dialog
            // showing.
            if(it!=null){
                findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = false
                AppSyncPleaseWait.stopDialog(appContext)

                last_loaded = it.noteHeadersData?.size ?: 0

                findViewById<ProgressBar>(R.id.prog).visibility = View.GONE

                show_load_more_button = last_loaded >= per_page_count

                // After a search or refresh, page is 0, so old rows are dropped before the new
                // ones are added.
                if(page == 0){
                    list.clear()
                }

                // When status is not true, no rows are added, but the adapter is still notified,
                // so a page-0 failure shows an empty list.
                if(it.status == true){
                    list.addAll(it.noteHeadersData!!.filterNotNull())
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The load-more button starts hidden; the scroll listener decides when to show it.
     */
    private fun Handle_pagination() {
        findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 0 is the idle state, so visibility is only rechecked after scrolling stops.
                if(newState==0){
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // At the bottom row, the button appears only if the last page was full.
                    if(manager.findLastVisibleItemPosition() == manager.itemCount - 1){
                        if(findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).visibility!=View.VISIBLE && show_load_more_button){
                            findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).show()
                        }
                    }


                    // Any stop above the bottom row hides it again.
                    if(manager.findLastVisibleItemPosition() < manager.itemCount - 1){
                        if(findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).visibility!=View.GONE){
                            findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
                        }
                    }
                }
            }
        })

        findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).setOnClickListener {
            AppSyncPleaseWait.showDialog(appContext,"loading more..",true)
            findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
            // Next page index; the observer appends this response because page is no longer 0.
            page++
            ModelNoteHeaders.INSTANCE.load(appContext,page,"${search}")
        }
    }

    /**
     * The search bar starts hidden. The icon toggles it and swaps the image, and closing it with
     * text still typed returns to the unfiltered list.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun Handle_searh_bar() {
        findViewById<LinearLayoutCompat>(R.id.search_liner).visibility = View.GONE

        findViewById<ImageView>(R.id.search_option_img).setOnClickListener {

            findViewById<LinearLayoutCompat>(R.id.search_liner).visibility =
                if(findViewById<LinearLayoutCompat>(R.id.search_liner).visibility==View.VISIBLE) View.GONE else View.VISIBLE

            if(findViewById<LinearLayoutCompat>(R.id.search_liner).visibility==View.VISIBLE){
                findViewById<ImageView>(R.id.search_option_img).setImageDrawable(appContext.resources.getDrawable(
                    R.drawable.wrongcross))
            }
            else{
                findViewById<ImageView>(R.id.search_option_img).setImageDrawable(appContext.resources.getDrawable(
                    R.drawable.ic_baseline_search_24))

                if(findViewById<EditText>(R.id.searchEdt).text.toString().isNotEmpty()){
                    AppSyncKeyboardSettings.hideKeyBoard(appContext)
                    Handle_refresh()
                }
            }
        }

        findViewById<EditText>(R.id.searchEdt).setOnEditorActionListener { textView, i, keyEvent ->
            if(i == EditorInfo.IME_ACTION_DONE){
                // The keyboard's Done action runs the same path as tapping the search icon.
                findViewById<ImageView>(R.id.searchImg).callOnClick()
                true
            }
            else false
        }

        findViewById<ImageView>(R.id.searchImg).setOnClickListener {
            search = findViewById<EditText>(R.id.searchEdt).text.toString()
            // An empty query triggers no load; it only sets an error on the field.
            if(search.isNotEmpty()){
                page = 0
                findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = true
                ModelNoteHeaders.INSTANCE.load(appContext,page,"${search}")
            }
            else{
                findViewById<EditText>(R.id.searchEdt).error = "type something to search"
            }
        }

        findViewById<ImageView>(R.id.cross_img).setOnClickListener {
            // The cross resets only when there is text; otherwise the tap does nothing.
            if(findViewById<EditText>(R.id.searchEdt).text.toString().isNotEmpty()){
                Handle_refresh()
            }
        }
    }

    /**
     * Returns to the unfiltered first page; the observer then clears list because page is 0.
     */
    private fun Handle_refresh(){
        page = 0
        search = ""
        findViewById<EditText>(R.id.searchEdt).text.clear()
        findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing = true
        ModelNoteHeaders.INSTANCE.load(appContext,page,"${search}")
    }

    private fun Handle_swiper() {
        findViewById<SwipeRefreshLayout>(R.id.swiper).setOnRefreshListener {
            Handle_refresh()
        }
    }

    private fun Handle_clickers() {
        findViewById<ExtendedFloatingActionButton>(R.id.addBtn).setOnClickListener {
            Handle_add_update_header(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_headers)

        Admin.HandleToolBar(this,"Notes",findViewById(R.id.go_back_img),findViewById(R.id.title_head_txt))
        // Must be set before the Handle_ calls below, since each of them uses appContext.
        appContext = this


        // Runs first because it creates list and adapter, which the query_done handlers change.
        Handle_load_data()
        Handle_swiper()
        Handle_searh_bar()
        Handle_pagination()
        Handle_clickers()
        Handle_query_done()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Admin.OverrideNow(this)
    }

    override fun greenSignal() {
    }

    /**
     * Only a from containing book_delete acts. The id is read from list at selected_position, and
     * the tag delete_note_book sends the result to Handle_after_delete.
     */
    override fun greenSignal(from: String?) {
        if(!from.isNullOrEmpty() && from.contains("book_delete")){
            AppSyncPleaseWait.showDialog(appContext,"deleting..",true)
            Admin.makeItQuery(
                "delete from note_headers where id = ${list[selected_position].id}" +
                        " AND purchase_code = '${Admin.tinyDB.getString("purchase_code")}'",
                "delete_note_book"
            )
        }
    }

    override fun redSignal() {}

    override fun redSignal(from: String?) {}


    /**
     * A code containing update_note_header opens the editor in update mode for the shared selected
     * item.
     */
    override fun code_received(code: String?) {
        if(code!=null && code.contains("update_note_header")){
            Handle_add_update_header(true)
        }
    }

}
