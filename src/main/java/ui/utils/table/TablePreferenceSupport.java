/*
 * Persists a JTable's column layout as a string setting under preferenceName, using JIDE
 * TableUtils to serialize and apply it. A save happens when a column is added or removed, or after
 * a qualifying left mouse release on the header; restorePreference and its aliases apply the
 * stored string. setTable wires listeners on the header, the column model and three table
 * properties, and propertyChange moves them when the table swaps its column model or header. The
 * restoring flag suppresses saving, and restorePreference sets it while applying so column events
 * fired during the restore are not written back. Sort items are kept in a static map keyed by
 * preference name.
 */
package ui.utils.table;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.utils.SystemInfo;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;

public class TablePreferenceSupport implements PropertyChangeListener, TableColumnModelListener {
    /**
     * Default constructor.
     *
     * @param table          Table to manage.
     * @param preferenceName Name of the stored preference entry.
     */
    public TablePreferenceSupport(JTable table, String preferenceName) {
        // Set before setTable, which resets it again after registering the table.
        restoring = false;
        setTable(table, preferenceName);
    }

    /**
     * Sets table to support persistence.
     *
     * @param newTable       Table to manage.
     * @param preferenceName Name of the stored preference entry.
     */
    protected void setTable(JTable newTable, String preferenceName) {
        // A null table is rejected with IllegalArgumentException.
        if (newTable == null) {
            throw new IllegalArgumentException("Constructing TablePreferenceSupport with null");
        }

        // When the same table is passed again, nothing changes, including preferenceName.
        if (table == newTable) {
            return;
        }

        // remove old listeners
        if (table != null) {
            // Detaches from the previous table so its header, column and property events stop
            // triggering saves here.
            JTableHeader jTableHeader = table.getTableHeader();

            if (jTableHeader != null) {
                jTableHeader.removeMouseListener(getHeaderMouseListener());
            }

            TableColumnModel tableColumnModel = table.getColumnModel();

            if (tableColumnModel != null) {
                tableColumnModel.removeColumnModelListener(this);
            }

            table.removePropertyChangeListener("model", this);
            table.removePropertyChangeListener("columnModel", this);
            table.removePropertyChangeListener("tableHeader", this);
        }

        // register
        table = newTable;
        // Auto-resize is switched off on every table this instance manages.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setPreferenceName(preferenceName);
        setRestoring(false);

        // add new listeners
        JTableHeader jTableHeader = table.getTableHeader();

        if (jTableHeader != null) {
            HeaderMouseListener headerMouseListener = getHeaderMouseListener();
            // Swing listener lists accept duplicates, so removing first keeps the shared listener
            // registered only once on this header.
            jTableHeader.removeMouseListener(headerMouseListener);
            jTableHeader.addMouseListener(headerMouseListener);
        }

        TableColumnModel tableColumnModel = table.getColumnModel();

        if (tableColumnModel != null) {
            tableColumnModel.addColumnModelListener(this);
        }

        table.addPropertyChangeListener("model", this);
        table.addPropertyChangeListener("columnModel", this);
        table.addPropertyChangeListener("tableHeader", this);
    }

    /**
     * Sets the preference name.
     *
     * @param preferenceName Name of the stored preference entry.
     */
    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    /**
     * Created lazily as a single instance, so the removals elsewhere find the same object that was
     * added.
     */
    private TablePreferenceSupport.HeaderMouseListener getHeaderMouseListener() {
        if (headerMouseListener == null) {
            headerMouseListener = new TablePreferenceSupport.HeaderMouseListener();
        }

        return headerMouseListener;
    }

    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    public boolean isRestoring() {
        return restoring;
    }

    /** The same as {@link #setRestoring(boolean)}: while set, column changes are not saved. */
    public void setSuspended(boolean suspended) {
        setRestoring(suspended);
    }

    /**
     * setRestoring, setSuspended and setUpdating all write the same flag.
     */
    public void setUpdating(boolean updating) {
        setRestoring(updating);
    }

    /** The same as {@link #hasPreference()}. */
    public boolean isEditable3() {
        return hasPreference();
    }

    /** The same as {@link #restorePreference()}: applies the stored layout. */
    public boolean isVisible2() {
        return restorePreference();
    }

    public boolean apply() {
        return restorePreference();
    }

    public boolean refresh() {
        return restorePreference();
    }

    public boolean restoreColumns() {
        return restorePreference();
    }

    /**
     * returns true if there is a persisted value.
     */
    public boolean hasPreference() {
        // True only when both the preference name and the stored value have text.
        if (StringUtils2.hasText(preferenceName)) {
            return StringUtils2.hasText(ColorScheme.getInstance().getStringSetting(preferenceName, null));
        } else {
            return false;
        }
    }

    public void savePreference() {
        // Skipped while restoring or when no name is set; otherwise the current layout overwrites
        // the stored string.
        if (!restoring && StringUtils2.hasText(preferenceName)) {
            String str = TableUtils.getTablePreferenceByName(table);
            ColorScheme.getInstance().setStringSetting(preferenceName, str);
        }
    }

