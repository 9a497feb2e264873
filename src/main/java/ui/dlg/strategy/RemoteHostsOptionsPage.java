/*
 * An options page for running jobs on remote hosts. It edits a table of hosts, each with a job
 * count and an enabled flag, plus the launch command, optional pre- and post-scripts and email
 * notification; when the LSF feature flag is on, a second tab holds an LSF command. Values are
 * read from the ColorScheme singleton by loadSettings and written back by apply. Edits made
 * through the widgets call fireResetEvents. Host and LSF connection tests run as MessageDialogBase
 * tasks inside a ProgressDialog, and each reports its result in a message box.
 */
package ui.dlg.strategy;

import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.TclCommandManager;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.DialogPage;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.FilteredInputPopup;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.table.editor.BooleanCellEditor;
import ui.utils.swing.table.editor.SpinnerCellEditor;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Remote hosts preference page.
 */
public class RemoteHostsOptionsPage extends DialogPage {
	private static final String REMOTE_HOSTS_TITLE = "Remote Hosts";

	private static final String MANUAL_TAB_TITLE = "Manual Configuration";
	private static final String MANUAL_TAB_LABEL = MANUAL_TAB_TITLE;

	private static final String LSF_TAB_TITLE = "LSF Configuration";
	private static final String LSF_TAB_LABEL = LSF_TAB_TITLE;

	/**
	 * Structure holding the parameters needed to run jobs on a remote host.
	 */
	private static class HostEntry {
		/**
		 * Name of the remote host
		 */
		private String m_name;
		/**
		 * True if host is enabled
		 */
		private boolean enabled;
		/**
		 * The number of background jobs to run on this host
		 */
		private SpinnerNumberModel jobsModel;

		/**
		 * Constructor
		 * 
		 * @param name - Name of host
		 * @param jobs - Number of background jobs to run on this host
		 * @param enabled - True if this host is enabled
		 */
		public HostEntry (String name, int jobs, boolean enabled) {
			m_name = name;
			this.enabled = enabled;
			// The constructor throws IllegalArgumentException if jobs is outside 1..100. The same
			// model instance is handed to the table's spinner editor by
			// JobsSpinnerEditor.getSpinnerModel, so spinning a cell changes this entry directly.
			jobsModel = new SpinnerNumberModel (jobs, 1, 100, 1);
		}

		public HostEntry (String name) {
			// A newly added host runs one job and is enabled.
			this (name, 1, true);
		}

		public Integer getJobs() {
			// Reads the current count straight from the spinner model, so the value reflects edits
			// made in the table cell.
			return (Integer)jobsModel.getNumber();
		}

		public void setJobs (Integer jobs) {
			jobsModel.setValue (jobs);
		}

	};

	/**
	 * Combo choice stored as JOB_EMAIL_EVERY_JOB = false. The other choice stores true.
	 */
	private static final String EMAIL_ALL_JOBS = "After all jobs";

	private static final String EMAIL_EACH_JOB = "After each job";

	/**
	 * Tab positions for setLsfTabSelected. The LSF tab is at index 1 only because initComponents
	 * and updateLsfTab always add it after the manual tab.
	 */
	private static final int INDEX_MANUAL_TAB = 0;
	private static final int INDEX_LSF_TAB = 1;


	/**
	 * Created in buildHostsPanel. loadSettings, apply and the host helpers use its hosts list
	 * directly, so it must exist before any of them runs.
	 */
	private HostsTableModel hostsModel;
	/**
	 * Sorting is enabled on this table, so its view rows can differ from model rows. Every lookup
	 * into hostsModel.hosts therefore goes through getModelRow.
	 */
	private FilterableTable2 hostsTable;
	private FilePathField preScriptField;
	private FilePathField postScriptField;
	private CheckBox sendEmailCheck;
	private ResourceTextField emailField;

	private ResourceJButton removeHostButton;

	private ResourceJButton testHostButton;

	private ResourceJButton addHostButton;

	private ResourceComboBox emailEventCombo;

	private ResourceTextField launchCommandField;

	private CheckBox preScriptCheck;

	private CheckBox postScriptCheck;

	private TextPanel lsfPanel;
	private ResourceTextField lsfCommandField;
	private ResourceTabbedPane tabbedPane;
	private ResourceJButton testLsfButton;
	/**
	 * Shared by the launch, email and LSF text fields; each key release reports a change.
	 */
	private KeyChangeListener keyListener;

	// Constructor
	public RemoteHostsOptionsPage() {
		super (REMOTE_HOSTS_TITLE, Icons.CLEAN_UP_THIS_CODE.getIcon());
	}


	/**
	 * Initialize and layout the components for the Remote Hosts dialog box.
	 * 
	 */
	@Override
	public void initComponents() {
		super.initComponents();

		// Must exist before the panels are built, because buildLsfPanel and buildRunOptionsPanel
		// attach it to their text fields.
		keyListener = new KeyChangeListener();

		JPanel mainPanel = new JPanel (new BorderLayout());

		String tip = "Tabbed Pane";

		tabbedPane = new ResourceTabbedPane (JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true, PaResourceKey.ToolOptionsRemoteHostsPage_TABBED_PANE);
		tabbedPane.setTabShape (0);
		tabbedPane.setHideOneTab (true);

		// Building the manual panel runs loadSettings while lsfCommandField is still null, so the
		// LSF part of that load does nothing at this point.
		tabbedPane.addResourceTab (MANUAL_TAB_LABEL, buildManualPanel(), (Resource2) null);

		// Built even when the flag is off, so updateLsfTab can add the same panel later without
		// rebuilding it.
		lsfPanel = buildLsfPanel();

		tabbedPane.setSelectedIndex (INDEX_MANUAL_TAB);

		if (FeatureFlags.isLsfEnabled()) {
			tabbedPane.addResourceTab (LSF_TAB_LABEL, lsfPanel, (Resource2) null);
		}

		mainPanel.add (tabbedPane, BorderLayout.CENTER);

		addContent (mainPanel);
	}


