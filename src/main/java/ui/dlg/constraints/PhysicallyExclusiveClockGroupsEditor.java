/*
 * Wizard page for physically exclusive clock groups. createPrimaryPanel builds the clock groups
 * table model, loads the set's clock group constraints into it and wraps it in a
 * PhysicallyExclusiveClockGroupsPanel. The constructor, relying on that panel already existing
 * after the superclass constructor, reloads its rows and gives both clock columns 250 scaled
 * pixels.
 */
package ui.dlg.constraints;

import javax.swing.JPanel;

import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.views.FloorplanView;

/**
 * allows viewing and editing of clock groups constraints using a spread-sheet-like layout.
 *  
 */
public class PhysicallyExclusiveClockGroupsEditor extends ConstraintsBasePanel {
	
	private PhysicallyExclusiveClockGroupsPanel clockGroupsPanel;
	

	public PhysicallyExclusiveClockGroupsEditor(TimingConstraintsWizard dataSource, TimingConstraintsWizard.WizardPage resource, ConstraintType2 constraintType,
			FloorplanView view) {
		super(dataSource, resource, constraintType, view);

		FilterableTable2 table2 = getClockGroupsPanel().getTable2();
		table2.reloadRows();
		// Indices 1 and 2 match the model's CLOCK1_COLUMN and CLOCK2_COLUMN.
		JTableUtils.setColumnPreferredWidth(table2, 1, ComponentUtils.scaleFloat(250));
		JTableUtils.setColumnPreferredWidth(table2, 2, ComponentUtils.scaleFloat(250));
	}



	@Override
	public JPanel createPrimaryPanel() {
		ConstraintSet constraintModel = getDataSource().getConstraintModel();
		AbstractConstraintsTableModel model = new PhysicallyExclusiveClockGroupsTableModel(constraintModel);
   		model.setConstraints(constraintModel.constraintsFor(model.getConstraints()));
   		clockGroupsPanel = new PhysicallyExclusiveClockGroupsPanel(getDataSource(), view, model);
   		return clockGroupsPanel;
	}

	public PhysicallyExclusiveClockGroupsPanel getClockGroupsPanel() {
		return clockGroupsPanel;
	}


}
