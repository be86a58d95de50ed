package unnamed;

// A list entry's name and its index in the stored array.
public class ConfigEntry {
    private final String name;
    private final int index;

    public ConfigEntry(String name, int index) {
        this.name = name;
        // The index is fixed at construction and does not follow later changes to the array.
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
