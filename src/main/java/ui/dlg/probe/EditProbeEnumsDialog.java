/*
 * Lets the user edit a debug probe's enumeration, a list of named values, in a table and then
 * applies the differences to the probe on OK. The table model is filled from the probe's enum
 * list. Edits, additions and removals change only the model rows until submit runs. submit stops
 * any open cell edit and checks names, values and duplicates. It then removes probe names missing
 * from the table, adds rows the probe lacks and reconfigures rows whose value changed, in that
 * order. Every model change re-runs the name and value checks that enable the OK button.
 */
package ui.dlg.probe;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.bdcmd.HwCommands;
import ui.data.chipscope.DebugProbe;
import ui.data.common.filter.StringList;
import ui.data.labtools.EnumValue;
import ui.dlg.base.BaseDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenu;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.table.editor.BaseCellEditor;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.format.NumberFormat2;
import ui.views.hardware.format.NumberFormat2.Alignment;
import ui.views.hardware.format.NumberFormat2.Radix;
import ui.views.propertyeditor.TableCells;

public class EditProbeEnumsDialog extends TargetWindowDialog {

	/**
	 * Upper bound on the mask length of a value field, whatever the length of the stored value
	 * text.
	 */
	private final static int MAX_VALUE_LENGTH = 150;
	/**
	 * Prefix of generated names for new rows, followed by a counter, e.g. enum_1, enum_2.
	 */
	private final static String ENUM_PREFIX = "enum_";
	private static String m_title = CommandId.EDIT_PROBE_ENUMERATION.getDisplayName(true);
	
	protected DebugProbe probe;

	private ProjectDesignWindow owner;
	private boolean includeHidden;
	private EnumPanel enumPanel;
	private EnumTable table;
	private Vector<Radix> radixes = new Vector<Radix>();
	private EnumTableModel model;
	private DefaultComboBoxModel radixCombo;
	private DefaultComboBoxModel bitCombo;
	/**
	 * Counter for generated names. It only grows over the dialog's life, so a name freed by
	 * removing a row is not handed out again.
	 */
	private int nextEnumIndex = 1;
	/**
	 * Passed to every value text field, so each keystroke in a value cell re-evaluates whether OK
	 * is enabled.
	 */
	private BaseFormatField.UpdateListener validationListener;

	public EditProbeEnumsDialog(ProjectDesignWindow owner, DebugProbe probe, boolean includeHidden) {
		super(owner.getWindow(), probe.getLinkedTarget(), m_title, BaseDialog.OptionType.OK_CANCEL_OPTION);
		this.probe = probe;
		this.includeHidden = includeHidden;
		this.owner = owner;
		// The combo holds radix descriptions, not Radix objects. EnumTableModel.setValueAt maps a
		// chosen description back with Radix.fromDescription.
		radixCombo = new DefaultComboBoxModel();
		radixes.addAll(Arrays.asList(Radix.values()));
		// ENUMERATION is not offered as a radix for enumeration values
		radixes.remove(Radix.ENUMERATION);
		for (Radix radix : radixes) {
			radixCombo.addElement(radix.getDescription());
		}
		// One-bit values are edited by picking 0 or 1 from this shared combo model instead of
		// typing.
		bitCombo = new DefaultComboBoxModel();
		bitCombo.addElement("0");
		bitCombo.addElement("1");
		init();
		validationListener = new BaseFormatField.UpdateListener() {
			@Override
			public void onChange() {
				updateOkState();
			}
		};
		setPreferredWidth(ComponentUtils.scaleFloat(550));
		setEnterKeyEnabled(true);
		// Earlier calls returned early because the panel or OK button did not exist yet. This one
		// sets the real initial state.
		updateOkState();
	}
	
	@Override
	protected String getTitleText() {
		return "Add, remove or modify names and values for the enumeration for the debug probe '" + probe.getDisplayName() +"'";
	}

