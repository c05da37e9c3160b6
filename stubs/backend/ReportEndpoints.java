// Backend stand-in: the reports (day, month, inward/outward, supplier, staff, single product), products for the Excel export, top-selling items.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The report endpoints of BASE. Every one is scoped to the tenant (purchase_code header) and to
 * one warehouse. Dates are the app's text: a day "dd/MM/yyyy" matches the entries of that day, a
 * month "MM/yyyy" those whose date ends with "/MM/yyyy"; an empty date matches every day.
 * <ul>
 *   <li>a2_apis.php?func=date_report (warehouse_id=E, date: day or month), ?func=inward_report
 *       (warehouse_id plain, date month, type in/out), ?func=supplier_wise_report (supplier_id=E,
 *       date month, warehouse_id=E): {status, message, rows}; status false with a message for a
 *       wrong date, type or supplier, or when nothing matches;</li>
 *   <li>api_transactions_for_report.php (type), _for_staff_report.php (date, staff_id),
 *       _for_date_report.php (warehouse_id plain, date), _for_single_product_report.php (date,
 *       product_id=E): TransactionsResponse, 20 a page (page from 0), newest first, searched in
 *       product, remark, staff, party and invoice number, with totals of all that match;
 *       _for_single_product_report_full_month.php: all of the product's entries of the month;</li>
 *   <li>api_products_for_report.php: the products with their stock in the warehouse, 40 a page;</li>
 *   <li>a2_apis.php?func=top_10_selling_items (warehouse_id plain): products with outward
 *       entries, by outward quantity (largest first), searched in title and code, 40 a page.</li>
 * </ul>
 */
public final class ReportEndpoints implements EndpointGroup {
    private static final int TX_PAGE = 20;
    private static final int PRODUCT_PAGE = 40;

    private static final String SELL = "(CASE WHEN " + Db.num("t.changed_price") + " <> 0 THEN "
            + Db.num("t.changed_price") + " ELSE " + Db.num("p.price") + " END)";
    private static final String BUY = "(CASE WHEN " + Db.num("t.changed_buy_price") + " <> 0 THEN "
            + Db.num("t.changed_buy_price") + " ELSE " + Db.num("p.buy_price") + " END)";

    private static final String FROM = TransactionsEndpoints.ENTRY_JOINS;

    /** TransactionsItem */
    private static final String ITEM = "SELECT t.id, t.product_id, p.title AS product_title, t.type, t.qnt, t.date,"
            + " t.time, t.remark, t.login_id, l.name, l.email, l.img_url AS profile_img_url, t.warehouse_id,"
            + " w.title AS warehouse_title, t.supplier_id, s.title AS supplier_name, p.unit, p.second_unit_type,"
            + " p.in_multiple, p.price, t.changed_price, p.buy_price, t.changed_buy_price, t.discount, c.cat_title,"
            + " p.img_url, t.transaction_img_url, COALESCE(p.deleted, '0') AS deleted, t.inv_number, e.brand_name,"
            + " e.car_name, e.model_name, e.segment_name";

    /** DateDataReportItem and SupplierWiseReportDataItem (prices: the entry's own, else the product's) */
    private static final String REPORT_ITEM = "SELECT t.id, t.date, t.type, t.qnt, t.product_id,"
            + " p.title AS product_title, p.unit, p.second_unit_type, p.in_multiple, t.remark, t.inv_number,"
            + " t.extra_details_id, t.changed_price, t.login_id, l.name, l.email, t.warehouse_id,"
            + " w.title AS warehouse_title, t.supplier_id, s.title AS supplier_name, p.img_url, " + SELL + " AS price, "
            + BUY + " AS buy_price, COALESCE(p.deleted, '0') AS deleted, t.purchase_code";

    @Override
    public void register(Backend b) {
        b.route(Backend.BASE, "a2_apis.php?func=date_report", this::dateReport);
        b.route(Backend.BASE, "a2_apis.php?func=inward_report", this::inwardReport);
        b.route(Backend.BASE, "a2_apis.php?func=supplier_wise_report", this::supplierReport);
        b.route(Backend.BASE, "api_transactions_for_report.php", this::forReport);
        b.route(Backend.BASE, "api_transactions_for_staff_report.php", this::forStaff);
        b.route(Backend.BASE, "api_transactions_for_date_report.php", this::forDate);
        b.route(Backend.BASE, "api_transactions_for_single_product_report.php", this::forProduct);
        b.route(Backend.BASE, "api_transactions_for_single_product_report_full_month.php", this::forProductMonth);
        b.route(Backend.BASE, "api_products_for_report.php", this::productsForReport);
        b.route(Backend.BASE, "a2_apis.php?func=top_10_selling_items", this::topSelling);
    }

