// Backend stand-in: manufacturing processes (bills of materials), their items and production entries.
package backend;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * ADMIN endpoints of the manufacturing screens (form fields plain). A process
 * (manufacturing_products) has inward items (what it makes) and outward items (what it uses),
 * each a product with a default quantity per unit made.
 * <ul>
 *   <li>apis2/manufacturing_products (purchase_code, page, search): the processes, newest first,
 *       40 a page, search in title and description, with total_inward / total_outward item counts.
 *       {status, manufacturing_products_response[]}</li>
 *   <li>apis2/create_manufacturing_product, apis2/update_manufacturing_product (+ id)
 *       (purchase_code, manufactring_title, manufactring_description, added_by); a title is
 *       required. apis2/delete_manufaturing_product (purchase_code, id). {status, message}</li>
 *   <li>apis2/manufacturing_items (group_id, warehouse_id, purchase_code): the process's items with
 *       their product's title and unit. {status, message, manufacturing_items_response
 *       {inward_items[], outward_items[]}}</li>
 *   <li>apis2/add_manufacturing_items (purchase_code, product_id, group_id, default_qty, type in|out),
 *       apis2/update_manufacturing_items (default_qty, purchase_code, id),
 *       apis2/delete_manufacturing_item (purchase_code, id). {status, message}</li>
 *   <li>apis2/make_manufacturing_entries (group_id, qty, purchase_code, warehouse_id, login_id):
 *       for a quantity Q, an 'in' transaction of default_qty x Q for each inward item and an 'out'
 *       one for each outward item, in the warehouse, all or none; refused when an outward item's
 *       stock there (in - out) is short of what the entry takes. {status, message}</li>
 * </ul>
 * The replies' keys are lower case, as the app maps them after lower-casing.
 */
public final class ManufacturingEndpoints implements EndpointGroup {
    private static final String NUMBER = OrderEndpoints.NUMBER;

    @Override
    public void register(Backend backend) {
        backend.route(Backend.ADMIN, "apis2/manufacturing_products", this::products);
        backend.route(Backend.ADMIN, "apis2/create_manufacturing_product", r -> saveProduct(r, false));
        backend.route(Backend.ADMIN, "apis2/update_manufacturing_product", r -> saveProduct(r, true));
        backend.route(Backend.ADMIN, "apis2/delete_manufaturing_product", this::deleteProduct);
        backend.route(Backend.ADMIN, "apis2/manufacturing_items", this::items);
        backend.route(Backend.ADMIN, "apis2/add_manufacturing_items", this::addItem);
        backend.route(Backend.ADMIN, "apis2/update_manufacturing_items", this::updateItem);
        backend.route(Backend.ADMIN, "apis2/delete_manufacturing_item", this::deleteItem);
        backend.route(Backend.ADMIN, "apis2/make_manufacturing_entries", this::makeEntries);
    }

    private static String itemCount(String type) {
        return "(SELECT COUNT(*) FROM manufacturing_items i WHERE i.group_id = " + Db.id("m.id")
                + " AND i.purchase_code = m.purchase_code AND i.deleted <> '1' AND i.type = '" + type + "')";
    }

    private Object products(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String search = r.field("search").trim().toLowerCase(Locale.ROOT);
        List<Object> params = new ArrayList<>(List.of(pc));
        String sql = "SELECT m.id, m.manufactring_title, m.manufactring_description, m.added_by, m.created_on_date,"
                + " m.created_on_time, " + itemCount("in") + " AS total_inward, " + itemCount("out") + " AS total_outward,"
                + " m.deleted, m.purchase_code FROM manufacturing_products m WHERE m.purchase_code = ? AND m.deleted <> '1'";
        if (!search.isEmpty()) {
            sql += " AND (LOWER(m.manufactring_title) LIKE ? OR LOWER(m.manufactring_description) LIKE ?)";
            params.add("%" + search + "%");
            params.add("%" + search + "%");
        }
        params.add(OrderEndpoints.PAGE);
        params.add(OrderEndpoints.page(r) * OrderEndpoints.PAGE);
        List<Map<String, String>> rows = r.db().rows(sql + " ORDER BY m.id DESC LIMIT ? OFFSET ?", params.toArray());
        Map<String, Object> out = OrderEndpoints.reply(true, rows.isEmpty() ? "No processes found" : rows.size() + " processes");
        out.put("manufacturing_products_response", rows);
        return out;
    }

