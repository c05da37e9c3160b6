/*
 * Tests the note-book list screen, which is reached from MagicOptions. notes() opens it and waits
 * for the first load, sheet() fills and submits the shared bottom-sheet form, and books() reads
 * the saved titles straight from the backend table so they can be compared with what the list
 * shows.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class NoteHeadersTest extends WorkScreenTestBase {
    private ActivityController<NoteHeaders> notes() {
        ActivityController<MagicOptions> magic = open(MagicOptions.class);
        magic.get().findViewById(R.id.notes_liner).performClick();
        ActivityController<NoteHeaders> c = openNext(magic.get(), NoteHeaders.class);
        // Waiting for the progress view to hide means the first load has finished before any tap.
        waitFor(() -> c.get().findViewById(R.id.prog).getVisibility() == View.GONE);
        return c;
    }

    /**
     * AppSyncBottomSheetDialog.view2 is the sheet shown last, so call this only after a tap has
     * opened one.
     */
    private static void sheet(String name) {
        ((EditText) AppSyncBottomSheetDialog.view2.findViewById(R.id.title_edt)).setText(name);
        AppSyncBottomSheetDialog.view2.findViewById(R.id.submit_btn).performClick();
    }

    /**
     * Ordered by id, that is, by insertion order, which differs from the list's order (see the
     * final asserts).
     */
    private List<String> books() throws Exception {
        return backend.db().rows("SELECT header_title FROM note_headers WHERE purchase_code = ? ORDER BY id", purchaseCode)
                .stream().map(r -> r.get("header_title")).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void addsRenamesAndDeletesNoteBooks() throws Exception {
        // Seeded before opening, so the first load must already include it.
        seed("INSERT INTO note_headers (header_title, purchase_code) VALUES ('Cash book', ?)", purchaseCode);
        ActivityController<NoteHeaders> c = notes();
        RecyclerView list = c.get().findViewById(R.id.recycler);
        assertEquals(List.of("Cash book"), texts(list));
        c.get().findViewById(R.id.addBtn).performClick();
        sheet("Sales book");
        waitFor(() -> texts(list).contains("Sales book"));
        c.get().findViewById(R.id.addBtn).performClick();
        // The apostrophe checks that a quote in a title survives saving and display.
        sheet("Purchase's book");
        waitFor(() -> texts(list).contains("Purchase's book"));

        // After the two adds the list reads newest first: Purchase's book, Sales book, Cash book,
        // so child 1 is Sales book; the menu choice is then delivered by calling code_received
        // with the update code.
        list.getChildAt(1).findViewById(R.id.liner).performClick(); // its menu: Update
        c.get().code_received("update_note_header");
        sheet("Sales book 2025");
        waitFor(() -> texts(list).contains("Sales book 2025"));
        // Child 2 is Cash book; greenSignal with the delete code plays the confirmation.
        list.getChildAt(2).findViewById(R.id.liner).performClick(); // its menu: Delete, then Yes
        c.get().greenSignal("book_delete");
        waitFor(() -> !texts(list).contains("Cash book"));
        assertEquals(List.of("Purchase's book", "Sales book 2025"), texts(list));
        // The table holds Sales book (renamed) before Purchase's book, the reverse of the list.
        assertEquals(List.of("Sales book 2025", "Purchase's book"), books());

        c.get().findViewById(R.id.search_option_img).performClick();
        ((EditText) c.get().findViewById(R.id.searchEdt)).setText("purchase");
        c.get().findViewById(R.id.searchImg).performClick();
        // Lower-case "purchase" is expected to match "Purchase's book".
        waitFor(() -> texts(list).equals(List.of("Purchase's book")));
    }

    @Test
    public void aBookNeedsAName() throws Exception {
        ActivityController<NoteHeaders> c = notes();
        c.get().findViewById(R.id.addBtn).performClick();
        // A name made only of a space counts as empty: a toast and no row.
        sheet(" ");
        assertEquals("Book name required", toast());
        assertEquals(List.of(), books());
    }
}
