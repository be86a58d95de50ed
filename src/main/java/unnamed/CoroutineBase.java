package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class CoroutineBase extends MainCoroutineDispatcher implements Delay {
    public CoroutineBase() {}

    public CoroutineBase(DefaultConstructorMarker marker) {
        this();
    }
}
