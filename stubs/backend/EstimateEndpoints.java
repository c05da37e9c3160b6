// Backend stand-in: the estimate's print page that the app's web view opens (estimates/print).
package backend;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * BASE estimates/print?estimate_id=N: an HTML page of the estimate, for the web view to show and
 * print: the shop's name and address, the party, each line (product, quantity and unit, price,
 * amount = quantity x price), the subtotal, the discount and the total. Its Print button calls the
 * app's bridge (Android.showToast, which prints the page) when the page is in the app, else the
 * browser's print. An unknown estimate gets a 404 page.
 */
public final class EstimateEndpoints implements EndpointGroup {
    @Override
    public void register(Backend backend) {
        backend.route(Backend.BASE, "estimates/print", this::print);
    }

    private Object print(Request r) throws Exception {
        Db db = r.db();
        Map<String, String> e = db.row("SELECT e.*, COALESCE(s.shop_name, '') AS shop_name, COALESCE(s.shop_address, '')"
                + " AS shop_address, COALESCE(s.currency_prefix, '') AS currency FROM estimates e LEFT JOIN settings s"
                + " ON s.purchase_code = e.purchase_code WHERE " + Db.id("e.id") + " = ? AND e.deleted <> '1'",
                r.field("estimate_id").trim());
        if (e == null) {
            return new Reply(404, "text/html; charset=utf-8",
                    "<html><body><h3>Estimate not found</h3></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        List<Map<String, String>> lines = db.rows("SELECT COALESCE(p.title, '') AS title, COALESCE(p.unit, '') AS unit,"
                + " d.qnt, " + Db.num("d.qnt") + " AS q, " + Db.num("d.price") + " AS price, d.remark"
                + " FROM estimate_details d LEFT JOIN products p ON " + Db.id("p.id") + " = d.product_id"
                + " AND p.purchase_code = d.purchase_code WHERE d.estimate_id = ? AND d.purchase_code = ?"
                + " AND d.deleted <> '1' ORDER BY d.id", e.get("id"), e.get("purchase_code"));
        String cur = esc(e.get("currency"));
        StringBuilder rows = new StringBuilder();
        BigDecimal subtotal = BigDecimal.ZERO;
        int n = 0;
        for (Map<String, String> l : lines) {
            BigDecimal amount = new BigDecimal(l.get("q")).multiply(new BigDecimal(l.get("price")));
            subtotal = subtotal.add(amount);
            rows.append("<tr><td>").append(++n).append("</td><td>").append(esc(l.get("title")))
                    .append(l.get("remark").isEmpty() ? "" : "<br><small>" + esc(l.get("remark")) + "</small>")
                    .append("</td><td>").append(esc(l.get("qnt"))).append(' ').append(esc(l.get("unit")))
                    .append("</td><td>").append(cur).append(l.get("price")).append("</td><td>").append(cur)
                    .append(Db.str(amount)).append("</td></tr>\n");
        }
        String d = e.get("discount").trim();
        BigDecimal discount = d.matches("^[0-9]+\\.?[0-9]*$") ? new BigDecimal(d) : BigDecimal.ZERO;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Estimate #" + e.get("id") + "</title>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>\n"
                + "<h2>" + esc(e.get("shop_name")) + "</h2><p>" + esc(e.get("shop_address")) + "</p>\n"
                + "<h3>Estimate #" + e.get("id") + "</h3><p>Date: " + esc(e.get("date")) + "<br>To: " + esc(e.get("name"))
                + (e.get("mobile").isEmpty() ? "" : ", " + esc(e.get("mobile"))) + "</p>\n"
                + "<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><tr><th>#</th><th>Item</th><th>Qty</th>"
                + "<th>Price</th><th>Amount</th></tr>\n" + rows + "</table>\n"
                + "<p>Subtotal: " + cur + Db.str(subtotal) + "<br>Discount: " + cur + Db.str(discount)
                + "<br><b>Total: " + cur + Db.str(subtotal.subtract(discount)) + "</b></p>\n"
                + (e.get("remark").isEmpty() ? "" : "<p>" + esc(e.get("remark")) + "</p>\n")
                + "<button onclick=\"if (window.Android) { Android.showToast('Printing estimate #" + e.get("id")
                + "'); } else { window.print(); }\">Print</button>\n</body></html>";
        return Reply.html(html);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
