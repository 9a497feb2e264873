/*
 * Lets the user define a new memory part from an existing base part in the controller's part set,
 * then edit its name, addresses and parameter values and save it; the same dialog can also delete
 * the selected base part. The body's layout depends on the part set's memory type. Choosing a base
 * part calls reloadBasePart, which refills the address combos from that part's options and
 * rebuilds the parameter table model. Table edits go into ParamRow objects owned by
 * ParamTableModel. On submit the name is validated, then savePart copies the form and table values
 * into the base part's PartOptions and asks the part set to save a custom part.
 */
package ui.dlg.mig;

import com.jidesoft.grid.ColumnDraggableSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.wizard.mig.model.BankSelectionModel;
import ui.dlg.wizard.mig.model.PartOptions;
import ui.dlg.wizard.mig.model.PartParameter;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.propertyeditor.TableCells;

public class CustomPartDialog extends StandardDialog2
{

	/**
	 * Column indices shared by ParamTableModel and ParamRow; COL_COUNT is the column count
	 * reported to the table, so a new column needs a new index below it and COL_COUNT raised to
	 * match.
	 */
	private static final int COL_PARAMETER = 0;
	private static final int COL_VALUE = 1;
	private static final int COL_RANGE = 2;
	private static final int COL_UNIT = 3;
	private static final int COL_DESCRIPTION = 4;
	private static final int COL_COUNT = 5;

	private MigWizard wizard;
	/**
	 * Part set of the controller at partIndex; read before the body is built, since the layout
	 * depends on its memory type.
	 */
	private BankSelectionModel partSet;
	/**
	 * Options of the base part currently selected; replaced by reloadBasePart each time the base
	 * part changes, and the object savePart writes into.
	 */
	private PartOptions partOptions;
	private final ResourceJButton deleteButton;
	private final ResourceJButton saveButton;

	private int partIndex;
	private FilterableTable2 paramTable;
	private RecordableLabel baseLabel;
	private ResourceComboBox basePartCombo;
	private RecordableLabel nameLabel;
	private ResourceTextField nameField;
	private RecordableLabel rowAddressLabel;
	private ResourceComboBox rowAddressCombo;
	private RecordableLabel columnAddressLabel;
	private ResourceComboBox columnAddressCombo;
	private RecordableLabel bankAddressLabel;
	private ResourceComboBox bankAddressCombo;
	/**
	 * Model of paramTable; a fresh one is built on every base part reload, so unsaved value edits
	 * are dropped when the base part is switched.
	 */
	private ParamTableModel paramModel;

	public CustomPartDialog(MigWizard wizard, int partIndex)
	{
		super(wizard, "Create custom part", true, BaseDialog.OptionType.APPLY_OK_CLOSE_OPTION);

		this.wizard = wizard;
		this.partIndex = partIndex;
		partSet = this.wizard.getOptions().getPartSet(this.partIndex);
		init();
		reloadBasePart();
		// Buttons are fetched and relabelled after reloadBasePart has filled the form; the Apply
		// button becomes Delete and is enabled only when the part set allows deleting the base
		// part shown first.
		saveButton = getDefaultButton2();
		saveButton.setText("Save");
		deleteButton = getApplyButton();
		deleteButton.setText("Delete");
		boolean canDelete = canDeletePart(basePartCombo.getSelectedText());
		deleteButton.setEnabled(canDelete);
	}

	@Override
	protected String getTitleText()
	{
		return "This option create a new memory part. Note that the new memory part will be modification of the 'Base Part' selected below. The timing parameters and density can be changed";
	}

	@Override
	public Color getBackground()
	{
		return ThemeColors.getDialogBackground();
	}

	@Override
	protected Component createBodyComponent()
	{
		// True only for the memory type QDRIIPLUS_SRAM, compared ignoring case; that type gets an
		// address width combo only, with no timing text field, no column or bank address combos
		// and no parameter table in the panel.
		boolean equalsIgnoreCase = partSet.getMemoryType().equalsIgnoreCase("QDRIIPLUS_SRAM");

		TextPanel panel = new TextPanel(new BorderLayout());

		// top
		int row = 0;
		FormPanel formPanel = new FormPanel(false);

		baseLabel = new RecordableLabel("Select base part:");
		String text = "Select base part";
		basePartCombo = new ResourceComboBox(PAResource2.MigCreateCustomPartDialog_SELECT_BASE_PART);
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(partSet.getPartNames().toArray());
		basePartCombo.setModel(comboModel);
		// The stored base part is preselected only if it is in the list, and before the listener
		// is attached, so this preselection does not run reloadBasePart or touch the delete
		// button.
		if (basePartCombo.indexOfText(partSet.getBasePart()) > -1)
			basePartCombo.setSelectedItem(partSet.getBasePart());
		basePartCombo.addItemListener(new ItemListener()
		{

			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Any base part change reloads the form and rechecks whether the new selection can
				// be deleted.
				reloadBasePart();
				boolean canDelete = canDeletePart(basePartCombo.getSelectedText());
				deleteButton.setEnabled(canDelete);
			}
		});

