package org.polaric.md_colorfragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import unnamed.StringDecoder;

/**
 * Replacement for the md_colorfragment colour chooser: a dialog of colour swatches. A tap reports the colour
 * to the activity (onColorSelection); the buttons end it with onFragmentDone(TAG_APPLY) or (TAG_CANCEL).
 */
public class ColorChooserFragment extends DialogFragment {
    public static final String TAG_APPLY = StringDecoder.decode("", "");
    public static final String TAG_CANCEL = "cancel";
    private static final int[] COLORS = {0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3,
            0xFF009688, 0xFF4CAF50, 0xFFFF9800, 0xFF795548, 0xFF607D8B};
    private int selected = Color.BLACK;

    public interface ColorFragmentCallback {
        void onColorSelection(int color);

        void onFragmentDone(String tag);
    }

    public ColorChooserFragment preselect(int color) {
        selected = color;
        return this;
    }

    private ColorFragmentCallback callback() {
        return (ColorFragmentCallback) requireActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(requireContext());
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            View swatch = new View(requireContext());
            swatch.setBackgroundColor(color);
            swatch.setAlpha(color == selected ? 1f : 0.6f);
            swatch.setOnClickListener(v -> {
                selected = color;
                callback().onColorSelection(color);
            });
            row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        return new AlertDialog.Builder(requireContext())
                .setView(row)
                .setPositiveButton(android.R.string.ok, (d, w) -> callback().onFragmentDone(TAG_APPLY))
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback().onFragmentDone(TAG_CANCEL))
                .create();
    }
}
