// Backend stand-in: the two outside catalogue servers the grocery import searches, over the items of catalogue.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * <ul>
 *   <li>SHOP search: form s (the search), resultsPerPage. The shop items whose name or category
 *       holds every word of s (all of them for an empty s), at most resultsPerPage, as {products[{id_product, name, reference,
 *       category_name, regular_price_amount, price, cover{medium{url}}}], pagination{total_items}}.</li>
 *   <li>BIG_BASKET term-completion: query term. The items whose description or brand holds every
 *       word of the term, as {query_term, products[{id, desc, w, brand{name}, pricing{discount{mrp,
 *       prim_price{sp}}}, images[{s}]}]}; an item's own "images" list, where it has one, as given.</li>
 *   <li>SHOP img/&lt;id&gt;.png: a small picture of an item (the covers and images point here).</li>
 * </ul>
 */
public final class CatalogueEndpoints implements EndpointGroup {
    private final JsonObject data;

    public CatalogueEndpoints() {
        try (InputStream in = CatalogueEndpoints.class.getResourceAsStream("catalogue.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend: cannot read catalogue.json", e);
        }
    }

    @Override
    public void register(Backend backend) {
        backend.route(Backend.SHOP, "search", this::shop);
        backend.route(Backend.BIG_BASKET, "term-completion", this::bigBasket);
        for (JsonElement e : data.getAsJsonArray("shop")) {
            backend.route(Backend.SHOP, "img/" + text(e, "id_product") + ".png", r -> picture());
        }
        for (JsonElement e : data.getAsJsonArray("big_basket")) {
            backend.route(Backend.SHOP, "img/" + text(e, "id") + ".png", r -> picture());
        }
    }

    private Object shop(Request r) {
        int max;
        try {
            max = Integer.parseInt(r.field("resultsPerPage").trim());
        } catch (NumberFormatException e) {
            max = 24;
        }
        String img = r.backend().url(Backend.SHOP) + "img/";
        List<Object> products = new ArrayList<>();
        int total = 0;
        for (JsonElement e : data.getAsJsonArray("shop")) {
            if (!r.field("s").trim().isEmpty() && !matches(r.field("s"), text(e, "name") + " " + text(e, "category_name"))) continue;
            total++;
            if (products.size() >= max) continue;
            JsonObject item = e.getAsJsonObject();
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id_product", text(e, "id_product"));
            p.put("name", text(e, "name"));
            p.put("reference", text(e, "reference"));
            p.put("category_name", text(e, "category_name"));
            p.put("regular_price_amount", item.get("price").getAsDouble());
            p.put("price", "\u20b9" + item.get("price").getAsString());
            p.put("cover", Map.of("medium", Map.of("url", img + text(e, "id_product") + ".png")));
            products.add(p);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("products", products);
        out.put("pagination", Map.of("total_items", total));
        return out;
    }

    private Object bigBasket(Request r) {
        String img = r.backend().url(Backend.SHOP) + "img/";
        List<Object> products = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("big_basket")) {
            if (!matches(r.query("term"), text(e, "desc") + " " + text(e, "brand"))) continue;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", text(e, "id"));
            p.put("desc", text(e, "desc"));
            p.put("w", text(e, "w"));
            p.put("brand", Map.of("name", text(e, "brand")));
            p.put("pricing", Map.of("discount", Map.of("mrp", text(e, "mrp"), "prim_price", Map.of("sp", text(e, "mrp")))));
            JsonObject item = e.getAsJsonObject();
            p.put("images", item.has("images") ? item.get("images") : List.of(Map.of("s", img + text(e, "id") + ".png")));
            products.add(p);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("query_term", r.query("term"));
        out.put("products", products);
        return out;
    }

    /** every word of the search in the text, ignoring case; an empty search matches nothing */
    private static boolean matches(String search, String text) {
        String s = search.trim().toLowerCase(Locale.ROOT);
        if (s.isEmpty()) return false;
        String t = text.toLowerCase(Locale.ROOT);
        for (String word : s.split("\\s+")) if (!t.contains(word)) return false;
        return true;
    }

    private static String text(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static Reply picture() throws Exception {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3B7D3B));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }
}
