/*
 * Supplies the Swing component used to edit a tree-table cell by asking the row's ParamNode for
 * the widget of that column. Rows that are not ParamNode get one shared empty label. A blank
 * JLabel is returned when the node has no widget.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.grid.Row;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.FilterableTreeTable;

class ClockCellEditor extends AbstractCellEditor implements TableCellEditor {
    RecordableLabel placeholderBox;
    ClockTableData owner;
    
    public ClockCellEditor(final ClockTableData owner)
    {
        this.owner = owner;
        placeholderBox = new RecordableLabel("");
    }
    
    /**
     * The table is assumed to be a FilterableTreeTable; any other JTable fails the cast with a
     * ClassCastException.
     */
    @Override public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        int colNo = (column);
        FilterableTreeTable parTable = (FilterableTreeTable)table;
        Row tblRow = parTable.getRowAt(row);
        
        // Group or other non-parameter rows share the single placeholder label built in the
        // constructor.
        if (!(tblRow instanceof ParamNode)) {
            return placeholderBox;
        }
        
        ParamNode k = (ParamNode)tblRow;
        
        // Column 0 is remapped to 55 and every other column shifts down by one, so view column 3
        // asks the node for component 2.
        if (column == 0) colNo = 55;
        else colNo -= 1;
        
        JComponent res = k.getCellComponent(colNo);
        if (res!=null) {
            return res;
        }
        if (res == null) {
            res = new JLabel("");
        }
        
        return res;
    }
    
    /**
     * Returns the constant 0 whatever the editing widget holds.
     */
    @Override public Object getCellEditorValue(){
        return 0;
    }
}
