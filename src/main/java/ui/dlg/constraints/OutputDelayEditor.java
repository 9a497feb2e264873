/*
 * Wizard page for output delay constraints. createPrimaryPanel builds an
 * OutputConstraintTableModel loaded with the set's constraints of its own types and wraps it in an
 * OutputConstraintsTable. The constructor then reloads that table's rows and widens columns 1 and
 * 2 to 140 scaled pixels, which requires the panel to have been created during the superclass
 * constructor. Validation is delegated to the table.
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
 * Allows viewing and editing of output delay constraints using a spread-sheet-like layout.
 */
public class OutputDelayEditor extends DelayEditorBase {

	private OutputConstraintsTable outputTable;
	
	public OutputDelayEditor(TimingConstraintsWizard dataSource, TimingConstraintsWizard.WizardPage resource, ConstraintType2 constraintType,
			FloorplanView view) {
		super(dataSource, resource, constraintType, view);
		
		FilterableTable2 table2 = getOutputTable().getTable2();
		table2.reloadRows();
		JTableUtils.setColumnPreferredWidth(table2, 1, ComponentUtils.scaleFloat(140));
		JTableUtils.setColumnPreferredWidth(table2, 2, ComponentUtils.scaleFloat(140));
	}

	@Override
	public JPanel createPrimaryPanel() {
		ConstraintSet constraintModel = getDataSource().getConstraintModel();
		AbstractConstraintsTableModel model = new OutputConstraintTableModel(constraintModel);
   		// Loads only the constraints whose types the model reports, here output delays.
   		model.setConstraints(constraintModel.constraintsFor(model.getConstraints()));
   		outputTable = new OutputConstraintsTable(dataSource, view, this, model);
   		return outputTable;
	}

	public OutputConstraintsTable getOutputTable() {
		return outputTable;
	}

   public boolean validateConstraints(boolean containingPanel)
   {
      return outputTable.validateConstraints(containingPanel);
   }
}
