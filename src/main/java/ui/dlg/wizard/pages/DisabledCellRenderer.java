/*
 * Renders non-value cells as labels that are greyed out whenever the table's bank is disabled,
 * reading the bank state again on every paint.
 */
package ui.dlg.wizard.pages;

import java.awt.Component;

import javax.swing.JTable;

import ui.views.propertyeditor.TableCells;

class DisabledCellRenderer extends TableCells.LabelRenderer
{
	final BankValueTable valueTable;

	DisabledCellRenderer(BankValueTable valueTable)
	{
		this.valueTable = valueTable;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column)
	{
		Component component = super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
		// The enabled flag is reset on every call because the label component may be reused across
		// cells.
		component.setEnabled(valueTable.owner.bankSelection.getBankSet().getBank(valueTable.bankId).isEnabled());
		return component;
	}
}
