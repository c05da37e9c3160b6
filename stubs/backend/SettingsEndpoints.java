// Backend stand-in: all_apis.php?func=settings_v1, the dashboard's settings, counters and gates.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BASE all_apis.php?func=settings_v1 (header purchase_code; form warehouse_id, login_id, role, all
 * encrypted). Replies a list of one item: the tenant's settings row (status, expiry, version,
 * options, shop details, android_id, ...) with
 * <ul>
 *   <li>product_count: the tenant's products (not deleted);</li>
 *   <li>low_stock_count: those low in the warehouse ({@link Stock#isLow});</li>
 *   <li>total_tansactions_today: today's transactions (dd/MM/yyyy) in the warehouse; a staff login
 *       counts its own only;</li>
 *   <li>first_warehouse / first_warehouse_id: the warehouse sent, while it exists (the app compares
 *       the name with the one it saved and asks again for a warehouse when they differ), else the
 *       tenant's first one (for staff, the first assigned to them if any).</li>
 * </ul>
 * An unknown purchase code gets an empty list.
 */
public final class SettingsEndpoints implements EndpointGroup {
    @Override
    public void register(Backend backend) {
        backend.route(Backend.BASE, "all_apis.php?func=settings_v1", this::settings);
    }

    private Object settings(Request r) throws Exception {
        Db db = r.db();
        String pc = r.tenant();
        List<Map<String, String>> out = new ArrayList<>();
        Map<String, String> s = db.row("SELECT * FROM settings WHERE purchase_code = ?", pc);
        if (s == null) return out;
        String warehouseId = r.dec("warehouse_id").trim();
        String loginId = r.dec("login_id").trim();
        String role = r.dec("role").trim();
        boolean staff = role.equalsIgnoreCase("staff");

        Map<String, String> wh = warehouseId.isEmpty() ? null
                : db.row("SELECT id, title FROM warehouses WHERE " + Db.id("id") + " = ? AND purchase_code = ?"
                        + " AND deleted <> '1'", warehouseId, pc);
        if (wh == null && staff) {
            wh = db.row("SELECT w.id, w.title FROM assigned_warehouses a JOIN warehouses w ON " + Db.id("w.id")
                    + " = a.warehouse_id WHERE a.login_id = ? AND a.purchase_code = ? AND w.purchase_code = ?"
                    + " AND w.deleted <> '1' ORDER BY a.id", loginId, pc, pc);
        }
        if (wh == null) {
            wh = db.row("SELECT id, title FROM warehouses WHERE purchase_code = ? AND deleted <> '1' ORDER BY id", pc);
        }
        String whId = wh == null ? "" : wh.get("id");

        String today = LocalDate.now().format(SetupEndpoints.DAY);
        String products = db.value("SELECT COUNT(*) FROM products WHERE purchase_code = ? AND deleted <> '1'", pc);
        String low = db.value("SELECT COUNT(*) FROM products p WHERE p.purchase_code = ? AND p.deleted <> '1' AND "
                + Stock.isLow("?", "?"), pc, whId, pc);
        String todays = staff
                ? db.value("SELECT COUNT(*) FROM transactions WHERE purchase_code = ? AND warehouse_id = ? AND date = ?"
                        + " AND login_id = ?", pc, whId, today, loginId)
                : db.value("SELECT COUNT(*) FROM transactions WHERE purchase_code = ? AND warehouse_id = ? AND date = ?",
                        pc, whId, today);

        Map<String, String> item = new LinkedHashMap<>(s);
        item.remove("purchase_code");
        item.remove("created_date");
        item.put("product_count", products);
        item.put("low_stock_count", low);
        item.put("total_tansactions_today", todays);
        item.put("first_warehouse", wh == null ? "" : wh.get("title"));
        item.put("first_warehouse_id", whId);
        out.add(item);
        return out;
    }
}
