/*
 * Edits an existing CREATE_CLOCK constraint listed in the timing constraints table, using a
 * ClockCreation panel. Once the command task succeeds, the inherited refreshTableModel finds the
 * row of the first edited constraint and calls updateModelEntry, which rewrites that row of the
 * CreateClockTableModel from the panel's selected constraint.
 */
package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockConstraintImpl;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.CreateClockTableModel;

public class CreateClockDialog2 extends AbstractTableConstraintDialog {

    public CreateClockDialog2(FloorplanView mainView) {
        super(mainView, ConstraintType2.CREATE_CLOCK);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new ClockCreation(mainView, this, false);
    }
    
    
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
		
    	// A row is refilled only when both the constraint and the model have the expected types;
    	// any other pair leaves the table unchanged.
    	if (baseConstraint instanceof ClockConstraintImpl && model instanceof CreateClockTableModel) {
			CreateClockTableModel tModel = (CreateClockTableModel)model;
			tModel.fillRow(row, baseConstraint);
		}
    }

    /**
     * Names the new clock and puts the object it is created on into the source field.
     */
    public void setClockName(String name, SelectableObject object) {
        ((ClockCreation) constraintPanel).setClockName(name, object);
    }
}
