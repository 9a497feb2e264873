/*
 * Abstract Swing panel that shows a read-only two-column table of calibration stages and their
 * status, with rows supplied by the subclass's loadRows. The table sits in a search panel that
 * uses the table itself as its filter controller, and clicking the header offers a spreadsheet
 * export. refreshTable builds a fresh model from loadRows and swaps it in.
 */
package ui.views.bits;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;

public abstract class CalibrationTablePanel extends TextPanel implements TclEventListener {
    private static final String[] columnNames = new String[] {
        "Stage", "Status"
    };
    
    protected AbstractMarginPanel context;
    private FilterableTable2 table;
    
    /**
     * initTable calls loadRows through buildModel, so the subclass override runs before its own
     * fields are initialized.
     */
    public CalibrationTablePanel(AbstractMarginPanel context) {
        this.context = context;
        setLayout(new BorderLayout());
        initTable();
        installListeners();
    }
    
    private void initTable() {
        String label = "Calibration Table";
        table = new FilterableTable2(buildModel(),
                PAResource.HwCsMcCalibStatusPanel_CALIBRATION_TABLE) {
            @Override
            protected void onHeaderClick(MouseEvent ev) {
                // A new popup is built on each header click, and the export uses the context's
                // frame as its owner.
                JPopupMenu popup = new ResourcePopupMenu();
                String label = "Export to Spreadsheet...";
                popup.add(new ResourceMenuItem(JTableUtils.createExportAction(
                        context.getDesignWindow().getFrame(), table),
                        PAResource.HwCsMcCalibStatusPanel_EXPORT_TO_SPREADSHEET));
                ComponentUtils.showPopupAtEvent(popup, ev);
            }
        };
        add(new SearchPanel(PAResource.HwCsMcCalibStatusPanel_CALIBRATION_TABLE) {
            {
                ScrollPane sp = new ScrollPane(table);
                sp.setBorder(ComponentUtils.createEmptyBorder());
                add(sp);
            }
            @Override
            public FilterController getFilterController() {
                return table;
            }
        });
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JTableUtils.fitAllColumnWidths(table);
    }
    
    private void installListeners() {
        EventBus.getInstance();
    }
    
    protected abstract ArrayList<Pair2<String,String>> loadRows();
    
    private CalibrationTableModel buildModel() {
        ArrayList<Pair2<String,String>> tableData = loadRows();
        // A null result becomes an empty list, giving a model with zero rows.
        if (tableData == null) tableData = new ArrayList<Pair2<String,String>>();
        
        return new CalibrationTableModel(tableData);
    }
    
    /**
     * The row count is fixed when the model is built, but cell values are read from the row list
     * rather than from the DefaultTableModel's own storage.
     */
    private class CalibrationTableModel extends DefaultTableModel {
        private ArrayList<Pair2<String,String>> rows;
        
        public CalibrationTableModel(ArrayList<Pair2<String,String>> rows) {
            super(columnNames, rows.size());
            this.rows = rows;
        }

        @Override
        public Class<?> getColumnClass(int i) {
            return String.class;
        }

        @Override
        public boolean isCellEditable(int i, int j) {
            return false;
        }
        
        @Override
        public Object getValueAt(int row, int col) {
            // A null pair gives empty cells, and any column other than 0 or 1 gives null.
            Pair2<String,String> p = rows.get(row);
            if (p != null) {
                switch (col) {
                case 0: return p.getFirst();
                case 1: return p.getSecond();
                }
            }
            return null;
        }
        
    }

    @Override
    public void handleTclEvent(TclEvent event) {
    }
    
    @Override
    public void cleanup() {
        context = null;
        super.cleanup();
    }
    
    /**
     * Rows loaded earlier are not updated in place, so new data only shows after this rebuilds the
     * model.
     */
    public void refreshTable() {
        table.setModel(buildModel());
        table.repaint();
    }
}
