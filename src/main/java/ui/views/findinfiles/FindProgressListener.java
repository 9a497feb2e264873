/*
 * Listens to find-and-replace events for one search and drives the ProgressDialog held by
 * FindInFilesDialog. Status-1 events advance the shared fileCount and update the percentage and
 * status text; status-4 events are counted once, up to a single prompt at 1000; status-2 events
 * show a balloon over the status bar listing oversized files. Events are ignored once the dialog's
 * searchProgressDialog is null, and a canceled task state cancels the target.
 */
package ui.views.findinfiles;

import com.jidesoft.search.FindAndReplaceEvent;
import com.jidesoft.search.FindAndReplaceListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;
import ui.utils.hints.AppStatusBar;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.timer.ActionTimer;

/****************************************************
 * Class to update the progress
 ****************************************************/
class FindProgressListener implements FindAndReplaceListener {
	/**
	 * Counted only while warnOnce is true, so the prompt appears once per search.
	 */
	int usageCount;

	boolean warnOnce;

	/**
	 * Entries are "name (size)" for files skipped as too large.
	 */
	ArrayList<String> oversizedFiles;

	final FindInFilesDialog dialog;

	FindProgressListener(FindInFilesDialog FindInFilesDialog) {
		dialog = FindInFilesDialog;
		usageCount = 0;
		warnOnce = true;
		oversizedFiles = new ArrayList<String>();
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.search.FindAndReplaceListener#statusChanged(com.jidesoft.search.FindAndReplaceEvent)
	 */
	@Override
	public void statusChanged(final FindAndReplaceEvent event) {
		if(dialog.searchProgressDialog != null) {
			// Cancellation is checked first, so no progress is reported after the user cancels.
			if (dialog.searchProgressDialog.getTaskState().isCanceled()){
				FindReplaceTarget target = (FindReplaceTarget)dialog.getSearchModel().getTarget();
				target.cancel();
			}
			else if (event.getStatus() == 1) {
				FindReplaceTarget target = (FindReplaceTarget)dialog.getSearchModel().getTarget();
				String statusString = "";

				// Oversized files are collected and get an empty status line instead of the
				// "Searching" text.
				if (target.isCurrentFileTooLarge()) {
					oversizedFiles.add(target.getCurrentName() + " (" + FileUtils3.formatFileSize(target.getFile()) + ")");
				} else {
					statusString = "Searching " + event.getTargetName();
				}

				int totalFiles = target.getTotalCount();
				// fileCount is pre-incremented and lives on the dialog; e.g. the 3rd event of 12
				// files gives 25 percent.
				int p = (int) (((float) ++dialog.fileCount / totalFiles) * 100.0f);

				dialog.searchProgressDialog.getTaskState().setPercentComplete(p);
				dialog.searchProgressDialog.getTaskState().changeStatus(statusString);
			} else if (warnOnce && event.getStatus() == 4) {
				usageCount++;
				// Asked only while the progress dialog is visible; the question is posted to the
				// event thread.
				if (usageCount >= 1000 && dialog.searchProgressDialog.isVisible()) {
					warnOnce = false;
					String text = "More than 1000 usages found so far. Are you sure you wish to continue?";
					FindReplaceTarget target = (FindReplaceTarget) dialog.getSearchModel().getTarget();
					ToolUtils.runOnEdt(new CancelPromptRunnable(this, text, target));
				}
			} else if (event.getStatus() == 2 && !oversizedFiles.isEmpty()) {
				// Lists the first 5 names; e.g. 7 files gives 5 lines and "And 2 more like this."
				StringBuilder message = new StringBuilder("<html>" + StringUtils2.formatNumber(oversizedFiles.size(), true));
				if (oversizedFiles.size() == 1) {
					message.append(" file was");
				} else {
					message.append(" files were");
				}
				message.append(" too large to be scanned.");
				int nSize = oversizedFiles.size(), nLines = 5;
				for (int i = 0; i < nSize && i < nLines; i++) {
					message.append("<br>").append(oversizedFiles.get(i));
				}
				if (oversizedFiles.size() > nLines) {
					message.append("<br>And ").append(StringUtils2.formatNumber(nSize - nLines, false)).append(" more like this.");
				}
				message.append("</html>");
				RecordableLabel label = new RecordableLabel(message.toString());
				TooltipBalloon b = new TooltipBalloon(label, TooltipBalloon.BalloonPosition.TOP);
				AppStatusBar statusBar = dialog.project.getMainFrame().getStatusBar();
				SwingUtilities.invokeLater(() -> b.show(statusBar, statusBar.getX() + statusBar.getWidth() / 2, 0));

				// The balloon hides after 5000 ms.
				int delay = 5000;
				ActionListener listener = new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						b.hide();
					}
				};
				new ActionTimer(delay, listener, true, false, "FileAndReplaceAllDialog Balloon Tip Timer");
			}
		}
	}

}
