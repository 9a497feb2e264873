/*
 * Renders port-constraint cells by first letting the base renderer draw the cell, then adding to
 * it. For rows holding a PortConstraint it puts an input or output icon in model columns 1 and 2,
 * and marks a delay cell in model columns 3 to 6 as undefined when the matching value is null. The
 * view column is turned into a model column through the owning panel, so the checks follow the
 * data even when columns are moved. Rows of any other type keep the base rendering.
 */
package ui.dlg.constraints;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.model.ports.PortConstraint;
import ui.e.icon.Icons;

class ConstraintsPortCellRenderer extends ConstraintsSelectableTablePanel.ConstraintsCellRenderer
{
	final ConstraintTableEditor editor;

	ConstraintsPortCellRenderer(ConstraintTableEditor editor, ConstraintsSelectableTablePanel table)
	{
		super(table);
		this.editor = editor;
	}

	@Override
	protected boolean isIconColumn(int modelColumn)
	{
		// Columns 1 and 2 hold the port icons; only these get one.
		return (modelColumn == 1 || modelColumn == 2);
	}

	protected boolean isInputPortColumn(int modelColumn)
	{
		return modelColumn == 1;
	}

	protected boolean isOutputPortColumn(int modelColumn)
	{
		return modelColumn == 2;
	}

	protected boolean isInputMinColumn(int modelColumn)
	{
		return modelColumn == 3;
	}

	protected boolean isInputMaxColumn(int modelColumn)
	{
		return modelColumn == 4;
	}

	protected boolean isOutputMinColumn(int modelColumn)
	{
		return modelColumn == 5;
	}

	protected boolean isOutputMaxColumn(int modelColumn)
	{
		return modelColumn == 6;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component r = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Column checks use the model index, so moving a column in the view still finds the right
		// value.
		int modelColumn = editor.owner.getModelColumn(column);
		Constraint constraint = editor.owner.getConstraintAt(row);
		if (constraint instanceof PortConstraint)
		{

			// Icon columns 1 and 2 never match the delay columns 3 to 6, so at most one of the two
			// steps changes a cell.
			if (isIconColumn(modelColumn))
			{
				Icons icon = null;
				if (isInputPortColumn(modelColumn))
				{
					icon = Icons.PORT_INPUT;
				}
				else if (isOutputPortColumn(modelColumn))
				{
					icon = Icons.PORT_OUTPUT;
				}
				if (icon != null)
					setIcon(icon.getIcon());
			}
			if (isInputMinColumn(modelColumn))
			{
				Float value2 = ((PortConstraint)constraint).getInputMin();
				// The cast assumes the base renderer returned a JLabel.
				if (value2 == null)
					ConstraintsSelectableTablePanel.markUndefined((JLabel)r);
			}
			else if (isInputMaxColumn(modelColumn))
			{
				Float value2 = ((PortConstraint)constraint).getInputMax();
				if (value2 == null)
					ConstraintsSelectableTablePanel.markUndefined((JLabel)r);
			}
			else if (isOutputMinColumn(modelColumn))
			{
				Float value2 = ((PortConstraint)constraint).getOutputMin();
				if (value2 == null)
					ConstraintsSelectableTablePanel.markUndefined((JLabel)r);
			}
			else if (isOutputMaxColumn(modelColumn))
			{
				Float value2 = ((PortConstraint)constraint).getOutputMax();
				if (value2 == null)
					ConstraintsSelectableTablePanel.markUndefined((JLabel)r);
			}
		}
		return r;
	}
}
