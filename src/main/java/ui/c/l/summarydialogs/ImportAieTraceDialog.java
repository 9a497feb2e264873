/*
 * Collects an AI Engine trace file, an optional event config file and, only when the project's
 * compiler work directory is not readable, a compile summary file, then hands them to the project.
 * createBodyComponent builds the form from that same readability test. submit runs the three
 * validators in a fixed order and stops at the first failure, which leaves the dialog open. Each
 * validator stores its File in a field, and importData reads those fields only after all three
 * checks pass and super.submit has run.
 */
package ui.c.l.summarydialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import ui.aiengine.session.RunSummarySelectable;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.resources.help.Descriptions;

public class ImportAieTraceDialog extends StandardDialog2 {

	private FilePathField traceFileField;
	private FilePathField eventConfigField;
	private FilePathField compileSummaryField;

	/**
	 * Used as the window title and as the title of every validation message box.
	 */
	public static String dialogTitle = "Import AI Engine Trace Data";

	/**
	 * These are set by the validators during submit and read by importData, so they are only
	 * meaningful after a successful validation pass.
	 */
	private File traceFile;
	private File compileSummaryFile;
	private File eventConfigFile;

	private RunSummarySelectable project;

	public ImportAieTraceDialog(Component parent, RunSummarySelectable project) {
		super(parent, dialogTitle);

		this.project = project;
		initDialog();
		// Runs after initDialog so the kept height fits the built form; only the width is
		// forced, 600 scaled for display density.
		getContentPane().setPreferredSize(new Dimension(ComponentUtils.scaleFloat(600f), super.getPreferredSize().height));
	}

	@Override
	protected String getTitleText() {
		return "Update summary with an offloaded AI Engine trace data file." +
			" This enables the Trace report." +
			(hasCompileSummary() ? "" : " To open this report, you must specify the AIE compile summary.");
	}

	@Override
	protected Component createBodyComponent() {
		FormPanel form = createFormPanel();
		final String[] extensions =  {"txt"};
		int formRow = 0;

		// Sets a shared static description before the trace field is built.
		Descriptions.fileDescription = "AI Engine Trace File:";
		traceFileField = new FilePathField(this, "Choose AI Engine trace file", "AI Engine trace File", false,
				(Resource2) null, extensions);

		form.addLabelFor(0, formRow, "AI Engine trace file: ", traceFileField, null);
		// The post-increment puts the trace file on row 0 and the event config on row 1; the
		// compile summary, when present, uses row 2.
		form.addComponentRow(1, formRow++, traceFileField, true);

		String[] extensions2 =  {"json"};

		eventConfigField = new FilePathField(this, "Choose AI Engine event config file", "AI Engine event config file",
				false, (Resource2) null, extensions2);

		form.addLabelFor(0, formRow, "AI Engine event config file: ", eventConfigField, null);
		form.addComponentRow(1, formRow++, eventConfigField, true);

		// When the work directory is readable, compileSummaryField is never created and stays
		// null, so validateCompileSummary must return before touching it.
		if (!project.isCompilerWorkdirReadable()) {
			String[] extensions3 =  {"aiecompile_summary"};

			compileSummaryField = new FilePathField(this, "Choose file", "AI Engine Compile Summary", false,
					(Resource2) null, extensions3);

			form.addLabelFor(0, formRow, "AI Engine compile summary: ", compileSummaryField, null);
			form.addComponentRow(1, formRow, compileSummaryField, true);
		}

		return form;
	}

	private boolean hasCompileSummary() {
		return project.isCompilerWorkdirReadable();
	}

	private boolean validateTraceFile() {
		// The trace file is required, but a null path returns false with no message shown.
		String path = traceFileField.getPathOrText(true);

		if (path == null) {
			return false;
		}

		traceFile = new File(path);

		if (!traceFile.exists()) {
			HOptionPane.showTranslated(this,
					"The specified AI Engine trace file '" + FileUtils3.toDisplayPath(traceFile) + "' does not exist.", dialogTitle,
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		else {
			// A valid trace file starts with a hexadecimal value
			boolean isValid = false;

			// Only the first line is read; try-with-resources closes the lazily read stream. An
			// IOException leaves isValid false, so an unreadable file is reported as not valid.
			// For example, a first line of "0x00A1 …" passes, while an empty file yields null and
			// fails.
			try (Stream<String> lines = Files.lines(traceFile.toPath())) {
				String st = lines.findFirst().orElse(null);

				isValid = (st != null && st.startsWith("0x"));
			} catch (IOException e) {
			}

			if (!isValid) {
				HOptionPane.showTranslated(this,
						"The specified AI Engine trace file '" + FileUtils3.toDisplayPath(traceFile) + "' is not valid.", dialogTitle,
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}

		return true;
	}

	private boolean validateEventConfigFile() {
		String path = eventConfigField.getPathOrText(false);

		// The config file is optional: an empty path passes and eventConfigFile is cleared.
		if (!StringUtils2.isNotEmpty(path)) {
			// Config file is not specified
			eventConfigFile = null;
			return true;
		}

		eventConfigFile = new File(path);

		if (!eventConfigFile.exists()) {
			HOptionPane.showTranslated(this,
					"The specified AI Engine event config file '" + FileUtils3.toDisplayPath(eventConfigFile) + "' does not exist.", dialogTitle,
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		return true;
	}

	private boolean validateCompileSummary() {
		// When the work directory is readable, this check passes at once and compileSummaryFile
		// stays null, so importData skips the compiler work directory import.
		if (hasCompileSummary()) {
			return true;
		}
		String path = compileSummaryField.getPathOrText(true);

		if (path == null) {
			HOptionPane.showTranslated(
					this,"The AI engine compile summary must be specified.", dialogTitle, JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		compileSummaryFile = new File(path);

		if (!compileSummaryFile.exists()) {
			HOptionPane.showTranslated(this,
					"The specified AI engine compile summary '" + FileUtils3.toDisplayPath(compileSummaryFile) + "' does not exist.",
					dialogTitle, JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		return true;
	}

	@Override
	public void submit() {
		// Short-circuiting shows at most one message per attempt: trace file first, then event
		// config, then compile summary.
		if (!validateTraceFile() || !validateEventConfigFile() || !validateCompileSummary()) {
			return;
		}

		// The base submit runs before the import, so the import happens only after the dialog's
		// own submit step.
		super.submit();

		importData();
	}

	private void importData() {
		// The runtime config is set before the trace import, so it is in place when the trace is
		// read.
		if (StringUtils2.isExistingFile(eventConfigFile)) {
			project.setAieEventRuntimeConfig(eventConfigFile.toPath());
		}
		project.importEventTrace(traceFile);
		// A non-null compile summary means the field was shown and validated; no report node is
		// passed.
		if (compileSummaryFile != null)
			project.importAieCompilerWorkdir(compileSummaryFile, null);
	}
}
