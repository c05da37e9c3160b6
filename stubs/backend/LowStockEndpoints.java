// Backend stand-in: the products low in stock in a warehouse, as a paged list and as the report behind the Excel export.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BASE endpoints (header purchase_code):
 * <ul>
 *   <li>api_low_stock_products.php: page, search, warehouse_id (encrypted). The tenant's products
 *       (not deleted) low in the warehouse ({@link Stock#isLow}: a stock level above 0 and a stock
 *       at or below it), by title, 20 a page, searched on title and barcode; each with its stock,
 *       total in and out there, category, rack, and its supplier (the party of its latest inward
 *       entry naming one). low_stock_count counts them all.</li>
 *   <li>a2_apis.php?func=low_stock_report: warehouse_id (encrypted). All of them; status false when
 *       there are none.</li>
 * </ul>
 */
public final class LowStockEndpoints implements EndpointGroup {
    @Override
    public void register(Backend b) {
        b.route(Backend.BASE, "api_low_stock_products.php", this::list);
        b.route(Backend.BASE, "a2_apis.php?func=low_stock_report", this::report);
    }

    private static String moved(String type) {
        return "(SELECT COALESCE(SUM(" + Db.num("t.qnt") + "), 0) FROM transactions t WHERE t.product_id = "
                + Db.id("p.id") + " AND t.warehouse_id = ? AND t.purchase_code = ? AND t.type = '" + type + "')";
    }

    /** the low products of the warehouse (and search), with their stock figures; limit < 0 = all */
    private static List<Map<String, String>> low(Db db, String pc, String wh, String search, int offset, int limit)
            throws Exception {
        List<Object> args = new ArrayList<>(List.of(wh, pc, wh, pc, wh, pc, pc, wh, pc));
        String where = " WHERE p.purchase_code = ? AND p.deleted <> '1' AND " + Stock.isLow("?", "?");
        if (!search.trim().isEmpty()) {
            where += " AND (LOWER(p.title) LIKE ? OR LOWER(p.unique_id) LIKE ?)";
            args.add(TransactionsEndpoints.like(search));
            args.add(TransactionsEndpoints.like(search));
        }
        String page = "";
        if (limit >= 0) {
            page = " LIMIT ? OFFSET ?";
            args.add(limit);
            args.add(offset);
        }
        List<Map<String, String>> rows = db.rows("SELECT p.id, p.unique_id, p.title, p.unit, p.second_unit_type,"
                + " COALESCE(NULLIF(p.in_multiple, ''), '1') AS in_multiple, " + TransactionsEndpoints.zero("p.price")
                + " AS price, " + TransactionsEndpoints.zero("p.buy_price") + " AS buy_price, p.category_id, c.cat_title,"
                + " p.rack_id, r.rack_name, p.img_url, p.remark, p.deleted, " + TransactionsEndpoints.zero("p.stock_level")
                + " AS stock_level, " + Stock.balance("p.id", "?", "?") + " AS stock, " + moved("in") + " AS total_in, "
                + moved("out") + " AS total_out, p.last_modified_by, p.purchase_code FROM products p"
                + " LEFT JOIN categories c ON " + Db.id("c.id") + " = p.category_id"
                + " LEFT JOIN racks r ON " + Db.id("r.id") + " = p.rack_id" + where + " ORDER BY p.title, p.id" + page,
                args.toArray());
        for (Map<String, String> row : rows) {
            Map<String, String> s = db.row("SELECT s.id, s.title FROM transactions t JOIN suppliers s ON " + Db.id("s.id")
                    + " = t.supplier_id WHERE t.product_id = ? AND t.type = 'in' AND t.purchase_code = ?"
                    + " ORDER BY t.id DESC LIMIT 1", row.get("id"), pc);
            row.put("supplier_id", s == null ? "" : s.get("id"));
            row.put("supplier_name", s == null ? "" : s.get("title"));
        }
        return rows;
    }

    private Object list(Request r) throws Exception {
        String pc = r.tenant();
        String wh = r.dec("warehouse_id").trim();
        Map<String, Object> out = new LinkedHashMap<>();
        List<Map<String, String>> all = low(r.db(), pc, wh, r.field("search"), 0, -1);
        out.put("low_stock_count", String.valueOf(all.size()));
        out.put("lowStockProducts", low(r.db(), pc, wh, r.field("search"), TransactionsEndpoints.page(r) * 20, 20));
        return out;
    }

    private Object report(Request r) throws Exception {
        List<Map<String, String>> all = low(r.db(), r.tenant(), r.dec("warehouse_id").trim(), "", 0, -1);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", !all.isEmpty());
        out.put("message", all.isEmpty() ? "No low stock products" : all.size() + " low stock products");
        out.put("data", all);
        return out;
    }
}
