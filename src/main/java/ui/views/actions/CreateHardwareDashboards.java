/*
 * Hardware dashboard command whose run does nothing; availability and visibility come from
 * NewHardwareDashboardCmd.
 */
package ui.views.actions;

import ui.views.ProjectDesignWindow;

public class CreateHardwareDashboards extends NewHardwareDashboardCmd {

	public CreateHardwareDashboards(ProjectDesignWindow view) {
		super(view);
	}
	
	@Override
	public synchronized void run() {
	}	

	@Override
	public String getHandlerName() {
		return "CreateHardwareDashboards";
	}
}