		formPanel.addComponentRow(0, row, baseLabel, false);
		formPanel.addComponentRow(1, row++, basePartCombo, true);

		nameLabel = new RecordableLabel("Enter new memory part name:");
		text = "Enter new memory part name";
		nameField = new ResourceTextField(PAResource2.MigCreateCustomPartDialog_ENTER_NEW_MEMORY_PART_NAME);

		formPanel.addComponentRow(0, row, nameLabel, false);
		formPanel.addComponentRow(1, row++, nameField, true);

		String componentName;
		if (!equalsIgnoreCase)
		{
			text = wizard.getOptions().getLabel("TimingParametersLabel");
			RecordableLabel timingLabel = null;
			componentName = "Text Field";
			formPanel.addTextFieldWithLabel(0, row++, timingLabel != null ? timingLabel.getText() : null, text, PAResource2.MigCreateCustomPartDialog_TEXT_FIELD, false, true);
		}

		// center
		componentName = "Table";
		paramTable = new FilterableTable2(PAResource2.MigCreateCustomPartDialog_TABLE)
		{

			@Override
			public TableCellRenderer getCellRenderer(int rowIndex, int colIndex)
			{
				// Column 1 is COL_VALUE, the only editable column, drawn with a hotspot renderer;
				// every other column uses a plain renderer.
				switch (colIndex)
				{
				case 1:
				{
					return new TableCells.HotspotRenderer();
				}
				default:
				{
					return new DefaultTableCellRenderer();
				}
				}
			}
		};
		paramTable.configureTable();
		ScrollPane scrollPaneCenter = new ScrollPane(paramTable);

		// bottom
		row = 0;
		FormPanel bottomPanel = new FormPanel(false);

		// Under QDRIIPLUS_SRAM this combo is labelled as address width, and savePart still stores
		// its choice as the row address.
		rowAddressLabel = new RecordableLabel(equalsIgnoreCase ? "Address Width:" : "Row address:");
		text = "Address Width";
		componentName = "Row address";
		PAResource2 paResBottom = equalsIgnoreCase ? PAResource2.MigCreateCustomPartDialog_ADDRESS_WIDTH : PAResource2.MigCreateCustomPartDialog_ROW_ADDRESS;
		rowAddressCombo = new ResourceComboBox(paResBottom);

		bottomPanel.addComponentRow(0, row, rowAddressLabel, false);
		bottomPanel.addComponentRow(1, row++, rowAddressCombo, true);

		if (!equalsIgnoreCase)
		{
			columnAddressLabel = new RecordableLabel("Column address:");
			text = "Column address";
			componentName = "Column address";

			columnAddressCombo = new ResourceComboBox(PAResource2.MigCreateCustomPartDialog_COLUMN_ADDRESS);

			bottomPanel.addComponentRow(0, row, columnAddressLabel, false);
			bottomPanel.addComponentRow(1, row++, columnAddressCombo, true);

			bankAddressLabel = new RecordableLabel("Bank address:");
			text = "Bank address";
			componentName = "Bank address";
			bankAddressCombo = new ResourceComboBox(PAResource2.MigCreateCustomPartDialog_BANK_ADDRESS);
			bottomPanel.addComponentRow(0, row, bankAddressLabel, false);
			bottomPanel.addComponentRow(1, row++, bankAddressCombo, true);
		}

		panel.add(formPanel, BorderLayout.NORTH);

		// The table is built for every memory type but only shown when the type is not
		// QDRIIPLUS_SRAM.
		if (!equalsIgnoreCase)
			panel.add(scrollPaneCenter, BorderLayout.CENTER);

