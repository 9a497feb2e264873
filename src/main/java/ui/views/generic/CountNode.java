package ui.views.generic;

import java.util.ArrayList;
import java.util.List;

import ui.data.SelectableObject;

/**
 * A row of a generic report table: the text of its cells and the design object the row stands
 * for, if any.
 */
public class CountNode {

    protected final ReportRowModel model;
    protected final SelectableObject object;
    protected final List<String> columnValues;

    public CountNode(ReportRowModel model, SelectableObject object, ArrayList<String> columnValues) {
        this.model = model;
        this.object = object;
        this.columnValues = columnValues;
    }

    /** The design object of the row; null for a row of text only. */
    public SelectableObject getObject() {
        return object;
    }

    public List<String> getColumnValues() {
        return columnValues;
    }

    /**
     * The text the row is shown with: the name of its object, or the text of its first cell.
     *
     * @param printFriendly true for text meant for a file rather than the screen
     */
    public String getDisplayText(boolean printFriendly) {
        if (object != null) {
            return object.getName();
        }
        return columnValues.isEmpty() ? "" : columnValues.get(0);
    }

    @Override
    public String toString() {
        return getDisplayText(false);
    }
}
