// Backend stand-in: make_it_query_new.php, which runs the SQL the app writes, as it wrote it.
package backend;

import com.google.gson.JsonPrimitive;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * BASE make_it_query_new.php: form query=Enc(sql), code=Enc(tag). Runs the statements (one, or
 * several separated by ';') in one transaction and replies a plain string:
 * <ul>
 *   <li>"&lt;tag&gt; - &lt;id&gt; - &lt;id&gt; - &lt;id&gt;" when an INSERT ran (the id of its first new row, or the id it
 *       named; 0 when ON DUPLICATE KEY UPDATE changed a row instead), so the app's
 *       AppSyncSplitString.spit(reply, " - ", 2) finds it whichever way it counts;</li>
 *   <li>"&lt;tag&gt; - done" for other statements;</li>
 *   <li>"Try again - &lt;error&gt;" when a statement fails (nothing is kept; the reply leaves the tag out,
 *       since screens take any reply containing their tag as success).</li>
 * </ul>
 * The text is the app's MySQL: string literals may carry MySQL's backslash escapes (the app writes
 * a backslash as \\), which H2 has not, so each literal is rewritten to the same value in standard
 * SQL before it runs; nothing else of the statement changes.
 */
public final class QueryEndpoints implements EndpointGroup {
    @Override
    public void register(Backend backend) {
        // the reply is a JSON string: the app's BASE client reads replies with Gson before Scalars
        backend.route(Backend.BASE, "make_it_query_new.php", r -> new JsonPrimitive(query(r)));
    }

    private String query(Request r) {
        String sql;
        String tag;
        try {
            sql = r.dec("query");
            tag = r.dec("code");
        } catch (RuntimeException e) {
            return "Try again - the query could not be read";
        }
        List<String> statements = split(sql);
        if (statements.isEmpty()) return "Try again - no statement";
        String insertId = null;
        try (Connection c = r.db().connect()) {
            c.setAutoCommit(false);
            try (Statement s = c.createStatement()) {
                for (String stmt : statements) {
                    boolean insert = firstWord(stmt).equals("insert") || firstWord(stmt).equals("replace");
                    s.execute(stmt, Statement.RETURN_GENERATED_KEYS);
                    if (insert) {
                        try (ResultSet keys = s.getGeneratedKeys()) {
                            insertId = keys.next() ? Db.str(keys.getObject(1)) : "0";
                        }
                    }
                }
                c.commit();
            } catch (SQLException e) {
                c.rollback();
                throw e;
            }
        } catch (SQLException e) {
            System.err.println("backend: make_it_query_new.php [" + tag + "] failed: " + e.getMessage());
            return "Try again - " + shortError(e, tag);
        }
        return insertId == null ? tag + " - done" : tag + " - " + insertId + " - " + insertId + " - " + insertId;
    }

    /** the error without the statement text (which could hold the tag, e.g. "invoice" in "invoices") */
    private static String shortError(SQLException e, String tag) {
        String m = String.valueOf(e.getMessage());
        int cut = m.indexOf("; SQL statement");
        if (cut >= 0) m = m.substring(0, cut);
        m = m.split("\n")[0].trim();
        if (!tag.isEmpty() && m.toLowerCase(Locale.ROOT).contains(tag.toLowerCase(Locale.ROOT))) m = "";
        return ("[" + e.getSQLState() + "] " + m).trim();
    }

    private static String firstWord(String stmt) {
        String t = stmt.trim();
        int i = 0;
        while (i < t.length() && Character.isLetter(t.charAt(i))) i++;
        return t.substring(0, i).toLowerCase(Locale.ROOT);
    }

    /**
     * Splits MySQL text into statements at ';' outside quotes, and writes each '...' literal in
     * standard SQL: MySQL's escapes (\\ \' \" \n \r \t \0 \b \Z, and \x = x) become the characters
     * they stand for, a quote inside is doubled. Backtick names and everything else stay as they are.
     */
    static List<String> split(String sql) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        int n = sql.length();
        for (int i = 0; i < n; i++) {
            char ch = sql.charAt(i);
            if (ch == '\'') {
                cur.append('\'');
                for (i++; i < n; i++) {
                    char c = sql.charAt(i);
                    if (c == '\\' && i + 1 < n) {
                        char e = sql.charAt(++i);
                        switch (e) {
                            case 'n': cur.append('\n'); break;
                            case 'r': cur.append('\r'); break;
                            case 't': cur.append('\t'); break;
                            case '0': cur.append('\0'); break;
                            case 'b': cur.append('\b'); break;
                            case 'Z': cur.append('\u001a'); break;
                            case '%': cur.append("\\%"); break; // MySQL keeps these two for LIKE
                            case '_': cur.append("\\_"); break;
                            case '\'': cur.append("''"); break;
                            default: cur.append(e);
                        }
                    } else if (c == '\'') {
                        if (i + 1 < n && sql.charAt(i + 1) == '\'') {
                            cur.append("''");
                            i++;
                        } else {
                            break;
                        }
                    } else {
                        cur.append(c);
                    }
                }
                cur.append('\'');
            } else if (ch == '`') {
                int end = sql.indexOf('`', i + 1);
                if (end < 0) end = n - 1;
                cur.append(sql, i, end + 1);
                i = end;
            } else if (ch == ';') {
                if (cur.toString().trim().length() > 0) out.add(cur.toString().trim());
                cur.setLength(0);
            } else {
                cur.append(ch);
            }
        }
        if (cur.toString().trim().length() > 0) out.add(cur.toString().trim());
        return out;
    }
}
