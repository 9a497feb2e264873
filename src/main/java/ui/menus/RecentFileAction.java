/*
 * Menu action that opens a recent file; it keeps the menu item itself and, on click, reads the
 * item's current text as the file name to open.
 */
package ui.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.menu.ResourceMenuItem;

/**
 * An action taken to open the selected recent file.
 *
 */
class RecentFileAction implements ActionListener {
	
	final ResourceMenuItem item;
	final RecentFilesMenuListener listener;
	
	RecentFileAction(RecentFilesMenuListener listener, ResourceMenuItem item) {
		
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The path comes from the label, so the label must hold the full, unclipped path.
		final String fullFileName = item.getText();

		listener.menus.getMenuActions().openFile(fullFileName);
	}
}
