/*
 * Shows a ValueTableModel's cells in a filterable table and picks the renderer, editor and tooltip
 * for each cell from the ParamInfo it holds. Each override maps the view column to a model column,
 * then through TableModelWrapperUtils to the column of the underlying ValueTableModel, and reads
 * the raw cell with getRawValue. Cells that are not ParamInfo fall back to the base table's
 * behaviour.
 */
package ui.data.coregen.sysmon.table;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.coregen.boardparams.CellEditorFactory2;
import ui.data.coregen.boardparams.CellRendererFactory;
import ui.data.coregen.boardparams.ParamInfo;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTable2;

public class ValueTable extends FilterableTable2 {
    /**
     * Kept alongside getModel, which may return a wrapping model, so raw cells can be read from
     * the underlying model.
     */
    private ValueTableModel model;

    public ValueTable(ValueTableModel model, Resource2 icon) {
        super(model, icon);
        this.model = model;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // The view column is converted to a model column and then resolved through any wrapper to
        // the column in model; without both steps a reordered view would read the wrong cell.
        int actualColumn = TableModelWrapperUtils.getActualColumnAt(this.getModel(), this.convertColumnIndexToModel(column), model);
        Object cell = model.getRawValue(row, actualColumn);
        if (cell instanceof ParamInfo) {
            ParamInfo pi = (ParamInfo) cell;
            // A new renderer is built on every call from the cell's ParamInfo and the resolved
            // column.
            return new CellRendererFactory(pi).createCellRenderer(actualColumn);
        } else
            return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        int actualColumn = TableModelWrapperUtils.getActualColumnAt(this.getModel(), this.convertColumnIndexToModel(column), model);
        Object cell = model.getRawValue(row, actualColumn);
        if (cell instanceof ParamInfo) {
            ParamInfo pi = (ParamInfo) cell;
            // Likewise, the editor is created fresh from the cell's ParamInfo each time one is
            // requested.
            return new CellEditorFactory2(pi).createEditor();
        } else
            return super.getCellEditor(row, column);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int col = this.columnAtPoint(event.getPoint());
        int row = this.rowAtPoint(event.getPoint());
        // Skip rows -1
        if (row == -1 || col == -1)
            return super.getToolTipText(event);

        col = TableModelWrapperUtils.getActualColumnAt(this.getModel(), this.convertColumnIndexToModel(col), model);
        Object cell = model.getRawValue(row, col);
        if (cell instanceof ParamInfo) {
            ParamInfo pi = (ParamInfo) cell;
            // An error message takes precedence over the tooltip, and an empty tooltip falls
            // through to the default.
            if (pi.hasError())
                return pi.getErrorMessage();

            if (StringUtils2.isNotEmpty(pi.getTooltip()))
                return pi.getTooltip();
        }
        return super.getToolTipText(event);
    }
}
