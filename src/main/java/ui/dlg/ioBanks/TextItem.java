/*
 * Shows a fixed text in the first column of a row bound to an I/O bank.
 */
package ui.dlg.ioBanks;

import ui.data.device.iobank.IOBank;
import ui.utils.table.ExpandableTableModel;

public class TextItem extends ObjectItem {

	private IOBank device;
	private String text;
	
	public TextItem(ExpandableTableModel model, IOBank device, String text) {
		// The bank is the wrapped object, so the row's label comes from the bank, not from the
		// text.
		super(model, device);
		this.device = device;
		this.text = text;
	}

	@Override
	public Object getRawValue(int columnIndex) {
		if (columnIndex == 0)
			return text;
		return null;
	}

}
