/*
 * Click listener that toggles a view's selected state and writes it into a map entry.
 */
package app.widget;

import android.view.View;

import java.util.Map;

public class EntrySelectListener implements View.OnClickListener {
    public Map.Entry entry;

    public EntrySelectListener(Map.Entry entry) {
        this.entry = entry;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        // The new state is stored as a Boolean through the raw entry.
        entry.setValue(v.isSelected());
    }
}
