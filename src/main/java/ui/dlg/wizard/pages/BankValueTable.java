/*
 * Shows and edits the values of one bank, looking that bank up in the owner's bank selection on
 * every tooltip, render and edit call so the table follows the current bank state. Column 1 offers
 * a pick from the row's allowed values; other columns render as dimmable labels and edit as plain
 * text.
 */
package ui.dlg.wizard.pages;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.TableCellEditors;
import ui.views.propertyeditor.TableCells;

class BankValueTable extends FilterableTable2
{
	final String bankId;
	final BankSelectionPage owner;

	BankValueTable(BankSelectionPage owner, TableModel model, Resource2 namePrefix, String bank)
	{
		super(model, namePrefix);
		this.owner = owner;
		bankId = bank;
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		// A tooltip appears only while the bank is disabled and explains why; returning null
		// otherwise shows no tooltip.
		if (!owner.bankSelection.getBankSet().getBank(bankId).isEnabled()) {
			return owner.bankSelection.getBankSet().getBank(bankId).getDisabledReason();
		}
		return null;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		// Allowed values are fetched per row on each call, so a new renderer reflects the latest
		// range for that row.
		List<String> range = owner.bankSelection.getBankSet().getAllowedValues(bankId, row);
		switch (column) {
		case 1:
			return new HighlightCellRenderer(this, range.toArray());
		}
		return new DisabledCellRenderer(this);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		List<String> range = owner.bankSelection.getBankSet().getAllowedValues(bankId, row);
		switch (column) {
		case 1:
			return new TableCellEditors.ItemListEditor(range.toArray())
			{
				@Override
				public void onSelectionChanged()
				{
					// Ending the edit as soon as an item is picked commits the value without
					// needing Enter or a focus change.
					stopCellEditing();
				}
			};
		}
		// Non-value columns still get a text editor.
		return new TableCells.TextCellEditor();
	}
}
