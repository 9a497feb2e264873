package ui.report.filter.prefs;

import java.awt.Insets;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.c.j.e.report.ReportKind;
import ui.c.j.e.report.ReportType;
import ui.options.PreferencesDialog;
import ui.utils.swing.ComponentUtils;

/**
 * Extends a settings page that contains a list of report boxes with an option to hide or show a report in the Link Summary.
 */
public class LinkSummaryPrefs extends ReportPrefsBase {

	/**
	 * Parent constructor.
	 */
	public LinkSummaryPrefs(PreferencesDialog parent) {
		super(parent, ReportType.LINK_SUMMARY.getLabel());
	}

	@Override
	protected void buildContent() {
		StatisticsTablePanel panel = new StatisticsTablePanel(false, false, new Insets(5, 5, 0, 0));
		panel.getScrollPane().setBorder(null);
		FormPanel form = panel.getTable();
		int row = 0;
		// Load the hidden reports preference; the operation trace report is hidden by default.
		String hiddenPref = "FRANK_HIDE_LINK_SUMMARY_REPORTS_PREFERENCE";
		// Without a stored value, only the operation trace report starts hidden.
		String defVal = ReportKind.OPERATION_TRACE_REPORT.getDelegate().getReportName();
		// The result, default included, is the baseline applyChanges compares against.
		hiddenReports = preferences.getPreferenceOrDefault(hiddenPref, defVal);

		addReportBoxes(form, row, hiddenReports);
		body = panel;

		// Notify a build has been made.
		afterBuild();
		ComponentUtils.installLayoutWrapper(body);
	}

	@Override
	protected String getDescription() {
		return "Choose which reports are shown for Link Summary.";
	}

	/**
	 * Gets the report type.
	 */
	@Override
	public ReportType getReportType() {
		return ReportType.LINK_SUMMARY;
	}

	@Override
	public boolean applyChanges() {
		// Unchecked report names joined by ';'. Example: A and B unchecked gives "A;B"; all
		// checked gives "".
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
		preferences.setPreference("FRANK_HIDE_LINK_SUMMARY_REPORTS_PREFERENCE", hide);
		hiddenReports = hide;
		return true;
	}

	@Override
	public void resetValues() {
		// Call the after-save hook.
		afterSave();
	}
}
