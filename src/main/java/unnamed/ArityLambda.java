package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class ArityLambda extends BaseContinuation implements ArityFunction {
    private final int arity;

    public ArityLambda(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    @Override // unnamed.ArityFunction
    public int getArity() {
        return this.arity;
    }

    @Override
    @NotNull
    public String toString() {
        if (getCompletion() != null) {
            return super.toString();
        }
        String renderLambdaToString = LambdaRenderer.renderLambdaToString(this);
        Assertions.checkExpressionValueNotNull(renderLambdaToString, "renderLambdaToString(...)");
        return renderLambdaToString;
    }
}
