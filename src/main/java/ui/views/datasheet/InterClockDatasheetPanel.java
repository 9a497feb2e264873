/*
 * Shows inter-clock timing as a sortable, filterable table backed by an InterClockTimingModel
 * rebuilt on each setTimingData call. setModel caches the model, applies its digit count and
 * installs the shared comparator provider; onRowPressed records the model row under the mouse
 * before the row-press handling continues, and populateMenu adds the model's path items. The inner
 * table gives the four edge-pair delay columns DatasheetHyperlinkEditor cells, and cleanup
 * detaches selection and drops the model.
 */
package ui.views.datasheet;

import ui.utils.Alignment;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.timing.TimingData;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.table.FilterableTable2;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.FloorplanView;
import ui.views.timing.TimingPopupMenus;
import ui.views.timing.TimingResultsView;

public class InterClockDatasheetPanel extends TreeBackedPanel {

    /**
     * Null until setTimingData receives data and again after cleanup; of the methods that read it,
     * only getModelRowCount guards against that.
     */
    private InterClockTimingModel model;
    private int selectedRow = -1;

    public InterClockDatasheetPanel(FloorplanView project) {
        super(project, true, PaResource.DatasheetInterClockTablePanel_DATASHEET_INTER_CLOCK_TABLE);
        this.setVisible(true);
        this.setDragEnabled2(true);
    }

    public void setTimingData(TimingData timingData) {

        // Null clears the panel through onCleanup and leaves the previous model reference alone;
        // otherwise a fresh model replaces the old one and the rows are reloaded.
        if (timingData == null) {
            onCleanup();
        } else {
            this.setModel(new InterClockTimingModel(timingData, source));
            reloadRows();
        }
    }

    public FloorplanView getProject() {
        return (FloorplanView) source;
    }

    @Override
    protected FilterableTable2 initTable2() {
        this.table2 = new InterClockTable(getResource());
        RolloverTableUtils.install(table2);
        return table2;
    }

    @Override
    protected TableColumnMenuCustomizer createHeaderCustomizer() {
        return new TableColumnMenuCustomizer(this);
    }

    public void sortByColumn(int col) {
        // col goes through the model's getViewColumn before the table sorts, so callers pass a
        // model column rather than a visible position.
        int viewCol = model.getViewColumn(col);
        table2.sortColumn(viewCol);
    }

    @Override
    protected void populateMenu(JPopupMenu jPopupMenu) {
        TimingPopupMenus.appendMenuItems(jPopupMenu, source, this, model.createPathMenuItems());
    }

    @Override
    protected void onRowPressed(MouseEvent ev) {
        Point point = ev.getPoint();
        int row1 = table2.rowAtPoint(point);
        // rowAtPoint gives a view row; getActualRowAt unwraps the sorting and filtering wrappers
        // to the model row the menu row must index, so after a sort view row 0 may be model row 7.
        int row0 = TableModelWrapperUtils.getActualRowAt(table2.getModel(), row1);
        this.model.setMenuRow(row0);
        super.onRowPressed(ev);
    }

    @Override
    protected String labelOf(SelectableObject object) {
        return object.getInfo(true);
    }

    @Override
    protected void setModel(TableModel tableModel) {
        // The typed model is cached and its significant-digit count applied to the table before
        // the superclass installs the model.
        this.model = (InterClockTimingModel) tableModel;
        table2.setDecimals(model.getConstraintCount());
        super.setModel(tableModel);
        // Searches the wrapper chain now on the table for a SortableTableModel; when none is found
        // nothing more is configured, otherwise TimingResultsView's shared comparator provider is
        // set on it.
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
    public SelectableObject getObjectAt(int viewRow
    ) {
        return null;
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
    }

    public int getModelRowCount() {
        // Zero both before any timing data arrives and after cleanup.
        return model == null ? 0 : model.getRowCount();
    }

    @Override
    public void cleanup() {
        attachSelection();
        super.cleanup();

        this.model = null;
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    private class InterClockTable extends FilterableTable2 {

        private InterClockTable(Resource2 resource2) {
            super(resource2);
        }

        @Override
        public TableCellRenderer createColumnRenderer(int col) {
            // Clock-name columns get a centred number renderer, the four delay columns render
            // through DatasheetHyperlinkEditor, and the corner columns fall through to the plain
            // default renderer.
            switch (model.getColumnKind(col)) {
                case InterClockTimingModel.COL_SOURCE_CLOCK:
                case InterClockTimingModel.COL_DESTINATION_CLOCK:
                    NumberCellRenderer2 renderer = new NumberCellRenderer2(false, getSignificantDigits());
                    renderer.setAlignment(Alignment.MIDDLE);
                    return renderer;
                case InterClockTimingModel.COL_SRC_RISE_DEST_RISE:
                case InterClockTimingModel.COL_SRC_RISE_DEST_FALL:
                case InterClockTimingModel.COL_SRC_FALL_DEST_RISE:
                case InterClockTimingModel.COL_SRC_FALL_DEST_FALL:
                    return new DatasheetHyperlinkEditor(InterClockDatasheetPanel.this, model, getSignificantDigits());

                case InterClockTimingModel.COL_RISE_RISE_CORNER:
                case InterClockTimingModel.COL_RISE_FALL_CORNER:
                case InterClockTimingModel.COL_FALL_RISE_CORNER:
                case InterClockTimingModel.COL_FALL_FALL_CORNER:

                default:
                    return new NumberCellRenderer2(false, getSignificantDigits());
            }
        }

        @Override
        public TableCellEditor createColumnEditor(int col) {
            // Only the four delay columns get DatasheetHyperlinkEditor as editor, matching their
            // renderer; every other column keeps the inherited editor.
            switch (model.getColumnKind(col)) {
                case InterClockTimingModel.COL_SRC_RISE_DEST_RISE:
                case InterClockTimingModel.COL_SRC_RISE_DEST_FALL:
                case InterClockTimingModel.COL_SRC_FALL_DEST_RISE:
                case InterClockTimingModel.COL_SRC_FALL_DEST_FALL:
                    return new DatasheetHyperlinkEditor(InterClockDatasheetPanel.this, model, getSignificantDigits());
                default:
                    return super.createColumnEditor(col);
            }
        }

    }

}
