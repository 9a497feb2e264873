package ui.views.timingpaths.result.table;

import com.jidesoft.comparator.ObjectComparatorManager;

import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.timing.TimingItem;
import ui.data.timing.TimingPath;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.timing.ColumnComparatorContexts;
import ui.views.timing.tree.model.TableColumnConfig;
import ui.e.icon.Icons;

/**
 * Columns are addressed by table index here and by id in the timing items; TableColumnConfig maps
 * between them.
 */
public class PathTableModel extends AbstractTableModel {
    protected TableColumnConfig columns;

    protected Vector<TimingItem> rows;
    protected FloorplanView context;
    protected FontMetrics fontMetrics; // State that will be needed to perform initial width computations
    protected int intercellSpacing;
    protected int failingIconWidth;
    protected String title;
    protected int[] columnWidths; // Used to track max widths of all displayed entries to size columns appropriately
    protected boolean groupByEnabled;

    public PathTableModel(FloorplanView context, String title) {
        this(context, title, true);
    }

    public PathTableModel(FloorplanView context, String title, boolean groupEnabled) {
        // Initialize a few unitialized fields
        fontMetrics = null;
        intercellSpacing = 0;
        failingIconWidth = 0;

        columns = new TableColumnConfig();
        rows = new Vector<TimingItem>();

        this.context = context;
        this.title = title;
        this.groupByEnabled = groupEnabled;

        // Called from the constructor, so subclass overrides run before their own constructor
        // bodies and may use only fields assigned above; columnWidths is still null here.
        initColumns();
        // Register the string comparator used for sorting
        ObjectComparatorManager.registerComparator(String.class, StringUtils2.getComparator(), ColumnComparatorContexts.naturalOrderContext);
    }

    /**
     * This should be called at least once in order to do things like computing column widths, etc
     */
    public void initFromRenderer(FilterableTable2 table) {
        // Until this runs, updateColumnWidth returns at once and no widths are tracked.
        fontMetrics = table.getFontMetrics(table.getFont());
        intercellSpacing = table.getIntercellSpacing().width;
        failingIconWidth = Icons.FAILING_PATH.getIcon().getIconWidth();
    }

    /**
     * Initialize the set of columns to be displayed for the paths
     */ 
    protected void initColumns() {
        columns.addColumn(1);
        columns.addColumn(5);
    }

    /**
     * Get the column id associated with the specified column of the table
     */
    public int getColumnId(int column) {
        return columns.getColumnId(column);
    }

    /**
     * Get the column model index based on id for this table
     */
    public int getColumnModelIndex(int id) {
        return columns.getModelIndex(id);
    }

    @Override
    public int getColumnCount() {
        return columns.getColumnCount();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public String getColumnName(int column) {
        return columns.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return columns.getColumnClass(columnIndex);
    }

    @Override
    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
        // Get value from timing path directly
        int columnId = getColumnId(columnIndex);
        // Ids 15 and 16 are served as display values, matching how updateAllColumnWidths measures
        // them; change both together.
        if (columnId == 15 || columnId == 16)
            return rows.elementAt(rowIndex).getDisplayValue(columnId, false);
        else
            return rows.elementAt(rowIndex).getValue(columnId);
    }

    /**
     * Get the object associated with a given row
     */
    public SelectableObject getPathAt(int rowIndex) {
        return rows.elementAt(rowIndex);
    }

    public Object getRowObject(int row) {
        return rows.elementAt(row);
    }

    public int indexOfRow(Object rowObject) {
        // Linear scan by equals; returns the first match, or -1 when absent.
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            if (row.equals(rowObject))
                return i;
        }
        return -1;
    }

    /**
     * Return true if this model is empty
     */
    public boolean isEmpty() {
        return rows.isEmpty();
    }

    /**
     * Add a row to this model
     */
    public synchronized void addRow(TimingItem path) {
        // Fires no table event and updates no widths; the caller must do both.
        rows.add(path);
    }

    /** Remove all paths from this model */
    public void clear() {
        // Paths are released before the list is emptied because release walks the rows; no table
        // event is fired.
        releaseTimingPaths();
        rows.clear();
    }

    /** Release all paths held by this model */
    public void releaseTimingPaths() {
        // Release each held timing path
        for (TimingItem row : rows) {
            // Only TimingPath rows are released; other TimingItem rows are not.
            if (row instanceof TimingPath)
                context.getData().release((TimingPath) row);
        }
    }

    public void removeRow(int row) {
        // Removes the row without releasing its path.
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * Add the specified text to the column identified by the specified column index */
    protected void updateColumnWidth(int columnIndex, String displayText) {
        if (fontMetrics == null)
            return;
        int minColumnWidth = fontMetrics.stringWidth(columns.getColumnName(columnIndex));

        // Example: header 40 px, text 100 px, spacing 1 gives 102; a column with id 1 adds a 16 px
        // icon plus 2, giving 120.
        int columnWidth = Math.max(fontMetrics.stringWidth(displayText), minColumnWidth) +
                (2 * intercellSpacing); // leave space for cell spacing
        // Make sure there is room if we have an image displayed
        if (getColumnId(columnIndex) == 1)
            columnWidth += failingIconWidth + (2 * intercellSpacing); // Leave extra room for the icon size
        // Widths only grow; removing rows never shrinks a column. The index is a table column
        // index, not an id.
        columnWidths[columnIndex] = Math.max(columnWidths[columnIndex], columnWidth);
    }

    /**
     * Helper method to update all column widths when the table contents change
     */
    protected void updateAllColumnWidths() {
        // Compute max size required for all modes of existing paths
        for (int row = 0; row < getRowCount(); row++) {
            // Measures every cell, so each call costs rows times columns string-width
            // computations.
            for (int i = 0; i < getColumnCount(); i++) {
                int colId = getColumnId(i);
                TimingItem path = rows.elementAt(row);
                Object value;
                if (path != null) {
                    // Columns 15 and 16 are measured by their display value
                    if (colId != 15 && colId != 16) {
                        value = path.getValue(colId);
                        if (value != null)
                            updateColumnWidth(i, value.toString());
                    }
                    else {
                        value = path.getDisplayValue(colId, false);
                        if (value != null)
                            updateColumnWidth(i, value.toString());
                    }
                }
            }
        }
    }
}   // End class PathTableModel