	@Override
	protected Component createBodyComponent() {
		enumPanel = new EnumPanel();
		return enumPanel;
	}

	@Override
	public void submit() {
	    // Commits any value still being typed into the model, so the checks below see the text the
	    // user sees.
	    if(table.getCellEditor() != null) {
			table.getCellEditor().stopCellEditing();
		}
		if (!namesValid()) {
			return;
		}
		if (!valuesValid()) {
			return;
		}
		// noDuplicates shows its own warning and keeps the dialog open when it fails.
		if (!noDuplicates()) {
			return;
		}
		// The three collect steps all compare the model rows with the probe's current enum list,
		// so they must run before the probe is changed.
		StringList removedNames = collectRemovedNames();
		if (!removedNames.isEmpty()) {
			HwCommands.removeProbeEnums(probe, removedNames);
		}
		ArrayList<EnumValue> addedEnums = collectAddedEnums();
		if (addedEnums.size() > 0) {
			HwCommands.addProbeEnumDict(probe, addedEnums);
		}
		ArrayList<String> enumNames = new ArrayList<String>();
		// Changed enums are sent as flat pairs, name then value. The name is given the "ENUM."
		// prefix unless it already has it, e.g. rows red=1 and blue=2 become [ENUM.red, 1,
		// ENUM.blue, 2].
		for (EnumValue value : collectChangedEnums()) {
			String enumName = value.getName();
			if (!enumName.startsWith("ENUM.")) {
			  enumName = "ENUM." + enumName;
			}
			enumNames.add(enumName);
			enumNames.add(value.getValueString());
		}
		if (!enumNames.isEmpty()) {
			HwCommands.configProbe(probe, enumNames);
		}
		super.submit();
	}

	/**
	 * Returns the display names of probe enums that no table row matches, compared
	 * case-insensitively. These are the enums the user deleted or renamed.
	 */
	StringList collectRemovedNames() {
		StringList names = new StringList();
		for (EnumValue value : probe.getEnumList()) {
			if (!isDuplicateName(value)) {
				names.addItem(value.getDisplayName());
			}
		}
		return names;
	}
	
	/**
	 * Returns rows whose display name the probe cannot find, which covers new rows and renamed
	 * ones.
	 */
	private ArrayList<EnumValue> collectAddedEnums() {
		ArrayList<EnumValue> values = new ArrayList<EnumValue>();
		for (EnumValue value : model.getRows()) {
			if (probe.findEnumByName(value.getDisplayName()) == null) {
				values.add(value);
			}
		}
		return values;
	}

    /**
     * Returns rows that match a probe enum by name but hold a different value string. A row is
     * kept only if no other probe enum already owns its new value: findEnumByValue must give null
     * or that same enum.
     */
    private ArrayList<EnumValue> collectChangedEnums() {
		ArrayList<EnumValue> values = new ArrayList<EnumValue>();
		for (EnumValue value : model.getRows()) {
			EnumValue other = probe.findEnumByName(value.getDisplayName());
			if (other != null && !other.getValueString().equals(value.getValueString())) {
				// skip values already taken by a different enumeration
				EnumValue byValue = probe.findEnumByValue(value.getFormat());
				if (byValue == null || byValue.equals(other)) {
					values.add(value);
				}
			}
		}
		return values;
	}

