package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class ResultDispatcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final String result;
    public final UrlFetcher fetcher;

    public ResultDispatcher(String response, UrlFetcher owner, Continuation continuation) {
        super(2, continuation);
        result = response;
        fetcher = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResultDispatcher(result, fetcher, continuation);
    }

    public final Object invoke(CoroutineScope taskScope, Continuation continuation) {
        return ((ResultDispatcher) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        ResultKt.throwOnFailure(outcome);
        if (StringsKt.contains(result, StringConstants.ERROR_MARKER, false)) {
            UrlFetcher.getCallback(fetcher).onError(result);
        } else {
            UrlFetcher.getCallback(fetcher).onResult(result);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object taskScope, Object continuation) {
        return invoke((CoroutineScope) taskScope, (Continuation) continuation);
    }
}
