/*
 * Lets the user edit a table of sweep rows, where each row pairs one property of a link with a
 * comma-separated list of values, and turns those rows into the list of combinations to sweep. The
 * owning dialog supplies the search mode. In EXHAUSTIVE mode each row is filled with every enum
 * option of its property and unchecked rows are dropped. In SEMI_CUSTOM mode duplicate values are
 * removed, and in FULL_CUSTOM mode values are paired by position instead of multiplied out. The
 * panel, its table, the model, the cell editors and the combo boxes all read and change the same
 * model row list, and each model event recomputes the combination count and notifies the dialog.
 */
package ui.dlg.gtprops;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.grid.AbstractJideCellEditor;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.utils.PortingUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.AbstractList;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.DataException;
import ui.data.common.CommonOption;
import ui.data.common.DataValue;
import ui.data.common.EnumOption;
import ui.data.common.Self;
import ui.data.common.filter.CommonIterator;
import ui.data.common.filter.NameIterator;
import ui.data.labtools.sio.Link;
import ui.dlg.base.NameChooserDialog;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.table.editor.BaseCellEditor;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.values.ValueHolder;
import ui.views.propertyeditor.TableCells;
import ui.views.tclobject.TclObjectView;

public class SweepPropertyTablePanel extends ManagedTablePanel
{
	/**
	 * Supplies the project base for propertyResolver and the parent window for the property
	 * chooser dialog.
	 */
	private ProjectDesignWindow experimentSetup;
	/**
	 * Link whose property names seed the initial rows and the name combos, and against which every
	 * property lookup is made.
	 */
	private Link sweepSource;

	// The sweep table and its corresponding table model
	private SweepTable sweepTable;
	/**
	 * Created together with sweepTable in createTable; its rows list is the single store of sweep
	 * rows used by every method below.
	 */
	private SweepTableModel tableModel;

	/**
	 * Gets the formatted total combination count in notifyChanged, but only when it is non-null.
	 */
	private ResourceTextField sweepListener = null;
	/**
	 * Gives the current SearchMode and receives refreshPreview and updateState calls whenever
	 * buttons or table contents change.
	 */
	private SioSweepDialog modeProvider = null;

	/**
	 * Backs findProperty; it is built from the project base of experimentSetup.
	 */
	private TclObjectView propertyResolver;
	/**
	 * Mode seen by the last refreshMode call, null before the first one; it detects a switch from
	 * EXHAUSTIVE to a custom mode so backed-up values can be restored.
	 */
	private SearchMode previousMode;

	/**
	 * Sentinel item kept last in every property combo; choosing it opens the chooser dialog, and
	 * setValueAt ignores it as a row name.
	 */
	private static final String CHOOSE_PROPERTY = "Choose Property...";

	/**
	 *  Constructs the sweep variable table with default properties within the
	 * parent.
	 */

	public SweepPropertyTablePanel(SioSweepDialog modeProvider, ProjectDesignWindow exeperimentSetup, Link sweepSource)
	{
		super("", Strings2.SioSweepPropertyTablePanel_DEFINE_LINK_PROPERTIES_TO_SWEEP, false);
		this.experimentSetup = exeperimentSetup;
		this.propertyResolver = new TclObjectView(this.experimentSetup.getProjectBase());
		this.sweepSource = sweepSource;
		this.modeProvider = modeProvider;

		init();
	}

	/**
	 * Creates this panel's table.
	 * <br><br>
	 * {@inheritDoc}
	 */
	@Override
	protected FilterableTable2 createTable()
	{
		// Built only once, so repeated calls return the same table, and tableModel is never null
		// once a table exists.
		if (sweepTable == null)
		{
			tableModel = new SweepTableModel();
			sweepTable = new SweepTable(tableModel, Strings2.SioSweepPropertyTablePanel_CREATE_SWEEP_TABLE);
		}
		return sweepTable;
	}

	@Override
	protected void installKeys()
	{
		super.installKeys();

		// Sorting is turned off because row order is the sweep order: the Order column shows it
		// and getCombinations expands rows in it.
		sweepTable.setSortable(false);

		// One starting row per link property name; addRow gives each new row the next property not
		// yet used, so with names P, Q, R the rows become P, Q, R in that order.
		int fixedRowsCount = sweepSource.getPropertyNames().size();
		for (int i = 0; i < fixedRowsCount; i++)
			addSweepRow(true);

		// Runs after the rows exist so the current mode's values and editability are applied to
		// them.
		refreshMode();
		setColumnWidths();
	}

	/**
	 * Sets preferred widths, scaled for the display, for the four columns; a column that cannot be
	 * found by its model index is skipped.
	 */
	private void setColumnWidths()
	{
		if (sweepTable == null)
			return;

		TableColumn zeroColumn = JTableUtils.getTableColumnByIndex(sweepTable,
				SweepTableModel.COL_ORDER);

		if (zeroColumn != null)
			zeroColumn.setPreferredWidth(ComponentUtils.scaleFloat(50));

		TableColumn nameColumn = JTableUtils.getTableColumnByIndex(sweepTable,
				SweepTableModel.COL_NAME);

		if (nameColumn != null)
			nameColumn.setPreferredWidth(ComponentUtils.scaleFloat(120));

		TableColumn valueColumn = JTableUtils.getTableColumnByIndex(sweepTable,
				SweepTableModel.COL_VALUES);

		if (valueColumn != null)
			valueColumn.setPreferredWidth(ComponentUtils.scaleFloat(580));
		
		TableColumn valueCountColumn = JTableUtils.getTableColumnByIndex(sweepTable,
				SweepTableModel.COL_SIZE);

		if (valueCountColumn != null)
			valueCountColumn.setPreferredWidth(ComponentUtils.scaleFloat(80));
	}
	
	@Override
	protected boolean hasAddAction()
	{
		return true;
	}

	@Override
	protected Resource2 getAddDescription()
	{
		return Strings2.SioSweepPropertyTablePanel_ADD_NEW_SWEEP_PROPERTY_ROW;
	}

	@Override
	protected void onAdd()
	{
		addSweepRow(false);
	}

	@Override
	protected Resource2 getRemoveDescription()
	{
		return Strings2.SioSweepPropertyTablePanel_REMOVE_SELECTED_SWEEP_PROPERTY_ROWS;
	}

	@Override
	protected void onRemove2()
	{
		removeSelectedRows();
	}

	@Override
	protected Resource2 getMoveUpDescription()
	{
		return Strings2.SioSweepPropertyTablePanel_MOVE_SELECTED_SWEEP_PROPERTY_ROWS_UP;
	}

	/**
	 * The base panel's second add hook is wired to moving the selected rows up.
	 */
	@Override
	protected void onAdd2()
	{
		moveRowsUp();
	}

	@Override
	protected Resource2 getMoveDownDescription()
	{
		return Strings2.SioSweepPropertyTablePanel_MOVE_SELECTED_SWEEP_PROPERTY_ROWS_DOWN;
	}

