/*
 * Shows the clocks of the host view's diagram model in a sortable, filterable table, one row per
 * clock, with its name, whether it is scalable, and its default, requested and achieved
 * frequencies. The constructor builds the private table model, which copies the clocks into a
 * list, and loads rows unless the host defers refresh. The base class gets the table from
 * createTable, which builds a FilterableTable2 with per-column renderers and sets up a hidden
 * search toolbar. Row indices map straight into the model's list, so getObjectAt and doRemove both
 * work through that one list.
 */
package app.tables.view;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.diagram.model.Clock;
import ui.c.j.e.dialog.ConfigurableDialog;
import ui.data.SelectableObject;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.HighlightMenuBuilder;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.core.resources.messages.Messages;

public class ClockTable extends ConfigurableDialog {

    /**
     * Column indices in model order; getValueAt, getColumnName, getColumnClass and the renderer
     * switch use the literal values 0 to 4, so reordering columns means changing every switch.
     */
    private static final int NAME_COL = 0;
    private static final int SCALABLE_COL = 1;
    private static final int DEFAULT_FREQUENCY_COL = 2;
    private static final int REQUESTED_FREQUENCY_COL = 3;
    private static final int ACHIEVED_FREQUENCY_COL = 4;
    private static final int COLUMN_COUNT = 5;

    private ClockTableModel model;
    private SystemInfoView host;
    private ToolBarPanel toolBar;

    ClockTable(SystemInfoView host) {
        super(Messages.FrankMemoryTableView_MEMORY_TABLE);
        String title = "Clock Table";  //$NON-NLS-1$

        this.host = host;

        // Without a diagram model the dialog is built with no table model: model stays null and no
        // rows are loaded.
        if(host.getDiagramModel()==null) {
            return;
        }

        model = new ClockTableModel();
        setModel(model);
        // When the host defers refresh, no reload is done here; the model already holds the clocks
        // either way, because its constructor copies them.
        if(!this.host.isRefreshDeferred()){
            reloadRows();
        }
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2(getResource()) {
            @Override
            public String getLabel() {
                return "FRANK_CLOCK_COL"; //$NON-NLS-1$
            }

            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // Picks a renderer by model column: a checkmark for the Boolean scalable column,
                // right-aligned text for the three frequency columns, and the base renderer with
                // an icon in column 0 for the rest.
                switch (column) {
                    case 1: //Scalable column
                        return new SelectableTablePanel.CheckmarkCellRenderer(ClockTable.this);
                    case 2:
                    case 3:
                    case 4:
                        return new SelectableTablePanel.BaseCellRenderer(ClockTable.this) {
                            @Override
                            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                                // The base renderer prepares the label first; alignment is set
                                // afterwards and the same renderer instance is returned as the
                                // component.
                                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                                setHorizontalAlignment(SwingConstants.RIGHT);
                                return this;
                            }
                        };

                    default: // rest of columns
                        final SelectableTablePanel.BaseCellRenderer base = new SelectableTablePanel.BaseCellRenderer(ClockTable.this) {
                            @Override
                            protected boolean isIconColumn(int column) {
                                return column == 0;
                            }
                        };
                        return base;
                }
            }
        };

        table2.setRowSelectionAllowed(true);
        initToolBar();

        return table2;
    }

    public ToolBarPanel getToolBar() {
        return this.toolBar;
    }
    /**
     * Creates the search toolbar under the key shown, binds its search button to this dialog and
     * leaves it hidden; it stays reachable through getToolBar.
     */
    private void initToolBar() {
        toolBar = new ToolBarPanel("vitis_clock_table", null, source); //$NON-NLS-1$
        SearchPanel.createSearchAction(toolBar, this, "_vitis_clock_table", false); //$NON-NLS-1$
        SearchPanel.bindSearchButton(toolBar.getButton("search"), this); //$NON-NLS-1$
        setSearchShown(true);
        toolBar.refreshAll();
        toolBar.setVisible(false);
    }


    @Override
    public String getName() {
        return "Clock"; //$NON-NLS-1$
    }

    /**
     * Replaces every row with the iterator's contents instead of removing single rows; the
     * iterator must yield Clock objects.
     */
    @Override
    public void doRemove(Iterator iterator) {
        model.setItems(iterator);
    }

    /**
     * The row is a model index into the clock list; an index outside it throws
     * IndexOutOfBoundsException.
     */
    @Override
    public SelectableObject getObjectAt(int row) {
        return model.items.get(row);
    }

    @Override
    protected void populateMenu(JPopupMenu m) {
        // Adds highlight actions for the project's currently selected objects, then
        // unhighlight-selection and unhighlight-all items, ending with a separator.
        HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder(source);
        menuBuilder.addHighlightMenu(m, source.getProjectDataJ().getSelectedObjects());
        m.add(menuBuilder.createUnhighlightSelectionItem());
        m.add(menuBuilder.createUnhighlightAllItem());

        m.addSeparator();
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }


    private class ClockTableModel extends AbstractTableModel {

        private ArrayList<Clock> items;

        ClockTableModel() {
            items = new ArrayList<>();
            setItems(host.getDiagramModel().getClocks().iterator());
        }

        /**
         * Clears the list before copying, so repeated calls replace rows rather than append, then
         * fires a data-changed event so the view re-reads the row count and cells.
         */
        public void setItems(Iterator iterator) {
            this.items.clear();
            while (iterator.hasNext()) {
                // Each element is cast to Clock, so any other kind of object in the iterator
                // throws ClassCastException.
                final Clock clock = (Clock) (SelectableObject) iterator.next();
                items.add(clock);
            }
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return items.size();
        }

        @Override
        public int getColumnCount() {
            return 5;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return "Name"; //$NON-NLS-1$
                case 1:
                    return "Scalable"; //$NON-NLS-1$
                case 2:
                    return "Default Frequency (Mhz)";//$NON-NLS-1$
                case 3:
                    return "Requested Frequency (Mhz)"; //$NON-NLS-1$
                case 4:
                    return "Achieved Frequency (Mhz)"; //$NON-NLS-1$
                default:
                    return super.getColumnName(column);
            }
        }


        @Override
        public Object getValueAt(int row, int column) {
            final Clock clock = items.get(row);
            switch (column) {
                case 0:
                    return clock.getName();
                case 1: //Scalable
                    return clock.isScalable();
                case 2:
                    // One decimal place: a spec frequency of 250 becomes "250.0" and 333.333
                    // becomes "333.3"; the decimal separator follows the default locale.
                    return String.format("%.1f", clock.getSpecFrequency());
                case 3: {
                    // Requested and achieved frequencies are shown only for scalable clocks; a
                    // non-scalable clock shows "N/A" in both columns.
                    return clock.isScalable() ? String.format("%.1f", clock.getRequestedFrequency()) : "N/A";
                }
                case 4: {
                    return clock.isScalable() ? String.format("%.1f", clock.getAchievedFrequency()) : "N/A";
                }

                default:
                    return "<Error>";//$NON-NLS-1$
            }
        }

        /**
         * Frequency columns are declared String because getValueAt returns formatted text for
         * them, and column 1 is Boolean to match isScalable.
         */
        @Override
        public Class getColumnClass(int column) {
            switch (column) {
                case 0:
                    return String.class;
                case 1:
                    return Boolean.class;
                case 2:
                case 3:
                case 4:
                    return String.class;
                default:
                    return String.class;
            }
        }

    }

}
