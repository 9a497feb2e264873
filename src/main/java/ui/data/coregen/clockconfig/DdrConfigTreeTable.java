/*
 * Builds the DDR configuration panel as a tree table of grouped parameter rows. The constructor
 * registers with the customizer model, installs a ColumnTableModel with no headers, fills the
 * rows, and then sets column widths and renderers. beforeRefresh rebuilds the whole tree in a
 * fixed order: controller, memory part, training/board delay, advanced. Every row goes through
 * addParamRow or addGroupRow, which attach it under a parent and index it in tableRows by its
 * lowercase name. The delay combo passes each new selection to the registered string listeners,
 * and update pushes an error-derived flag to the state listeners.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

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
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.table.JTableUtils;

public class DdrConfigTreeTable extends ParamTablePanel implements ActionListener, ParamListener{
	
	private final String DDR_CONTROLLER_TITLE = "DDR Controller Configuration";
	private final String MEMORY_PART_TITLE  = "Memory Part Configuration";
	private final String TRAINING_BOARD_TITLE = " Training/Board Details";
	private final String BOARD_DELAY_TABLE_TITLE = "Board Dealy Calculation Table";
	private final String DRAM_TRAINING_TITLE = "DRAM Training";
	private final String DQS_CLOCK_DELAY_TITLE = "DQS to Clock Delay (ns)";
	private final String BOARD_DELAY_TITLE = "Board Delay (ns)";
	/**
	 * These two strings are the only items of the delay combo, so delay listeners always receive
	 * one of them.
	 */
	public static String USER_INPUT = "User Input";
	public static String CALCULATED = "Calculated";
	private final String ADVANCED_TITLE = "Advanced Configurations";
	private final String READ_PRIORITY_TITLE = "Read Priority";
	private final String WRITE_PRIORITY_TITLE = "Write Priority";
	private final String ENABLE_HPR_TITLE = "Enable HPR";
	
	/**
	 * Stays null until addDelayRows runs during a refresh, which is why setDelaySelection checks
	 * for null.
	 */
	private ResourceComboBox delayCombo = null;
	
	/**
	 * Listeners are called in registration order on each new selection; nothing in this class
	 * removes them.
	 */
	private Vector<StringConsumer> delayListeners = new Vector<StringConsumer>();
	
	boolean assertionFlag = false;

	public DdrConfigTreeTable(final HACGCJModel model, boolean colorNeeded) {
		super(model, colorNeeded, PaResource.DDRConfigTreeTablePanel_DDR_CONFIG_TREE_TABLE);
		final String treeTableName = "DDR Config Tree Table";
		// Registering here makes update run whenever the customizer model changes.
		model.addListener(this);
		installSelection();
		// The tree model must exist before refreshRows3, because the row builders wrap every row
		// with treeModel.
		createModel();
		refreshRows3();
		ready = false;
		reloadRows();
		// NAME, PARAM and DESC each get their own SelectedRowRenderer bound to this panel.
		JTableUtils.getTableColumnByIndex(table3, ColumnTableModel.ParamColumn.NAME.getIndex()).setCellRenderer(new SelectedRowRenderer(this));
		JTableUtils.getTableColumnByIndex(table3, ColumnTableModel.ParamColumn.PARAM.getIndex()).setCellRenderer(new SelectedRowRenderer(this));
		JTableUtils.getTableColumnByIndex(table3, ColumnTableModel.ParamColumn.DESC.getIndex()).setCellRenderer(new SelectedRowRenderer(this));
		
	}

	@Override
	protected SortableTable createTable() {
		// The table overrides editor lookup so that each cell in the PARAM column is edited with
		// the component its row supplies.
		table3 = new ParamTable(getResource()){

			public void setAssertionFlag(boolean b) {
				assertionFlag = b;
			}
			
			@Override
			public TableCellEditor getCellEditor(int row, int column)
		    {
		        super.getCellEditor(row, column);

		        TableCellEditor editor = null;

		        // The column index is mapped to ParamColumn, and the row at that position is
		        // expected to be a DdrConfigRow. The assert only runs with assertions enabled;
		        // otherwise a wrong row type fails at the cast.
		        ColumnTableModel.ParamColumn col = ColumnTableModel.ParamColumn.getColumnList().get(column);
		        Row r = getRowAt(row);
		        assert r instanceof DdrConfigRow;
		        DdrConfigRow rr = (DdrConfigRow) r;
		        JComponent comp = rr.getCellComponent(column);
		        // Only PARAM gets an editor. Combo boxes and text fields are wrapped as
		        // components, checkboxes as buttons, and any other component or column yields a
		        // null editor.
		        switch (col) {
				case PARAM:{
					if(comp instanceof ResourceComboBox)					
						editor = wrapComponent(comp);
					else if(comp instanceof CheckBox)
						editor = wrapButton((CheckBox) comp);
					else if(comp instanceof ParamTextField3)
						editor = wrapComponent(comp);
				}
				break;
				default:
				    break;
			}
		        return editor;
		    }
		};
		table3.setDragEnabled(true);
		return table3;
	}

	private void createModel() {		
		ArrayList headers = new ArrayList<>();		
		// The header list is left empty; the columns come from ColumnTableModel itself.
		treeModel = new ColumnTableModel(headers, false);

		setModel4(treeModel);
	}
	
	@Override
	public void reloadRows() {
		// Requests widths of 250, 150 and 400 for NAME, PARAM and DESC, and turns on line wrap for
		// PARAM so long values wrap instead of being cut.
		ensureColumnWidth(ColumnTableModel.ParamColumn.NAME.getIndex(), 250);
        ensureColumnWidth(ColumnTableModel.ParamColumn.PARAM.getIndex(), 150);
        ensureColumnWidth(ColumnTableModel.ParamColumn.DESC.getIndex(), 400);
        table3.setColumnLineWrap(ColumnTableModel.ParamColumn.PARAM.getIndex(), true);
	}

	@Override
	protected TableColumn getColumn(int column) {
        // The index is resolved through the table's current column model to find the matching
        // TableColumn.
        ColumnTableModel.ParamColumn col = ColumnTableModel.ParamColumn.getColumnList().get(column);
        TableColumnModel cm = table3.getColumnModel();
        return JTableUtils.getTableColumnByIndex(table3, col.findModelIndex(cm));        
    }
	
	@Override
	protected void beforeRefresh() {
		// The flat view keeps its rows as they are. The tree view clears the index and rebuilds
		// it, and the call order below sets the order of the top-level sections.
		if (isFlatView())
			return;
		tableRows.clear();
		
		addDdrControllerRows();
		addMemoryPartRows();
		addDelayRows();
		addAdvancedRows();

	}
	
	private void addDdrControllerRows() {
		// A null parent places the folder at the top level.
		DdrConfigRow groupRow = addGroupRow(new MioFolder(DDR_CONTROLLER_TITLE), null);

		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DDR_CONTROLLER_SETTING_0), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DDR_CONTROLLER_SETTING_1), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DDR_CONTROLLER_SETTING_2), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DDR_CONTROLLER_SETTING_3), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DDR_CONTROLLER_SETTING_4), groupRow);
		// The clock frequency sits between settings 4 and 5, and its description gets its allowed
		// range appended by DdrParamRow.
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DDR_CLOCK_FREQ), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DDR_CONTROLLER_SETTING_5), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DDR_CONTROLLER_SETTING_6), groupRow);
	}
	
	public void addMemoryPartRows() {
		DdrConfigRow groupRow = addGroupRow(new MioFolder(MEMORY_PART_TITLE), null);

		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_0), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_1), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_2), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_3), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_4), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_5), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_6), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_7), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_8), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_9), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_10), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_11), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.MEMORY_PART_SETTING_12), groupRow);

	}
	
	public void addReadPriorityRows(DdrConfigRow parentRow) {
		// This folder and the two that follow nest under the parent passed in, which is the
		// ADVANCED_CONFIG parameter row.
		DdrConfigRow groupRow = addGroupRow(new MioFolder(READ_PRIORITY_TITLE), parentRow);

		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.READ_PRIORITY_0), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.READ_PRIORITY_1), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.READ_PRIORITY_2), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.READ_PRIORITY_3), groupRow);

	}
	
	public void addWritePriorityRows(DdrConfigRow parentRow) {
		DdrConfigRow groupRow = addGroupRow(new MioFolder(WRITE_PRIORITY_TITLE), parentRow);

		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.WRITE_PRIORITY_0), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.WRITE_PRIORITY_1), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.WRITE_PRIORITY_2), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.WRITE_PRIORITY_3), groupRow);

	}
	
	public void addHprRows(DdrConfigRow parentRow) {
		DdrConfigRow groupRow = addGroupRow(new MioFolder(ENABLE_HPR_TITLE), parentRow);
		
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.HPR_0), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.HPR_1), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.HPR_2), groupRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.HPR_3), groupRow);

	}
		
	public void addAdvancedRows() {
		
		// Here a parameter row, not a folder, acts as the parent. The three priority and HPR
		// folders are attached first, then the four settings directly under it, in call order.
		DdrConfigRow parentRow = addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.ADVANCED_CONFIG), null);
		
		addReadPriorityRows(parentRow);
		addWritePriorityRows(parentRow);
		addHprRows(parentRow);

		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.ADVANCED_SETTING_0), parentRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.ADVANCED_SETTING_1), parentRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.ADVANCED_SETTING_2), parentRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.ADVANCED_SETTING_3), parentRow);
		
	}
	
	public void setDelaySelection(String sel) {
		// Before the first refresh this does nothing. Once the combo exists, a change of selection
		// fires the item listener and so reaches the delay listeners.
		if(delayCombo != null)
			delayCombo.setSelectedItem(sel);
	}
	
	public void addDelayRows() {
		// combo flow
		String delay = "Delay";
		// The combo is created anew on every rebuild, so setDelaySelection always acts on the most
		// recently built one.
		delayCombo = new ResourceComboBox(new String[] { USER_INPUT, CALCULATED }, PaResource.DDRConfigTreeTablePanel_DELAY);
		delayCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				// A selection change also fires a DESELECTED event for the old item; filtering on
				// SELECTED notifies each listener once, with the new item.
				if (ie.getStateChange() == ItemEvent.SELECTED) {					
					for(int i = 0; i < delayListeners.size(); i++)
						delayListeners.get(i).accept((String) delayCombo.getSelectedItem());					
				}
			}
		});
		
		// This row shows the combo in place of a parameter. Its name is the title, so its index
		// key is " training/board details" with the leading space kept.
		DdrConfigRow comboRow = addParamRow(new DdrParamRow(customizer, guiParams, delayCombo, TRAINING_BOARD_TITLE), null);

		DdrConfigRow dramRow = addGroupRow(new MioFolder(DRAM_TRAINING_TITLE), comboRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DRAM_TRAINING_SETTING_0), dramRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DRAM_TRAINING_SETTING_1), dramRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DRAM_TRAINING_SETTING_2), dramRow);

		DdrConfigRow dqsRow = addGroupRow(new MioFolder(DQS_CLOCK_DELAY_TITLE), comboRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DQS_TO_CLOCK_DELAY_0), dqsRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DQS_TO_CLOCK_DELAY_1), dqsRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DQS_TO_CLOCK_DELAY_2), dqsRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.DQS_TO_CLOCK_DELAY_3), dqsRow);

		DdrConfigRow boardRow = addGroupRow(new MioFolder(BOARD_DELAY_TITLE), comboRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.BOARD_DELAY_0), boardRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.BOARD_DELAY_1), boardRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.BOARD_DELAY_2), boardRow);
		addParamRow(new DdrParamRow(customizer, guiParams, ClockRegisterIds.BOARD_DELAY_3), boardRow);

	}

	private DdrConfigRow addParamRow(DdrParamRow row, DdrConfigRow parent) {
		// The parameter row is wrapped in a table row, attached under the parent (the top level
		// when null), and indexed by its lowercase name. The wrapper is returned so that callers
		// can nest further rows under it.
		DdrConfigRow groupRow = new DdrConfigRow(row, treeModel);
		addRowAfter(parent, groupRow);
		tableRows.put(row.getName().toLowerCase(), groupRow);
		return groupRow;
	}

	private DdrConfigRow addGroupRow(MioFolder group, DdrConfigRow parent) {
		// Same as addParamRow, but the row is a folder group keyed by the folder name.
		DdrConfigRow groupRow = new DdrConfigRow(group, treeModel);
		addRowAfter(parent, groupRow);
		tableRows.put(group.getName().toLowerCase(), groupRow);
		return groupRow;
	}
	
	@Override
	public void updateToolTip(HACGCJModel model) {
	}

	@Override
	public void apply(Cell c, boolean enabled, boolean main_enabled, boolean main_required, String main_errMsg, String value, String unit) {
	}

	@Override
	protected JComponent createExtraPanel() {
		// An empty horizontal box leaves the extra area blank.
		return Box.createHorizontalBox();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public String getValueText() {
		return null;
	}
	
	void registerDelayListener(StringConsumer listener) {
		delayListeners.add(listener);
	}

	@Override
	public void update(HACGCJModel model) {
		boolean isError = true;

		// Each state listener receives false when the model reports any parameter error message
		// and true when there are none; the panel is then redrawn.
		if(model.getParamErrorMessages().size() > 0)
		{
			isError = false;
		}

		for(StateListener listener: listeners)
		{
			listener.onStateChanged(isError);
		}
		this.updateUI();
	}
}
