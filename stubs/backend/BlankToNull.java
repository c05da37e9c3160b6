// Backend stand-in: an H2 trigger that stores a blank reference as NULL (so MySQL-style number comparisons hold), or a blank number as 0.
package backend;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * MySQL reads '' as 0 when a text column meets a number (the app's "WHERE category_id = 7"); H2
 * refuses to convert ''. This BEFORE INSERT, UPDATE trigger turns a blank value of the columns named
 * after "__" in the trigger's name (separated by "__") into NULL, which compares as false, as '' did
 * in MySQL. Replies still show "" (Db.str). Used from schema.sql:
 * {@code CREATE TRIGGER products_blank__category_id BEFORE INSERT, UPDATE ON products FOR EACH ROW CALL 'backend.BlankToNull'}.
 * A trigger whose name begins "..._zero__" stores "0" instead, as a MySQL number column stores ''.
 */
public final class BlankToNull implements org.h2.api.Trigger {
    private final List<Integer> columns = new ArrayList<>();
    private String blank;

    @Override
    public void init(Connection conn, String schemaName, String triggerName, String tableName, boolean before, int type)
            throws SQLException {
        String[] names = triggerName.toLowerCase(Locale.ROOT).split("__");
        blank = names[0].endsWith("_zero") ? "0" : null;
        try (ResultSet rs = conn.getMetaData().getColumns(null, schemaName, tableName, null)) {
            while (rs.next()) {
                String column = rs.getString("COLUMN_NAME").toLowerCase(Locale.ROOT);
                for (int i = 1; i < names.length; i++) {
                    if (names[i].equals(column)) columns.add(rs.getInt("ORDINAL_POSITION") - 1);
                }
            }
        }
        if (columns.size() != names.length - 1) {
            throw new SQLException("BlankToNull: trigger " + triggerName + " names a column " + tableName + " lacks");
        }
    }

    @Override
    public void fire(Connection conn, Object[] oldRow, Object[] newRow) {
        if (newRow == null) return;
        for (int i : columns) {
            if (newRow[i] instanceof String && ((String) newRow[i]).trim().isEmpty()) newRow[i] = blank;
        }
    }
}
