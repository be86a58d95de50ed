package unnamed;

public final class TypedInitializer {
    public final Class clazz;
    public final Initializer initializer;

    public TypedInitializer(Class clazz, Initializer initializer) {
        Assertions.checkNotNull(clazz, "clazz");
        Assertions.checkNotNull(initializer, "initializer");
        this.clazz = clazz;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return this.clazz;
    }

    public final Initializer getInitializer() {
        return this.initializer;
    }
}
