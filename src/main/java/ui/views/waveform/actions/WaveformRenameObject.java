/*
 * Starts renaming in the signal tree of the active waveform view; it is available only when such a
 * view exists and its tree allows renaming, and otherwise does nothing.
 */
package ui.views.waveform.actions;

import ui.views.ProjectDesignWindow;

public class WaveformRenameObject extends WaveformAction{
	
	public WaveformRenameObject(ProjectDesignWindow host) {
		super(host, null);
	}
	
	@Override
	protected boolean isAvailable() {
		if (getWaveform() != null) {
			return getWaveform().getSignalTree().canRename();
		}
		return false;
	}
	
	@Override
	protected void run() {
		if (getWaveform() != null) {
			getWaveform().getSignalTree().startRename();
		}
	}

	/** {@inheritDoc} */
	@Override
	public String getHandlerName() {
		return "WaveformRenameObject";
	}
	
}
