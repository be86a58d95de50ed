package unnamed;

/**
 * Stand-in: the first commit hides its strings and this decodes none of them. Each call returns an opaque
 * token made from its call site (calling class and line), "#" and eight decimal digits, so that different
 * hidden strings stay different and each one is the same on every call.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    /**
     * Returns "#" and eight digits taken from the calling class and line; data and key never
     * affect the result.
     */
    public static String decode(String data, String key) {
        StackTraceElement caller = null;
        // The first frame outside this class is the caller.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (!frame.getClassName().equals(StringDecoder.class.getName())) {
                caller = frame;
                break;
            }
        }
        // Nested-class suffixes are cut so inner classes share their outer name; floorMod keeps
        // negatives in range: hash -1 gives "#99999999".
        int hash = (caller.getClassName().replaceAll("\\$.*", "") + ":" + caller.getLineNumber()).hashCode();
        return String.format("#%08d", Math.floorMod(hash, 100000000));
    }
}
