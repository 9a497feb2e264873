/*
 * Shows a bus timing report as a sortable, filterable table inside a tree-backed panel.
 * setTimingData builds a BusTableModel for each report, and setModel pushes that model's decimals
 * and worst-case row count into the inner BusTable, whose sortable wrapper is a SortOffsetModel.
 * Pressing a row records its model row on the model, so the popup menu built by populateMenu can
 * offer that row's path reports. The inner table's renderer greys out the trailing worst-case rows
 * and gives the Source cell of every other row its object's icon.
 */
package ui.views.datasheet;

import ui.utils.Alignment;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.timing.HastBusTable;
import ui.data.timing.TimingData;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.table.FilterableTable2;
import ui.utils.table.SortOffsetModel;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.FloorplanView;
import ui.views.timing.TimingPopupMenus;

public class BusTablePanel extends TreeBackedPanel {

    public BusTablePanel(FloorplanView view) {
        super(view, true, PaResource.DatasheetBusTablePanel_DATASHEET_BUS_TABLE);
        this.setVisible(true);
        this.setDragEnabled2(true);
    }
    
    /**
     * A null report clears the panel; otherwise each call replaces the model with a fresh one
     * built from the new report.
     */
    public void setTimingData(TimingData timing, HastBusTable report) {
        
        if (report == null) onCleanup();
        else {
            this.setModel(new BusTableModel(timing, report, this.source));
            this.reloadRows();
        }
    }
    
    public FloorplanView getDatasheetView() { return (FloorplanView) source; }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new BusTable(getResource());
        RolloverTableUtils.install(table2);
        return table2;
    }

    @Override
    protected TableColumnMenuCustomizer createHeaderCustomizer() {
        return new TableColumnMenuCustomizer(this);
    }
    
    /**
     * Takes a column kind such as BusTableModel.COL_SETUP, not a view index, and converts it
     * before sorting.
     */
    public void sortByColumn(int col) {
        this.table2.sortColumn(this.model.getViewColumn(col));
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        TimingPopupMenus.buildCellMenu(menu, source, this, this.model.createPathMenuItems());
    }
    
    @Override
    protected void onRowPressed(MouseEvent e) {
        // The view row is mapped through the table's model wrappers to the model row, so the
        // menu's path items refer to the clicked report row even after sorting. It is stored
        // before the base handler runs.
        int row = table2.rowAtPoint(e.getPoint());
        int actualRow = TableModelWrapperUtils.getActualRowAt(table2.getModel(), row);
        this.model.setMenuRow(actualRow);
        super.onRowPressed(e);
    }

    @Override
    protected String labelOf(SelectableObject o) {
        return o.getInfo(true);
    }
    
    private BusTableModel model;

    /**
     * Only a BusTableModel is accepted; the cast throws for any other type. The worst-case count
     * is applied after super.setModel, once the table holds the new model.
     */
    @Override
    protected void setModel(TableModel model) {
        this.model = (BusTableModel) model;
        
        table2.setDecimals(this.model.getSignificantDigits());
        super.setModel(model);
        ((BusTable) table2).setWorstCaseRows(this.model.getNumWorstCaseRows());
        table2.setSortable(true);
    }
    
    private class BusTable extends FilterableTable2 {
        
        private BusTable(Resource2 res) {
            super(res);
        }
        

        /**
         * Has an effect only when the sortable wrapper is a SortOffsetModel, which
         * createSortableTableModel provides.
         */
        public void setWorstCaseRows(int rows) {
            ISortableTableModel mdl = getSortableTableModel();
            if (mdl instanceof SortOffsetModel) ((SortOffsetModel) mdl).setSortOffset(rows);
        }
        
        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int viewRow, int viewCol) {
            
            Component comp = super.prepareRenderer(renderer, viewRow, viewCol);
            
            // col is the underlying model column index, so col == 0 is the Source column, which
            // BusTableModel always adds first.
            int col = TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(viewCol));

            // Uses the same boundary as the model: with 12 rows and 2 worst-case rows, view rows
            // 10 and 11 get a grey background and a bold italic Source cell with no icon.
            if (viewRow >= this.getModel().getRowCount() - BusTablePanel.this.model.getNumWorstCaseRows()) {
                comp.setBackground(Color.LIGHT_GRAY);
                if (comp instanceof JLabel && col == 0) {
                    comp.setFont(comp.getFont().deriveFont(Font.BOLD | Font.ITALIC));
                    ((JLabel) comp).setIcon(null);
                }
            }
            else if (col == 0 && comp instanceof JLabel) {
                
                SelectableObject obj = BusTablePanel.this.getObjectAtView(viewRow);
                
                ((JLabel) comp).setIcon(BusTablePanel.this.source.getIcon(obj, true));
            }
            
            return comp;
        }

        @Override
        public TableCellRenderer createColumnRenderer(int column) {
            // Setup and Hold cells render through DatasheetHyperlinkEditor, which receives the
            // panel and the model. All other kinds use NumberCellRenderer2; its first flag is set
            // only for the slack columns, and the Source renderer is centred.
            switch(BusTablePanel.this.model.getColumnKind(column)) {
            case BusTableModel.COL_HOLD:
            case BusTableModel.COL_SETUP: return new DatasheetHyperlinkEditor(BusTablePanel.this, BusTablePanel.this.model, getSignificantDigits());

            case BusTableModel.COL_SOURCE:
                NumberCellRenderer2 renderer = new NumberCellRenderer2(false, getSignificantDigits());
                renderer.setAlignment(Alignment.MIDDLE);
                return renderer;
            case BusTableModel.COL_HOLD_SLACK:
            case BusTableModel.COL_SETUP_SLACK: return new NumberCellRenderer2(true, getSignificantDigits());
                
            case BusTableModel.COL_SKEW: return new NumberCellRenderer2(false, getSignificantDigits());
            default: return new NumberCellRenderer2(false, getSignificantDigits());
            }
        }
        
        @Override
        public TableCellEditor createColumnEditor(int column) {
            // Setup and Hold cells also edit through DatasheetHyperlinkEditor; other columns keep
            // the base editor.
            switch(BusTablePanel.this.model.getColumnKind(column)) {
            case BusTableModel.COL_HOLD:
            case BusTableModel.COL_SETUP: return new DatasheetHyperlinkEditor(BusTablePanel.this, BusTablePanel.this.model, getSignificantDigits());
            default: return super.createColumnEditor(column);
            }
        }

        @Override
        protected ISortableTableModel createSortableTableModel(TableModel model) {
            return new SortOffsetModel(model);
        }
    }
    
    /**
     * Removal requests are ignored.
     */
    @Override
    public void doRemove(Iterator it) {}

    @Override
    public SelectableObject getObjectAt(int vrow) { return model.getRowObject(vrow); }
    
    @Override
    public void onCleanup() {
        super.onCleanup();
    }
    
    /**
     * Reports 0 before the first model is set and after cleanup.
     */
    public int getModelRowCount() { return model == null ? 0 : model.getRowCount(); }
    
    /**
     * The model reference is dropped only after the base cleanup has run.
     */
    @Override
    public void cleanup() {
        attachSelection();
        super.cleanup();
        model = null;
    }
    
    /**
     * Table creation goes through initTable2, so the table is a BusTable with rollover support.
     */
    @Override
    protected SortableTable createTable() {
         return initTable2();
    }
}
