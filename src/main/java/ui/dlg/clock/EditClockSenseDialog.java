package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.SetClockSenseModel;

/**
 * Edits the selected clock sense constraints of the timing constraints editor.
 */
public class EditClockSenseDialog extends AbstractTableConstraintDialog {

    public EditClockSenseDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_CLOCK_SENSE);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new ClockSenseDialog3(mainView, this, false);
    }

    /**
     * Fills the row only in a SetClockSenseModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof SetClockSenseModel) {
            ((SetClockSenseModel) model).fillRow(row, baseConstraint);
        }
    }
}
