// Backend stand-in: the business notes' books (a2_apis.php?func=note_headers).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * BASE a2_apis.php?func=note_headers (header purchase_code; form page, search): the tenant's note
 * books, newest first, 40 a page, search in the name. {status, message, note_headers_data[{id,
 * header_title, header_date, header_time, purchase_code}]}. The books themselves are written by
 * the app's SQL (make_it_query_new.php).
 */
public final class NoteEndpoints implements EndpointGroup {
    @Override
    public void register(Backend backend) {
        backend.route(Backend.BASE, "a2_apis.php?func=note_headers", this::noteHeaders);
    }

    private Object noteHeaders(Request r) throws Exception {
        String search = r.field("search").trim().toLowerCase(Locale.ROOT);
        List<Object> params = new ArrayList<>(List.of(r.tenant()));
        String sql = "SELECT id, header_title, header_date, header_time, purchase_code FROM note_headers"
                + " WHERE purchase_code = ?";
        if (!search.isEmpty()) {
            sql += " AND LOWER(header_title) LIKE ?";
            params.add("%" + search + "%");
        }
        params.add(OrderEndpoints.PAGE);
        params.add(OrderEndpoints.page(r) * OrderEndpoints.PAGE);
        List<Map<String, String>> rows = r.db().rows(sql + " ORDER BY id DESC LIMIT ? OFFSET ?", params.toArray());
        Map<String, Object> out = OrderEndpoints.reply(true, rows.isEmpty() ? "No books found" : rows.size() + " books");
        out.put("note_headers_data", rows);
        return out;
    }
}
