/*
 * Holds FontResult, which pairs a Typeface with an int status; isSuccess is true only when the
 * status is 0.
 */
package unnamed;

import android.graphics.Typeface;

public abstract class FontLoader {
    public static final class FontResult {
        public final Typeface typeface;
        public final int status;

        public FontResult(Typeface typeface, int status) {
            this.typeface = typeface;
            this.status = status;
        }

        public boolean isSuccess() {
            return status == 0;
        }
    }
}
