// Backend stand-in: the embedded H2 database (MySQL mode), its schema and the query helpers endpoints use.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The server's data. Endpoints' own SQL goes through {@link #rows}, {@link #row}, {@link #value},
 * {@link #update} and {@link #insert}, always with '?' parameters. Rows come back as ordered maps of
 * column label to text: null becomes "", numbers lose trailing zeros ("7.5", "12"), which is what
 * the app's replies want (non-null numeric strings).
 *
 * <p>Every column but the ids is text (the app writes '' into number columns), so:
 * <ul>
 *   <li>add or compare numbers with {@link #num}: {@code "SUM(" + Db.num("t.qnt") + ")"};</li>
 *   <li>join a text reference to an id with {@link #id}: {@code "ON " + Db.id("p.id") + " = t.product_id"}.</li>
 * </ul>
 */
public final class Db {
    private final String url;
    /** holds an in-memory database open for the server's lifetime */
    private final Connection keeper;
    private final boolean inMemory;

    /** @param file a file path (without ".mv.db") for a database on disk, or null for one in memory */
    Db(String memoryName, String file) throws SQLException {
        String mode = ";MODE=MySQL;DATABASE_TO_LOWER=TRUE";
        inMemory = file == null;
        url = inMemory
                ? "jdbc:h2:mem:" + memoryName + mode + ";DB_CLOSE_DELAY=-1"
                : "jdbc:h2:file:" + Paths.get(file).toAbsolutePath() + mode;
        keeper = connect();
        runScript(keeper, schemaText());
    }

    /**
     * A new connection (auto-commit on); close it after use. The driver is called directly rather
     * than through DriverManager, which refuses a driver from another class loader (Robolectric).
     */
    public Connection connect() throws SQLException {
        Connection c = new org.h2.Driver().connect(url, new Properties());
        if (c == null) throw new SQLException("H2 refused " + url);
        return c;
    }

    /** all rows of a query, each as column label -> text */
    public List<Map<String, String>> rows(String sql, Object... params) throws SQLException {
        try (Connection c = connect(); PreparedStatement ps = prepare(c, sql, params, false);
             ResultSet rs = ps.executeQuery()) {
            return read(rs);
        }
    }

    /** the first row, or null */
    public Map<String, String> row(String sql, Object... params) throws SQLException {
        List<Map<String, String>> all = rows(sql, params);
        return all.isEmpty() ? null : all.get(0);
    }

    /** the first column of the first row as text, or null when there is no row */
    public String value(String sql, Object... params) throws SQLException {
        try (Connection c = connect(); PreparedStatement ps = prepare(c, sql, params, false);
             ResultSet rs = ps.executeQuery()) {
            return rs.next() ? str(rs.getObject(1)) : null;
        }
    }

    /** an UPDATE / DELETE / DDL; returns the count of rows changed */
    public int update(String sql, Object... params) throws SQLException {
        try (Connection c = connect(); PreparedStatement ps = prepare(c, sql, params, false)) {
            return ps.executeUpdate();
        }
    }

    /** an INSERT; returns the new row's id (the first one for several rows), or -1 if none was made */
    public long insert(String sql, Object... params) throws SQLException {
        try (Connection c = connect(); PreparedStatement ps = prepare(c, sql, params, true)) {
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                return keys.next() ? keys.getLong(1) : -1;
            }
        }
    }

    /**
     * A numeric SQL expression for a text column, read as MySQL reads text in arithmetic: a number
     * ("12", " 2.5", "-1") is its value, anything else ("" included) is 0.
     */
    public static String num(String expr) {
        return "(CASE WHEN REGEXP_LIKE(" + expr + ", '^\\s*[-+]?([0-9]+\\.?[0-9]*|\\.[0-9]+)\\s*$') THEN CAST(TRIM("
                + expr + ") AS DECFLOAT) ELSE 0 END)";
    }

    /** an id column as text, to compare with the text columns that refer to it */
    public static String id(String expr) {
        return "CAST(" + expr + " AS VARCHAR)";
    }

    /** a value as the app's replies carry it: never null, numbers without trailing zeros */
    public static String str(Object v) {
        if (v == null) return "";
        if (v instanceof BigDecimal) {
            BigDecimal d = ((BigDecimal) v).stripTrailingZeros();
            return d.signum() == 0 ? "0" : d.toPlainString();
        }
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
            return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
        }
        return v.toString();
    }

    static List<Map<String, String>> read(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        List<Map<String, String>> out = new ArrayList<>();
        while (rs.next()) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), str(rs.getObject(i)));
            out.add(row);
        }
        return out;
    }

    private static PreparedStatement prepare(Connection c, String sql, Object[] params, boolean keys)
            throws SQLException {
        PreparedStatement ps = keys ? c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        return ps;
    }

    void close() {
        try {
            if (inMemory) {
                try (Statement s = keeper.createStatement()) {
                    s.execute("SHUTDOWN");
                }
            }
            keeper.close();
        } catch (SQLException ignored) {
            // already gone
        }
    }

    /** schema.sql from the class path (backend/schema.sql), else from stubs/backend/ under the working directory */
    private static String schemaText() {
        try (InputStream in = Db.class.getResourceAsStream("schema.sql")) {
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                return buf.toString(StandardCharsets.UTF_8);
            }
            Path file = Paths.get("stubs", "backend", "schema.sql");
            if (Files.exists(file)) return Files.readString(file);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read schema.sql", e);
        }
        throw new IllegalStateException("backend: schema.sql is neither on the class path nor in stubs/backend/");
    }

    /** runs a script whose statements end with ';' at the end of a line; "--" lines are comments */
    private static void runScript(Connection c, String script) throws SQLException {
        StringBuilder stmt = new StringBuilder();
        try (Statement s = c.createStatement()) {
            for (String line : script.split("\n")) {
                String t = line.trim();
                if (t.startsWith("--") || t.isEmpty()) continue;
                stmt.append(line).append('\n');
                if (t.endsWith(";")) {
                    s.execute(stmt.substring(0, stmt.lastIndexOf(";")));
                    stmt.setLength(0);
                }
            }
            if (stmt.toString().trim().length() > 0) s.execute(stmt.toString());
        }
    }
}
