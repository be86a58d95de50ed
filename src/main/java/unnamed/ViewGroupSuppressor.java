/*
 * An empty interface with no methods, implemented by ViewGroupSuppressorImpl.
 */
package unnamed;

public interface ViewGroupSuppressor {
}
