package ui.utils.table;

import com.jidesoft.grid.SortableTableModel;

import javax.swing.table.TableModel;

/**
 * A SortableTableModel that leaves a certain number of rows at the end 
 * out of the sort.
 */
public class SortOffsetModel extends SortableTableModel
{
    private int sortOffset = 0;
    
    public SortOffsetModel(TableModel model) 
    { 
        super(model); 
        sortOffset = 0;
    }
    
    public void setSortOffset(int sortOffset) { this.sortOffset = sortOffset; }
    
    protected int[] getSortRanges() 
    { 
        // A single range that leaves the last sortOffset rows unsorted. Example: 10 rows with an
        // offset of 2 sort only the first 8. Without indexes the result is empty.
        return (_indexes == null) ? new int[0] : new int[] { 0, _indexes.length - sortOffset }; 
    }
}
