package unnamed;

public final class ResultDispatcher extends SuspendBlock implements TwoArgFunction {
    public int label;
    public final String val$result;
    public final UrlFetcher val$fetcher;

    public ResultDispatcher(String str, UrlFetcher urlFetcher, TaskContinuation continuation) {
        super(2, continuation);
        val$result = str;
        val$fetcher = urlFetcher;
    }

    @Override
    public final TaskContinuation create(Object value, TaskContinuation continuation) {
        return new ResultDispatcher(val$result, val$fetcher, continuation);
    }

    public final Object invoke(TaskScope taskScope, TaskContinuation continuation) {
        return ((ResultDispatcher) create(taskScope, continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarkers.getCoroutineSuspended();
        if (label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        ResultChecks.throwOnFailure(obj);
        if (StringSearch.contains(val$result, StringDecoder.decode("", ""), false, 2, null)) {
            UrlFetcher.getCallback(val$fetcher).onError(val$result);
        } else {
            UrlFetcher.getCallback(val$fetcher).onResult(val$result);
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object taskScope, Object continuation) {
        return invoke((TaskScope) taskScope, (TaskContinuation) continuation);
    }
}
