package unnamed;

public abstract class CoroutineBase extends MainDispatcher implements DelaySupport {
    public CoroutineBase() {}

    public CoroutineBase(ConstructorMarker marker) {
        this();
    }
}
