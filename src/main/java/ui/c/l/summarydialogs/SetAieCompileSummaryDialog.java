/*
 * Asks for an AI Engine compile summary file and imports it through
 * project.importAieCompilerWorkdir. One constructor starts from a report node: it takes the
 * project from that node's summary and passes the node to the import. The other takes the project
 * directly and leaves node null. submit checks the path and the file, imports, and only then calls
 * super.submit; either failure shows an error and keeps the dialog open.
 */
package ui.c.l.summarydialogs;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.aiengine.session.RunSummarySelectable;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.core.resources.messages.Messages;

/**
 * A dialog asking the user for an AI Engine compile summary file.
 */
public class SetAieCompileSummaryDialog extends StandardDialog2 {
	
	/**
	 * Width of the path editor, in text columns.
	 */
	private static final int columnWidth = 40;
	public static final String dialogTitle = "Set AI Engine Compile Summary";
	
	private ReportBase node;
	private FilePathField summaryField;
	protected RunSummarySelectable project;

	public SetAieCompileSummaryDialog (ReportBase node) {
		
		super(ReportActions.getParentWindow(), dialogTitle, true, BaseDialog.OptionType.OK_CANCEL_OPTION);

		// The node's summary must be a RunSummarySelectable, or this cast throws.
		this.project = (RunSummarySelectable) node.getSummary();
		this.node = node;
		init();
	}
	
	/**
	 * node stays null here, so the import is called with a null node.
	 */
	public SetAieCompileSummaryDialog (RunSummarySelectable project) {
		super(ReportActions.getParentWindow(), dialogTitle, true, BaseDialog.OptionType.OK_CANCEL_OPTION);

		this.project = project;
		init();
	}
	@Override
	protected String getTitleText() {
		return "Specify the AI Engine compile summary file to enable trace and profiling";
	}

	@Override
	protected Component createBodyComponent() {
		int formRow = 0;
		FormPanel form = createFormPanel();

		Collection collection = new ArrayList<>(1);
		collection.add(new ExtensionFileFilter("aiecompile_summary", "AI Engine Compile Summary"));

		// The file chooser opens in the folder that holds the project's run summary file.
		String initialDirectory = FileUtils3.toDisplayPath(project.getRunSummaryFile2().getParentFile());

		summaryField = new FilePathField(
				form,
				"Specify AI Engine Compile Summary", //title
				initialDirectory,
				"AI Engine Compile Summary", //description - the document name to import
				false,
				collection, 
				Messages.SetAieCompileSummaryDialog_SPECIFY_AI_ENGINE_COMPILE_SUMMARY);
		summaryField.setColumns3(columnWidth);
		summaryField.setToolTipText("Specify the AI Engine compile summary file path");
		setFocusComponent(summaryField.getEditor());
		form.addLabelFor(0, formRow, "AI Engine compile summary file:", summaryField.getEditor(), null);

		form.addComponentRow(1, formRow++, summaryField, true);

		form.addEmptyRow(0, formRow);

		return form;
	}
	private File getSummaryFile() {
		String summaryName = summaryField.getResolvedText();

		// Returns null for an empty path or one not ending in "aiecompile_summary". For example,
		// "/w/g.aiecompile_summary" passes and "/w/g.json" gives null. No dot is required before
		// the suffix.
		if (!StringUtils2.isNotEmpty(summaryName) || !summaryName.endsWith("aiecompile_summary")) {
			return null;
		}

		return new File(summaryName);
	}

	private void applySummary() {
		// Re-reads the field rather than reusing the File checked in submit.
		File summaryFile = getSummaryFile();

		if (summaryFile == null) {
			return;
		}

		project.importAieCompilerWorkdir(summaryFile, this.node);
	}
	
	@Override
	public void submit() {
		File compileSummaryFile = getSummaryFile();
		// null covers both an empty path and a wrong extension, so both cases show the same "must
		// be specified" error.
		if (compileSummaryFile == null) {
			HOptionPane.showTranslated(this,
					"The AI engine compile summary must be specified.", dialogTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (!compileSummaryFile.exists()) {
			HOptionPane.showTranslated(this,
					"The specified AI engine compile summary '" + FileUtils3.toDisplayPath(compileSummaryFile) + "' does not exist.",
					dialogTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The import runs before the base submit, the reverse of ImportAieTraceDialog's order.
		applySummary();

		super.submit();
	}


}
