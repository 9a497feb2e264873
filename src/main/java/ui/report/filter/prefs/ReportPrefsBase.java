package ui.report.filter.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.report.actions.AnalyzerPreferences;
import ui.c.j.e.report.ReportKind;
import ui.c.j.e.report.ReportType;
import ui.options.PreferencesDialog;
import ui.settings.page.SettingsPage;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;

/**
 * Is a base settings page that contains a list of report boxes with an option to hide or show a report.
 */
public class ReportPrefsBase extends SettingsPage {
	/**
	 * Shared preference store; subclasses read and write their hidden and auto-reload lists
	 * through it.
	 */
	protected transient ColorScheme preferences = ColorScheme.getInstance();
	/**
	 * Any user toggle of a report or auto-reload box marks the page as changed through
	 * notifyChanged.
	 */
	protected transient ActionListener reportListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			notifyChanged();
		}
	};

	protected ArrayList<ReportBox> reportBoxes = new ArrayList<ReportBox>();
	protected ArrayList<AutoReloadBox> autoReloadBoxes = new ArrayList<AutoReloadBox>();

	/**
	 * Last loaded or saved value, kept so applyChanges can tell whether the user's selection
	 * differs from it.
	 */
	protected String hiddenReports = "";
	protected String autoReloadReports = "";

	/**
	 * Set only by applyChanges overrides; this base page never sets it.
	 */
	protected boolean modified = false;

	/**
	 * Parent constructor.
	 */
	public ReportPrefsBase(PreferencesDialog parent) {
		super(parent, ReportType.DEFAULT.getLabel());
	}

	/**
	 * Parent constructor.
	 */
	public ReportPrefsBase(PreferencesDialog parent, String reportName) {
		super(parent, reportName, ReportType.DEFAULT.getLabel());
	}

	@Override
	protected void buildContent() {
		StatisticsTablePanel panel = new StatisticsTablePanel();
		panel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
		addTreeItems(panel.getTable(), 0, ReportType.DEFAULT.getLabel());
		body = panel;
	}

	/**
	 * Adds one checkbox per report kind of getReportType, one per row, starting at row and moving
	 * down. A box starts checked unless its report name appears in ignoreReports.
	 */
	protected void addReportBoxes(FormPanel panel, int row, String ignoreReports) {
		for (ReportKind report : AnalyzerPreferences.getReportTypesFor(getReportType())) {
			ReportBox reportBox = new ReportBox(report);
			reportBox.setSelected(reportBox.isEnabledIn(ignoreReports));
			reportBoxes.add(reportBox);
			panel.addComponentRow(0, row++, reportBox, false);
			reportBox.addActionListener(reportListener);
		}
	}

	/**
	 * Checks too see if the text values are equal.
	 */
	public boolean sameValue(String text1, String text2) {
		// Null on either side counts as different, so a page whose preference was never stored
		// reports modified on its first save. Surrounding spaces and letter case are ignored.
		if (text1 != null && text2 != null)
			return text1.trim().equalsIgnoreCase(text2.trim());
		return false;
	}

	/**
	 * Returns true if the given values have been modified.
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * Clears the modified variable.
	 */
	public void clearModified() {
		modified = false;
	}

	/**
	 * Hook called from resetValues; does nothing here.
	 */
	public void afterSave() {
	}

	/**
	 * Hook called after the content has been built; does nothing here.
	 */
	public void afterBuild() {
	}

	@Override
	protected String getDescription() {
		return "Choose which reports are shown.";
	}

	/**
	 * Gets the report type.
	 */
	public ReportType getReportType() {
		return ReportType.DEFAULT;
	}

	@Override
	public boolean applyChanges() {
		return true;
	}

	@Override
	public void resetValues() {
		// To be overridden in subclasses.
	}

	/**
	 * Contains a report, and a checkbox.
	 */
	protected class ReportBox extends CheckBox {
		private ReportKind report;

		/**
		 * Parent constructor.
		 */
		public ReportBox(ReportKind report) {
			// A null report gives a box with no text or resource, but getReportName then fails, so
			// boxes in reportBoxes need a real report.
			super(report != null ? report.getDescription(false) : null,
					report != null ? report.getResource() : (Resource2) null);
			this.report = report;
		}

		/**
		 * Gets the report.
		 */
		public ReportKind getReport() {
			return report;
		}

		/**
		 * Gets the name of the report type.
		 */
		public String getReportName() {
			return report.getDelegate().getReportName();
		}

		/**
		 * Returns true if the report type checkbox is selected for the given text.
		 */
		public boolean isEnabledIn(String text) {
			// Null or empty text means nothing is hidden, so every box starts checked.
			if (StringUtils2.isNotEmpty(text))
				return !text.contains(getReportName());
			return true;
		}
	}

	/**
	 * Contains a report, and a checkbox indicating whether the report should be automatically reloaded.
	 */
	protected class AutoReloadBox extends CheckBox {
		private ReportKind report;

		/**
		 * Parent constructor.
		 */
		public AutoReloadBox(ReportKind report) {
			// No label of its own; the column header beside the report boxes names it.
			super("", (Resource2) null);
			this.report = report;
			setToolTipText("Report will be automatically reloaded as new data is made available.");
		}

		/**
		 * Gets the report.
		 */
		public ReportKind getReport() {
			return report;
		}

		/**
		 * Gets the name of the report type.
		 */
		public String getReportName() {
			return report.getDelegate().getReportName();
		}

		/**
		 * Returns true if the auto-reload report type checkbox is selected for the given text.
		 */
		public boolean isAutoReloadIn(String text) {
			// Null or empty text means no report reloads automatically.
			if (StringUtils2.isNotEmpty(text))
				return text.contains(getReportName());
			return false;
		}
	}
}