    /** the WHERE part of a transactions query and its parameters */
    private static final class Where {
        final StringBuilder sql = new StringBuilder(" WHERE t.purchase_code = ? AND t.warehouse_id = ?");
        final List<Object> params = new ArrayList<>();
        boolean badDate;

        Where(Request r, String warehouseId) {
            params.add(r.tenant());
            params.add(warehouseId.trim());
        }

        Where eq(String column, String value) {
            sql.append(" AND ").append(column).append(" = ?");
            params.add(value.trim());
            return this;
        }

        /** a day (dd/MM/yyyy), a month (MM/yyyy) or nothing */
        Where date(String date) {
            String d = date.trim();
            if (d.matches("\\d{2}/\\d{2}/\\d{4}")) {
                eq("t.date", d);
            } else if (d.matches("\\d{1,2}/\\d{4}")) {
                sql.append(" AND t.date LIKE ?");
                params.add("%/" + (d.length() == 6 ? "0" + d : d));
            } else if (!d.isEmpty()) {
                badDate = true;
            }
            return this;
        }

        Where search(String text) {
            String s = text.trim().toLowerCase();
            if (s.isEmpty()) return this;
            String like = like(s);
            sql.append(" AND (LOWER(p.title) LIKE ? OR LOWER(t.remark) LIKE ? OR LOWER(l.name) LIKE ?"
                    + " OR LOWER(s.title) LIKE ? OR LOWER(t.inv_number) LIKE ?)");
            for (int i = 0; i < 5; i++) params.add(like);
            return this;
        }

        Object[] args(Object... more) {
            List<Object> all = new ArrayList<>(params);
            all.addAll(Arrays.asList(more));
            return all.toArray();
        }
    }

    /** TransactionsResponse: one page (or all when page < 0) and the totals of every match */
    private static Map<String, Object> transactions(Request r, Where w, int page) throws Exception {
        Map<String, Object> reply = new LinkedHashMap<>();
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> totals = null;
        if (!w.badDate) {
            String in = "CASE WHEN t.type = 'in' THEN ", out = "CASE WHEN t.type = 'out' THEN ";
            totals = r.db().row("SELECT COUNT(*) AS total_transactions,"
                    + " COALESCE(SUM(" + in + Db.num("t.qnt") + " ELSE 0 END), 0) AS total_in,"
                    + " COALESCE(SUM(" + out + Db.num("t.qnt") + " ELSE 0 END), 0) AS total_out,"
                    + " COALESCE(SUM(" + in + SELL + " * " + Db.num("t.qnt") + " ELSE 0 END), 0) AS total_in_price,"
                    + " COALESCE(SUM(" + out + SELL + " * " + Db.num("t.qnt") + " ELSE 0 END), 0) AS total_out_price,"
                    + " COALESCE(SUM(" + in + Db.num("t.discount") + " ELSE 0 END), 0) AS total_in_discount,"
                    + " COALESCE(SUM(" + out + Db.num("t.discount") + " ELSE 0 END), 0) AS total_out_discount"
                    + FROM + w.sql, w.args());
            rows = page < 0
                    ? r.db().rows(ITEM + FROM + w.sql + " ORDER BY t.id DESC", w.args())
                    : r.db().rows(ITEM + FROM + w.sql + " ORDER BY t.id DESC LIMIT ? OFFSET ?",
                            w.args(TX_PAGE, page * TX_PAGE));
        }
        for (String k : new String[] {"total_transactions", "total_in", "total_out", "total_in_price",
                "total_out_price", "total_in_discount", "total_out_discount"}) {
            reply.put(k, totals == null ? "0" : totals.get(k));
        }
        reply.put("transactions", rows);
        return reply;
    }

    /** a LIKE pattern: the text anywhere, its own % and _ taken literally */
    private static String like(String text) {
        return "%" + text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
    }

