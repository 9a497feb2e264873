package ui.utils.table;

import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.jidesoft.grid.TreeTableModel;

/**
 * A table model that wraps a list of TableRow objects.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
abstract public class RowTableModel<T extends TableRow> extends TreeTableModel
{
    public RowTableModel() { super(); }
    
    protected RowTableModel(List rows) { super(rows); }

    // Unchecked cast; a row of another type fails where the result is used as T.
    public T getTypedRow(int index) { return (T) super.getRowAt(index); }

    /** 
     * Clean up the model.
     */
    public void cleanup() 
    { 
        // Iterate over a copy, since removing rows changes the model's row list.
        Iterator iterator = new ArrayList<T>(getRows()).iterator();
        while (iterator.hasNext()) 
        {
            removeRowInternal((T) iterator.next());  
        }
    }

    // Removes the row from the model before cleanup clears its model reference.
    public void removeRowInternal(T row) { super.removeRow(row); row.cleanup(); }

    /** Removes and cleans up all rows. */
    public void clear() { cleanup(); }

    /** Whether the row at the index is an expandable row with children. */
    public boolean isExpandable(int index)
    {
        Row row = getRowAt(index);
        return row instanceof com.jidesoft.grid.Expandable && ((com.jidesoft.grid.Expandable) row).hasChildren();
    }

    @Override
    public Row getRowAt(int rowIndex) { return getTypedRow(rowIndex); }

    @Override
    public void removeRow(Row row) { removeRowInternal((T)row); }
}
