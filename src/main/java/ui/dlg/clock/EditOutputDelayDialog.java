package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.IODelayTableModel;

/**
 * Edits the selected output delay constraints of the timing constraints editor.
 */
public class EditOutputDelayDialog extends AbstractTableConstraintDialog {

    public EditOutputDelayDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_OUTPUT_DELAY);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new OutputDelayDialog(mainView, this, false);
    }

    /**
     * Fills the row only in a IODelayTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof IODelayTableModel) {
            ((IODelayTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
