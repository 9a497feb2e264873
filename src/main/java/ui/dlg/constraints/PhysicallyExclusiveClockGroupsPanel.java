/*
 * Selectable table panel for physically exclusive clock groups. It uses a ConstraintTable as its
 * sortable table, hides the inherited edit button, and adds a path endpoints toolbar button that
 * starts hidden and is enabled only while rows are selected. actionPerformed intercepts that
 * button's command and passes every other command to the superclass. The clock names of each group
 * entry are added, trimmed, to the name set the superclass collects.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.util.Collection;

import ui.data.timing.constraint.model.ClockGroupsEntry;
import ui.data.timing.constraint.Constraint;
import ui.resources.PAResource3;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.FloorplanView;
import ui.e.icon.Icons;

public class PhysicallyExclusiveClockGroupsPanel extends ConstraintsSelectableTablePanel  {

//	Action command of the path endpoints button.
	private static String PATH_ENDPOINTS_COMMAND = "CLOCK_PATH_ENDPOINTS";

	private ResourceJideButton viewEndpointsButton;


	public PhysicallyExclusiveClockGroupsPanel(TimingConstraintsWizard dialog, FloorplanView view,
			AbstractConstraintsTableModel constraints) {
		super(dialog, view, constraints, 
				(PAResource3.PhysicallyExclusiveClockGroupsTablePanel_TABLE));
	}

	// called to collect all the names used by clock group entries
	@Override
	protected void addToSet(Constraint constraint, Collection<String> set) {
		super.addToSet(constraint, set);
		// Names are trimmed so surrounding spaces never reach the set.
		if (constraint instanceof ClockGroupsEntry) {
			String[] names = ((ClockGroupsEntry) constraint).getClockNames();
			for (String name : names)
				set.add(name.trim());
		}
	}

	@Override
	protected FilterableTable2 initTable2() {
		// The table is built and its rows reloaded here; createTable returns this same instance.
		table2 = new ConstraintTable(this, getResource());
		table2.reloadRows();
		return table2;
	}

	@Override
	protected ToolBarPanel createToolBar() {
		ToolBarPanel toolBar = super.createToolBar();
		editButton.setVisible(false);
		viewEndpointsButton = toolBar.addNamedIconButton(PATH_ENDPOINTS_COMMAND, Icons.TIMING_CONSTRAINT, 
		"View path endpoints", PAResource3.PhysicallyExclusiveClockGroupsTablePanel_VIEW_PATH_ENDPOINTS);
		viewEndpointsButton.setToggled(false);
		viewEndpointsButton.setVisible(false);
		return toolBar;
	}

	@Override
	protected void updateButtons() {
		super.updateButtons();
		viewEndpointsButton.setEnabled(table2.getSelectedRowCount() > 0);
	}

	@Override
	public void actionPerformed(ActionEvent action) {
		// Matched by action command string, so the button must be created with
		// PATH_ENDPOINTS_COMMAND.
		if (action.getActionCommand().equals(PATH_ENDPOINTS_COMMAND))
			showPathEndpointsInfo();
		else
			super.actionPerformed(action);
	}

	private void showPathEndpointsInfo() {
		HOptionPane.showTranslated(dialog, 
				"In real life this will display a list of path endpoints.",
				"To Be Implemented", 0);
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

}
