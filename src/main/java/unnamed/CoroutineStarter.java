package unnamed;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineStarter {

    public static final void startCoroutine(Function2 receiver, Object value, Continuation completion) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");

        Continuation a = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(receiver, value, completion));
        Result.Companion companion = Result.Companion;

        a.resumeWith(Unit.INSTANCE);
    }

}