    private static int page(Request r) {
        try {
            return Math.max(0, Integer.parseInt(r.field("page").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> status(boolean ok, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", ok);
        out.put("message", message);
        return out;
    }

    /** {status, message, total_transactions, date_data_report} for the report rows of a filter */
    private static Map<String, Object> dateReport(Request r, Where w, String what, String date) throws Exception {
        if (w.badDate) return report(status(false, "Please choose a valid date"), "date_data_report", null);
        List<Map<String, String>> rows = r.db().rows(REPORT_ITEM + FROM + w.sql + " ORDER BY t.id", w.args());
        Map<String, Object> out = rows.isEmpty()
                ? status(false, "No " + what + " found for " + date)
                : status(true, rows.size() + " " + what + " found for " + date);
        out.put("total_transactions", rows.size());
        return report(out, "date_data_report", rows);
    }

    private static Map<String, Object> report(Map<String, Object> out, String key, List<Map<String, String>> rows) {
        out.putIfAbsent("total_transactions", 0);
        out.put(key, rows == null ? new ArrayList<>() : rows);
        return out;
    }

    // a2_apis.php?func=date_report: warehouse_id=E, date (a day or a month)
    private Object dateReport(Request r) throws Exception {
        String date = r.field("date").trim();
        Where w = new Where(r, r.dec("warehouse_id")).date(date);
        if (date.isEmpty()) w.badDate = true;
        return dateReport(r, w, "transactions", date);
    }

    // a2_apis.php?func=inward_report: warehouse_id (plain), date (a month), type
    private Object inwardReport(Request r) throws Exception {
        String type = r.field("type").trim();
        String date = r.field("date").trim();
        if (!type.equals("in") && !type.equals("out")) {
            return report(status(false, "Type must be in or out"), "date_data_report", null);
        }
        Where w = new Where(r, r.field("warehouse_id")).eq("t.type", type).date(date);
        if (date.isEmpty()) w.badDate = true;
        return dateReport(r, w, (type.equals("in") ? "inward" : "outward") + " transactions", date);
    }

    // a2_apis.php?func=supplier_wise_report: supplier_id=E, date (a month), warehouse_id=E
    private Object supplierReport(Request r) throws Exception {
        String supplierId = r.dec("supplier_id").trim();
        String date = r.field("date").trim();
        String name = supplierId.isEmpty() ? null
                : r.db().value("SELECT title FROM suppliers WHERE " + Db.id("id") + " = ? AND purchase_code = ?",
                        supplierId, r.tenant());
        if (name == null) return report(status(false, "No such supplier"), "supplier_wise_report_data", null);
        Where w = new Where(r, r.dec("warehouse_id")).eq("t.supplier_id", supplierId).date(date);
        if (w.badDate || date.isEmpty()) {
            return report(status(false, "Please choose a valid month"), "supplier_wise_report_data", null);
        }
        List<Map<String, String>> rows = r.db().rows(REPORT_ITEM + FROM + w.sql + " ORDER BY t.id", w.args());
        Map<String, Object> out = rows.isEmpty()
                ? status(false, "No transactions of " + name + " in " + date)
                : status(true, rows.size() + " transactions of " + name + " in " + date);
        out.put("supplier_wise_report_data", rows);
        return out;
    }

    // api_transactions_for_report.php: page, search, warehouse_id=E, type
    private Object forReport(Request r) throws Exception {
        Where w = new Where(r, r.dec("warehouse_id")).eq("t.type", r.field("type")).search(r.field("search"));
        return transactions(r, w, page(r));
    }

    // api_transactions_for_staff_report.php: page, search, warehouse_id=E, date, staff_id
    private Object forStaff(Request r) throws Exception {
        Where w = new Where(r, r.dec("warehouse_id")).eq("t.login_id", r.field("staff_id")).date(r.field("date"))
                .search(r.field("search"));
        return transactions(r, w, page(r));
    }

    // api_transactions_for_date_report.php: page, search, warehouse_id (plain), date
    private Object forDate(Request r) throws Exception {
        Where w = new Where(r, r.field("warehouse_id")).date(r.field("date")).search(r.field("search"));
        return transactions(r, w, page(r));
    }

    // api_transactions_for_single_product_report.php: page, search, warehouse_id=E, date, product_id=E
    private Object forProduct(Request r) throws Exception {
        Where w = new Where(r, r.dec("warehouse_id")).eq("t.product_id", r.dec("product_id")).date(r.field("date"))
                .search(r.field("search"));
        return transactions(r, w, page(r));
    }

    // api_transactions_for_single_product_report_full_month.php: warehouse_id=E, date, product_id=E
    private Object forProductMonth(Request r) throws Exception {
        Where w = new Where(r, r.dec("warehouse_id")).eq("t.product_id", r.dec("product_id")).date(r.field("date"));
        return transactions(r, w, -1);
    }

    /** Σqnt of one type of a product (alias p) in a warehouse (?) of a tenant (?) */
    private static String sum(String type) {
        return "(SELECT COALESCE(SUM(" + Db.num("t.qnt") + "), 0) FROM transactions t WHERE t.product_id = "
                + Db.id("p.id") + " AND t.warehouse_id = ? AND t.purchase_code = ? AND t.type = '" + type + "')";
    }

    private static final String PRODUCT_COLUMNS = "p.id, p.unique_id, p.title, p.unit, p.second_unit_type,"
            + " p.in_multiple, p.price, p.buy_price, p.stock_level, p.category_id, p.rack_id, p.img_url, p.remark,"
            + " COALESCE(p.deleted, '0') AS deleted, p.last_modified_by, p.purchase_code";

    // api_products_for_report.php: page, search, warehouse_id=E
    private Object productsForReport(Request r) throws Exception {
        String pc = r.tenant();
        String wh = r.dec("warehouse_id").trim();
        String search = r.field("search").trim().toLowerCase();
        String where = " FROM products p WHERE p.purchase_code = ? AND COALESCE(p.deleted, '0') <> '1'"
                + (search.isEmpty() ? "" : " AND (LOWER(p.title) LIKE ? OR LOWER(p.unique_id) LIKE ?)");
        List<Object> args = new ArrayList<>(Arrays.asList(wh, pc, wh, pc, wh, pc, pc));
        List<Object> countArgs = new ArrayList<>(List.of(pc));
        if (!search.isEmpty()) {
            String like = like(search);
            args.addAll(List.of(like, like));
            countArgs.addAll(List.of(like, like));
        }
        args.addAll(List.of(PRODUCT_PAGE, page(r) * PRODUCT_PAGE));
        List<Map<String, String>> rows = r.db().rows("SELECT " + PRODUCT_COLUMNS + ", " + sum("in") + " AS total_in, "
                + sum("out") + " AS total_out, " + Stock.balance("p.id", "?", "?") + " AS stock,"
                + " (SELECT c.cat_title FROM categories c WHERE " + Db.id("c.id") + " = p.category_id) AS cat_title,"
                + " (SELECT k.rack_name FROM racks k WHERE " + Db.id("k.id") + " = p.rack_id) AS rack_name"
                + where + " ORDER BY p.id LIMIT ? OFFSET ?", args.toArray());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total_products", r.db().value("SELECT COUNT(*)" + where, countArgs.toArray()));
        out.put("products", rows);
        return out;
    }

    // a2_apis.php?func=top_10_selling_items: page, search, warehouse_id (plain)
    private Object topSelling(Request r) throws Exception {
        String pc = r.tenant();
        String wh = r.field("warehouse_id").trim();
        String search = r.field("search").trim().toLowerCase();
        List<Object> args = new ArrayList<>(Arrays.asList(wh, pc, wh, pc, wh, pc, wh, pc, pc));
        String filter = "";
        if (!search.isEmpty()) {
            filter = " AND (LOWER(p.title) LIKE ? OR LOWER(p.unique_id) LIKE ?)";
            args.addAll(List.of(like(search), like(search)));
        }
        args.addAll(List.of(PRODUCT_PAGE, page(r) * PRODUCT_PAGE));
        List<Map<String, String>> rows = r.db().rows("SELECT * FROM (SELECT " + PRODUCT_COLUMNS + ", "
                + sum("in") + " AS total_in, " + sum("out") + " AS total_out, "
                + Stock.balance("p.id", "?", "?") + " AS total_stock,"
                + " (SELECT COUNT(*) FROM transactions t WHERE t.product_id = " + Db.id("p.id")
                + " AND t.warehouse_id = ? AND t.purchase_code = ?) AS total_transactions"
                + " FROM products p WHERE p.purchase_code = ? AND COALESCE(p.deleted, '0') <> '1'" + filter
                + ") x WHERE x.total_out > 0 ORDER BY x.total_out DESC, x.title, x.id LIMIT ? OFFSET ?", args.toArray());
        Map<String, Object> out = status(true, rows.isEmpty() ? "No items sold yet" : rows.size() + " items");
        out.put("to_selling_data", rows);
        return out;
    }
}
