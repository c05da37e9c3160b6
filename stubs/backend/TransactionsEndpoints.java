// Backend stand-in: a day's transactions with their totals, the day's bulk clean-ups, and the invoices with their lines.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * BASE endpoints on the stock ledger (header purchase_code on each):
 * <ul>
 *   <li>api_transactions_v1.php: page, search, warehouse_id, date, login_id, role (all but page and
 *       search encrypted). The warehouse's entries of that day (dd/MM/yyyy), newest first, 20 a page;
 *       a staff login sees its own only; search on product, remark, invoice number, party and user.
 *       Totals over the same entries: quantities, values (changed_price when not 0, else the
 *       product's price, times qnt) and discounts, in and out.</li>
 *   <li>a2_apis.php?func=delete_selected_date_transactions: date, warehouse_id (plain). Deletes the
 *       warehouse's entries of that day.</li>
 *   <li>a2_apis.php?func=remove_deleted_product_transactions: date, warehouse_id (encrypted).
 *       Deletes that day's entries in the warehouse whose product is deleted or gone.</li>
 *   <li>api_invoicese.php: page, search, warehouse_id, date, staff_id (plain). The warehouse's
 *       invoices of that day not deleted, 40 a page, optionally of one staff (added_by); search on
 *       number, name and mobile.</li>
 *   <li>api_invoice_details.php: page, inv_number. The invoice's entries, 40 a page.</li>
 * </ul>
 */
public final class TransactionsEndpoints implements EndpointGroup {
    /**
     * an entry joined with its product, user, warehouse, party, category and extra details (TransactionsItem),
     * with the given expression as its unit
     */
    private static String entryColumns(String unit) {
        return "t.id, t.product_id, p.title AS product_title, t.type, t.qnt, t.date, t.time,"
                + " t.remark, t.login_id, t.inv_number, l.name, l.email, l.name AS staff_name, l.img_url AS profile_img_url,"
                + " t.warehouse_id, w.title AS warehouse_title, t.supplier_id, s.title AS supplier_name, " + unit + " AS unit,"
                + " p.second_unit_type, COALESCE(NULLIF(p.in_multiple, ''), '1') AS in_multiple,"
                + " " + zero("p.price") + " AS price, " + zero("t.changed_price") + " AS changed_price,"
                + " " + zero("p.buy_price") + " AS buy_price, " + zero("t.changed_buy_price") + " AS changed_buy_price,"
                + " " + zero("t.discount") + " AS discount, c.cat_title, p.img_url, t.transaction_img_url,"
                + " COALESCE(p.deleted, '1') AS deleted, e.brand_name, e.car_name, e.model_name, e.segment_name";
    }

    static final String ENTRY_JOINS = " FROM transactions t"
            + " LEFT JOIN products p ON " + Db.id("p.id") + " = t.product_id"
            + " LEFT JOIN logins l ON " + Db.id("l.id") + " = t.login_id"
            + " LEFT JOIN warehouses w ON " + Db.id("w.id") + " = t.warehouse_id"
            + " LEFT JOIN suppliers s ON " + Db.id("s.id") + " = t.supplier_id"
            + " LEFT JOIN categories c ON " + Db.id("c.id") + " = p.category_id"
            + " LEFT JOIN outward_extra_details e ON " + Db.id("e.id") + " = t.extra_details_id";

    @Override
    public void register(Backend b) {
        b.route(Backend.BASE, "api_transactions_v1.php", this::transactions);
        b.route(Backend.BASE, "a2_apis.php?func=delete_selected_date_transactions", this::deleteDay);
        b.route(Backend.BASE, "a2_apis.php?func=remove_deleted_product_transactions", this::removeOfDeletedProducts);
        b.route(Backend.BASE, "api_invoicese.php", this::invoices);
        b.route(Backend.BASE, "api_invoice_details.php", this::invoiceDetails);
    }

    /** a text number column as text, "0" when blank */
    static String zero(String col) {
        return "COALESCE(NULLIF(TRIM(" + col + "), ''), '0')";
    }

    static int page(Request r) {
        try {
            return Math.max(0, Integer.parseInt(r.field("page").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String like(String search) {
        return "%" + search.trim().toLowerCase(Locale.ROOT) + "%";
    }

    private Object transactions(Request r) throws Exception {
        String pc = r.tenant();
        StringBuilder where = new StringBuilder(" WHERE t.purchase_code = ? AND t.warehouse_id = ? AND t.date = ?");
        List<Object> args = new ArrayList<>(List.of(pc, r.dec("warehouse_id").trim(), r.dec("date").trim()));
        if (r.dec("role").trim().equalsIgnoreCase("staff")) {
            where.append(" AND t.login_id = ?");
            args.add(r.dec("login_id").trim());
        }
        String search = r.field("search");
        if (!search.trim().isEmpty()) {
            where.append(" AND (LOWER(p.title) LIKE ? OR LOWER(t.remark) LIKE ? OR LOWER(t.inv_number) LIKE ?"
                    + " OR LOWER(s.title) LIKE ? OR LOWER(l.name) LIKE ?)");
            for (int i = 0; i < 5; i++) args.add(like(search));
        }
        Db db = r.db();
        String value = "(CASE WHEN " + Db.num("t.changed_price") + " <> 0 THEN " + Db.num("t.changed_price") + " ELSE "
                + Db.num("p.price") + " END) * " + Db.num("t.qnt");
        Map<String, String> totals = db.row("SELECT COUNT(*) AS total_transactions,"
                + sum("in", Db.num("t.qnt")) + " AS total_in, " + sum("out", Db.num("t.qnt")) + " AS total_out, "
                + sum("in", value) + " AS total_in_price, " + sum("out", value) + " AS total_out_price, "
                + sum("in", Db.num("t.discount")) + " AS total_in_discount, "
                + sum("out", Db.num("t.discount")) + " AS total_out_discount" + ENTRY_JOINS + where, args.toArray());
        args.add(page(r) * 20);
        Map<String, Object> out = new LinkedHashMap<>(totals);
        out.put("transactions", db.rows("SELECT " + entryColumns("p.unit") + ENTRY_JOINS + where
                + " ORDER BY t.id DESC LIMIT 20 OFFSET ?", args.toArray()));
        return out;
    }

    private static String sum(String type, String expr) {
        return " COALESCE(SUM(CASE WHEN t.type = '" + type + "' THEN " + expr + " ELSE 0 END), 0)";
    }

    private Object deleteDay(Request r) throws Exception {
        return deleteOfDay(r, r.field("date").trim(), r.field("warehouse_id").trim(), "", "transactions");
    }

    private Object removeOfDeletedProducts(Request r) throws Exception {
        String ofDeleted = " AND NOT EXISTS (SELECT 1 FROM products p WHERE " + Db.id("p.id")
                + " = transactions.product_id AND p.purchase_code = transactions.purchase_code AND p.deleted <> '1')";
        return deleteOfDay(r, r.dec("date").trim(), r.dec("warehouse_id").trim(), ofDeleted,
                "transactions of deleted products");
    }

    private static Object deleteOfDay(Request r, String date, String warehouseId, String condition, String what)
            throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        if (date.isEmpty() || warehouseId.isEmpty()) {
            out.put("status", false);
            out.put("message", "Date and warehouse required");
            return out;
        }
        int n = r.db().update("DELETE FROM transactions WHERE purchase_code = ? AND warehouse_id = ? AND date = ?"
                + condition, r.tenant(), warehouseId, date);
        out.put("status", n > 0);
        out.put("message", n > 0 ? n + " " + what + " of " + date + " deleted" : "No " + what + " on " + date);
        return out;
    }

    private Object invoices(Request r) throws Exception {
        String pc = r.tenant();
        StringBuilder where = new StringBuilder(" WHERE i.purchase_code = ? AND i.deleted <> '1' AND i.warehouse_id = ?"
                + " AND i.date = ?");
        List<Object> args = new ArrayList<>(List.of(pc, r.field("warehouse_id").trim(), r.field("date").trim()));
        if (!r.field("staff_id").trim().isEmpty()) {
            where.append(" AND i.added_by = ?");
            args.add(r.field("staff_id").trim());
        }
        String search = r.field("search");
        if (!search.trim().isEmpty()) {
            where.append(" AND (LOWER(i.inv_number) LIKE ? OR LOWER(i.name) LIKE ? OR LOWER(i.mobile) LIKE ?)");
            for (int i = 0; i < 3; i++) args.add(like(search));
        }
        String joins = " FROM invoices i LEFT JOIN logins l ON " + Db.id("l.id") + " = i.added_by"
                + " LEFT JOIN warehouses w ON " + Db.id("w.id") + " = i.warehouse_id";
        Db db = r.db();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total_invoices", db.value("SELECT COUNT(*)" + joins + where, args.toArray()));
        args.add(page(r) * 40);
        // the type of an invoice is the type of its entries when the header has none
        out.put("invoices", db.rows("SELECT i.id, i.inv_number, i.name, i.mobile, " + zero("i.discount") + " AS discount, "
                + zero("i.tax") + " AS tax, i.remark, COALESCE(NULLIF(i.type, ''), (SELECT MIN(t.type) FROM transactions t"
                + " WHERE t.inv_number = i.inv_number AND t.purchase_code = i.purchase_code), '') AS type, i.date,"
                + " i.deleted, i.added_by, l.name AS staff_name, l.email, i.warehouse_id, w.title AS warehouse_name"
                + joins + where + " ORDER BY i.id DESC LIMIT 40 OFFSET ?", args.toArray()));
        return out;
    }

    private Object invoiceDetails(Request r) throws Exception {
        String where = " WHERE t.purchase_code = ? AND t.inv_number = ?";
        String pc = r.tenant();
        String number = r.field("inv_number").trim();
        Db db = r.db();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total_transaction", db.value("SELECT COUNT(*) FROM transactions t" + where, pc, number));
        // an invoice line names its quantity's unit (InvoiceTransactionsItem has no second unit)
        out.put("invoice_transactions", db.rows("SELECT " + entryColumns(Stock.UNIT) + ENTRY_JOINS + where
                + " ORDER BY t.id LIMIT 40 OFFSET ?", pc, number, page(r) * 40));
        return out;
    }
}
