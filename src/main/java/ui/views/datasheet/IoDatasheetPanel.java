/*
 * Shows input or output port timing in a sortable, filterable table, building an InputTimingModel
 * or OutputTimingModel on each setTimingData call. setModel caches the model, applies its digit
 * count and installs the shared comparator provider; onRowPressed stores the model row under the
 * mouse before the row-press handling continues, and populateMenu builds the cell menu from the
 * model's path items. The inner table renders setup and hold delay cells through
 * DatasheetHyperlinkEditor and puts a signal icon on the port column.
 */
package ui.views.datasheet;

import ui.utils.Alignment;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.timing.TimingData;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.table.FilterableTable2;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.FloorplanView;
import ui.views.timing.TimingPopupMenus;
import ui.views.timing.TimingResultsView;

public class IoDatasheetPanel extends TreeBackedPanel {

    /**
     * Null before the first non-null timing data and after cleanup; only getModelRowCount guards
     * against that.
     */
    private TimingTableModel ioModel;
    private ResourceToggleButton selectionToggle;

    public IoDatasheetPanel(FloorplanView project) {
        super(project, true, PaResource.DatasheetIOTablePanel_DATASHEET_IO_TABLE);
        this.setVisible(true);
        this.setDragEnabled2(true);
    }

    public void setTimingData(TimingData timingData, boolean input, ResourceToggleButton doSelection) {
        // The toggle is replaced even when timingData is null, so a null call still changes what
        // isSelectionToggled reports.
        this.selectionToggle = doSelection;

        if (timingData == null) {
            onCleanup();
        } else {
            // input selects the input table model, otherwise the output model with its extra
            // Output Enable/Disable column.
            this.setModel(input ? new InputTimingModel(timingData, source) : new OutputTimingModel(timingData, source));
            reloadRows();
        }
    }

    public boolean isSelectionToggled() {
        // False when no toggle button has been supplied.
        return this.selectionToggle != null ? this.selectionToggle.isSelected() : false;
    }

    public FloorplanView getProject() {
        return (FloorplanView) source;
    }

    @Override
    protected FilterableTable2 initTable2() {
        this.table2 = new IoTable(getResource());
        RolloverTableUtils.install(table2);
        return table2;
    }

    @Override
    protected TableColumnMenuCustomizer createHeaderCustomizer() {
        return new TableColumnMenuCustomizer(this);
    }

    public void sortByColumn(int col) {
        int viewCol = this.ioModel.getViewColumn(col);
        table2.sortColumn(viewCol);
    }

    @Override
    protected void populateMenu(JPopupMenu jPopupMenu) {
        TimingPopupMenus.buildCellMenu(jPopupMenu, source, this, this.ioModel.createPathMenuItems());
    }

    @Override
    protected void onRowPressed(MouseEvent ev) {
        Point point = ev.getPoint();
        int row1 = table2.rowAtPoint(point);
        // rowAtPoint gives a view row; getActualRowAt maps it through the sorting and filtering
        // wrappers to the model row the menu row must index, so after sorting view row 0 can be
        // model row 12.
        int row0 = TableModelWrapperUtils.getActualRowAt(table2.getModel(), row1);
        this.ioModel.setMenuRow(row0);
        super.onRowPressed(ev);

    }

    @Override
    protected String labelOf(SelectableObject object) {
        return object.getInfo(true);
    }

    @Override
    protected void setModel(TableModel tableModel) {
        // Caches the typed model and applies its digit count before the superclass installs it,
        // then sets the shared comparator provider on any SortableTableModel found in the table's
        // wrapper chain.
        this.ioModel = (TimingTableModel) tableModel;
        table2.setDecimals(ioModel.getConstraintCount());
        super.setModel(tableModel);
        TableModel model = TableModelWrapperUtils.getActualTableModel(table2.getModel(), SortableTableModel.class);

        if (model != null) {
            SortableTableModel sortableModel = (SortableTableModel) model;
            sortableModel.setColumnComparatorContextProvider(TimingResultsView.comparatorProvider);

        }

    }

    @Override
    public void doRemove(Iterator itrtr
    ) {
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
    }

    public int getModelRowCount() {
        return ioModel == null ? 0 : ioModel.getRowCount();
    }

    @Override
    public void cleanup() {
        attachSelection();
        super.cleanup();

        this.ioModel = null;
    }

    @Override
    public SelectableObject getObjectAt(int viewRow) {
        // Resolves the row to a signal through the model's pad-name lookup.
        return ioModel.getTimingItemAt(viewRow);
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    private class IoTable extends FilterableTable2 {

        private IoTable(Resource2 resource2) {
            super(resource2);
        }

        @Override
        public TableCellRenderer createColumnRenderer(int col) {
            // Reference and internal clock names are centred, the setup and hold delay columns
            // render through DatasheetHyperlinkEditor, and every other column uses the plain
            // number renderer.
            switch (ioModel.getColumnKind(col)) {
                case TimingTableModel.COL_REFERENCE_CLOCK:
                case TimingTableModel.COL_INTERNAL_CLOCK:
                    NumberCellRenderer2 renderer = new NumberCellRenderer2(false, getSignificantDigits());
                    renderer.setAlignment(Alignment.MIDDLE);
                    return renderer;

                case TimingTableModel.COL_SETUP_TO_CLK:
                case TimingTableModel.COL_HOLD_TO_CLK:
                    return new DatasheetHyperlinkEditor(IoDatasheetPanel.this, ioModel, getSignificantDigits());

                default:
                    return new NumberCellRenderer2(false, getSignificantDigits());
            }
        }

        @Override
        public TableCellEditor createColumnEditor(int col) {
            switch (ioModel.getColumnKind(col)) {

                case TimingTableModel.COL_SETUP_TO_CLK:
                case TimingTableModel.COL_HOLD_TO_CLK:
                    return new DatasheetHyperlinkEditor(IoDatasheetPanel.this, ioModel, getSignificantDigits());
                default:
                    return super.createColumnEditor(col);
            }
        }

        @Override
        public Component prepareRenderer(TableCellRenderer renderer,
                int rowIndex, int vColIndex) {
            Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
            // Compares the unwrapped model column index with COL_PORT, which matches because the
            // base initColumns adds the port second, at index 1, and the output model keeps that
            // order; only JLabel renderers receive the icon.
            int colType = TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(vColIndex));
            if (colType == TimingTableModel.COL_PORT && c instanceof JLabel) {
                SelectableObject object = IoDatasheetPanel.this.getObjectAtView(rowIndex);
                JLabel label = ((JLabel) c);
                label.setIcon(IoDatasheetPanel.this.source.getIcon(object, true));
            }
            return c;
        }

    }

}
