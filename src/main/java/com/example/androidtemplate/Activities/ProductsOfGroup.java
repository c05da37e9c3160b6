/*
 * Loads the products of GroupsManage.selected_product_group, using its id for the request and its
 * name for the title, so that field must hold a group before this screen opens. Replies on
 * ModelProductsOfGroup.response_data refill the adapter's list in place. A removal reported on
 * Admin.query_done with the remove_product_of_group tag stops the wait dialog, shows a toast and
 * loads again. selected_productOfDataItem is set through Companion for the row being acted on.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.ProductsOfGroupAdapter;
import com.example.androidtemplate.Models.ModelProductsOfGroup;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.ProductsOfGroupDataItem;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * The products of the group chosen in GroupsManage; a removal made from a row's menu reloads
 * the list.
 */
public final class ProductsOfGroup extends AppCompatActivity {
    public static ProductsOfGroupDataItem selected_productOfDataItem;
    private final ArrayList<ProductsOfGroupDataItem> list = new ArrayList<>();
    private ProductsOfGroupAdapter adapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_of_group);
        context = this;
        // Concatenating with "" turns a null group name into the text "null" instead of failing.
        Admin.HandleToolBar(this, "" + GroupsManage.selected_product_group.getGroupName(), (ImageView) findViewById(R.id.go_back_img), (TextView) findViewById(R.id.title_head_txt));
        adapter = new ProductsOfGroupAdapter(list);
        ((RecyclerView) findViewById(R.id.recycler)).setLayoutManager(new LinearLayoutManager(context));
        ((RecyclerView) findViewById(R.id.recycler)).setAdapter(adapter);
        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setOnRefreshListener(this::Handle_load_data);
        Handle_model_products_of_group();
        Handle_query_done();
        Handle_load_data();
    }

    private void Handle_load_data() {
        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(true);
        // The group id is read from the shared selection at each load, including every swipe
        // refresh.
        ModelProductsOfGroup.load(GroupsManage.selected_product_group.getId(), 0, "");
    }

    private void Handle_model_products_of_group() {
        ModelProductsOfGroup.response_data.observe(this, response -> {
            // Null values are ignored, so the spinner keeps running until a real reply arrives.
            if (response != null) {
                ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(false);
                ((ProgressBar) findViewById(R.id.prog)).setVisibility(View.GONE);
                // Cleared first, so a reply whose status is not true empties the screen instead of
                // keeping old rows.
                list.clear();
                if (Boolean.TRUE.equals(response.getStatus())) {
                    // Null entries are dropped before reaching the adapter.
                    list.addAll(CollectionsKt.filterNotNull(response.getProductsOfGroupData()));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void Handle_query_done() {
        Admin.query_done.observe(this, s -> {
            // Admin.query_done is shared with other screens, so only strings containing this tag
            // are handled here and all others are ignored.
            if (AppSyncTextUtils.check_empty_and_null(s) && s.contains("remove_product_of_group")) {
                AppSyncPleaseWait.stopDialog(context);
                AppSyncToast.showToast(context, "removed successfully");
                Handle_load_data();
            }
        });
    }

    public static final class Companion {
        public final void setSelected_productOfDataItem(ProductsOfGroupDataItem item) {
            ProductsOfGroup.selected_productOfDataItem = item;
        }

        private Companion() {
        }
    }

    public static final ProductsOfGroup.Companion Companion = new ProductsOfGroup.Companion();
}
