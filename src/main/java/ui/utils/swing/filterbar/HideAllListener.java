/*
 * Toggles the owning filter bar: a click calls setAllVisible with true while some visible filter
 * item is still checked, false once all are hidden or unchecked.
 */
package ui.utils.swing.filterbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HideAllListener implements ActionListener {

	private final FilterBar filterBar;

	public HideAllListener(FilterBar filterBar) {
		this.filterBar = filterBar;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		filterBar.setAllVisible(!filterBar.areAllHidden());
	}
}
