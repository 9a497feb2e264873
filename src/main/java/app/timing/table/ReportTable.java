/*
 * Grid table for reports that renders cells with a number renderer and can drop columns that carry
 * no information. A column is dropped only when its header is empty and every row's value is null
 * or empty text. Removal goes through the table's column model, so it changes what is shown while
 * the model keeps its data.
 */
package app.timing.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.table.GridTable;
import ui.utils.swing.table.TablePanel;
import ui.utils.table.ExpandableTableModel;

@SuppressWarnings( "serial" )
public class ReportTable extends GridTable {

    public ReportTable( Resource2 r, TablePanel tablePanel ) {
        super( r, tablePanel );
    }

    @Override
    protected TableCellRenderer createDefaultRenderer() {
         return new NumberCellRenderer2( panel, panel.getModel3() );        
    }
    
    
    /**
     * Returns without change when either the tree model or the column model is missing.
     */
    public void removeEmptyColumns() {
        ExpandableTableModel model = getTreeModel();

        if (model == null) {
            return;
        }

        TableColumnModel colModel = getColumnModel();

        if (colModel == null) {
            return;
        }

        List<TableColumn> emptyColumns = new ArrayList<>();

        // The model index m is passed straight to colModel.getColumn(m), so the column model's
        // order must match the model's here.
        for (int m = 0; m < model.getColumnCount(); ++m) {
            if (model.getColumnName(m).isEmpty()) {
                // A column with no rows stays empty, so an unnamed column with zero rows is
                // removed.
                boolean empty = true;

                for (int c = 0; c < model.getRowCount(); ++c) {
                    Object value = model.getValueAt(c, m);

                    if (!(value == null || value.toString().isEmpty())) {
                        empty = false;
                        break;
                    }
                }

                if (empty) {
                    emptyColumns.add(colModel.getColumn(m));
                }
            }
        }

        // Columns are removed only after the scan, because removing during it would shift the
        // column model indices that getColumn(m) reads.
        for (TableColumn col : emptyColumns) {
            removeColumn(col);
        }
    }

}
