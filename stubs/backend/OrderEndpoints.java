// Backend stand-in: customer orders and their items (apis2/orders ... ), and the order's WhatsApp send.
package backend;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * ADMIN endpoints of the orders screens (form fields plain, except update_order_item's
 * purchase_code, which the app encrypts). An order belongs to a party (suppliers) and a warehouse;
 * its items name products (item_id) with a quantity and a ready flag.
 * <ul>
 *   <li>apis2/orders (purchase_code, userid, warehouse_id, page, search): the warehouse's orders,
 *       newest first, 40 a page, search in the party's name and mobile, the order number and the
 *       remark; each with the party's title/mobile and its item counts (total_items,
 *       total_ready_items). {status, message, orders_response[]}</li>
 *   <li>apis2/create_order (warehouse_id, purchase_code, login_id, party_id, remark): a new order
 *       numbered after the tenant's last one. {status, message, response: the new id}</li>
 *   <li>apis2/order_items (warehouse_id, purchase_code, id): the order and its items, each with
 *       the product's title and unit and its stock in the warehouse (in - out).
 *       {status, message, order_details, order_items[]}</li>
 *   <li>apis2/add_order_item (order_id, item_id, quantity, purchase_code, is_update "1"/"0",
 *       remark): adds a product, or with is_update "1" sets the quantity and remark of the one in
 *       the order. {status, message}</li>
 *   <li>apis2/update_order_item (purchase_code=Enc, id, is_ready): marks an item ready ("1") or not.</li>
 *   <li>apis2/delete_order_item (purchase_code, id): removes an item (deleted = '1').</li>
 *   <li>orders/send_order_to_whatsapp (purchase_code, ord_id, warehouse_id, userid): writes the
 *       order's text for the party's mobile into the outbox (channel "whatsapp").</li>
 * </ul>
 * An order's status is "Ready" when it has items and all are ready, else "Pending"; it and
 * last_updated_date/time are kept on every change of its items.
 */
public final class OrderEndpoints implements EndpointGroup {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final int PAGE = 40;
    static final String NUMBER = "^\\s*([0-9]+\\.?[0-9]*|\\.[0-9]+)\\s*$";

    @Override
    public void register(Backend backend) {
        backend.route(Backend.ADMIN, "apis2/orders", this::orders);
        backend.route(Backend.ADMIN, "apis2/create_order", this::createOrder);
        backend.route(Backend.ADMIN, "apis2/order_items", this::orderItems);
        backend.route(Backend.ADMIN, "apis2/add_order_item", this::addOrderItem);
        backend.route(Backend.ADMIN, "apis2/update_order_item", this::updateOrderItem);
        backend.route(Backend.ADMIN, "apis2/delete_order_item", this::deleteOrderItem);
        backend.route(Backend.ADMIN, "orders/send_order_to_whatsapp", this::sendToWhatsapp);
    }

    private static final String ITEM_COUNT = "(SELECT COUNT(*) FROM order_items i WHERE i.order_id = " + Db.id("o.id")
            + " AND i.purchase_code = o.purchase_code AND i.deleted <> '1'";
    private static final String ORDER = "SELECT o.id, o.order_no, COALESCE(s.title, '') AS title,"
            + " COALESCE(s.mobile, '') AS mobile, COALESCE(s.description, '') AS description, o.remark, o.party_id,"
            + " o.status, " + ITEM_COUNT + ") AS total_items, " + ITEM_COUNT + " AND i.is_ready = '1') AS total_ready_items,"
            + " o.warehouse_id, o.deleted, o.last_updated_date, o.last_updated_time, o.purchase_code"
            + " FROM orders o LEFT JOIN suppliers s ON " + Db.id("s.id") + " = o.party_id AND s.purchase_code = o.purchase_code";

    private Object orders(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String search = r.field("search").trim().toLowerCase(Locale.ROOT);
        List<Object> params = new ArrayList<>(List.of(pc, r.field("warehouse_id").trim()));
        String where = " WHERE o.purchase_code = ? AND o.warehouse_id = ? AND o.deleted <> '1'";
        if (!search.isEmpty()) {
            where += " AND (LOWER(COALESCE(s.title, '')) LIKE ? OR COALESCE(s.mobile, '') LIKE ? OR o.order_no LIKE ?"
                    + " OR LOWER(o.remark) LIKE ?)";
            for (int i = 0; i < 4; i++) params.add("%" + search + "%");
        }
        params.add(PAGE);
        params.add(page(r) * PAGE);
        List<Map<String, String>> rows = r.db().rows(ORDER + where + " ORDER BY o.id DESC LIMIT ? OFFSET ?",
                params.toArray());
        for (Map<String, String> row : rows) row.remove("description");
        Map<String, Object> out = reply(true, rows.isEmpty() ? "No orders found" : rows.size() + " orders");
        out.put("orders_response", rows);
        return out;
    }

