/*
 * Declares a no-argument source that yields a value of type R.
 */
package function;

public interface Supplier<R> {
    R get();
}
