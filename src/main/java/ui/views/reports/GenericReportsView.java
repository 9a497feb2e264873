package ui.views.reports;

import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.views.generic.GenericReportView;

/**
 * The generic reports window of a project: each generated report opens in its own tab.
 */
@SuppressWarnings("serial")
public class GenericReportsView extends GenericReportView {

	public GenericReportsView(ViewItem item, ProjectDesignWindow window) {
		super(item, window);
	}
}
