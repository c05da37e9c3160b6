// Backend stand-in: the renewal screen's counts (server_costing) and the insider view (total_today, all_warehouse_data).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <ul>
 *   <li>BASE all_apis.php?func=server_costing (header purchase_code): a list of one item with the
 *       tenant's counts of rows not deleted: products_count, transactions_in_count,
 *       transactions_out_count, total_transactions_count, suppliers_count, logins_count,
 *       units_count, categories_count, warehouse_count, and its server_expiery_date. An unknown
 *       purchase code gets an empty list.</li>
 *   <li>BASE api_todays_data.php?func=total_today (form date, warehouse_id, both encrypted):
 *       {"total_in", "total_out"}: the quantities moved in and out on that day (dd/MM/yyyy) in
 *       that warehouse.</li>
 *   <li>BASE api_warehouse_data.php?func=all_warehouse_data: per warehouse of the tenant (not
 *       deleted, oldest first) {id, title, description, total_stock, total_price}: the stock
 *       ({@link Stock#balance}) of its products that are not deleted, and that stock at their
 *       price.</li>
 * </ul>
 */
public final class DashboardEndpoints implements EndpointGroup {
    private static final String LIVE = " AND COALESCE(deleted, '0') <> '1'";

    @Override
    public void register(Backend backend) {
        backend.route(Backend.BASE, "all_apis.php?func=server_costing", this::serverCosting);
        backend.route(Backend.BASE, "api_todays_data.php?func=total_today", this::totalToday);
        backend.route(Backend.BASE, "api_warehouse_data.php?func=all_warehouse_data", this::warehouseData);
    }

    private Object serverCosting(Request r) throws Exception {
        Db db = r.db();
        String pc = r.tenant();
        List<Map<String, String>> out = new ArrayList<>();
        String expiry = db.value("SELECT server_expiery_date FROM settings WHERE purchase_code = ?", pc);
        if (expiry == null) return out;
        Map<String, String> item = new LinkedHashMap<>();
        item.put("products_count", count(db, "products", "", pc));
        item.put("transactions_in_count", count(db, "transactions", " AND type = 'in'", pc));
        item.put("transactions_out_count", count(db, "transactions", " AND type = 'out'", pc));
        item.put("total_transactions_count", count(db, "transactions", "", pc));
        item.put("suppliers_count", count(db, "suppliers", "", pc));
        item.put("logins_count", count(db, "logins", "", pc));
        item.put("units_count", count(db, "units", "", pc));
        item.put("categories_count", count(db, "categories", "", pc));
        item.put("warehouse_count", count(db, "warehouses", "", pc));
        item.put("server_expiery_date", expiry);
        out.add(item);
        return out;
    }

    /** rows of the tenant in a table (a fixed name of this class), not deleted */
    private static String count(Db db, String table, String where, String pc) throws Exception {
        return db.value("SELECT COUNT(*) FROM " + table + " WHERE purchase_code = ?" + LIVE + where, pc);
    }

    private Object totalToday(Request r) throws Exception {
        Map<String, String> sums = r.db().row("SELECT"
                + " COALESCE(SUM(CASE WHEN type = 'in' THEN " + Db.num("qnt") + " ELSE 0 END), 0) AS total_in,"
                + " COALESCE(SUM(CASE WHEN type = 'out' THEN " + Db.num("qnt") + " ELSE 0 END), 0) AS total_out"
                + " FROM transactions WHERE purchase_code = ? AND date = ? AND warehouse_id = ?" + LIVE,
                r.tenant(), r.dec("date").trim(), r.dec("warehouse_id").trim());
        return sums;
    }

    private Object warehouseData(Request r) throws Exception {
        String pc = r.tenant();
        String products = " FROM products p WHERE p.purchase_code = ? AND COALESCE(p.deleted, '0') <> '1'";
        String stock = Stock.balance("p.id", Db.id("w.id"), "?");
        return r.db().rows("SELECT w.id, w.title, w.description,"
                + " (SELECT COALESCE(SUM(" + stock + "), 0)" + products + ") AS total_stock,"
                + " (SELECT COALESCE(SUM(" + stock + " * " + Db.num("p.price") + "), 0)" + products + ") AS total_price"
                + " FROM warehouses w WHERE w.purchase_code = ? AND COALESCE(w.deleted, '0') <> '1' ORDER BY w.id",
                pc, pc, pc, pc, pc);
    }
}
