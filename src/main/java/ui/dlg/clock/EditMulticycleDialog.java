package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.MulticyclePathTableModel;

/**
 * Edits the selected multicycle path constraints of the timing constraints editor.
 */
public class EditMulticycleDialog extends AbstractTableConstraintDialog {

    public EditMulticycleDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_MULTICYCLE_PATH);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new MulticycleDialog(mainView, this, false);
    }

    /**
     * Fills the row only in a MulticyclePathTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof MulticyclePathTableModel) {
            ((MulticyclePathTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
