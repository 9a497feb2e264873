package ui.report.filter.prefs;

import java.awt.Insets;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.c.j.e.report.ReportType;
import ui.options.PreferencesDialog;
import ui.utils.swing.ComponentUtils;

/**
 * Is a settings page that contains a list of report boxes with an option to hide or show a report in the AI Engine Run Summary.
 */
public class AieRunSummaryPrefs extends ReportPrefsBase {

	/**
	 * Parent constructor.
	 */
	public AieRunSummaryPrefs(PreferencesDialog parent) {
		super(parent, ReportType.AIE_RUN_SUMMARY.getLabel());
	}

	@Override
	protected void buildContent() {
		StatisticsTablePanel panel = new StatisticsTablePanel(false, false, new Insets(5, 5, 0, 0));
		panel.getScrollPane().setBorder(null);
		FormPanel form = panel.getTable();
		int row = 0;
		// Load the hidden reports preference.
		String hiddenPref = "FRANK_HIDE_AIE_RUN_SUMMARY_REPORTS_PREFERENCE";
		// Kept in hiddenReports as the baseline that applyChanges compares against.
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
		return "Choose which reports are shown for AI Engine Run Summary.";
	}

	/**
	 * Gets the report type.
	 */
	@Override
	public ReportType getReportType() {
		return ReportType.AIE_RUN_SUMMARY;
	}

	@Override
	public boolean applyChanges() {
		// Names of unchecked boxes joined by ';' with no leading separator. Example: only B
		// unchecked gives "B"; none unchecked gives "".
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
		preferences.setPreference("FRANK_HIDE_AIE_RUN_SUMMARY_REPORTS_PREFERENCE", hide);
		hiddenReports = hide;
		return true;
	}

	@Override
	public void resetValues() {
		// Call the after-save hook.
		afterSave();
	}
}
