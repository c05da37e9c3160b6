// Backend stand-in: one request as the app sends it (form fields, query, headers, JSON body, multipart parts).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What a handler sees. Text getters never return null: a missing field or header is "".
 * <ul>
 *   <li>{@link #field}: a form field (urlencoded body, or a text part of a multipart body), else a
 *       query parameter of the URL;</li>
 *   <li>{@link #dec}: a field the app sent through AppSyncEncryptDecrypt.Encrypt, decrypted
 *       (which fields are encrypted is per endpoint: backend-endpoints.md section 7);</li>
 *   <li>{@link #header}: a header, by any case;</li>
 *   <li>{@link #tenant}: the purchase code, from the {@code purchase_code} header (BASE_URL
 *       endpoints) or else the plain {@code purchase_code} field (apis2/*);</li>
 *   <li>{@link #json}: a JSON body (the stock check sends a JSON array), else null;</li>
 *   <li>{@link #parts}: the parts of a multipart body (uploads).</li>
 * </ul>
 */
public final class Request {
    /** one part of a multipart/form-data body */
    public static final class Part {
        public final String name;
        /** the file name the client gave, or null for a plain field */
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    /** the URL path, e.g. "/FullStackSmsPremiumAST/all_apis.php" */
    public final String path;
    private final Backend backend;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final Map<String, String> headers;
    private final byte[] body;
    private final JsonElement json;
    private final List<Part> parts;

    Request(Backend backend, String method, String path, String rawQuery, Map<String, List<String>> rawHeaders,
            byte[] body) {
        this.backend = backend;
        this.method = method;
        this.path = path;
        this.body = body;
        this.query = parseUrlEncoded(rawQuery);
        Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> e : rawHeaders.entrySet()) {
            if (e.getKey() != null && !e.getValue().isEmpty()) h.put(e.getKey(), e.getValue().get(0));
        }
        this.headers = h;
        String type = h.getOrDefault("Content-Type", "").toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        List<Part> ps = new ArrayList<>();
        Map<String, String> f = new LinkedHashMap<>();
        JsonElement j = null;
        if (type.startsWith("multipart/")) {
            ps = Multipart.parse(body, type, h.get("Content-Type"));
            for (Part p : ps) if (p.filename == null) f.put(p.name, p.text());
        } else if (type.contains("json") || (!type.contains("urlencoded") && looksLikeJson(text))) {
            j = JsonParser.parseString(text);
        } else {
            f = parseUrlEncoded(text);
        }
        this.form = f;
        this.parts = Collections.unmodifiableList(ps);
        this.json = j;
    }

    public Backend backend() {
        return backend;
    }

    public Db db() {
        return backend.db();
    }

    /** a form field, else a query parameter; "" when absent */
    public String field(String name) {
        String v = form.get(name);
        if (v == null) v = query.get(name);
        return v == null ? "" : v;
    }

    /** whether the form or the query has this field */
    public boolean has(String name) {
        return form.containsKey(name) || query.containsKey(name);
    }

    /** a field the app encrypted, decrypted; "" when absent or empty */
    public String dec(String name) {
        String v = field(name);
        return v.isEmpty() ? "" : AppSyncEncryptDecrypt.Decrypt(v);
    }

    /** a query parameter of the URL (e.g. "func"); "" when absent */
    public String query(String name) {
        String v = query.get(name);
        return v == null ? "" : v;
    }

    /** a header by any case; "" when absent */
    public String header(String name) {
        String v = headers.get(name);
        return v == null ? "" : v;
    }

    /** the tenant's purchase code: the purchase_code header, else the purchase_code field (plain) */
    public String tenant() {
        String h = header("purchase_code");
        return h.isEmpty() ? field("purchase_code") : h;
    }

    /** the form fields (urlencoded, or the text parts of a multipart body) */
    public Map<String, String> fields() {
        return Collections.unmodifiableMap(form);
    }

    public JsonElement json() {
        return json;
    }

    public List<Part> parts() {
        return parts;
    }

    /** the first part of that name, or null */
    public Part part(String name) {
        for (Part p : parts) if (p.name.equals(name)) return p;
        return null;
    }

    public byte[] body() {
        return body.clone();
    }

    private static boolean looksLikeJson(String text) {
        String t = text.trim();
        return t.startsWith("[") || t.startsWith("{");
    }

    static Map<String, String> parseUrlEncoded(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** a small multipart/form-data reader */
    private static final class Multipart {
        static List<Part> parse(byte[] body, String lowerType, String type) {
            List<Part> out = new ArrayList<>();
            int b = lowerType.indexOf("boundary=");
            if (b < 0) return out;
            String boundary = type.substring(b + 9).split(";")[0].trim();
            if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0) break;
                int next = indexOf(body, delim, headEnd + 4);
                if (next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // CRLF before the next delimiter
                byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = null, filename = null, ctype = null;
                for (String line : head.split("\r\n")) {
                    String l = line.toLowerCase();
                    if (l.startsWith("content-disposition:")) {
                        name = param(line, "name");
                        filename = param(line, "filename");
                    } else if (l.startsWith("content-type:")) {
                        ctype = line.substring(13).trim();
                    }
                }
                out.add(new Part(name == null ? "" : name, filename, ctype, data));
                pos = next;
            }
            return out;
        }

        private static String param(String header, String key) {
            for (String piece : header.split(";")) {
                String p = piece.trim();
                if (p.startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