    private Object createOrder(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String warehouse = r.field("warehouse_id").trim();
        String party = r.field("party_id").trim();
        Db db = r.db();
        if (db.value("SELECT id FROM suppliers WHERE " + Db.id("id") + " = ? AND purchase_code = ? AND deleted <> '1'",
                party, pc) == null) {
            return reply(false, "Party not found, select the party again");
        }
        if (db.value("SELECT id FROM warehouses WHERE " + Db.id("id") + " = ? AND purchase_code = ? AND deleted <> '1'",
                warehouse, pc) == null) {
            return reply(false, "Warehouse not found, select the warehouse again");
        }
        String last = db.value("SELECT COALESCE(MAX(" + Db.num("order_no") + "), 0) FROM orders WHERE purchase_code = ?", pc);
        String orderNo = Long.toString(Long.parseLong(last) + 1);
        LocalDateTime now = LocalDateTime.now();
        long id = db.insert("INSERT INTO orders (order_no, party_id, warehouse_id, login_id, remark, status,"
                        + " last_updated_date, last_updated_time, purchase_code) VALUES (?, ?, ?, ?, ?, 'Pending', ?, ?, ?)",
                orderNo, party, warehouse, r.field("login_id").trim(), r.field("remark"), now.format(DAY),
                now.format(TIME), pc);
        Map<String, Object> out = reply(true, "Order #" + orderNo + " created");
        out.put("response", Long.toString(id));
        return out;
    }

    private Object orderItems(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String warehouse = r.field("warehouse_id").trim();
        Map<String, String> order = order(r.db(), r.field("id").trim(), pc);
        if (order == null) return reply(false, "Order not found");
        order.remove("total_items");
        order.remove("total_ready_items");
        List<Map<String, String>> items = r.db().rows("SELECT i.id, i.order_id, i.item_id, COALESCE(p.title, '') AS title,"
                        + " COALESCE(p.unit, '') AS unit, i.quantity, i.remark, i.is_ready, "
                        + Stock.balance("i.item_id", "?", "?") + " AS stock, i.deleted, i.last_updated_date,"
                        + " i.last_updated_time, i.purchase_code FROM order_items i LEFT JOIN products p ON "
                        + Db.id("p.id") + " = i.item_id AND p.purchase_code = i.purchase_code"
                        + " WHERE i.order_id = ? AND i.purchase_code = ? AND i.deleted <> '1' ORDER BY i.id",
                warehouse, pc, order.get("id"), pc);
        Map<String, Object> out = reply(true, items.isEmpty() ? "No items in this order yet" : items.size() + " items");
        out.put("order_details", order);
        out.put("order_items", items);
        return out;
    }

    private Object addOrderItem(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String productId = r.field("item_id").trim();
        String quantity = r.field("quantity").trim();
        boolean update = r.field("is_update").trim().equals("1");
        Db db = r.db();
        Map<String, String> order = order(db, r.field("order_id").trim(), pc);
        if (order == null) return reply(false, "Order not found");
        if (!quantity.matches(NUMBER) || Double.parseDouble(quantity) <= 0) {
            return reply(false, "Quantity must be a number above 0");
        }
        String title = db.value("SELECT title FROM products WHERE " + Db.id("id") + " = ? AND purchase_code = ?"
                + " AND deleted <> '1'", productId, pc);
        if (title == null) return reply(false, "Product not found");
        String existing = db.value("SELECT id FROM order_items WHERE order_id = ? AND item_id = ? AND purchase_code = ?"
                + " AND deleted <> '1'", order.get("id"), productId, pc);
        LocalDateTime now = LocalDateTime.now();
        if (update) {
            if (existing == null) return reply(false, title + " is not in this order");
            db.update("UPDATE order_items SET quantity = ?, remark = ?, last_updated_date = ?, last_updated_time = ?"
                    + " WHERE id = ?", quantity, r.field("remark"), now.format(DAY), now.format(TIME),
                    Integer.parseInt(existing));
        } else {
            if (existing != null) return reply(false, title + " is in this order already, update it instead");
            db.insert("INSERT INTO order_items (order_id, item_id, quantity, remark, is_ready, last_updated_date,"
                            + " last_updated_time, purchase_code) VALUES (?, ?, ?, ?, '0', ?, ?, ?)",
                    order.get("id"), productId, quantity, r.field("remark"), now.format(DAY), now.format(TIME), pc);
        }
        touch(db, order.get("id"));
        return reply(true, title + (update ? " updated" : " added"));
    }

