package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.MaxDelayTableModel;

/**
 * Edits the selected maximum delay constraints of the timing constraints editor.
 */
public class EditMaxDelayDialog extends AbstractTableConstraintDialog {

    public EditMaxDelayDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_MAX_DELAY);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new MaxDelayDialog(mainView, this, false);
    }

    /**
     * Fills the row only in a MaxDelayTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof MaxDelayTableModel) {
            ((MaxDelayTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
