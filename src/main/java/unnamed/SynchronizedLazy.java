package unnamed;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLazy implements Lazy, Serializable {
    public volatile Object value;
    public Function0 initializer;
    public final Object lock;

    public SynchronizedLazy(Function0 initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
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
                    Function0 factory = this.initializer;
                    Intrinsics.checkNotNull(factory);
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
    public SynchronizedLazy(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }
}
