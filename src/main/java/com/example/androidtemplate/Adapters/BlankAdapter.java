/*
 * A minimal RecyclerView adapter over a list of strings, with one row per string, each row
 * inflated from the activity_main layout. Binding passes only the row view and its position on to
 * a clicker helper. Nulls passed to the constructor, the view holder or the setter are rejected by
 * Kotlin runtime checks that throw at once.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class BlankAdapter extends RecyclerView.Adapter<BlankAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<String> list;
    public Context appContext;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    public BlankAdapter(@NotNull ArrayList<String> list) {
        super();
        Intrinsics.checkNotNullParameter(list, "list");
        this.list = list;
    }

    @NotNull
    public final ArrayList<String> getList() {
        return this.list;
    }

    private final void Handle_color(RecyclerView.ViewHolder holder, int position) {
    }

    private final void Handle_clicker(View view, int position) {
    }

    /**
     * Returns the context stored by onCreateViewHolder; if it is called before any row has been
     * created, it throws an uninitialized-property exception naming appContext instead of
     * returning null.
     */
    @NotNull
    public final Context getAppContext() {
        Context appContext = this.appContext;
        if (appContext != null) {
            return appContext;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            return null;
        }
    }
    
    public final void setAppContext(@NotNull Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "<set-?>");
        this.appContext = appContext;
    }

    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // The context is stored before inflating because the inflater is built from
        // getAppContext(), which throws while the field is still unset.
        this.setAppContext(context);
        View view = LayoutInflater.from(this.getAppContext()).inflate(R.layout.activity_main, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(appContext).inflate…vity_main, parent, false)");
        return new ViewHolder(view);
    }

    /**
     * No view content is set from the list here; the bound row only has its view and position
     * handed to Handle_clicker.
     */
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        this.Handle_clicker(itemView, position);
    }

    public int getItemCount() {
        return this.list.size();
    }
}
