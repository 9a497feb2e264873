/*
 * Dialog for the SET_CASE_ANALYSIS constraint; ConstraintDialog calls createEditor while it is
 * being constructed and shows the returned CaseAnalysisDialog3 panel as its body.
 */
package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.FloorplanView;

/**
 * Set Case Analysis.
 */
public class CaseAnalysisDialog extends ConstraintDialog {

    public CaseAnalysisDialog(FloorplanView mainView) {
        super(mainView, ConstraintType2.SET_CASE_ANALYSIS);
    }


    @Override
    protected ConstraintPanel createEditor() {
        return new CaseAnalysisDialog3(mainView, this, false);
    }

}
