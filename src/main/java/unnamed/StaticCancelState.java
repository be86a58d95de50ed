package unnamed;

public final class StaticCancelState implements CancelState {
    public final Source delegate;

    public StaticCancelState(Source delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public Source getSource() {
        return this.delegate;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
