// Backend stand-in: the licence server's check (always refused) and the request for a demo purchase code.
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * HOST Other/Forms_mySql/CountryStateDistCity/pcAst.php?func=details (form pc=Enc(code)): the
 * licence check. The licence server cannot be had, so this stand-in refuses every code:
 * {"status":false,"message":...}. Nothing makes it pass.
 *
 * PCREQ apis2/add_new_request (form mobile, shop_name, email, plain): stores the request in
 * purchase_code_requests and replies {"status":true,"message":...}; status false when a field is
 * missing.
 */
public final class LicenceEndpoints implements EndpointGroup {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    @Override
    public void register(Backend backend) {
        backend.route(Backend.HOST, "Other/Forms_mySql/CountryStateDistCity/pcAst.php?func=details", this::details);
        backend.route(Backend.PCREQ, "apis2/add_new_request", this::addNewRequest);
    }

    private Object details(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", false);
        out.put("message", "This purchase code could not be verified: the licence server is not available here");
        return out;
    }

    private Object addNewRequest(Request r) throws Exception {
        String mobile = r.field("mobile").trim();
        String shop = r.field("shop_name").trim();
        String email = r.field("email").trim();
        Map<String, Object> out = new LinkedHashMap<>();
        if (mobile.isEmpty() || shop.isEmpty() || email.isEmpty()) {
            out.put("status", false);
            out.put("message", "Mobile, shop name and email are required");
            return out;
        }
        LocalDateTime now = LocalDateTime.now();
        long id = r.db().insert("INSERT INTO purchase_code_requests (mobile, shop_name, email, request_date, request_time)"
                + " VALUES (?, ?, ?, ?, ?)", mobile, shop, email, now.format(DAY), now.format(TIME));
        out.put("status", true);
        out.put("message", "Request received for " + shop + ", your purchase code will be shared with you");
        out.put("request_id", Long.toString(id));
        return out;
    }
}
