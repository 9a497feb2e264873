package ui.report.filter.prefs;

import java.awt.Insets;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.c.j.e.report.ReportType;
import ui.options.PreferencesDialog;
import ui.utils.swing.ComponentUtils;

/**
 * Is a settings page that contains a list of report boxes with an option to hide or show a reports in the Binary Container page.
 */
public class BinaryContainerPrefs extends ReportPrefsBase {

	/**
	 * Parent constructor.
	 */
	public BinaryContainerPrefs(PreferencesDialog parent) {
		super(parent, ReportType.XCLBIN.getLabel());
	}

	@Override
	protected void buildContent() {
		StatisticsTablePanel panel = new StatisticsTablePanel(false, false, new Insets(5, 5, 0, 0));
		panel.getScrollPane().setBorder(null);
		FormPanel form = panel.getTable();
		int row = 0;
		// Load the hidden reports preference.
		String hiddenPref = "FRANK_HIDE_XCLBIN_REPORTS_PREFERENCE";
		// Stored as the baseline for the modified check in applyChanges.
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
		return "Choose which reports are shown for Binary Container.";
	}

	/**
	 * Gets the report type.
	 */
	@Override
	public ReportType getReportType() {
		return ReportType.XCLBIN;
	}

	@Override
	public boolean applyChanges() {
		// Collects unchecked report names separated by ';'. Example: A, B unchecked and C checked
		// gives "A;B"; every box checked yields "".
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
		preferences.setPreference("FRANK_HIDE_XCLBIN_REPORTS_PREFERENCE", hide);
		hiddenReports = hide;
		return true;
	}

	@Override
	public void resetValues() {
		// Call the after-save hook.
		afterSave();
	}
}
