package ui.report.xbutil;

import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.handlers.base.ActionHandler;
import ui.report.actions.ReportActions;
import ui.views.PlanaheadTab;

/**
 * This handler opens the dialog that imports xbutil/xsdb JSON output.
 */
public class ImportXbutilJsonHandler extends ActionHandler {

	private SummaryNode summaryTarget;

	public ImportXbutilJsonHandler(PlanaheadTab host) {
		this(host, null);
	}

	public ImportXbutilJsonHandler(PlanaheadTab host, SummaryNode nd) {
		super(host);
		summaryTarget = nd;
	}

	@Override
	protected void run() {
		// A target whose model is a run summary is updated; otherwise the dialog creates a new run_summary file.
		new ImportXbutilJsonDialog(ReportActions.getParentWindow(),
				summaryTarget != null && summaryTarget.getModel() instanceof RunSummarySelectable
						? (RunSummarySelectable) summaryTarget.getModel() : null).showCentered();
	}

	@Override
	public String getHandlerName() {
		return "ImportXbutilJsonFileHandler";
	}

	@Override
	public boolean allowsMultiple() {
		return false;
	}

	@Override
	protected boolean isVisibleInMenu() {
		return true;
	}
}
