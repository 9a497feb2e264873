/*
 * Builds the settings page that picks where trace temporary outputs go. The choice is stored under
 * FRANK_TRACE_TEMP_DIRECTORY_PREFERENCE_PROPERTY as TEMP_DIR_SYSTEM, TEMP_DIR_WORKING or a
 * directory path. createDirectoryPanel loads that value into three radio buttons and a path field
 * and wires them to notifyChanged. applyChanges turns the selection back into a constant or a
 * path, and resetValues reloads it from preferences. A stored or typed path must be an existing,
 * writable directory; otherwise TEMP_DIR_SYSTEM takes its place.
 */
package app.settings.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import ui.preferences.ReportPreferences;
import ui.report.actions.AnalyzerPreferences;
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
import ui.utils.swing.radio.ResourceRadioButton;

public class TraceSettingsPage extends SettingsPage {

	public final static String GENERAL_PAGE_TITLE = "Trace";

	private ResourceRadioButton systemTempRadio;

	private ResourceRadioButton workingDirRadio;

	private ResourceRadioButton specifyDirRadio;

	private FilePathField specifyDirField;

	/**
	 * These constants are stored in place of a path; any other stored string is treated as a
	 * directory path.
	 */
	public final static String TEMP_DIR_SYSTEM = "FRANK_TRACE_SYSTEM_TEMP_DIR";
	public final static String TEMP_DIR_WORKING = "FRANK_DEFAULT_TRACE_CWD_TEMPDIR";

	/**
	 * Fetched once at construction and used for every read and write of the trace directory
	 * preference.
	 */
	private transient ReportPreferences preferences = AnalyzerPreferences
			.getPreferences();

	public TraceSettingsPage(PreferencesDialog dialog) {
		super(dialog, GENERAL_PAGE_TITLE);
	}

