// Backend stand-in: the product list, the barcode look-up, the opening stock and the product's stock pages.
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <ul>
 *   <li>BASE api_products.php: form page (0-based, 30 a page), search, category_id (encrypted),
 *       product_sort_type (default = newest first, alphabetical_sort = by title, stock_count = most
 *       stock first), search_assist ("1": every word of the search in the title, in any order;
 *       else the title holds the text as typed; either way a product whose code is the text),
 *       category_lock ("yes": a search stays in the category; else a search spans all
 *       categories; without a search the list is always the category's), warehouse_id
 *       (encrypted). Replies {total_products, products[...]} with each product's stock, total_in
 *       and total_out in the warehouse, its rack_name and cat_title.</li>
 *   <li>BASE api_product_scan.php: form page, search (encrypted: the scanned code), warehouse_id
 *       (encrypted). The products whose unique code is the code, in the same shape.</li>
 *   <li>BASE a2_apis.php?func=add_opening_stock: form userid, product_id (encrypted), qnt,
 *       warehouse_id (plain). Books an inward entry of the product in the warehouse, today.</li>
 *   <li>ADMIN app/warehouse_wise_stock?purchase_code&amp;product_id and
 *       app/suppliers_wise_stock?purchase_code&amp;warehouse_id&amp;product_id: HTML tables of the
 *       product's in, out and stock per warehouse, and per supplier in one warehouse.</li>
 * </ul>
 */
public final class ProductEndpoints implements EndpointGroup {
    static final int PAGE = 30;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    @Override
    public void register(Backend backend) {
        backend.route(Backend.BASE, "api_products.php", this::products);
        backend.route(Backend.BASE, "api_product_scan.php", this::scan);
        backend.route(Backend.BASE, "a2_apis.php?func=add_opening_stock", this::openingStock);
        backend.route(Backend.ADMIN, "app/warehouse_wise_stock", this::warehouseWise);
        backend.route(Backend.ADMIN, "app/suppliers_wise_stock", this::supplierWise);
    }

    /** the select list of a product row with its stock figures in warehouse ? (first parameter) */
    private static String columns() {
        String in = "(SELECT COALESCE(SUM(" + Db.num("t.qnt") + "), 0) FROM transactions t WHERE t.type = 'in'"
                + " AND t.product_id = " + Db.id("p.id") + " AND t.warehouse_id = w.wh AND t.purchase_code = p.purchase_code)";
        String out = in.replace("'in'", "'out'");
        return "p.id, p.unique_id, p.title, p.unit, p.second_unit_type, p.in_multiple, p.price, p.buy_price,"
                + " COALESCE(c.cat_title, '') AS cat_title, p.category_id, p.deleted, p.img_url, p.rack_id,"
                + " COALESCE(r.rack_name, '') AS rack_name, p.remark, " + in + " - " + out + " AS stock, p.stock_level, "
                + in + " AS total_in, " + out + " AS total_out";
    }

    private static String from() {
        return " FROM products p CROSS JOIN (SELECT CAST(? AS VARCHAR) AS wh) w"
                + " LEFT JOIN categories c ON " + Db.id("c.id") + " = p.category_id"
                + " LEFT JOIN racks r ON " + Db.id("r.id") + " = p.rack_id"
                + " WHERE p.purchase_code = ? AND p.deleted <> '1'";
    }

    private Object products(Request r) throws Exception {
        String pc = r.tenant();
        String search = r.field("search").trim();
        String category = r.dec("category_id").trim();
        StringBuilder where = new StringBuilder();
        List<Object> params = new ArrayList<>();
        params.add(r.dec("warehouse_id").trim());
        params.add(pc);
        if (search.isEmpty() || r.field("category_lock").equals("yes")) {
            where.append(" AND p.category_id = ?");
            params.add(category);
        }
        if (!search.isEmpty()) {
            where.append(" AND (p.unique_id = ?");
            params.add(search);
            if (r.field("search_assist").equals("1")) {
                where.append(" OR (1 = 1");
                for (String word : search.toLowerCase(Locale.ROOT).split("\\s+")) {
                    where.append(" AND LOWER(p.title) LIKE ?");
                    params.add("%" + like(word) + "%");
                }
                where.append(")");
            } else {
                where.append(" OR LOWER(p.title) LIKE ?");
                params.add("%" + like(search.toLowerCase(Locale.ROOT)) + "%");
            }
            where.append(")");
        }
        String order;
        switch (r.field("product_sort_type")) {
            case "alphabetical_sort": order = " ORDER BY LOWER(p.title), p.id"; break;
            case "stock_count": order = " ORDER BY stock DESC, p.id DESC"; break;
            default: order = " ORDER BY p.id DESC";
        }
        return page(r.db(), where.toString(), params, order, page(r));
    }

    private Object scan(Request r) throws Exception {
        List<Object> params = new ArrayList<>();
        params.add(r.dec("warehouse_id").trim());
        params.add(r.tenant());
        params.add(r.dec("search").trim());
        return page(r.db(), " AND p.unique_id = ? AND p.unique_id <> ''", params, " ORDER BY p.id DESC", page(r));
    }

    private static int page(Request r) {
        try {
            return Math.max(0, Integer.parseInt(r.field("page").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> page(Db db, String where, List<Object> params, String order, int page)
            throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        String count = db.value("SELECT COUNT(*)" + from() + where, params.toArray());
        List<Object> paged = new ArrayList<>(params);
        paged.add(PAGE);
        paged.add(page * PAGE);
        out.put("total_products", count);
        out.put("products", db.rows("SELECT " + columns() + from() + where + order + " LIMIT ? OFFSET ?", paged.toArray()));
        return out;
    }

    private static String like(String s) {
        return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    private Object openingStock(Request r) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        String pc = r.tenant();
        String productId = r.dec("product_id").trim();
        String warehouseId = r.field("warehouse_id").trim();
        String qnt = r.field("qnt").trim();
        double q;
        try {
            q = Double.parseDouble(qnt);
        } catch (NumberFormatException e) {
            q = 0;
        }
        if (r.db().value("SELECT id FROM products WHERE " + Db.id("id") + " = ? AND purchase_code = ? AND deleted <> '1'",
                productId, pc) == null) {
            out.put("status", false);
            out.put("message", "No such product");
        } else if (r.db().value("SELECT id FROM warehouses WHERE " + Db.id("id") + " = ? AND purchase_code = ?",
                warehouseId, pc) == null) {
            out.put("status", false);
            out.put("message", "No such warehouse");
        } else if (q <= 0) {
            out.put("status", false);
            out.put("message", "Opening stock should be more than 0");
        } else {
            LocalDateTime now = LocalDateTime.now();
            r.db().insert("INSERT INTO transactions (product_id, type, qnt, date, time, remark, login_id, warehouse_id,"
                            + " purchase_code) VALUES (?, 'in', ?, ?, ?, 'Opening stock', ?, ?, ?)",
                    productId, qnt, now.format(DAY), now.format(TIME), r.field("userid").trim(), warehouseId, pc);
            out.put("status", true);
            out.put("message", "Opening stock added");
        }
        return out;
    }

    private Object warehouseWise(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String productId = r.field("product_id").trim();
        Map<String, String> product = product(r.db(), productId, pc);
        if (product == null) return page("Warehouse wise stock", "<p>No such product</p>");
        List<Map<String, String>> rows = r.db().rows("SELECT w.title, " + sums("w.id") + " FROM warehouses w"
                + " WHERE w.purchase_code = ? AND w.deleted <> '1' ORDER BY w.id", productId, productId, productId, pc);
        return page("Warehouse wise stock", table(product, "Warehouse", rows));
    }

    private Object supplierWise(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String productId = r.field("product_id").trim();
        String warehouseId = r.field("warehouse_id").trim();
        Map<String, String> product = product(r.db(), productId, pc);
        String warehouse = r.db().value("SELECT title FROM warehouses WHERE " + Db.id("id") + " = ? AND purchase_code = ?",
                warehouseId, pc);
        if (product == null || warehouse == null) return page("Supplier wise stock", "<p>No such product or warehouse</p>");
        List<Map<String, String>> rows = r.db().rows("SELECT COALESCE(s.title, 'No supplier') AS title,"
                        + " SUM(CASE WHEN t.type = 'in' THEN " + Db.num("t.qnt") + " ELSE 0 END) AS total_in,"
                        + " SUM(CASE WHEN t.type = 'out' THEN " + Db.num("t.qnt") + " ELSE 0 END) AS total_out,"
                        + " SUM(CASE WHEN t.type = 'in' THEN " + Db.num("t.qnt") + " WHEN t.type = 'out' THEN -" + Db.num("t.qnt")
                        + " ELSE 0 END) AS stock"
                        + " FROM transactions t LEFT JOIN suppliers s ON " + Db.id("s.id") + " = t.supplier_id"
                        + " AND s.purchase_code = t.purchase_code"
                        + " WHERE t.product_id = ? AND t.warehouse_id = ? AND t.purchase_code = ?"
                        + " GROUP BY s.id, s.title ORDER BY s.id NULLS LAST",
                productId, warehouseId, pc);
        return page("Supplier wise stock", "<p>Warehouse: " + esc(warehouse) + "</p>" + table(product, "Supplier", rows));
    }

    /** total_in, total_out and stock of product ? in the warehouse whose id is the given column (three parameters) */
    private static String sums(String warehouseId) {
        String in = "(SELECT COALESCE(SUM(" + Db.num("t.qnt") + "), 0) FROM transactions t WHERE t.type = 'in'"
                + " AND t.product_id = ? AND t.warehouse_id = " + Db.id(warehouseId) + " AND t.purchase_code = w.purchase_code)";
        return in + " AS total_in, " + in.replace("'in'", "'out'") + " AS total_out, "
                + Stock.balance("?", Db.id(warehouseId), "w.purchase_code") + " AS stock";
    }

    private static Map<String, String> product(Db db, String productId, String pc) throws Exception {
        return db.row("SELECT title, unit, second_unit_type, in_multiple FROM products WHERE " + Db.id("id")
                + " = ? AND purchase_code = ?", productId, pc);
    }

    private static String table(Map<String, String> product, String head, List<Map<String, String>> rows) {
        String unit = !product.get("in_multiple").equals("1") && !product.get("in_multiple").isEmpty()
                ? (product.get("second_unit_type").isEmpty() ? "Units" : product.get("second_unit_type"))
                : product.get("unit");
        StringBuilder html = new StringBuilder("<h3>" + esc(product.get("title")) + "</h3><table border=\"1\">"
                + "<tr><th>" + head + "</th><th>In</th><th>Out</th><th>Stock (" + esc(unit) + ")</th></tr>");
        for (Map<String, String> row : rows) {
            html.append("<tr><td>").append(esc(row.get("title"))).append("</td><td>").append(row.get("total_in"))
                    .append("</td><td>").append(row.get("total_out")).append("</td><td>").append(row.get("stock"))
                    .append("</td></tr>");
        }
        return html.append("</table>").toString();
    }

    private static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
                + " content=\"width=device-width\"><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
