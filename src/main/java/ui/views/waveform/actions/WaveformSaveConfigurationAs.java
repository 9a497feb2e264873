package ui.views.waveform.actions;

import javax.swing.SwingUtilities;

import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.WaveformUtils;

/**
 * Stores waveform configuration changes under a new name
 * 
 */
public class WaveformSaveConfigurationAs extends WaveformAction {

	/**
	 * Class constructor
	 * 
	 * @param host reference to ProjectDesignWindow instance
	 */
	public WaveformSaveConfigurationAs(ProjectDesignWindow host) {
		super(host, null);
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
	 * Visible if configuration was modified
	 * 
	 */
	@Override
	public boolean isVisibleDefault() {
		// The null check comes first, so isModified() is never called on a null view.
		return getWaveform() != null && !AppEnvironment.isGuiDisabled() && getWaveform().isModified();
	}

	/**
	 * Saves the current wave configuration without a preset file name
	 */
	@Override
	public void run() {
		// Runs later on the event queue. The active view is looked up at that time, not when the
		// command fires.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				saveAs();
			}
		});
	}

	/**
	 * Saves changes made in Waveform configuration without a preset file name
	 */
	private void saveAs() {
		WaveformView view = getWaveform();
		if (view == null) {
			return;
		}
		
		// Passes no name and false, unlike WaveformSaveConfiguration. This path does not make the
		// project current or reset the simulation state.
		WaveformUtils.saveConfig(view, null, false);
	}
	
	/** {@inheritDoc} */
	@Override
		public String getHandlerName() {
			return "WaveformSaveConfigurationAs";
		}
}
