// Backend stand-in: api_warehouses.php, the warehouse list (pick, manage, a staff login's assigned warehouses).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BASE api_warehouses.php (header purchase_code; form page, search, login_id, role, plain). One
 * page of 40 of the tenant's warehouses that are not deleted, oldest first, whose title or
 * description holds the search text. With a login_id of a login whose role is not admin (a staff
 * login picking its warehouse, or the admin managing a staff's warehouses) only the warehouses
 * assigned to it, each with assined_warehouse_id (the assignment's id). Replies
 * {"total_warehouses": count of all matches, "warehouses": [{id, title, description, deleted,
 * assined_warehouse_id}]}.
 */
public final class WarehouseEndpoints implements EndpointGroup {
    static final int PAGE = 40;

    @Override
    public void register(Backend backend) {
        backend.route(Backend.BASE, "api_warehouses.php", this::warehouses);
    }

    private Object warehouses(Request r) throws Exception {
        String pc = r.tenant();
        String loginId = r.field("login_id").trim();
        boolean assigned = !loginId.isEmpty() && !r.field("role").trim().equalsIgnoreCase("admin");
        int page = Math.max(0, parseInt(r.field("page")));
        String like = "%" + r.field("search").trim().toLowerCase() + "%";

        List<Object> params = new ArrayList<>();
        String from;
        if (assigned) {
            from = " FROM assigned_warehouses a JOIN warehouses w ON " + Db.id("w.id") + " = a.warehouse_id"
                    + " WHERE a.login_id = ? AND a.purchase_code = ? AND";
            params.add(loginId);
            params.add(pc);
        } else {
            from = " FROM warehouses w WHERE";
        }
        from += " w.purchase_code = ? AND COALESCE(w.deleted, '0') <> '1'"
                + " AND (LOWER(w.title) LIKE ? OR LOWER(w.description) LIKE ?)";
        params.add(pc);
        params.add(like);
        params.add(like);

        String total = r.db().value("SELECT COUNT(*)" + from, params.toArray());
        params.add(PAGE);
        params.add(page * PAGE);
        List<Map<String, String>> rows = r.db().rows("SELECT w.id, w.title, w.description, w.deleted, "
                + (assigned ? Db.id("a.id") : "''") + " AS assined_warehouse_id" + from
                + (assigned ? " ORDER BY a.id" : " ORDER BY w.id") + " LIMIT ? OFFSET ?", params.toArray());

        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total_warehouses", total);
        out.put("warehouses", rows);
        return out;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
