package com.belrivia.MathWizardLite;

import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Utility class for managing spinner layouts and text sizes.
 */
public class SpinnerUtils {

    /**
     * Refreshes the spinner's adapter and logs the resulting selected and dropdown text sizes.
     * @param spinner The spinner to update.
     */
    public static void applyCurrentSpinnerLayout(Spinner spinner) {
        // The cast assumes an ArrayAdapter. With no adapter, nothing is refreshed or logged.
        ArrayAdapter<?> adapter = (ArrayAdapter<?>) spinner.getAdapter();
        if (adapter == null) {
            Log.e("SpinnerDebug", "Adapter is null, cannot apply layout, time: 2025-08-22 12:04 CDT");
            return;
        }

        adapter.notifyDataSetChanged();
        // Posted so that the views are read after the refreshed adapter has been laid out.
        spinner.post(() -> {
            TextView selectedTextView = (TextView) spinner.getSelectedView();
            // Builds a fresh view for item 0 only to read its text size. An empty adapter has none.
            TextView dropdownTextView = adapter.getCount() > 0 ? (TextView) spinner.getAdapter().getDropDownView(0, null, null) : null;
            // Dividing px by scaledDensity gives sp, e.g. 42px at 3.0 gives 14sp.
            float density = spinner.getContext().getResources().getDisplayMetrics().scaledDensity;
            String logMessage = String.format("applyCurrentSpinnerLayout completed, selected text size: %.1fpx (%.1fsp), dropdown text size: %.1fpx (%.1fsp), items: %d, adapter: %s, time: 2025-08-22 12:04 CDT",
                    selectedTextView != null ? selectedTextView.getTextSize() : 0, selectedTextView != null ? selectedTextView.getTextSize() / density : 0,
                    dropdownTextView != null ? dropdownTextView.getTextSize() : 0, dropdownTextView != null ? dropdownTextView.getTextSize() / density : 0,
                    adapter.getCount(), adapter.hashCode());
            Log.d("SpinnerDebug", logMessage);
        });
    }
}
