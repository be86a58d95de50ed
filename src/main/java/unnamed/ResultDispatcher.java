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
    public final String val$result;
    public final UrlFetcher val$fetcher;

    public ResultDispatcher(String str, UrlFetcher urlFetcher, Continuation continuation) {
        super(2, continuation);
        val$result = str;
        val$fetcher = urlFetcher;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResultDispatcher(val$result, val$fetcher, continuation);
    }

    public final Object invoke(CoroutineScope taskScope, Continuation continuation) {
        return ((ResultDispatcher) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        ResultKt.throwOnFailure(obj);
        if (StringsKt.contains(val$result, StringConstants.ERROR_MARKER, false)) {
            UrlFetcher.getCallback(val$fetcher).onError(val$result);
        } else {
            UrlFetcher.getCallback(val$fetcher).onResult(val$result);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object taskScope, Object continuation) {
        return invoke((CoroutineScope) taskScope, (Continuation) continuation);
    }
}
