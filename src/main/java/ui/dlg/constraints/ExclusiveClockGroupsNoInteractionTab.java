/*
 * Wizard tab that shows exclusive clock groups without interaction in a table. createPrimaryPanel
 * builds the model from the session's constraint set, filters its constraints and wraps it in the
 * panel, and the constructor then reloads the rows and widens both clock columns.
 */
package ui.dlg.constraints;

import javax.swing.JPanel;

import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;

/**
 * Wizard tab for logically exclusive clock groups without interaction.
 */
public class ExclusiveClockGroupsNoInteractionTab extends ConstraintsBasePanel
{

	private ExclusiveClockGroupsNoInteractionPanel	tablePanel;

	public ExclusiveClockGroupsNoInteractionTab(TimingConstraintsWizard _controller, TimingConstraintsWizard.WizardPage _page, ConstraintType2 _type, FloorplanView _view)
	{
		super(_controller, _page, _type, _view);
		// tablePanel is assigned only in createPrimaryPanel, so this lookup depends on that method
		// having run during the super constructor; giving the field an initializer would reset it
		// after super returns.
		FilterableTable2 table = getTablePanel().getTable2();

		table.reloadRows();

		// Both clock columns get a preferred width of 250 passed through
		// ComponentUtils.scaleFloat, located by the model's column constants.
		JTableUtils.setColumnPreferredWidth(table, ExclusiveClockGroupsNoInteractionModel.CLOCKS_COLUMN, ComponentUtils.scaleFloat(250.0F));
		JTableUtils.setColumnPreferredWidth(table, ExclusiveClockGroupsNoInteractionModel.CLOCKS_COLUMN_2, ComponentUtils.scaleFloat(250.0F));
	}

	@Override
	public JPanel createPrimaryPanel()
	{
		ConstraintSet constr = getDataSource().getConstraintModel();
		AbstractConstraintsTableModel selectMdl = new ExclusiveClockGroupsNoInteractionModel(constr);
		// The model's own constraint list is narrowed by the constraint set's filter before the
		// panel receives the model.
		selectMdl.setConstraints(constr.filterConstraints(selectMdl.getConstraints()));

		tablePanel = new ExclusiveClockGroupsNoInteractionPanel(getDataSource(), view, selectMdl);
		return tablePanel;
	}

	/**
	 * @return the tablePanel
	 */
	public ExclusiveClockGroupsNoInteractionPanel getTablePanel()
	{
		return tablePanel;
	}

}
