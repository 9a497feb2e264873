/*
 * Builds the settings page for the default directory, the recent-list counts, the session and
 * report flags and the number of open report tabs, all read from and written to one shared
 * ReportPreferences object. buildContent stacks titled panels, and each panel loads its starting
 * values from preferences and wires its controls to notifyChanged. applyChanges turns the selected
 * radio into a DEFAULT_DIR_ constant or a stored path, writes every value and asks the workspace
 * root to reload. resetValues reloads the controls from preferences. Both use controls that only
 * buildContent creates, so it has to run first.
 */
package app.settings.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.preferences.ReportPreferences;
import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.options.PreferencesDialog;
import ui.settings.page.SettingsPage;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.core.resources.messages.Messages;
import ui.resources.help.Descriptions;

/**
 * Controls are kept as fields so that applyChanges and resetValues, which run after buildContent,
 * can read and set them.
 */
public class GeneralSettingsPage extends SettingsPage {

	public final static String GENERAL_PAGE_TITLE = "General";

	private ResourceRadioButton workingDirRadio;

	private ResourceRadioButton lastDirRadio;

	private ResourceRadioButton homeDirRadio;

	private ResourceRadioButton desktopDirRadio;

	private ResourceRadioButton specifyDirRadio;

	private FilePathField specifyDirField;

	/**
	 * These constants are stored under FRANK_DEFAULT_DIRECTORY_PREFERENCE in place of a path, and
	 * each maps to one radio button. Any other stored string is treated as a directory path.
	 */
	public final static String DEFAULT_DIR_WORKING = "FRANK_DEFAULT_DIRECTORY_WORKING_DIR";
	public final static String DEFAULT_DIR_LAST_VISITED = "FRANK_DEFAULT_DIRECTORY_LAST_VISISTED_DIR";
	public final static String DEFAULT_DIR_HOME = "FRANK_DEFAULT_DIRECTORY_HOME_DIR";
	public final static String DEFAULT_DIR_DESKTOP = "FRANK_DEFAULT_DIRECTORY_DESKTOP_DIR";

	/**
	 * Fetched once when the page is constructed; every read and write on this page goes through
	 * it.
	 */
	private transient ReportPreferences preferences = AnalyzerPreferences
			.getPreferences();

	private ResourceSpinner recentSummariesSpinner;
	private ResourceSpinner recentXclbinsSpinner;
	private ResourceSpinner recentReportsSpinner;
	private ResourceSpinner recentDirectoriesSpinner;

	private CheckBox restoreSessionCheck;

	private CheckBox autoOpenReportsCheck;

	private ResourceSpinner openTabsSpinner;

	public GeneralSettingsPage(PreferencesDialog dialog) {
		super(dialog, GENERAL_PAGE_TITLE);
	}

	/**
	 * Set on the path field, so finishing a browse marks the page changed; starting a browse does
	 * nothing.
	 */
	private transient BrowsableTextField.BrowseListener directoryListener = new BrowsableTextField.BrowseListener() {
		@Override
		public void onBrowseStart(BrowsableTextField source) {
		}

		@Override
		public void onBrowseEnd(BrowsableTextField source) {
			notifyChanged();
		}
	};

