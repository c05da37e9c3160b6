/*
 * Holds one public int constant, styleId, a fixed resource identifier.
 */
package resid;

public final class StyleIds {
    public static final int styleId = 2132017438;
}
