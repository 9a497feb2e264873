package ui.views.waveform.actions;

import javax.swing.SwingUtilities;

import ui.bdcmd.ProjectCommands;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.simulation.SimulationTab;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.WaveformUtils;

/**
 * Stores waveform configuration changes
 *  
 */
public class WaveformSaveConfiguration extends WaveformAction {

	
	/**
	 * Class constructor
	 * 
	 * @param host reference to ProjectDesignWindow instance
	 */
	public WaveformSaveConfiguration(ProjectDesignWindow host) {
		super(host, null);
	}
	
	/**
	 * Command is available if it is visible
	 * 
	 */
	@Override
	public boolean isAvailable() {
		// Available exactly when visible, which requires a modified configuration in an active
		// view with the GUI enabled.
		if (isVisibleDefault()) {
			getWaveform();
			return true;
		}
		return false;
	}
	
	/**
	 * Visible if configuration was modified 
	 * 
	 */
	@Override
	public boolean isVisibleDefault() {
		// The && operator evaluates left to right, so isModified() is only called after
		// getWaveform() returned non-null.
		return !AppEnvironment.isGuiDisabled() && getWaveform() != null && getWaveform().isModified();
	}
	
	/**
	 * Saves the current wave configuration, under its file name if it has one,
	 * otherwise under its default name
	 */
	@Override
	public void run() {
		// The save is deferred to the event queue. The view is resolved again when it runs, and
		// nothing is saved if none is active by then.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					save();
				}
			});
	}
	
    private static final String saveWaveformTitle = "Save Waveform Configuration";
    
    private void save() {
    	WaveformView view = getWaveform();
    	if (view == null) {
    		return;
    	}
    	String p = view.executive.getFileName();
    	String fileName = view.executive.getFileName();
    	// The project is made current and its simulation state reset before saving, as in
    	// WaveformNewConfiguration.
    	ProjectCommands.makeCurrentProject(project);
    	((SimulationTab) projectView).getSimulation().resetTreeWindows();
    	// A file name with text wins and true is passed. Otherwise the default name is used with
    	// false.
    	boolean hasFilename = StringUtils2.hasText(p);
    	if (hasFilename) {
    		fileName = p;
    	}
    	
    	WaveformUtils.saveConfig(view, fileName, hasFilename);
    }
	
    /** {@inheritDoc} */
    @Override
	public String getHandlerName() {
    	return "WaveformSaveConfiguration";
    }
}