	/**
	 * The base panel's second edit hook is wired to moving the selected rows down.
	 */
	@Override
	protected void onEdit2()
	{
		moveRowsDown();
	}

	/**
	 * Reapplies the dialog's current mode to every row and records it in previousMode; it is
	 * called once rows exist and again whenever the mode may have changed.
	 */
	public void refreshMode()
	{
		SearchMode sweepMode = modeProvider.getSweepMode();
		// In EXHAUSTIVE mode values come from the property's enum options, so the values column is
		// read-only; in every other mode it is editable.
		tableModel.columnModel.getColumnInfo(SweepTableModel.COL_VALUES).setEditable(sweepMode != SearchMode.EXHAUSTIVE);
		// Leaving EXHAUSTIVE for a custom mode brings back the values each row held before it
		// entered EXHAUSTIVE.
		if (previousMode == SearchMode.EXHAUSTIVE && (sweepMode == SearchMode.SEMI_CUSTOM || sweepMode == SearchMode.FULL_CUSTOM))
		{
			for (ValueSet row : tableModel.rows)
			{
				row.restoreValues();
			}
		}
		if (sweepMode == SearchMode.EXHAUSTIVE)
		{
			for (ValueSet row : tableModel.rows)
			{
				// Values are backed up before the exhaustive lists overwrite them, so a later
				// switch to a custom mode can restore them.
				row.backupValues();
			}

			// Indexes of unchecked rows are pushed to the front, so they come out highest first;
			// with unchecked rows 1 and 3 the deque is [3, 1], and removing 3 first keeps index 1
			// pointing at the right row.
			ArrayDeque<Integer> rowsToRemove = new ArrayDeque<Integer>();
			for (int i = 0; i < tableModel.getRowCount(); i++)
			{
				if (!tableModel.rows.get(i).isChecked())
					rowsToRemove.addFirst(i);
			}

			while (rowsToRemove.peekFirst() != null)
			{
				int i = rowsToRemove.removeFirst();
				tableModel.removeRow(i);
			}

			for (ValueSet row : tableModel.rows)
			{
				applyExhaustiveValues(row);
			}
		}
		else if (sweepMode == SearchMode.SEMI_CUSTOM)
		{
			for (ValueSet row : tableModel.rows)
			{
				applySemiCustomValues(row);
			}
		}
		// The Order column shows 1-based positions except in FULL_CUSTOM, where it shows N/A.
		tableModel.setShowIndex(sweepMode != SearchMode.FULL_CUSTOM);
		
		repaint();
		updateButtonStates();
		// Updated last so the next call compares against this call's mode.
		previousMode = sweepMode;
	}

	/**
	 * Replaces the row's values with the names of all enum options of its property, or with an
	 * empty list when the property cannot be found.
	 */
	private void applyExhaustiveValues(ValueSet valueSet)
	{
		valueSet.setValues(collectPropertyValues(valueSet));
		repaint();
	}

	/**
	 * Seeds a row with up to three of its property's enum option names: the first, one near the
	 * middle, and the last. For 1 option the middle index is 1 and only the first is kept; for 4
	 * options it is 1, giving options 0, 1, 3; for 6 options it is 2, giving 0, 2, 5. With no
	 * options the row is left untouched.
	 */
	private void applySampleValues(ValueSet valueSet)
	{
		ArrayList<String> propertyValues = collectPropertyValues(valueSet);
		ArrayList<String> exhaustiveValues = new ArrayList<String>(3);
		if (propertyValues.isEmpty())
			return;
		
		int middleIndex = Math.max(propertyValues.size() / 2 - 1, 1);
		exhaustiveValues.add(propertyValues.get(0));
		if (middleIndex < propertyValues.size() - 1)
			exhaustiveValues.add(propertyValues.get(middleIndex));
		if (propertyValues.size() > 1)
			exhaustiveValues.add(propertyValues.get(propertyValues.size() - 1));
		
		valueSet.setValues(exhaustiveValues);
		repaint();
	}
	
	/**
	 * Splits the row's values on commas and keeps only the first occurrence of each, in order, so
	 * "a,b,a" becomes [a, b].
	 */
	private void applySemiCustomValues(ValueSet valueSet)
	{
		ArrayList<String> semiCustomValues = new ArrayList<String>();

		for (String value : StringUtils2.split(valueSet.getValues(), ","))
		{
			if (!semiCustomValues.contains(value))
				semiCustomValues.add(value);
		}
		valueSet.setValues(semiCustomValues);
		repaint();
	}

	/**
	 * Lists every enum option name of the row's property, hidden ones included since no isHidden
	 * check is made here; unknown properties give an empty list.
	 */
	private ArrayList<String> collectPropertyValues(ValueSet valueSet)
	{
		ArrayList<String> propertyValues = new ArrayList<String>();

		CommonOption property = findProperty(sweepSource, valueSet.getName());

		if (property == null)
			return propertyValues;

		for (Iterator<EnumOption> itPropertyValues = property.getEnumOptions(); itPropertyValues.hasNext();)
		{
			propertyValues.add(itPropertyValues.next().getName());
		}
		return propertyValues;
	}

	/**
	 * Remove is enabled only while more than one row exists, so the table never becomes empty; the
	 * move buttons are disabled in FULL_CUSTOM. Each call also refreshes the dialog's preview,
	 * including the calls from the selection listener.
	 */
	@Override
	protected void updateButtonStates()
	{
		super.updateButtonStates();
		getRemoveButton().setEnabled(sweepTable.getRowCount() > 1 && sweepTable.getSelectedRowCount() > 0);
		getMoveUpButton().setEnabled(sweepTable.getSelectedRowCount() > 0 && modeProvider.getSweepMode() != SearchMode.FULL_CUSTOM);
		getMoveDownButton().setEnabled(sweepTable.getSelectedRowCount() > 0 && modeProvider.getSweepMode() != SearchMode.FULL_CUSTOM);
		modeProvider.refreshPreview();
	}

	/**
	 * Turns each combination into quoted tokens by splitting on both ',' and '=', so "A=1,B=x"
	 * becomes "\"A\" \"1\" \"B\" \"x\" " with a trailing space.
	 */
	public ArrayList<String> getQuotedTokens()
	{
		ArrayList<String> names = new ArrayList<String>();

		for (String chunksWithQuote : getCombinations())
		{
			StringBuilder sb = new StringBuilder();
			StringTokenizer reFilter = new StringTokenizer(chunksWithQuote, ",=");
			while (reFilter.hasMoreTokens())
			{
				sb.append("\"").append(reFilter.nextToken()).append("\" ");
			}
			names.add(sb.toString());
		}
		return names;
	}

