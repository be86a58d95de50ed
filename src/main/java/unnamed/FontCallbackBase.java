package unnamed;

public abstract class FontCallbackBase extends FontRequestBase {
}