	/**
	 * True if any model row has this enum's display name, ignoring case. Used to decide whether a
	 * probe enum is still present.
	 */
	private boolean isDuplicateName(EnumValue value) {
		String name = value.getDisplayName();
		for (EnumValue other : model.getRows()) {
			if (name.equalsIgnoreCase(other.getDisplayName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Can be called before construction finishes. Model events fire while EnumPanel is still being
	 * built, before enumPanel or the OK button exist. Duplicates are not checked here; they are
	 * reported only on submit.
	 */
	private void updateOkState() {
		if(enumPanel == null || okButton == null) {
			return;
		}	
		okButton.setEnabled(valuesValid() && namesValid());
	}

	private boolean namesValid() {
		// Walks the table's view rows and maps each one to its model row through getActualRowAt. A
		// name must have text and pass StringUtils2.isValidName.
		for (int i = 0; i < table.getRowCount(); i++) {
			int index = table.getActualRowAt(i);
			String name = model.getRow(index).getName();
			if (!StringUtils2.hasText(name) || !StringUtils2.isValidName(name)) {
				return false;
			}
		}
		return true;
	}
	
	private boolean valuesValid() {
		// If the value cell of a row is being edited, the editor's live text is checked instead of
		// the stored value. This lets the OK button follow typing before the edit is committed.
		TableCellEditor editor = table.getCellEditor();
		for (int i = 0; i < table.getRowCount(); i++) {
			int index = table.getActualRowAt(i);
			EnumValue row = model.getRow(index);
			String value = row.getValue();
			if (editor != null && editor instanceof ValueCellEditor && ((ValueCellEditor)editor).getEditingRow() == index) {
				value = ((ValueCellEditor)editor).getCellEditorValue().toString();
			}
			// Validity depends on the probe's width and the row's own radix, so the same text can
			// pass in one radix and fail in another.
			if (!BaseFormatField.isValidInput(probe.getWidth(), row.getFormat().getRadix(), value)) {
				return false;
			}
		}
		return true;
	}
	
	private boolean noDuplicates() {
		// Names are counted as exact strings, so case matters here, unlike isDuplicateName. Values
		// are counted by NumberFormat2 key, which relies on its equals and hashCode.
		HashMap<String, Integer> duplicatesName = new HashMap<String, Integer>(model.getRows().size());
		HashMap<NumberFormat2, Integer> duplicatesValue = new HashMap<NumberFormat2, Integer>(model.getRows().size());
		for (EnumValue other : model.getRows()) {
			String name = other.getDisplayName();
			if (duplicatesName.containsKey(name)) {
				duplicatesName.put(name, duplicatesName.get(name) + 1);
			} else {
				duplicatesName.put(name, 1);
			}
			NumberFormat2 value = NumberFormat2.parse(other.getValueString());
			// Values are converted to hex before counting so the same number written in different
			// radixes lands on one key.
			if (!value.getRadix().equals(Radix.HEX)) {
				value = new NumberFormat2(Radix.HEX, Alignment.EQUAL, value.getWidth(), value.convert(value.getValue(), value.getRadix(), Radix.HEX));
			}
			if (duplicatesValue.containsKey(value)) {
				duplicatesValue.put(value, duplicatesValue.get(value) + 1);
			} else {
				duplicatesValue.put(value, 1);
			}
		}
		StringBuilder errMessage = new StringBuilder();
		int count = 0;
		// Builds one warning that lists each name used more than once, then each repeated value
		// under its own header. A blank line separates the two parts only when both are present.
		for (Map.Entry<String, Integer> entry : duplicatesName.entrySet()) {
			count = entry.getValue();
			if (count > 1) {
				if (errMessage.length() == 0) {
					errMessage.append("Duplicate names:\n");
				}
				errMessage.append("The name '").append(entry.getKey()).append("' is used ").append(count).append(" times.\n");
			}
		}
		boolean header = false;
		for (Map.Entry<NumberFormat2, Integer> entry : duplicatesValue.entrySet()) {
			count = entry.getValue();
			if (count > 1) {
				if (!header) {
					if (errMessage.length() > 0) {
						errMessage.append("\n");
					}
					errMessage.append("Duplicate values:\n");
					header = true;
				}
				// Only the text from the first '[' onward of the upper-cased hex form is shown.
				String str = entry.getKey().toFormattedString().toUpperCase();
				str = str.substring(str.indexOf('['), str.length());
				errMessage.append("A value equivalent to '").append(str).append("' is used ").append(count).append(" times.\n");
			}
		}
		if (errMessage.length() > 0) {
			HOptionPane.showTranslated(this, errMessage.toString(), m_title, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	
	
	/**
	 * Table model over a list of EnumValue rows with three columns: name, radix description and
	 * value text. Each cell is editable, and setValueAt writes straight into the EnumValue
	 * objects.
	 */
	private static class EnumTableModel extends AbstractTableModel {

		private final static int COL_NAME = 0;
		private final static int COL_RADIX = 1;
		private final static int COL_VALUE = 2;
		@SuppressWarnings("unused")
		private final static int COL_UNUSED = 3;

		private ArrayList<EnumValue> rows = new ArrayList<EnumValue>();

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			// Fixed at three, so COL_UNUSED never reaches the table.
			return 3;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			EnumValue row = rows.get(rowIndex);
			switch (columnIndex) {
				case COL_NAME:
					return row.getDisplayName();
				case COL_RADIX:  
					return row.getFormat().getRadix().getDescription();
				case COL_VALUE:
					return row.getValue();
				default:
					return "";
			}
		}

		@Override
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
				case COL_NAME:
					return "Name";
				case COL_RADIX:
					return "Radix";
				case COL_VALUE:
					return "Value";
				default:
					return "";
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
				case COL_NAME:
				case COL_VALUE:
					return String.class;
				default:
					return Object.class;
			}
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			EnumValue row = rows.get(rowIndex);
			switch (columnIndex) {
				case COL_NAME:
					// The cell editors supply Strings for all three columns, so these casts depend
					// on each column's editor returning text.
					row.setName((String) value);
					break;
				case COL_RADIX:
					row.setRadix(Radix.fromDescription((String) value));
					break;
				case COL_VALUE:
					row.setValue((String) value);
					break;
				default:
			}
			fireTableRowsUpdated(rowIndex, rowIndex);
		}

		/**
		 * Returns null for an out-of-range index rather than throwing, e.g. a view index of -1
		 * mapped through the filter.
		 */
		public EnumValue getRow(int i) {
			if (i >= 0 && i < rows.size()) {
				return rows.get(i);
			}
			return null;
		}

		/**
		 * Returns the live list, not a copy. Callers that change it directly must fire a model
		 * event themselves.
		 */
		public ArrayList<EnumValue> getRows() {
			return rows;
		}
		
		/**
		 * With update false no event fires, so batch callers such as addRows can add many rows and
		 * notify once.
		 */
		public void addRow(EnumValue value, boolean update) {
			rows.add(value);
			if (update) {
				fireTableDataChanged();
			}
		}
		
		public void addRows(Collection<EnumValue> list) {
			for (EnumValue value : list) {
				addRow(value, false);
			}
			// Sorting uses EnumValue's natural order. Rows added later one at a time are appended
			// unsorted.
			Collections.sort(rows);
			fireTableDataChanged();
		}
		
		public void removeRows(Collection<EnumValue> list) {
			for (EnumValue value : list) {
				// Removes by equality with the given objects, not by index, so the caller's
				// selection order does not matter.
				rows.remove(value);
			}
			fireTableDataChanged();
		}
		
		/**
		 * Used by addEnumeration to borrow the newest row's radix; null when the table is empty.
		 */
		public EnumValue lastRow() {
			if(rows.isEmpty()) {
				return null;
			}
			return rows.get(rows.size() - 1);
		}
	}		
				

	/**
	 * Panel that hosts the table and supplies its add/remove actions and context menu. Its init
	 * reloads the model from the probe's enum list.
	 */
	private class EnumPanel extends ManagedTablePanel {

		public EnumPanel() {
			super("Enumerations", PAResource.EditProbeEnumsDialog_TABLE);
			String label = "Table";
			init();
		}

		@Override
		protected void init() {
			super.init();
			// The rows list is cleared directly, without an event; addRows then sorts and fires
			// one data-changed event.
			model.rows.clear();
			model.addRows(probe.getEnumList());
		}
		
		@Override
		protected FilterableTable2 createTable() {
			// Stores the model and table in the dialog's fields, which the rest of the dialog and
			// the cell editors read.
			model = new EnumTableModel();
			table = new EnumTable(model, getResource());
			return table;
		}

		/**
		 * Shows the panel's context menu where the mouse event happened.
		 */
		void showPopupAt(MouseEvent e) {
			createPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
		
		@Override
		protected void fillPopupMenu(JPopupMenu menu) {
			super.fillPopupMenu(menu);
			// Adds a Set Radix submenu with one item per offered radix. Choosing one sets that
			// radix on every selected row, mapping view rows to model rows first.
			JMenu radix = new ResourceMenu("Set Radix", PAResource.EditProbeEnumsDialog_SET_RADIX);
			for (Radix r : radixes) {
				final JMenuItem radixItem = new JMenuItem(r.getDescription());
				radixItem.addActionListener(
					new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							for (int row : table.getSelectedRows()) {
								int index = table.getActualRowAt(row);
								// The item text is a radix description, which setValueAt turns
								// back into a Radix.
								model.setValueAt(radixItem.getText(), index, EnumTableModel.COL_RADIX);
							}
						}
					}
				);
				radix.add(radixItem);
			}
			menu.add(radix);
		}

		@Override
		protected boolean hasAddAction() {
			return true;
		}

		@Override
		protected boolean hasMoveActions() {
			return false;
		}

		@Override
		protected Resource2 getAddDescription() {
			String s = "Create a new enumeration";
			return PAResource.EditProbeEnumsDialog_CREATE_NEW_ENUMERATION;
		}

		@Override
		protected String getAddActionName() {
			return "Add Enumeration";
		}

		@Override
		protected void onAdd() {
			// Commits a pending edit first, so the value being typed is not lost when the new row
			// triggers a data-changed event.
			if (getTable().getCellEditor() != null) {
				getTable().getCellEditor().stopCellEditing();
			}
			addEnumeration();
		}

		@Override
		protected Resource2 getRemoveDescription() {
			String s = "Remove selected enumerations from the Enumeration table";
			return PAResource.EditProbeEnumsDialog_REMOVE_SELECTED_ENUMERATIONS;
		}

		@Override
		protected String getRemoveActionName() {
			return "Remove Enumeration";
		}

		@Override
		protected void onRemove2() {
			removeSelectedEnums();
		}

		@Override
		protected void onAdd2() {
		}

		@Override
		protected void onEdit2() {
		}
		
		/**
		 * Seeds a new row from the probe's first compare value. If the probe has no compare
		 * values, nothing is added.
		 */
		private void addEnumeration() {
			ArrayList<String> values = probe.getCompareValueList(includeHidden);
			if (values.size() == 0) {
				return;
			}
			NumberFormat2 next = NumberFormat2.parse(values.get(0));
			next.setAlignment(Alignment.EQUAL);
			// For an enumeration-valued compare value, the named enum's own format is used
			// instead. For hex and octal, X digits become 0. For binary, X, R and F become 0, e.g.
			// "1X0R" becomes "1000".
			if (next.getRadix() == Radix.ENUMERATION) {
				next = probe.findEnumByName(next.getValue()).getFormat();	
			} else if (next.getRadix().equals(Radix.HEX) || next.getRadix().equals(Radix.OCTAL)) {
				next.setValue(next.getValue().replaceAll("X", "0"));
			} else if (next.getRadix().equals(Radix.BINARY)) {
				String s = next.getValue().replaceAll("X", "0").replaceAll("R", "0").replaceAll("F", "0");
				next.setValue(s);
			}
			// use the radix of the last row for the new value
			EnumValue last = model.lastRow();
			if (last != null) {
				Radix radix = last.getFormat().getRadix();
				if (!next.getRadix().equals(radix)) {
					next.setValue(next.convert(next.getValue(), next.getRadix(), radix));
					next.setRadix(radix);
				} 
			}
			// The row is appended unsorted at the end, which makes it the next lastRow.
			EnumValue value = new EnumValue(nextEnumName(), next.toString());
			model.addRow(value, true);
		}
		
		/**
		 * Tries enum_<n> with a rising counter until no row has that name, ignoring case. Example:
		 * with rows enum_1 and enum_2 and a counter of 1, it tries enum_1 and enum_2, returns
		 * enum_3 and leaves the counter at 4.
		 */
		private String nextEnumName() {
			String name = ENUM_PREFIX + nextEnumIndex++; 
			while (isNameTaken(name)) {
				name = ENUM_PREFIX + nextEnumIndex++;
			}
			return name;
		}
		
		private boolean isNameTaken(String name) {
			for (EnumValue value : model.getRows()) {
				if (value.getDisplayName().equalsIgnoreCase(name)) {
					return true;
				}
			}
			return false;
		}

		private void removeSelectedEnums() {
			// Rows are collected first and removed in one batch, because removing one by one would
			// fire events and shift the remaining selected indices.
			ArrayList<EnumValue> remove = new ArrayList<EnumValue>();
			for (int row : table.getSelectedRows()) {
				int index = table.getActualRowAt(row);
				EnumValue enumValue = model.getRow(index);
				if (enumValue != null) {
					remove.add(enumValue);
				}
			}
			if (!remove.isEmpty()) {
				model.removeRows(remove);
			}
		}

		private EnumValue getSelectedEnum() {
			int index = table.getSelectedRow();
			int actualIndex = table.getActualRowAt(index);
			return model.getRow(actualIndex);
		}
		
		EnumTableModel getModel8() {
			return model;
		}
	}
	

	/**
	 * A click on the table header opens the context menu of the enumerations panel.
	 */
	private void handleHeaderMouseEvent(MouseEvent e) {
		if (enumPanel != null) {
			enumPanel.showPopupAt(e);
		}
	}

	/**
	 * Table for the enum rows. It picks the value editor and renderer per row from the value's bit
	 * width, and marks invalid names in pink.
	 */
	private class EnumTable extends FilterableTable2 {

		public EnumTable(TableModel model, Resource2 resource) {
			super(model, resource);
			// Column reordering is off so view column indices stay equal to model column indices,
			// which the column switches below compare against.
			getTableHeader().setReorderingAllowed(false);
			setTableStyleProvider(null);
		}
		
		@Override
		protected void onHeaderClick(MouseEvent e) {
			super.onHeaderClick(e);
			handleHeaderMouseEvent(e);
		}
		
		@Override
		public TableCellRenderer createColumnRenderer(int column) {
			switch (column) {
			case EnumTableModel.COL_RADIX:
				return new TableCells.ComboBoxRenderer();
			default:
				return super.createColumnRenderer(column);
			}
		}
		
		@Override
		public TableCellEditor createColumnEditor(int column) {
			switch (column) {
			case EnumTableModel.COL_RADIX:
				return new RadixCellEditor();
			default:
				return super.createColumnEditor(column);
			}
		}
		
		@Override
		public TableCellEditor getCellEditor(int viewRow, int viewCol) {
			// Value cells of one-bit rows get the 0/1 combo. Wider rows get a masked text editor.
			// A new editor is built on each call.
			int actualRow = getActualRowAt(viewRow);
			NumberFormat2 format = model.getRow(actualRow).getFormat();
			switch (viewCol) {
			case EnumTableModel.COL_VALUE:
				if (format.getWidth() == 1) {
					return new BitCellEditor();
				} 
				return new ValueCellEditor();
			default:
				return super.getCellEditor(viewRow, viewCol);
			}
		}
		
		@Override
		public TableCellRenderer getCellRenderer(int viewRow, int viewCol) {
			int actualRow = getActualRowAt(viewRow);
			NumberFormat2 format = model.getRow(actualRow).getFormat();
			switch (viewCol) {
				case EnumTableModel.COL_VALUE:
					if (format.getWidth() == 1) {
						return new TableCells.ComboBoxRenderer();
					}
					// ValueCellEditor also serves as the renderer for wider values, so cells are
					// drawn with the same masked field used for editing.
					return new ValueCellEditor();
				default:
					return super.getCellRenderer(viewRow, viewCol);
			}
		}
		
		@Override
		public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
			Component component = super.prepareRenderer(renderer, row, column); 
			switch (column) {
				case EnumTableModel.COL_NAME:
					if (component instanceof JLabel) {
						JLabel label = (JLabel)component;
						if (!StringUtils2.isValidName(label.getText())) {
							// Only shows the problem. namesValid is what actually keeps OK
							// disabled.
							label.setBackground(Color.PINK);
						}
					}
					break;
				case EnumTableModel.COL_VALUE:
					if (!(component instanceof MaskedTextField)) {
						return component;
					}
					((MaskedTextField)component).syncMask();
					break;
				default:
			}
			return component;
		}

		@Override
		public Component prepareEditor(TableCellEditor editor, int row, int column) {
			Component component = super.prepareEditor(editor, row, column); 
			switch (column) {
				case EnumTableModel.COL_VALUE:
					if (!(component instanceof MaskedTextField)) {
						return component;
					}
					((MaskedTextField)component).syncMask();
					break;
				default:
			}
			return component;
		}

		@Override
		public void tableChanged(TableModelEvent e) {
			// During the JTable constructor this already receives a model event before createTable
			// has stored the table, hence the null check after updateOkState.
			super.tableChanged(e);
			updateOkState();
			if (table == null) {
				return;
			}

			// Columns are repacked only when no cell is being edited. The radix column then gets a
			// fixed scaled width of 130 so every radix description fits.
			if (!isEditing()) {
				table.packColumns();
				JTableUtils.setColumnPreferredWidth(table, EnumTableModel.COL_RADIX, ComponentUtils.scaleFloat(130));
			}
		}
		
	}
	
	/**
	 * Edits the radix column with the shared radix combo, preselecting the row's current radix
	 * before installing the model.
	 */
	private class RadixCellEditor extends TableCells.ComboCellEditor {

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			int actualRow = EditProbeEnumsDialog.this.table.getActualRowAt(row); 
			NumberFormat2 nf = model.getRow(actualRow).getFormat();
			Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			radixCombo.setSelectedItem(nf.getRadix().getDescription());
			setModel3(radixCombo);
			return c;
		}
		
	}

	/**
	 * Edits one-bit values with the shared 0/1 combo, preselecting the row's current bit.
	 */
	private class BitCellEditor extends TableCells.ComboCellEditor {

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			int actualRow = EditProbeEnumsDialog.this.table.getActualRowAt(row); 
			NumberFormat2 nf = model.getRow(actualRow).getFormat();
			Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			bitCombo.setSelectedItem(nf.getValue());
			setModel3(bitCombo);
			return c;
		}
		
	}

