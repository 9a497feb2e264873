/*
 * Ties the Set Case Analysis constraint to its dialog by overriding the three XdcConstraintAction
 * hooks: the type id, a fixed command name and a dialog factory.
 */
package ui.views.commands.constraints.xdc;

import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.clock.CaseAnalysisDialog;
import ui.views.FloorplanView;
import ui.views.xdc.constraints.XdcConstraintAction;

/**
 * An XDC action object for the Set Case Analysis constraint dialog
 */
public class SetCaseAnalysisAction extends XdcConstraintAction {

    public SetCaseAnalysisAction(FloorplanView designView) {
        super(designView);
    }

    @Override
    public int getCommandId() {
        return ConstraintType2.SET_CASE_ANALYSIS.getId();
    }

    @Override
    public String getCommandName() {
        return "XdcSetCaseAnalysis";
    }

    @Override
    protected BaseDialog createDialog() {
        // Each call builds a new dialog for the view given at construction.
        return new CaseAnalysisDialog(designView);
    }

}