	/**
	 * Builds the panel for the configuration tab
	 * @return the form panel for the configuration tab
	 */
	private TextPanel buildManualPanel() {
		TextPanel mainPanel = new TextPanel (new BorderLayout());

		// The hosts panel must be built first. It creates hostsModel and hostsTable, and
		// buildRunOptionsPanel fills them through loadSettings.
		mainPanel.add (buildHostsPanel(), BorderLayout.CENTER);
		mainPanel.add (buildRunOptionsPanel(), BorderLayout.SOUTH);

		return mainPanel;
	}


	/**
	 * Builds the panel for the LSF tab
	 * @return the form panel for the LSF tab
	 */
	private TextPanel buildLsfPanel() {
		int rowNum = 0;

		TextPanel mainPanel = new TextPanel (new BorderLayout());

		FormPanel mainForm = new FormPanel (true, new Insets (3, 3, 3, 3));

		mainForm.addComponentRow (0, rowNum++, Box.createVerticalStrut (3), true);

		// Description used by the next component that is created
		Descriptions.pendingTip = "Please specify a valid LSF command.";

		// The initial text from getLsfRunCmd is replaced at once by loadLsfCommand, with the
		// stored command or the default.
		lsfCommandField = mainForm.addTextFieldWithLabel (0, rowNum++, "Command line: ", ExperimentJobs.getLsfRunCmd(),
				PaResourceKey.ToolOptionsRemoteHostsPage_COMMAND_LINE, true, true);

		lsfCommandField.addKeyListener (keyListener);

		// Required here because the earlier loadSettings call ran before this field existed.
		loadLsfCommand();

		TextPanel lsfButtonPanel = new TextPanel (new FlowLayout (FlowLayout.RIGHT));
		testLsfButton = new ResourceJButton (" Test Connection ", PaResourceKey.ToolOptionsRemoteHostsPage_TEST_CONNECTION);
		testLsfButton.addActionListener (new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent e) {
				// The test starts only when warnIfBusy returns false.
				if (!AppEnvironment.warnIfBusy (OptionsDialog.getInstance())) {
					testLsf();
				}
			}
		});

		lsfButtonPanel.add (testLsfButton);

		mainForm.addComponentRow (0, rowNum, lsfButtonPanel, true);

		mainPanel.add (mainForm, BorderLayout.NORTH);

		return mainPanel;
	}


	/**
	 * Builds the runtime options panel
	 * 
	 * @return runtime options panel
	 */
	private JPanel buildRunOptionsPanel() {
		int rowNum = 0;

		FormPanel mainForm = new FormPanel();

		String[] filters = { "tcl", "sh", "csh", "pl", "py" };

		Descriptions.pendingTip = "Specify the name of a script to be executed before Launching jobs";

		preScriptField = new FilePathField (this, "Specify Pre-script", "Script Files", false, filters, PaResourceKey.ToolOptionsRemoteHostsPage_SPECIFY_PRE_SCRIPT);

		Descriptions.pendingTip = "Specify the name of a script to be executed after jobs have completed";

		postScriptField = new FilePathField (this, "Specify Post-script", "Script Files", false, filters, PaResourceKey.ToolOptionsRemoteHostsPage_SPECIFY_POST_SCRIPT);

		//////////////////////////////
		// Launch jobs with
		//
		launchCommandField = mainForm.addTextFieldWithLabel (
				0, rowNum, "Launch jobs with: ", "ssh",
				PaResourceKey.ToolOptionsRemoteHostsPage_LAUNCH_JOBS_WITH, true, true);

		rowNum++;

		//////////////////////////////
		// Pre-script
		//
		preScriptCheck = mainForm.addCheckBox (
				0, rowNum, "Run pre-launch script: ", false, PaResourceKey.ToolOptionsRemoteHostsPage_RUN_PRE_LAUNCH_SCRIPT, true, false
				);

		// The script field sits in column 1 on the same row as its check box, and
		// updateEnabledStates ties the two together.
		mainForm.addComponentRow (1, rowNum, preScriptField, true);

		rowNum++;

		//////////////////////////////
		// Post-script
		//
		postScriptCheck = mainForm.addCheckBox (
				0, rowNum, "Run post-completion script: ", false, PaResourceKey.ToolOptionsRemoteHostsPage_RUN_POST_COMPLETION_SCRIPT, true, false
				);

		mainForm.addComponentRow (1, rowNum, postScriptField, true);

		rowNum++;


		//////////////////////////////
		// Send Email checkbox
		//
		sendEmailCheck = mainForm.addCheckBox (
				0, rowNum, "Send email to: ",
				false, PaResourceKey.ToolOptionsRemoteHostsPage_SEND_EMAIL, true, false
				);

		// Email field and combo

		JPanel emailPanel = new JPanel (new BorderLayout (4, 0));

		String tip = "Enter a space-separated list of email addresses";

		emailField = new ResourceTextField (PaResourceKey.ToolOptionsRemoteHostsPage_ENTER_SPACE_SEPARATED_LIST_OF_EMAIL);
		emailPanel.add (emailField, BorderLayout.CENTER);

		String[] combo = { EMAIL_EACH_JOB, EMAIL_ALL_JOBS };

		emailEventCombo = new ResourceComboBox ("email", combo, PaResourceKey.ToolOptionsRemoteHostsPage_EMAIL);

		emailPanel.add (emailEventCombo, BorderLayout.EAST);

		// Overwritten by loadSettings from JOB_EMAIL_EVERY_JOB.
		emailEventCombo.setSelectedItem (EMAIL_ALL_JOBS);

		mainForm.addComponentRow (1, rowNum, emailPanel, true);



		// Runs before the listeners below are attached. Setting the combo's selected item fires
		// action events, so this first load does not call fireResetEvents.
		loadSettings();

		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent e) {
				// Re-derives which fields are usable before reporting the change.
				updateEnabledStates();
				fireResetEvents();
			}
		};

		sendEmailCheck.addActionListener (actionListener);
		preScriptCheck.addActionListener (actionListener);
		postScriptCheck.addActionListener (actionListener);
		emailEventCombo.addActionListener (actionListener);

		emailField.addKeyListener (keyListener);
		launchCommandField.addKeyListener (keyListener);

		// Only the end of a browse matters: by then the chosen path is in the field.
		BrowsableTextField.BrowseListener browseListener = new BrowsableTextField.BrowseListener() {
			@Override
			public void onBrowseStart (BrowsableTextField btf) {
			}


			@Override
			public void onBrowseEnd (BrowsableTextField btf) {
				fireResetEvents();
			}
		};

		preScriptField.setChangeListener (browseListener);
		postScriptField.setChangeListener (browseListener);

		// Applies the loaded check-box states to the fields they control.
		updateEnabledStates();

		return mainForm;
	}


	private void updateEnabledStates() {
		// The email address field and event combo are usable only while "Send email to" is
		// checked. Each script field is usable only while its own check box is selected.
		emailField.setEnabled (sendEmailCheck.isSelected());
		emailEventCombo.setEnabled (sendEmailCheck.isSelected());

		preScriptField.setEnabled (preScriptCheck.isSelected());
		postScriptField.setEnabled (postScriptCheck.isSelected());
	}



	/**
	 * Save the settings.
	 * 
	 * @return true
	 */
	@Override
	protected boolean apply() {
		ColorScheme settings = ColorScheme.getInstance();

		// Save the LSF Tab first
		if (FeatureFlags.isLsfEnabled()) {
			// lsfCommandField always exists once initComponents has run, because the LSF panel is
			// built whatever the flag is set to.
			saveLsfCommand (settings);
		}

		// Save hosts
		StringBuilder jobList = new StringBuilder();

		// Hosts are saved as one space-separated list of name, jobs and enabled values. For
		// example, host a with 2 jobs enabled and host b with 1 job disabled give "a 2 true b 1
		// false".
		for (HostEntry host : hostsModel.hosts) {
			if (jobList.length() != 0) {
				jobList.append (" ");
			}

			jobList.append (host.m_name);
			jobList.append (" ");
			jobList.append (host.getJobs().toString());
			jobList.append (" ");
			jobList.append (Boolean.valueOf (host.enabled).toString());
		}

		settings.setString ("REMOTE_HOSTS", jobList.toString());
		settings.flush();

		// Save jobs command
		String command = launchCommandField.getText().trim();

		// A command equal to the default is not stored. The key is removed so the default applies,
		// and the field is reset to show the default; an empty entry is handled the same way.
		if (StringUtils2.isNotEmpty (command) && !command.equals (ExperimentJobs.getDefaultMhJobCmd())) {
			settings.setString ("REMOTE_JOB_CMD", command);
		}
		else {
			settings.removeKey ("REMOTE_JOB_CMD");
			launchCommandField.setText (ExperimentJobs.getDefaultMhJobCmd());
		}

		// Save pre script
		String preScript = preScriptField.getPathOrText (false);

		// When getPathOrText returns null, the stored script path is left as it was. The run flag
		// below is saved either way.
		if (preScript != null) {
			settings.setString ("PRE_JOB_SCRIPT", preScript);
		}

		settings.setBoolean ("RUN_PRE_JOB_SCRIPT", preScriptCheck.isSelected());

		// Save post script
		String postScript = postScriptField.getPathOrText (false);

		if (postScript != null) {
			settings.setString ("POST_JOB_SCRIPT", postScript);
		}

		settings.setBoolean ("RUN_POST_JOB_SCRIPT", postScriptCheck.isSelected());

		// Save send email option, addresses and event
		settings.setBoolean ("SEND_JOB_EMAIL", sendEmailCheck.isSelected());

		command = emailField.getText().trim();

		// An empty address list removes the key rather than storing an empty string.
		if (StringUtils2.isNotEmpty (command)) {
			settings.setString ("JOB_EMAIL_ADDR", command);
		}
		else {
			settings.removeKey ("JOB_EMAIL_ADDR");
		}

		// True only when "After each job" is selected.
		settings.setBoolean ("JOB_EMAIL_EVERY_JOB", emailEventCombo.getSelectedItem().equals (EMAIL_EACH_JOB));

		return true;
	}




	/**
	 * Reset the settings
	 */
	@Override
	protected void reset2() {
		// Reloads every widget from the stored settings, discarding edits that were not applied.
		loadSettings();
	}




	/**
	 * Load the settings
	 */
	private void loadSettings() {
		ColorScheme settings = ColorScheme.getInstance();

		// Cleared before refilling, so repeated resets do not duplicate hosts.
		hostsModel.hosts.clear();

		// Get all the hosts
		for (Triple < String, Integer, Boolean > triple : settings.getRemoteHosts()) {
			String name = triple.getFirst();

			int jobs = triple.getSecond();

			boolean enabled = triple.getThird();

			// addHost creates the entry with defaults and refreshes the table. The stored enabled
			// flag and job count then overwrite those defaults.
			HostEntry host = addHost (name);
			host.enabled = enabled;
			// setJobs goes straight to the spinner model. The 1..100 check that the HostEntry
			// constructor makes does not run here.
			host.setJobs (jobs);
		}

		refreshHosts();

		// Get job command
		String command = settings.getString ("REMOTE_JOB_CMD", ExperimentJobs.getDefaultMhJobCmd());

		launchCommandField.setText (command);

		// Get pre-run option
		preScriptField.setPath (settings.getString ("PRE_JOB_SCRIPT", ""));
		preScriptCheck.setSelected (settings.getBoolean ("RUN_PRE_JOB_SCRIPT", false));

		// Get post-run option
		postScriptField.setPath (settings.getString ("POST_JOB_SCRIPT", ""));
		postScriptCheck.setSelected (settings.getBoolean ("RUN_POST_JOB_SCRIPT", false));

		// Get send email option, addresses and event
		sendEmailCheck.setSelected (settings.getBoolean ("SEND_JOB_EMAIL", false));
		emailField.setText (settings.getString ("JOB_EMAIL_ADDR", ""));

		boolean everyJob = settings.getBoolean ("JOB_EMAIL_EVERY_JOB", false);
		emailEventCombo.setSelectedItem (everyJob ?
				EMAIL_EACH_JOB
				: EMAIL_ALL_JOBS);

		// Does nothing during the first load from initComponents, because the LSF field has not
		// been built yet.
		loadLsfCommand();
	}

	private void loadLsfCommand() {
		String command;

		// The null check covers the load that runs before buildLsfPanel. When the flag is off, the
		// field keeps its text.
		if (lsfCommandField != null && FeatureFlags.isLsfEnabled()) {
			command = ColorScheme.getInstance().getString ("LSF_RUN_CMD", ExperimentJobs.getDefaultLsfCmd());

			lsfCommandField.setText (command);
		}
	}


	/**
	 * Save the settings for the LSF tab.
	 * @param settings the ColorScheme being updated
	 */
	private void saveLsfCommand (ColorScheme settings) {
		String command = lsfCommandField.getText().trim();

		// Same rule as the launch command: an empty or default command removes the key and shows
		// the default in the field.
		if (StringUtils2.isNotEmpty (command) && !command.equals (ExperimentJobs.getDefaultLsfCmd())) {
			settings.setString ("LSF_RUN_CMD", command);
		}
		else {
			settings.removeKey ("LSF_RUN_CMD");
			lsfCommandField.setText (ExperimentJobs.getDefaultLsfCmd());
		}
	}



	/**
	 * Build up the hosts panel.
	 * 
	 * @return Created hosts panel
	 */
	private TextPanel buildHostsPanel() {
		TextPanel panel = new TextPanel (new BorderLayout());
		panel.setBorder (new TitledBorder2 ("Hosts"));

		// Hosts table
		createHostsModel();

		String tip = "Hosts Table";

		hostsTable = new FilterableTable2 (hostsModel, PaResourceKey.ToolOptionsRemoteHostsPage_HOSTS_TABLE) {
			@Override
			public String getColumnSettingsKey() {
				// Key under which the table keeps its column settings.
				return "RemoteHostsOptions_COLUMNS";
			}


			@Override
			public TableCellRenderer createColumnRenderer (int column) {
				TableCellRenderer renderer = null;

				// Each of the three visible columns gets its own renderer; any other column gets
				// null.
				switch (column) {
					case HostsTableModel.COL_NAME:
						renderer = new HostIconRenderer();
						break;

					case HostsTableModel.COL_JOBS:
						// The spinner editor also renders the Jobs cell, so the cell looks like a
						// spinner even when it is not being edited.
						renderer = new JobsSpinnerEditor();
						break;

					case HostsTableModel.COL_ENABLED:
						renderer = new EnabledCellRenderer();
						break;

				}

				return renderer;
			}


			@Override
			public TableCellEditor createColumnEditor (int column) {
				TableCellEditor editor = null;

				// The Name column has no editor; isCellEditable also reports it as never editable.
				switch (column) {
					case HostsTableModel.COL_JOBS:
						editor = new JobsSpinnerEditor();
						break;

					case HostsTableModel.COL_ENABLED:
						editor = new EnabledCellRenderer();
						break;

				}

				return editor;
			}

		};

		panel.add (new ScrollPane (hostsTable), BorderLayout.CENTER);

		hostsTable.setRowSelectionAllowed (true);
		// Several hosts can be selected at once for Remove and Test.
		hostsTable.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		hostsTable.getSelectionModel().addListSelectionListener (new ListSelectionListener() {
			@Override
			public void valueChanged (ListSelectionEvent e) {
				updateHostButtons();
			}
		});

		hostsTable.enableSortableWrapper();

		TextPanel buttonPanel = new TextPanel (new FlowLayout (FlowLayout.CENTER));
		Descriptions.pendingTip = "Add a new remote host";

		addHostButton = new ResourceJButton ("Add...", PaResourceKey.ToolOptionsRemoteHostsPage_ADD);
		addHostButton.addActionListener (new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent e) {
				showAddHostPopup();
			}
		});

		buttonPanel.add (addHostButton);

		Descriptions.pendingTip = "Remove selected host(s)";

		removeHostButton = new ResourceJButton ("Remove", PaResourceKey.ToolOptionsRemoteHostsPage_REMOVE);
		removeHostButton.addActionListener (new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent e) {
				removeSelectedHosts();
			}
		});

		buttonPanel.add (removeHostButton);

		Descriptions.pendingTip = "Test connection to selected host(s)";

		testHostButton = new ResourceJButton (" Test ", PaResourceKey.ToolOptionsRemoteHostsPage_TEST);
		testHostButton.addActionListener (new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent e) {
				if (!AppEnvironment.warnIfBusy (OptionsDialog.getInstance())) {
					testSelectedHosts();
				}
			}
		});

		buttonPanel.add (testHostButton);

		panel.add (buttonPanel, BorderLayout.SOUTH);

		// Sets the initial button state; the table is still empty here, so Test and Remove start
		// disabled.
		updateHostButtons();

		return panel;
	}


	private void updateHostButtons() {
		// Test and Remove need at least one selected row. Add is disabled only while its popup is
		// open.
		boolean enabled = hostsTable.getSelectedRowCount() > 0;

		testHostButton.setEnabled (enabled);
		removeHostButton.setEnabled (enabled);
	}


	private ArrayList<HostEntry> getSelectedHosts() {
		int rs[] = hostsTable.getSelectedRows();

		ArrayList<HostEntry> selectedHosts = new ArrayList<HostEntry>();

		for (int row : rs) {
			// Converts a view row to a model row, since the sorted view can reorder rows.
			row = hostsTable.getModelRow (row);

			selectedHosts.add (hostsModel.hosts.get (row));
		}

		return selectedHosts;
	}

	/**
	 * A host connection test, run through a ProgressDialog. execute tests the hosts captured at
	 * construction, using the launch command currently in the field (which may not be saved yet),
	 * and records a failure count and output lines. onComplete then builds a pass or fail message
	 * from those results. hosts must not be empty, since the single-host messages read
	 * hosts.get(0); the Test button is enabled only while a row is selected.
	 */
	private class HostsTestTask extends MessageDialogBase {
		private StringList stdoutLines = new StringList();
		private StringList stderrLines = new StringList();
		/**
		 * Written by execute and read by onComplete; zero means every tested host passed.
		 */
		private int failedCount;
		private ArrayList<HostEntry> hosts;

		public HostsTestTask (ArrayList<HostEntry> hosts) {
			this.hosts = hosts;
		}


		@Override
		public String getTitle() {
			return "Testing Connections to Hosts";
		}


		@Override
		public String getStatusText() {
			return "Testing hosts...";
		}


		@Override
		public void execute() {
			StringList names = new StringList();

			for (HostEntry host : hosts) {
				names.append (host.m_name);
			}

			TaskStatus status = TclCommandManager.getCurrentStatus();

			failedCount = ExperimentJobs.testHosts (names, launchCommandField.getText(), stdoutLines, stderrLines, status);

			// Marked done whatever the failure count; onComplete reports any failures.
			status.setState (TaskStatus.STATUS_DONE);
		}


		@Override
		public void onComplete (int result) {
			String message;

			if (failedCount != 0) {
				int linesMax = 10;

				message = "Connection test failed ";

				// For example, 2 failures among 3 hosts read "Connection test failed for 2 of 3
				// hosts:".
				if (hosts.size() > 1) {
					message += "for " + failedCount + " of " + hosts.size() + " hosts:\n";
				}
				else {
					message += "for host '" + hosts.get (0).m_name + "':\n";
				}

				int lineNo = 1;

				for (NameIterator i = stderrLines.nameIterator(); i.hasNext();) {
					String line = i.nextName();

					String prefix = "";

					// Lines are numbered only when more than one host failed.
					if (failedCount > 1) {
						prefix += "(" + lineNo + ") ";
					}

					prefix += line + "\n";

					message += prefix;

					// The check runs after each line is added. Once the tenth line is in, "etc."
					// is appended and the loop stops, whether or not more lines remain.
					if (lineNo++ >= linesMax) {
						prefix = "etc.\n";
						message += prefix;
						break;
					}
				}

				HOptionPane.showTranslated (RemoteHostsOptionsPage.this, message, "Connection Test", JOptionPane.ERROR_MESSAGE);
			}
			else {
				message = "Connection test passed ";

				if (hosts.size() > 1) {
					message += "for " + hosts.size() + " hosts";
				}
				else {
					message += "for host '" + hosts.get (0).m_name + "'";
				}

				HOptionPane.showTranslated (RemoteHostsOptionsPage.this, message, "Connection Test", JOptionPane.INFORMATION_MESSAGE);
			}
		}


		@Override
		public boolean requiresConfirmation() {
			return false;
		}


		@Override
		public boolean shouldShowResult() {
			return true;
		}

	}
	private void testSelectedHosts() {
		// Captures the selection at click time; the task then works on that list.
		HostsTestTask hostsTestTask = new HostsTestTask (getSelectedHosts());

		ProgressDialog progressDialog = new ProgressDialog (OptionsDialog.getInstance(), hostsTestTask);
		progressDialog.start();
	}


	private void removeSelectedHosts() {
		ArrayList<HostEntry> selectedHosts = getSelectedHosts();

		// HostEntry does not override equals, so remove matches the exact entry object. Collecting
		// the entries first keeps row indexes from shifting during removal.
		for (HostEntry host : selectedHosts) {
			hostsModel.hosts.remove (host);
		}

		refreshHosts();
		fireResetEvents();
	}


	private void showAddHostPopup() {
		String tip = "Enter Name for Host. Press ENTER to Create Host, ESC to Cancel";
		final FilteredInputPopup inputPopup = new FilteredInputPopup ("Enter Name for Host", "Press ENTER to Create Host, ESC to Cancel", "", PaResourceKey.ToolOptionsRemoteHostsPage_ENTER_NAME_FOR_HOST_PRESS_ENTER);
		// Stays disabled while the popup is showing; ButtonReenabler turns it back on when the
		// popup becomes invisible.
		addHostButton.setEnabled (false);
		inputPopup.addPropertyChangeListener (new ButtonReenabler (addHostButton, inputPopup));
		inputPopup.setOwner (addHostButton);
		inputPopup.removeExcludedComponent (addHostButton);
		Point popupLoc = addHostButton.getLocationOnScreen();

		AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed (ActionEvent e) {
				// The event comes from the popup's text field when ENTER is pressed.
				String name = ((JTextField)e.getSource()).getText().trim();

				if (StringUtils2.isNotEmpty (name)) {
					inputPopup.getStatusLabel().setForeground (null);

					name = name.trim();

					// Duplicates are found by exact, case-sensitive name comparison. On a
					// duplicate, the popup stays open showing the status message.
					if (null != findHost (name)) {
						String warning = "Host is already defined";
						inputPopup.getStatusLabel().setForeground (Color.RED);
						inputPopup.getStatusLabel().setText ("Host '" + name + "' is already defined");
						ToolTipUtils.setDescriptionTip (inputPopup.getStatusLabel(), PaResourceKey.ToolOptionsRemoteHostsPage_HOST_ALREADY_DEFINED);
						return;
					}

					if (StringUtils2.hasIllegalChars (name)) {
						String warning = "Illegal host name";
						inputPopup.getStatusLabel().setForeground (Color.RED);
						inputPopup.getStatusLabel().setText (warning);
						ToolTipUtils.setDescriptionTip (inputPopup.getStatusLabel(), PaResourceKey.ToolOptionsRemoteHostsPage_ILLEGAL_HOST_NAME);
						return;
					}

					// Index of the current last row, or -1 when the table is empty; the hide
					// animation is set only when there is a row to aim at.
					int rowCount = hostsModel.getRowCount() - 1;

					if (rowCount != -1) {
						// Hide animation that moves the popup toward the last table row
						CustomAnimation popupFade = new CustomAnimation (1, 101, 5, 10);

						Rectangle cellRect = hostsTable.getCellRect (rowCount, 0, true);
						Point target = hostsTable.getLocationOnScreen();
						// Points at the middle of the row the new host will fill. For example, if
						// the last row has y 40 and height 20, the target is 70 below the table's
						// top, the centre of the next row at 60..80.
						target.y += cellRect.y + cellRect.height + cellRect.height / 2;
						target.x += cellRect.x + 10;
						popupFade.setEndLocation (target);
						inputPopup.setHideAnimation (popupFade);
					}

					// Hiding the popup fires visible=false, which lets ButtonReenabler re-enable
					// the Add button.
					inputPopup.hidePopup();

					// The name is OK.  Add it to the list.

					addHost (name);

					fireResetEvents();

				}
				else {
					// An empty name keeps the popup open with a red message.
					String warning = "Name is empty";
					inputPopup.getStatusLabel().setForeground (Color.RED);
					inputPopup.getStatusLabel().setText (warning);
					ToolTipUtils.setDescriptionTip (inputPopup.getStatusLabel(), PaResourceKey.ToolOptionsRemoteHostsPage_NAME_EMPTY);
				}
			}
		};
		inputPopup.getTextField().addActionListener (action);

		inputPopup.setTimeout (0);
		CustomAnimation popupGrow = new CustomAnimation (0, 101, 5, 10);
		// The popup grows out of the centre of the Add button.
		popupGrow.setStartLocation (new Point (popupLoc.x + addHostButton.getWidth() / 2, popupLoc.y + addHostButton.getHeight() / 2));
		inputPopup.setShowAnimation (popupGrow);
		// Placed so its bottom edge sits 10 pixels above the Add button.
		inputPopup.showPopup (popupLoc.x, popupLoc.y - 10 - inputPopup.getPreferredSize().height);
	}


	private HostEntry findHost (String name) {
		for (HostEntry host : hostsModel.hosts) {
			// Returns the first host whose name matches exactly, or null when none does.
			if (host.m_name.equals (name)) {
				return host;
			}
		}

		return null;
	}

	private void createHostsModel() {
		hostsModel = new HostsTableModel();
	}

	/**
	 * Adds a new enabled host with one job to the table.
	 * @param name - Name of host
	 * @return the created host
	 */
	private HostEntry addHost (String name) {
		// The new host is appended to the end of the model list with one job and enabled. Each
		// call refreshes the table.
		HostEntry host = new HostEntry (name);
		hostsModel.hosts.add (host);
		refreshHosts();
		return host;
	}

	private void refreshHosts() {
		// The model, buttons and view are refreshed together, so the button states match the
		// selection after the data changes.
		hostsModel.fireTableDataChanged();
		updateHostButtons();
		hostsTable.refreshView();
	}

	/**
	 * Table model over the hosts list. Rows follow the list order; the columns are name, job count
	 * and enabled flag.
	 */
	private class HostsTableModel extends AbstractTableModel {
		private final static int COL_NAME = 0;
		private final static int COL_JOBS = 1;
		private final static int COL_ENABLED = 2;
		private final static int COL_RESERVED = 3;
		/**
		 * The only store of host entries on this page; apply, getEnabledHostJobs and all cell
		 * renderers and editors read it.
		 */
		private ArrayList<HostEntry> hosts = new ArrayList<HostEntry>();

		@Override
		public int getRowCount() {
			return hosts.size();
		}

		@Override
		public int getColumnCount() {
			// Only columns 0 to 2 are shown.
			return 3;
		}

		@Override
		public Object getValueAt (int row, int column) {
			Object value = null;

			HostEntry host = hosts.get (row);

			switch (column) {
				case COL_NAME:
					value = host.m_name;
					break;

				case COL_JOBS:
					// Returns the spinner model's Number, the same value that getJobs casts.
					value = host.jobsModel.getNumber();
					break;

				case COL_ENABLED:
					value = Boolean.valueOf (host.enabled);
					break;
			}

			return value;
		}

		@Override
		public String getColumnName (int columnIndex) {
			String type = "";

			switch (columnIndex) {
				case COL_NAME:
					type = "Name";
					break;


				case COL_JOBS:
					type = "Jobs";
					break;


				case COL_ENABLED:
					type = "Enabled";
					break;
			}

			return type;
		}


		@Override
		public boolean isCellEditable (int rowIndex, int columnIndex) {
			boolean editable = false;

			switch (columnIndex) {
				case COL_JOBS:
					// Jobs can be edited only for an enabled host; names can never be edited.
					editable = hosts.get (rowIndex).enabled;
					break;

				case COL_ENABLED:
					editable = true;
					break;
			}

			return editable;
		}


		@Override
		public Class<?> getColumnClass (int column) {
			Class<?>[] columnClasses =
				{String.class, Integer.class, Boolean.class};

			Class<?> clazz;

			// An index outside 0..2 gets Object.class rather than an array index error.
			if (column < 0 || column >= getColumnCount()) {
				clazz = Object.class;
			}
			else {
				clazz = columnClasses[column];
			}

			return clazz;
		}


		@Override
		public void setValueAt (Object aValue, int row, int col) {
			HostEntry host = hosts.get (row);

			switch (col) {
				case COL_NAME:
					// Names are never changed through the model.
					break;

				case COL_JOBS:
					host.jobsModel.setValue (aValue);
					break;

				case COL_ENABLED:
					host.enabled = ((Boolean)aValue).booleanValue();
					break;
			}

			// Reports a change after every set, including the ignored name column.
			fireResetEvents();

		}
	}

	/**
	 * Draws the Name cell with the remote-host icon and greys it out when that host is disabled.
	 */
	private class HostIconRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column) {
			super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);

			setIcon (Icons.REMOTE_HOST.getIcon());
			setEnabled (hostsModel.hosts.get (hostsTable.getModelRow (row)).enabled);

			return this;
		}
	}

	/**
	 * Serves as both renderer and editor for the Enabled column. It reads and writes
	 * HostEntry.enabled directly, so setValueAt is not used for this column.
	 */
	private class EnabledCellRenderer extends BooleanCellEditor {

		/**
		 * @see ui.utils.swing.table.editor.BooleanCellEditor#isCheckedAt(int, int)
		 */
		@Override
		protected boolean isCheckedAt (int row, int column) {
			row = hostsTable.getModelRow (row);

			// A negative model row counts as unchecked and is never used as a list index.
			return (row >= 0) && hostsModel.hosts.get (row).enabled;
		}

		/**
		 * @see ui.utils.swing.table.editor.BooleanCellEditor#commit(int, int, boolean)
		 */
		@Override
		protected void commit (int row, int column, boolean enabled) {
			row = hostsTable.getModelRow (row);

			hostsModel.hosts.get (row).enabled = enabled;

			// The repaint updates the name icon and Jobs spinner of the same row, whose enabled
			// state depends on this flag.
			fireResetEvents();
			hostsTable.repaint();
		}


		@Override
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column) {
			Component c = super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
			// Colours follow the table's own selection model rather than the isSelected argument.
			if (table.getSelectionModel().isSelectedIndex (row)) {
				c.setBackground (table.getSelectionBackground());
				c.setForeground (table.getSelectionForeground());
			}
			else {
				c.setBackground (ColorScheme.getInstance().getColor2 (ColorScheme.ColorKey.WINDOW_BACKGROUND));
				c.setForeground (ColorScheme.getInstance().getColor2 (ColorScheme.ColorKey.WINDOW_FOREGROUND));
			}

			return c;
		}


		@Override
		public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row,
		int column) {
			Component c = super.getTableCellEditorComponent (table, value, isSelected, row, column);

			// While being edited, the check box is always painted in selection colours.
			c.setBackground (table.getSelectionBackground());
			c.setForeground (table.getSelectionForeground());

			return c;
		}

	}

	/**
	 * Gives each Jobs cell the spinner model of its own HostEntry, so a change made with the
	 * spinner goes straight into the entry and getJobs sees it at once.
	 */
	private class JobsSpinnerEditor extends SpinnerCellEditor {
		/**
		 * @see ui.utils.swing.table.editor.SpinnerCellEditor#getSpinnerModel(int, int)
		 */
		@Override
		protected SpinnerNumberModel getSpinnerModel (int row, int column) {
			return hostsModel.hosts.get (hostsTable.getModelRow (row)).jobsModel;
		}

		/**
		 * @see ui.utils.swing.table.editor.SpinnerCellEditor#notifyValue(java.lang.Integer, int, int)
		 */
		@Override
		protected void notifyValue (Integer value, int row, int column) {
		}


		/**
		 * @see ui.utils.swing.table.editor.SpinnerCellEditor#getTableCellRendererComponent(javax.swing.JTable,
		 * java.lang.Object, boolean, boolean, int, int)
		 */
		@Override
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column) {
			// Passes the row's real selection state instead of the isSelected argument.
			return super.getTableCellRendererComponent (table, value,
					table.getSelectionModel().isSelectedIndex (row), hasFocus, row, column);
		}


		@Override
		public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row,
		int column) {
			// While editing, the spinner is always painted as selected.
			return super.getTableCellEditorComponent (table, value, true, row, column);
		}


		/**
		 * @see ui.utils.swing.table.editor.SpinnerCellEditor#isEnabledAt(int, int)
		 */
		@Override
		protected boolean isEnabledAt (int row, int column) {
			// The spinner is disabled for disabled hosts, matching isCellEditable.
			return hostsModel.hosts.get (hostsTable.getModelRow (row)).enabled;
		}
	}

	/**
	 * @return a list of pairs, each containing the name of an enabled host and the number of jobs
	 */
	public ArrayList<Pair2<String, Integer>> getEnabledHostJobs() {
		// Built from the current table state, including edits not yet applied, and in model list
		// order.
		ArrayList<Pair2<String, Integer>> enabledHosts = new ArrayList<Pair2<String, Integer>>();


		for (HostEntry host : hostsModel.hosts) {
			if (host.enabled)  {
				enabledHosts.add (new Pair2<String, Integer> (host.m_name, host.getJobs()));
			}

		}

		return enabledHosts;
	}


	/**
	 * @return the remote job command
	 */
	public String getRemoteJobCommand() {
		// Returns the raw, untrimmed field text, which may differ from the saved setting.
		return launchCommandField.getText();
	}

	/**
	 * 
	 * @param selected - if true, the selected tab will be the LSF tab; otherwise it will be the manual tab
	 */
	public void setLsfTabSelected (boolean selected) {
		if (selected) {
			// Needs the LSF tab to be present; JTabbedPane rejects an index that has no tab.
			tabbedPane.setSelectedIndex (INDEX_LSF_TAB);
		}
		else {
			tabbedPane.setSelectedIndex (INDEX_MANUAL_TAB);
		}
	}

	/**
	 * @return the LSF command
	 */
	public String getLsfCommand() {
		// Untrimmed text as currently typed.
		return lsfCommandField.getText();
	}


	/**
	 * Tests the entered LSF command. Displays an error message if it is empty.
	 */
	private void testLsf() {
		String command = lsfCommandField.getText();

		if (StringUtils2.isEmpty (command)) {
			String message = "Please enter a LSF command.";
			HOptionPane.showTranslated (this, message, "No LSF Command", JOptionPane.ERROR_MESSAGE);
		}

		else {
			// The task gets the text as it was at click time.
			LsfTestTask lsfTestTask = new LsfTestTask (command);
			ProgressDialog progressDialog = new ProgressDialog (OptionsDialog.getInstance(), lsfTestTask);
			progressDialog.start();
		}
	}

	/**
	 * An LSF test, run through a ProgressDialog. execute validates the command against the open
	 * project's directory, or an empty path when no project is open, and sets the status to done
	 * or failed. onComplete shows a pass message, or a failure message followed by every output
	 * line; unlike the host test, it puts no limit on how many lines are listed.
	 */
	private class LsfTestTask extends MessageDialogBase {
		private StringList outputLines = new StringList();
		private String lsfCommand;
		private boolean succeeded;

		public LsfTestTask (String lsfCommand) {
			this.lsfCommand = lsfCommand;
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
		public void execute() {
			TaskStatus status = TclCommandManager.getCurrentStatus();

			// Stays empty when no project is open.
			String dir = "";

			ProjectManager project = GuiActions.getDesignModel();

			if (project != null) {
				dir = project.getProjectDirPath();
			}

			succeeded = ExperimentJobs.validateLsf (lsfCommand, outputLines, dir);

			if (succeeded) {
				status.setState (TaskStatus.STATUS_DONE);
			}
			else {
				status.setState (TaskStatus.STATUS_FAILED);
			}

		}

		@Override
		public void onComplete (int result) {
			if (succeeded) {
				HOptionPane.showTranslated (RemoteHostsOptionsPage.this, "LSF Connection test passed.", "LSF Connection Test",
						JOptionPane.INFORMATION_MESSAGE);
			}

			else {
				StringBuilder msgBuf = new StringBuilder();
				msgBuf.append ("LSF Connection test failed.\n");

				for (NameIterator i = outputLines.nameIterator(); i.hasNext();) {
					String stdoutLine = i.nextName();
					msgBuf.append (stdoutLine).append ("\n");
				}

				HOptionPane.showTranslated (RemoteHostsOptionsPage.this, msgBuf.toString(), "Test LSF Connection",
						JOptionPane.ERROR_MESSAGE);
			}
		}

		@Override
		public boolean requiresConfirmation() {
			return false;
		}

		@Override
		public boolean shouldShowResult() {
			return true;
		}
	}

	/**
	 * Reports a change on key release, by which time the typed character is already in the field's
	 * text.
	 */
	private class KeyChangeListener implements KeyListener {

		/**
		 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
		 */
		@Override
		public void keyTyped (KeyEvent e) {
		}


		/**
		 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
		 */
		@Override
		public void keyPressed (KeyEvent e) {
		}


		/**
		 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
		 */
		@Override
		public void keyReleased (KeyEvent e) {
			fireResetEvents();
		}

	}

	/**
	 * Re-enables the Add button once its popup is hidden, then detaches itself, so each listener
	 * acts only once. Both references are weak, so the listener keeps neither the button nor the
	 * popup alive.
	 */
	private static class ButtonReenabler implements PropertyChangeListener {
		WeakReference<JidePopup> popupRef;
		WeakReference<JButton> buttonRef;

		ButtonReenabler (ResourceJButton button, JidePopup popup) {
			buttonRef = new WeakReference<JButton> (button);
			popupRef = new WeakReference<JidePopup> (popup);
		}

		/**
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange (PropertyChangeEvent e) {
			// Reacts only when the visible property changes to false.
			if ("visible".equals (e.getPropertyName()) && Boolean.FALSE.equals (e.getNewValue())) {
				JButton b = buttonRef.get();

				if (b != null) {
					b.setEnabled (true);
				}
				JidePopup p = popupRef.get();

				if (p != null) {
					p.removePropertyChangeListener (this);
				}
			}
		}
	}

	/**
	 * Adds or removes the LSF configuration tab according to the current LSF setting.
	 */
	public void updateLsfTab() {
		// tabbedPane is null until initComponents has run; in that case nothing changes.
		if (tabbedPane != null) {
			int tabCount = tabbedPane.getTabCount();

			if (FeatureFlags.isLsfEnabled())  {
				// Fewer than two tabs means only the manual tab exists, so the LSF panel is
				// appended as tab 1.
				if (tabCount < 2) {
					tabbedPane.addResourceTab (LSF_TAB_LABEL, lsfPanel, (Resource2) null);
				}
			}
			else {
				if (tabCount > 1) {
					// Tab 1 is always the LSF tab, because it is only ever added after the manual
					// tab.
					tabbedPane.remove (1);
				}
			}
		}
	}
}
