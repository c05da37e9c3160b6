package resid;

/**
 * Encapsulates ID of the resource elements
 */
public final class ColorIds {
    /**
     * Hard-coded resource IDs; the four values are consecutive, from 2131099712 to 2131099715.
     */
    public static final int firstId = 2131099712;
    public static final int secondId = 2131099713;
    public static final int thirdId = 2131099714;
    public static final int fourthId = 2131099715;
}