    private Object saveProduct(Request r, boolean update) throws Exception {
        String pc = r.field("purchase_code").trim();
        String title = r.field("manufactring_title").trim();
        if (title.isEmpty()) return OrderEndpoints.reply(false, "Title required");
        if (update) {
            Map<String, String> m = product(r.db(), r.field("id").trim(), pc);
            if (m == null) return OrderEndpoints.reply(false, "Process not found");
            r.db().update("UPDATE manufacturing_products SET manufactring_title = ?, manufactring_description = ?,"
                            + " added_by = ? WHERE id = ?", title, r.field("manufactring_description").trim(),
                    r.field("added_by").trim(), Integer.parseInt(m.get("id")));
            return OrderEndpoints.reply(true, title + " updated");
        }
        LocalDateTime now = LocalDateTime.now();
        r.db().insert("INSERT INTO manufacturing_products (manufactring_title, manufactring_description, added_by,"
                        + " created_on_date, created_on_time, purchase_code) VALUES (?, ?, ?, ?, ?, ?)", title,
                r.field("manufactring_description").trim(), r.field("added_by").trim(),
                now.format(OrderEndpoints.DAY), now.format(OrderEndpoints.TIME), pc);
        return OrderEndpoints.reply(true, title + " added");
    }

    private Object deleteProduct(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        Map<String, String> m = product(r.db(), r.field("id").trim(), pc);
        if (m == null) return OrderEndpoints.reply(false, "Process not found");
        r.db().update("UPDATE manufacturing_products SET deleted = '1' WHERE id = ?", Integer.parseInt(m.get("id")));
        return OrderEndpoints.reply(true, m.get("manufactring_title") + " deleted");
    }

