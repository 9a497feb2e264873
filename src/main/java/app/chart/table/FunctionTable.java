/*
 * Table of function profile rows built on ExportableTable, with row selection turned on. It picks
 * each column's cell renderer from the FunctionColumn value of that column index.
 */
package app.chart.table;

import com.jidesoft.grid.NumberCellRenderer;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import ui.c.j.e.table.ExportableTable;
import ui.core.views.trace.waveform.profile.data.FunctionColumn;
import ui.frmwork.resource.Resource2;

/**
 * The sortable and selectable table for function profile.
 */
public class FunctionTable extends ExportableTable {

    public FunctionTable(FunctionTableModel model, Resource2 resources) {
        super(model, resources);
        setRowSelectionAllowed(true);
    }

    /**
     * Create the renderer for specific column.
     *
     * @param columnIndex
     *         the column index
     */
    @Override
    public TableCellRenderer createColumnRenderer(int columnIndex) {

        FunctionColumn column = FunctionColumn.fromIndex(columnIndex);
        // The function name column keeps the inherited renderer. Every other column, the percent
        // columns included, gets a number renderer aligned right.
        switch (column) {
            case FUNCTION_NAME_COL:
                return super.createColumnRenderer(columnIndex);
            default:
                NumberCellRenderer renderer = new NumberCellRenderer();
                renderer.setHorizontalAlignment(SwingConstants.RIGHT);
                return renderer;
        }
    }

}
