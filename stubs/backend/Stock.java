// Backend stand-in: the stock rules shared by endpoints (stock = in - out per warehouse, low stock).
package backend;

/**
 * SQL pieces for the stock ledger (table transactions), so that every endpoint counts alike.
 * Arguments are SQL expressions: a column ("p.id") or a '?' placeholder.
 */
public final class Stock {
    private Stock() {
    }

    /** Σqnt of type 'in' − Σqnt of type 'out' of a product in a warehouse (0 when none) */
    public static String balance(String productId, String warehouseId, String purchaseCode) {
        return "(SELECT COALESCE(SUM(CASE WHEN t.type = 'in' THEN " + Db.num("t.qnt") + " WHEN t.type = 'out' THEN -"
                + Db.num("t.qnt") + " ELSE 0 END), 0) FROM transactions t WHERE t.product_id = " + Db.id(productId)
                + " AND t.warehouse_id = " + warehouseId + " AND t.purchase_code = " + purchaseCode + ")";
    }

    /** the unit a product of alias p is counted in: its second unit where it has one (entries are stored in it) */
    public static final String UNIT = "COALESCE(NULLIF(p.second_unit_type, ''), p.unit)";

    /**
     * A product of alias p is low in a warehouse when it has a stock level (stock_level > 0) and its
     * stock there is at or below it.
     */
    public static String isLow(String warehouseId, String purchaseCode) {
        return "(" + Db.num("p.stock_level") + " > 0 AND " + balance("p.id", warehouseId, purchaseCode) + " <= "
                + Db.num("p.stock_level") + ")";
    }
}
