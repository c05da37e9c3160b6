/*
 * Declares a one-argument function mapping a P1 value to an R.
 */
package function;

public interface Transformer<P1, R> {
    R apply(P1 p1);
}
