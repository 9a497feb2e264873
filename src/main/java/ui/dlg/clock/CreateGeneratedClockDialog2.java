/*
 * Edits an existing CREATE_GENERATED_CLOCK constraint from the timing constraints table through a
 * GeneratedClockDialog panel. After a successful command, refreshTableModel locates the first
 * edited constraint's row and updateModelEntry refills it in the CreateGeneratedClockTable;
 * setClockName forwards a clock name and object to the panel's applySelection.
 */
package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.command.GeneratedClockConstraint;
import ui.views.FloorplanView;
import ui.views.constraint.table.CreateGeneratedClockTable;

public class CreateGeneratedClockDialog2 extends AbstractTableConstraintDialog {

    public CreateGeneratedClockDialog2(FloorplanView mainView) {
        super(mainView, ConstraintType2.CREATE_GENERATED_CLOCK);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new GeneratedClockDialog(mainView, this,false);
    }
    
    

    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
		
    	// Only a GeneratedClockConstraint paired with a CreateGeneratedClockTable updates the row;
    	// mismatched types are ignored without error.
    	if (baseConstraint instanceof GeneratedClockConstraint && model instanceof CreateGeneratedClockTable) {
    		CreateGeneratedClockTable tModel = (CreateGeneratedClockTable)model;
    		tModel.fillRow(row, baseConstraint);
		}
    }

    /**
     * Names the new generated clock and puts the object it is created on into the editor.
     */
    public void setClockName(String clockName, SelectableObject nets) {
        ((GeneratedClockDialog) constraintPanel).applySelection(clockName, nets);
    }
}
