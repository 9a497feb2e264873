package ui.views.hardware;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import ui.TclCommandManager;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.IlaCore;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.popup.Popup2.BoundsListener;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableRow;
import ui.views.UnconnectedHardwareView;
import ui.views.ila.AddProbesDialog;

public class UserProbeDialog extends StandardDialog2{
	
	private UnconnectedHardwareView window;
	private ResourceComboBox ilaCombo;
	private ResourceTextField probeNameField;
	private ProbeBitsPanel probeBitsPanel;
	private ProbeBitTable bitTable;
	private ProbeBitTableModel bitTableModel;
	private boolean descending = true;
	private ProjectManager project;
	private String lastProbeName = "";

	private static String TITLE = "Create User Defined Probe";
	private static final int COLUMN_COUNT = 3;
	public static final int BIT_COLUMN = 0;
	public static final int PROBE_COLUMN = 1;
	public static final int PORT_COLUMN = 2;
	
	private Point dialogLocation = null;
	private Dimension dialogSize = null;

	public UserProbeDialog(final UnconnectedHardwareView window) {
		super(window.getFrame(), TITLE);
		
		this.window = window;
		this.project = window.getProject();
		
		initDialog();
		
		this.getContentPane().setPreferredSize(ComponentUtils.scaledDimension(650, 500));
	}
	
	@Override
	protected String getTitleText() {
		 return "Create a user defined probe by selecting existing probes or constants.";
	}

