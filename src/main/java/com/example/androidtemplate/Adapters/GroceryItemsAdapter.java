/*
 * Lists grocery products as rows showing image, name, category name, price and an optional unique
 * code. Tapping a row opens a bottom sheet prefilled from that product, which submits it as a new
 * product through QueryMaker.add_products. Tapping the image opens a full image dialog. The image
 * URL is always chosen the same way: the cover's medium URL if a cover exists, otherwise the
 * secondary URL. appContext is set in onCreateViewHolder and must be set before binding or clicks.
 * The sheet shares state with GroceryProducts.Companion and with the category id and name saved in
 * Admin.tinyDB.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.androidtemplate.Activities.Category;
import com.example.androidtemplate.Activities.GroceryProducts;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.QueryMaker;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.Cover;
import com.example.androidtemplate.Reqs.GroceryProductsItem;
import com.example.androidtemplate.Reqs.Medium;
import com.example.androidtemplate.Reqs.ProductsItem;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncImageDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class GroceryItemsAdapter extends RecyclerView.Adapter<GroceryItemsAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<GroceryProductsItem> list;
    /**
     * Assigned only by setAppContext from onCreateViewHolder, so it holds the context of the last
     * parent that created a holder.
     */
    public Context appContext;

    public GroceryItemsAdapter(@NotNull ArrayList<GroceryProductsItem> list) {
        super();
        this.list = list;
    }

    /**
     * Even rows get light_white and odd rows get whiite, applied to the row's liner layout.
     */
    private final void Handle_color(RecyclerView.ViewHolder holder, int i) {
        int color = i % 2 == 0 ? R.color.light_white : R.color.whiite;
        AppSyncBackkgroundTint.setBackgroundTint(color,(LinearLayoutCompat) holder.itemView.findViewById(R.id.liner),this.getAppContext());
    }

    /**
     * Listeners are set again on every bind, so each one captures the position this row currently
     * shows.
     */
    private final void Handle_clicker(View itemView, final int i) {
        View.OnClickListener liner_listener = (view) -> {
            Handle_show_bottom_add_prodouct_dialog(i);
        };
        ((LinearLayoutCompat)itemView.findViewById(R.id.liner)).setOnClickListener(liner_listener);
        View.OnClickListener image_listener = (view) -> {
            Cover cover = list.get(i).getCover();
            String url;
            // A cover without a medium gives a null URL; the secondary URL is used only when there
            // is no cover at all.
            if (cover != null) {
                Medium medium = cover.getMedium();
                url = medium != null ? medium.getUrl() : null;
            } else {
                // String.valueOf turns a null secondary URL into the text "null" before it reaches
                // the image dialog.
                url = String.valueOf(list.get(i).getSecondary_img_url());
            }
            AppSyncImageDialog.show(getAppContext(), url);
        };
        ((CircleImageView)itemView.findViewById(R.id.product_img)).setOnClickListener(image_listener);

    }

    private final void Handle_show_bottom_add_prodouct_dialog(int i) {
        AppSyncBottomSheetDialog.showSquared(getAppContext(), R.layout.bottom_add_online_item_to_app, true);
        // view2 is read straight after showSquared, so this must follow the show call to get the
        // sheet that was just inflated. It is also published on GroceryProducts.Companion for code
        // outside this adapter.
        final View vv = AppSyncBottomSheetDialog.view2;
        GroceryProducts.Companion.setDialog_view(vv);
        ((TextView)vv.findViewById(R.id.title_head_txt)).setText("Add Item to Master");
        // Opening stock is cleared each time the sheet opens, so a value typed into an earlier
        // sheet does not carry over.
        GroceryProducts.Companion.setOpening_stock("");
        View.OnClickListener go_back_listener = (View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                AppSyncBottomSheetDialog.dismiss(getAppContext());
            }
        });
        ((ImageView)vv.findViewById(R.id.go_back_img)).setOnClickListener(go_back_listener);
        Cover cover = list.get(i).getCover();
        String image_url;
        if (cover != null) {
            Medium medium = cover.getMedium();
            image_url = medium != null ? medium.getUrl() : null;
        } else {
            image_url = list.get(i).getSecondary_img_url();
        }
        ((RequestBuilder)((RequestBuilder)Glide.with(getAppContext()).load(image_url)).placeholder(R.drawable.image_place_holder)).into((ImageView)vv.findViewById(R.id.product_img));
        ((EditText)vv.findViewById(R.id.product_name_edt)).setText(String.valueOf(list.get(i).getName()));
        ((EditText)vv.findViewById(R.id.product_description_edt)).setText(String.valueOf(list.get(i).getCategoryName()));
        ((EditText)vv.findViewById(R.id.price_edt)).setText(String.valueOf(list.get(i).getRegularPriceAmount()));
        // The unique-code field is prefilled only when check_empty_and_null returns true for the
        // reference; otherwise it keeps its layout default.
        if (AppSyncTextUtils.check_empty_and_null(list.get(i).getReference())) {
            ((EditText)vv.findViewById(R.id.unique_code_edt)).setText(String.valueOf(list.get(i).getReference()));
        }
        // The category label shows the saved category name only when check_empty_and_null returns
        // true for the saved id; otherwise it prompts "Select Category".
        if (!AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("last_selected_category_id"))) {
            ((TextView)vv.findViewById(R.id.category_txt)).setText("Select Category");
        } else {
            ((TextView)vv.findViewById(R.id.category_txt)).setText(String.valueOf(Admin.tinyDB.getString("last_selected_category_name")));
        }

        ((TextView)vv.findViewById(R.id.category_txt)).setOnClickListener((view) -> {
            // Turning off category management makes a tap in CategoriesAdapter pick the category
            // and close, rather than show admin options. The code "select_category" is left on
            // GroceryProducts for the screen that handles that return.
            Admin.category_manage = false;
            GroceryProducts.Companion.setCode("select_category");
            Admin.HandleActivityOpener(getAppContext(),
                    (Class) Category.class);
        });
        ((Button)vv.findViewById(R.id.submit_btn)).setOnClickListener((view) -> {
            // All fields are read when the button is tapped, so any edits the user made to the
            // prefilled values are what gets submitted.
            String product_name = ((EditText)vv.findViewById(R.id.product_name_edt)).getText().toString();
            String reg_amount = ((EditText)vv.findViewById(R.id.price_edt)).getText().toString();
            String product_description = ((EditText)vv.findViewById(R.id.product_description_edt)).getText().toString();
            String reference = ((EditText)vv.findViewById(R.id.unique_code_edt)).getText().toString();

            // Opening stock is stored before validation, so it is updated even when the checks
            // below stop the submit.
            GroceryProducts.Companion.setOpening_stock(((EditText)vv.findViewById(R.id.opening_stock_edt)).getText().toString());


            // Nothing is submitted unless check_empty_and_null returns true, first for the product
            // name and then for the saved category id. Each check is given its own message text;
            // when the name check fails, this empty branch ends the handler.
            if (!AppSyncTextUtils.check_empty_and_null(product_name, getAppContext(), (String)"Product required")) {
            } else if (AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("last_selected_category_id"), getAppContext(), "Please select category")) {
                // Fixed values for every product added here: in_multiple "1", buy_price "0",
                // second unit type "NULL", and the description field used as the remark.
                ProductsItem productsItem = new ProductsItem();
                productsItem.setIn_multiple("1");
                productsItem.setBuy_price("0");
                productsItem.setRemark(product_description);
                productsItem.setSecond_unit_type("NULL");
                AppSyncPleaseWait.showDialog(getAppContext(), "adding..", true);
                // Prefer the cover image, fall back to the secondary image
                Cover submit_cover = list.get(i).getCover();
                Medium submit_medium = submit_cover != null ? submit_cover.getMedium() : null;
                String cover_url = submit_medium != null ? submit_medium.getUrl() : null;
                // The cover URL is sent when check_empty_and_null returns true for it; otherwise
                // the secondary URL is sent as text. The category id is read again from tinyDB at
                // this moment.
                QueryMaker.add_products(product_name, "0", "add_products", productsItem, "Unit", Admin.tinyDB.getString("last_selected_category_id"), reg_amount, reference, AppSyncTextUtils.check_empty_and_null(cover_url) ? String.valueOf(cover_url) : String.valueOf(list.get(i).getSecondary_img_url()));
            }

        });
    }


    /**
     * Marked not-null but returns whatever the field holds, which is null until onCreateViewHolder
     * has run.
     */
    @NotNull
    public final Context getAppContext() {
        return this.appContext;
    }

    public int getItemCount() {
        return this.list.size();
    }

    @NotNull
    public final ArrayList<GroceryProductsItem> getList() {
        return this.list;
    }

    /**
     * Binding gives a price of 40 the text "₹40/-". The unique-code row is shown only when
     * check_empty_and_null returns true for the reference, and is hidden otherwise, so a reused
     * row never keeps an old code.
     */
    public void onBindViewHolder(@NotNull ViewHolder holder, int i) {
        View itemView = holder.itemView;
        this.Handle_color(holder, i);
        this.Handle_clicker(itemView, i);
        // Same choice as the click handlers: the cover's medium URL when a cover exists, even if
        // that URL is null, and otherwise the secondary URL. Glide shows the placeholder until the
        // image loads.
        Cover cover = list.get(i).getCover();
        String image_url;
        if (cover != null) {
            Medium medium = cover.getMedium();
            image_url = medium != null ? medium.getUrl() : null;
        } else {
            image_url = list.get(i).getSecondary_img_url();
        }
        ((RequestBuilder)((RequestBuilder)Glide.with(this.getAppContext()).load(image_url)).placeholder(R.drawable.image_place_holder)).into((CircleImageView)itemView.findViewById(R.id.product_img));


        ((TextView)itemView.findViewById(R.id.title_txt)).setText(String.valueOf(this.list.get(i).getName()));
        ((TextView)itemView.findViewById(R.id.remark_txt)).setText(String.valueOf(this.list.get(i).getCategoryName()));
        ((TextView)itemView.findViewById(R.id.price_txt)).setText("₹" + this.list.get(i).getRegularPriceAmount() + "/-");
        if (AppSyncTextUtils.check_empty_and_null(list.get(i).getReference())) {
            ((LinearLayoutCompat)itemView.findViewById(R.id.unique_code_liner)).setVisibility(View.VISIBLE);
            ((TextView)itemView.findViewById(R.id.unique_code_txt)).setText(String.valueOf(list.get(i).getReference()));
        } else {
            ((LinearLayoutCompat)itemView.findViewById(R.id.unique_code_liner)).setVisibility(View.GONE);
        }
    }

    /**
     * This is where appContext gets set, so it must run before the first bind, which RecyclerView
     * guarantees.
     */
    @NotNull
    public GroceryItemsAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        this.setAppContext(context);
        View intputView = LayoutInflater.from(this.getAppContext()).inflate(R.layout.single_online_product, parent, false);
        return new GroceryItemsAdapter.ViewHolder(intputView);
    }

    public final void setAppContext(@NotNull Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Holds no view references, so binding looks up every view with findViewById on each call.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);

        }
    }
}
