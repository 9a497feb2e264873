package ui.views.waveform.actions;

import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.waveform.config.WaveformUtils;

/**
 * Opens (loads) a waveform configuration
 * 
 */
public class WaveformOpenConfiguration extends ProjectAwareCommand {
	/**
	 * Class constructor
	 * 
	 * @param host reference to ProjectDesignWindow instance
	 */
	public WaveformOpenConfiguration(ProjectDesignWindow host) {
		super(host);
	}
	
	/**
	 * Command is available if it is visible
	 * 
	 */
    @Override
	public boolean isAvailable() {
		return isVisibleState();
	}
    
	/**
	 * Command is only visible in a simulation project while the gui is enabled
	 * 
	 */
    @Override
	public boolean isVisibleDefault() {
		// Same rule as WaveformNewConfiguration: only simulation projects, and never when the GUI
		// is disabled.
		return projectView.getProjectBase().isSimulation() &&
				!AppEnvironment.isGuiDisabled();
	}
    
    /**
     * Opens the configuration dialog
     * 
     */
    @Override
	public void run() {
    	// Unlike the new-configuration command, this neither makes the project current nor resets
    	// the simulation state. The dialog is parented on the design panel.
    	WaveformUtils.openConfigDialog(projectView.getDesignPanel());
    }
    
    /** {@inheritDoc} */
    @Override
	public String getHandlerName() {
    	return "WaveformOpenConfiguration";
    }
}
