package ui.views.findinfiles;

import ui.utils.swing.HOptionPane;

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
		// The search is canceled only when the prompt returns 1; any other answer lets it
		// continue.
		if (HOptionPane.showMessageOfType(listener.dialog.searchProgressDialog, message, listener.dialog.searchProgressDialog.getTitle(),
				0, 3) == 1) {
			target.cancel();
		}
	}
}
