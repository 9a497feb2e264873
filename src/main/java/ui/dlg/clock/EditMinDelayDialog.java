package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.MinDelayTableModel;

/**
 * Edits the selected minimum delay constraints of the timing constraints editor.
 */
public class EditMinDelayDialog extends AbstractTableConstraintDialog {

    public EditMinDelayDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_MIN_DELAY);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new MinDelayDialog(mainView, this, false);
    }

    /**
     * Fills the row only in a MinDelayTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof MinDelayTableModel) {
            ((MinDelayTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
