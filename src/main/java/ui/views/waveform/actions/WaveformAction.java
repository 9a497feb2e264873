package ui.views.waveform.actions;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.waveform.WaveformView;

/**
 * WaveformAction is a base class for all waveform-related actions.
 */
public abstract class WaveformAction extends ProjectAwareCommand {
	
	/**
	 * Reference to the WaveformView instance 
	 */
	protected WaveformView waveform;
	
	/**
	 * Class constructor
	 * 
	 * @param host reference to the ProjectDesignWindow instance
	 * @param view waveform view the action is bound to, may be null
	 */
	public WaveformAction(ProjectDesignWindow host, WaveformView view) {
		super(host);
		this.waveform = view;
	}
	
	/**
	 * Gets reference to the active WaveformView object 
	 * 
	 * @return the bound view if it is not disposed, otherwise the detail view
	 *         if it is a waveform view, otherwise null
	 */
	public WaveformView getWaveform() {
		
		// A bound view that has been disposed is ignored, so the action falls back to whatever
		// detail view is currently shown.
		if (waveform != null) {
			if (!waveform.isDisposed()) {
				return waveform;
			}
		}
		
		// With no live bound view, the action follows the detail view, so one instance serves
		// whichever waveform is displayed.
		if (getDetailView() instanceof WaveformView) {
			return (WaveformView) getDetailView();
		}
		
		return null;
	}
	
	public void setWaveform(WaveformView view) {
		this.waveform = view;
	}
}
