package unnamed;

public interface ReadableSource extends DataSourceBase {
}
