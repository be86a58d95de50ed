package unnamed;

public abstract class CoroutineStarter {

    public static final void startCoroutine(SuspendBlock receiver, Object value, Resumable completion) {
        Assertions.checkNotNull(receiver, "<this>");
        Assertions.checkNotNull(completion, "completion");

        Resumable a = CoroutineIntrinsics.intercept(CoroutineIntrinsics.create(receiver, value, completion));
        Outcome.Companion companion = Outcome.Companion;

        a.resumeWith(Outcome.of(UnitValue.INSTANCE));
    }

}
