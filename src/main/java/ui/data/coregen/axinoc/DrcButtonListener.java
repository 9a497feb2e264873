/*
 * Handles the Run NoC DRCs button of an EventLocation widget: it refuses while connections or
 * strategies are edited, reports when results are current, and otherwise runs a DrcTask under a
 * ProgressDialog.
 */
package ui.data.coregen.axinoc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.dlg.base.ProgressDialog;
import ui.utils.swing.HOptionPane;

class DrcButtonListener implements ActionListener {
	final EventLocation owner;
	DrcButtonListener(EventLocation owner_) {
		owner = owner_;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (owner.connectionsEdited) {
			HOptionPane.showTranslated(owner.getHacModel().getTopPanel(), "<html>The INI Strategy or Connections have been edited. <br>Please close and re-open this dialog and run before editing.", "NoC",
					1);
		} else if (owner.isDrcPending()) {
			// This branch is reached only when nothing has been edited, so it is taken exactly
			// when drcRun is set.
			HOptionPane.showTranslated(owner.getHacModel().getTopPanel(), "Already up to date (either validated or just run)", "NoC",
					1);
		} else {
			DrcTask task = new DrcTask(this);
			ProgressDialog dlg = new ProgressDialog(owner.getHacModel().getTopPanel(), task);

			dlg.start();
		}
	}
}
