/*
 * Turns the threshold import dialog it extends into an export dialog. isImport reports false, and
 * the body pre-fills the file field with thresholds.cfg in the folder of currentFile. The import
 * hook then copies currentFile to the chosen path and returns whether that copy went through.
 */
package ui.guidance;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.utils.check.FileUtils3;

public class ExportThresholdsAction extends ImportThresholdsDialog {

	public static final String EXPORT_TITLE = "Export User Guidance Thresholds";

	private static final String FILE_NAME = "thresholds.cfg";

	public ExportThresholdsAction(Component comp, ReportBase report) {
		this(comp, report, EXPORT_TITLE);
	}

	public ExportThresholdsAction(Component comp, ReportBase report, String title) {
		super(comp, report, title);
	}

	@Override
	protected String getTitleText() {
		return "Export user specified guidance thresholds to specified file.";
	}

	@Override
	protected boolean isImport() {
		return false;
	}

	@Override
	protected Component createBodyComponent() {
		Component comp = super.createBodyComponent();
		// The default target sits beside currentFile: a currentFile of /a/b/x.cfg gives
		// /a/b/thresholds.cfg.
		thresholdsFileField.getTextField().setText(currentFile.getParent() + File.separator + FILE_NAME);
		return comp;
	}

	@Override
	protected boolean importThresholds() {
		try {
			File file = new File(thresholdsFileField.getFilePath());
			FileUtils3.copyFile(currentFile, file);
			// The result message shows only when the copied file exists and the dialog is
			// cancelable; true is returned either way.
			if (file.exists() && isCancelable()) {
				ReportActions.showWarning("Exported user guidance thresholds to '" + thresholdsFileField.getFilePath() + "'",
					EXPORT_TITLE);
			}
			return true;
		}
		catch (IOException e) {
			// A failed copy shows this warning and falls through to return false.
			ReportActions.showWarning("Failed to export " + thresholdsFileField.getFilePath(), EXPORT_TITLE);
		}
		return false;
	}
}
