package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.SetDisableTimingTableModel;

/**
 * Edits the selected disable timing constraints of the timing constraints editor.
 */
public class EditDisableTimingDialog extends AbstractTableConstraintDialog {

    public EditDisableTimingDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_DISABLE_TIMING);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new DisableTimingPanel(mainView, this, false);
    }

    /**
     * Fills the row only in a SetDisableTimingTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof SetDisableTimingTableModel) {
            ((SetDisableTimingTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