	/**
	 * Masked text editor and renderer for multi-bit values. The mask follows the row's radix and
	 * the probe's width.
	 */
	private class ValueCellEditor extends BaseCellEditor {
		
		public MaskedTextField editorField;
		private ColorScheme theme = ColorScheme.getInstance();
		private String originalValue;
		/**
		 * Model index of the row being edited, or -1 before the first edit. valuesValid reads it
		 * to find the row whose live text to check.
		 */
		private int editingRow = -1;

		public int getEditingRow() {
			return editingRow;
		}
		
		protected String getCellText(int row, int column) {
			return EditProbeEnumsDialog.this.table.getValueAt(row, column).toString();
		}
		
		protected void setCellText(String text, int row, int column) {
			model.setValueAt(text, row, column);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// row and column are view indices, while editingRow is the model index. setCellText
			// writes through editingRow, so it hits the right row under filtering.
			this.row = row;
			this.column = column;
			this.originalValue = getCellText(row, column);
			this.editingRow = EditProbeEnumsDialog.this.table.getActualRowAt(row);
			NumberFormat2 nf = model.getRow(editingRow).getFormat();
			// The mask length is the current value's length capped at MAX_VALUE_LENGTH, e.g. a
			// 200-character value gets a 150-character mask.
			int len = Math.min(nf.getValue().length(), MAX_VALUE_LENGTH);
			String txt = getCellText(row, column);
			String label = "Value";
			editorField = new MaskedTextField(PAResource.EditProbeEnumsDialog_VALUE, len, validationListener);
			editorField.setBorder(ComponentUtils.createEmptyBorder());
			editorField.addKeyListener(
				new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent e) {
						// Enter ends the edit on key release, which commits the text through
						// stopCellEditing.
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							stopCellEditing();
						}
					}
				}
			);
			// Binary uses its own factory overload. The other radixes pass the radix to the
			// general one.
			BaseFormatField mask = (nf.getRadix() == Radix.BINARY) 
					? BaseFormatField.create(false, false, probe.getWidth(), editorField)
					: BaseFormatField.create(false, nf.getRadix(), probe.getWidth(), editorField);
			mask.setBeepOnError(false);
			editorField.attachMask(mask);
			editorField.setText(txt);
			return editorField;
		}

		protected boolean isValidValue(String value) {
			return true;
		}
		
		@Override
		public Object getCellEditorValue() {
			return editorField.getText();
		}

		/**
		 * Builds a new masked field for each cell paint. It takes the theme's window colors and
		 * switches to the table's selection colors on selected rows.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			String txt = getCellText(row, column);
			int index = EditProbeEnumsDialog.this.table.getActualRowAt(row); 
			NumberFormat2 nf = model.getRow(index).getFormat();
			int len = Math.min(nf.getValue().length(), MAX_VALUE_LENGTH);
			String label = "Value";
			final MaskedTextField field = new MaskedTextField(PAResource.EditProbeEnumsDialog_VALUE, len, validationListener);
			field.setBorder(ComponentUtils.createEmptyBorder());
			field.setOpaque(true);
			BaseFormatField mask = (nf.getRadix() == Radix.BINARY) 
					? BaseFormatField.create(false, false, probe.getWidth(), field)
					: BaseFormatField.create(false, nf.getRadix(), probe.getWidth(), field);
			mask.setBeepOnError(false);
			field.attachMask(mask);
			field.setText(txt);
			Color fg = theme.getColor2(ColorScheme.ColorKey.WINDOW_FOREGROUND);
			field.setBackground(theme.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));
			field.setForeground(fg);

			Color selectedFg = table.getSelectionForeground();
			Color selectedBg = table.getSelectionBackground();
			if (table.isRowSelected(row)) {
				field.setBackground(table.getSelectionBackground());
				field.setForeground(table.getSelectionForeground());
				field.setSelectedTextColor(selectedFg);
				field.setSelectionColor(selectedBg);
			}

			return field;
		}

		@Override
		public boolean stopCellEditing() {
			// The editor first finishes the edit through the base class, then writes the field
			// text into the model row captured when editing began.
			boolean ret = super.stopCellEditing();
			commitValue(editorField.getText(), true);
			return ret;
		}

		/**
		 * Writes the new text if isValidValue accepts it. Otherwise it restores the original text
		 * in the model and, when asked, in the field.
		 */
		private void commitValue(String newValue, boolean setFieldValue) {
			if (isValidValue(newValue)) {
				setCellText(newValue, editingRow, column);
			} else {
				setCellText(originalValue, editingRow, column);
				if (setFieldValue) {
					editorField.setText(originalValue);
				}
			}
		}
	}
}
