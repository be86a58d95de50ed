package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements LazyValue, Serializable {
    public volatile Object value;
    public Producer initializer;
    public final Object lock;

    public SynchronizedLazy(Producer initializer, Object lock) {
        NullChecks.checkParameterNotNull(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.VALUE;
        this.lock = lock == null ? this : lock;
    }

    public boolean isInitialized() {
        return this.value != UninitializedValue.VALUE;
    }

    @Override
    public Object getValue() {
        Object current = this.value;
        if (current != UninitializedValue.VALUE) {
            return current;
        } else {
            synchronized (this.lock) {
                Object stored = this.value;
                Object result;
                if (stored != UninitializedValue.VALUE) {
                    result = stored;
                } else {
                    Producer factory = this.initializer;
                    NullChecks.checkNotNull(factory);
                    result = factory.invoke();
                    this.value = result;
                    this.initializer = null;
                }

                return result;
            }
        }
    }

    @Override
    public String toString() {
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    // Default-argument constructor: bit 2 of the mask means the lock was omitted
    public SynchronizedLazy(Producer initializer, Object lock, int mask, ConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }
}
