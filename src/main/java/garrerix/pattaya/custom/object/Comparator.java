/*
 * Declares a generic interface with type parameter T and no methods.
 */
package garrerix.pattaya.custom.object;

public interface Comparator<T> {
}
