/*
 * Dialog for the SET_MAX_TIME_BORROW constraint built on a MaxTimeBorrowDialog panel. It extends
 * ConstraintDialog, so Ok runs the command through runReport rather than editing a table entry;
 * updateModelEntry can refill a row of an EditMaxTimeBorrowTableModel when called with one.
 */
package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.model.MaxTimeBorrowConstraint;
import ui.views.FloorplanView;
import ui.views.constraint.table.EditMaxTimeBorrowTableModel;

public class MaxTimeBorrowDialog2 extends ConstraintDialog {

    public MaxTimeBorrowDialog2(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_MAX_TIME_BORROW);

        // Sizes the window to the preferred sizes of the components that the superclass
        // constructor has already built.
        pack();
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new MaxTimeBorrowDialog(mainView,this,false);
    }
    
    
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
		
    	// The row is refilled only for a MaxTimeBorrowConstraint and an
    	// EditMaxTimeBorrowTableModel.
    	if (baseConstraint instanceof MaxTimeBorrowConstraint && model instanceof EditMaxTimeBorrowTableModel) {
    		EditMaxTimeBorrowTableModel tModel = (EditMaxTimeBorrowTableModel)model;
			tModel.fillRow(row, baseConstraint);
		}
    }


}
