package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.SetDataCheckModel;

/**
 * Edits the selected data check constraints of the timing constraints editor.
 */
public class EditDataCheckDialog extends AbstractTableConstraintDialog {

    public EditDataCheckDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_DATA_CHECK);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new DataCheckPanel(mainView, this, false);
    }

    /**
     * Fills the row only in a SetDataCheckModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof SetDataCheckModel) {
            ((SetDataCheckModel) model).fillRow(row, baseConstraint);
        }
    }
}
