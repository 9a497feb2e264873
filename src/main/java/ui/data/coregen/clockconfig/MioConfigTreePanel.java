/*
 * Shows the MIO pins as a table: a flat list of pins 0 to 53, or a tree of fixed folders and
 * peripheral rows with each pin attached under the peripheral it is assigned to. beforeRefresh
 * builds the folder and peripheral rows in tree view, and populateTree then adds one MioPin row
 * per pin. Both share tableRows, which maps lowercased row names to rows; the add methods write
 * it, and populateTree reads it to find each pin's parent and to drop the pin rows it added last
 * time. Every model change reaches update, which rebuilds the pin rows and tells the state
 * listeners whether the configuration passes. The two bank voltage combos write their selection to
 * the IOTYPE parameter of every pin in their bank.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.coregen.clockconfig.MioTableModel.MioColumn;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.editors.Cell;
import ui.resources.PAResource2;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.JTableUtils;

import static ui.data.coregen.clockconfig.MioParamNames.*;

public class MioConfigTreePanel extends ParamTablePanel implements ActionListener, ParamListener {

	/**
	 * Folder labels. They are also the tableRows keys once lowercased.
	 */
	private static String memoryGroupName = "Memory Interfaces";
	private static String ioGroupName = "I/O Peripherals";
	private static String appProcGroupName = "Application Processor Unit";
	private static String pldGroupName = "Programmable Logic Test and Debug";
	private static String resetsGroupName = "Resets";

	/**
	 * Stay null until createBankVoltagePanel runs, so until then actionPerformed matches neither
	 * of them.
	 */
	private ResourceComboBox bank0VoltageSelector;
	private ResourceComboBox bank1VoltageSelector;

	/**
	 * Order matters: the model must exist before refreshRows adds rows to it, and the renderers go
	 * on the columns only after the rows exist.
	 */
	public MioConfigTreePanel(HACGCJModel custObj, boolean isFlatView) {
		super(custObj, isFlatView, ( (PAResource2) null).MIOConfigTreeTablePanel_MIO_CONFIG_TREE_TABLE);

		String propName = "MIO Config Tree Table";


		// listen for changes on widgets
		custObj.addListener(this);

		// create custom table model and table
		installSelection();
		createModel();

		// populate model
		refreshRows();
		// Cleared after the first fill, so later addSignalNode calls skip the addParam
		// registration until ready is set again.
		ready = false;
		reloadRows();
		// install cell renderers
		JTableUtils.getTableColumnByIndex(table3, MioColumn.PERIPHERAL.getIndex()).setCellRenderer(new ButtonCellRenderer());
		JTableUtils.getTableColumnByIndex(table3, MioColumn.IO.getIndex()).setCellRenderer(new SelectedRowRenderer());
		JTableUtils.getTableColumnByIndex(table3, MioColumn.SIGNAL.getIndex()).setCellRenderer(new SelectedRowRenderer());
		JTableUtils.getTableColumnByIndex(table3, MioColumn.IOTYPE.getIndex()).setCellRenderer(new SelectedRowRenderer());
		JTableUtils.getTableColumnByIndex(table3, MioColumn.PULLUP.getIndex()).setCellRenderer(new SelectedRowRenderer());
		JTableUtils.getTableColumnByIndex(table3, MioColumn.SPEED.getIndex()).setCellRenderer(new SelectedRowRenderer());
		JTableUtils.getTableColumnByIndex(table3, MioColumn.DIRECTION.getIndex()).setCellRenderer(new SelectedRowRenderer());
	}

	@Override
	protected SortableTable createTable() {
		table3 = new ParamTable(this.getResource()) {
			@Override
			public TableCellRenderer createColumnRenderer(int columnIndex) {

				// An index outside the enum, or any column other than PERIPHERAL, gets the
				// selected-row renderer.
				boolean isValidIndex = columnIndex >= 0 && columnIndex < MioColumn.getAll().size();
				if (isValidIndex && MioColumn.getAll().get(columnIndex) == MioColumn.PERIPHERAL) {
					return new ButtonCellRenderer();
				} else {
					return new SelectedRowRenderer();
				}
			}

			// Chooses editors by row kind, matching MioTreeRow.isCellEditable. Pin rows edit
			// IOTYPE, PULLUP, DIRECTION, SPEED and POLARITY. Peripheral rows edit PERIPHERAL (only
			// when its widget is a button) and IO. Folder rows get no editor.
			@Override
			public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {

				super.getCellEditor(rowIndex, columnIndex);
				MioColumn col = MioColumn.getAll().get(columnIndex);
				Row row = getRowAt(rowIndex);
				assert row instanceof MioTreeRow;
				// The row hands back its own widget for this column, and that widget is wrapped as
				// the editor instead of a new one being made.
				JComponent editor = ( (MioTreeRow) row).getCellComponent(columnIndex);
				if ( ( (MioTreeRow) row).isMioPin()) {
					switch (col) {
						case IOTYPE:
							return wrapComponent(editor);
						case PULLUP:
							return wrapComponent(editor);
						case DIRECTION:
							return wrapComponent(editor);
						case SPEED:
							return wrapComponent(editor);
						case POLARITY:
							return wrapComponent(editor);
						default:
							return null;
					}
				} else if ( ( (MioTreeRow) row).hasGroupNode()) {
					// Peripheral row: the enable widget appears as a button editor, and the IO
					// selector as a wrapped component.
					switch (col) {
						case PERIPHERAL:
							if (editor instanceof AbstractButton) {
								return wrapButton( (AbstractButton) editor);
							}
							break;
						case IO:
							return wrapComponent(editor);
					}
					return null;
				}
				return null;
			}
		};

		// The table is kept in table3, which the other methods of this panel use directly.
		table3.setDragEnabled(true);
		return table3;
	}

	/**
	 * The model starts empty; every row comes later from the refresh and populate steps.
	 */
	private void createModel() {
		ArrayList<MioTreeRow> auxModelList = new ArrayList<MioTreeRow>();
		treeModel = new MioTableModel(auxModelList);

		setModel4(treeModel);
	}

	/**
	 * Pin rows are added after the superclass refresh, so in tree view their parent rows already
	 * exist.
	 */
	@Override
	public void refreshRows() {

		super.refreshRows();
		populateTree();
	}


	@Override
	public void reloadRows() {

		// Sets widths for the peripheral, IO and IO type columns only, and lets long IO type text
		// wrap.
		ensureColumnWidth(MioColumn.PERIPHERAL.getIndex(), 200);
		ensureColumnWidth(MioColumn.IO.getIndex(), 150);
		ensureColumnWidth(MioColumn.IOTYPE.getIndex(), 150);
		table3.setColumnLineWrap(MioColumn.IOTYPE.getIndex(), true);
	}

	/**
	 * Works in two passes: first it removes the pin rows left from the previous call, then it adds
	 * a fresh row for each of the 54 pins.
	 */
	private void populateTree() {

		// Removal is keyed as "mio 0" to "mio 53", the same lowercased pin name addLeafNode
		// registers.
		for (int i = 0; i < 54; i++) {
			String groupName = ( ("MIO " + i)).toLowerCase();

			// Remove the previously added row of this mio pin
			MioTreeRow groupRow = (MioTreeRow) tableRows.get(groupName);
			if (groupRow != null) {
				removeRow(groupRow);
				tableRows.remove(groupName);
			}
		}

		for (int i = 0; i <= 53; i++) {

			MioPin mioPin = new MioPin(m_custObj, guiParams, i);
			// In flat view every pin is a top-level row.
			if (isFlatView()) {
				addLeafNode(null, mioPin);
			} else {

				// Looks up the row registered under the pin's name. If that name matches no folder
				// or peripheral row, the pin is left out of the tree.
				MioTreeRow groupNode = (MioTreeRow) tableRows.get(mioPin.getName().toLowerCase());
				if (groupNode != null) {
					// A pin goes under an enabled child whose widget name contains the pin's
					// signal name; if there is no such child, it goes straight under the matching
					// row.
					MioTreeRow mioNode = findEnabledChild(groupNode, mioPin.getSignalName());
					if (mioNode == null) {
						mioNode = groupNode;
					}
					addLeafNode(mioNode, mioPin);
				}
			}
		}
	}

	/**
	 * Registers the row under its pin name, such as "mio 7", so the next populateTree can find it
	 * and remove it.
	 */
	private void addLeafNode(MioTreeRow groupNode, MioPin param) {

		MioTreeRow node = new MioTreeRow(param, treeModel);

		addRowAt(groupNode, node, null);
		tableRows.put(param.getPinName().toLowerCase(), node);
	}

	/**
	 * Returns the first child that matches and is enabled, or null for a null group or when
	 * nothing matches.
	 */
	private MioTreeRow findEnabledChild(MioTreeRow group, String signalName) {

		if (group == null) {
			return null;
		}

		List<?> children = group.getChildren();
		String groupName = group.getName();
		for (int i = 0; i < children.size(); i++) {
			// The lookup key is the group name, an underscore and the child name, all upper-cased.
			// For example, group "Ab" and child "Cd" give "AB_CD".
			String childName = ( (groupName + "_" + ( (MioTreeRow) children.get(i)).getName()).toUpperCase());
			ParamWidget paramObj = guiParams.get(childName);
			if (null != paramObj) {
				if (paramObj.getDefinition().getAttribute("name").contains(signalName)) {
					if ( ( (MioTreeRow) children.get(i)).isEnabled()) {
						return (MioTreeRow) children.get(i);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Goes from the enum position to the column that is actually in the table, through
	 * findModelIndex on the current column model, so the right column is returned even after
	 * columns are moved.
	 */
	@Override
	protected TableColumn getColumn(int columnIndex) {
		MioColumn col = MioColumn.getAll().get(columnIndex);
		TableColumnModel oldModel = table3.getColumnModel();

		int actualModelIndex = col.findModelIndex(oldModel);
		return JTableUtils.getTableColumnByIndex(table3, actualModelIndex);
	}

	/**
	 * Rebuilds the fixed hierarchy: four top-level folders for memory, I/O, the application
	 * processor and PL test/debug, with a GPIO folder under I/O and peripheral rows nested beneath
	 * them.
	 */
	@Override
	protected void beforeRefresh() {

		// This table rebuilds the nodes on refresh
		if (isFlatView()) {
			return;
		}
		// Clearing here also drops the pin entries, so populateTree finds no old pin rows to
		// remove afterwards.
		tableRows.clear();

		// Each parent row has to be added before its children, because addRowAfter places a child
		// relative to the parent.
		MioTreeRow memoryNode = addGroupNode(new MioFolder(memoryGroupName), (MioTreeRow) null);
		// With two names the row gets an enable parameter and an IO parameter; with one name it
		// gets only an IO parameter and counts as always enabled.
		MioTreeRow quadNode = addSignalNode(new MioPin(m_custObj, guiParams, REG_01, REG_02), memoryNode);
		MioTreeRow quadNode1 = addSignalNode(new MioPin(m_custObj, guiParams, REG_03, REG_04), quadNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_05), quadNode1);
		MioTreeRow sldrNode = addSignalNode(new MioPin(m_custObj, guiParams, REG_06, REG_07), quadNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_08), sldrNode);
		MioTreeRow nandNode = addSignalNode(new MioPin(m_custObj, guiParams, REG_09, REG_10), quadNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_11), nandNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_12, REG_13), quadNode);

		MioTreeRow ddrNode = addSignalNode(new MioPin(m_custObj, guiParams, REG_14, REG_15), memoryNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_16, REG_17), ddrNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_18, REG_19), ddrNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_20, REG_21), ddrNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_22, REG_23), ddrNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_24, REG_25), ddrNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_26, REG_27), ddrNode);

		MioTreeRow sdNode = addSignalNode(new MioPin(m_custObj, guiParams, REG_28, REG_29), memoryNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_30, REG_31), sdNode);


		MioTreeRow ioRoot = addGroupNode(new MioFolder(ioGroupName), (MioTreeRow) null);
		MioTreeRow enetNode = addSignalNode(new MioPin(m_custObj, guiParams, REG_32, REG_33), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_34, REG_35), enetNode);
		MioTreeRow enet1Node = addSignalNode(new MioPin(m_custObj, guiParams, REG_36, REG_37), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_38, REG_39), enet1Node);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_40, REG_41), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_42, REG_43), ioRoot);
		MioTreeRow usbNode = addSignalNode(new MioPin(m_custObj, guiParams, REG_44, REG_45), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_46, REG_47), usbNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_48, REG_49), usbNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_50, REG_51), usbNode);
		MioTreeRow sd0Node = addSignalNode(new MioPin(m_custObj, guiParams, REG_52, REG_53), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_54, REG_55), sd0Node);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_56, REG_57), sd0Node);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_58, REG_59), sd0Node);
		MioTreeRow sd1Node = addSignalNode(new MioPin(m_custObj, guiParams, REG_60, REG_61), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_62, REG_63), sd1Node);
		MioTreeRow spi0Node = addSignalNode(new MioPin(m_custObj, guiParams, REG_64, REG_65), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_66, REG_67), spi0Node);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_68, REG_69), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_70, REG_71), ioRoot);
		MioTreeRow spi1Node = addSignalNode(new MioPin(m_custObj, guiParams, REG_72, REG_73), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_74, REG_75), spi1Node);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_76, REG_77), spi1Node);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_78, REG_79), spi1Node);
		MioTreeRow can0Node = addSignalNode(new MioPin(m_custObj, guiParams, REG_80, REG_81), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_82, REG_83), can0Node);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_84, REG_85), can0Node);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_86, REG_87), can0Node);
		MioTreeRow can1Node = addSignalNode(new MioPin(m_custObj, guiParams, REG_88, REG_89), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_90, REG_91), can1Node);
		MioTreeRow uart0Node = addSignalNode(new MioPin(m_custObj, guiParams, REG_92, REG_93), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_94, REG_95), uart0Node);
		MioTreeRow gpioNode = addGroupNode(new MioFolder("GPIO"), ioRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_96, REG_97), gpioNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_98, REG_99), gpioNode);
		MioTreeRow uart1Node = addSignalNode(new MioPin(m_custObj, guiParams, REG_100, REG_101), gpioNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_102, REG_103), uart1Node);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_104, REG_105), uart1Node);
		MioTreeRow i2c0Node = addSignalNode(new MioPin(m_custObj, guiParams, REG_106, REG_107), gpioNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_108, REG_109), i2c0Node);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_110, REG_111), i2c0Node);
		MioTreeRow i2c1Node = addSignalNode(new MioPin(m_custObj, guiParams, REG_112, REG_113), gpioNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_114, REG_115), i2c1Node);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_116, REG_117), i2c1Node);
		MioTreeRow apuRoot = addGroupNode(new MioFolder(appProcGroupName), (MioTreeRow) null);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_118, REG_119), apuRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_120, REG_121), apuRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_122, REG_123), apuRoot);

		MioTreeRow pldRoot = addGroupNode(new MioFolder(pldGroupName), (MioTreeRow) null);
		MioTreeRow traceNode = addSignalNode(new MioPin(m_custObj, guiParams, REG_124, REG_125), pldRoot);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_126, REG_127), traceNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_128, REG_129), traceNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_130, REG_131), traceNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_132, REG_133), traceNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_134, REG_135), traceNode);
		addSignalNode(new MioPin(m_custObj, guiParams, REG_136, REG_137), pldRoot);

		// The buttons are grouped only after every row and its widgets have been created.
		groupResetButtons();
	}

	/**
	 * Inserts the row after its parent and registers it under its lowercased name, which is the
	 * name populateTree matches against pin names.
	 */
	private MioTreeRow addSignalNode(MioPin param, MioTreeRow group) {

		MioTreeRow node = new MioTreeRow(param, treeModel);

		addRowAfter(group, node);
		tableRows.put(param.getName().toLowerCase(), node);

		if (ready) {
			// Passing a param's own current value makes getFreezeModeText return that param's name, or
			// null when the value is null.
			addParam(param.getFreezeModeText( (String) param.getPeripheralParamValue()));
			addParam(param.getFreezeModeText( (String) param.getIoParamValue()));
		}
		return node;
	}

	/**
	 * Folder rows carry no parameters, so nothing is registered here with addParam.
	 */
	private MioTreeRow addGroupNode(MioFolder folder, MioTreeRow group) {

		MioTreeRow row = new MioTreeRow(folder, treeModel);
		addRowAfter(group, row);
		tableRows.put(folder.getName().toLowerCase(), row);
		return row;
	}

	/**
	 * Through ButtonGroup, selecting one of the three widgets deselects the other two. Each widget
	 * is cast to AbstractButton, so a widget of another kind throws ClassCastException.
	 */
	private void groupResetButtons() {

		ButtonGroup resetGroup = new ButtonGroup();
		AbstractButton r00 = (AbstractButton) GuiDataRegistry.getInstance(m_custObj).findWidget(REG_06).getComponent();
		AbstractButton r08 = (AbstractButton) GuiDataRegistry.getInstance(m_custObj).findWidget(REG_09).getComponent();
		AbstractButton r16 = (AbstractButton) GuiDataRegistry.getInstance(m_custObj).findWidget(REG_03).getComponent();

		resetGroup.add(r00);
		resetGroup.add(r08);
		resetGroup.add(r16);
	}

	private void afterLayout() {
	}

	@Override
	public void update(HACGCJModel custObj) {

		// Pin rows are rebuilt first, so that pins follow any change of peripheral assignment in
		// the model.
		populateTree();
		// The check fails if the joined pin-name value contains "ERR:" or if the model reports any
		// error message.
		boolean pass = true;
		// Tell the listeners whether the configuration is free of errors
		if (custObj.getParamValue(REG_138).contains("ERR:") || custObj.getParamErrorMessages().size() > 0) {
			pass = false;
		}
		for (StateListener listener : listeners) {
			listener.onStateChanged(pass);
		}
		// The editor is cancelled because the rows it was editing may have just been replaced.
		if (table3.isEditing()) {
			table3.getCellEditor().cancelCellEditing();
		}
		updateUI();
	}

	@Override
	public void updateToolTip(HACGCJModel paramHandle) {
	}

	@Override
	public void apply(Cell wiz, boolean b, boolean c, boolean d, String action, String cannotUseText, String genericText) {
	}

	/**
	 * Bank 0 covers pins 0 to 15, which is 16 pairs; bank 1 covers pins 16 to 53, which is 38
	 * pairs. Each pair is named like "PCW_MIO_7_IOTYPE" and holds val.
	 */
	private void applyIoTypeToBanks(String val, boolean bank0) {


		HACGCVectorPairStrStr paramValues = new HACGCVectorPairStrStr();

		if (bank0) {
			for (int i = 0; i <= 15; i++) {
				String name = "PCW_MIO_" + i + "_IOTYPE";
				HACGCPairStrStr pair = new HACGCPairStrStr();
				pair.setFirst(name);
				pair.setSecond(val);
				paramValues.push_back(pair);
			}
		} else {
			for (int i = 16; i <= 53; i++) {
				String name = "PCW_MIO_" + i + "_IOTYPE";
				HACGCPairStrStr pair = new HACGCPairStrStr();
				pair.setFirst(name);
				pair.setSecond(val);
				paramValues.push_back(pair);
			}
		}

		// All pairs go to the model in one setParamValues call instead of one call per pin.
		m_custObj.setParamValues(paramValues, true);

	}

	@Override
	protected JComponent createExtraPanel() {
		return Box.createHorizontalBox();
	}

	/**
	 * Also keeps the two combos in fields so actionPerformed can recognise them as event sources.
	 */
	public JComponent createBankVoltagePanel() {

		bank0VoltageSelector = (ResourceComboBox) getParamModel(REG_139).getComponent();
		bank1VoltageSelector = (ResourceComboBox) getParamModel(REG_140).getComponent();

		// Both combos are capped at 120 pixels wide, using bank 0's maximum height for each.
		Dimension size = bank0VoltageSelector.getMaximumSize();
		bank0VoltageSelector.setMaximumSize(new Dimension(120, (int) size.getHeight()));
		RecordableLabel lbl0 = new RecordableLabel("Bank 0 I/O Voltage", SwingConstants.LEFT);


		bank1VoltageSelector.setMaximumSize(new Dimension(120, (int) size.getHeight()));
		RecordableLabel lbl1 = new RecordableLabel("Bank 1 I/O Voltage", SwingConstants.LEFT);

		// Layout: label, bank 0 combo, a 100-pixel gap, label, a 5-pixel gap, bank 1 combo.
		Box row = Box.createHorizontalBox();
		row.setBorder(new PaddingBorder(4, 5, 4, 0));
		row.add(lbl0);
		row.add(bank0VoltageSelector);
		row.add(Box.createRigidArea(new Dimension(100, 0)));
		row.add(lbl1);
		row.add(Box.createRigidArea(new Dimension(5, 0)));
		row.add(bank1VoltageSelector);


		return row;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The two checks are independent; an event whose source is neither combo does nothing.
		if (bank0VoltageSelector == e.getSource()) {
			applyIoTypeToBanks( (String) bank0VoltageSelector.getSelectedItem(), true);
		}

		if (bank1VoltageSelector == e.getSource()) {
			applyIoTypeToBanks( (String) bank1VoltageSelector.getSelectedItem(), false);
		}
	}

	@Override
	public String getValueText() {

		return null;
	}

}
