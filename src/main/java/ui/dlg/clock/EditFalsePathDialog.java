package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.SetFalsePathTableModel;

/**
 * Edits the selected false path constraints of the timing constraints editor.
 */
public class EditFalsePathDialog extends AbstractTableConstraintDialog {

    public EditFalsePathDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_FALSE_PATH);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new FalsePathDialog3(mainView, this, false);
    }

    /**
     * Fills the row only in a SetFalsePathTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof SetFalsePathTableModel) {
            ((SetFalsePathTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
