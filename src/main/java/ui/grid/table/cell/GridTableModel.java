/*
 * Builds one TreeTableRow per configured row item and exposes those rows by index to JIDE's
 * navigation, cell-span and row-lookup calls. getRow returns null for any index outside
 * getRows(true), and getCellSpanAt, getTypedRow and getRowAt all pass through it. Column header
 * names and tooltips live in an immutable column config that updateColumn rebuilds and replaces.
 * Expanding a row also asks the parent table's listener to lay itself out again.
 */
package ui.grid.table.cell;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.NavigableTableModel;
import com.jidesoft.grid.Row;

import ui.table.editing.TableDataPanel;
import ui.table.editing.TreeTableComponent;
import ui.table.editing.TreeTableRow;
import ui.utils.swing.table.tree.config.proto.ColumnsConfig;
import ui.utils.swing.table.tree.config.proto.RowConfigItem;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.table.model.CellState;
import ui.utils.swing.table.model.ConfigurableTableModel;
import ui.utils.table.TreeRow;

public class GridTableModel extends ConfigurableTableModel implements NavigableTableModel {

    public GridTableModel(TableDataPanel parentTable, TableConfig tableConfig) {
        super(parentTable, tableConfig);
    }

    @Override
    protected void loadRows() {
        // Rows are added in the same order as the configured row list.
        for (RowConfigItem itemConfig : rowConfig.getRowsList()) {
            addRow(
                    new TreeTableRow(this, itemConfig)
            );
        }
    }

    public TreeTableRow getRow(int row) {
        // The range check makes bad indexes return null instead of throwing.
        if (row >= 0 && row < getRows(true).size()) {
            return (TreeTableRow) this.getRows(true).get(row);
        }
        return null;
    }

    public boolean isNavigationOn() {
        return true;
    }

    public boolean isNavigableAt(int rowIndex, int columnIndex) {
        // Navigation only lands on cells that are editable, so read-only cells are skipped.
        return isCellEditable(rowIndex, columnIndex);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return getColumnConfig().getColumn(columnIndex).getName();
    }

    @Override
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        TreeTableRow row = getRow(rowIndex);
        if (row != null) {
            int lowerBound = row.getLowerBound(columnIndex);
            int upperBound = row.getUpperBound(columnIndex);
            // The bound pairs 0/0 and 1/1 both mean a single cell with no span.
            if (lowerBound == 0 && upperBound == 0) {
                return null;
            }
            if (lowerBound == 1 && upperBound == 1) {
                return null;
            }
            // A zero on one side is raised to 1. For example, bounds 0 and 3 become a CellSpan of
            // 1 by 3.
            if (lowerBound == 0 && upperBound != 0) {
                lowerBound = 1;
            }
            if (lowerBound != 0 && upperBound == 0) {
                upperBound = 1;
            }
            // The lower bound is passed as the span's row count and the upper bound as its column
            // count.
            CellSpan cellSpan = new CellSpan(rowIndex, columnIndex, lowerBound, upperBound);
            return cellSpan;
        }
        // This is reached only when the index matches no row.
        return super.getCellSpanAt(rowIndex, columnIndex);
    }

    /**
     * 根据 CellState 更新列头
     */
    public void updateColumn(CellState state) {
        // The column index is read from the state's column span value.
        int columnIndex = state.getColSpan();
        Object value = state.getValue();
        String toolTipText = state.getToolTipText();
        ColumnsConfig.Builder builder = getColumnConfig().toBuilder();
        if (value != null) {
            String name = (String) value;
            builder.getColumnBuilder(columnIndex).setName(name);
        }
        // The summary mark is added after any new name. For example, the name "Total" with the
        // mark "*" gives "Total*".
        if (state.getSummary() != null) {
            String mark = state.getSummary();
            String name = builder.getColumn(columnIndex).getName() + mark;
            builder.getColumnBuilder(columnIndex).setName(name);
        }
        if (toolTipText != null) {
            builder.getColumnBuilder(columnIndex).setTooltip(toolTipText);
        }
        // Builder edits have no effect until the new config replaces the old one here.
        this.columnConfig = builder.build();
    }

    @Override
    public void expandRow(ExpandableRow row, boolean refreshView) {
        super.expandRow(row, refreshView);
        // This assumes the parent's listener is a TreeTableComponent. The relayout runs after
        // super.expandRow so that it sees the expanded rows.
        TreeTableComponent listener = (TreeTableComponent) getParentTable().getListener();
        listener.relayout();
    }

    @Override
    public TreeRow getTypedRow(int row) {
        // This returns null for an out-of-range index, just as getRow does.
        return getRow(row);
    }

    @Override
    public Row getRowAt(int row) {
        return getRow(row);
    }
}
