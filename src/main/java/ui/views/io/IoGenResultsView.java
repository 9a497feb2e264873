package ui.views.io;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.generic.GenericReportView;

/**
 * Report view for the I/O reports of a design: each generated report opens in its own tab, and
 * the report names are kept with the design under the I/O report type.
 */
public final class IoGenResultsView extends GenericReportView {

	public IoGenResultsView(FloorplanView context) {
		super(ViewType2.IO_GEN_RESULTS, context);
	}

	@Override
	protected String getTabName() {
		return "IoGenResultsView";
	}

	@Override
	protected String getReportType() {
		return ViewType2.IO_GEN_RESULTS.getName();
	}

}
