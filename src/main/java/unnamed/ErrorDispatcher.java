package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ErrorDispatcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final UrlFetcher val$fetcher;
    public final Exception val$exception;

    public ErrorDispatcher(UrlFetcher urlFetcher, Exception exc, Continuation continuation) {
        super(2, continuation);
        val$fetcher = urlFetcher;
        val$exception = exc;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ErrorDispatcher(val$fetcher, val$exception, continuation);
    }

    public final Object invoke(CoroutineScope taskScope, Continuation continuation) {
        return ((ErrorDispatcher) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        ResultKt.throwOnFailure(obj);
        UrlFetcher.Callback callback = UrlFetcher.getCallback(val$fetcher);
        String message = val$exception.getMessage();
        callback.onError(StringConstants.ERROR_MARKER + (message == null ? StringDecoder.decode("", "") : message));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object taskScope, Object continuation) {
        return invoke((CoroutineScope) taskScope, (Continuation) continuation);
    }
}
