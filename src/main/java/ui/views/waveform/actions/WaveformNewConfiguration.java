package ui.views.waveform.actions;

import ui.bdcmd.ProjectCommands;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation.SimulationTab;
import ui.views.waveform.config.WaveformUtils;

/**
 * Creates a new waveform configuration
 *
 */
public class WaveformNewConfiguration extends ProjectAwareCommand {

	/**
	 * Class constructor
	 * 
	 * @param host reference to ProjectDesignWindow instance
	 */
	public WaveformNewConfiguration(ProjectDesignWindow host) {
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
		// The command opens a dialog, so it is hidden when the GUI is disabled, even in a
		// simulation project.
		return projectView.getProjectBase().isSimulation() &&
				!AppEnvironment.isGuiDisabled();
	}
    
    /**
     * Makes the project current, resets the simulation state and opens the
     * new configuration dialog
     * 
     */
    @Override
	public void run() {
    	// The project is made current and its simulation state is reset before the dialog opens,
    	// so the new configuration starts from that project in a reset state.
    	ProjectCommands.makeCurrentProject(project);
    	((SimulationTab)projectView).getSimulation().resetTreeWindows();
    	WaveformUtils.newConfigDialog(projectView.getWindow());
    }
    
    /** {@inheritDoc} */
    @Override
	public String getHandlerName() {
    	return "WaveformNewConfiguration";
    }
}
