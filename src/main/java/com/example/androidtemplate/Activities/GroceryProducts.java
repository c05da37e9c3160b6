/*
 * Shows a searchable list of grocery products built from two sources and lets other screens record
 * product additions and a category choice. onCreate builds the list and adapter, starts the first
 * ModelOnlineProductMaster load and registers the swipe, search and result observers. Each master
 * response replaces the list contents and then asks ModelBigBasketProducts for the same search;
 * that model's response appends converted items to the same list. The static code, dialog_view and
 * opening_stock are shared with other screens through Companion; onResume reads code and writes
 * the chosen category into dialog_view.
 */
package com.example.androidtemplate.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.androidtemplate.Adapters.GroceryItemsAdapter;
import com.example.androidtemplate.Models.ModelAddOpeningStock;
import com.example.androidtemplate.Models.ModelBigBasketProducts;
import com.example.androidtemplate.Models.ModelOnlineProductMaster;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.BigBasketProductItems;
import com.example.androidtemplate.Reqs.Brand;
import com.example.androidtemplate.Reqs.Discount;
import com.example.androidtemplate.Reqs.GroceryProductsItem;
import com.example.androidtemplate.Reqs.ImagesItem;
import com.example.androidtemplate.Reqs.Pricing;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncSplitString;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;
import java.util.List;

public final class GroceryProducts extends AppCompatActivity {
    /**
     * Gives other classes static access to code, dialog_view and opening_stock, which are shared
     * by every instance of this screen.
     */
    public static final Companion Companion = new Companion();
    private static String code = "";
    /**
     * Must already hold a view containing category_txt before code is set to select_category,
     * because onResume writes the category title into it.
     */
    public static View dialog_view;
    /**
     * When it passes check_empty_and_null, an add_products result also records opening stock for
     * the added product.
     */
    private static String opening_stock = "";
    public GroceryItemsAdapter adapter;
    public Context appContext;
    /**
     * Size of the product list in the latest master response, or 0 when that list is null.
     */
    private int last_loaded;
    public ArrayList<GroceryProductsItem> list;
    private int per_page_count = 40;
    private int position;
    private String search = "";

    public static final class Companion {
        private Companion() {
        }

        public final String getCode() {
            return GroceryProducts.code;
        }

        public final void setCode(String str) {
            GroceryProducts.code = str;
        }

        public final View getDialog_view() {
            return GroceryProducts.dialog_view;
        }

        public final void setDialog_view(View view) {
            GroceryProducts.dialog_view = view;
        }

        public final String getOpening_stock() {
            return GroceryProducts.opening_stock;
        }

        public final void setOpening_stock(String str) {
            GroceryProducts.opening_stock = str;
        }
    }

