package ui.views.hardware.model;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

/**
 * The model of the hardware tree: the hardware objects by name, with their status.
 */
public class HardwareTreeModel extends ExpandableTableModel<HardwareRow> {

    public static final int NAME_COLUMN = 0;
    public static final int STATUS_COLUMN = 1;

    private static final String[] COLUMN_NAMES = { "Name", "Status" };
    private static final Class<?>[] COLUMN_CLASSES = { HardwareRow.class, String.class };

    public HardwareTreeModel(List<HardwareRow> rows) {
        super(rows);
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return COLUMN_CLASSES[column];
    }

    /**
     * Redraws the row after its object changed.
     */
    public void updateRow(HardwareRow row) {
        int index = getRowIndex(row);
        if (index >= 0) {
            fireTableRowsUpdated(index, index);
        }
    }
}
