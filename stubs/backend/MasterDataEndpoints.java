// Backend stand-in: the master-data lists (categories, units, suppliers, racks, staff, product groups and their products), staff add/update and the image upload.
package backend;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists are the tenant's (header purchase_code) rows that are not deleted, newest first, 40 a page
 * (form page, 0-based), searched by title (form search, any part, any case):
 * <ul>
 *   <li>BASE api_categories.php: {total_categories, categories[{id, cat_title, total_products, deleted}]},
 *       total_products = the category's products not deleted;</li>
 *   <li>BASE api_units.php: {total_units, units[{id, title, deleted}]};</li>
 *   <li>BASE api_suppliers.php: {total_suppliers, suppliers[{id, title, description, mobile,
 *       total_transactions, deleted}]}, total_transactions = the tenant's transactions naming the supplier;</li>
 *   <li>BASE a2_apis.php?func=racks: {status, message, racks_data[{id, rack_name, deleted, purchase_code}]};</li>
 *   <li>BASE a2_apis.php?func=product_groups: {status, message, product_groups_data[{id, group_name,
 *       product_count, updated_by, deleted, purchase_code}]}, product_count = the group's products
 *       (neither the link nor the product deleted);</li>
 *   <li>BASE a2_apis.php?func=products_of_group (group_id and warehouse_id encrypted): {status, message,
 *       products_of_group_data[link row + the product's fields + curr_stock in the warehouse]};
 *       status false "No items in selected group" when there is none.</li>
 * </ul>
 * Totals count every match, not only the page; status is false on an empty page.
 *
 * <p>BASE all_apis?func=all_logins: the tenant's logins not deleted (oldest first) with their
 * category title. ADMIN apis2/add_update_staff (purchase_code encrypted): is_update "yes" changes
 * login id, else adds one; an e-mail another login of the tenant has is refused. Replies {status,
 * message, is_update, staff_id}.
 *
 * <p>IMAGE upload (multipart part "file"): keeps the file in table uploads and replies {status,
 * message, url}; the url (IMAGE uploads?name=...) serves the file back.
 */
public final class MasterDataEndpoints implements EndpointGroup {
    static final int PAGE = 40;

    @Override
    public void register(Backend b) {
        b.route(Backend.BASE, "api_categories.php", this::categories);
        b.route(Backend.BASE, "api_units.php", this::units);
        b.route(Backend.BASE, "api_suppliers.php", this::suppliers);
        b.route(Backend.BASE, "a2_apis.php?func=racks", this::racks);
        b.route(Backend.BASE, "a2_apis.php?func=product_groups", this::productGroups);
        b.route(Backend.BASE, "a2_apis.php?func=products_of_group", this::productsOfGroup);
        b.route(Backend.BASE, "all_apis?func=all_logins", this::allLogins);
        b.route(Backend.ADMIN, "apis2/add_update_staff", this::addUpdateStaff);
        b.route(Backend.IMAGE, "upload", this::upload);
        b.route(Backend.IMAGE, "uploads", this::uploaded);
    }

    /** the 0-based page of the request, as an OFFSET */
    static int offset(Request r) {
        try {
            return Math.max(0, Integer.parseInt(r.field("page").trim())) * PAGE;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String like(Request r) {
        return "%" + r.field("search").trim().toLowerCase(Locale.ROOT) + "%";
    }

    /** WHERE part shared by the plain lists: tenant, not deleted, title matches */
    private static String where(String alias, String titleColumn) {
        return " WHERE " + alias + ".purchase_code = ? AND COALESCE(" + alias + ".deleted, '0') <> '1' AND LOWER("
                + alias + "." + titleColumn + ") LIKE ?";
    }

    private Object categories(Request r) throws Exception {
        String pc = r.tenant();
        String w = where("c", "cat_title");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total_categories", r.db().value("SELECT COUNT(*) FROM categories c" + w, pc, like(r)));
        out.put("categories", r.db().rows("SELECT c.id, c.cat_title, (SELECT COUNT(*) FROM products p WHERE p.category_id = "
                + Db.id("c.id") + " AND p.purchase_code = c.purchase_code AND COALESCE(p.deleted, '0') <> '1')"
                + " AS total_products, c.deleted FROM categories c" + w + " ORDER BY c.id DESC LIMIT ? OFFSET ?",
                pc, like(r), PAGE, offset(r)));
        return out;
    }

    private Object units(Request r) throws Exception {
        String pc = r.tenant();
        String w = where("u", "title");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total_units", r.db().value("SELECT COUNT(*) FROM units u" + w, pc, like(r)));
        out.put("units", r.db().rows("SELECT u.id, u.title, u.deleted FROM units u" + w
                + " ORDER BY u.id DESC LIMIT ? OFFSET ?", pc, like(r), PAGE, offset(r)));
        return out;
    }

    private Object suppliers(Request r) throws Exception {
        String pc = r.tenant();
        String w = where("s", "title");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total_suppliers", r.db().value("SELECT COUNT(*) FROM suppliers s" + w, pc, like(r)));
        out.put("suppliers", r.db().rows("SELECT s.id, s.title, s.description, s.mobile, (SELECT COUNT(*) FROM transactions t"
                + " WHERE t.supplier_id = " + Db.id("s.id") + " AND t.purchase_code = s.purchase_code) AS total_transactions,"
                + " s.deleted FROM suppliers s" + w + " ORDER BY s.id DESC LIMIT ? OFFSET ?", pc, like(r), PAGE, offset(r)));
        return out;
    }

    private static Map<String, Object> listReply(String key, List<Map<String, String>> rows, String what) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", !rows.isEmpty());
        out.put("message", rows.isEmpty() ? "No " + what + " found" : rows.size() + " " + what);
        out.put(key, rows);
        return out;
    }

    private Object racks(Request r) throws Exception {
        return listReply("racks_data", r.db().rows("SELECT k.id, k.rack_name, k.deleted, k.purchase_code FROM racks k"
                + where("k", "rack_name") + " ORDER BY k.id DESC LIMIT ? OFFSET ?", r.tenant(), like(r), PAGE, offset(r)),
                "racks");
    }

    private Object productGroups(Request r) throws Exception {
        return listReply("product_groups_data", r.db().rows("SELECT g.id, g.group_name, (SELECT COUNT(*) FROM products_of_groups l"
                + " JOIN products p ON " + Db.id("p.id") + " = l.product_id WHERE l.group_id = " + Db.id("g.id")
                + " AND l.purchase_code = g.purchase_code AND COALESCE(l.deleted, '0') <> '1' AND COALESCE(p.deleted, '0') <> '1')"
                + " AS product_count, g.updated_by, g.deleted, g.purchase_code FROM product_groups g"
                + where("g", "group_name") + " ORDER BY g.id DESC LIMIT ? OFFSET ?", r.tenant(), like(r), PAGE, offset(r)),
                "groups");
    }

    private Object productsOfGroup(Request r) throws Exception {
        String pc = r.tenant();
        List<Map<String, String>> rows = r.db().rows("SELECT l.id, l.group_id, l.product_id, l.default_qty, p.title, p.unit,"
                + " p.second_unit_type, p.in_multiple, p.price, p.buy_price, " + Stock.balance("p.id", "?", "?") + " AS curr_stock,"
                + " p.unique_id, p.stock_level, p.remark, p.rack_id, p.category_id, p.img_url, l.deleted, p.last_modified_by,"
                + " l.updated_by, l.purchase_code FROM products_of_groups l JOIN products p ON " + Db.id("p.id") + " = l.product_id"
                + " WHERE l.group_id = ? AND l.purchase_code = ? AND p.purchase_code = ? AND COALESCE(l.deleted, '0') <> '1'"
                + " AND COALESCE(p.deleted, '0') <> '1' AND LOWER(p.title) LIKE ? ORDER BY l.id LIMIT ? OFFSET ?",
                r.dec("warehouse_id").trim(), pc, r.dec("group_id").trim(), pc, pc, like(r), PAGE, offset(r));
        Map<String, Object> out = listReply("products_of_group_data", rows, "items");
        if (rows.isEmpty()) out.put("message", "No items in selected group");
        return out;
    }

    private Object allLogins(Request r) throws Exception {
        return r.db().rows("SELECT l.id, l.name, l.email, l.role, l.status, l.code, l.img_url, l.category_id,"
                + " COALESCE(c.cat_title, '') AS cat_title, l.manufacturing_feature, l.transactions_b, l.products_b, l.logins_b,"
                + " l.inward_b, l.outward_b, l.stock_shifitng_b, l.buy_price_b FROM logins l LEFT JOIN categories c ON "
                + Db.id("c.id") + " = l.category_id AND c.purchase_code = l.purchase_code"
                + " WHERE l.purchase_code = ? AND COALESCE(l.deleted, '0') <> '1' ORDER BY l.id", r.tenant());
    }

    private static final String[] STAFF_FIELDS = {"email", "role", "status", "transactions_b", "products_b", "logins_b",
        "name", "inward_b", "outward_b", "stock_shifitng_b", "buy_price_b", "img_url", "order_b", "manufacturing_feature"};

    private Object addUpdateStaff(Request r) throws Exception {
        String pc = r.dec("purchase_code").trim();
        boolean update = r.field("is_update").equals("yes");
        String id = r.field("id").trim();
        String email = r.field("email").trim();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("is_update", update ? "yes" : "no");
        String problem = null;
        if (r.db().value("SELECT id FROM settings WHERE purchase_code = ?", pc) == null) {
            problem = "No such purchase code";
        } else if (email.isEmpty() || r.field("name").trim().isEmpty()) {
            problem = "Name and email are required";
        } else if (update && r.db().value("SELECT id FROM logins WHERE " + Db.id("id") + " = ? AND purchase_code = ?"
                + " AND COALESCE(deleted, '0') <> '1'", id, pc) == null) {
            problem = "No such account";
        } else if (r.db().value("SELECT id FROM logins WHERE LOWER(email) = LOWER(?) AND purchase_code = ?"
                + " AND COALESCE(deleted, '0') <> '1' AND " + Db.id("id") + " <> ?", email, pc, update ? id : "") != null) {
            problem = "An account with this email is already added";
        }
        if (problem != null) {
            out.put("status", false);
            out.put("message", problem);
            return out;
        }
        List<Object> values = new ArrayList<>();
        for (String f : STAFF_FIELDS) values.add(f.equals("email") ? email : r.field(f));
        if (update) {
            values.add(Integer.parseInt(id));
            values.add(pc);
            r.db().update("UPDATE logins SET " + String.join(" = ?, ", STAFF_FIELDS) + " = ? WHERE id = ? AND purchase_code = ?",
                    values.toArray());
        } else {
            values.add(pc);
            id = Long.toString(r.db().insert("INSERT INTO logins (" + String.join(", ", STAFF_FIELDS) + ", purchase_code)"
                    + " VALUES (" + "?, ".repeat(STAFF_FIELDS.length) + "?)", values.toArray()));
        }
        out.put("status", true);
        out.put("message", update ? "Account updated" : "Account added");
        out.put("staff_id", id);
        return out;
    }

    private Object upload(Request r) throws Exception {
        Request.Part file = r.part("file");
        Map<String, Object> out = new LinkedHashMap<>();
        if (file == null || file.filename == null || file.data.length == 0) {
            out.put("status", false);
            out.put("message", "No file");
            return out;
        }
        String base = file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String type = file.contentType == null ? "application/octet-stream" : file.contentType;
        long id;
        try (Connection c = r.db().connect();
             PreparedStatement ps = c.prepareStatement("INSERT INTO uploads (name, content_type, data) VALUES ('', ?, ?)",
                     java.sql.Statement.RETURN_GENERATED_KEYS)) {
            ps.setString(1, type);
            ps.setBytes(2, file.data);
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                keys.next();
                id = keys.getLong(1);
            }
        }
        String name = id + "_" + base;
        r.db().update("UPDATE uploads SET name = ? WHERE id = ?", name, id);
        out.put("status", true);
        out.put("message", "File uploaded");
        out.put("url", r.backend().url(Backend.IMAGE) + "uploads?name=" + name);
        return out;
    }

    private Object uploaded(Request r) throws Exception {
        try (Connection c = r.db().connect();
             PreparedStatement ps = c.prepareStatement("SELECT content_type, data FROM uploads WHERE name = ?")) {
            ps.setString(1, r.query("name"));
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) return Reply.text(404, "No such file");
                return Reply.bytes(rs.getString(1), rs.getBytes(2));
            }
        }
    }
}
