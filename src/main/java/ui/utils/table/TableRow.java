/*
 * Base for flat table rows. Subclasses supply a label and per-column values, and rows sort by
 * label using the shared string comparator. When bound to a RowTableModel, a null value in a
 * String column is shown as an empty string.
 */
package ui.utils.table;

import com.jidesoft.grid.AbstractRow;

import java.util.Comparator;

import ui.data.SelectableObject;
import ui.utils.StringUtils2;

/**
 * A row and its rendering information, or "data" and all that is needed to produce a "view" for 
 * that data in a table.
 */
abstract public class TableRow extends AbstractRow implements Comparable
{
    /**
     * Set by the constructor and cleared by cleanup; while it is null, null cell values stay null.
     */
    protected RowTableModel model = null;
    
    public TableRow() {}

    public TableRow(RowTableModel model) { this.model = model; }

    public SelectableObject getDetail() { return null;    }

    public void cleanup() { model = null; }
    
    public String getName() { return getLabel(true); }

    public abstract String getLabel(boolean printFriendly);

    @Override
    public String toString() { return getLabel(true); }

    @Override
    public int compareTo(Object o) 
    {
        final Comparator sorter = StringUtils2.getComparator();
        if (o instanceof TableRow)
            return sorter.compare(getLabel(false), ((TableRow)o).getLabel(false));        
        // When compared with an object that is not a row, the comparator is given the row itself
        // rather than its label.
        return sorter.compare(this, o);        
    }

    public abstract Object getCellValue(int column);
    
    @Override
    public Object getValueAt(int column) 
    {
        final Object obj = getCellValue(column);
        
        if (obj != null) return obj;
         
        // Suppress null String objects...
        return ((model != null) && model.getColumnClass(column).equals(String.class)) ? "" : null;
    }

    public boolean isFullSpan() { return false; }
}
