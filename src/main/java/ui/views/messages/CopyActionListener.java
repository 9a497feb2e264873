/*
 * Copies the message tree's selected rows to the system clipboard on any action event, reaching
 * the dialog through the dialog field of the given TreeMouseListener.
 */
package ui.views.messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener {
	final TreeMouseListener listener;
	CopyActionListener(TreeMouseListener treeMouseListener) {
		this.listener = treeMouseListener;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		listener.dialog.copySelectedToClipboard();
    }
}
