package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.EditMaxTimeBorrowTableModel;

/**
 * Edits the selected maximum time borrow constraints of the timing constraints editor.
 */
public class EditMaxTimeBorrowDialog extends AbstractTableConstraintDialog {

    public EditMaxTimeBorrowDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_MAX_TIME_BORROW);

        // Sizes the dialog to the panel that the base constructor built.
        pack();
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new MaxTimeBorrowDialog(mainView, this, false);
    }

    /**
     * Fills the row only in a EditMaxTimeBorrowTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof EditMaxTimeBorrowTableModel) {
            ((EditMaxTimeBorrowTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
