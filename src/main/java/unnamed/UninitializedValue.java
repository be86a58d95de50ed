/*
 * A class with one shared instance, VALUE, created when the class loads.
 */
package unnamed;

public final class UninitializedValue {
    public static final UninitializedValue VALUE = new UninitializedValue();
}
