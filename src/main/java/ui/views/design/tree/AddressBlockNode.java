package ui.views.design.tree;

import ui.data.SelectableObject;
import ui.utils.table.RowTableModel;

/** Represents one line of the table that makes up for the first column displaying
 * the name of the thing. Associates the remaining columns with the actual model.
 */
public class AddressBlockNode extends PropertyNode {

	/**
	 * Adds no behaviour of its own; the subtype alone marks the row's kind.
	 */
	public AddressBlockNode(RowTableModel model, SelectableObject item) {
		super(model, item);
	}
}
