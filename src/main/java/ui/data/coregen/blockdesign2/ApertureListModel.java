/*
 * Presents a three-column table (name, location, active flag) over a caller-supplied list of
 * InterfaceEntry objects. The model stores the caller's list reference rather than a copy. Column
 * metadata comes from a ColumnModel built once in the constructor. Cell values are read from the
 * list on every call, so changes to the list show once the table is told to refresh. Only the
 * active column takes edits, and switching one entry on through the table switches all the others
 * off.
 */
package ui.data.coregen.blockdesign2;

import com.jidesoft.grid.ColumnWidthTableModel;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;

/**
 * @brief Table model to display a picker for apertures
 */
public class ApertureListModel extends AbstractTableModel implements ColumnWidthTableModel {
    /**
     * Column indexes used to register the ColumnInfo entries and to dispatch in getValueAt,
     * setValueAt and getPreferredWidth.
     */
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_LOCATION = 1;
    public static final int COLUMN_ACTIVE = 2;

    private ColumnModel columnModel;
    /**
     * The list held by reference, so the caller and this model see the same entries and flags.
     */
    private ArrayList<InterfaceEntry> entries;

    /**
     * @brief Constructor
     */
    public ApertureListModel(ArrayList<InterfaceEntry> entries) {
        this.entries = entries;
        columnModel = new ColumnModel();
        // Must follow the columnModel assignment, because initColumns adds columns to it.
        initColumns();
    }

    /**
     * @brief Initialize the columns
     */
    protected void initColumns() {
        columnModel.addColumn(new ColumnInfo(COLUMN_NAME, String.class, "Name"));
        columnModel.addColumn(new ColumnInfo(COLUMN_LOCATION, String.class, "Location"));
        columnModel.addColumn(new ColumnInfo(COLUMN_ACTIVE, String.class, "Active"));
    }

    @Override
    public int getRowCount() {
        return entries.size();
    }

    @Override
    public int getColumnCount() {
        return columnModel.getColumnCount();
    }

    @Override
    public String getColumnName(int col) {
        return columnModel.getColumnName(col);
    }

    @Override
    public Class getColumnClass(int col) {
        return columnModel.getColumnClass(col);
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Each call reads the entry afresh from the list; a column index outside the three
        // constants yields null.
        switch (col) {
        case COLUMN_NAME:
            return entries.get(row).getName();
        case COLUMN_LOCATION:
            return entries.get(row).getLocation();
        case COLUMN_ACTIVE:
            return entries.get(row).isActive();
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        switch (col) {
        case COLUMN_ACTIVE:
            // Only a true value on a list of two or more entries changes anything. With three
            // entries and row 1, all three flags are cleared and then row 1 is set. A false value,
            // or any edit when the list holds one entry, leaves every flag as it was.
            if (entries.size() > 1 && (boolean) value) {
                // There can only be one active entry
                clearActiveFlags();
                entries.get(row).setActive((boolean) value);
            }
        }
    }

    /**
     * @brief If there can only be one active interface, all other entries should have their active flags cleared
     */
    protected void clearActiveFlags() {
        for (InterfaceEntry entry : entries) {
            entry.setActive(false);
        }
    }

    @Override
    public int getMinimumWidth(int col) {
        return -1;
    }

    @Override
    public int getPreferredWidth(int col) {
        // Only the location column asks for a preferred width of 300; every other column, and both
        // the minimum and maximum widths, report -1.
        switch (col) {
        case COLUMN_LOCATION:
            return 300;
        }
        return -1;
    }

    @Override
    public int getMaximumWidth(int col) {
        return -1;
    }

    /**
     * @brief Defines all the information needed for one interface entry in the address table
     */
    public static class InterfaceEntry {
        private String m_name;
        private String location;
        private boolean active;

        public InterfaceEntry(String name, String location, boolean active) {
            m_name = name;
            this.location = location;
            this.active = active;
        }

        public String getName() {
            return m_name;
        }

        public void setName(String name) {
            m_name = name;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public InterfaceEntry clone() {
            // Builds a new entry holding the same name, location and flag, so setters on the copy
            // leave the original untouched.
            return new InterfaceEntry(m_name, location, active);
        }
    }

}
