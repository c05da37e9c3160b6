// Backend stand-in: the stock check before an outward entry, and the sends after stock entries (mail, WhatsApp, push).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <ul>
 *   <li>BASE a2_apis.php?func=add_transactions (header purchase_code; JSON array body of cart lines
 *       {product_id, product_name, qnty, warehouse_id, ...}, qnty in the smaller unit): checks each
 *       line against the product's stock in its warehouse ({@link Stock#balance}), earlier lines of
 *       the same product counting against it. Replies {status:true, message} when all fit, else
 *       {status:false, message, display_response:{avail_stock, qnty, product_id, product_name,
 *       position}} for the first line that lacks stock (position from 0).</li>
 *   <li>BASE a2_apis.php?func=send_invoice_mail (header purchase_code; form invoice_number): mails
 *       the entry's lines and total to the tenant's e-mail address (settings.email_notifications)
 *       when its email_notification_option is "1".</li>
 *   <li>ADMIN apiwhatsapp/send_transactions (inv_number, type, purchase_code): sends the entry to
 *       the shop's number (settings.shop_numbers) when whatsapp_notifications is "1".</li>
 *   <li>ADMIN apiwhatsapp/send_stock_shifting (inv_number, type, from_warehouse, to_warehouse,
 *       purchase_code): the same for a stock shifting.</li>
 *   <li>ADMIN apis2/send_notification (purchase_code, title, message): a push to the tenant's admin
 *       topic (&lt;purchase code&gt;admin).</li>
 * </ul>
 * Sends are recorded in table outbox (channel, recipient, subject, body), never delivered. Each
 * replies {status, message}; status false (nothing recorded) when the option is off, the
 * recipient is missing or the entry is unknown.
 */
public final class StockEntryEndpoints implements EndpointGroup {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    @Override
    public void register(Backend backend) {
        backend.route(Backend.BASE, "a2_apis.php?func=add_transactions", this::checkStock);
        backend.route(Backend.BASE, "a2_apis.php?func=send_invoice_mail", this::sendInvoiceMail);
        backend.route(Backend.ADMIN, "apiwhatsapp/send_transactions", this::sendTransactions);
        backend.route(Backend.ADMIN, "apiwhatsapp/send_stock_shifting", this::sendStockShifting);
        backend.route(Backend.ADMIN, "apis2/send_notification", this::sendNotification);
    }

