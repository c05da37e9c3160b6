/*
 * Shows a paged, searchable list of top-selling items in a RecyclerView, fed by the shared
 * ModelTop10SellingItems response. Handle_load_data registers the single observer that applies
 * every response to the list. The swipe, search and load-more handlers only change page and search
 * and call load. A response replaces the list when page is 0 and is appended otherwise.
 * show_load_more_button, set from the size of the last response, decides whether the load-more
 * button appears when scrolling reaches the end.
 */
package com.example.androidtemplate.Activities.Analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.androidtemplate.Adapters.Top10SellingItemsAdapter
import com.example.androidtemplate.Models.ModelTop10SellingItems
import com.example.androidtemplate.Modules.Admin
import com.example.androidtemplate.R
import com.example.androidtemplate.Reqs.ToSellingDataItem
import com.example.androidtemplate.Reqs.TopSellingItemsResponse
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.teamup.app_sync.AppSyncKeyboardSettings
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncYesNoDialog

class TopTenSellingIems : AppCompatActivity() ,AppSyncYesNoDialog.dialogSayings{
    lateinit var appContext:Context
    lateinit var adapter:Top10SellingItemsAdapter
    lateinit var list:ArrayList<ToSellingDataItem>
    /**
     * Zero-based page index sent with each load; 0 means a fresh result set that replaces the
     * list.
     */
    var page=0
    var position=0
    /**
     * True only when the last response held at least per_page_count rows, meaning a further page
     * may exist.
     */
    var show_load_more_button=false
    var last_loaded=0
    var per_page_count=40
    /**
     * Query sent with every load; the refresh path resets it to an empty string.
     */
    var search=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_ten_selling_iems)
        Admin.HandleToolBar(this,"Top 10 Selling Items",findViewById<ImageView>(R.id.go_back_img),findViewById<TextView>(R.id.title_head_txt))
        appContext=this
        // Must run before the other handlers: it creates list and adapter and registers the
        // observer that receives the results of their loads.
        Handle_load_data()
        Handle_swiper()
        Handle_searh_bar()
        Handle_pagination()

    }
    @SuppressLint("NotifyDataSetChanged")
    private fun Handle_load_data(){
        AppSyncPleaseWait.showDialog(appContext,"loading",true)
        findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing=true
        list= arrayListOf()
        adapter= Top10SellingItemsAdapter(list)
        findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(appContext)
        findViewById<RecyclerView>(R.id.recycler).adapter=adapter
        ModelTop10SellingItems.INSTANCE.load(appContext,page, ""+search)
        // Registered once, this observer handles responses for every later load, including
        // refresh, search and load more.
        ModelTop10SellingItems.INSTANCE.response_data.observe(this,Observer<TopSellingItemsResponse?> {
            if(it!=null){
                findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing=false
                AppSyncPleaseWait.stopDialog(appContext)
                // Counts raw entries, nulls included, so the paging decision uses the server's
                // page size rather than the filtered count.
                last_loaded=if(it.toSellingData!=null){it.toSellingData.size}else{0}
                findViewById<ProgressBar>(R.id.prog).visibility=View.GONE
                // With per_page_count 40, a response of 40 rows enables load more, while 39 rows
                // or a null list disables it.
                show_load_more_button = last_loaded >= per_page_count

                // A page 0 response clears old rows first; later pages are appended, so load-more
                // results accumulate.
                if (page==0){
                    list.clear()
                }
                // When status is not true, nothing is added, so a failed first page leaves the
                // list empty.
                if(it.status==true){
                    list.addAll(it.toSellingData!!.filterNotNull())
                }
                adapter.notifyDataSetChanged()
            }
        })

    }

    private fun Handle_pagination(){
        findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The end check runs only once scrolling stops, not on every scroll frame.
                if (newState==RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // On an empty list both sides are -1, so this branch runs, but
                    // show_load_more_button is then false because 0 is below 40.
                    if (manager.findLastVisibleItemPosition() == manager.itemCount - 1) {
                        if (findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).visibility != View.VISIBLE) {
                            if(show_load_more_button){
                                findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).show()
                            }

                        }
                    }
                    else if (manager.findLastVisibleItemPosition() < (manager.itemCount - 1)) {
                        if (findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).visibility != View.GONE) {
                            findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
                        }
                    }
                }
            }
        })
        findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).setOnClickListener {
            AppSyncPleaseWait.showDialog(appContext,"loading more..",true)
            // Hiding the button before loading keeps a second tap from requesting the same next
            // page twice.
            findViewById<ExtendedFloatingActionButton>(R.id.load_more_btn).hide()
            // A nonzero page makes the observer append the incoming rows instead of replacing
            // them.
            page+=1
            ModelTop10SellingItems.INSTANCE.load(appContext,page,""+search)
        }

    }
    /**
     * Returns to the first unfiltered page; because page is 0, the observer clears the list before
     * adding rows.
     */
    private fun Handle_refresh(){
        page=0
        search=""
        findViewById<EditText>(R.id.searchEdt).text.clear()
        findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing=true
        ModelTop10SellingItems.INSTANCE.load(appContext,page,""+search)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun Handle_searh_bar(){
        // The search bar starts hidden, and the toggle icon switches between the search and cross
        // drawables.
        findViewById<LinearLayoutCompat>(R.id.search_liner).visibility=View.GONE
        findViewById<ImageView>(R.id.search_option_img).setOnClickListener {
            findViewById<LinearLayoutCompat>(R.id.search_liner).visibility=if(findViewById<LinearLayoutCompat>(R.id.search_liner).visibility==View.VISIBLE){View.GONE}else{View.VISIBLE}
            if(findViewById<LinearLayoutCompat>(R.id.search_liner).visibility==View.VISIBLE){
                findViewById<ImageView>(R.id.search_option_img).setImageDrawable(appContext.resources.getDrawable(R.drawable.wrongcross))
            }else{
                findViewById<ImageView>(R.id.search_option_img).setImageDrawable(appContext.resources.getDrawable(R.drawable.ic_baseline_search_24))
                // Closing the bar while text is present drops the filter by reloading the
                // unfiltered first page.
                if((findViewById<EditText>(R.id.searchEdt).text.toString().length)>0){
                    Handle_refresh()
                    AppSyncKeyboardSettings.hideKeyBoard(appContext)
                }
            }
        }
        findViewById<EditText>(R.id.searchEdt).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // The keyboard's Done action goes through the search button's click handler, so
                // both share one code path.
                if(p1==EditorInfo.IME_ACTION_DONE){
                    findViewById<ImageView>(R.id.searchImg).callOnClick()
                    return true
                }
                return  false

            }

        })
        findViewById<ImageView>(R.id.searchImg).setOnClickListener {
            search=findViewById<EditText>(R.id.searchEdt).text.toString()
            // An empty query does not load; it flags the field with an error instead.
            if(search.length>0){
                // A new search restarts at page 0, so its results replace the current list.
                page=0
                findViewById<SwipeRefreshLayout>(R.id.swiper).isRefreshing=true
                ModelTop10SellingItems.INSTANCE.load(appContext,page,""+search)
            }else{
                findViewById<EditText>(R.id.searchEdt).setError("type something to search")
            }
        }
        findViewById<ImageView>(R.id.cross_img).setOnClickListener {
           // The cross resets the list only when there is text to clear.
           if(findViewById<EditText>(R.id.searchEdt).text.toString().length>0) {
               Handle_refresh()
           }
        }
    }
    private fun Handle_swiper(){
        findViewById<SwipeRefreshLayout>(R.id.swiper).setOnRefreshListener {
            Handle_refresh()
        }
    }

    fun itemClicked(position: Int,appContext:Context){
    }
    override fun redSignal() {
    }

    override fun greenSignal() {
        // Reports the position field, which this class only initializes to 0.
        Toast.makeText(appContext,"Postion was: "+position,Toast.LENGTH_SHORT).show()
    }

    override fun redSignal(result: String?) {
    }

    override fun greenSignal(result: String?) {
    }
}
