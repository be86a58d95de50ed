package unnamed;

// Stand-in: the hiding layer of downloaded payloads is not implemented; it decodes nothing and hands the data on.
public final class PayloadCipher {
    private PayloadCipher() {
    }

    /**
     * Returns data unchanged and ignores key, so null in gives null out.
     */
    public static String decrypt(String data, String key) {
        return data;
    }
}
