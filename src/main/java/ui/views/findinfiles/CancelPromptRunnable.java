/*
 * Shows a yes/no question over the running search's progress dialog and cancels the given target
 * only when the user answers No; FindProgressListener posts it through ToolUtils.runOnEdt.
 */
package ui.views.findinfiles;

import ui.utils.swing.HOptionPane;
import javax.swing.JOptionPane;

class CancelPromptRunnable implements Runnable {

	final FindProgressListener listener;

	final String message;

	final FindReplaceTarget target;

	CancelPromptRunnable(FindProgressListener flistener, String s, FindReplaceTarget dr) {
		listener = flistener;
		message = s;
		target = dr;
	}

	@Override
	public void run() {
		// Any result other than NO_OPTION leaves the search running.
		if (HOptionPane.showMessageOfType(listener.dialog.searchProgressDialog, message, listener.dialog.searchProgressDialog.getTitle(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
			target.cancel();
		}
	}
}
