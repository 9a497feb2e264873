/*
 * Runs the NoC DRC command on the active block design, which it reaches through the owning
 * widget's dialog, then marks DRCs as run and refreshes QoS ownership. The task cannot be
 * cancelled, shows no progress and does not run in the background.
 */
package ui.data.coregen.axinoc;

import ui.dlg.compatible.IpCustomizeDialog;
import ui.frmwork.Task;
import ui.frmwork.rsbcmdi;
import ui.views.ProjectDesignWindow;

class DrcTask implements Task {
	@Override
	public boolean isCancelable() {
		return false;
	}

	@Override
	public String getTitle() {
		return "Run NoC DRCs";
	}
	@Override
	public String getDescription() {
		return "Run NoC DRCs";
	}

	@Override
	public void execute() {
		ProjectDesignWindow designView = ((IpCustomizeDialog) listener.owner.getHacModel().getParentDialog()).getDesignView();
		rsbcmdi.HRSBTcCommands_noc_runDrc(designView.getProjectBase().getActiveBlockDesign().getHandle());
	}

	@Override
	public void onFinished(int i) {
		// Setting drcRun makes isDrcPending true until the next edit, so the button then reports
		// the results as current.
		listener.owner.drcRun = true;
		listener.owner.qosTable.recomputeOwnership(); // Update ownership
		listener.owner.qosTable.getTable10().repaint();
	}

	@Override
	public boolean showsProgress() {
		return false;
	}
	@Override
	public boolean runsInBackground() {
		return false;
	}
	final DrcButtonListener listener;
	DrcTask(DrcButtonListener listener_) {
		listener = listener_;
	}
}
