/*
 * Wraps either a MioPin, as groupNode, or a MioFolder, as paramNode, as one row of the expandable
 * MIO table. It answers cell values and editability by row kind: folders return the row itself for
 * every column, pin rows edit only their electrical columns, and peripheral rows edit only the
 * peripheral and IO columns.
 */
package ui.data.coregen.clockconfig;

import ui.data.coregen.clockconfig.MioTableModel.MioColumn;
import ui.utils.table.ExpandableTableModel;

public class MioTreeRow extends ParamRow2 {

	public MioTreeRow(BaseRow group, ExpandableTableModel model) {

		super(group, model);
		groupNode = group;
	}

	public MioTreeRow(MioFolder folder, ExpandableTableModel model) {

		super(folder, model);
		this.paramNode = folder;
	}

	/**
	 * Assumes every group node is a MioPin; any other BaseRow there makes the cast throw.
	 */
	boolean isMioPin() {
		if (hasGroupNode()) {
			return ( (MioPin) groupNode).isMioPin();
		}
		return false;
	}


	@Override
	public Object getRawValue(int columnIndex) {

		if (columnIndex >= 0 && columnIndex < MioColumn.getAll().size()) {
			MioColumn colName = MioColumn.getAll().get(columnIndex);
			// Folder rows, and the PERIPHERAL cell of any other row, hand back the row itself
			// rather than a value.
			if (hasParamNode()) {
				return this;
			}
			if (colName == MioColumn.PERIPHERAL) {
				return this;
			}
			return groupNode.getValue(columnIndex);
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int columnIndex) {
		MioTableModel mioTableModel = (MioTableModel) this.model;
		MioColumn column = MioTableModel.getColumns().get(columnIndex);
		// These rules must stay in line with the editors chosen in MioConfigTreePanel.createTable.
		if (isMioPin()) {
			switch (column) {
				case IOTYPE:
					return true;
				case PULLUP:
					return true;
				case SPEED:
					return true;
				case DIRECTION:
					return true;
				case POLARITY:
					return true;
			}
			return false;
		} else if (hasGroupNode()) {
			switch (column) {
				case PERIPHERAL:
					return true;
				case IO:
					return true;
			}
			return false;
		}

		return false;
	}
}
