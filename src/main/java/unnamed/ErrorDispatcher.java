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
    public final UrlFetcher fetcher;
    public final Exception exception;

    public ErrorDispatcher(UrlFetcher owner, Exception failure, Continuation continuation) {
        super(2, continuation);
        fetcher = owner;
        exception = failure;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ErrorDispatcher(fetcher, exception, continuation);
    }

    public final Object invoke(CoroutineScope taskScope, Continuation continuation) {
        return ((ErrorDispatcher) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        ResultKt.throwOnFailure(outcome);
        UrlFetcher.Callback callback = UrlFetcher.getCallback(fetcher);
        String message = exception.getMessage();
        callback.onError(StringConstants.ERROR_MARKER + (message == null ? StringDecoder.decode("", "") : message));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object taskScope, Object continuation) {
        return invoke((CoroutineScope) taskScope, (Continuation) continuation);
    }
}
