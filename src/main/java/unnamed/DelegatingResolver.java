package unnamed;

// Stand-in: hands each string to its ResolverStrategy, which decodes nothing.
public class DelegatingResolver {
    private ResolverStrategy delegate = new ResolverStrategy();

    public void setDelegate(ResolverStrategy delegate) {
        // Used for every later resolve; a null delegate makes resolve throw.
        this.delegate = delegate;
    }

    public String resolve(String data, int key) {
        return delegate.resolve(data, key);
    }
}
