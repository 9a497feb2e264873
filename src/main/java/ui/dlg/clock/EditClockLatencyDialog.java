package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.SetClockLatencyTableModel;

/**
 * Edits the selected clock latency constraints of the timing constraints editor.
 */
public class EditClockLatencyDialog extends AbstractTableConstraintDialog {

    public EditClockLatencyDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_CLOCK_LATENCY);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new ClockLatencyDialog3(mainView, this, false);
    }

    /**
     * Fills the row only in a SetClockLatencyTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof SetClockLatencyTableModel) {
            ((SetClockLatencyTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
