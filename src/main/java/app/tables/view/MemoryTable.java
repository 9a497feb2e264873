/*
 * Lists the arguments of the AI engine kernel in a configurable dialog, one row each with the
 * argument name, its port name and that port's data width. The constructor builds MemoryModel,
 * which finds the first compute unit whose kernel is named "ai_engine" and copies that kernel's
 * arguments. getValueAt, getObjectAt and doRemove all work on the same entries list, so a row
 * index maps straight to an Argument. createTable delegates to initTable2, which also builds a
 * search toolbar that starts hidden.
 */
package app.tables.view;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.diagram.model.Argument;
import ui.diagram.model.ComputeUnit;
import ui.c.j.e.dialog.ConfigurableDialog;
import ui.data.SelectableObject;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;

public class MemoryTable extends ConfigurableDialog {
    private static final int NAME_COLUMN = 0;
    private static final int COL_IP_PORT = 1;
    private static final int COL_DATA_WIDTH = 2;
    private static final int COL_COUNT = 3;
    private MemoryModel model;
    private SystemInfoView systemInfo;
    private ToolBarPanel tablePanel;

    /**
     * When the view has no diagram model, the constructor returns before any model is created or
     * installed, which leaves model null. Rows are reloaded here only for non-transient views.
     */
    MemoryTable(SystemInfoView view, Resource2 rsc) {
        super(rsc);
        this.systemInfo = view;
        if (this.systemInfo.getDiagramModel() == null) {
            return;
        }
        this.model = new MemoryModel();
        setModel(this.model);
        if (!this.systemInfo.isTransient()) {
            reloadRows();
        }
    }

    @Override
    protected FilterableTable2 initTable2() {
        this.table2 = new FilterableTable2(getResource()) {
            @Override
            public String getLabel() {
                return "FRANK_MEMORY_COL";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int columnIndex) {
                // Every column shares the base renderer, and only column 0 is reported as an icon
                // column.
                return new SelectableTablePanel.BaseCellRenderer(MemoryTable.this) {
                    @Override
                    protected boolean isIconColumn(int col) {
                        return col == 0;
                    }
                };
            }
        };
        this.table2.setRowSelectionAllowed(true);
        // The toolbar is built during table creation, so getTablePanel returns null until
        // initTable2 has run.
        createTablePanel();
        return this.table2;
    }

    public ToolBarPanel getTablePanel() {
        return this.tablePanel;
    }

    private void createTablePanel() {
        this.tablePanel = new ToolBarPanel("vitis_memory_table", null, this.source);
        SearchPanel.createSearchAction(this.tablePanel, this, "_vitis_memory_table", false);
        SearchPanel.bindSearchButton(this.tablePanel.getButton("search"), this);
        // Search is switched on with setSearchShown(true) even though the toolbar itself ends up
        // hidden two lines later.
        setSearchShown(true);
        this.tablePanel.refreshAll();
        this.tablePanel.setVisible(false);
    }

    @Override
    public String getName() {
        return "Memory";
    }

    @Override
    public void doRemove(Iterator removed) {
        this.model.setItems(removed);
    }

    @Override
    public SelectableObject getObjectAt(int rowIndex) {
        // The row index goes straight into entries, so it must lie between 0 and getRowCount() -
        // 1.
        return this.model.entries.get(rowIndex);
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        HighlightMenuBuilder highlightMenuBuilder = new HighlightMenuBuilder(this.source);
        highlightMenuBuilder.addHighlightMenu(menu, this.source.getEventBus().getSelection().getSelectedObjects());
        menu.add(highlightMenuBuilder.createUnhighlightSelectionItem());
        menu.add(highlightMenuBuilder.createUnhighlightAllItem());
        menu.addSeparator();
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    private class MemoryModel extends AbstractTableModel {
        /**
         * Holds the rows in display order: index i is row i.
         */
        private ArrayList<Argument> entries = new ArrayList<>();

        MemoryModel() {
            // Rows are the arguments of the first compute unit whose kernel is the AI engine
            for (ComputeUnit cu : MemoryTable.this.systemInfo.getDiagramModel().getComputeUnits()) {
                // The kernel name must match "ai_engine" exactly, including case. Only the first
                // match is used because of the return. With no match the list stays empty and the
                // table has no rows.
                if (cu.getKernel().getName().equals("ai_engine")) {
                    setItems(cu.getKernel().getArguments().iterator());
                    return;
                }
            }
        }

        /**
         * Clears the list before copying, so no old rows survive. It then fires a full data change
         * so that an attached table redraws every row. An empty iterator leaves the table empty.
         */
        public void setItems(Iterator newEntries) {
            this.entries.clear();
            while (newEntries.hasNext()) {
                SelectableObject s = (SelectableObject) newEntries.next();
                this.entries.add((Argument) s);
            }
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return this.entries.size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return "Name";
                case 1:
                    return "IP Port";
                case 2:
                    return "Data Width";
                default:
                    return super.getColumnName(column);
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Column 1 is the name of the argument's port and column 2 is that port's proto port
            // data width. Any other index yields "<Error>".
            Argument argument = this.entries.get(row);
            switch (column) {
                case 0:
                    return argument.getName();
                case 1:
                    return argument.getPort().getName();
                case 2:
                    return argument.getPort().getProtoPort().getDataWidth();
                default:
                    return "<Error>";
            }
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            // Every branch returns String, so every column is typed as String.
            switch (columnIndex) {
                case 0:
                    return String.class;
                case 1:
                    return String.class;
                case 2:
                    return String.class;
                default:
                    return String.class;
            }
        }
    }
}
