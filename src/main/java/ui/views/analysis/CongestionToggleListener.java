/*
 * Flips the congestion options side pane between shown and hidden on each action event, reaching
 * the panel through its initializer.
 */
package ui.views.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CongestionToggleListener implements ActionListener {

	final CongestionPaneInitializer initializer;

	CongestionToggleListener(CongestionPaneInitializer initializer) {
		this.initializer = initializer;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The panel is read from the initializer on each event, not once at construction.
		initializer.panel.toggleCongestionPane();
	}
}
