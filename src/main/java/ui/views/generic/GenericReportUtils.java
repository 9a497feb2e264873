/*
 * Registers the current project's report context with ReportRegistry, keyed by its floorplan
 * handle, when the project exists, is implemented and has a spec with a report context.
 */
package ui.views.generic;

import ui.project.Design;
import ui.project.ProjectManager;
import ui.views.timing2.ReportRegistry;

public class GenericReportUtils {

	public static void registerReportData(ProjectManager mgr){
		Design p = mgr.getCurrentProject();
		if (p != null && p.isImplemented() && p.getSpec() != null && p.getSpec().getReportContext() != null){
			ReportRegistry.register(p.getFloorplanHandle(), p.getSpec().getReportContext());
		}
	}
}
