package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.MaxFanoutTableModel;

/**
 * Edits the selected maximum fanout constraints of the timing constraints editor.
 */
public class EditMaxFanoutDialog extends AbstractTableConstraintDialog {

    public EditMaxFanoutDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_MAX_FANOUT);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new FanoutDialog(mainView, this, false);
    }

    /**
     * Fills the row only in a MaxFanoutTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof MaxFanoutTableModel) {
            ((MaxFanoutTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
