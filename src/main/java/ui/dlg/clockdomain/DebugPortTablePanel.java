package ui.dlg.clockdomain;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugPort;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PaResource;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

/**
 * This panel shows all of the debug ports in a project.
 *
 */
public class DebugPortTablePanel extends TreeBackedPanel {

    /** shows all available debug ports */
    private DebugPortTableModel tableModel;

    /** column with the port name*/
    public final static int COLUMN_NAME = 0;
    /** column with the port width*/
    public final static int COLUMN_WIDTH = 1;
    /** column with the port direction*/
    public final static int COLUMN_DIRECTION = 2;
    /** the total number of columns in this panel. */
    public static final int COLUMN_COUNT = 3;

    /**
     * Creates a new debug port table panel and initializes its table model.
     */
    public DebugPortTablePanel(ProjectDesignWindow designWindow) {
        super(designWindow, true, PaResource.DebugPortTablePanel_DEBUG_PORT_TABLE);
        tableModel = new DebugPortTableModel();
        setModel(tableModel);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2(getResource()) {
            @Override
            public String getLabel() {
                return "DEBUG_PORT_TABLE_COLUMNS";
            }

            /**
             * Creates a TableCellRenderer for a given column. The name column shows an icon.
             * @param column a column number
             * @return a TableCellRenderer for the column
             */
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                return new SelectableTablePanel.BaseCellRenderer(DebugPortTablePanel.this) {
                    @Override
                    protected boolean isIconColumn(int column) {
                        // Only the name column draws an icon.
                        return column == COLUMN_NAME;
                    }
                };
            }
        };
        return table2;
    }
    /**
     * Get the name of this panel.
     */
    @Override
    public String getName() {
        return "Debug Ports";
    }

    /**
     * Called to load selectable objects into the table.
     * Coerces each selectable object to a DebugPort.
     *
     * @param it an iterator across the debug ports to show
     */
    @Override
    public void doRemove(Iterator it) {
        // Replaces every row with the ports from the iterator. Each element must be a DebugPort,
        // or the cast throws.
        tableModel.loadPorts(it);
    }

    /**
     * Shows the given debug ports, replacing the rows.
     */
    public void loadPorts(Iterator<DebugPort> ports) {
        tableModel.loadPorts(ports);
    }

    /**
     * Same as {@link #loadPorts(Iterator)}.
     */
    public void setPorts(Iterator<DebugPort> ports) {
        loadPorts(ports);
    }

    /**
     * Convenience method to convert a row number to the debug port shown in it.
     * @param row a model row number
     * @return the debug port in that row
     */
    @Override
    public SelectableObject getObjectAt(int row) {
        // Indexes the model list directly, so row must be a model row. In a sorted table the view
        // index may differ.
        return tableModel.ports.get(row);
    }

    /**
     * Populate the popup menu with the properties item.
     * @param menu the menu to be populated
     */
    @Override
    protected void populateMenu(JPopupMenu menu) {
        HighlightMenuBuilder builder = new HighlightMenuBuilder(source, getAllObjects());
        menu.add(builder.propertiesItem());
    }

    /**
     * Create a table suitable for the panel.
     */
    @Override
    protected SortableTable createTable() {
        return initTable2();
    }


    /**
     * Model for a table showing all debug ports in a Design.
     */
    private static class DebugPortTableModel extends AbstractTableModel {

        /** list of debug ports */
        private ArrayList<DebugPort> ports;

        /** Creates a new table model for debug ports */
        public DebugPortTableModel() {
            ports = new ArrayList<DebugPort>();
        }

        /**
         * Updates all of the ports from an iterator of ports.
         * @param iter iterator across a collection of DebugPort.
         */
        public void loadPorts(Iterator iter) {
            // The list is cleared and refilled, then one change event redraws the whole table.
            ports.clear();
            while (iter.hasNext()) {
                DebugPort port = (DebugPort) (SelectableObject) iter.next();
                ports.add(port);
            }
            fireTableDataChanged();
        }

        /**
         * Updates all of the ports in a core.
         * @param core the core from which to update ports
         */
        public void setPortsFrom(DebugCoreInst core) {
            ports = core.getPorts();
        }

        @Override
        public int getRowCount() {
            return ports.size();
        }

        @Override
        public int getColumnCount() {
            // Must equal the number of COLUMN_ constants, since getValueAt and getColumnName
            // switch on them.
            return COLUMN_COUNT;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case COLUMN_NAME:
                    return "Name";
                case COLUMN_WIDTH:
                    return "Width";
                case COLUMN_DIRECTION:
                    return "Direction";
                default:
                    return super.getColumnName(column);
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            DebugPort port = ports.get(row);
            switch (column) {
                case COLUMN_NAME:
                    return port.getName();
                case COLUMN_WIDTH:
                    return port.getWidth();
                case COLUMN_DIRECTION:
                    return port.getDirection();
                default:
                    // Placeholder text for a column index outside the known columns.
                    return  "<Error>";
            }
        }
        @Override
        public Class getColumnClass(int column) {

            switch (column) {
                case COLUMN_NAME:
                case COLUMN_DIRECTION:
                    return String.class;
                case COLUMN_WIDTH:
                    // Width is reported as Integer, so the width column is handled as numbers
                    // rather than text.
                    return Integer.class;
                default:
                    return String.class;
            }
        }
    }
}
