package ui.dlg.bitstreamsettings;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.data.design.FileSet;
import ui.dlg.project.general.constraint.SimulationSettingsPanel;
import ui.dlg.settings.SettingsDialog;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.designs.MainViewManager;

/**
 * A page for configuring Simulation Project settings.
 */
public class SimulationSettingsPage extends SettingsPageBase {
	public static final String PAGE_NAME = "Simulation";
	
	private ui.views.designs.MainViewManager context;

	private SimulationSettingsPanel simulationPanel;

	/**
	 * Creates a new preferences simulation settings page.
	 * 
	 * @param host the <code>SettingsDialog</code> that owns this page
	 * @param project the current <code>ProjectManager</code>
	 * @param context the context for managing the views
	 */
	public SimulationSettingsPage(SettingsDialog host, ProjectManager project, ui.views.designs.MainViewManager context) {
		super(host, project, PAGE_NAME);
		this.context = context;
	}

	/**
	 * Initialization of the page's content.
	 */
	@Override
    protected void initContent() {
		// Handed to the panel as its modification action. Each call runs onOk.
		Runnable modifiedAction = new Runnable() {
			@Override
            public void run() {
				onOk();
			}
		};
		simulationPanel = new ui.dlg.project.general.constraint.SimulationSettingsPanel(host, context.getActiveView(),
				modifiedAction, false,
				false);
		
		// Returning true makes the content always match the viewport width, so the scroll pane
		// never scrolls horizontally.
		ContentPanel cp = new ContentPanel(new BorderLayout()) {
			@Override
			public boolean getScrollableTracksViewportWidth() {
				return true;
			}
		};				
		cp.add(simulationPanel, BorderLayout.CENTER);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new ScrollPane(cp), BorderLayout.CENTER);
		bodyPanel = panel;
	}
	
	/**
	 * Provides this page's description, which may be added to the Settings dialog
	 * title and used by callers to provide a general context for the settings.
	 * 
	 * @return Settings description, or <code>null</code> if not defined.
	 */
	@Override
	protected String getDescription() {
	    return "Specify various settings associated to Simulation";
	}

	/**
	 * Activate the page. Determines whether the settings were changed.
	 */
	@Override
    protected boolean isActive() {
		
		// A read-only project with Apply disabled has nothing to apply, so this counts as success.
		if ((project.isReadOnly()) && !host.getApplyButton().isEnabled()) {
			return true;
		}

		if (context.isProjectOpen() && !context.isBusy()) {
			// Settings are applied only when the option tables report a change. Both a busy
			// warning and a null result from applySettings abort the apply.
			if (simulationPanel.applyOptionTables()) {
				boolean isBusy = AppEnvironment.warnIfBusy(host);
	            if (isBusy) return false;
	            if (simulationPanel.applySettings() == null)
	            	return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Handles updating the page for the new project and context.
	 * 
	 * @param host <code>SettingsDialog</code> that owns this page
	 * @param project the <code>ProjectManager</code> active in the IDE
	 * @param context the <code>MainViewManager</code> for the IDE
	 */
	@Override
    public void bindProject(SettingsDialog host, ProjectManager project, ui.views.designs.MainViewManager context) {
		this.project = project;
		this.context = context;
		// The panel exists only after initContent, so it is reloaded only if it was built.
		if (simulationPanel != null) {
			this.simulationPanel.reload(this.context);
		}
	}
	
	/**
	 * Applies simulation settings .
	 */
	public void applySimulation() {
		// Requires initContent to have built the panel.
		simulationPanel.applySettings();
	}

	/**
	 * @return the set of current simulation settings
	 */
	public FileSet getSimulationSettings() {
		return simulationPanel.getSimulationSet();
	}

	/**
	 * Refreshes the page.
	 */
	@Override
    protected void refresh5() {
		
	}
}
