package unnamed;

public final class ErrorDispatcher extends SuspendBlock implements TwoArgFunction {
    public int label;
    public final UrlFetcher val$fetcher;
    public final Exception val$exception;

    public ErrorDispatcher(UrlFetcher urlFetcher, Exception exc, TaskContinuation continuation) {
        super(2, continuation);
        val$fetcher = urlFetcher;
        val$exception = exc;
    }

    @Override
    public final TaskContinuation create(Object value, TaskContinuation continuation) {
        return new ErrorDispatcher(val$fetcher, val$exception, continuation);
    }

    public final Object invoke(TaskScope taskScope, TaskContinuation continuation) {
        return ((ErrorDispatcher) create(taskScope, continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarkers.getCoroutineSuspended();
        if (label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        ResultChecks.throwOnFailure(obj);
        UrlFetcher.Callback callback = UrlFetcher.getCallback(val$fetcher);
        String message = val$exception.getMessage();
        callback.onError("error: " + (message == null ? StringDecoder.decode("", "") : message));
        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object taskScope, Object continuation) {
        return invoke((TaskScope) taskScope, (TaskContinuation) continuation);
    }
}
