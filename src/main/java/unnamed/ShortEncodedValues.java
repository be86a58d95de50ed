package unnamed;

import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.iface.value.ShortEncodedValue;

public abstract class ShortEncodedValues {
    public static int compare(ShortEncodedValue value, Object other) {
        return value.compareTo((EncodedValue) other);
    }
}
