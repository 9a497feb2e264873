/*
 * Tree-table model for path rows whose columns are defined by a TableColumnFactory, which converts
 * between column indices and column types; the row class and the panel ask it for a column's type
 * before deciding what to show or render. Construction sets up the factory, adds the starting
 * columns and registers a natural-order String comparator with the JIDE comparator manager.
 */
package ui.views.cdc;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.ColumnDraggableSupport;

import java.util.List;

import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.timing.ColumnComparatorContexts;

public class PathTableModel extends ExpandableTableModel implements ColumnDraggableSupport {

    protected TableColumnFactory columns;
    protected String title;

    public PathTableModel(List<PathRow> rows, String title) {
        super(rows);
        this.title = title;

        // The factory must exist before initColumns runs, because initColumns adds columns to it.
        this.columns = new TableColumnFactory();
        initColumns();
        ObjectComparatorManager.registerComparator(String.class, StringUtils2.stringComparator(),
                ColumnComparatorContexts.naturalOrderContext);
    }

    protected void initColumns() {
        // the first column shows the row itself
        ColumnInfo column = TableColumnFactory.defaultColumn(1);
        column.setColumnClass(PathRow.class);
        columns.addColumn(column);
        columns.addColumn(5);
    }

    public int getColumnType(int columnIndex) {
        return columns.getColumnType(columnIndex);
    }

    public int getColumnIndex(int columnType) {
        return columns.getColumnIndex(columnType);
    }

    @Override
    public int getColumnCount() {
        return columns.getColumnCount();
    }

    @Override
    public String getColumnName(int col) {
        return columns.getColumnName(col);
    }

    @Override
    public Class getColumnClass(int col) {
        return columns.getColumnClass(col);
    }

    @Override
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        TreeRow row = getTypedRow(rowIndex);
        // Path rows decide their own span: when hasSpan is true the span starts at column 0 and
        // covers getSpanLength columns, otherwise there is none. Only other row kinds fall back to
        // the inherited span.
        if (row != null && (row instanceof PathRow)) {
            PathRow pathRow = (PathRow) row;
            return pathRow.hasSpan() ? new CellSpan(rowIndex, 0, 1, pathRow.getSpanLength()) : null;
        }
        return super.getCellSpanAt(rowIndex, columnIndex);
    }

    @Override
    public boolean isColumnDraggable(int column) {
        return column != 0;
    }
}
