package ui.pdm.report.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The component content of a section: free items placed on the section's own grid, and rows,
 * each laid out on a grid of its own.
 */
public class SectionRows {

    private final List<SectionItem> items = new ArrayList<SectionItem>();
    private final List<SectionRow> rows = new ArrayList<SectionRow>();

    public void addItem(SectionItem item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public SectionItem getItem(int index) {
        return items.get(index);
    }

    public void addRow(SectionRow row) {
        rows.add(row);
    }

    public int getRowCount() {
        return rows.size();
    }

    public SectionRow getRow(int index) {
        return rows.get(index);
    }
}
