package resid;

/**
 * Encapsulates ID of the resource elements
 */
public final class DimenIds {
    /**
     * Hard-coded resource ID, set in a static block rather than taken from R.
     */
    public static final int dimenId;

    static {
        dimenId = 2131165268;
    }
}