	/**
	 * State for one expansion run: pending is a copy of the rows taken one per recursive step, so
	 * polling it leaves the model unchanged, and results holds the combinations built so far.
	 */
	private static class SweepExpansion
	{
		private ArrayDeque<ValueSet> pending;
		private ArrayList<String> results = new ArrayList<String>();

		public SweepExpansion(ArrayList<ValueSet> rows)
		{
			pending = new ArrayDeque<ValueSet>();
			pending.addAll(rows);
		}
	}

	/**
	 * Recursively takes one row per call and folds it into results; the run ends when the queue is
	 * empty, so recursion goes one level deeper than the row count. Outside FULL_CUSTOM, rows
	 * A="1,2" and B="x,y" give A=1,B=x; A=1,B=y; A=2,B=x; A=2,B=y. In FULL_CUSTOM, A="1,2,3" and
	 * B="x" give A=1,B=x; A=2,B=x; A=3,B=x.
	 */
	public static SweepExpansion expandCombinations(SweepExpansion expensionData, boolean isFullCustom)
	{
		ValueSet valuePair = expensionData.pending.pollFirst();

		// A row with no values is skipped except in FULL_CUSTOM; the run returns once nothing is
		// left to poll.
		if (valuePair == null || (valuePair.getValues().isEmpty() && !isFullCustom))
			return expensionData.pending.isEmpty() ? expensionData : expandCombinations(expensionData, isFullCustom);

		String name = valuePair.getName();

		ArrayList<String> expensionValues = new ArrayList<String>();
		for (Iterator<String> iterator = StringUtils2.split(valuePair.getValues(), ",").iterator(); iterator.hasNext();)
		{
			expensionValues.add(name + "=" + iterator.next());
		}

		// The first row that is processed seeds results with its own name=value entries.
		if (expensionData.results.isEmpty())
		{
			expensionData.results = expensionValues;
		}

		else
		{
			// Earlier results are copied out before clearing, because each new entry is built from
			// one of them.
			ArrayList<String> oldChunk = new ArrayList<String>();
			oldChunk.addAll(expensionData.results);
			expensionData.results.clear();

			if (isFullCustom)
			{
				// if we're doing full custom
				// handle the case where our new expansion has nothing...we can
				// still iterate through our
				// old chunks and keep each one unchanged
				boolean valueChunksExist = expensionValues.isEmpty() ? false : true;
				// The zipped length is the longer of the two lists; the shorter list repeats its
				// last entry.
				int expensionSize = Math.max(oldChunk.size(), expensionValues.size());
				for (int i = 0; i < expensionSize; i++)
				{
					// important - must allow for old chunk size to be greater
					// than new one
					// and vice versa...if so, always iterate thru last value in
					// loop
					int oldChunkIndex = i < oldChunk.size() ? i : oldChunk.size() - 1;
					int valuesChunkIndex = i < expensionValues.size() ? i : expensionValues.size() - 1;
					expensionData.results.add(oldChunk.get(oldChunkIndex) + (valueChunksExist ? "," + expensionValues.get(valuesChunkIndex) : ""));
				}
			}
			else
			{
				// Outside FULL_CUSTOM every earlier combination is joined with every value of this
				// row, so result sizes multiply.
				for (String oldChunkValue : oldChunk)
				{
					for (String expansionChunkValue : expensionValues)
					{
						expensionData.results.add(oldChunkValue + "," + expansionChunkValue);
					}
				}
			}
		}
		return expandCombinations(expensionData, isFullCustom);
	}

	/**
	 * Builds a fresh expansion from the current rows on every call, using zip mode only in
	 * FULL_CUSTOM.
	 */
	public ArrayList<String> getCombinations()
	{
		SweepExpansion expansionData = new SweepExpansion(tableModel.getRows());
		return expandCombinations(expansionData, modeProvider.getSweepMode() == SearchMode.FULL_CUSTOM).results;
	}

	/**
	 * Adds a new row to the table model.
	 * 
	 */
	private void addSweepRow(boolean copyDefaultValues)
	{
		if (sweepTable.getCellEditor() != null)
			sweepTable.getCellEditor().stopCellEditing();

		tableModel.addRow();
		if (modeProvider.getSweepMode() == SearchMode.EXHAUSTIVE)
			applyExhaustiveValues(tableModel.rows.get(tableModel.rows.size() - 1));
		else
			if (copyDefaultValues)
				applySampleValues(tableModel.rows.get(tableModel.rows.size() - 1));
		
		updateButtonStates();
	}

	/**
	 * Removes all rows currently selected from the table model.
	 * 
	 */
	private void removeSelectedRows()
	{
		if (sweepTable.getCellEditor() != null)
			sweepTable.getCellEditor().stopCellEditing();

		int selectedRows[] = sweepTable.getSelectedRows();

		for (int i = selectedRows.length - 1; i >= 0; i--)
		{
			if (tableModel.getRowCount() <= 1)
				break;

			tableModel.removeRow(selectedRows[i]);
		}

		updateButtonStates();
	}

	/**
	 * Row 0 is left out because it cannot move up. The others are swapped with the row above in
	 * ascending order, so selected rows 1 and 2 move as a block to 0 and 1. If row 0 was also
	 * selected, it is pushed to row 1 and loses its selection.
	 */
	protected void moveRowsUp()
	{
		List<Integer> selected = new ArrayList<Integer>();

		int selectedRows[] = sweepTable.getSelectedRows();

		for (int i : selectedRows)
		{
			if (i != 0)
				selected.add(i);
		}
		if (selected.isEmpty())
			return;

		// The selection is cleared before swapping, and each selected row is reselected one place
		// higher after pending events are processed, through invokeLater.
		sweepTable.clearSelectionPermanently();

		for (int i : selected)
		{
			sweepTable.moveRow(i, i - 1);
		}

		SwingUtilities.invokeLater(() -> {
			sweepTable.setRowSelectionInterval(Math.max(0, selected.get(0) - 1), Math.max(0, selected.get(0) - 1));
			if (selected.size() > 1)
			{
				for (int k = 1; k < selected.size(); k++)
				{
					int index = Math.max(0, selected.get(k) - 1);
					sweepTable.addRowSelectionInterval(index, index);
				}
			}
		});

		updateButtonStates();
	}

	/**
	 * Mirrors moveRowsUp: the last row is left out, and the target selection is clamped to the
	 * last index.
	 */
	protected void moveRowsDown()
	{
		List<Integer> selected = new ArrayList<Integer>();
		for (int i : sweepTable.getSelectedRows())
			if (i != sweepTable.getRowCount() - 1)
				selected.add(i);

		if (selected.isEmpty())
			return;

		sweepTable.clearSelectionPermanently();

		// move the lowest row first so adjacent selected rows keep their order
		for (int k = selected.size() - 1; k >= 0; k--)
		{
			int i = selected.get(k);
			sweepTable.moveRow(i, i + 1);
		}

		SwingUtilities.invokeLater(() -> {
			int rowCount = sweepTable.getRowCount() - 1;
			sweepTable.setRowSelectionInterval(Math.min(rowCount, selected.get(0) + 1), Math.min(rowCount, selected.get(0) + 1));
			if (selected.size() > 1)
			{
				for (int k = 1; k < selected.size(); k++)
				{
					int index = Math.min(rowCount, selected.get(k) + 1);
					sweepTable.addRowSelectionInterval(index, index);
				}
			}
		});
		updateButtonStates();
	}

