package ui.report.filter.prefs;

import java.awt.Insets;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.c.j.e.report.ReportType;
import ui.options.PreferencesDialog;
import ui.utils.swing.ComponentUtils;

/**
 * Is a settings page that contains a list of report boxes with an option to hide or show a report in the AI Engine Compile Summary.
 */
public class AieCompileSummaryPrefs extends ReportPrefsBase {

	/**
	 * Parent constructor.
	 */
	public AieCompileSummaryPrefs(PreferencesDialog parent) {
		super(parent, ReportType.AIE_COMPILE_SUMMARY.getLabel());
	}

	@Override
	protected void buildContent() {
		StatisticsTablePanel panel = new StatisticsTablePanel(false, false, new Insets(5, 5, 0, 0));
		panel.getScrollPane().setBorder(null);
		FormPanel form = panel.getTable();
		int row = 0;
		// Load the hidden reports preference.
		String hiddenPref = "FRANK_HIDE_AIE_COMPILE_SUMMARY_REPORTS_PREFERENCE";
		// Kept in hiddenReports so applyChanges can compare the user's new choice against it.
		hiddenReports = preferences.getPreference(hiddenPref);

		// Create boxes for each report type and set the selection.
		addReportBoxes(form, row, hiddenReports);
		body = panel;

		// Notify a build has been made.
		afterBuild();
		ComponentUtils.installLayoutWrapper(body);
	}

	@Override
	protected String getDescription() {
		return "Choose which reports are shown for AI Engine Compile Summary.";
	}

	/**
	 * Gets the report type.
	 */
	@Override
	public ReportType getReportType() {
		return ReportType.AIE_COMPILE_SUMMARY;
	}

	@Override
	public boolean applyChanges() {
		// Joins names of unchecked boxes with ';', and index keeps the separator off the front.
		// Example: A checked, B and C unchecked gives "B;C"; all checked gives "".
		StringBuilder hidePrefs = new StringBuilder();
		int index = 0;

		// Build the string for hidden reports.
		for (ReportBox reportBox : reportBoxes) {
			if (!reportBox.isSelected()) {
				if (index > 0)
					hidePrefs.append(";");
				hidePrefs.append(reportBox.getReportName());
				index++;
			}
		}

		// Check if different from original values.
		String hide = hidePrefs.toString();
		modified = !sameValue(hiddenReports, hide);

		// Update and save preferences.
		preferences.setPreference("FRANK_HIDE_AIE_COMPILE_SUMMARY_REPORTS_PREFERENCE", hide);
		hiddenReports = hide;
		return true;
	}

	@Override
	public void resetValues() {
		// Call the after-save hook.
		afterSave();
	}
}
