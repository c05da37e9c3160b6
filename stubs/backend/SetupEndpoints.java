// Backend stand-in: the server's own set-up call, which creates a tenant (settings, first admin login, warehouse "Main").
package backend;

import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST /setup/tenant with form fields purchase_code, shop_name, email (the admin's Google account)
 * and name (the admin's name). Replies {"status":true,"message":...,"purchase_code":...,
 * "settings_id":...,"login_id":...,"warehouse_id":...}, or status false with a message when a field
 * is missing or the purchase code is taken. The same from Java: {@link Backend#createTenant}.
 */
public final class SetupEndpoints implements EndpointGroup {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @Override
    public void register(Backend backend) {
        backend.route(Backend.SETUP, "tenant", this::tenant);
    }

    private Object tenant(Request r) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        String pc = r.field("purchase_code").trim();
        String shop = r.field("shop_name").trim();
        String email = r.field("email").trim();
        String name = r.field("name").trim();
        if (pc.isEmpty() || shop.isEmpty() || email.isEmpty() || name.isEmpty()) {
            out.put("status", false);
            out.put("message", "purchase_code, shop_name, email and name are required");
            return out;
        }
        if (r.db().value("SELECT id FROM settings WHERE purchase_code = ?", pc) != null) {
            out.put("status", false);
            out.put("message", "A tenant with this purchase code exists already");
            return out;
        }
        Map<String, String> ids = createTenant(r.db(), pc, shop, email, name);
        out.put("status", true);
        out.put("message", "Tenant created");
        out.put("purchase_code", pc);
        out.putAll(ids);
        return out;
    }

    /**
     * Creates the tenant's settings row (status "1", expiry a year from today, version "4.0",
     * version_code "198", every option on, e-mail notices to the admin), its first admin login
     * (all rights, every day, 00:00-23:59) and its first warehouse "Main".
     */
    public static Map<String, String> createTenant(Db db, String purchaseCode, String shopName, String adminEmail,
            String adminName) throws SQLException {
        if (db.value("SELECT id FROM settings WHERE purchase_code = ?", purchaseCode) != null) {
            throw new IllegalArgumentException("a tenant with purchase code " + purchaseCode + " exists already");
        }
        LocalDate today = LocalDate.now();
        long settingsId = db.insert("INSERT INTO settings (purchase_code, shop_name, currency_prefix, status,"
                        + " server_expiery_date, version, version_code, email_notifications, created_date)"
                        + " VALUES (?, ?, ?, '1', ?, '4.0', '198', ?, ?)",
                purchaseCode, shopName, "\u20b9", today.plusYears(1).format(DAY), adminEmail, today.format(DAY));
        long loginId = db.insert("INSERT INTO logins (email, name, role, status, manufacturing_feature, transactions_b,"
                        + " products_b, logins_b, inward_b, outward_b, stock_shifitng_b, buy_price_b, order_b,"
                        + " purchase_code) VALUES (?, ?, 'admin', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', ?)",
                adminEmail, adminName, purchaseCode);
        long warehouseId = db.insert("INSERT INTO warehouses (title, description, purchase_code) VALUES ('Main', '', ?)",
                purchaseCode);
        Map<String, String> ids = new LinkedHashMap<>();
        ids.put("settings_id", Long.toString(settingsId));
        ids.put("login_id", Long.toString(loginId));
        ids.put("warehouse_id", Long.toString(warehouseId));
        return ids;
    }
}