		panel.add(bottomPanel, BorderLayout.SOUTH);
		return panel;
	}

	private boolean canDeletePart(String part)
	{
		return partSet.canDeletePart(part);
	}

	/**
	 * Writes the new name, the chosen addresses and every table value into the selected base
	 * part's PartOptions, then asks the part set to save the custom part. Bank and column
	 * addresses are skipped for QDRIIPLUS_SRAM, where those combos are never created. Each
	 * parameter is set by name, so table rows map to options through ParamRow.getName.
	 */
	private void savePart()
	{
		partOptions.setPartName(nameField.getText());
		partOptions.setRowAddress(rowAddressCombo.getSelectedText());

		if (!partSet.getMemoryType().equalsIgnoreCase("QDRIIPLUS_SRAM"))
		{
			partOptions.setBankAddress(bankAddressCombo.getSelectedText());
			partOptions.setColumnAddress(columnAddressCombo.getSelectedText());
		}

		List<ParamRow> paramSet = paramModel.getRows();
		for (ParamRow row : paramSet)
		{
			partOptions.setParameterValue(row.getName(), row.getValue());
		}

		partSet.saveCustomPart();
	}

	// the Apply button is labelled "Delete" and removes the selected base part
	@Override
	protected void onApply()
	{
		// Deletes whatever base part is selected at the time of the click, then runs the base
		// apply handling and hides the dialog.
		partSet.deletePart(basePartCombo.getSelectedText());
		super.onApply();
		this.hide2();
	}

	@Override
	public boolean isOkAllowed()
	{
		return false;
	}

	@Override
	public boolean hasBackgroundTask()
	{
		return false;
	}

	/**
	 * Loads the options of the selected base part into the form. Each address combo gets a new
	 * model only when the part offers a non-empty list, otherwise it keeps its previous items; the
	 * stored address is selected only when it is non-empty. Needs the combos and paramTable to
	 * exist already, as it runs from the constructor and from the base part listener.
	 */
	private void reloadBasePart()
	{
		partOptions = partSet.getPartOptions(basePartCombo.getSelectedText());
		List<String> rowItems = partOptions.getRowAddresses();
		if (!rowItems.isEmpty())
		{
			rowAddressCombo.setModel(new DefaultComboBoxModel(rowItems.toArray()));
			String sel = partOptions.getRowAddress();
			if (!sel.isEmpty())
			{
				rowAddressCombo.setSelectedItem(sel);
			}
		}

		List<String> columnItems = partOptions.getColumnAddresses();
		if (!columnItems.isEmpty())
		{
			columnAddressCombo.setModel(new DefaultComboBoxModel(columnItems.toArray()));
			String sel = partOptions.getColumnAddress();
			if (!sel.isEmpty())
			{
				columnAddressCombo.setSelectedItem(sel);
			}
		}

		List<String> bankItems = partOptions.getBankAddresses();
		if (!bankItems.isEmpty())
		{
			bankAddressCombo.setModel(new DefaultComboBoxModel(bankItems.toArray()));
			String sel = partOptions.getBankAddress();
			if (!sel.isEmpty())
			{
				bankAddressCombo.setSelectedItem(sel);
			}
		}

		// The new model reads partOptions in its constructor, so it must be built after
		// partOptions is reassigned above.
		paramModel = new ParamTableModel();
		paramTable.setModel(paramModel);
	}

	@Override
	public void submit()
	{
		String part = nameField.getText();
		// A name passes only if it starts with a letter or digit and continues with letters,
		// digits, '-' or '_': 'ddr3_x16-a' passes, while '-ddr3', 'ddr3!' and 'ddr 3' get the name
		// error. A valid name already among the part names shows an error and keeps the dialog
		// open; otherwise the part is saved and the base submit runs.
		String regex = "([A-Za-z0-9]+)([-_A-Za-z0-9]*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(part);

		if (StringUtils2.isNotEmpty(part) && matcher.matches())
		{
			if (partSet.getPartNames().contains(part))
			{
				HOptionPane.showTranslated(this, "Part name already exists. Please enter different name.", "Part Name Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// save part
			savePart();
			super.submit();
		}
		else
		{
			HOptionPane.showTranslated(this, "Part name cannot empty or end in special characters.", "Part Name Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Holds one ParamRow per parameter of partOptions, in the order getParameterNames returns
	 * them; reads and writes go to the row, only the value column is editable, and no column can
	 * be dragged.
	 */
	private class ParamTableModel extends AbstractTableModel implements ColumnDraggableSupport
	{
		private ArrayList<CustomPartDialog.ParamRow> rows = new ArrayList<CustomPartDialog.ParamRow>();

		ParamTableModel()
		{
			init();
		}

		private void init()
		{
			// Filled once from the partOptions set at construction time; a later change of
			// partOptions needs a new model.
			List<String> params = partOptions.getParameterNames();
			for (String p : params)
			{
				PartParameter param = partOptions.getParameter(p);
				ParamRow row = new ParamRow(p, param.getValue(), new ParamRange(param.getMin(), param.getMax()), param.getUnit(), param.getDescription());
				addRow(row);
			}
		}

		@Override
		public String getColumnName(int column)
		{
			switch (column)
			{
				case COL_PARAMETER:
					return "Parameter";
				case COL_VALUE:
					return "Value";
				case COL_RANGE:
					return "Range";
				case COL_UNIT:
					return "Unit";
				case COL_DESCRIPTION:
					return "Description";
			}
			// An index outside the five columns gets an empty header.
			return "";
		}

		@Override
		public Class<?> getColumnClass(int column)
		{
			// Every column reports String, although the range column holds a ParamRange, shown
			// through its toString.
			return String.class;
		}

		@Override
		public Object getValueAt(int boardRowIndex, int column)
		{
			return rows.get(boardRowIndex).getValueAt(column);
		}

		@Override
		public void setValueAt(Object value, int boardRowIndex, int column)
		{
			rows.get(boardRowIndex).setValueAt(value, column);
		}

		@Override
		public boolean isColumnDraggable(int column)
		{
			return false;
		}

		@Override
		public int getRowCount()
		{
			return rows.size();
		}

		@Override
		public int getColumnCount()
		{
			return COL_COUNT;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return columnIndex == COL_VALUE ? true : false;
		}

		public void addRow(ParamRow row)
		{
			rows.add(row);
		}

		/**
		 * Returns the live list, so savePart sees the values edited in the table.
		 */
		public List<ParamRow> getRows()
		{
			return rows;
		}
	};

	/**
	 * One table row: parameter name, current value as text, allowed range, unit and description;
	 * only the value can change after construction.
	 */
	private class ParamRow
	{
		private String paramName;
		private String paramValue;
		private ParamRange range;
		private String unit;
		private String description;

		public ParamRow(String name, String value, ParamRange range, String unit, String description)
		{
			paramName = name;
			paramValue = value;
			this.range = range;
			this.unit = unit;
			this.description = description;
		}

		public Object getValueAt(int column)
		{
			switch (column)
			{
			case COL_PARAMETER:
				return paramName;
			case COL_VALUE:
				return paramValue;
			case COL_RANGE:
				return range;
			case COL_UNIT:
				return unit;
			case COL_DESCRIPTION:
				return description;
			}
			// Columns outside the known five read as empty text.
			return "";
		}

		/**
		 * Only COL_VALUE edits are handled; others are ignored. The entry, min and max are parsed
		 * as doubles and the entry is kept only within min..max inclusive, stored in double form:
		 * with range 10-20, '15' is stored as '15.0', while '25' or 'abc' keep the old value and
		 * show a range warning. A min or max that does not parse also counts as invalid.
		 */
		public void setValueAt(Object value, int column)
		{
			switch (column)
			{
			case COL_VALUE:
			{
				boolean valid = false;

				try
				{
					double temp = Double.valueOf(value.toString());
					double max = Double.valueOf(range.max);
					double min = Double.valueOf(range.min);

					if (temp <= max && temp >= min)
					{
						paramValue = String.valueOf(temp);
						valid = true;
					}
				}
				catch (Exception e)
				{
					// do nothing, invalid entry
				}

				if (!valid)
					HOptionPane.showTranslated(CustomPartDialog.this, "The allowed range for " + paramName + " value is " + range + ".", "Range Warning", JOptionPane.WARNING_MESSAGE);
			}
			}
		}

		public String getName()
		{
			return paramName;
		}

		public String getValue()
		{
			return paramValue;
		}
	};

	/**
	 * Keeps the bounds as the strings from PartParameter; ParamRow parses them on each edit, and
	 * toString joins them with a hyphen, so min '1.5' and max '3' display as '1.5-3'.
	 */
	class ParamRange
	{
		private String min;
		private String max;

		ParamRange(String min, String max)
		{
			this.min = min;
			this.max = max;
		}

		@Override
		public String toString()
		{
			return min + "-" + max;
		}

		public String getMin()
		{
			return min;
		}

		public String getMax()
		{
			return max;
		}
	};

}
