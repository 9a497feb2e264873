package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.SystemJitterTableModel;

/**
 * Edits the selected system jitter constraints of the timing constraints editor.
 */
public class EditSystemJitterDialog extends AbstractTableConstraintDialog {

    public EditSystemJitterDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_SYSTEM_JITTER);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new SystemJitterDialog(mainView, this, false);
    }

    /**
     * Fills the row only in a SystemJitterTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof SystemJitterTableModel) {
            ((SystemJitterTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