    public boolean restorePreference() {
        boolean success = false;

        if (StringUtils2.hasText(preferenceName)) {
            String persisted = ColorScheme.getInstance().getStringSetting(preferenceName, null);

            if (StringUtils2.hasText(persisted)) {
                // The previous flag is kept and put back in finally, so a caller that suspended
                // saving stays suspended, and an exception from the library still resets the flag.
                boolean wasRestoring = isRestoring();
                setRestoring(true);
                try {
                    success = TableUtils.setTablePreferenceByName(table, persisted);
                } finally {
                    setRestoring(wasRestoring);
                }
            }
        }

        return success;
    }
    
    /**
     * Stores a copy only when a header release has marked sorting dirty, then clears the mark;
     * otherwise the call is ignored. A null list throws NullPointerException from addAll when
     * dirty.
     */
    public void setSortItems(List<ISortableTableModel.SortItem> sortItems) {
        if (sortDirty) {
            List<ISortableTableModel.SortItem> copy = new ArrayList<ISortableTableModel.SortItem>();
            copy.addAll(sortItems);
            sortItemsCache.put(preferenceName, copy);
            sortDirty = false;
        }
    }

    /**
     * Returns a fresh copy, so callers cannot change the cached list; returns null when nothing is
     * cached under the current name.
     */
    public List<ISortableTableModel.SortItem> getSortItems() {
        if (sortItemsCache.containsKey(preferenceName)) {
            List<ISortableTableModel.SortItem> copy = new ArrayList<ISortableTableModel.SortItem>();
            copy.addAll(sortItemsCache.get(preferenceName));
            return copy;
        } else {
            return null;
        }
    }

    /**
     * Static, so instances that share a preference name share the cached sort items for the life
     * of the JVM.
     */
    private static HashMap<String, List<ISortableTableModel.SortItem>> sortItemsCache = new HashMap<String, List<ISortableTableModel.SortItem>>();

    public void columnAdded(TableColumnModelEvent e) {
        savePreference();
    }

    public void columnRemoved(TableColumnModelEvent e) {
        savePreference();
    }

    /**
     * Column moves and margin changes do not save here; they are saved by the header mouse-release
     * listener.
     */
    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();

        // On a column model swap, the column listener moves to the new model and the header
        // listener is re-registered, with remove-then-add to avoid duplicates.
        if ("columnModel".equals(name)) {
            // listener to table columns to mark changed
            if (evt.getOldValue() instanceof TableColumnModel) {
                ((TableColumnModel) evt.getOldValue()).removeColumnModelListener(this);
            }

            if (evt.getNewValue() instanceof TableColumnModel) {
                ((TableColumnModel) evt.getNewValue()).addColumnModelListener(this);
            }

            JTableHeader tableHeader = table.getTableHeader();

            if (tableHeader != null) {
                HeaderMouseListener headerMouseListener = getHeaderMouseListener();
                tableHeader.removeMouseListener(headerMouseListener);
                tableHeader.addMouseListener(headerMouseListener);
            }
        }

        else if ("tableHeader".equals(name)) {
            // A replacement by the same header object is ignored.
            if (evt.getOldValue() == evt.getNewValue()) {
                return;
            }

            HeaderMouseListener headerMouseListener = getHeaderMouseListener();

            if (evt.getOldValue() instanceof JTableHeader) {
                ((JTableHeader) evt.getOldValue()).removeMouseListener(headerMouseListener);
            }

            if (evt.getNewValue() instanceof JTableHeader) {
                ((JTableHeader) evt.getNewValue()).addMouseListener(headerMouseListener);
            }
        }
    }

    /**
     * Table preference saving
     */
    class HeaderMouseListener extends MouseInputAdapter {
        /**
         * Invoked when a mouse button has been released on a component.
         *
         * @param e the mouse event.
         */
        public void mouseReleased(MouseEvent e) {
            // Consumed events, buttons other than the left one, control-clicks on macOS, sources
            // other than a table header, disabled tables and headers with auto-filter enabled all
            // exit without saving.
            if (e.isConsumed()) {
                return;
            }
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            if (SystemInfo.isMacOSX() && e.isControlDown()) {
                return;
            }
            if (!(e.getSource() instanceof JTableHeader)) {
                return;
            }
            JTableHeader header = (JTableHeader) e.getSource();
            if (!header.getTable().isEnabled() || header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) header).isAutoFilterEnabled()) {
                return;  // not do anything is table is not enabled or auto filter is enabled
            }
            // Saves the layout first, then marks sorting dirty so the next setSortItems call
            // records the list.
            savePreference();
            sortDirty = true;
        }
    }

    /**
     * Set only by a qualifying header release and cleared by setSortItems.
     */
    private boolean sortDirty = false;
    protected TablePreferenceSupport.HeaderMouseListener headerMouseListener;
    protected JTable table;
    protected String preferenceName;
    /**
     * While true, savePreference does nothing.
     */
    protected boolean restoring;
    
}
