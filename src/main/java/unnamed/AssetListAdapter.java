package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// Spinner adapter of the flag names that the editors offer.
public class AssetListAdapter extends ArrayAdapter<String> {
    public AssetListAdapter(Context context, ArrayList<String> names) {
        super(context, android.R.layout.simple_spinner_item, names);
        // The closed spinner uses the plain item layout, the open list the dropdown layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
