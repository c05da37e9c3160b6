/*
 * Lists note headers as rows whose tint alternates with position, and shows each header's title.
 * Tapping a row stores the item and its position in NoteHeaders.Companion. It then opens a popup
 * menu anchored on the row. The delete choice opens a yes/no dialog tagged "book_delete". The
 * update choice passes "update_note_header" straight to the hosting context, which must implement
 * CodeSender. The context comes from the parent in onCreateViewHolder and is needed by the
 * tinting, the popup and both actions.
 */
package com.example.androidtemplate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidtemplate.Activities.NoteHeaders;
import com.example.androidtemplate.Modules.CodeSender;
import com.example.androidtemplate.R;
import com.example.androidtemplate.Reqs.NoteHeadersDataItem;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncYesNoDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotesHeaderAdapter extends RecyclerView.Adapter<NotesHeaderAdapter.ViewHolder> {
    @NotNull
    private final ArrayList<NoteHeadersDataItem> list;
    /**
     * Set in onCreateViewHolder. getAppContext throws while this is still null.
     */
    public Context appContext;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    public NotesHeaderAdapter(@NotNull ArrayList<NoteHeadersDataItem> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "list");
        this.list = arrayList;
    }

    /**
     * Even positions get light_white and odd ones get whiite. Positions 0 and 2 are light_white
     * and position 3 is whiite. Both branches set a tint, so a recycled row never keeps the wrong
     * shade.
     */
    private final void Handle_color(RecyclerView.ViewHolder holder, int pos) {

        if (pos % 2 == 0) {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.light_white, (LinearLayoutCompat) holder.itemView.findViewById(R.id.liner), getAppContext());
        } else {
            AppSyncBackkgroundTint.setBackgroundTint(R.color.whiite, (LinearLayoutCompat) holder.itemView.findViewById(R.id.liner), getAppContext());
        }
    }

    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        return null;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @NotNull
    public final ArrayList<NoteHeadersDataItem> getList() {
        return this.list;
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        View view = holder.itemView;
        // Needs appContext, which onCreateViewHolder has set before any bind.
        Handle_color(holder, position);

        // Replaces the listener on each bind, so a tap uses the row's current position.
        Handle_clicker(holder.itemView, position);
        ((TextView) view.findViewById(R.id.header_txt)).setText(String.valueOf(((NoteHeadersDataItem)this.list.get(position)).getHeaderTitle()));
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // The context has to be stored before inflating, because getAppContext is what supplies
        // the LayoutInflater.
        setAppContext(context);
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.single_note_header, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(appContext).inflate…te_header, parent, false)");
        return new ViewHolder(view);
    }

    private final void Handle_clicker(View view, int position) {
        ((LinearLayoutCompat) view.findViewById(R.id.liner)).setOnClickListener(v -> onItemClicked(this, view, position, v));
    }

    /**
     * The view argument is the row's item view and serves as the popup anchor.
     */
    private static final void onItemClicked(NotesHeaderAdapter notesHeaderAdapter, View view, int i, View v) {
        Intrinsics.checkNotNullParameter(notesHeaderAdapter, "this$0");
        Intrinsics.checkNotNullParameter(view, "$holder");
        NoteHeaders.Companion companion = NoteHeaders.Companion;
        NoteHeadersDataItem noteHeadersDataItem = notesHeaderAdapter.list.get(i);
        Intrinsics.checkNotNullExpressionValue(noteHeadersDataItem, "list[position]");
        companion.setSelected_NoteHeadersDataItem(noteHeadersDataItem);
        // The position is stored along with the item, in NoteHeaders.Companion, before the menu
        // appears.
        companion.setSelected_position(i);

        // Uses the androidx PopupMenu anchored on the tapped row's container.
        PopupMenu popupMenu = new PopupMenu(notesHeaderAdapter.getAppContext(), (LinearLayoutCompat) view.findViewById(R.id.liner));
        popupMenu.inflate(R.menu.option_note_header);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@Nullable MenuItem item) {
                Integer itemId = item != null ? item.getItemId() : null;
                // A null MenuItem gives a null id, which matches neither option and ends in false.
                if (itemId != null && itemId == R.id.op_delete) {
                    AppSyncYesNoDialog.showDialog(notesHeaderAdapter.getAppContext(), "Are you sure you want to delete this book?", "book_delete");
                    return true;
                }
                if (itemId != null && itemId == R.id.op_update) {
                    ((CodeSender) notesHeaderAdapter.getAppContext()).code_received("update_note_header");
                    return true;
                }
                // False leaves unknown menu ids unhandled.
                return false;
            }
        });
        popupMenu.show();
    }

    public final void setAppContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.appContext = context;
    }
}
