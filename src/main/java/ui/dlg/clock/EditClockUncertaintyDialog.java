package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.SetClockUncertaintyModel;

/**
 * Edits the selected clock uncertainty constraints of the timing constraints editor.
 */
public class EditClockUncertaintyDialog extends AbstractTableConstraintDialog {

    public EditClockUncertaintyDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_CLOCK_UNCERTAINTY);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new ClockUncertaintyDialog3(mainView, this, false);
    }

    /**
     * Fills the row only in a SetClockUncertaintyModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof SetClockUncertaintyModel) {
            ((SetClockUncertaintyModel) model).fillRow(row, baseConstraint);
        }
    }
}
