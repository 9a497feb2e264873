package ui.report.filter.prefs;

import java.awt.Insets;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.c.j.e.report.ReportType;
import ui.options.PreferencesDialog;
import ui.utils.swing.ComponentUtils;

/**
 * Is a settings page that contains a list of report boxes with an option to hide or show a report in the Link Strategy.
 */
public class LinkStrategyPrefs extends ReportPrefsBase {

	/**
	 * Parent constructor.
	 */
	
	public LinkStrategyPrefs(PreferencesDialog parent) {
		super(parent, ReportType.LINK_STRATEGY.getLabel());
	}

	@Override
	protected void buildContent() {
		StatisticsTablePanel panel = new StatisticsTablePanel(false, false, new Insets(5, 5, 0, 0));
		panel.getScrollPane().setBorder(null);
		FormPanel form = panel.getTable();
		int row = 0;
		// Load the hidden reports preference.
		String hiddenPref = "FRANK_HIDE_LINK_STRATEGY_REPORTS_PREFERENCE";
		// Stored as the baseline that applyChanges compares the new list against.
		hiddenReports = preferences.getPreference(hiddenPref);

		addReportBoxes(form, row, hiddenReports);
		body = panel;

		// Notify a build has been made.
		afterBuild();
		ComponentUtils.installLayoutWrapper(body);
	}

	@Override
	protected String getDescription() {
		return "Choose which reports are shown for Link Strategy.";
	}

	/**
	 * Gets the report type.
	 */
	@Override
	public ReportType getReportType() {
		return ReportType.LINK_STRATEGY;
	}

	@Override
	public boolean applyChanges() {
		// Unchecked report names joined by ';', no leading separator. Example: A and C unchecked
		// gives "A;C"; all checked gives "".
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
		preferences.setPreference("FRANK_HIDE_LINK_STRATEGY_REPORTS_PREFERENCE", hide);
		hiddenReports = hide;
		return true;
	}

	@Override
	public void resetValues() {
		// Call the after-save hook.
		afterSave();
	}
}
