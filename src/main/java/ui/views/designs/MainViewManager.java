package ui.views.designs;

import ui.AppWindow;
import ui.PlanAheadTab;
import ui.project.ProjectManager;
import ui.views.DockableView;

/**
 * The main view of an application window: the flow navigator beside the view of the active
 * design stage, with the design windows of the project below it.
 */
public class MainViewManager extends PlanAheadTab {

	public MainViewManager(AppWindow host, ProjectManager project) {
		super(host, project);
	}

	@Override
	protected void buildView() {
	}

	@Override
	public DockableView getHolder() {
		return null;
	}
}
