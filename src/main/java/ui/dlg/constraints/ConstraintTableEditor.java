/*
 * Table for the combinational constraints panel that keeps check-box renderers from the base table
 * and gives every other column a ConstraintsPortCellRenderer.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;

class ConstraintTableEditor extends ConstraintTable
{
	/**
	 * The renderer reads this to map view columns and rows through the panel.
	 */
	final CombinationalConstraintsDialog owner;

	ConstraintTableEditor(CombinationalConstraintsDialog owner, ConstraintsSelectableTablePanel dialog, Resource2 resource)
	{
		super(dialog, resource);
		this.owner = owner;
	}

	@Override
	public TableCellRenderer createColumnRenderer(int column)
	{
		TableCellRenderer renderer = super.createColumnRenderer(column);
		if (renderer instanceof BooleanCheckBoxCellRenderer)
			return renderer;
		else
			return new  ConstraintsPortCellRenderer(this,model);
	}
}