    /**
     * Converts each big-basket item into a GroceryProductsItem and appends it after whatever the
     * master load left in the list; it never clears the list itself.
     */
    private final void Handle_ModelBigBasketProducts() {
        ModelBigBasketProducts.INSTANCE.getResponse_data().observe(this, response -> {
            if (response != null && response.getProducts() != null) {
                for (BigBasketProductItems items : response.getProducts()) {
                    ArrayList<GroceryProductsItem> list2 = this.getList();
                    List<ImagesItem> images;
                    ImagesItem image;
                    // The image is the S value of the first image entry. It is null when the item,
                    // its image list or that first entry is null, or the list is empty.
                    String img = (items == null || (images = items.getImages()) == null || images.isEmpty() || (image = images.get(0)) == null) ? null : image.getS();
                    Brand brand;
                    String name = (items == null || (brand = items.getBrand()) == null) ? null : brand.getName();
                    // Brand name and the item's W value, joined by one space.
                    String brand_name = new StringBuilder().append(name).append(' ').append(items != null ? items.getW() : null).toString();
                    String item_name = items != null ? items.getDesc() : null;
                    Double price = null;
                    if (items != null) {
                        Pricing price2 = items.getPricing();
                        if (price2 != null) {
                            Discount discount2 = price2.getDiscount();
                            if (discount2 != null) {
                                String mrp = discount2.getMrp();
                                // An empty or unreadable MRP leaves the price null.
                                if (mrp != null) {
                                    try {
                                        price = Double.parseDouble(mrp);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // Only the item name, the MRP price, the brand text and the image are filled;
                    // every other field stays null.
                    list2.add(new GroceryProductsItem(item_name, price, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, brand_name, null, img, null, null));
                }
                // One full refresh after the whole batch is appended, not one per item.
                this.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Every result stops the please-wait dialog, but only one containing add_products closes the
     * bottom sheet and shows the toast.
     */
    private final void Handle_QueryMaker() {
        Admin.query_done.observe(this, response -> {
            if (response != null) {
                AppSyncPleaseWait.stopDialog(this.getAppContext());
                if (response.contains("add_products")) {
                    AppSyncBottomSheetDialog.dismiss(this.getAppContext());
                    AppSyncToast.showToast(this.getAppContext(), "products added successfully");
                    // The product reference for the opening-stock call is taken from the response
                    // by splitting it on " - ".
                    String spit = AppSyncSplitString.spit(response, " - ", 2);
                    if (AppSyncTextUtils.check_empty_and_null(opening_stock)) {
                        ModelAddOpeningStock.load(this.getAppContext(), spit, opening_stock.toString());
                    }
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private final void Handle_load_data() {
        // A fresh list is created once here; later responses clear and refill this same object, so
        // the adapter, which holds this reference, always sees the current data.
        setList(new ArrayList());
        setAdapter(new GroceryItemsAdapter(getList()));
        ((RecyclerView) findViewById(R.id.recycler)).setLayoutManager(new LinearLayoutManager(getAppContext()));
        ((RecyclerView) findViewById(R.id.recycler)).setAdapter(getAdapter());
        // The first fetch and its please-wait dialog start with the screen, for the current search
        // (empty at first), as a refresh asks.
        if (this.search != null) {
            AppSyncPleaseWait.showDialog(getAppContext(), "loading", true);
            ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(true);
            ModelOnlineProductMaster.INSTANCE.load(getAppContext(), String.valueOf(this.search));
        }
        // Each master response stops the spinner and dialog, hides the progress bar and replaces
        // the list contents.
        ModelOnlineProductMaster.INSTANCE.getResponse_data().observe(this, response -> {
            if (response != null) {
                ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(false);
                AppSyncPleaseWait.stopDialog(getAppContext());
                List<GroceryProductsItem> loadedProducts = response.getProducts();
                // For example, a response with 25 products sets last_loaded to 25, and a response
                // with a null product list sets it to 0.
                setLast_loaded(loadedProducts != null ? loadedProducts.size() : 0);
                ((ProgressBar) findViewById(R.id.prog)).setVisibility(View.GONE);
                // Clearing first makes each response replace the previous results rather than add
                // to them.
                getList().clear();
                if (response.getProducts() != null) {
                    ArrayList list = getList();
                    List<GroceryProductsItem> products = response.getProducts();
                    list.addAll(new ArrayList<>(products));
                }
                // Asks for big-basket items with the same search; their observer appends them to
                // the list, so they follow the master items added here.
                ModelBigBasketProducts.INSTANCE.load(getAppContext(), this.search);
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets to the unfiltered list: search and the text box are emptied and the master load runs
     * with an empty search.
     */
    private final void Handle_refresh() {
        this.search = "";
        ((EditText) findViewById(R.id.searchEdt)).getText().clear();
        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(true);
        ModelOnlineProductMaster.INSTANCE.load(getAppContext(), String.valueOf(this.search));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private final void Handle_searh_bar() {
        ((LinearLayoutCompat) findViewById(R.id.search_liner)).setVisibility(View.VISIBLE);
        ((EditText) findViewById(R.id.searchEdt)).setOnEditorActionListener((v, actionId, event) -> {
            // 6 is the keyboard's done action; any other action is left to the default handling.
            if (actionId != 6) {
                return false;
            }
            ((ImageView) this.findViewById(R.id.searchImg)).callOnClick();
            return true;
        });
        // Built on the thread running onCreate, so the delayed search runs on the UI thread and
        // may touch views.
        Handler handler = new Handler();
        final long SEARCH_DELAY = 1000L;
        ((EditText) findViewById(R.id.searchEdt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // search only once typing has paused for SEARCH_DELAY ms
                handler.removeCallbacksAndMessages(null);
                // For example, typing "rice" quickly posts four callbacks, but each keystroke
                // cancels the one before, so only the last runs, 1000 ms after the final letter.
                handler.postDelayed(() -> {
                    setSearch(((EditText) findViewById(R.id.searchEdt)).getText().toString());
                    // Empty text after a pause loads nothing and shows no error. This also covers
                    // the text change caused by Handle_refresh clearing the box.
                    if (getSearch().length() > 0) {
                        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setRefreshing(true);
                        ModelOnlineProductMaster.INSTANCE.load(getAppContext(), String.valueOf(getSearch()));
                    }
                }, SEARCH_DELAY);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ((ImageView) findViewById(R.id.searchImg)).setOnClickListener(view -> {
            // The search icon searches at once, without the typing delay, and reads the current
            // text directly.
            this.search = ((EditText) this.findViewById(R.id.searchEdt)).getText().toString();
            if (this.search.length() > 0) {
                ((SwipeRefreshLayout) this.findViewById(R.id.swiper)).setRefreshing(true);
                ModelOnlineProductMaster.INSTANCE.load(this.getAppContext(), String.valueOf(this.search));
                return;
            }
            ((EditText) this.findViewById(R.id.searchEdt)).setError("type something to search");
        });
        ((ImageView) findViewById(R.id.cross_img)).setOnClickListener(view -> {
            // Clearing an already empty box does nothing, so no reload is triggered.
            if (((EditText) GroceryProducts.this.findViewById(R.id.searchEdt)).getText().toString().length() > 0) {
                GroceryProducts.this.Handle_refresh();
            }
        });
    }

    private final void Handle_swiper() {
        ((SwipeRefreshLayout) findViewById(R.id.swiper)).setOnRefreshListener(() -> {
            // A pull resets any active search, so it always shows the unfiltered list.
            this.Handle_refresh();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery_products);
        Admin.HandleToolBar(this, "Online Grocery Items", (ImageView) findViewById(R.id.go_back_img), (TextView) findViewById(R.id.title_head_txt));
        // Must come before the Handle_ calls, because they all pass getAppContext to dialogs and
        // loads.
        setAppContext(this);
        // Must run before Handle_ModelBigBasketProducts registers its observer, because that
        // observer adds to the list and adapter created here.
        Handle_load_data();
        Handle_swiper();
        Handle_searh_bar();
        Handle_ModelBigBasketProducts();
        Handle_QueryMaker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // code is a one-shot flag and is reset before use so that later resumes do not apply the
        // category again. The category is applied only when the picker set Admin.selected, so a
        // picker left with back changes nothing.
        if (AppSyncTextUtils.check_empty_and_null(code) && code.equals("select_category") && Admin.selected) {
            code = "";
            Admin.selected = false;
            // The chosen category name and id are saved for later use under fixed keys;
            // selected_CategoriesItem is read after the flag checks.
            Admin.tinyDB.putString("last_selected_category_name", Category.selected_CategoriesItem.getCatTitle());
            Admin.tinyDB.putString("last_selected_category_id", Category.selected_CategoriesItem.getId());
            ((TextView) Companion.getDialog_view().findViewById(R.id.category_txt)).setText(String.valueOf(Category.selected_CategoriesItem.getCatTitle()));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Admin.OverrideNow(this);
    }

    /**
     * Returns the list object itself, not a copy, so changes made by callers appear in the adapter
     * once it is notified.
     */
    public final ArrayList<GroceryProductsItem> getList() {
        return this.list;
    }

    public final void setList(ArrayList<GroceryProductsItem> arrayList) {
        this.list = arrayList;
    }

    public final GroceryItemsAdapter getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(GroceryItemsAdapter groceryItemsAdapter) {
        this.adapter = groceryItemsAdapter;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int i) {
        this.position = i;
    }

    public final int getLast_loaded() {
        return this.last_loaded;
    }

    public final void setLast_loaded(int i) {
        this.last_loaded = i;
    }

    public final int getPer_page_count() {
        return this.per_page_count;
    }

    public final void setPer_page_count(int i) {
        this.per_page_count = i;
    }

    public final String getSearch() {
        return this.search;
    }

    public final void setSearch(String str) {
        this.search = str;
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    public final void setAppContext(Context context) {
        this.appContext = context;
    }
}
