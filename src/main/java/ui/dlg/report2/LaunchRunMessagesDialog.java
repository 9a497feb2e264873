/*
 * Shows the error and warning messages collected while launching one or more runs, under a summary
 * line naming the kind of run. When there are no error messages, a timer registered with the
 * project keeps the cancel button enabled only while some run is running or has an active job.
 * Both submit and cancel stop and unregister that timer before closing.
 */
package ui.dlg.report2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractAction;

import ui.data.experiment.Experiment;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.text.TextFormatter;
import ui.utils.timer.ActionTimer;
import ui.views.designs.MainViewManager;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;

public class LaunchRunMessagesDialog extends CmdMessageDialog {
	private ArrayList<Experiment> runs;
	private ActionTimer statusTimer;
	private ProjectManager runManager;

	/**
	 * runs and runManager must be set before buildMessageText and addExtraButtons, which both read
	 * them.
	 */
	public LaunchRunMessagesDialog(Component parent, MainViewManager primaryWindowWindow, ArrayList<Experiment> runs, MessageCollector messages) {
		super(parent, "Launch Run Critical Messages",
			  primaryWindowWindow, "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW", messages,
			  PAResource2.LaunchRunMsgDialog_THERE_WERE_ERROR_AND_WARNING_MESSAGES);
		String summary = "There were error and warning messages";
		this.runs = runs;
		this.runManager = primaryWindowWindow.getProject();
		buildMessageText();
		// A line break is appended to the summary before it is formatted and set as the dialog's
		// message.
		title = StringUtils2.append(title,StringUtils2.getLineBreak());
		title = TextFormatter.formatMessage(title);
		setMessage(title);

		addExtraButtons();
		hideDontShowAgain();
	}

	@Override
	protected void initCore() {
	}

	private void buildMessageText() {
		title = buildSummary(true,false);
		String descriptor = " implementation run";
		// More than one run gives "multiple runs"; otherwise the first run's type picks the word.
		// A single synthesis run yields "... launching synthesis run.", and an empty list would
		// throw at runs.get(0).
		if (runs.size() > 1) {
			descriptor = " multiple runs";
		} else if (runs.get(0).isSynthesisRun()) {
			descriptor = " synthesis run";
		} else if (runs.get(0).isBitstreamRun()) {
			descriptor = " generate bitstream";
		}
		title = title + " launching" + descriptor + ".";

		// With more than two error messages, the messages panel grows to a scaled 500 by 225.
		if (messages.getErrorMessages().size() > 2) {
			messagesPanel.setPreferredSize(ComponentUtils.scaledDimension(500, 225));
		}

	}

	@Override
	protected void addExtraButtons() {
		// The cancel button is shown only when there are no error messages, and only then is the
		// status timer started.
		cancelButton.setVisible(!messages.hasErrorMessages());

		if (!messages.hasErrorMessages()) {
			startStatusTimer();
			// The enabled state is set right away instead of waiting for the first timer tick.
			cancelButton.setEnabled(hasActiveRuns());
		}

		String plural = runs.size()>1?"Runs":"Run";
		cancelButton.setText("Cancel "+plural, PAResource2.LaunchRunMsgDialog_CANCEL_RUN);
		ArrayList<ResourceJButton> buttons =
			new ArrayList<ResourceJButton>(Arrays.asList(getDismissButton()));
		layoutButtons(buttons);
		String title = "Cancel run(s)";
		cancelButton.bindAction(new AbstractAction("Cancel "+plural) {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// The result is cleared before cancel(), which also stops the status timer.
				setResult(CmdMessageDialog.RESULT_NONE);
				cancel();
			}
		},
			PAResource2.LaunchRunMsgDialog_CANCEL_RUN);
	}

	private boolean hasActiveRuns() {
		boolean hasActiveRuns = false;
		for (Experiment run : runs) {
			if (run.isRunning()
				|| run.findActiveJob(runManager.getRunMgr()) != null) {
				hasActiveRuns = true;
				break;
			}
		}
		return hasActiveRuns;
	}

	private void startStatusTimer() {
		String name = ComponentUtils.getComponentPath(this, true);
		statusTimer =
			new ActionTimer(1000, true, name + " Stop Runs Status Timer") {
				@Override
				public void timerActionPerformed() {
					cancelButton.setEnabled(hasActiveRuns());
				}
			};
		runManager.registerTimer(statusTimer);
	}

	/**
	 * Stops the timer if one exists, unregisters it from the project and clears the field.
	 */
	private void stopStatusTimer() {
		if (statusTimer != null) {
			statusTimer.stop();
		}
		runManager.unregisterTimer(statusTimer);
		statusTimer = null;
	}

	@Override
	public void submit() {
		// The timer is stopped before the dialog closes, so no tick touches the button afterward.
		stopStatusTimer();
		super.submit();
	}

	@Override
	public void cancel() {
		stopStatusTimer();
		super.cancel();
	}
}
