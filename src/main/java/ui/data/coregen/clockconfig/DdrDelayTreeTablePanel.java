/*
 * Shows a table of DDR signal groups (four clocks, four strobes and four DQ byte lanes) with their
 * length, package length, propagation delay, strobe-to-clock delay and board delay parameters. The
 * constructor registers with the model, installs an empty ColumnTableModel, fills the rows and
 * sets a SelectedRowRenderer on the six displayed columns. Unless the table is in flat view,
 * beforeRefresh clears the rows and rebuilds them: each DelayParamRow is wrapped in a DdrConfigRow
 * and indexed by lowercase name. When the model changes, update tells the state listeners whether
 * there are errors and, only while showingFlag is set, copies the strobe-to-clock and board delay
 * values into their model counterparts.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.editors.ParamTextField3;
import ui.resources.PaResource;
import ui.utils.table.JTableUtils;

public class DdrDelayTreeTablePanel extends ParamTablePanel implements
        ActionListener, ParamListener {
    /**
     * Stands in for Swing visibility: isShowing returns it, and update copies params to the model
     * only while it is true; only setShowingFlag changes it.
     */
    private boolean showingFlag = false;
    HACGCJModel model;
    public DdrDelayTreeTablePanel(HACGCJModel model, boolean internal) {
        super(model, internal, PaResource.DDRDelayTreeTablePanel_DDR_DELAY_TREE_TABLE);
        String title = "DDR Delay Tree Table";
        // From here on, model changes call update(model); update removes this listener for the
        // duration of its own writes.
        model.addListener(this);
        this.model = model;
        installSelection();

        // createModel assigns treeModel, which addRow hands to every DdrConfigRow, so it must run
        // before rows are refreshed.
        createModel();
        refreshRows3();
        ready = false;

        reloadRows();

        // Set the row renderer on the displayed columns
        JTableUtils.getTableColumnByIndex(table3, ColumnTableModel.TimingColumn.PINGRP.getIndex())
        		   .setCellRenderer(new SelectedRowRenderer(this));
        // Each column gets its own SelectedRowRenderer instance, found by the column's
        // TimingColumn index.
        JTableUtils.getTableColumnByIndex(table3, ColumnTableModel.TimingColumn.LENGTH.getIndex())
        		   .setCellRenderer(new SelectedRowRenderer(this));
        JTableUtils.getTableColumnByIndex(table3, ColumnTableModel.TimingColumn.PKG_LENGTH.getIndex())
           		   .setCellRenderer(new SelectedRowRenderer(this));
        JTableUtils.getTableColumnByIndex(table3, ColumnTableModel.TimingColumn.PROP_DELAY.getIndex())
        		   .setCellRenderer(new SelectedRowRenderer(this));
        JTableUtils.getTableColumnByIndex(table3, ColumnTableModel.TimingColumn.DQS2CLK_DELAY.getIndex())
        		   .setCellRenderer(new SelectedRowRenderer(this));
        JTableUtils.getTableColumnByIndex(table3, ColumnTableModel.TimingColumn.BOARD_DELAY.getIndex())
        		   .setCellRenderer(new SelectedRowRenderer(this));
    }

    @Override
    protected SortableTable createTable() {
        // The editor override maps the view column to a TimingColumn by position in getAll and
        // asks the row for a component; the result of the super call is discarded.
        table3 = new ParamTable(getResource()) {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                super.getCellEditor(row, column);

                // Determine which column user
                // has clicked on.
                java.util.List<ColumnTableModel.TimingColumn> scols = ColumnTableModel.TimingColumn.getAll();
                ColumnTableModel.TimingColumn  scol = scols.get(column);
                // Get the Row
                Row r = getRowAt(row);
                // The assert is checked only when assertions are enabled; otherwise a row of
                // another type fails at the cast below with ClassCastException.
                assert(r instanceof DdrConfigRow);
                // Have DdrConfigRow object create the editor
                JComponent jc = ((DdrConfigRow)r).getCellComponent(column);
                // Only a ParamTextField3 becomes an editor; a null or any other component falls
                // through to null, so that cell stays read-only.
                if (jc instanceof ParamTextField3) {
                    return wrapComponent(jc);

                }
                // Nothing for table to edit
                return null;
            }
        };

        table3.setDragEnabled(true);

        return table3;
    }

    private void createModel() {
        // The list starts empty; rows arrive later through addRowAfter, not through this list.
        ArrayList rows = new ArrayList<>();

        treeModel = new ColumnTableModel(rows, true);
        setModel4(treeModel);
    }

    @Override
    public void reloadRows() {

    	// Minimum widths: 100 for the pin group, length, strobe-to-clock and board delay columns,
    	// and 150 for package length and propagation delay.
    	ensureColumnWidth(ColumnTableModel.TimingColumn.PINGRP.getIndex(), 100);
        ensureColumnWidth(ColumnTableModel.TimingColumn.LENGTH.getIndex(), 100);
        ensureColumnWidth(ColumnTableModel.TimingColumn.PKG_LENGTH.getIndex(), 150);
        ensureColumnWidth(ColumnTableModel.TimingColumn.PROP_DELAY.getIndex(), 150);
        ensureColumnWidth(ColumnTableModel.TimingColumn.DQS2CLK_DELAY.getIndex(), 100);
        ensureColumnWidth(ColumnTableModel.TimingColumn.BOARD_DELAY.getIndex(), 100);

        // Set wrapping on the length column
        table3.setColumnLineWrap(ColumnTableModel.TimingColumn.LENGTH.getIndex(), true);
    }

    /**
     * The position is turned into a TimingColumn, then findModelIndex resolves it against the
     * table's current column model before the column is fetched by that index.
     */
    @Override
    protected TableColumn getColumn(int column) {
    	// Determine which column user has clicked on.
        java.util.List<ColumnTableModel.TimingColumn> scols = ColumnTableModel.TimingColumn.getAll();
        ColumnTableModel.TimingColumn scol = scols.get(column);
        TableColumnModel cm = table3.getColumnModel();
        return JTableUtils.getTableColumnByIndex(table3, scol.findModelIndex(cm));
    }

    @Override
    protected void beforeRefresh()
    {
    	// In flat view the existing rows are kept; otherwise tableRows is emptied first so the
    	// name index holds only rows from this rebuild.
    	if (isFlatView()) return;

    	tableRows.clear();
    	addDelayRows();

    }

    // ----------------------------
    // Tree Table Rows
    // ----------------------------
    public void addDelayRows()
    {
    	// Add rows at root level.
    	DdrConfigRow currentRow = null;
    	// currentRow stays null, so every addRow call passes null as the anchor to addRowAfter.
    	DelayParamRow newRow = null;
    	//Data Line: CLK0***************************************
    	newRow = new DelayParamRow(model, guiParams, "CLK0", ClockRegisterIds.CLK0_LENGTH, ClockRegisterIds.CLK0_PACKAGE_LENGTH, ClockRegisterIds.CLK0_PROP_DELAY, null, null);
    	// Clock rows have no strobe-to-clock or board delay parameter, so those two names are
    	// passed as null.
    	addRow(newRow, currentRow);

    	//Data Line: CLK1***************************************
    	newRow = new DelayParamRow(model, guiParams, "CLK1", ClockRegisterIds.CLK1_LENGTH, ClockRegisterIds.CLK1_PACKAGE_LENGTH, ClockRegisterIds.CLK1_PROP_DELAY, null, null);
    	addRow(newRow, currentRow);

    	//Data Line: CLK2***************************************
    	newRow = new DelayParamRow(model, guiParams, "CLK2", ClockRegisterIds.CLK2_LENGTH, ClockRegisterIds.CLK2_PACKAGE_LENGTH, ClockRegisterIds.CLK2_PROP_DELAY, null, null);
    	addRow(newRow, currentRow);

    	//Data Line: CLK3***************************************
    	newRow = new DelayParamRow(model, guiParams, "CLK3", ClockRegisterIds.CLK3_LENGTH, ClockRegisterIds.CLK3_PACKAGE_LENGTH, ClockRegisterIds.CLK3_PROP_DELAY, null, null);
    	addRow(newRow, currentRow);

    	//Data Line: DQS0***************************************
    	newRow = new DelayParamRow(model, guiParams, "DQS0", ClockRegisterIds.DQS0_LENGTH, ClockRegisterIds.DQS0_PACKAGE_LENGTH, ClockRegisterIds.DQS0_PROP_DELAY, ClockRegisterIds.DQS0_TO_CLK_DELAY, null);
    	// Strobe rows add a to-clock delay parameter but no board delay.
    	addRow(newRow, currentRow);

    	//Data Line: DQS1***************************************
    	newRow = new DelayParamRow(model, guiParams, "DQS1", ClockRegisterIds.DQS1_LENGTH, ClockRegisterIds.DQS1_PACKAGE_LENGTH, ClockRegisterIds.DQS1_PROP_DELAY, ClockRegisterIds.DQS1_TO_CLK_DELAY, null);
    	addRow(newRow, currentRow);

    	//Data Line: DQS2***************************************
    	newRow = new DelayParamRow(model, guiParams, "DQS2", ClockRegisterIds.DQS2_LENGTH, ClockRegisterIds.DQS2_PACKAGE_LENGTH, ClockRegisterIds.DQS2_PROP_DELAY, ClockRegisterIds.DQS2_TO_CLK_DELAY, null);
    	addRow(newRow, currentRow);

    	//Data Line: DQS3***************************************
    	newRow = new DelayParamRow(model, guiParams, "DQS3", ClockRegisterIds.DQS3_LENGTH, ClockRegisterIds.DQS3_PACKAGE_LENGTH, ClockRegisterIds.DQS3_PROP_DELAY, ClockRegisterIds.DQS3_TO_CLK_DELAY, null);
    	addRow(newRow, currentRow);

    	//Data Line: DQ07***************************************
    	newRow = new DelayParamRow(model, guiParams, "DQ[7:0]", ClockRegisterIds.DQ_BYTE0_LENGTH, ClockRegisterIds.DQ_BYTE0_PACKAGE_LENGTH, ClockRegisterIds.DQ_BYTE0_PROP_DELAY, null, ClockRegisterIds.DQ_BYTE0_BOARD_DELAY);
    	// Byte-lane rows use the bit range as display name and add a board delay but no to-clock
    	// delay.
    	addRow(newRow, currentRow);

    	//Data Line: DQ15_8***************************************
    	newRow = new DelayParamRow(model, guiParams, "DQ[15:8]", ClockRegisterIds.DQ_BYTE1_LENGTH, ClockRegisterIds.DQ_BYTE1_PACKAGE_LENGTH, ClockRegisterIds.DQ_BYTE1_PROP_DELAY, null, ClockRegisterIds.DQ_BYTE1_BOARD_DELAY);
    	addRow(newRow, currentRow);

    	//Data Line: DQ23_16***************************************
    	newRow = new DelayParamRow(model, guiParams, "DQ[23:16]", ClockRegisterIds.DQ_BYTE2_LENGTH, ClockRegisterIds.DQ_BYTE2_PACKAGE_LENGTH, ClockRegisterIds.DQ_BYTE2_PROP_DELAY, null, ClockRegisterIds.DQ_BYTE2_BOARD_DELAY);
    	addRow(newRow, currentRow);

    	//Data Line: DQ31_24***************************************
    	newRow = new DelayParamRow(model, guiParams, "DQ[31:24]", ClockRegisterIds.DQ_BYTE3_LENGTH, ClockRegisterIds.DQ_BYTE3_PACKAGE_LENGTH, ClockRegisterIds.DQ_BYTE3_PROP_DELAY, null, ClockRegisterIds.DQ_BYTE3_BOARD_DELAY);
    	addRow(newRow, currentRow);
    }

    /**
     * Wraps the row for the tree model, inserts it after currentRow and indexes it by lowercased
     * name, for example "DQ[7:0]" under "dq[7:0]".
     */
    private DdrConfigRow addRow(DelayParamRow row, DdrConfigRow currentRow) {
    	DdrConfigRow result = new DdrConfigRow(row, treeModel);
    	addRowAfter(currentRow, result);
    	// add using lowercase so you will be able to do case-insensitive lookups.
    	tableRows.put(row.getName().toLowerCase(), result);

    	return result;
    }

    @Override
    public void update(HACGCJModel model) {
		// True when the model reports no parameter error messages; with two errors every listener
		// receives false.
		boolean emptyModel = true;
		if (model.getParamErrorMessages().size() > 0)
		    emptyModel = false;
		for (StateListener listener : listeners)
		    listener.onStateChanged(emptyModel);

		// Turn off listening --- we are going to change model which would cause us to update
		model.removeListener(this);
		// Copy ui params to model while the panel is showing
		boolean on = showingFlag;
		// When showing, pushParamsToModel also calls updateUI, so the display is refreshed twice
		// on this path.
		if (on)
			pushParamsToModel();
		//Put us back on listeners
		model.addListener(this);
		// Reset the display with model values
		updateUI();
    }

    public void setShowingFlag(boolean on) {
    	showingFlag = on;
    }

    @Override
    public boolean isShowing() {
    	return showingFlag;
    }

    @Override
    public void updateToolTip(HACGCJModel model) {
    	// Nothing to do
    }

    // Update the model with the delay tree values
    public void pushParamsToModel() {

    	// Only the four strobe-to-clock and four board delay values are copied; length, package
    	// length and propagation delay are never written back here.
    	copyParam(ClockRegisterIds.DQS0_TO_CLK_DELAY, ClockRegisterIds.MODEL_DQS0_TO_CLK_DELAY);
    	copyParam(ClockRegisterIds.DQS1_TO_CLK_DELAY, ClockRegisterIds.MODEL_DQS1_TO_CLK_DELAY);
    	copyParam(ClockRegisterIds.DQS2_TO_CLK_DELAY, ClockRegisterIds.MODEL_DQS2_TO_CLK_DELAY);
    	copyParam(ClockRegisterIds.DQS3_TO_CLK_DELAY, ClockRegisterIds.MODEL_DQS3_TO_CLK_DELAY);
       	copyParam(ClockRegisterIds.DQ_BYTE0_BOARD_DELAY, ClockRegisterIds.MODEL_DQ_BYTE0_BOARD_DELAY);
    	copyParam(ClockRegisterIds.DQ_BYTE1_BOARD_DELAY, ClockRegisterIds.MODEL_DQ_BYTE1_BOARD_DELAY);
    	copyParam(ClockRegisterIds.DQ_BYTE2_BOARD_DELAY, ClockRegisterIds.MODEL_DQ_BYTE2_BOARD_DELAY);
    	copyParam(ClockRegisterIds.DQ_BYTE3_BOARD_DELAY, ClockRegisterIds.MODEL_DQ_BYTE3_BOARD_DELAY);

    	updateUI();
    }

    // Get the value of source and put it in dest
    private void copyParam(String source, String dest) {
    	// Reads and writes both go through the same model, so source and dest are both param names
    	// of that model.
    	String paramValue = model.getParamValue(source);
    	model.setParamValue(dest, paramValue);
    }

	/**
	 * ParamListener callback that this panel ignores.
	 */
	@Override
	public void apply(Cell cell, boolean active, boolean active2, boolean active3,
			String label1, String label2, String label3) {
		// Do nothing
	}

	@Override
	protected JComponent createExtraPanel() {
		// An empty horizontal box is the extra panel, and the search component below is null.
		return Box.createHorizontalBox();
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

	@Override
	protected JComponent createSearchComponent() {
		return null;
	}

	@Override
	public String getValueText() {
		// No value text is supplied for this panel.
		return null;
	}
}
