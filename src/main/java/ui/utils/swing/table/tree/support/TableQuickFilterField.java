package ui.utils.swing.table.tree.support;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import com.jidesoft.grid.QuickTableFilterField;

/**
 * Quick filter field bound to one table: typing filters the rows of the model shown in it.
 */
public class TableQuickFilterField extends QuickTableFilterField {

    public TableQuickFilterField(JTable table, TableModel model) {
        super(model);
        setTable(table);
    }
}
