/*
 * Edits an existing SET_BUS_SKEW constraint from the timing constraints table with a BusSkewDialog
 * panel, the same panel BusSkewDialog2 uses. After a successful command the row of the first
 * edited constraint is refilled through updateModelEntry.
 */
package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.model.BusSkewConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.EditSetBusSkewTableModel;

public class EditBusSkewDialog extends AbstractTableConstraintDialog {

    public EditBusSkewDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_BUS_SKEW);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new BusSkewDialog(mainView, this, false);
    }
    
    
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
		
    	// Only a BusSkewConstraint paired with an EditSetBusSkewTableModel refills the row; other
    	// types are skipped.
    	if (baseConstraint instanceof BusSkewConstraint && model instanceof EditSetBusSkewTableModel) {
    		EditSetBusSkewTableModel tModel = (EditSetBusSkewTableModel)model;
    		tModel.fillRow(row, baseConstraint);
		}
    }
}
