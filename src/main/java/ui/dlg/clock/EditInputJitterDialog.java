package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.InputJitterTableModel;

/**
 * Edits the selected input jitter constraints of the timing constraints editor.
 */
public class EditInputJitterDialog extends AbstractTableConstraintDialog {

    public EditInputJitterDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_INPUT_JITTER);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new InputJitterDialog(mainView, this, false);
    }

    /**
     * Fills the row only in a InputJitterTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof InputJitterTableModel) {
            ((InputJitterTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
