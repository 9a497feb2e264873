/*
 * Backs a JIDE expandable table whose rows are clock summary nodes and whose columns are picked by
 * subclasses. The constructor hands the nodes to the base model, builds a ColumnModel and fills it
 * through addColumns, which asks the abstract isColumnEnabled about each of six fixed column ids.
 * Column count, names, classes and conversions between view and model indices are all delegated to
 * that ColumnModel. The constructor also registers a natural-order String comparator in JIDE's
 * static comparator registry under a shared context. Rows whose node type is 2 are drawn as one
 * cell across every column.
 */
package ui.views.timing;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.ColumnDraggableSupport;

import java.util.ArrayList;

import ui.data.FloorplanSession;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public abstract class PathTableModel extends ExpandableTableModel implements ColumnDraggableSupport {
    /**
     * Holds only the columns that isColumnEnabled allowed, in ascending id order.
     */
    protected ColumnModel columnModel;
    protected FloorplanSession dataModel;
    /**
     * Model column ids passed to ColumnInfo. They match on-screen positions only when every lower
     * id is enabled, so convert through toViewColumn and toModelColumn.
     */
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_WAVEFORM = 1;
    public static final int COLUMN_PERIOD = 2;
    public static final int COLUMN_FREQUENCY = 3;
    public static final int COLUMN_FMAX = 4;
    public static final int COLUMN_ATTRIBUTES = 5;

    public PathTableModel(FloorplanSession data, ArrayList<ClockSummaryNode> nodes) {
        super(nodes);
        this.dataModel = data;
        columnModel = new ColumnModel();
        // addColumns runs inside this constructor, so a subclass's isColumnEnabled is called
        // before that subclass's own fields are initialized and must not depend on them.
        addColumns();
        // The registry is static, so this registration is global and is repeated each time an
        // instance is constructed.
        ObjectComparatorManager.registerComparator(String.class, StringUtils2.naturalComparator(),
                                                   ColumnComparatorContexts.naturalOrderContext);
    }

    public FloorplanSession getDataModel() {
        return dataModel;
    }

    /**
     * Decides whether the column with the given id appears at all; a false result leaves that
     * column out of the model entirely.
     */
    protected abstract boolean isColumnEnabled(int column);

    /**
     * Each enabled column is declared with its id, value class and header text. The Double columns
     * carry period in ns and frequencies in MHz.
     */
    protected void addColumns() {
        ColumnInfo col = null;
        if (isColumnEnabled(COLUMN_NAME)) {
            col = new ColumnInfo(COLUMN_NAME, ClockSummaryNode.class, "Name", false);
            columnModel.addColumn(col);
        }
        if (isColumnEnabled(COLUMN_WAVEFORM)) {
            col = new ColumnInfo(COLUMN_WAVEFORM, String.class, "Waveform", false);
            columnModel.addColumn(col);
        }
        if (isColumnEnabled(COLUMN_PERIOD)) {
            col = new ColumnInfo(COLUMN_PERIOD, Double.class, "Period (ns)", false);
            columnModel.addColumn(col);
        }
        if (isColumnEnabled(COLUMN_FREQUENCY)) {
            col = new ColumnInfo(COLUMN_FREQUENCY, Double.class, "Frequency (MHz)", false);
            columnModel.addColumn(col);
        }
        if (isColumnEnabled(COLUMN_FMAX)) {
            col = new ColumnInfo(COLUMN_FMAX, Double.class, "FMax (MHz)", false);
            columnModel.addColumn(col);
        }
        if (isColumnEnabled(COLUMN_ATTRIBUTES)) {
            col = new ColumnInfo(COLUMN_ATTRIBUTES, String.class, "Attributes", false);
            columnModel.addColumn(col);
        }
    }

    public int toModelColumn(int index) {
        return columnModel.toModelColumn(index);
    }

    public int toViewColumn(int index) {
        return columnModel.toViewColumn(index);
    }

    @Override
    public int getColumnCount() {
        return columnModel.getColumnCount();
    }

    @Override
    public String getColumnName(int index) {
        return columnModel.getColumnName(index);
    }

    @Override
    public Class getColumnClass(int index) {
        return columnModel.getColumnClass(index);
    }

    @Override
    public boolean isColumnDraggable(int index) {
        // Index 0 stays fixed in place; every other column index may be dragged.
        return (index != 0);
    }

    @Override
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        TreeRow row = getTypedRow(rowIndex);
        // A ClockSummaryNode of any other type returns null, meaning no span, rather than
        // deferring to the superclass. Rows that are not ClockSummaryNode use the superclass span.
        if (row != null && row instanceof ClockSummaryNode) {
            // node type 2 spans the whole row
            return (((ClockSummaryNode)row).getNodeType() == 2) ?
                    new CellSpan(rowIndex, 0, 1, getColumnCount()) : null;
        }
        // Rows that are not clock summary nodes keep whatever span the expandable base model
        // gives.
        return super.getCellSpanAt(rowIndex, columnIndex);
    }
}
