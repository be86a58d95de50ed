package unnamed;

public interface IndexedSource extends Source {
    Source atIndex(int i);
}
