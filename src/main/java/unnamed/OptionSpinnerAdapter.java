package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

// Spinner adapter of the protocol and port choices of the main screen.
public class OptionSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * The array backs the adapter as a fixed-size list, so add and remove throw; a new set of
     * choices needs a new adapter.
     */
    public OptionSpinnerAdapter(Context context, String[] options) {
        super(context, android.R.layout.simple_spinner_item, options);
        // The closed spinner uses the compact item layout, and the open list uses the taller
        // dropdown rows.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
