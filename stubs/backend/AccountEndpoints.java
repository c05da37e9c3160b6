// Backend stand-in: log-in look-up (apis2/user_details) and the registered device (apis2/update_android_id).
package backend;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * ADMIN apis2/user_details (form purchase_code plain, email=Enc): the login of that e-mail, within
 * the tenant when a purchase code is sent, else in any tenant; deleted logins are not found.
 * Replies {"status":true,"message":...,"user_details_response":{...}} with the login's flags, its
 * category (cat_title, category_lock_id: the category id, "0" for none) and access_now: "1" when
 * today's &lt;day&gt;_access is "1" and the time now is within access_start_time..access_end_time
 * (HH:mm; a window whose end is before its start runs past midnight), else "0". The look-up is
 * the log-in, so it also records last_login_date / last_login_time. An unknown e-mail gets
 * {"status":false,"message":...}, the app's "no such account" path.
 *
 * ADMIN apis2/update_android_id (form purchase_code, android_id, plain): keeps the device in the
 * tenant's settings (settings_v1 returns it for the single-device check). {"status", "message"}.
 */
public final class AccountEndpoints implements EndpointGroup {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final String[] FIELDS = {"id", "name", "email", "role", "status", "code", "img_url",
        "category_id", "cat_title", "category_lock_id", "manufacturing_feature", "transactions_b", "products_b",
        "logins_b", "inward_b", "outward_b", "stock_shifitng_b", "buy_price_b", "order_b", "access_now",
        "access_start_time", "access_end_time", "monday_access", "tuesday_access", "wednesday_access",
        "thursday_access", "friday_access", "saturday_access", "sunday_access", "last_login_date",
        "last_login_time", "deleted", "purchase_code"};

    @Override
    public void register(Backend backend) {
        backend.route(Backend.ADMIN, "apis2/user_details", this::userDetails);
        backend.route(Backend.ADMIN, "apis2/update_android_id", this::updateAndroidId);
    }

    private Object userDetails(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String email = r.dec("email").trim();
        Map<String, Object> out = new LinkedHashMap<>();
        String select = "SELECT l.*, COALESCE(c.cat_title, '') AS cat_title FROM logins l"
                + " LEFT JOIN categories c ON " + Db.id("c.id") + " = l.category_id AND c.purchase_code = l.purchase_code"
                + " WHERE LOWER(l.email) = LOWER(?) AND COALESCE(l.deleted, '0') <> '1'";
        Map<String, String> login = email.isEmpty() ? null
                : pc.isEmpty() ? r.db().row(select + " ORDER BY l.id", email)
                : r.db().row(select + " AND l.purchase_code = ? ORDER BY l.id", email, pc);
        if (login == null) {
            out.put("status", false);
            out.put("message", "No account found for " + (email.isEmpty() ? "this email" : email)
                    + (pc.isEmpty() ? "" : " with this purchase code"));
            return out;
        }
        LocalDateTime now = LocalDateTime.now();
        String category = login.get("category_id");
        login.put("category_lock_id", category.isEmpty() || category.equals("0") ? "0" : category);
        login.put("access_now", accessNow(login, now) ? "1" : "0");
        login.put("last_login_date", now.format(DAY));
        login.put("last_login_time", now.format(TIME));
        r.db().update("UPDATE logins SET last_login_date = ?, last_login_time = ? WHERE id = ?",
                login.get("last_login_date"), login.get("last_login_time"), Integer.parseInt(login.get("id")));
        Map<String, String> details = new LinkedHashMap<>();
        for (String f : FIELDS) details.put(f, login.getOrDefault(f, ""));
        out.put("status", true);
        out.put("message", "Welcome " + login.get("name"));
        out.put("user_details_response", details);
        return out;
    }

    /** today's day flag is "1" and the time is within the access window */
    static boolean accessNow(Map<String, String> login, LocalDateTime now) {
        String day = now.getDayOfWeek().name().toLowerCase(Locale.ROOT) + "_access";
        if (!"1".equals(login.get(day))) return false;
        LocalTime start = time(login.get("access_start_time"), LocalTime.MIN);
        LocalTime end = time(login.get("access_end_time"), LocalTime.of(23, 59));
        LocalTime t = now.toLocalTime().withSecond(0).withNano(0);
        if (!start.isAfter(end)) return !t.isBefore(start) && !t.isAfter(end);
        return !t.isBefore(start) || !t.isAfter(end);
    }

    /** "HH:mm", "HH:mm:ss" or "hh:mm a"; empty or unreadable gives the fallback */
    private static LocalTime time(String s, LocalTime fallback) {
        if (s == null || s.trim().isEmpty()) return fallback;
        String v = s.trim().toUpperCase(Locale.ROOT);
        for (String p : new String[] {"H:mm", "H:mm:ss", "h:mm a", "hh:mm a"}) {
            try {
                return LocalTime.parse(v, DateTimeFormatter.ofPattern(p, Locale.ENGLISH));
            } catch (DateTimeParseException ignored) {
                // next pattern
            }
        }
        return fallback;
    }

    private Object updateAndroidId(Request r) throws Exception {
        String pc = r.field("purchase_code").trim();
        String androidId = r.field("android_id").trim();
        Map<String, Object> out = new LinkedHashMap<>();
        int n = pc.isEmpty() ? 0 : r.db().update("UPDATE settings SET android_id = ? WHERE purchase_code = ?", androidId, pc);
        out.put("status", n > 0);
        out.put("message", n > 0 ? "Device registered" : "No such purchase code");
        return out;
    }
}
