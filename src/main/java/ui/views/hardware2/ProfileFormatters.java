package ui.views.hardware2;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

/**
 * The model of the tree of serial I/O scans and sweeps. Each column shows one property of the scans
 * and sweeps; its kind tells which, and is also its index in the model.
 */
public class ProfileFormatters extends ExpandableTableModel<ItemTableModel> {

    private static final String[] TITLES = {
        "Name", "Link", "Description", "Enabled", "Status", "Scan Type", "Progress",
        "Horizontal Increment", "Horizontal Range", "Vertical Increment", "Vertical Range",
        "Dwell BER", "Dwell Time", "Open Area", "Open UI %", "Scan Count", "Start Time", "End Time"
    };

    /** The property of the scan or sweep each column shows; null for the computed columns. */
    private static final String[] PROPERTIES = {
        null, null, "DESCRIPTION", null, "STATUS", "TYPE", "PROGRESS",
        "HORIZONTAL_INCREMENT", "HORIZONTAL_RANGE", "VERTICAL_INCREMENT", "VERTICAL_RANGE",
        "DWELL_BER", "DWELL_TIME", "OPEN_AREA", "OPEN_UI_PERCENTAGE", "SCAN_COUNT", "START_TIME", "END_TIME"
    };

    private static final Class<?>[] CLASSES = {
        ItemTableModel.class, Object.class, String.class, Integer.class, String.class, String.class,
        Integer.class, String.class, String.class, String.class, String.class, String.class,
        String.class, String.class, String.class, Integer.class, String.class, String.class
    };

    public ProfileFormatters(List<ItemTableModel> rows) {
        super(rows);
    }

    /** The title of the column of a kind; "" for an unknown kind. */
    public static String columnTitle(int kind) {
        return kind >= 0 && kind < TITLES.length ? TITLES[kind] : "";
    }

    /** The property a column shows; null for the columns not read from a property. */
    public static String getPropertyName(int kind) {
        return kind >= 0 && kind < PROPERTIES.length ? PROPERTIES[kind] : null;
    }

    /** The kind of the column at a model index. */
    public int columnKind(int column) {
        return column;
    }

    /** The model index of the column of a kind. */
    public int columnIndex(int kind) {
        return kind;
    }

    /** Tells the table that the values of a scan or sweep row changed (a scan or sweep changed). */
    public void removeRowNode(ItemTableModel row) {
        int index = getRowIndex(row);
        if (index >= 0) {
            fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public int getColumnCount() {
        return TITLES.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnTitle(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return CLASSES[column];
    }
}
