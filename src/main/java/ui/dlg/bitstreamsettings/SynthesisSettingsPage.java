package ui.dlg.bitstreamsettings;

import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.dlg.report2.SynthesisCheckpointPanel;
import ui.dlg.settings.SettingsDialog;
import ui.project.ProjectManager;
import ui.views.designs.MainViewManager;

/**
 * A page for configuring SYnthesis Project settings
 */
public class SynthesisSettingsPage extends RunSettingsPage {
	
	public static final String PAGE_NAME = "Synthesis";
	
	/**
	 * Creates a new synthesis settings page.
	 * 
	 * @param host the settings panel
	 * @param project the <code>ProjectManager</code> for the IDE
	 * @param context the <code>MainViewManager</code> for the IDE
	 */
	public SynthesisSettingsPage(SettingsDialog host, ProjectManager project, MainViewManager context) {
		// The project's secondary run is the run shown on the synthesis page.
		super(PAGE_NAME, project.getSecondaryRun(), host, project, context);
	}
	
	/**
	 * Provides this page's description, which may be added to the Settings dialog
	 * title and used by callers to provide a general context for the settings.
	 * 
	 * @return Settings description, or <code>null</code> if not defined.
	 */
	@Override
	protected String getDescription() {
	    return "Specify various settings associated to Synthesis";
	}

	/**
	 * Common init logic.
	 */
	@Override
	protected void initContent() {
		super.initContent();
		// Strategy visibility is re-applied after every reload of the settings panel: after init,
		// after updateRun and after bindProject.
		settingsPanel.setStrategyVisible(FeatureFlags.isIncrementalSynthesisEnabled());
	}

	/**
	 * Allows the changing of the run associated with this page.
	 * @param ctxt the main view manager
	 * @param run the new run for this panel
	 */
	@Override
    public void updateRun(MainViewManager ctxt, Experiment run) {
		super.updateRun(ctxt, run);
		settingsPanel.setStrategyVisible(FeatureFlags.isIncrementalSynthesisEnabled());
	}
	
	/**
	 * Synthesis specific logic
	 * @param propertyName the name of the changed property
	 * @return whether the property concerns the synthesis checkpoint
	 */
	@Override
    protected boolean isPropertyRelevant(String propertyName) {
		// With incremental synthesis disabled no property is relevant, so checkpoint edits never
		// mark this page as changed.
		boolean isSynthesisProp = FeatureFlags.isIncrementalSynthesisEnabled() && propertyName.equals(SynthesisCheckpointPanel.synthesisTitle);
		return isSynthesisProp;						
	}
	
	/**
	 * Handles updating the page for the new project and context.
	 * 
	 * @param host <code>SettingsDialog</code> that owns this page
	 * @param project the <code>ProjectManager</code> active in the IDE
	 * @param context the <code>MainViewManager</code> for the IDE
	 */
	@Override
    public void bindProject(SettingsDialog host, ProjectManager project, MainViewManager context) {
		super.bindProject(host, project, context);
		settingsPanel.setStrategyVisible(FeatureFlags.isIncrementalSynthesisEnabled());
	}
	
	/**
	 * Activate the page.
	 * 
	 * @return always <code>true</code>
	 */
	@Override
    protected boolean isActive() {
		// A false result from the base apply is not passed on, so this page always reports
		// success.
		super.isActive();
		return true;
	}
	
	/**
	 * Refreshes the page.
	 */
	@Override
    protected void refresh5() {
		super.refresh5();
	}
}
