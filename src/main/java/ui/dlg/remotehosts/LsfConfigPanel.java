/*
 * Settings page that edits the LSF run command kept in the color scheme under LSF_RUN_CMD and
 * tests it. initContent builds a form holding the command field and a test button, and loadCommand
 * fills the field from the stored property or the default. isActive writes the field back through
 * saveCommand, and refresh5 reloads the stored value. The test button passes the field's current
 * text to an inner modal task that validates it inside a progress dialog and then shows either a
 * pass message or the collected result lines.
 */
package ui.dlg.remotehosts;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.messages.MessageDialogBase;
import ui.frmwork.resource.Resource2;

/**
 * Settings page for configuring the LSF command.
 *
 */
public class LsfConfigPanel extends RemoteHostsDialog {

	/** LSF title */
	public static final String LSF_TITLE = "LSF Configuration"; //$NON-NLS-1$

	/** Panel that contains the LSF command */
	private TextPanel lsfPanel;

	/**
	 * Text field holding the command. It is shared by loading, saving, testing and getCommand, and
	 * stays null until createCommandPanel runs.
	 */
	private ResourceTextField commandField;
	
	private ResourceJButton testButton;

	/**
	 * Constructor
	 * @param host
	 *            The parent dialog.
	 */
	public LsfConfigPanel(SettingsDialog host) {
		super(host, LSF_TITLE);
	}

	@Override
	protected void initContent() {
		lsfPanel = createCommandPanel();
		
		StatisticsTablePanel holder = new StatisticsTablePanel();
		holder.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
		FormPanel tbl = holder.getTable();

		int row = 0;
		tbl.addComponentRow(0, row++, lsfPanel, true);
		bodyPanel = holder;
	}

	@Override
	protected String getDescription() {
		return "Configure hosts through LSF.";
	}
	
