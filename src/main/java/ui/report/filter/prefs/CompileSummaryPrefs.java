package ui.report.filter.prefs;

import java.awt.Insets;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.c.j.e.report.ReportType;
import ui.options.PreferencesDialog;
import ui.utils.swing.ComponentUtils;

/**
 * Is a settings page that contains a list of report boxes with an option to hide or show a report in the Compile Summary.
 */
public class CompileSummaryPrefs extends ReportPrefsBase {

	/**
	 * Parent constructor.
	 */
	public CompileSummaryPrefs(PreferencesDialog parent) {
		super(parent, ReportType.COMPILE_SUMMARY.getLabel());
	}

	@Override
	protected void buildContent() {
		StatisticsTablePanel panel = new StatisticsTablePanel(false, false, new Insets(5, 5, 0, 0));
		panel.getScrollPane().setBorder(null);
		FormPanel form = panel.getTable();
		// Load the hidden reports preference.
		int row = 0;
		String hiddenPref = "FRANK_HIDE_COMPILE_SUMMARY_REPORTS_PREFERENCE";
		// The loaded list becomes the baseline that applyChanges compares with.
		hiddenReports = preferences.getPreference(hiddenPref);

		addReportBoxes(form, row, hiddenReports);
		body = panel;

		// Notify a build has been made.
		afterBuild();
		ComponentUtils.installLayoutWrapper(body);
	}

	@Override
	protected String getDescription() {
		return "Choose which reports are shown for Compile Summary.";
	}

	/**
	 * Gets the report type.
	 */
	@Override
	public ReportType getReportType() {
		return ReportType.COMPILE_SUMMARY;
	}

	@Override
	public boolean applyChanges() {
		// Unchecked report names joined by ';', first entry without a separator. Example: B and C
		// unchecked gives "B;C"; nothing unchecked gives "".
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
		preferences.setPreference("FRANK_HIDE_COMPILE_SUMMARY_REPORTS_PREFERENCE", hide);
		hiddenReports = hide;
		return true;
	}

	@Override
	public void resetValues() {
		// Call the after-save hook.
		afterSave();
	}
}