    private Object checkStock(Request r) throws Exception {
        String pc = r.tenant();
        JsonElement body = r.json();
        if (pc.isEmpty() || body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return status(false, "Nothing to check");
        }
        JsonArray lines = body.getAsJsonArray();
        Map<String, BigDecimal> taken = new HashMap<>();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            String productId = text(line, "product_id");
            String warehouseId = text(line, "warehouse_id");
            BigDecimal qnty = number(text(line, "qnty"));
            String key = productId + "@" + warehouseId;
            BigDecimal stock = new BigDecimal(r.db().value("SELECT " + Stock.balance("?", "?", "?"),
                    productId, warehouseId, pc));
            BigDecimal avail = stock.subtract(taken.getOrDefault(key, BigDecimal.ZERO));
            if (qnty.compareTo(avail) > 0) {
                String name = text(line, "product_name");
                Map<String, Object> shown = new LinkedHashMap<>();
                shown.put("avail_stock", Db.str(avail));
                shown.put("qnty", Db.str(qnty));
                shown.put("product_id", productId);
                shown.put("product_name", name);
                shown.put("position", i);
                Map<String, Object> out = status(false, "Not enough stock of " + name + " (line " + (i + 1)
                        + "): " + Db.str(avail) + " available");
                out.put("display_response", shown);
                return out;
            }
            taken.merge(key, qnty, BigDecimal::add);
        }
        return status(true, "Stock available");
    }

    private Object sendInvoiceMail(Request r) throws Exception {
        String pc = r.tenant();
        String inv = r.field("invoice_number").trim();
        Map<String, String> s = settings(r, pc);
        if (s == null) return status(false, "Unknown purchase code");
        if (!"1".equals(s.get("email_notification_option")) || s.get("email_notifications").trim().isEmpty()) {
            return status(false, "E-mail notifications are off");
        }
        String lines = entryText(r.db(), pc, inv);
        if (lines == null) return status(false, "No such invoice");
        record(r.db(), pc, "mail", s.get("email_notifications").trim(), "Invoice " + inv + " - " + s.get("shop_name"),
                lines);
        return status(true, "Mail sent");
    }

    private Object sendTransactions(Request r) throws Exception {
        String pc = r.tenant();
        String inv = r.field("inv_number").trim();
        String type = r.field("type").trim();
        Map<String, String> s = settings(r, pc);
        String check = whatsappRefusal(s);
        if (check != null) return status(false, check);
        String lines = entryText(r.db(), pc, inv);
        if (lines == null) return status(false, "No such invoice");
        record(r.db(), pc, "whatsapp", s.get("shop_numbers").trim(),
                (type.equalsIgnoreCase("in") ? "Inward " : "Outward ") + inv, lines);
        return status(true, "Message sent");
    }

    private Object sendStockShifting(Request r) throws Exception {
        String pc = r.tenant();
        String inv = r.field("inv_number").trim();
        Map<String, String> s = settings(r, pc);
        String check = whatsappRefusal(s);
        if (check != null) return status(false, check);
        String lines = entryText(r.db(), pc, inv);
        if (lines == null) return status(false, "No such stock shifting");
        record(r.db(), pc, "whatsapp", s.get("shop_numbers").trim(), "Stock shifting " + inv,
                "From " + r.field("from_warehouse") + " to " + r.field("to_warehouse") + "\n" + lines);
        return status(true, "Message sent");
    }

    private Object sendNotification(Request r) throws Exception {
        String pc = r.tenant();
        if (settings(r, pc) == null) return status(false, "Unknown purchase code");
        record(r.db(), pc, "push", "/topics/" + pc + "admin", r.field("title"), r.field("message"));
        return status(true, "Notification sent");
    }

    private static Map<String, String> settings(Request r, String pc) throws Exception {
        return pc.isEmpty() ? null : r.db().row("SELECT * FROM settings WHERE purchase_code = ?", pc);
    }

    private static String whatsappRefusal(Map<String, String> s) {
        if (s == null) return "Unknown purchase code";
        if (!"1".equals(s.get("whatsapp_notifications"))) return "WhatsApp notifications are off";
        if (s.get("shop_numbers").trim().isEmpty()) return "No WhatsApp number in the shop settings";
        return null;
    }

    /**
     * The lines of an entry (its transactions of that inv_number): "title: qnt unit x price = amount"
     * (price: the changed price when set, else the product's), then the total less discounts;
     * null when the tenant has no such entry.
     */
    private static String entryText(Db db, String pc, String inv) throws Exception {
        if (inv.isEmpty()) return null;
        List<Map<String, String>> rows = db.rows("SELECT p.title, " + Stock.UNIT + " AS unit, t.qnt,"
                + " CASE WHEN " + Db.num("t.changed_price") + " <> 0 THEN " + Db.num("t.changed_price")
                + " ELSE " + Db.num("p.price") + " END AS price, " + Db.num("t.discount") + " AS discount"
                + " FROM transactions t LEFT JOIN products p ON " + Db.id("p.id") + " = t.product_id"
                + " WHERE t.inv_number = ? AND t.purchase_code = ? ORDER BY t.id", inv, pc);
        if (rows.isEmpty()) return null;
        StringBuilder text = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> row : rows) {
            BigDecimal amount = number(row.get("qnt")).multiply(number(row.get("price")));
            total = total.add(amount).subtract(number(row.get("discount")));
            text.append(row.get("title")).append(": ").append(Db.str(number(row.get("qnt")))).append(' ')
                    .append(row.get("unit")).append(" x ").append(Db.str(number(row.get("price")))).append(" = ")
                    .append(Db.str(amount)).append('\n');
        }
        return text.append("Total: ").append(Db.str(total)).toString();
    }

    private static void record(Db db, String pc, String channel, String recipient, String subject, String body)
            throws Exception {
        LocalDateTime now = LocalDateTime.now();
        db.insert("INSERT INTO outbox (channel, recipient, subject, body, created_date, created_time, purchase_code)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", channel, recipient, subject, body, now.format(DAY),
                now.format(TIME), pc);
    }

    private static Map<String, Object> status(boolean ok, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", ok);
        out.put("message", message);
        return out;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
