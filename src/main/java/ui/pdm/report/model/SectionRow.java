package ui.pdm.report.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the component content of a section.
 */
public class SectionRow {

    private final List<SectionItem> items = new ArrayList<SectionItem>();

    public void addItem(SectionItem item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public SectionItem getItem(int index) {
        return items.get(index);
    }
}
