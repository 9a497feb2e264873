/*
 * Shows exclusive clock groups with interaction in a selectable table panel built on a
 * ConstraintTable. createTable and initTable2 return the same table, which is also kept in table2.
 * The toolbar's edit button is hidden, and addToSet adds each constraint's clock names after
 * whatever the base class adds.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.SortableTable;

import java.util.Collection;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.model.constraint.impl.ClockGroupsInteraction;
import ui.resources.PAResource2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

/**
 * Table panel for logically exclusive clock groups with interaction.
 */
public class ExclusiveClockGroupsInteractionPanel extends ConstraintsSelectableTablePanel
{

	public ExclusiveClockGroupsInteractionPanel(TimingConstraintsWizard _controller, FloorplanView _view, AbstractConstraintsTableModel _model)
	{
		super(_controller, _view, _model, PAResource2.LogicallyExclusiveClockGroupsWithInteractionTablePanel_TABLE);
	}
	
	@Override
	protected FilterableTable2 initTable2()
	{

		table2 = new ConstraintTable(this, getResource());
		// Rows are loaded right away so the new table shows the model's constraints before it is
		// returned.
		table2.reloadRows();

		return table2;
	}
	
	@Override
	protected ToolBarPanel createToolBar()
	{
		ToolBarPanel panel = super.createToolBar();

		editButton.setVisible(false);	

		return panel;
	}

	@Override
	protected void addToSet(Constraint constraint, Collection<String> col)
	{
		super.addToSet(constraint, col);
		if (constraint instanceof ClockGroupsInteraction)
		{
			ClockGroupsInteraction cg = (ClockGroupsInteraction) constraint;
			for (String clkName : cg.getClockNames())
			{
				// Names are trimmed first, so " clk" and "clk" add the same text.
				col.add(clkName.trim());
			}
		}

	}

	@Override
	protected SortableTable createTable()
	{
		return initTable2();
	}
	

}
