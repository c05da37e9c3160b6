package resid;

/*
*   Encapsulates ID of the resource elements
*/
public final class AttrIds {
    /**
     * Hard-coded resource ID, set in a static block rather than taken from R.
     */
    public static final int themeAttr;

    static {
        themeAttr = 2130968728;
    }
}