    private Object updateOrderItem(Request r) throws Exception {
        String pc = r.dec("purchase_code").trim();
        String ready = r.field("is_ready").trim().equals("1") ? "1" : "0";
        Map<String, String> item = item(r.db(), r.field("id").trim(), pc);
        if (item == null) return reply(false, "Item not found");
        LocalDateTime now = LocalDateTime.now();
        r.db().update("UPDATE order_items SET is_ready = ?, last_updated_date = ?, last_updated_time = ? WHERE id = ?",
                ready, now.format(DAY), now.format(TIME), Integer.parseInt(item.get("id")));
        touch(r.db(), item.get("order_id"));
        return reply(true, ready.equals("1") ? "Marked as ready" : "Marked as not ready");
    }

    private Object deleteOrderItem(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        Map<String, String> item = item(r.db(), r.field("id").trim(), pc);
        if (item == null) return reply(false, "Item not found");
        r.db().update("UPDATE order_items SET deleted = '1' WHERE id = ?", Integer.parseInt(item.get("id")));
        touch(r.db(), item.get("order_id"));
        return reply(true, "Item deleted");
    }

    private Object sendToWhatsapp(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        Db db = r.db();
        Map<String, String> order = order(db, r.field("ord_id").trim(), pc);
        if (order == null) return reply(false, "Order not found");
        if (order.get("mobile").trim().isEmpty()) return reply(false, "The party has no mobile number");
        List<Map<String, String>> items = db.rows("SELECT COALESCE(p.title, '') AS title, COALESCE(p.unit, '') AS unit,"
                + " i.quantity, i.is_ready FROM order_items i LEFT JOIN products p ON " + Db.id("p.id") + " = i.item_id"
                + " AND p.purchase_code = i.purchase_code WHERE i.order_id = ? AND i.purchase_code = ? AND i.deleted <> '1'"
                + " ORDER BY i.id", order.get("id"), pc);
        if (items.isEmpty()) return reply(false, "No items in this order");
        String shop = db.value("SELECT shop_name FROM settings WHERE purchase_code = ?", pc);
        StringBuilder body = new StringBuilder();
        body.append(shop == null ? "" : shop).append("\nOrder #").append(order.get("order_no")).append(" for ")
                .append(order.get("title")).append('\n');
        int n = 0;
        for (Map<String, String> i : items) {
            body.append(++n).append(". ").append(i.get("title")).append(" - ").append(i.get("quantity")).append(' ')
                    .append(i.get("unit")).append(i.get("is_ready").equals("1") ? " (ready)" : "").append('\n');
        }
        LocalDateTime now = LocalDateTime.now();
        db.insert("INSERT INTO outbox (channel, recipient, subject, body, created_date, created_time, purchase_code)"
                        + " VALUES ('whatsapp', ?, ?, ?, ?, ?, ?)", order.get("mobile"), "Order #" + order.get("order_no"),
                body.toString().trim(), now.format(DAY), now.format(TIME), pc);
        return reply(true, "Order sent to " + order.get("title") + " on WhatsApp");
    }

    private static Map<String, String> order(Db db, String id, String pc) throws SQLException {
        return db.row(ORDER + " WHERE " + Db.id("o.id") + " = ? AND o.purchase_code = ? AND o.deleted <> '1'", id, pc);
    }

    private static Map<String, String> item(Db db, String id, String pc) throws SQLException {
        return db.row("SELECT id, order_id FROM order_items WHERE " + Db.id("id") + " = ? AND purchase_code = ?"
                + " AND deleted <> '1'", id, pc);
    }

    /** the order's status from its items, and its last change now */
    private static void touch(Db db, String orderId) throws SQLException {
        LocalDateTime now = LocalDateTime.now();
        db.update("UPDATE orders o SET status = CASE WHEN " + ITEM_COUNT + ") > 0 AND " + ITEM_COUNT + ") = "
                        + ITEM_COUNT + " AND i.is_ready = '1') THEN 'Ready' ELSE 'Pending' END,"
                        + " last_updated_date = ?, last_updated_time = ? WHERE " + Db.id("o.id") + " = ?",
                now.format(DAY), now.format(TIME), orderId);
    }

    static int page(Request r) {
        try {
            return Math.max(0, Integer.parseInt(r.field("page").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> reply(boolean status, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("message", message);
        return out;
    }
}
