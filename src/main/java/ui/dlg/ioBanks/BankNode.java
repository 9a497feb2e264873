/*
 * Tree-table row that wraps one selectable bank object. It supplies that object as its value and
 * label, has no per-column values, and keeps a selected flag that callers set and read.
 */
package ui.dlg.ioBanks;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class BankNode extends TreeRow
{
	private SelectableObject bank;
	protected boolean selected;

	public BankNode(ExpandableTableModel tm, SelectableObject bank)
	{
		super(tm);
		this.bank = bank;
	}
	
	@Override
	public String getLabel(boolean z)
	{
		// A node built with a null bank shows an empty label.
		return bank == null? "" : getValue2().toString();
	}
	
	@Override
	public Object getRawValue(int index) 
	{
		return null;
	}
	
	@Override
	public SelectableObject getValue2() 
	{
		return bank;
	}
	
	public void setSelected(boolean selected) 
	{
		this.selected = selected;
	}

	public boolean isSelected() 
	{
		return selected;
	}
}
