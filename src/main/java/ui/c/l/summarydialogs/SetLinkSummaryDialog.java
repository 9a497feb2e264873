/*
 * Asks for a link summary file, loads it as a BuildSummary and hands it to
 * project.importWaveformCustomize to customize the timeline trace report. The constructors mirror
 * the compile summary dialog: one takes the project from a report node's summary, the other takes
 * the project directly. submit validates the path and the file's existence, applies the summary,
 * then calls super.submit; any failure shows an error and leaves the dialog open.
 */
package ui.c.l.summarydialogs;

import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.BuildSummaryMgr;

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
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;

/**
 * A dialog asking the user for a link summary file, used to customize
 * the timeline trace report.
 */
public class SetLinkSummaryDialog extends StandardDialog2 {
	
	/**
	 * Width of the path editor, in text columns.
	 */
	private static final int columnWidth = 40;
	public static final String dialogTitle = "Set Link Summary";
	
	private ReportBase node;
	private FilePathField summaryField;
	protected RunSummarySelectable project;

	public SetLinkSummaryDialog (ReportBase node) {
		
		super(ReportActions.getParentWindow(), dialogTitle, true, BaseDialog.OptionType.OK_CANCEL_OPTION);

		// The node's summary must be a RunSummarySelectable, or this cast throws; node is kept but
		// applySummary does not use it.
		this.project = (RunSummarySelectable) node.getSummary();
		this.node = node;
		init();
	}
	
	public SetLinkSummaryDialog (RunSummarySelectable project) {
		super(ReportActions.getParentWindow(), dialogTitle, true, BaseDialog.OptionType.OK_CANCEL_OPTION);

		this.project = project;
		init();
	}
	@Override
	protected String getTitleText() {
		return "Specify the link summary file to enable customization of the timeline trace report";
	}

	@Override
	protected Component createBodyComponent() {
		int formRow = 0;
		FormPanel form = createFormPanel();

		Collection collection = new ArrayList<>(1);
		collection.add(new ExtensionFileFilter("link_summary", "Link Summary"));

		// The chooser starts in the folder of the project's run summary file.
		String initialDirectory = FileUtils3.toDisplayPath(project.getRunSummaryFile2().getParentFile());

		String title = "Specify Link Summary";
		summaryField = new FilePathField(
				form,
				title,
				initialDirectory,
				"Link Summary", //description - the document name to import
				false,
				collection, 
				(Resource2) null);
		summaryField.setColumns3(columnWidth);
		summaryField.setToolTipText("Specify the link summary file path");
		setFocusComponent(summaryField.getEditor());
		form.addLabelFor(0, formRow, "Link summary file:", summaryField.getEditor(), null);

		form.addComponentRow(1, formRow++, summaryField, true);

		form.addEmptyRow(0, formRow);

		return form;
	}
	private File getSummaryFile() {
		String summaryName = summaryField.getResolvedText();
		// Returns null when the text is empty or does not end in "link_summary". For example,
		// "/r/top.link_summary" passes and "/r/top.xclbin" gives null.
		if (!StringUtils2.isNotEmpty(summaryName) || !summaryName.endsWith("link_summary")) {
			return null;
		}

		return new File(summaryName);
	}

	private void applySummary() {
		// The field is read a second time here instead of reusing the File that submit checked.
		File summaryFile = getSummaryFile();

		if (summaryFile == null) {
			return;
		}
		// The file is parsed here, after the existence check, and the resulting summary is passed
		// to the project for waveform customization.
		BuildSummary summary = BuildSummaryMgr.getBuildSummary(summaryFile.toPath(), true);
		project.importWaveformCustomize(summary);
	}
	
	@Override
	public void submit() {
		File linkSummaryFile = getSummaryFile();
		// Empty text and a wrong suffix both arrive as null, so both produce the "must be
		// specified" error.
		if (linkSummaryFile == null) {
			HOptionPane.showTranslated(this,
					"The link summary must be specified.", dialogTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (!linkSummaryFile.exists()) {
			HOptionPane.showTranslated(this,
					"The specified link summary '" + FileUtils3.toDisplayPath(linkSummaryFile) + "' does not exist.",
					dialogTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The summary is applied before the base submit.
		applySummary();

		super.submit();
	}


}
