package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsUtils {
    public static WindowInsets.Builder newBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
