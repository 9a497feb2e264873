package ui.dlg.clock;

import javax.swing.table.TableModel;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;
import ui.views.constraint.table.SetCaseAnalysisTableModel;

/**
 * Edits the selected case analysis constraints of the timing constraints editor.
 */
public class EditCaseAnalysisDialog extends AbstractTableConstraintDialog {

    public EditCaseAnalysisDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_CASE_ANALYSIS);
    }

    @Override
    protected ConstraintPanel createEditor() {
        // Uses the same panel class as the create dialog, with edit mode false.
        return new CaseAnalysisDialog3(mainView, this, false);
    }

    /**
     * Fills the row only in a SetCaseAnalysisTableModel; the model itself takes only its own kind of constraint.
     */
    @Override
    protected void updateModelEntry(TableModel model, int row, BaseConstraint baseConstraint) {
        if (model instanceof SetCaseAnalysisTableModel) {
            ((SetCaseAnalysisTableModel) model).fillRow(row, baseConstraint);
        }
    }
}