	/**
	 * Set on the path field, so finishing a browse marks the page changed.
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

		int y = 0;

		JPanel dirPanel = createDirectoryPanel();
		table.addComponentRow(0, y++, dirPanel, true);
		// The directory panel is the only row, placed at row index 0.
		body = tablePanel;
	}

	private JPanel createDirectoryPanel() {
		final FormPanel dirPanel = new TitledPanel(
				"Trace Temporary Outputs Directory");

		int lineNo = 0;

		// Makes the three radios mutually exclusive, so exactly one of the branches in
		// applyChanges applies.
		final ButtonGroup group = new ButtonGroup();
		String workingDirPath = StringUtils2.abbreviate(
				AppEnvironment.getUserDir(), 65, true);

		String name = "Use System default temporary directory";
		systemTempRadio = dirPanel.addRadioButton(0, lineNo++,
				"System default temporary directory", (Resource2) null,
				group, true, false, true);
		systemTempRadio.setToolTipText(name);

		name = "Use the working directory for temporary files of Trace Report";

		workingDirRadio = dirPanel.addRadioButton(0, lineNo++,
				"Working directory " + "(" + workingDirPath + ")", (Resource2) null,
				group, true, true, true);
		workingDirRadio.setToolTipText(name + " ("
				+ AppEnvironment.getUserDir() + ")");

		name = "Specify directory";
		// lineNo is not advanced, so the path field below is placed in column 1 of the same row.
		specifyDirRadio = dirPanel.addRadioButton(0, lineNo,
				"Specify directory:", (Resource2) null, group, true,
				false, false);

		name = "Specify directory for Trace temporary output files";
		specifyDirField = new FilePathField(settingsManager, "Specify directory", null, true, true,
				(Resource2) null);
		dirPanel.addComponentRow(1, lineNo, specifyDirField, true);

		// Enabled only when the Specify radio is selected, either here on load or later by
		// radioActionListener.
		specifyDirField.setEnabled(false);

		// When nothing has been stored, the system temporary directory is chosen.
		String dir = preferences.getString(
				"FRANK_TRACE_TEMP_DIRECTORY_PREFERENCE_PROPERTY",
				TEMP_DIR_SYSTEM);
		switch (dir) {
		case TEMP_DIR_WORKING:
			workingDirRadio.setSelected(true);
			break;
		case TEMP_DIR_SYSTEM:
			systemTempRadio.setSelected(true);
			break;
		default:
			// any other value is a user-chosen directory path
			dir = FileUtils3.resolvePath(dir);
			File dirObj = new File(dir);
			// Unlike the General page, a stored path must be writable. A failing path is replaced
			// in preferences at once, before any applyChanges call.
			if (dirObj.exists() && dirObj.isDirectory() && dirObj.canWrite()) {
				specifyDirRadio.setSelected(true);
				specifyDirField.setEnabled(true);

				specifyDirField.getEditor()
						.setText(FileUtils3.getPath(dirObj, false));
			} else {
				preferences
						.putString("FRANK_TRACE_TEMP_DIRECTORY_PREFERENCE_PROPERTY",
								TEMP_DIR_SYSTEM);
				// The radio listeners are attached only after this switch, so this click does not
				// reach radioActionListener.
				systemTempRadio.doClick();
			}
			break;
		}

		// Marks the page changed on every radio click and enables the path field only while
		// Specify directory is selected.
		ActionListener radioActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				notifyChanged();
				if (specifyDirRadio.isSelected())
					specifyDirField.setEnabled(true);
				else
					specifyDirField.setEnabled(false);
			}

		};
		// Each key release in the path field counts as an edit, so typed changes are seen without
		// a browse.
		specifyDirField.getEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				notifyChanged();
			}
		});
		systemTempRadio.addActionListener(radioActionListener);
		workingDirRadio.addActionListener(radioActionListener);
		specifyDirRadio.addActionListener(radioActionListener);

		specifyDirField.setChangeListener(directoryListener);

		return dirPanel;
	}

	@Override
	protected String getDescription() {
		final String description = "Specify Trace Report Options ";
		return description;
	}

	public void refresh() {
	}

	@Override
	public boolean applyChanges() {
		String directory;
		if (workingDirRadio.isSelected()) {
			directory = TEMP_DIR_WORKING;
		} else if (systemTempRadio.isSelected()) {
			directory = TEMP_DIR_SYSTEM;
		} else {
			// Returns false without writing anything when the field is empty or null.
			String isDir = specifyDirField.getCheckedText(false, true);
			if ((isDir == null) || isDir.isEmpty())
				return false;
			File dirObj = new File(isDir);
			// A typed path that is not a writable directory is not stored, and the system
			// temporary directory is saved instead.
			if (dirObj.exists() && dirObj.isDirectory() && dirObj.canWrite()) {
				directory = FileUtils3.toStoredPath(isDir);
			} else
				directory = TEMP_DIR_SYSTEM;
		}

		// hasText guards the write in case the converted path comes back empty.
		if (StringUtils2.hasText(directory))
			preferences.putString(
					"FRANK_TRACE_TEMP_DIRECTORY_PREFERENCE_PROPERTY",
					directory);

		return true;
	}

	@Override
	public void resetValues() {
		// Clears and disables the path field, so a non-path choice leaves it blank.
		specifyDirField.getEditor().setText((String) null);
		specifyDirField.setEnabled(false);

		String dir = preferences.getString(
				"FRANK_TRACE_TEMP_DIRECTORY_PREFERENCE_PROPERTY",
				TEMP_DIR_SYSTEM);
		switch (dir) {
		case TEMP_DIR_WORKING:
			workingDirRadio.setSelected(true);
			break;
		case TEMP_DIR_SYSTEM:
			systemTempRadio.setSelected(true);
			break;
		default:
			dir = FileUtils3.resolvePath(dir);
			File dirObj = new File(dir);
			// Here the stored path only needs to be a writable directory, the same test
			// applyChanges uses.
			if (dirObj.exists() && dirObj.isDirectory() && dirObj.canWrite()) {
				specifyDirRadio.setSelected(true);
				specifyDirField.setEnabled(true);

				specifyDirField.getEditor()
						.setText(FileUtils3.getPath(dirObj, false));
			} else {
				preferences
						.putString("FRANK_TRACE_TEMP_DIRECTORY_PREFERENCE_PROPERTY",
								TEMP_DIR_SYSTEM);
				// setSelected fires no action event, so resetting does not mark the page changed.
				systemTempRadio.setSelected(true);
			}
			break;
		}
	}
}
