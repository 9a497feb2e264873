/*
 * Lets the user pick which FlexML Summary reports are shown, storing the hidden ones as one
 * semicolon-separated string of report names. buildContent reads that string and creates one
 * checkbox per report, checked unless hidden. applyChanges writes the unchecked names back and
 * sets modified when the text differs from what was loaded.
 */
package ui.report.filter.prefs;

import java.awt.Insets;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.c.j.e.report.ReportType;
import ui.options.PreferencesDialog;
import ui.utils.swing.ComponentUtils;

public class FlexmlSummaryPrefs extends ReportPrefsBase {

	/**
	 * Parent constructor.
	 */
	public FlexmlSummaryPrefs(PreferencesDialog parent) {
		super(parent, ReportType.FLEXML_SUMMARY.getLabel());
	}

	@Override
	protected void buildContent() {
		StatisticsTablePanel panel = new StatisticsTablePanel(false, false, new Insets(5, 5, 0, 0));
		panel.getScrollPane().setBorder(null);
		FormPanel form = panel.getTable();
		int row = 0;
		// Load the hidden reports.
		String hiddenPref = "FRANK_HIDE_FLEXML_SUMMARY_REPORTS_PREFERENCE";
		hiddenReports = preferences.getPreference(hiddenPref);

		// A box starts checked unless its report name appears as a substring of hiddenReports; a
		// null or empty preference leaves every box checked.
		addReportBoxes(form, row, hiddenReports);
		body = panel;

		// Notify the build is done.
		afterBuild();
		ComponentUtils.installLayoutWrapper(body);
	}

	@Override
	protected String getDescription() {
		return "Choose which reports are shown for FlexML Summary.";
	}

	/**
	 * Gets the report type.
	 */
	@Override
	public ReportType getReportType() {
		return ReportType.FLEXML_SUMMARY;
	}

	@Override
	public boolean applyChanges() {
		StringBuilder hidePrefs = new StringBuilder();
		int index = 0;

		// Build the string for hidden reports.
		for (ReportBox reportBox : reportBoxes) {
			if (!reportBox.isSelected()) {
				// The separator goes only between names: unchecked A and C give "A;C", and all
				// checked give an empty string.
				if (index > 0)
					hidePrefs.append(";");
				hidePrefs.append(reportBox.getReportName());
				index++;
			}
		}

		// Check if different from original values.
		String hide = hidePrefs.toString();
		// The comparison trims and ignores case, so a null loaded value always counts as modified.
		modified = !sameValue(hiddenReports, hide);

		// Update and save preferences.
		preferences.setPreference("FRANK_HIDE_FLEXML_SUMMARY_REPORTS_PREFERENCE", hide);
		// This keeps the baseline in step with the stored value, so a second apply without edits
		// reports no change.
		hiddenReports = hide;

		return true;
	}

	@Override
	public void resetValues() {
		// Call the after-save hook.
		afterSave();
	}
}
