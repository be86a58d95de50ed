package unnamed;

// Stand-in: the stored download address is not decoded; resolve hands it on unchanged.
public final class UrlResolver {
    /**
     * Filled at class load with decode's token for this line.
     */
    public static final String seed = StringDecoder.decode("", "");

    private UrlResolver() {
    }

    /**
     * Returns data unchanged; key is not read.
     */
    public static String resolve(String data, String key) {
        return data;
    }
}
