/*
 * Table model over EventLocation rows that list debug ports. The name column stays fixed in place,
 * and the probe-type column is editable only where a row offers a choice.
 */
package ui.dlg.clockdomain;

import com.jidesoft.grid.ColumnDraggableSupport;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

public class DebugPortTableModel extends ExpandableTableModel implements ColumnDraggableSupport {
	protected static final int COLUMN_NAME = 0;
	protected static final int COLUMN_DRIVER_CELL = 1;
	protected static final int COLUMN_DRIVER_PIN = 2;
	protected static final int COLUMN_PROBE_TYPE = 3;
	protected static final int COLUMN_PARTITION = 4;
	protected static final int COLUMN_MODULE = 5;

	/**
	 * Column count without the module option, covering name through probe type. It is static and
	 * not final, so every instance shares it.
	 */
	protected static int columnCount = 4;
	protected boolean showModule;

	public DebugPortTableModel(List<EventLocation> data, boolean showModule) {
		super(data);
		this.showModule = showModule;
	}

	@Override
	public int getColumnCount() {
		// With showModule all six columns through Module are shown; otherwise only the first four,
		// which hides Partition Definition and Module.
		return showModule ? COLUMN_MODULE + 1 : columnCount;
	}

	@Override
	public String getColumnName(int index) {
		switch (index) {
			case COLUMN_NAME:
				return "Name";
			case COLUMN_DRIVER_CELL:
				return "Driver Cell";
			case COLUMN_DRIVER_PIN:
				return "Driver Pin";
			case COLUMN_PROBE_TYPE:
				return "Probe Type";
			case COLUMN_PARTITION:
				return "Partition Definition";
			case COLUMN_MODULE:
				return "Module";
		}

		return super.getColumnName(index);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case COLUMN_NAME:
				return EventLocation.class;
			case COLUMN_DRIVER_CELL:
			case COLUMN_DRIVER_PIN:
			case COLUMN_PROBE_TYPE:
			case COLUMN_PARTITION:
			case COLUMN_MODULE:
				return String.class;
		}

		return super.getColumnClass(columnIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == COLUMN_PROBE_TYPE) {
			EventLocation event = (EventLocation) getTypedRow(rowIndex);
			// Editable only when the row offers more than one probe type; for example, a model of
			// size 1 stays read-only.
			if (event.probeTypeModel.getSize() > 1) return true;
		}
		return false;
	}

	@Override
	public boolean isColumnDraggable(int column) {
		return column != COLUMN_NAME;
	}

	public void updateRow(EventLocation event) {
		int row = getRowIndex(event);
		// An event that is not in the model is ignored; otherwise only its row is redrawn.
		if (row < 0)
			return;
  		fireTableRowsUpdated(row, row);

	}

}