	@Override
	protected Component createBodyComponent() {
		FormPanel formPanel = this.createFormPanel();
		int y = 0;
		
		//----------------------
		//ILA Combo
		//----------------------
		
		//- grab the ILA of the first selected non-user probe, probe bit or ILA
		String firstILA = "";
		for(SelectableObject selObj : window.getSelectionManager().getSelectedObjects()){
			if(selObj instanceof DebugProbe){
				DebugProbe probe = (DebugProbe)selObj;
				if(probe.getSource().equals(DebugProbe.SourceType.USER))
					continue;
				
				IlaCore core = DeviceUtils.getIlaCore(probe);
				if(core == null)
					continue;
				
				firstILA = core.getName();
				break;
			}else if(selObj instanceof DebugProbe.ProbeBit){
				DebugProbe probe = ((DebugProbe.ProbeBit)selObj).getProbe();
				if(probe.getSource().equals(DebugProbe.SourceType.USER))
					continue;
				
				IlaCore core = DeviceUtils.getIlaCore(probe);
				if(core == null)
					continue;
				
				firstILA = core.getName();
				break;
			}else if(selObj instanceof IlaCore){
				firstILA = selObj.getName();
				break;
			}
		}
		
		//- add the combo box
		ilaCombo = formPanel.addComboBoxWithLabel(0, y++, "ILA Core:", PaResource.CreateUserDefinedProbeDialog_ILA_CORE, 
				DeviceUtils.getIlaNames().iterator(), false, false);
		//- select the ILA found above
		if(!firstILA.isEmpty()){
			ilaCombo.setSelectedItem(firstILA);
		}
		ilaCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				confirmRemoveInvalidProbes();
			}
		});
		
		//----------------------
		//New Probe Name
		//----------------------
		String defaultName = window.getChipScopeModel().findFreeProbeName("user_probe", 
								DeviceUtils.findIlaByName(ilaCombo.getSelectedText()).getDevice().getDeviceId());
		
		probeNameField = formPanel.addTextFieldWithLabel(0, y, "New Probe Name:", defaultName, 
				PaResource.CreateUserDefinedProbeDialog_NEW_PROBE_NAME, true, true);
		probeNameField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent fe){
				// Bit numbering follows the range in the name, so the table is renumbered only
				// when the text really changed.
				if(!probeNameField.getText().equals(lastProbeName)){
					lastProbeName = probeNameField.getText();
					probeBitsPanel.refreshModel();
				}
			}
		});
		
		//- use a panel with BorderLayout to ensure the extra space goes to the probe bit table
		JPanel maxPanel = new JPanel(new BorderLayout());
		maxPanel.add(formPanel, BorderLayout.NORTH);
		
		//----------------------
		//Bit Table
		//----------------------
		probeBitsPanel = new ProbeBitsPanel();
		probeBitsPanel.sizeColumns();
		if(bitTableModel.totalBitWidth() > 0)
			bitTable.resizeColumns();
		maxPanel.add(probeBitsPanel, BorderLayout.CENTER);
		
		// Needs both the model and the name field; numbering and the name's range are set once
		// both exist.
		bitTableModel.renumberBits();
		updateProbeName();
		
		return maxPanel;
	}

	/**
	 * Only the first probe row's ILA is compared, and constant rows never count.
	 */
	private void confirmRemoveInvalidProbes(){
		IlaCore selectedIla = DeviceUtils.findIlaByName(ilaCombo.getSelectedText());
		int invalidProbeCount = bitTableModel.countProbes();
		DebugProbe firstInvalidProbe = bitTableModel.firstProbe();
		if(invalidProbeCount > 0 && selectedIla != null && !selectedIla.equals(DeviceUtils.getIlaCore(firstInvalidProbe))){
			String message = "";
			if(invalidProbeCount > 1)
				message += "There are '"+invalidProbeCount+"' items in the list below that does not belong to the selected ILA. "+
						"OK to remove these probes?";
			else
				message += "'"+firstInvalidProbe.getDisplayName()+"' does not belong to the selected ILA. OK to remove it?";
			// Option 0 removes every probe row and keeps constants.
			if(HOptionPane.showMessageOfType(this, message, "Remove Invalid Probes", 
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION){
				bitTableModel.removeProbes();
			}else{
				// Otherwise the combo goes back to that probe's ILA. This fires the listener
				// again, but the ILAs then match, so no second prompt appears.
				IlaCore ila = DeviceUtils.getIlaCore(firstInvalidProbe);
				if(ila != null)
					ilaCombo.setSelectedItem(ila.getName());
			}
		}
	}

	@Override
	public void submit(){
		
		//- cancel any active cell edit - this will ensure values have been committed
		// before attempting to validate and generate the tcl command
		if(bitTable.getCellEditor() != null)
			bitTable.getCellEditor().stopCellEditing();
		
		//- validate the input before deciding if the dialog should be closed
		if(!validateInput())
			return;
		
		// The dialog closes before the Tcl command runs; failures of the command show only in the
		// Tcl output.
		super.submit();

		//- execute the command
		String newProbeName = probeNameField.getText().trim();
		String ilaName = ilaCombo.getSelectedText();
		// A multi-bit probe named without a range gets the range the table implies.
		if(bitTableModel.totalBitWidth() > 1 && !newProbeName.contains("["))
			newProbeName += bitTableModel.busRangeText();
		String cmd = "create_hw_probe -map {" + bitTableModel.probeMapping() + "} " + newProbeName +
					" [get_hw_ilas " + ilaName + "]";
		TclCommandManager.getInstance().evalAndPrint(cmd);
	}

	/**
	 * A '[' at position 0 is not treated as a range and is kept, and the current range is
	 * then added to the name. A single bit gets no range. Example: "data[3:0]" over six bits
	 * becomes "data" plus busRangeText.
	 */
	private void updateProbeName(){
		String newProbeName = probeNameField.getText().trim();

		if(newProbeName.indexOf("[") > 0)
			newProbeName = newProbeName.substring(0, newProbeName.indexOf('['));

		if(bitTableModel.totalBitWidth() > 1){
			String busRange = bitTableModel.busRangeText();
			probeNameField.setText(newProbeName+busRange);
		}else{
			probeNameField.setText(newProbeName);
		}
	}

	private boolean validateInput(){
		//- make sure there is data in the table first
		if(bitTableModel.totalBitWidth() == 0){
			//- nothing in the table to process
			HOptionPane.showTranslated(this, "Please add probe bits for the new probe.", "Empty Probe Bits",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		//- validate the new probe name
		String newProbeName = probeNameField.getText().trim();
		
		//- make sure the name is valid
		if(!StringUtils2.isValidName(newProbeName)){
			HOptionPane.showTranslated(this, "Please enter a valid name for the new probe.", "Invalid Probe Name",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		//----------------------
		//Bus Validation
		//----------------------
		//- there was a bus name specified
		if(newProbeName.indexOf('[') > 0){
			
			//- separate the bus name from the bus
			String busName = newProbeName.substring(0, newProbeName.indexOf('['));
			
			//- make sure we have a valid bus string
			int msb = parseBusMsb();
			int lsb = parseBusLsb();
			if(msb == -1 || lsb == -1){
				HOptionPane.showTranslated(this, "'"+newProbeName+"' : Invalid bus range. Please enter a valid bus range for " +
						"the new probe.", "Invalid Bus Range", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
			//- to get the width of the bus, just do MSB - LSB or LSB - MSB
			int probeWidth = msb - lsb;
			if(probeWidth < 0)
				probeWidth *= -1;
			
			//- make sure the bus width is equal to the amount of bits selected
			if((probeWidth + 1) != bitTableModel.totalBitWidth()){
				HOptionPane.showTranslated(this, "The specified bus width '"+(probeWidth+1)+
						"' does not match the total probe bits '"+bitTableModel.totalBitWidth()+
						"' in the table.", "Invalid Bus Width", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
			//- set the new bus name for the duplicate validation check
			newProbeName = busName;
		}
		
		//----------------------
		//Duplicate Validation
		//----------------------
		//- make sure there is no existing probe with the same name
		HwDevice hwDevice = DeviceUtils.findIlaByName(ilaCombo.getSelectedText()).getDevice();
		if(window.getChipScopeModel().probeExists(newProbeName, hwDevice.getDeviceId())){
			HOptionPane.showTranslated(this, "Found an existing probe named '"+newProbeName+
					"'. Please specify a different name.", "Invalid Probe Name", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		return true;
	}

	/**
	 * Returns -1 only when there is no text field or no rows to fall back on. A right value of
	 * exactly "0" takes the MSB from the table width and ignores the left value. Example:
	 * "bus[3:0]" over five bits gives 4.
	 */
	private int parseBusMsb(){
		int msb = -1;

		if(probeNameField == null)
			return msb;

		//- get the raw bus values from the bus name text field
		String busName = probeNameField.getText();
		int leftSquareIndex = busName.indexOf("[");
		int colonIndex = busName.indexOf(":");
		int rightSquareIndex = busName.indexOf("]");
		// The '[' must not be the first character and at least one character must sit between '['
		// and ':'.
		if(leftSquareIndex > 0 && colonIndex > 0 && rightSquareIndex > 0 && colonIndex > leftSquareIndex + 1){
			String leftValue = busName.substring(leftSquareIndex+1, colonIndex);
			String rightValue = busName.substring(colonIndex+1, rightSquareIndex);

			//- this is how we decide how wide the bus is
			//- the left and right of the colon should equal the bus width - 1
			try{
				//- if the right is zero, base the MSB on the total bit width of the table
				if(rightValue.equals("0")){
					msb = bitTableModel.totalBitWidth() - 1;
				}else{
					msb = Integer.parseInt(leftValue);
				}
			}catch(NumberFormatException e){
				//- fall back to the table below
			}
		}
		
		//- try to use the last bit index from the table
		// if the bus range was not specified correctly
		if(msb == -1 && bitTableModel != null && bitTableModel.getRowCount() > 0){
			msb = bitTableModel.lastBitIndex();
		}
		
		return msb;
	}

	/**
	 * Unlike parseBusMsb there is no fallback to the table: any name without a parsable "[a:b]"
	 * yields -1.
	 */
	private int parseBusLsb(){
		int lsb = -1;
		
		if(probeNameField == null)
			return lsb;
		
		//- get the raw bus values from the bus name text field
		String busName = probeNameField.getText();
		int leftSquareIndex = busName.indexOf("[");
		int colonIndex = busName.indexOf(":");
		int rightSquareIndex = busName.indexOf("]");
		if(leftSquareIndex > 0 && colonIndex > 0 && rightSquareIndex > 0 && colonIndex > leftSquareIndex + 1){
			String rightValue = busName.substring(colonIndex+1, rightSquareIndex);

			//- this is how we decide how wide the bus is
			//- the left and right of the colon should equal the bus width - 1
			try{
				lsb = Integer.parseInt(rightValue);
			}catch(NumberFormatException e){
			}
		}

		return lsb;
	}

	private class ProbeBitsPanel extends ManagedTablePanel implements BoundsListener{

		public ProbeBitsPanel(){
			super("Probe Bits", PaResource.CreateUserDefinedProbeDialog_PROBE_BITS);
			init();
		}
		
		@Override
		protected void installKeys() {
			super.installKeys();
			// Row order fixes the bit order and the mapping, so sorting is turned off.
			bitTable.setSortable(false);
			bitTable.setAlwaysRequestFocusForEditor(true);
			sizeColumns();
		}
		
		public void refreshModel(){
			bitTableModel.renumberBits();
			bitTableModel.fireTableDataChanged();
		}

		@Override
		protected boolean hasAddOptions(){
			return true;
		}

		@Override
		protected FilterableTable2 createTable() {
			bitTableModel = new ProbeBitTableModel();
			String title = "Probe Bit Table";
			bitTable = new ProbeBitTable(bitTableModel,
					    					   PaResource.CreateUserDefinedProbeDialog_PROBE_BIT_TABLE);
			return bitTable;
		}
		
		public void sizeColumns() {
			TableColumn column = JTableUtils.getTableColumnByIndex(bitTable, BIT_COLUMN);
			if(column != null)
				column.setPreferredWidth(ComponentUtils.scaleFloat(25));
			column = JTableUtils.getTableColumnByIndex(bitTable, PROBE_COLUMN);
			if(column != null)
				column.setPreferredWidth(ComponentUtils.scaleFloat(350));
			column = JTableUtils.getTableColumnByIndex(bitTable, PORT_COLUMN);
			if(column != null)
				column.setPreferredWidth(ComponentUtils.scaleFloat(60));
		}

		@Override
		protected boolean hasAddAction(){
			return true;
		}

		@Override
		protected Resource2 getAddDescription(){
			String desc = "Add probe and constant values";
			return PaResource.CreateUserDefinedProbeDialog_ADD_PROBE_AND_CONSTANT_VALUES;
		}

		@Override
		protected ArrayList<ResourceMenuItem> getAddOptions(){
			ArrayList<ResourceMenuItem> addOptions = new ArrayList<ResourceMenuItem>();

			String title = "Add Probe";
			ResourceMenuItem probeItem = new ResourceMenuItem(title+"...", PaResource.CreateUserDefinedProbeDialog_ADD_PROBE);
			probeItem.setMnemonic('P');
			probeItem.addActionListener(ev -> openAddProbeDialog());
			addOptions.add(probeItem);

			title = "Add Constant";
			ResourceMenuItem constantItem = new ResourceMenuItem(title, PaResource.CreateUserDefinedProbeDialog_ADD_CONSTANT);
			constantItem.setMnemonic('C');
			constantItem.addActionListener(ev -> bitTable.addConstant());
			addOptions.add(constantItem);

			return addOptions;
		}

		private void openAddProbeDialog(){
			AddProbesDialog dlg = new AddProbesDialog(this, window,
					DeviceUtils.findIlaByName(ilaCombo.getSelectedText()),
														true, false, true){
				@Override
				protected void confirmSelection() {
					//- get the selected probes
					ArrayList<SelectableObject> selectedObjList = selectedItems();

					//- update the table
					bitTable.addItems(selectedObjList);

					// Runs before super.confirmSelection so the name's range already matches the
					// new rows.
					updateProbeName();

					super.confirmSelection();
				}

				@Override
				protected boolean accepts(DebugProbe dbgProbe) {
					boolean accepted = super.accepts(dbgProbe);

					if (accepted) {
						//- skip any user defined probes
						if (dbgProbe.getSource().equals(DebugProbe.SourceType.USER))
							accepted = false;
					}

					return accepted;
				}
			};
			dlg.setFocusable(true);
			dlg.setDefaultFocusComponent(dlg.getContent());

			if (dialogSize != null) {
				dlg.setPreferredWidth(dialogSize.width);
				dlg.setPreferredHeight(dialogSize.height);
			}

			// On first use the dialog opens right of the Add button, halfway down it; after that
			// the last position is reused.
			if (dialogLocation == null) {
				dialogLocation = getAddButton().isShowing() ? getAddButton().getLocation() : getToolBar().getLocation();
				dialogLocation.translate(getAddButton().getWidth(), getAddButton().getHeight() / 2);
			}

			Point globalLocation = getLocationOnScreen();
			dlg.showClamped(dialogLocation.x + globalLocation.x, dialogLocation.y + globalLocation.y);
		}

		@Override
		public void onLocationChanged(Point point) {
			// Stored relative to this panel, so the dialog follows the panel if the parent window
			// moves.
			dialogLocation = new Point(point);
			dialogLocation.translate(-getLocationOnScreen().x, -getLocationOnScreen().y);
		}

		@Override
		public void onSizeChanged(Dimension size){
			dialogSize = size;
		}

		@Override
		protected boolean hasMoveActions(){
			return true;
		}

		@Override
		protected void onRemove2(){
			int rows[] = bitTable.getSelectedRows();
			bitTableModel.removeRows(rows);
		}

		@Override
		protected void onAdd2(){
			int[] rows = bitTable.getSelectedRows();
			if(rows.length > 0 && rows[0] != 0)
				bitTableModel.moveRows(rows, true);
		}

		@Override
		protected void onEdit2(){
			int[] rows = bitTable.getSelectedRows();
			if(rows.length > 0 && rows[rows.length-1] != bitTableModel.getRowCount()-1)
				bitTableModel.moveRows(rows, false);
		}
	}

	private class ProbeBitTable extends FilterableTable2{

		private ProbeBitTableModel bitTableModel;

		/** Sizes the columns to their contents. */
		void resizeColumns(){
			JTableUtils.fitAllColumnWidths(this);
		}

		public ProbeBitTable(ProbeBitTableModel bitTableModel, Resource2 accName){
			super(bitTableModel, accName);
			this.bitTableModel = bitTableModel;
			// The column index constants assume the columns stay in their model order.
			this.getTableHeader().setReorderingAllowed(false);
		}

		public void addItems(ArrayList<SelectableObject> objList){
			bitTableModel.addItems(objList);
		}

		public void addConstant(){
			//- add the row to the model
			int selectRow = bitTableModel.addConstantRow();
			
			updateProbeName();

			//- put the cell editor on the new row
			SwingUtilities.invokeLater(() -> scrollAndEdit(selectRow));
		}

		private void scrollAndEdit(int row){
			bitTable.selectRow(row);
			bitTable.scrollRowToVisible(row);
			bitTable.editCellAt(row, PROBE_COLUMN, null);
		}

		@Override
		public void tableChanged(TableModelEvent e){
			super.tableChanged(e);

			//- see if we need to scale the columns
			if(probeBitsPanel != null){
				TableColumn column = JTableUtils.getTableColumnByIndex(bitTable, PROBE_COLUMN);
				if(column != null && column.getWidth() < 500){
					resizeColumns();
				}
			}
		}

	}

	private class ProbeBitTableModel extends AbstractTableModel{
		private ArrayList<BitRow> rows;

		/**
		 * Probes are picked up only when they belong to the ILA already in the combo. Single
		 * selected bits need only have some ILA.
		 */
		public ProbeBitTableModel(){
			rows = new ArrayList<BitRow>();

			//- dig through the selected objects to find any debug probes for this ILA
			for(SelectableObject selObj : window.getSelectionManager().getSelectedObjects()){
				if(selObj instanceof DebugProbe){
					DebugProbe probe = (DebugProbe)selObj;

					//- skip any user defined probes
					if(probe.getSource().equals(DebugProbe.SourceType.USER))
						continue;

					//- check the belonging ila to make sure it is the one that is selected
					//- if it doesn't match, continue
					IlaCore core = DeviceUtils.getIlaCore(probe);
					if(core == null)
						continue;

					if(core.getName().equals(ilaCombo.getSelectedText()))
						addProbe(probe, rows.size());
				}else if(selObj instanceof DebugProbe.ProbeBit){
					DebugProbe.ProbeBit probeBit = (DebugProbe.ProbeBit)selObj;

					//- skip bits whose probe has no ILA core
					if(DeviceUtils.getIlaCore(probeBit.getProbe()) == null)
						continue;
					
					//- skip any user defined probes
					if(probeBit.getProbe().getSource().equals(DebugProbe.SourceType.USER))
						continue;
					
					ProbeBitRow bitRow = new ProbeBitRow(probeBit.getProbe(), probeBit.getIndex());
					rows.add(rows.size(), bitRow);
				}
			}
		}

		public int countProbes(){
			int count = 0;
			
			for(BitRow row : rows){
				if(row instanceof ProbeBitRow)
					count++;
			}
			
			return count;
		}
		
		public DebugProbe firstProbe(){
			
			for(int i = 0; i < rows.size(); ++i){
				BitRow row = rows.get(i);
				
				if(row instanceof ProbeBitRow){
					return ((ProbeBitRow)row).getProbe();
				}
			}
			
			return null;
		}

		@Override
		public int getRowCount(){
			return rows.size();
		}

		@Override
		public int getColumnCount(){
			return COLUMN_COUNT;
		}

		@Override
		public String getColumnName(int col){
			switch(col){
				case BIT_COLUMN:
					return "Bit";
				case PROBE_COLUMN:
					return "Probe";
				case PORT_COLUMN:
					return "Port";
			}
			return "";
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex){
			//- only the constant probe column is editable
			if(columnIndex == PROBE_COLUMN && rows.get(rowIndex) instanceof ConstantBitRow)
				return true;

			return false;
		}

		/**
		 * The row may reject the value, e.g. a constant that is neither binary nor "0x" hex.
		 * Renumbering, renaming and the refresh happen only when the value took.
		 */
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex){
			if(!rows.get(rowIndex).getValueAt(columnIndex).equals(aValue)){
				rows.get(rowIndex).setValueAt(aValue, columnIndex);

				//- make sure the set actually applied the value
				if(rows.get(rowIndex).getValueAt(columnIndex).equals(aValue)){
					renumberBits();
					updateProbeName();
					fireTableDataChanged();
				}
			}
		}

		@Override
		public Class<?> getColumnClass(int columnIndex){
			return String.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex){
			return rows.get(rowIndex).getCellValue(columnIndex);
		}

		public int lastBitIndex(){
			return totalBitWidth() - 1;
		}

		public void addItems(ArrayList<SelectableObject> objList){
			//- determine the insertion index
			int insertRow = insertionIndex();

			//- step through the selected objects and add them to the proper index
			for(SelectableObject selObj : objList){
				if(selObj instanceof DebugProbe){
					DebugProbe probe = (DebugProbe)selObj;
					addProbe(probe, insertRow);
				}else if(selObj instanceof DebugProbe.ProbeBit){
					DebugProbe.ProbeBit probeBit = (DebugProbe.ProbeBit)selObj;
					ProbeBitRow bitRow = new ProbeBitRow(probeBit.getProbe(), probeBit.getIndex());
					rows.add(insertRow, bitRow);
					insertRow++;
				}
			}
			
			//- update the table
			renumberBits();
			fireTableDataChanged();
		}

		/**
		 * Rows run from the left index to the right index inclusive, in that direction. Example:
		 * left 3, right 0 gives 3, 2, 1, 0. A one-bit probe always uses index 0.
		 */
		private void addProbe(DebugProbe probe, int startRow){
			int rowIndex = startRow;

			//- insert all the rows for this probe
			if(probe.getWidth() > 1){
				int increment = 1;

				if(probe.getLeftIndex() > probe.getRightIndex())
					increment = -1;

				for(int i = probe.getLeftIndex(); i != probe.getRightIndex(); i += increment){
					ProbeBitRow bitRow = new ProbeBitRow(probe, i);
					rows.add(rowIndex++, bitRow);
				}

				ProbeBitRow bitRow = new ProbeBitRow(probe, probe.getRightIndex());
				rows.add(rowIndex, bitRow);
			}else{
				ProbeBitRow bitRow = new ProbeBitRow(probe, 0);
				rows.add(rowIndex, bitRow);
			}
		}

		/**
		 * New rows go just after the selected row, or at the end when nothing is selected.
		 */
		private int insertionIndex(){
			//- determine the insertion index
			int insertRow = rows.size();
			int selectedRow = bitTable.getSelectedRow();
			if(selectedRow >= 0)
				insertRow = selectedRow+1;

			return insertRow;
		}

		public int addConstantRow(){
			//- determine the insertion index
			int insertRow = insertionIndex();

			//- add the new row
			rows.add(insertRow, new ConstantBitRow("01"));
			renumberBits();
			fireTableDataChanged();

			return insertRow;
		}

		/**
		 * Callers keep the move in range: onAdd2 does nothing when row 0 is selected, onEdit2 does
		 * nothing when the last row is selected. Rows are taken out first and then each is put
		 * back at its old index plus or minus one, in the order JTable reports them. Example: rows
		 * 2 and 3 moved up go to 1 and 2.
		 */
		public void moveRows(int[] rowIndices, boolean up){
			//- cancel any active cell edits
			if(bitTable.getCellEditor() != null)
				bitTable.getCellEditor().stopCellEditing();
			
			ArrayList<BitRow> bitRows = new ArrayList<UserProbeDialog.BitRow>();
			int moveValue = 0;

			if(up)
				moveValue = -1;
			else
				moveValue = 1;

			//- grab all the selected rows and remove them from the model
			int[] tmpRowIndices = new int[rowIndices.length];
			for(int i : rowIndices)
				bitRows.add(rows.get(i));
			rows.removeAll(bitRows);

			//- add them in their new location
			for(int i = 0; i < rowIndices.length; ++i){
				tmpRowIndices[i] = rowIndices[i] + moveValue;
				rows.add(tmpRowIndices[i], bitRows.get(i));
			}

			renumberBits();
			fireTableDataChanged();
			bitTable.selectRows(tmpRowIndices);
			if(up)
				bitTable.scrollRowToVisible(tmpRowIndices[0]);
			else
				bitTable.scrollRowToVisible(tmpRowIndices[tmpRowIndices.length-1]);
		}

		public void removeRows(int[] rowIndices){
			ArrayList<BitRow> bitRows = new ArrayList<UserProbeDialog.BitRow>();

			for(int i : rowIndices)
				bitRows.add(rows.get(i));

			rows.removeAll(bitRows);
			renumberBits();
			updateProbeName();
			fireTableDataChanged();
		}

		public void removeProbes(){
			ArrayList<BitRow> bitRows = new ArrayList<UserProbeDialog.BitRow>();
			
			for(BitRow row : rows){
				if(row instanceof ProbeBitRow)
					bitRows.add(row);
			}

			rows.removeAll(bitRows);
			renumberBits();
			updateProbeName();
			fireTableDataChanged();
		}

		/**
		 * Bit numbers come from the range typed in the probe name, so this must run again whenever
		 * the name, the row order or a constant's width changes. With no parsable range both ends
		 * fall back to 0, which counts upward from 0. It also sets descending, which busRangeText
		 * and the constant rows' Bit column read. Example: "p[7:0]" over eight one-bit rows
		 * numbers them 7, 6, ... 0; a two-bit constant numbered 5 shows "5:4".
		 */
		private void renumberBits(){
			//- for ascending buses make the row indices increase with ascending row indices
			// descending buses will need the row indices to decrease with ascending row indices
			
			int msb = parseBusMsb();
			int lsb = parseBusLsb();
			
			if (msb == -1)
				msb = 0;
			
			if (lsb == -1)
				lsb = 0;
			
			boolean isAscending = msb <= lsb;
			descending = !isAscending;
			int currIndex = msb;
			// A descending range whose MSB is below the table width is lifted so the last row
			// still ends at 0 or above. Example: "p[2:0]" is already lifted by parseBusMsb, but a
			// left value of 3 with "1" on the right and six bits starts at 5.
			if (!isAscending && totalBitWidth() - 1 > currIndex) {
				//- the user somehow has a range that doesn't line up with the amount of bits
				// they have selected - base the indices on the rows.
				currIndex = totalBitWidth() - 1;
			}
			
			//- now that we know the range direction, update the indices for the bit rows
			for(BitRow bitRow : rows){
				bitRow.setBitIndex(currIndex);
				if (isAscending){
					currIndex += bitRow.getBitWidth();
				}else{
					currIndex -= bitRow.getBitWidth();
				}
			}
		}

		public int totalBitWidth(){
			int width = 0;

			for(BitRow row : rows)
				width += row.getBitWidth();

			return width;
		}

		/**
		 * Builds the -map list for create_hw_probe in row order. Adjacent constants are joined
		 * with no space into one binary literal, e.g. "01" then "1" gives "011". A run of bus bits
		 * is written as one "name[first:last]" while each bit is one lower than the one before,
		 * e.g. bits 5, 4, 3 give "name[5:3]". A run of one bit gives "name[5]". Non-bus probes use
		 * their map string.
		 */
		public String probeMapping(){
			String mapping = "";
			ProbeBitRow lastBusBit = null;
			ProbeBitRow firstBusBit = null;
			int indexVal1 = -1;
			int indexVal2 = -1;
			String busName = "";
			int prevConstant = 0;

			for(BitRow row : rows){
				boolean closeBusBit = false;

				//- see if we need to close out a bus bit
				if(lastBusBit != null){
					if(row instanceof ConstantBitRow){
						closeBusBit = true;
					}else{
						ProbeBitRow newBitRow = (ProbeBitRow)row;
						if(!newBitRow.getProbe().isBus()){
							closeBusBit = true;
						}else if(lastBusBit.getProbeBit() - 1 != newBitRow.getProbeBit()){
							closeBusBit = true;
						}
					}
				}

				if(closeBusBit){
					mapping += " " + busName;
					busName = "";
					firstBusBit = null;
					lastBusBit = null;
				}

				if(row instanceof ConstantBitRow){
					if(prevConstant == 0)
						mapping += " ";
					
					prevConstant = 1;
					mapping += ((ConstantBitRow)row).getBinaryValue();
				}else{
					prevConstant = 0;
					ProbeBitRow newBitRow = (ProbeBitRow)row;
					if(!newBitRow.getProbe().isBus()){
						mapping += " " + newBitRow.getPortName();
					}else{
						if(firstBusBit == null)
							firstBusBit = newBitRow;
						lastBusBit = newBitRow;

						busName = firstBusBit.getBusName() + "[" + firstBusBit.getProbeBit();
						if(lastBusBit.getProbeBit() != firstBusBit.getProbeBit())
							busName += ":" + lastBusBit.getProbeBit();
						busName += "]";
					}
				}
			}

			// The last open run is only flushed here, since the loop closes a run only when a
			// later row breaks it.
			if(busName.length() > 0)
				mapping += " " + busName;

			return mapping.trim();
		}
		
		/**
		 * Needs at least one row. The range runs from the first row's index to the far end of the
		 * last row, following descending. Example: descending rows 7 ... 0 give "[7:0]"; ascending
		 * rows ending with a two-bit constant at 6 give "[0:7]".
		 */
		public String busRangeText(){
			String range = "[";
			
			range += rows.get(0).getBitIndex()+":";

			if(descending){
				range += (rows.get(rows.size()-1).getBitIndex()-rows.get(rows.size()-1).getBitWidth()+1);
			}else{
				range += (rows.get(rows.size()-1).getBitIndex()+rows.get(rows.size()-1).getBitWidth()-1);
			}
			range += "]";
			
			return range;
		}
	}

	private class BitRow extends TableRow{
		protected int bitIndex;

		@Override
		public String getLabel(boolean longLabel) {
			return null;
		}

		@Override
		public Object getCellValue(int col){
			switch(col){
				case BIT_COLUMN:
					return bitIndex;
				case PROBE_COLUMN:
					break;
				case PORT_COLUMN:
					break;
			}
			return "";
		}
		
		public int getBitWidth(){
			return 1;
		}

		public void setBitIndex(int bitIndex){
			this.bitIndex = bitIndex;
		}
		
		public int getBitIndex(){
			return bitIndex;
		}
	}

	private class ProbeBitRow extends BitRow{
		private DebugProbe probe;
		private int probeIndex;

		public ProbeBitRow(DebugProbe probe, int index){
			super();

			this.probe = probe;
			probeIndex = index;
		}

		@Override
		public String getLabel(boolean longLabel) {
			if(probe.isBus()){
				//- get the bus name
				String name = probe.getDisplayName();
				// A range already in the display name is cut off before this row's own bit index
				// is added.
				if(name.endsWith("]"))
					name = name.substring(0, name.lastIndexOf('['));
				
				return name+"["+probeIndex+"]";
			}

			return probe.getDisplayName();
		}

		@Override
		public Object getCellValue(int col){
			switch(col){
				case PROBE_COLUMN:
					return getName();
				case PORT_COLUMN:
					return getPortName();
				default:
					return super.getCellValue(col);
			}
		}

		private String getPortName(){
			if(probe.isBus()){
				return probe.getNetName(probeIndex);
			}
			return probe.getMapString();
		}

		public DebugProbe getProbe(){
			return probe;
		}

		public int getIndex(){
			return probeIndex;
		}

		public int getProbeBit(){
			return probe.getBitIndex(probeIndex);
		}

		public String getBusName(){
			String probeName = probe.getMapString();

			//- note, this doesn't check for a left square bracket, it is assumed that
			// this is being called from a bus representing probe - which will have a [ in its map
			// string
			return probeName.substring(0, probeName.indexOf('['));
		}
	}

	private class ConstantBitRow extends BitRow{
		private String value = "1";

		public ConstantBitRow(String startVal){
			super();
			value = startVal;
		}

		@Override
		public Object getCellValue(int col){
			switch(col){
				case BIT_COLUMN:
					if(getBitWidth() == 1)
						return bitIndex;
					else if (descending)
						return bitIndex+":"+(bitIndex-getBitWidth()+1);
					else
						return bitIndex+":"+(bitIndex+getBitWidth()-1);
				case PROBE_COLUMN:
					return value;
				case PORT_COLUMN:
					break;
			}
			return super.getCellValue(col);
		}

		/**
		 * Hex is turned into binary without leading zeros. Example: "0x0F" gives "1111", so its
		 * width is 4, not 8.
		 */
		public String getBinaryValue(){
			if(value.startsWith("0x")){
				String binStr = value.substring(2);
				long longVal = Long.parseLong(binStr, 16);
				return Long.toBinaryString(longVal);
			}
			return value;
		}

		/**
		 * A rejected value is dropped and the old value stays. "0x" on its own is checked as
		 * binary and fails.
		 */
		@Override
		public void setValueAt(Object val, int col){
			String tmpValue = val.toString().trim();

			boolean validValue = false;
			//- check for a valid hex value
			if(tmpValue.startsWith("0x") && tmpValue.length() > 2)
				validValue = StringUtils2.isHex(tmpValue.substring(2));
			//- check for a valid binary value
			else
				validValue = StringUtils2.isBinary(tmpValue);

			if(validValue)
				value = tmpValue;
		}
		
		@Override
		public int getBitWidth(){
			// The width of a hex constant is that of its binary form, so a value's leading zero
			// bits never count.
			if(value.startsWith("0x"))
				return getBinaryValue().length();
			
			return value.length();
		}
	}
}
