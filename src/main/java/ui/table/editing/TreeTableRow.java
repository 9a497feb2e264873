/*
 * Tree-table row that builds its children from the nested rows of its source config and writes
 * edits back into that config. Edits arrive in storeObject, which keeps changed values as
 * CellState entries in the model's cache keyed by cell object id, marks the owning
 * TreeTableComponent active and reports the project modified. saveCell later copies a CellState's
 * value, choices, bounds and display settings into a rebuilt source row, using the field types
 * that match the column's class type.
 */
package ui.table.editing;

import java.util.List;

import ui.pdm.gui.AppContext2;
import ui.grid.table.cell.GridTableModel;
import ui.utils.swing.table.tree.config.proto.CellConfig;
import ui.utils.swing.table.tree.config.proto.ColumnRange;
import ui.utils.swing.table.tree.config.proto.RowConfigItem;
import ui.utils.swing.table.model.CellState;
import ui.utils.swing.table.model.ConfigurableTableModel;

public class TreeTableRow extends ui.utils.swing.table.model.TreeTableRow {
	public TreeTableRow(GridTableModel model, RowConfigItem source) {
		super(model, source);
	}
	
	@Override
	protected void buildChildren(final ConfigurableTableModel model, RowConfigItem row) {
		final List<RowConfigItem> childRows = row.getRowsList();
		for(final RowConfigItem child : childRows) {
			model.addRow(this, new TreeTableRow((GridTableModel)model, child));
		}	
	}
	
	/**
	 * Minimum from the cell config, or 0 when the cell is missing or has none, which reads the
	 * same as a real minimum of 0.
	 */
	public int getLowerBound(int spec) {
		final CellConfig cell = getCell(spec);
		if(cell != null && cell.hasMinValue())
			return cell.getMinValue();
		return 0;
	}
	
	/**
	 * Same lookup for the maximum, with the same 0 fallback.
	 */
	public int getUpperBound(int spec) {
		final CellConfig cell = getCell(spec);
		if(cell != null && cell.hasMaxValue())
			return cell.getMaxValue();
		return 0;
	}
	
	@Override
	protected void storeObject(int col, Object aValue) {
		// Unchanged values are dropped here, so they create no cache entry and no modification
		// event.
		final boolean doAccept = isValueChanged(col, aValue);
		if(doAccept) {
			final long objectId = getCellObjectId(col);
			final Object existingValue = getModel().getCachedValue(objectId);		
			// An existing cached state is updated in place, keeping its bounds and settings; a new
			// one records the row index and column, and saveCell reads that column back as its
			// cell index.
			if(existingValue instanceof CellState) {
				((CellState)existingValue).setValue(aValue);
			} else {
				CellState cs = new CellState();
				cs.setValue(aValue);
				cs.setRowIndex(sourceRow.getRowIndex());
				cs.setColSpan(col);
				getModel().putCachedValue(objectId, cs);
			}
			// The edit handler's listener must be a TreeTableComponent for this cast.
			AppContext2.setActiveTreeTable((TreeTableComponent)getEditHandler().getListener());
			if(AppContext2.getModificationListener() != null)
				AppContext2.getModificationListener().onModified();
		}
	}
	
	private boolean isValueChanged(final int col, final Object aValue) {
		// Null to null is no change and a value cleared to null is one; null to a value whose text
		// is empty is not, and otherwise equals decides, so raw 5 and new 5 give false.
		boolean value = false;
		if(getRawValue(col) == null && aValue == null)
			value = false;
		else if(getRawValue(col) != null && aValue == null)
			value = true;
		else if(getRawValue(col) == null && aValue != null && !aValue.toString().isEmpty())
			value = true;
		else if(getRawValue(col) != null && aValue != null && !getRawValue(col).equals(aValue))
			value = true;
		return value;
	}
	
	public void saveCell(CellState cellState) {
		int cellSpec = cellState.getColSpan();
		Object value = cellState.getValue();
		Object [] values = cellState.getValues();
		// The row is edited through a builder and replaced at the end; the cell index must lie
		// within the row's cells.
		final RowConfigItem.Builder rowBuilder = sourceRow.toBuilder();
		final CellConfig.Builder cell = rowBuilder.getCellsBuilder(cellSpec);
		final ColumnRange.Builder range = cell.getValueBuilder();
		// The column class type picks which typed fields of the range are written; each non-null
		// value is set and each null one cleared, and other class types leave the range as it was.
		switch(getModel().getColumnConfig().getColumn(cellSpec).getClassType()) {
			case INTEGER_CLASS_TYPE:
			case INTEGER_DROPDOWN_CLASS_TYPE:
				if(value != null)
					range.setIntVal((int)value);
				else
					range.clearIntVal();
				if(values != null) {
					// Clearing first makes the new choices replace the old ones instead of being
					// appended.
					range.clearIntChoices();
					for(final Object crtVal : values)
						range.addIntChoices((int)crtVal);
				}
				else
					range.clearIntChoices();
				// Bounds are cast to int, so CellState must hold Integer bounds for integer
				// columns, and Float bounds for float columns below.
				if(cellState.getMinValue() != null)
					range.setIntMin((int)cellState.getMinValue());
				else
					range.clearIntMin();
				if(cellState.getMaxValue() != null)
					range.setIntMax((int)cellState.getMaxValue());
				else
					range.clearIntMax();
				break;
			case FLOAT_CLASS_TYPE:
			case FLOAT_DROPDOWN_CLASS_TYPE:
				if(value != null)
					range.setFloatVal((float)value);
				else
					range.clearFloatVal();
				if(values != null) {
					range.clearFloatChoices();
					for(final Object crtVal : values)
						range.addFloatChoices((float)crtVal);
				}
				else
					range.clearFloatChoices();
				if(cellState.getMinValue() != null)
					range.setFloatMin((float)cellState.getMinValue());
				else
					range.clearFloatMin();
				if(cellState.getMaxValue() != null)
					range.setFloatMax((float)cellState.getMaxValue());
				else
					range.clearFloatMax();
				break;
			// String columns carry no minimum or maximum.
			case STRING_CLASS_TYPE:
			case STRING_DROPDOWN_CLASS_TYPE:
				if(value != null)
					range.setStringVal((String)value);
				else
					range.clearStringVal();
				if(values != null) {
					range.clearStringChoices();
					for(final Object crtVal : values)
						range.addStringChoices((String)crtVal);
				}
				else
					range.clearStringChoices();
				break;
		}
		// An inset of -1 or a null tooltip or summary leaves the cell's existing value; resizable
		// is copied only for visible cells.
		if(cellState.getRightInset() != -1)
			cell.setRightInset(cellState.getRightInset());
		if(cellState.getLeftInset() != -1)
			cell.setLeftInset(cellState.getLeftInset());
		if(cellState.getToolTipText() != null)
			cell.setTooltip(cellState.getToolTipText());
		if(cellState.isVisible())
			cell.setResizable(cellState.isResizable());
		if(cellState.getSummary() != null)
			cell.setSummary(cellState.getSummary());
		// Replacing sourceRow makes the saved cell part of this row's config for later reads.
		sourceRow = rowBuilder.build();
	}
}