    private Object items(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        Map<String, String> m = product(r.db(), r.field("group_id").trim(), pc);
        if (m == null) return OrderEndpoints.reply(false, "Process not found");
        List<Map<String, String>> rows = items(r.db(), m.get("id"), pc);
        List<Map<String, String>> in = new ArrayList<>();
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) (row.get("type").equals("in") ? in : out).add(row);
        Map<String, Object> reply = OrderEndpoints.reply(true, in.size() + " inward and " + out.size() + " outward items");
        reply.put("manufacturing_items_response", Map.of("inward_items", in, "outward_items", out));
        return reply;
    }

    private Object addItem(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String type = r.field("type").trim();
        String qty = r.field("default_qty").trim();
        String productId = r.field("product_id").trim();
        Map<String, String> m = product(r.db(), r.field("group_id").trim(), pc);
        if (m == null) return OrderEndpoints.reply(false, "Process not found");
        if (!type.equals("in") && !type.equals("out")) return OrderEndpoints.reply(false, "Type must be in or out");
        if (!positive(qty)) return OrderEndpoints.reply(false, "Default qty must be a number above 0");
        String title = r.db().value("SELECT title FROM products WHERE " + Db.id("id") + " = ? AND purchase_code = ?"
                + " AND deleted <> '1'", productId, pc);
        if (title == null) return OrderEndpoints.reply(false, "Product not found");
        if (r.db().value("SELECT id FROM manufacturing_items WHERE group_id = ? AND product_id = ? AND type = ?"
                + " AND purchase_code = ? AND deleted <> '1'", m.get("id"), productId, type, pc) != null) {
            return OrderEndpoints.reply(false, title + " is in this list already");
        }
        r.db().insert("INSERT INTO manufacturing_items (group_id, product_id, default_qty, type, purchase_code)"
                + " VALUES (?, ?, ?, ?, ?)", m.get("id"), productId, qty, type, pc);
        return OrderEndpoints.reply(true, title + " added");
    }

    private Object updateItem(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String qty = r.field("default_qty").trim();
        String id = item(r.db(), r.field("id").trim(), pc);
        if (id == null) return OrderEndpoints.reply(false, "Item not found");
        if (!positive(qty)) return OrderEndpoints.reply(false, "Default qty must be a number above 0");
        r.db().update("UPDATE manufacturing_items SET default_qty = ? WHERE id = ?", qty, Integer.parseInt(id));
        return OrderEndpoints.reply(true, "Default qty updated");
    }

    private Object deleteItem(Request r) throws Exception {
        String id = item(r.db(), r.field("id").trim(), r.field("purchase_code").trim());
        if (id == null) return OrderEndpoints.reply(false, "Item not found");
        r.db().update("UPDATE manufacturing_items SET deleted = '1' WHERE id = ?", Integer.parseInt(id));
        return OrderEndpoints.reply(true, "Item deleted");
    }

    private Object makeEntries(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String qty = r.field("qty").trim();
        String warehouse = r.field("warehouse_id").trim();
        Db db = r.db();
        Map<String, String> m = product(db, r.field("group_id").trim(), pc);
        if (m == null) return OrderEndpoints.reply(false, "Process not found");
        if (!positive(qty)) return OrderEndpoints.reply(false, "Quantity must be a number above 0");
        if (db.value("SELECT id FROM warehouses WHERE " + Db.id("id") + " = ? AND purchase_code = ? AND deleted <> '1'",
                warehouse, pc) == null) {
            return OrderEndpoints.reply(false, "Warehouse not found");
        }
        List<Map<String, String>> items = items(db, m.get("id"), pc);
        if (items.isEmpty()) return OrderEndpoints.reply(false, "Add the items of this process first");
        BigDecimal q = new BigDecimal(qty);
        for (Map<String, String> i : items) {
            if (!i.get("type").equals("out")) continue;
            BigDecimal need = amount(i.get("default_qty"), q);
            BigDecimal stock = new BigDecimal(db.value("SELECT " + Stock.balance("?", "?", "?"),
                    i.get("product_id"), warehouse, pc));
            if (stock.compareTo(need) < 0) {
                return OrderEndpoints.reply(false, "Not enough stock of " + i.get("title") + ": " + Db.str(stock)
                        + " " + i.get("unit") + " in stock, " + Db.str(need) + " needed");
            }
        }
        LocalDateTime now = LocalDateTime.now();
        String inv = "MFG-" + m.get("id") + "-" + System.currentTimeMillis();
        String remark = "Manufacturing: " + m.get("manufactring_title") + " x " + qty;
        try (Connection c = db.connect()) {
            c.setAutoCommit(false);
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO transactions (product_id, type, qnt, date, time,"
                    + " remark, login_id, warehouse_id, inv_number, purchase_code) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                for (Map<String, String> i : items) {
                    ps.setString(1, i.get("product_id"));
                    ps.setString(2, i.get("type"));
                    ps.setString(3, Db.str(amount(i.get("default_qty"), q)));
                    ps.setString(4, now.format(OrderEndpoints.DAY));
                    ps.setString(5, now.format(OrderEndpoints.TIME));
                    ps.setString(6, remark);
                    ps.setString(7, r.field("login_id").trim());
                    ps.setString(8, warehouse);
                    ps.setString(9, inv);
                    ps.setString(10, pc);
                    ps.addBatch();
                }
                ps.executeBatch();
                c.commit();
            } catch (SQLException e) {
                c.rollback();
                throw e;
            }
        }
        return OrderEndpoints.reply(true, items.size() + " entries made for " + m.get("manufactring_title") + " x " + qty);
    }

    private static BigDecimal amount(String defaultQty, BigDecimal q) {
        String d = defaultQty.trim();
        return (d.matches(NUMBER) ? new BigDecimal(d) : BigDecimal.ZERO).multiply(q);
    }

    private static boolean positive(String s) {
        return s.matches(NUMBER) && new BigDecimal(s.trim()).signum() > 0;
    }

    private static Map<String, String> product(Db db, String id, String pc) throws SQLException {
        return db.row("SELECT id, manufactring_title FROM manufacturing_products WHERE " + Db.id("id") + " = ?"
                + " AND purchase_code = ? AND deleted <> '1'", id, pc);
    }

    private static String item(Db db, String id, String pc) throws SQLException {
        return db.value("SELECT id FROM manufacturing_items WHERE " + Db.id("id") + " = ? AND purchase_code = ?"
                + " AND deleted <> '1'", id, pc);
    }

    private static List<Map<String, String>> items(Db db, String groupId, String pc) throws SQLException {
        return db.rows("SELECT i.id, i.group_id, i.product_id, COALESCE(p.title, '') AS title,"
                + " COALESCE(" + Stock.UNIT + ", '') AS unit, i.default_qty, i.type, i.remark, i.deleted, i.purchase_code FROM manufacturing_items i"
                + " LEFT JOIN products p ON " + Db.id("p.id") + " = i.product_id AND p.purchase_code = i.purchase_code"
                + " WHERE i.group_id = ? AND i.purchase_code = ? AND i.deleted <> '1' ORDER BY i.id", groupId, pc);
    }
}
