package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.SetExternalDelayTableModel;

/**
 * Edits the selected external delay constraints of the timing constraints editor.
 */
public class EditExternalDelayDialog extends AbstractTableConstraintDialog {

    public EditExternalDelayDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_EXTERNAL_DELAY);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new ExternalDelayDialog3(mainView, this, false);
    }

    /**
     * Fills the row only in a SetExternalDelayTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof SetExternalDelayTableModel) {
            ((SetExternalDelayTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
