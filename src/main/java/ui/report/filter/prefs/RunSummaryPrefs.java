/*
 * Shows each Run Summary report with two checkboxes, Show and Auto-reload, each backed by its own
 * semicolon-separated preference string. buildContent loads both strings and lays out a header
 * row, then one row per report. applyChanges rebuilds both strings from the boxes, stores them,
 * and sets modified if either differs from the loaded text. The reports checked for auto-reload
 * are then passed to ReportHelper.updateSelection.
 */
package ui.report.filter.prefs;

import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.report.actions.AnalyzerPreferences;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.report.ReportKind;
import ui.c.j.e.report.ReportType;
import ui.options.PreferencesDialog;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;

/**
 * Is a settings page that contains a list of report boxes with an option to hide or show a report in the Run Summary.
 */
public class RunSummaryPrefs extends ReportPrefsBase {

	/**
	 * Parent constructor.
	 */
	public RunSummaryPrefs(PreferencesDialog parent) {
		super(parent, ReportType.RUN_SUMMARY.getLabel());
	}

	@Override
	protected void buildContent() {
		StatisticsTablePanel panel = new StatisticsTablePanel(false, false, new Insets(5, 5, 0, 0));
		panel.getScrollPane().setBorder(null);
		FormPanel form = panel.getTable();
		int row = 0;
		// Load the hidden reports and auto reload preferences.
		String hiddenPref = "FRANK_HIDE_RUN_SUMMARY_REPORTS_PREFERENCE";
		String autoPref = "FRANK_AUTO_RELOAD_RUN_SUMMARY_REPORTS_PREFERENCE_PROPERTY";
		hiddenReports = preferences.getPreference(hiddenPref);
		autoReloadReports = preferences.getPreference(autoPref);

		addBoxesWithAutoReload(form, row, hiddenReports, autoReloadReports);
		body = panel;

		// Notify a build has been made.
		afterBuild();
		ComponentUtils.installLayoutWrapper(body);
	}

	/**
	 * The header takes the given row; reports then follow one per row, with the ReportBox in
	 * column 0 and the AutoReloadBox in column 1.
	 */
	protected void addBoxesWithAutoReload(FormPanel panel, int row, String hiddenText, String autoReloadText) {
		RecordableLabel label = new RecordableLabel("Show");
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		panel.addComponentRow(0, row, label, false);

		RecordableLabel autoReloadLabel = new RecordableLabel("Auto-reload");
		autoReloadLabel.setFont(autoReloadLabel.getFont().deriveFont(Font.BOLD));
		// The post-increment here moves the first report to the row below the headers.
		panel.addComponentRow(1, row++, autoReloadLabel, true);

		for (ReportKind report : AnalyzerPreferences.getReportTypesFor(getReportType())) {
			ReportBox reportBox = new ReportBox(report);
			reportBox.setSelected(reportBox.isEnabledIn(hiddenText));
			reportBox.addActionListener(reportListener);
			reportBoxes.add(reportBox);
			panel.addComponentRow(0, row, reportBox, false);

			AutoReloadBox autoRefreshBox = new AutoReloadBox(report);
			// Reports that are not exportable get a disabled box, but its selection is still set
			// from the saved text.
			autoRefreshBox.setEnabled(report.isExportable());
			// Checked only when the report name appears in the saved text, so an empty or null
			// preference leaves every auto-reload box unchecked.
			autoRefreshBox.setSelected(autoRefreshBox.isAutoReloadIn(autoReloadText));
			// Both columns share reportListener, so toggling either box calls notifyChanged.
			autoRefreshBox.addActionListener(reportListener);
			autoReloadBoxes.add(autoRefreshBox);
			panel.placeComponentX(1, row++, 0, 10, 13, 1.0, autoRefreshBox);
		}
	}

	@Override
	protected String getDescription() {
		return "Choose which reports are shown for Run Summary.";
	}

	/**
	 * Gets the report type.
	 */
	@Override
	public ReportType getReportType() {
		return ReportType.RUN_SUMMARY;
	}

	@Override
	public boolean applyChanges() {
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
		preferences.setPreference("FRANK_HIDE_RUN_SUMMARY_REPORTS_PREFERENCE", hide);
		hiddenReports = hide;

		// Save the auto-reload to preferences.
		index = 0;
		StringBuilder autoPrefs = new StringBuilder();
		// Collects the ReportKind of each checked box, disabled ones included, in the same order
		// as the names.
		ArrayList<ReportKind> updatedReports = new ArrayList<ReportKind>();
		for (AutoReloadBox autoRefreshBox : autoReloadBoxes) {
			if (autoRefreshBox.isSelected()) {
				if (index > 0)
					autoPrefs.append(";");
				autoPrefs.append(autoRefreshBox.getReportName());
				updatedReports.add(autoRefreshBox.getReport());
				index++;
			}
		}
		String autoReloads = autoPrefs.toString();
		// The OR keeps a change already found in the hidden list from being cleared when the
		// auto-reload list is unchanged.
		modified |= !sameValue(autoReloadReports, autoReloads);
		// Update and save preferences.
		preferences.setPreference("FRANK_AUTO_RELOAD_RUN_SUMMARY_REPORTS_PREFERENCE_PROPERTY", autoReloads);
		autoReloadReports = autoReloads;

		// Receives only the checked reports, so an empty list is passed when none are selected.
		ReportHelper.updateSelection(updatedReports);
		return true;
	}

	@Override
	public void resetValues() {
		// Call the after-save hook.
		afterSave();
	}
}
