/*
 * Declares the Implementation settings page, a run settings page for the project's primary run
 * whose label is also the name other pages use to select it.
 */
package ui.dlg.bitstreamsettings;

import ui.dlg.settings.SettingsDialog;
import ui.project.ProjectManager;
import ui.views.designs.MainViewManager;

/**
 * Settings page for the implementation run options.
 */
@SuppressWarnings("serial")
public class ImplementationPage extends RunSettingsPage {
	
	public final static String IMPLEMENTATION_LABEL = "Implementation";
	
	public ImplementationPage(SettingsDialog host, ProjectManager project, MainViewManager viewManager) {
		// The label doubles as the page name passed to selectPageByName.
		super(IMPLEMENTATION_LABEL, project.getPrimaryRun(), host, project, viewManager);
	}

	@Override
	protected String getDescription() {
		return "Specify various settings associated to Implementation";
	}

	@Override
	protected void refresh5() {
		
	}

}