	/**
	 * Shared by both checkboxes, so toggling either one marks the page as edited.
	 */
	private transient ActionListener actionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			notifyChanged();
		}
	};

	@Override
	protected void buildContent() {
		StatisticsTablePanel tablePanel = new StatisticsTablePanel();
		tablePanel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
		FormPanel table = tablePanel.getTable();

		// Row counter for the stacked panels. Because the Reports panel is added only for internal
		// users, the Report Tabs panel lands on row index 3 for them and on row index 2 for
		// everyone else.
		int y = 0;

		JPanel dirPanel = createDirectoryPanel();
		table.addComponentRow(0, y++, dirPanel, true);

		JPanel genPanel = createRecentPanel();
		table.addComponentRow(0, y++, genPanel, true);

		if (AppEnvironment.isInternalUser()) {
			JPanel rptsPanel = createReportsPanel();
			table.addComponentRow(0, y++, rptsPanel, true);
		}
		JPanel rptTabsPanel = createReportTabsPanel();
		table.addComponentRow(0, y++, rptTabsPanel, true);
		// Hands the scrollable table to the inherited body field.
		body = tablePanel;
	}

	private JPanel createDirectoryPanel() {
		FormPanel dirPanel = new TitledPanel("Default Directory");

		int lineNo = 0;

		ButtonGroup group = new ButtonGroup();
		// Only the radio label is shortened to 65 characters; the tooltip below shows the full
		// working directory.
		String workingDirPath = StringUtils2.abbreviate(
				AppEnvironment.getUserDir(), 65, true);

		Resource2 name = Messages.FrankSettingsGeneralPage_USE_LAST_DIRECTORY_AS_DEFAULT_DIRECTORY;
		lastDirRadio = dirPanel.addRadioButton(0, lineNo++,
				"Last directory", name,
				group, true, false, true);
		lastDirRadio.setToolTipText(Descriptions
				.getDescription(name));

		name = Messages.FrankSettingsGeneralPage_USE_WORKING_DIRECTORY_AS_DEFAULT;
		workingDirRadio = dirPanel.addRadioButton(0, lineNo++,
				"Working directory " + "(" + workingDirPath + ")", name,
				group, true, true, true);
		workingDirRadio.setToolTipText(Descriptions.getDescription(name) + " ("
				+ AppEnvironment.getUserDir() + ")");

		name = Messages.FrankSettingsGeneralPage_USE_YOUR_HOME_DIRECTORY_AS_DEFAULT_DIRECTORY;
		homeDirRadio = dirPanel.addRadioButton(0, lineNo++,
				"Home directory (" + AppEnvironment.getUserHomeDir()
						+ ")", name, group, true, false, true);

		// Built with a null resource, and no tooltip is set for it here, unlike the radios above.
		desktopDirRadio = dirPanel.addRadioButton(0, lineNo++,
				"Desktop directory" + " (" + AppEnvironment.getDesktopDir() + ")",
				(Resource2) null, group, true, false, true);

		name = Messages.FrankSettingsGeneralPage_SPECIFY_DIRECTORY_AS_DEFAULT_DIRECTORY;
		// lineNo is not advanced here, so the path field below shares this row in column 1.
		specifyDirRadio = dirPanel.addRadioButton(0, lineNo, "Specify default directory:" , name, group,
				true, false, false);

		name = Messages.FrankSettingsGeneralPage_SPECIFY_DIRECTORY_AS_DEFAULT_DIRECTORY;
		specifyDirField = new FilePathField(settingsManager, "Specify default directory", null, true, true, name);
		dirPanel.addComponentRow(1, lineNo, specifyDirField, true);

		// The field starts disabled and is enabled only when the Specify radio ends up selected.
		specifyDirField.setEnabled(false);

		// When no value has been stored, the Last directory radio is chosen.
		String dir = preferences.getString(
				"FRANK_DEFAULT_DIRECTORY_PREFERENCE", DEFAULT_DIR_LAST_VISITED);
		switch (dir) {
		case DEFAULT_DIR_LAST_VISITED:
			lastDirRadio.setSelected(true);
			break;
		case DEFAULT_DIR_WORKING:
			workingDirRadio.setSelected(true);
			break;
		case DEFAULT_DIR_HOME:
			homeDirRadio.setSelected(true);
			break;
		case DEFAULT_DIR_DESKTOP:
			desktopDirRadio.setSelected(true);
			break;
		default:
			// any other value is a user-chosen directory path
			dir = FileUtils3.resolvePath(dir);
			// A stored path is kept only if it still names an existing, readable directory.
			// Otherwise the preference is rewritten to DEFAULT_DIR_LAST_VISITED at once, before
			// any applyChanges call.
			File dirObj = new File(dir);
			if (dirObj.exists() && dirObj.isDirectory()
					&& dirObj.canRead()) {
				specifyDirRadio.setSelected(true);
				specifyDirField.setEnabled(true);

				specifyDirField.getEditor().setText(FileUtils3.getPath(dirObj, false));
			} else {
				preferences.putString("FRANK_DEFAULT_DIRECTORY_PREFERENCE",
						DEFAULT_DIR_LAST_VISITED);
				// The radio listeners are attached only after this switch, so this click does not
				// reach radioActionListener.
				lastDirRadio.doClick();
			}
			break;
		}

		// Each radio click marks the page changed and enables the path field only while Specify is
		// chosen.
		ActionListener radioActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				notifyChanged();
				if (specifyDirRadio.isSelected()) {
					specifyDirField.setEnabled(true);
				} else
					specifyDirField.setEnabled(false);
			}

		};
		// Every key release in the typed path counts as an edit, so typing without browsing is
		// still seen as a change.
		specifyDirField.getEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				notifyChanged();
			}
		});
		workingDirRadio.addActionListener(radioActionListener);
		lastDirRadio.addActionListener(radioActionListener);
		homeDirRadio.addActionListener(radioActionListener);
		desktopDirRadio.addActionListener(radioActionListener);
		specifyDirRadio.addActionListener(radioActionListener);

		specifyDirField.setChangeListener(directoryListener);

		return dirPanel;
	}

	private JPanel createRecentPanel() {
		FormPanel resourcePanel = new TitledPanel(
				"Recent");

		int lineNo = 0;

		Resource2 name = Messages.FrankSettingsGeneralPage_RESTORE_LAST_SESSION_ON_STARTUP;
		// Defaults to true when the key has never been stored; resetValues uses the same default.
		boolean intial = preferences.getBoolean(
				"FRANK_RESTORE_LAST_SESSION_ON_STARTUP_PREFERENCE", true);
		restoreSessionCheck = resourcePanel.addCheckBox(0, lineNo++, "Restore last session on startup", intial, name,
				true,
				true);
		restoreSessionCheck.setName("restore_recent_summaries_and_binary_containers_on_startup");
		restoreSessionCheck.addActionListener(actionListener);

		int noOfRecentSummaries = preferences
				.getInt(
						"FRANK_MAX_NUMBER_OF_RECENT_SUMMARIES_COUNT_PREFERENCE",
						10);

		name = Messages.FrankSettingsGeneralPage_NUMBER_OF_RECENT_SUMMARIES_TO_LIST;
		// Each count spinner gets the range 1 to 50 and starts at the stored count, or at 10 when
		// none is stored.
		recentSummariesSpinner = resourcePanel.addSpinner(0, lineNo, "Number of recent summaries to list: ",
				null,
				name, 1, 50, noOfRecentSummaries, true, false);

		// Fills column 1 of the spinner's row and then advances lineNo, so each spinner takes a
		// full row: summaries on row 0, binary containers on row 1, reports on row 2 and
		// directories on row 3.
		resourcePanel.addEmptyRow(1, lineNo++);

		recentSummariesSpinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {

				notifyChanged();
			}
		});

		int noOfRecentXclbins = preferences
				.getInt(
						"FRANK_MAX_NUMBER_OF_RECENT_XCLBINS_COUNT_PREFERENCE",
						10);

		name = Messages.FrankSettingsGeneralPage_NUMBER_OF_RECENT_BINARY_CONTAINERS;
		recentXclbinsSpinner = resourcePanel.addSpinner(0, lineNo, "Number of recent binary containers to list: ", null,
				name, 1, 50, noOfRecentXclbins, true, false);

		resourcePanel.addEmptyRow(1, lineNo++);

		recentXclbinsSpinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {

				notifyChanged();
			}
		});

		int noOfRecentReports = preferences
				.getInt("FRANK_MAX_NUMBER_OF_RECENT_REPORTS_COUNT_PREFERENCE",
						10);

		name = Messages.FrankSettingsGeneralPage_NUMBER_OF_RECENT_REPORTS_TO_LIST;
		recentReportsSpinner = resourcePanel.addSpinner(0, lineNo, "Number of recent reports to list: ", null,
				name, 1, 50, noOfRecentReports, true, false);

		resourcePanel.addEmptyRow(1, lineNo++);

		recentReportsSpinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {

				notifyChanged();
			}
		});

		int noOfRecentDirectories = preferences
				.getInt(
						"FRANK_MAX_NUMBER_OF_RECENT_DIRECTORIES_COUNT_PREFERENCE",
						10);

		name = Messages.FrankSettingsGeneralPage_NUMBER_OF_RECENT_DIRECTORIES_TO_LIST;
		recentDirectoriesSpinner = resourcePanel.addSpinner(0, lineNo, "Number of recent directories to list: ", null,
				name, 1, 50, noOfRecentDirectories, true, false);

		resourcePanel.addEmptyRow(1, lineNo++);

		recentDirectoriesSpinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				notifyChanged();
			}
		});

		return resourcePanel;
	}

	/**
	 * Called only for internal users, so autoOpenReportsCheck stays null for everyone else.
	 * applyChanges and resetValues both check for that.
	 */
	private JPanel createReportsPanel() {
		FormPanel resourcePanel = new TitledPanel("Reports");

		int lineNo = 0;

		Resource2 name = Messages.FrankSettingsGeneralPage_AUTOMATICALLY_OPEN_ALL_REPORTS;
		boolean intial = preferences.getBoolean(
				"FRANK_AUTOMATICALLY_OPEN_ALL_REPORTS_FOR_HOLDER_PREFERENCE", false);
		autoOpenReportsCheck = resourcePanel.addCheckBox(0, lineNo++, "Automatically open all reports", intial, name,
				true,
				true);
		autoOpenReportsCheck.setName("automatically_open_all_reports_for_holder");
		autoOpenReportsCheck.addActionListener(actionListener);

		return resourcePanel;
	}

	private JPanel createReportTabsPanel() {
		FormPanel resourcePanel = new TitledPanel("Report Tabs");

		int lineNo = 0;

		// This key string must match the one used in applyChanges and resetValues exactly, or the
		// value would be read and written under different keys.
		int noOfOpenTabs = preferences.getInt(
				"FRANK_MAX_NUMBER_OF_OPEN_TABS_COUNT_PREFEREMCE",
				10);

		Resource2 name = Messages.FrankSettingsGeneralPage_NUMBER_OF_OPEN_REPORT_TABS;
		openTabsSpinner = resourcePanel.addSpinner(0, lineNo, "Number of open report tabs: ", null,
				name, 1, 50, noOfOpenTabs, true, false);

		resourcePanel.addEmptyRow(1, lineNo++);

		openTabsSpinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {

				notifyChanged();
			}
		});

		return resourcePanel;
	}

	@Override
	protected String getDescription() {
		// Built from the product name on each call.
		final String description = "Specify various settings related to " + AppEnvironment.getProductName();
		return description;
	}

	/**
	 * Does nothing; the controls are reloaded only by resetValues.
	 */
	public void refresh() {
	}

	@Override
	public boolean applyChanges() {
		// Ends up as one of the DEFAULT_DIR_ constants or as a path converted by
		// FileUtils3.toStoredPath.
		String directory;
		if (workingDirRadio.isSelected()) {
			directory = DEFAULT_DIR_WORKING;
		} else if (lastDirRadio.isSelected()) {
			directory = DEFAULT_DIR_LAST_VISITED;
		} else if (homeDirRadio.isSelected()) {
			directory = DEFAULT_DIR_HOME;
		} else if (desktopDirRadio.isSelected()) {
			directory = DEFAULT_DIR_DESKTOP;
		} else {
			// An empty or null path returns false before anything is written, so the spinner and
			// checkbox values are not saved either.
			String isDir = specifyDirField.getCheckedText(false, true);
			if ((isDir == null) || isDir.isEmpty())
				return false;
			File dirObj = new File(isDir);
			// A typed path that is not an existing, readable directory becomes the
			// working-directory constant on Linux runs and the home-directory constant elsewhere.
			// This differs from loading, which falls back to Last directory.
			if (dirObj.exists() && dirObj.isDirectory() && dirObj.canRead()) {
				directory = FileUtils3.toStoredPath(isDir);
			} else
				directory = (AppEnvironment.isLinuxRun()) ? DEFAULT_DIR_WORKING
						: DEFAULT_DIR_HOME;
		}

		if (StringUtils2.hasText(directory))
			preferences
					.putString("FRANK_DEFAULT_DIRECTORY_PREFERENCE", directory);

		// Counts are written straight from the spinners, with no range check here.
		preferences.putInt(
				"FRANK_MAX_NUMBER_OF_RECENT_SUMMARIES_COUNT_PREFERENCE",
				(Integer) recentSummariesSpinner.getValue());

		preferences.putInt(
				"FRANK_MAX_NUMBER_OF_RECENT_XCLBINS_COUNT_PREFERENCE",
				(Integer) recentXclbinsSpinner.getValue());

		preferences.putInt(
				"FRANK_MAX_NUMBER_OF_RECENT_REPORTS_COUNT_PREFERENCE",
				(Integer) recentReportsSpinner.getValue());

		preferences
				.putInt(
						"FRANK_MAX_NUMBER_OF_RECENT_DIRECTORIES_COUNT_PREFERENCE",
						(Integer) recentDirectoriesSpinner.getValue());

		// A hidden checkbox leaves its stored value untouched; the null check covers
		// autoOpenReportsCheck, which is never built for users who are not internal.
		if (restoreSessionCheck != null && restoreSessionCheck.isVisible())
			preferences
					.putBoolean("FRANK_RESTORE_LAST_SESSION_ON_STARTUP_PREFERENCE",
							restoreSessionCheck.isSelected());

		if (this.autoOpenReportsCheck != null && this.autoOpenReportsCheck.isVisible())
			preferences
					.putBoolean("FRANK_AUTOMATICALLY_OPEN_ALL_REPORTS_FOR_HOLDER_PREFERENCE",
							autoOpenReportsCheck.isSelected());

		preferences.putInt(
				"FRANK_MAX_NUMBER_OF_OPEN_TABS_COUNT_PREFEREMCE",
				(Integer) openTabsSpinner.getValue());

		// Only after every value is stored does the workspace root, when one exists, reload from
		// preferences.
		if (ReportActions.getWorkspaceRoot() != null)
			ReportActions.getWorkspaceRoot().updateFromPreferences();
		return true;
	}

	@Override
	public void resetValues() {
		// Clearing and disabling the path field first means that any choice other than Specify
		// leaves it blank and disabled.
		specifyDirField.getEditor().setText((String) null);
		specifyDirField.setEnabled(false);

		String dir = preferences.getString(
				"FRANK_DEFAULT_DIRECTORY_PREFERENCE", DEFAULT_DIR_LAST_VISITED);
		switch (dir) {
		case DEFAULT_DIR_WORKING:
			workingDirRadio.setSelected(true);
			break;
		case DEFAULT_DIR_LAST_VISITED:
			lastDirRadio.setSelected(true);
			break;
		case DEFAULT_DIR_HOME:
			homeDirRadio.setSelected(true);
			break;
		case DEFAULT_DIR_DESKTOP:
			desktopDirRadio.setSelected(true);
			break;
		default:
			dir = FileUtils3.resolvePath(dir);
			File dirObj = new File(dir);
			if (dirObj.exists() && dirObj.isDirectory() && dirObj.canRead()) {
				specifyDirRadio.setSelected(true);
				specifyDirField.setEnabled(true);

				specifyDirField.getEditor().setText(FileUtils3.getPath(dirObj, false));
			} else {
				preferences.putString("FRANK_DEFAULT_DIRECTORY_PREFERENCE",
						DEFAULT_DIR_LAST_VISITED);
				// This uses setSelected rather than doClick, and setSelected fires no action
				// event, so resetting does not call notifyChanged through the radios.
				lastDirRadio.setSelected(true);
			}
			break;
		}

		int noOfRecentSummaries = preferences.getInt(
				"FRANK_MAX_NUMBER_OF_RECENT_SUMMARIES_COUNT_PREFERENCE", 10);
		recentSummariesSpinner.setValue(noOfRecentSummaries);

		int noOfRecentXclbins = preferences.getInt(
				"FRANK_MAX_NUMBER_OF_RECENT_XCLBINS_COUNT_PREFERENCE", 10);
		recentXclbinsSpinner.setValue(noOfRecentXclbins);

		int noOfRecentReports = preferences
				.getInt("FRANK_MAX_NUMBER_OF_RECENT_REPORTS_COUNT_PREFERENCE", 10);
		recentReportsSpinner.setValue(noOfRecentReports);

		int noOfRecentDirectories = preferences.getInt(
				"FRANK_MAX_NUMBER_OF_RECENT_DIRECTORIES_COUNT_PREFERENCE", 10);
		recentDirectoriesSpinner.setValue(noOfRecentDirectories);

		// restoreSessionCheck is always built by createRecentPanel, so unlike autoOpenReportsCheck
		// it needs no null check.
		restoreSessionCheck.setSelected(preferences.getBoolean(
				"FRANK_RESTORE_LAST_SESSION_ON_STARTUP_PREFERENCE", true));

		if (autoOpenReportsCheck != null)
			autoOpenReportsCheck.setSelected(preferences.getBoolean(
					"FRANK_AUTOMATICALLY_OPEN_ALL_REPORTS_FOR_HOLDER_PREFERENCE", false));

		int noOfOpenTabs = preferences.getInt(
				"FRANK_MAX_NUMBER_OF_OPEN_TABS_COUNT_PREFEREMCE", 10);
		openTabsSpinner.setValue(noOfOpenTabs);

	}
}