	private TextPanel createCommandPanel() {
		int row = 0;
		TextPanel holder = new TextPanel(new BorderLayout());
		
		FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));
		form.addComponentRow(0, row++, Box.createVerticalStrut(3), true);
		
		Resource2 lsfCommand = Strings2.SettingsRemoteHostsLSFPage_SPECIFY_VALID_LSF_COMMAND;
		
		// The field starts with getLsfRunCmd(). The loadCommand call below then replaces it with
		// the stored property on Linux when remote hosts are enabled; commandField must be
		// assigned before that call, since loadCommand does nothing while it is null.
		commandField = form.addTextFieldWithValue(0, row++, "Command line: ", ExperimentJobs.getLsfRunCmd(), lsfCommand, true, true);
		commandField.addKeyListener(keyListener);
		loadCommand();

		TextPanel testPanel = new TextPanel(new FlowLayout(FlowLayout.RIGHT));
		testButton = new ResourceJButton(" Test Connection ", Strings2.SettingsRemoteHostsLSFPage_TEST_CONNECTION); //$NON-NLS-1$
		testButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The test starts only when warnIfBusy returns false for the host dialog.
				if (!AppEnvironment.warnIfBusy(host)) {
					testConnection();
				}
			}
		});
		testPanel.add(testButton);
		// The row counter is not advanced here because the test panel is the form's last row.
		form.addComponentRow(0, row, testPanel, true);

		holder.add(form, BorderLayout.NORTH);
		
		return holder;
	}
	
	private void saveCommand(ColorScheme scheme) {
		String command = commandField.getText().trim();
		
		// The trimmed text is compared. A blank command, or one equal to the default, removes the
		// stored property rather than saving the default, and the field is reset to show the
		// default. For example, clearing the field and leaving the page stores nothing, and the
		// field then reads the default.
		if (!StringUtils2.hasText(command) || command.equals(ExperimentJobs.getDefaultLsfCmd())) {
			scheme.removeProperty("LSF_RUN_CMD");

			commandField.setText(ExperimentJobs.getDefaultLsfCmd());
		} else {
			scheme.setProperty("LSF_RUN_CMD", command);
		}
	}

	@Override
	protected boolean isActive() {
		ColorScheme scheme = ColorScheme.getInstance();
		
		// The command is saved only on Linux with remote hosts enabled; the method returns true in
		// every case.
		if (AppEnvironment.isLinuxRun() && FeatureFlags.isRemoteHostsEnabled()) {
			saveCommand(scheme);
		}
		return true;
	}

	@Override
	protected void refresh5() {
		onActivate2();
	}

	/**
	 * Reloads the stored LSF command.
	 */
	private void onActivate2() {
		ColorScheme.getInstance();
		loadCommand();
	}
	
	/**
	 * loads the LSF command and send it to the field
	 */
	private void loadCommand() {
		if (commandField != null && AppEnvironment.isLinuxRun() && FeatureFlags.isRemoteHostsEnabled()) {
			// If LSF_RUN_CMD was never stored, or was removed by saveCommand, the default LSF
			// command is shown.
			String command = ColorScheme.getInstance().getProperty("LSF_RUN_CMD", ExperimentJobs.getDefaultLsfCmd());
			commandField.setText(command);
		}
	}
	
	/**
	 * the content of the LSF text field
	 * @return
	 * 		the LSF command
	 */
	public String getCommand() {
		return commandField.getText();
	}
	
	/**
	 * Test the connection.
	 */
	private void testConnection() {
		String cmd = commandField.getText();
		
		if (StringUtils2.isEmpty(cmd)) {
			HOptionPane.showTranslated(this, "Please enter a LSF command.", "No LSF Command", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			// The unsaved field text is tested, so an edited command can be checked before the
			// page stores it.
			LsfTestTask task = new LsfTestTask(cmd);
			new ProgressDialog(host, task).start();
		}
	}
	
	/**
	 * Return a string that can be used as part of a breadcrumb trail.
	 */
	public static String getBreadcrumb() {
		return "Remote Hosts > LSF Configuration";
	}

	/**
	 * Message and progress dialog to test the selected 
	 * LSF command line.
	 * 
	 */
	private class LsfTestTask extends MessageDialogBase {

		/** the list of results that relate to the execution and validation */
		private StringList results = new StringList();

		/** the command */
		private String command;
		
		/** whether the result is ok */
		private boolean passed;
		
		public LsfTestTask(String command) {
			this.command = command;
		}

		@Override
		public String getTitle() {
			return "Testing Connections to LSF";
		}

		@Override
		public String getStatusText() {
			return "Testing LSF...";
		}

		@Override
		public void runTest() {
			TaskStatus status = TclCommandManager.getCurrentStatus();
			// The project directory stays empty when there is no design model.
			String projectDir = ""; //$NON-NLS-1$
			ProjectManager projectManager = GuiActions.getDesignModel();
			
			if (projectManager != null) {
				projectDir = projectManager.getProjectDirPath();
			}
			
			// validateLsf appends its messages to results. Its outcome sets the task status to
			// done or failed, and onComplete later reads it from passed.
			passed = ExperimentJobs.validateLsf(command, results, projectDir);
			
			if (passed) {
				status.setState(TaskStatus.STATUS_DONE);
			} else {
				status.setState(TaskStatus.STATUS_FAILED);
			}
		}

		@Override
		public void onComplete(int exitCode) {
			if (passed) {
				String messages = "LSF Connection test passed.";
				String title = "LSF Connection Test";
				HOptionPane.showTranslated(LsfConfigPanel.this, messages, title, JOptionPane.INFORMATION_MESSAGE);
			} else {
				StringBuilder err = new StringBuilder("LSF Connection test failed.\n"); //$NON-NLS-1$
				
				// On failure, each collected result line is appended after the heading, one per
				// line.
				for (NameIterator iter= results.nameIterator(); iter.hasNext(); ) {
					String msg = iter.nextName();
					err.append(msg).append("\n");  //$NON-NLS-1$
				}
				String messages = err.toString();
				String title = "Test LSF Connection";
				HOptionPane.showTranslated(LsfConfigPanel.this, messages, title, JOptionPane.ERROR_MESSAGE);
			}
		}

		@Override
		public boolean isCancelable() {
			// The test cannot be cancelled, and because the dialog is modal the user waits until
			// it finishes.
			return false;
		}
		
		@Override
		public boolean isModal() {
			return true;
		}
	}
}
