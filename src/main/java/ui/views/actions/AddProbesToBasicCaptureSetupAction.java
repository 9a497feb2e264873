/*
 * Reuses the trigger-setup probe action to fill capture-setup dashboard windows instead. It
 * overrides three hooks: the ILA eligibility test, the dashboard window type searched, and the
 * warning text. The parent's walk over the selection, its probe grouping and its one addProbes
 * call per panel stay the same.
 */
package ui.views.actions;

import javax.swing.JOptionPane;

import ui.data.labtools.IlaCore;
import ui.frmwork.CommandId;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.calibration.DashboardWindowType;

public class AddProbesToBasicCaptureSetupAction extends AddProbesToBasicTriggerSetupAction {

	public AddProbesToBasicCaptureSetupAction(ProjectDesignWindow context) {
		super(context);
	}
	
	/**
	 * This inverts the parent's rule: here an ILA qualifies only when it already has a capture
	 * setup.
	 */
	@Override
	protected boolean isProbeEligible(IlaCore ila) {
		return ila.hasCaptureSetup();
	}
	
	@Override
	protected DashboardWindowType getWindowType() {
		return DashboardWindowType.ILA_CAPTURE;
	}
	
	@Override
	protected void showFailureMessage() {
		String title = CommandId.ADD_PROBES_TO_BASIC_COMPARE_SETUP.getLabel();
		HOptionPane.showTranslated(projectView.getWindow(),
            "One or more probes could not be added to a Capture Setup window. Please create " +
            "Capture Setup dashboard windows for the probes.",
            title, JOptionPane.WARNING_MESSAGE);
	}
	
    @Override
	public String getHandlerName() {
		return "AddProbesToBasicCaptureSetup";
	}
    
}