	/**
	 * Returns the value at a specified row.
	 * 
	 */
	private ValueSet getRowItem(int selectedIndex)
	{
		if (tableModel.rows == null || tableModel.rows.size() <= 0 || selectedIndex >= tableModel.rows.size())
			return null;

		return tableModel.rows.get(selectedIndex);
	}

	/**
	 * An inner class representing a table used in the Sio sweep property table panel.
	 * 
	 */
	private class SweepTable extends FilterableTable2
	{
		private SweepTable(AbstractTableModel model, Resource2 title)
		{
			super(model, title);

			setFocusable(false);
			setColumnSelectionAllowed(false);
			initTableDefaults();

			setIntercellSpacing(new Dimension(6, 6));
			setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

			// use default theme
			setTableStyleProvider(null);
			getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					updateButtonStates();
				}
			});
		}

		/**
		 * Creates a cell editor for this table.
		 * <br><br>
		 * {@inheritDoc}
		 */
		@Override
		public TableCellEditor createColumnEditor(int col)
		{
			// Each call creates a new editor: a property combo for the name column and a values
			// combo for the values column.
			if (col == SweepTableModel.COL_NAME)
				return new PropertyCellEditor();
			else if (col == SweepTableModel.COL_VALUES)
				return new ValuesCellEditor();

			return null;
		}

		/**
		 * Creates a cell renderer for this table.
		 * <br><br>
		 * {@inheritDoc}
		 */
		@Override
		public TableCellRenderer createColumnRenderer(int col)
		{
			if (col == SweepTableModel.COL_NAME || col == SweepTableModel.COL_VALUES)
				return new TableCells.ComboBoxRenderer();

			return super.createColumnRenderer(col);
		}

		/**
		 * Every model event recomputes the total combination count and updates the dialog before
		 * the table handles the event.
		 */
		public void tableChanged(TableModelEvent e)
		{
			// update the sweep count and inform the owning dialog of the change
			notifyChanged();
			super.tableChanged(e);
		}

		/**
		 * View indexes are mapped to model indexes before swapping, so the swap acts on the
		 * intended rows even if the table wraps the model.
		 */
		public void moveRow(int row1, int row2)
		{
			row1 = toModelRow(row1);
			row2 = toModelRow(row2);
			SweepPropertyTablePanel.this.tableModel.swapRows(row1, row2);
		}

		private int toModelRow(int viewRowIndex)
		{
			return TableModelWrapperUtils.getActualRowAt(SweepPropertyTablePanel.this.tableModel, viewRowIndex, SweepTableModel.class);
		}
	}

	/**
	 * Edits a row's property name through a new PropertyComboBox built for each edit; any item
	 * change ends the edit at once.
	 */
	private class PropertyCellEditor extends BaseCellEditor implements ItemListener
	{
		private PropertyComboBox linkCombo;

		/**
		 * The combo is built for the edited row so it lists that row's name and disables names
		 * used by other rows.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			ValueSet valueSet = getRowItem(row);

			String s = "Choose Link Property";
			this.linkCombo = new PropertyComboBox(Strings2.SioSweepPropertyTablePanel_CHOOSE_LINK_PROPERTY, valueSet);

			setCellEditorValue(value);

			if (table != null)
				this.linkCombo.addItemListener(this);

			return this.linkCombo;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			ValueSet valueSet = getRowItem(row);

			String s = "Choose Link Property";
			return new PropertyComboBox(Strings2.SioSweepPropertyTablePanel_CHOOSE_LINK_PROPERTY, valueSet);
		}

		/**
		 * The chosen name as text, which the table then passes to the model's setValueAt for the
		 * name column.
		 */
		public Object getCellEditorValue()
		{
			return (this.linkCombo != null) ? this.linkCombo.getSelectedItem().toString() : null;
		}

		/**
		 * Only valid after getTableCellEditorComponent has created the combo.
		 */
		public void setCellEditorValue(Object value)
		{
			this.linkCombo.setSelectedItem(value);
		}

		/**
		 * Invoked when an item has been selected.
		 * <br><br>
		 * {@inheritDoc}
		 */
		public void itemStateChanged(ItemEvent e)
		{
			stopCellEditing();
		}
	}

	/**
	 * Combo listing the row's current name first when it has one, then each link property not
	 * already listed, then the CHOOSE_PROPERTY sentinel. Properties used by other rows are shown
	 * disabled and cannot be selected through setSelectedIndex.
	 */
	private class PropertyComboBox extends ResourceComboBox
	{
		private HashSet<String> disabledValues = new HashSet<String>();

		PropertyComboBox(Resource2 resource, ValueSet row)
		{
			super(resource);

			// Wraps the existing renderer so disabled names are drawn as not selected, not focused
			// and disabled.
			final ListCellRenderer baseRenderer = getRenderer();
			setRenderer(new ListCellRenderer()
			{
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
						boolean cellHasFocus)
				{
					Component comp;

					if (disabledValues.contains(value.toString()))
					{
						comp = baseRenderer.getListCellRendererComponent(list, value, index, false, false);
						comp.setEnabled(false);
						comp.setFocusable(false);
					}
					else
					{
						comp = baseRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
						comp.setEnabled(true);
						comp.setFocusable(true);
					}
					return comp;
				}
			});

			String defaultName = row.getName();
			// A row with an empty name gets no preselected item.
			if (!defaultName.isEmpty())
			{
				if (!containsText(defaultName))
					addItem(row.getName());

				int index = indexOfText(row.getName());
				setSelectedIndex(index);
			}

			for (String property : sweepSource.getPropertyNames())
			{
				if (!containsText(property))
				{
					addItem(property);
					if (tableModel.isPropertyUsedElsewhere(property, row))
						disabledValues.add(property);
				}
			}

			addItem(CHOOSE_PROPERTY);

			// A separator is drawn under the item just above the sentinel, the second-to-last
			// item.
			if (this.getItemCount() > 1)
				setRenderer(new ComboBoxUtils.SeparatorCellRenderer(getRenderer())
				{
					@Override
					protected boolean needsSeparator(JList list, Object value, int index)
					{
						return PropertyComboBox.this.getItemAt(PropertyComboBox.this.getItemCount() - 2).equals(value);
					}
				});

			// Choosing the sentinel closes the popup and opens the chooser with a wait cursor
			// shown; a name picked there is inserted at the top and selected. A selection that
			// differs from the row's current name then clears the row's values and renames the
			// row, and in EXHAUSTIVE mode an enum property is refilled with all its options.
			addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionevent)
				{
					if (PropertyComboBox.this.getSelectedItem().equals(CHOOSE_PROPERTY))
					{
						PropertyComboBox.this.hidePopup();
						PropertyComboBox.this.transferFocusBackward();
						Cursor previous = SweepPropertyTablePanel.this.getCursor();
						SweepPropertyTablePanel.this.setCursor(ComponentUtils.WAIT_CURSOR);
						String externalProperty = pickPropertyName(row.getName(), disabledValues, modeProvider.getSweepMode().equals(SearchMode.EXHAUSTIVE));
						SweepPropertyTablePanel.this.setCursor(previous);
						if (StringUtils2.hasText(externalProperty))
						{
							PropertyComboBox.this.insertItemAt(externalProperty, 0);
							PropertyComboBox.this.setSelectedIndex(0);
						}
					}

					String plm = PropertyComboBox.this.getSelectedItem().toString();
					if (!plm.equals(CHOOSE_PROPERTY) && !row.getName().equals(plm))
					{
						row.setValues(new ArrayList<String>());
						row.update(plm, isLinkProperty(plm));
						if (modeProvider.getSweepMode().equals(SearchMode.EXHAUSTIVE) && isLinkProperty(plm))
							applyExhaustiveValues(row);
					}
				}
			});
		}

		/**
		 * Ignores requests to select a disabled name and keeps the current selection.
		 */
		@Override
		public void setSelectedIndex(int index)
		{
			Object object = getItemAt(index);

			if (disabledValues.contains(object.toString()))
				return;
			else
				super.setSelectedIndex(index);
		}
	}

	/**
	 * Offers the link's property names, sorted alphabetically, leaving out the current name
	 * (compared without case), names used by other rows, and non-enum names when
	 * linkPropertiesOnly is set. It returns "" when nothing is left, when the dialog is not
	 * finished, or when not exactly one item is chosen.
	 */
	private String pickPropertyName(String currentName, HashSet<String> disabledValues, boolean linkPropertiesOnly)
	{
		ArrayList<String> usableProperties = new ArrayList<String>();

		ArrayList<String> properties = sweepSource.getPropertySet().getNames();

		// Put names in alphabetical order.
		Collections.sort(properties);

		for (Iterator<String> itProperties = properties.iterator(); itProperties.hasNext();)
		{
			String property = itProperties.next();
			if (!property.equalsIgnoreCase(currentName) && !disabledValues.contains(property))
			{
				if (!linkPropertiesOnly || isLinkProperty(property))
					usableProperties.add(property);
			}
		}

		if (usableProperties.isEmpty())
			return "";

		String selectedDoNotWant = "Choose Property";

		PropertyChooserDialog propertyChooser = new PropertyChooserDialog(experimentSetup.getWindow(), selectedDoNotWant, usableProperties);

		propertyChooser.showCentered();

		if (propertyChooser.isFinished())
		{
			String selectedProperties[] = propertyChooser.getSelectedItems();

			if (selectedProperties.length == 1)
			{
				return selectedProperties[0];
			}
		}

		return "";
	}

	/**
	 * Returns the sweep rows of the table model.
	 * 
	 */
	public ArrayList<ValueSet> getSweepItems()
	{
		return tableModel.rows;
	}

	/**
	 * Name chooser whose per-name description is a multi-line summary of the property's type,
	 * default, valid values and description.
	 */
	private class PropertyChooserDialog extends NameChooserDialog
	{
		PropertyChooserDialog(Component parent, String title, AbstractList<String> elementsList)
		{
			super(parent, title, elementsList, 0);
			init();
		}

		/**
		 * Overridden with an empty body, so the init call in the constructor does nothing here.
		 */
		protected void init()
		{
		}

		@Override
		protected boolean hasDescription()
		{
			return true;
		}

		@Override
		protected String getDescriptionFor(String name)
		{
			CommonOption property = findProperty(sweepSource, name);

			if (property == null)
				return null;

			String tooltip = "";

			int pt = property.getType();

			tooltip = buildTooltip(DataValue.getTypeName(pt), property);
			return tooltip;
		}
		
		/**
		 * Turns the property's default into text according to its type; an unknown type, a missing
		 * property, or an enum without a default gives "".
		 */
		private String describeDefault(CommonOption property)
		{
			String s = "";

			if (property == null)
				return s;
			int pt = property.getType();
			
			if (pt == DataValue.TYPE_STRING)
				s =  property.getDefaultString();
			else if (pt == DataValue.TYPE_BOOLEAN)
				s =  Boolean.toString(property.getDefaultBoolean());
			else if (pt == DataValue.TYPE_DOUBLE)
				s =  Double.toString(property.getDefaultDouble());
			else if (pt == DataValue.TYPE_ENUM)
			{
				if (property.hasDefaultEnum())
				{
					s =  property.getDefaultEnum();
				}		
			}
			else if (pt == DataValue.TYPE_FILE)
				s =  property.getDefaultFile().getPath();
			else if (pt == DataValue.TYPE_TEXT)
				s =  property.getDefaultText();
			else if (pt == DataValue.TYPE_INTEGER)
				s =  Integer.toString(property.getDefaultInt());
			else if (pt == DataValue.TYPE_NAME)
				s =  property.getDefaultName();
			
			return s;
		}
		
		/**
		 * Describes the allowed values: "min to max" for doubles and for integers without a list,
		 * and a comma-separated list for visible enum options, file names, integer lists and
		 * names. Enum options a and b give "a, b". The result is empty when the property has no
		 * valid values.
		 */
		private String describeValidValues(CommonOption property)
		{
			StringBuilder s = new StringBuilder();
			
			if (property != null && property.hasValidValues())
			{
				int pt = property.getType();
				if (pt == DataValue.TYPE_DOUBLE)
				{
					s.append(property.getMinDouble());
					s.append(" to ").append(property.getMaxDouble());
				}
				else if (pt == DataValue.TYPE_ENUM)
				{
					Iterator<EnumOption> it = property.getEnumOptions();
					while (it != null && it.hasNext())
					{
						EnumOption eo = it.next();
						if (eo != null && !eo.isHidden())
							s.append(eo.getName() + ", ");
					}
				}
				else if (pt == DataValue.TYPE_FILE)
				{
					s.append(property.getFileValidValues());
					NameIterator it = property.getValidFileNames();
					while (it.hasNext())
					{
						s.append(it.nextName() + ", ");
					}
				}
				else if (pt == DataValue.TYPE_INTEGER)
				{
					if (property.hasIntList())
					{
						CommonIterator it = property.getIntValues();
						while (it.hasNext())
						{
							s.append(it.nextValue().toString() + ", ");
						}
					}
					else
					{
						s.append(property.getMinInt());
						s.append(" to ").append(property.getMaxInt());
					}
				}
				else if (pt == DataValue.TYPE_NAME)
				{
					NameIterator it = property.getValidNames();
					while (it.hasNext())
					{
						s.append(it.nextName() + ", ");
					}
				}
				// Removes the trailing ", " left by the list loops.
				if (s.toString().endsWith(", "))
				{
					s = new StringBuilder(s.substring(0, s.lastIndexOf(", ")));
				}
			}
			else
				return s.toString();

			return s.toString();
		}
		
		/**
		 * Builds lines joined by newlines: the type with an optional subtype in parentheses, then
		 * the default, the valid values and the description, each added only when it is non-empty.
		 */
		private String buildTooltip(String typeName, CommonOption property)
		{
			String tooltip = "Property Type: " + typeName;

			String propertySubType = (property != null && property.hasSubType())? property.getSubType() : null;

			if (propertySubType != null && !propertySubType.isEmpty())
			{
				tooltip += " (" + propertySubType + ")";
			}

			String defaultValue = describeDefault(property);
			if (!defaultValue.isEmpty())
			{
				tooltip += "\nDefault Value: " + defaultValue;
			}

			String validValues = describeValidValues(property);
			if (!validValues.isEmpty())
			{
				tooltip += "\nValid Values: " + validValues;
			}

			String description = (property != null)? property.getDescription() : "";
			if (!description.isEmpty())
			{
				tooltip += "\nDescription: " + description;
			}
			return tooltip;
		}
	}

	/**
	 * An inner class representing the table model for the sweep table.
	 * 
	 */
	private class SweepTableModel extends AbstractTableModel
	{
		public static final int COL_ORDER = 0;
		public static final int COL_NAME = 1;
		public static final int COL_VALUES = 2;
		public static final int COL_SIZE = 3;
		/**
		 * Four columns, 0 through 3.
		 */
		public static final int COLUMN_COUNT = COL_SIZE + 1;

		protected ColumnModel columnModel;
		protected ArrayList<ValueSet> rows = new ArrayList<ValueSet>();
		private boolean showIndex = true;

		/**
		 * Constructs the TableModel for the sweep list table.
		 * 
		 */
		public SweepTableModel()
		{
			initColumns();
		}

		protected void initColumns()
		{
			columnModel = new ColumnModel();

			// Order and count are never editable; name and values start editable, and refreshMode
			// changes the values column.
			columnModel.addColumn(new ColumnInfo(COL_ORDER, String.class, "Order", false));
			columnModel.addColumn(new ColumnInfo(COL_NAME, String.class, "Property Name", true));
			columnModel.addColumn(new ColumnInfo(COL_VALUES, String.class, "Values to Sweep", true));
			columnModel.addColumn(new ColumnInfo(COL_SIZE, Integer.class, "# of Values", false));
		}

		/**
		 * Returns the first link property name that no row uses, compared without case, or "" when
		 * all are taken; with link names P, Q, R and rows P and R it returns Q.
		 */
		private String findUnusedProperty()
		{
			for (String property : sweepSource.getPropertyNames())
			{
				boolean isPropertyUsed = false;
				for (ValueSet row : rows)
				{
					if (row.getName().equalsIgnoreCase(property))
					{
						isPropertyUsed = true;
						break;
					}
				}

				if (!isPropertyUsed)
					return property;
			}

			return "";
		}

		/**
		 * Adds a new row containing a default name and an empty list value set to the model.
		 * 
		 */
		public void addRow()
		{
			addRowFor(findUnusedProperty());
		}

		public void addRowFor(String propertyName)
		{
			ValueSet valueSet = new ValueSet(propertyName, isLinkProperty(propertyName));

			rows.add(valueSet);

			// A full-table event, which also updates the count through SweepTable.tableChanged.
			fireTableChanged(new TableModelEvent(SweepTableModel.this));
		}

		/**
		 * Deletes the last row in the model's data set.
		 * 
		 */
		public void removeLastRow()
		{
			// Requires at least one row, since an empty list makes the index -1.
			rows.remove(rows.size() - 1);
			fireTableChanged(new TableModelEvent(SweepTableModel.this));
		}

		/**
		 * Deletes a specified row from the model.
		 * 
		 */
		public void removeRow(int selectedIndex)
		{
			// A negative index, such as the one used when nothing is selected, is ignored.
			if (selectedIndex < 0)
				return;

			rows.remove(selectedIndex);
			fireTableChanged(new TableModelEvent(SweepTableModel.this));
		}

		/**
		 * Clears all rows currently in the table model and fires an update to the model.
		 */
		public void clearRows()
		{
			rows.clear();
			fireTableDataChanged();
		}

		/**
		 * Swaps two rows if both indexes are valid.
		 */
		void swapRows(int from, int to)
		{
			if (from < 0 || from >= getRowCount() || to < 0 || to >= getRowCount())
				return;
			// set returns the element it replaces, so one statement swaps: for [A, B] and swap(0,
			// 1), set(1, A) returns B, and set(0, B) gives [B, A]. Out-of-range indexes leave the
			// rows unchanged.
			rows.set(from, rows.set(to, rows.get(from)));
			fireTableDataChanged();
		}

		/**
		 * Returns the number of rows containing value sets in the model.
		 */
		@Override
		public int getRowCount()
		{
			return rows.size();
		}

		/**
		 * Returns the number of columns in the model.
		 */
		@Override
		public int getColumnCount()
		{
			return COLUMN_COUNT;
		}

		/**
		 * Returns the value set rows in the table model.
		 * 
		 */
		public ArrayList<ValueSet> getRows()
		{
			return rows;
		}

		/**
		 * Returns <code>true</code> if the cell at <code>rowIndex</code> and <code>columnIndex</code> is editable.
		 * <br><br>
		 * {@inheritDoc}
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// Editability comes from the column's ColumnInfo, so the setEditable call in
			// refreshMode takes effect here.
			return columnModel.isColumnEditable(columnIndex);
		}

		/**
		 * Compares names exactly, with case, and skips the given row by equals.
		 */
		public boolean isPropertyUsedElsewhere(String pName, ValueSet thisRow)
		{
			for (ValueSet vs : rows)
			{
				if (vs.getName().equals(pName) && !vs.equals(thisRow))
					return true;
			}
			return false;
		}

		/**
		 * Returns false when there are no rows; otherwise selectedRow must be a valid index.
		 */
		public boolean hasFixedValues(int selectedRow)
		{
			if (rows.size() > 0)
			{
				return rows.get(selectedRow).isChecked();
			}
			return false;
		}

		/**
		 * Returns the value of a specified column within a specified row.
		 * 
		 */
		@Override
		public Object getValueAt(int row, int col)
		{
			if (rows.size() == 0)
				return null;

			ValueSet sweepRow = rows.get(row);

			switch (col)
			{
				case COL_ORDER:
					// Rows are numbered from 1, so model row 0 shows "1".
					return showIndex ? Integer.toString(row + 1) : "N/A";

				case COL_NAME:
					return sweepRow.getName();
				case COL_VALUES:
					return sweepRow.getValues();
				case COL_SIZE:
					return sweepRow.getValueCount();
			}
			return null;
		}

		/**
		 * Sets the value of a specified column within a specified row to a new value.
		 * 
		 */
		@Override
		public void setValueAt(Object value, int row, int col)
		{
			// Name edits ignore the sentinel and any non-enum property, and clear values only when
			// the name really changes. Values edits are accepted only as a ValueHolder, whose text
			// is split on commas. A data-changed event fires in every case.
			ValueSet valueSet = rows.get(row);

			switch (col)
			{
				case COL_NAME:
					String name = value.toString();

					if (name.equals(CHOOSE_PROPERTY))
						return;

					if (isLinkProperty(name))
					{
						if (!name.equals(valueSet.getName()))
							valueSet.clearValues();
						valueSet.update(value.toString(), isLinkProperty(name));
						if (modeProvider.getSweepMode() == SearchMode.EXHAUSTIVE)
							applyExhaustiveValues(valueSet);
					}
					break;

				case COL_VALUES:
					if (value instanceof ValueHolder)
						valueSet.setValues(StringUtils2.tokenize(value.toString(), ",", false));
					break;

				default:
					super.setValueAt(value, row, col);
			}

			fireTableDataChanged();
			SweepPropertyTablePanel.this.repaint();
		}

		/**
		 * Returns the name of a specified column by utilizing the column specifier index.
		 * 
		 */
		@Override
		public String getColumnName(int columnIndex)
		{
			return columnModel.getColumnName(columnIndex);
		}

		/**
		 * Obtains a class type for a specified column by utilizing the column specifier index.
		 * 
		 */
		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			return columnModel.getColumnClass(columnIndex);
		}

		/**
		 * Fires an event so the Order column is redrawn with numbers or N/A.
		 */
		public void setShowIndex(boolean showIndex)
		{
			this.showIndex = showIndex;
			fireTableDataChanged();
		}

	}

	/**
	 * True only for a property that can be found and is of enum type.
	 */
	private boolean isLinkProperty(String pName)
	{
		CommonOption property = findProperty(sweepSource, pName);
		return (property != null && property.getType() == DataValue.TYPE_ENUM);
	}

	/**
	 * Values combo shared by one ValuesCellEditor across rows; rowIndex says which row it is
	 * editing. Its popup is built from that row: a list dialog for rows with fixed values,
	 * otherwise a text dialog, told whether the mode is FULL_CUSTOM and whether the property is of
	 * text type.
	 */
	private class ValuesComboBox extends ExComboBox
	{
		PopupPanel popup;
		private String lastValue;
		private String baseValue;

		int rowIndex = 0;

		public ValuesComboBox(ValueHolder showValue)
		{
			super(1);
			setType(java.lang.String.class);
			// ValuesCellEditor passes a null holder, so both start null.
			this.lastValue = this.baseValue = (showValue != null) ? showValue.getDisplayText() : null;
			setEditable(false);
		}

		/**
		 * Creates and returns the PopupPanel which will show up under the text field.
		 * <br><br>
		 * {@inheritDoc}
		 */
		public PopupPanel createPopupComponent()
		{
			CommonOption property = (tableModel.getRowCount() > 0) ? findProperty(sweepSource,
					tableModel.getRows().get(rowIndex).getName()) : null;
			// The row at rowIndex must exist when the popup is created.
			String s = SweepPropertyTablePanel.this.tableModel.getValueAt(rowIndex, SweepTableModel.COL_VALUES).toString();
			ValueHolder vh = new ValueHolder(property, s);
			if (SweepPropertyTablePanel.this.tableModel.hasFixedValues(this.rowIndex))
				popup = new ValueListDialog(vh, modeProvider.getSweepMode() == SearchMode.FULL_CUSTOM, okAction(), cancelAction());
			else
				popup = new ValueTextDialog(experimentSetup, vh, modeProvider.getSweepMode() == SearchMode.FULL_CUSTOM, (property != null && property.getType() == DataValue.TYPE_TEXT), okAction(),
						cancelAction());

			return popup;
		}

		/**
		 * Returns the selected values, taken from the popup if one exists, otherwise from the table model.
		 * <br><br>
		 * {@inheritDoc}
		 */
		@Override
		public Object getSelectedItem()
		{
			// Before any popup exists, reads the row's values text from the model and caches it in
			// lastValue.
			if (popup == null)
			{
				if (SweepPropertyTablePanel.this.tableModel.getRowCount()>0)
				{
					this.lastValue = tableModel.getValueAt(this.rowIndex, SweepTableModel.COL_VALUES).toString();
					return this.lastValue;
				}
				else
					return null;
			}
			return popup.getSelectedObject();
		}

		/**
		 * Moving to a new row resets the cached values to val, which must then be non-null. On the
		 * same row the values are refreshed only when val's text equals lastValue and baseValue is
		 * set.
		 */
		public void updateRow(int row, Object val)
		{
			if (this.rowIndex != row)
			{
				this.rowIndex = row;
				if (popup != null)
					popup.setSelectedObject(val);
				this.lastValue = this.baseValue = val.toString();
				setSelectedItem(val);
			}
			else if (val != null && baseValue != null && this.lastValue.equals(val.toString()))
			{
				this.lastValue = this.baseValue = val.toString();
				setSelectedItem(val);
			}
		}

		/**
		 * Method to return a OK Action, which will close(commit modifications) to the table
		 * 
		 * @return an AbstractAction
		 */
		public AbstractAction okAction()
		{
			// Ends the combo's own cell editing, honouring the auto-stop setting of a JIDE editor.
			// It then takes the popup's selected object, stops table editing and writes the object
			// into the values column through the table. The popup is hidden last.
			return new AbstractAction()
			{
				private static final long serialVersionUID = 6965226955601970621L;

				public void actionPerformed(ActionEvent e)
				{
					Object tableCellEditor = getClientProperty("AbstractComboBox.isTableCellEditor");
					if (tableCellEditor instanceof CellEditor)
					{
						if (tableCellEditor instanceof AbstractJideCellEditor)
						{
							if (((AbstractJideCellEditor) tableCellEditor).isAutoStopCellEditing())
								((CellEditor) tableCellEditor).stopCellEditing();
						}
						else
							((CellEditor) tableCellEditor).stopCellEditing();
					}
					if (getEditor() != null)
					{
						Object editComp = getClientProperty("ExComboBox.popupPanel");
						if (editComp instanceof PopupPanel)
						{
							Object newVal = ((PopupPanel) editComp).getSelectedObject();
							if (SweepPropertyTablePanel.this.sweepTable.getCellEditor() != null)
								SweepPropertyTablePanel.this.sweepTable.getCellEditor().stopCellEditing();
							setSelectedItem(newVal);
							SweepPropertyTablePanel.this.sweepTable.setValueAt(newVal, rowIndex, SweepTableModel.COL_VALUES);
							getEditor().getEditorComponent().repaint();
						}
					}
					hidePopup();
					if (SweepPropertyTablePanel.this.sweepTable.getCellEditor() != null)
						SweepPropertyTablePanel.this.sweepTable.getCellEditor().stopCellEditing();
				}
			};
		}

		/**
		 * Method to return a Cancel Action, which will cancel modifications to the table
		 * 
		 * @return an AbstractAction
		 */
		public AbstractAction cancelAction()
		{
			// Cancels the combo's cell editing, hides the popup, and then stops any table edit
			// still running.
			return new AbstractAction()
			{
				private static final long serialVersionUID = 2626780098578429172L;

				public void actionPerformed(ActionEvent e)
				{
					Object tableCellEditor = getClientProperty("AbstractComboBox.isTableCellEditor");
					if (tableCellEditor instanceof CellEditor)
					{
						((CellEditor) tableCellEditor).cancelCellEditing();
					}
					hidePopup();
					if (SweepPropertyTablePanel.this.sweepTable.getCellEditor() != null)
						SweepPropertyTablePanel.this.sweepTable.getCellEditor().stopCellEditing();
				}
			};
		}

		/**
		 * Computes a location for the dialog, right-aligned below the combo box and kept on screen.
		 * 
		 * @param dialog
		 * @return a Point with the preferred location of the dialog
		 */
		private Point computeDialogLocation(JDialog dialog)
		{
			// Places the dialog below the combo, right-aligned with it, and falls back to the
			// plain location if the screen position cannot be read. With the combo at x=500 and
			// width 100 and a dialog 300 wide, x becomes 300, so both right edges sit at 600. If
			// the bottom would pass the screen, the dialog goes above the combo; the result is
			// then clamped to the screen.
			Point location = null;
			try
			{
				location = getLocationOnScreen();
			}
			catch (IllegalArgumentException e)
			{
				location = getLocation();
			}
			catch (IllegalComponentStateException e)
			{
				location = getLocation();
			}
			location.y += getHeight();
			Dimension preferredSize = dialog.getPreferredSize();
			location.x -= preferredSize.width - getWidth(); // align right
			int bottom = location.y + preferredSize.height;
			Rectangle screenBounds = PortingUtils.getContainingScreenBounds(new Rectangle(location, preferredSize), true);
			if (bottom > screenBounds.y + screenBounds.height)
			{
				// cannot display at the bottom, so pop up on top
				location.y -= preferredSize.height + getHeight();
			}
			Rectangle r = PortingUtils.containsInScreenBounds(this, new Rectangle(location, preferredSize));
			location.x = r.x;
			location.y = r.y;
			return location;
		}

		/**
		 * Customize the location of the dialog
		 */
		public void customizeDialogLocation(JDialog dialog)
		{
			((JComponent) dialog.getContentPane()).setBorder(ComponentUtils.createEmptyInsetsBorder(7, 7, 7, 7));
			// Applies the application fonts to the dialog content before its preferred size is
			// measured for placement.
			LookAndFeelFonts.initContainer(dialog.getContentPane());
			dialog.setLocation(computeDialogLocation(dialog));
		}

		/**
		 * return the Cancel action
		 */
		public Action getDialogCancelAction()
		{
			return cancelAction();
		}

		/**
		 * return the Ok action
		 */
		public Action getDialogOKAction()
		{
			return okAction();
		}

	}

	/**
	 * An inner class representing the cell editor of the values column.
	 * 
	 */
	private class ValuesCellEditor extends BaseCellEditor
	{
		private ValuesComboBox editor;
		private ValueHolder currentValue = null;

		public ValuesCellEditor()
		{
			String title = "Choose Values to Sweep";

			this.editor = new ValuesComboBox(currentValue);
			this.editor.setPopupVolatile(true);

		}

		/**
		 * Gets the cell renderer for this table.
		 * <br><br>
		 * {@inheritDoc}
		 */
		public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _isSelected, boolean _hasFocus,
				int _row, int _column)
		{
			// Shows the text of the value holder from the most recent edit.
			return new JLabel(currentValue.toString());
		}

		/**
		 * Gets the cell editor for this table.
		 * <br><br>
		 * {@inheritDoc}
		 */
		public Component getTableCellEditorComponent(JTable _table, Object _value, boolean _isSelected, int _row, int _column)
		{
			// Stores the edited position in the base editor's fields before the row is read.
			this.row = _row;
			this.column = _column;

			ValueSet thisRow = tableModel.getRows().get(this.row);

			CommonOption property = findProperty(sweepSource, thisRow.getName());

			// Wraps the row's property and current values so the combo follows this row.
			currentValue = new ValueHolder(property, thisRow.getValues());
			editor.updateRow(this.row, currentValue);

			return editor;
		}

		public Object getCellEditorValue()
		{
			// The popup's selected object if a popup exists, otherwise the row's current values
			// text.
			return editor.getSelectedItem();
		}
	}

	/**
	 * Looks the name up in the store; a read failure is treated like a missing property, and every
	 * caller handles null as unknown.
	 */
	private CommonOption findProperty(Self sioSweep, String name)
	{
		CommonOption property = null;

		try
		{
			property = propertyResolver.getStore().findOption(sioSweep, name);
		}
		catch (DataException.PropertyReadException e)
		{
			property = null;
		}
		return property;
	}

	public void editingCanceled(ChangeEvent e)
	{
		// ignored
	}

	/**
	 * Pushes the new total count to sweepListener and lets the dialog update its state;
	 * SweepTable.tableChanged calls it on each model event.
	 */
	private void notifyChanged()
	{
		int totalCount = computeTotalCount();
		if (sweepListener != null)
		{
			sweepListener.setIntValueFormatted(Integer.valueOf(totalCount), true);
		}
		if (modeProvider != null)
			modeProvider.updateState();
	}

	/**
	 * Counts the combinations getCombinations would build: the product of the row counts, or the
	 * largest count in FULL_CUSTOM. Counts of zero are skipped once a total exists, so counts 2,
	 * 0, 3 give 6, or 3 in FULL_CUSTOM.
	 */
	public int computeTotalCount()
	{
		int totalCount = 0;
		for (ValueSet row : tableModel.rows)
		{
			int count = row.getValueCount();
			if (totalCount == 0)
				totalCount = count;
			else
			{
				if (count > 0)
				{
					if (modeProvider.getSweepMode() == SearchMode.FULL_CUSTOM)
						totalCount = Math.max(count, totalCount);
					else
						totalCount = totalCount * count;
				}
			}
		}
		return totalCount;
	}
}
