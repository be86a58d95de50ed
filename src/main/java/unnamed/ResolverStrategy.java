package unnamed;

// Stand-in: the hiding layer behind DelegatingResolver is not implemented; it decodes nothing.
public class ResolverStrategy {
    /**
     * Returns data unchanged and ignores key.
     */
    public String resolve(String data, int key) {
        return data;
    }
}
