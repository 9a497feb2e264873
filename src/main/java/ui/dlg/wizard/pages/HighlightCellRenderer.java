/*
 * Draws value cells with the same item-list widget the editor uses, so a cell looks like its
 * editor, greyed out while the bank is disabled. Within that list, the entry matching the bank
 * set's conflict is shown in red.
 */
package ui.dlg.wizard.pages;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import ui.utils.i.i.render.TableCellEditors;

class HighlightCellRenderer extends TableCellEditors.ItemListEditor
{
	final BankValueTable valueTable;

	HighlightCellRenderer(BankValueTable valueTable, Object[] range)
	{
		super(range);
		this.valueTable = valueTable;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column)
	{
		Component com = super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
		// Setting the enabled state here comes before the list items are configured, which check
		// it.
		com.setEnabled(valueTable.owner.bankSelection.getBankSet().getBank(valueTable.bankId).isEnabled());
		return com;
	}

	@Override
	public void configureTableCellEditorRendererComponent(JTable table, Component renderer, boolean isSelected, Object value, boolean isSelectedFromResolver, boolean hasFocus, int item, int row)
	{
		super.configureTableCellEditorRendererComponent(table, renderer, isSelected, value, isSelectedFromResolver, hasFocus, item, row);
		// Only selected entries of an enabled renderer can be marked, so disabled banks never show
		// the red conflict mark.
		if ((isSelected) && (renderer.isEnabled()))
		{
			String selectedBankId = valueTable.owner.bankSelection.getBankSet().getConflictBank();
			int conflictByteGroup = valueTable.owner.bankSelection.getBankSet().getConflictByteGroup();
			// Bank ids are matched ignoring case, and the item index must equal the conflict byte
			// group; for example, with conflict bank "B2" and group 3, only entry 3 in the table
			// for "b2" turns red.
			if ((valueTable.bankId.equalsIgnoreCase(selectedBankId)) && (item == conflictByteGroup)) {
				((TableCellEditors.ArrowComboBox)renderer).getLabel().setForeground(Color.red);
			}
		}
	}
}
