/*
 * Renames an auto-derived clock listed in the timing constraints table through a
 * RenameSelectedClockDialog panel. Unlike the other table dialogs, submit runs no command task: a
 * valid name hides the dialog, refreshes the edited row and cleans up, while an invalid name shows
 * an error and leaves the dialog open.
 */
package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockRenameConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.MessageOptionDialog;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.views.FloorplanView;
import ui.views.constraint.table.RenameAutoDerivedClockTable;

public class RenameAutoDerivedClockDialog2 extends AbstractTableConstraintDialog {

    public RenameAutoDerivedClockDialog2(FloorplanView mainView) {
        super(mainView, ConstraintType2.RENAME_AUTO_DERIVED_CLOCK);
        
        // Widens the dialog to 700 passed through ComponentUtils.scaleFloat.
        this.setPreferredWidth(ComponentUtils.scaleFloat(700.0F));
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new RenameSelectedClockDialog(mainView, this,false);
    }

    
    /**
     * Adds nothing to the inherited showAt, which also selects the text of the initially focused
     * field.
     */
    @Override
	public void showAt(int x, int y) {
		super.showAt(x, y);
	}


	@Override
	protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
		
    	if (baseConstraint instanceof ClockRenameConstraint && model instanceof RenameAutoDerivedClockTable) {
    		RenameAutoDerivedClockTable tModel = (RenameAutoDerivedClockTable)model;
    		tModel.fillRow(row, baseConstraint);
		}
    }
	
    /**
     * Applies the new clock name if it is a valid Tcl object name, otherwise shows an error message.
     */
	@Override
	public void submit() {
		// Stays false when the panel is not a RenameSelectedClockDialog or the name is null or
		// empty, so those cases reach the error message.
		Boolean isValid = false;
		
		if (constraintPanel instanceof RenameSelectedClockDialog) {
			String newClockName = ((RenameSelectedClockDialog)constraintPanel).getClockName();
			
			if (newClockName != null && !newClockName.isEmpty())
				isValid = StringUtils2.isValidObjectName(newClockName);
		}
		
		// refreshTableModel must run before hide2, because hide2 calls cleanup, which sets
		// constraintPanel to null, and refreshTableModel reads the selected constraint from that
		// panel.
		if (isValid){
			finished = true;
			setVisible(false);

			refreshTableModel();
			hide2();
		} else {
			String errorMsg = "Tcl object names cannot contain white space or any of the following characters: { } \\\\ $ * ? # ;";
			// OK-only message box; the rename dialog stays open so the name can be corrected.
			MessageOptionDialog messageDialog = new MessageOptionDialog(
		    		this, 0, errorMsg,
		    		getTitle(), true,
		    		BaseDialog.OptionType.OK_OPTION, 
		    		PaResourceKey.XdcEditCreateGeneratedClockRenameDialog_TCL_OBJECT_NAMES_CANNOT_CONTAIN_WHITE) {};
		    // Disable "Don't show again" check box
			messageDialog.hideDontShowAgain();
			messageDialog.showCenteredOn(false);
		}
    }
}
