/*
 * Collects options for a quality-of-results suggestions run and builds one report_qor_suggestions
 * Tcl command, which runs under a progress dialog. The panel methods nest down to
 * buildOptionsPanel, which creates the paths and strategies spinners, the report-all box, the
 * shared report output panel and the csv export controls. validateInput checks only the paths
 * spinner, after each edit and each focus loss, and switches the default button to match. On
 * submit, SuggestionsTask copies the path count and output paths when it is constructed. It reads
 * the strategies spinner and report-all box during execute, then onFinished opens the report in
 * the suggestions results view.
 */
package ui.dlg.qor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.results.ResultNameSet;
import ui.dlg.timing.ReportOutputPanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;
import ui.views.qor2.QorSuggestionsResultsView;
import ui.views.qor2.RqsSuggestionsModel;

public class QorSuggestionsDialog extends StandardDialog2 {
	private FloorplanView mainWindow;
	private ResourceSpinner pathsSpinner;
	private ResourceSpinner maxStrategiesSpinner;
	private ReportOutputPanel reportPanel;
	private ResultNameSet resultsStore;
	/**
	 * Limits quoted in the invalid-input tooltip and enforced by validateInput; buildOptionsPanel
	 * sets them equal to the paths spinner model's range.
	 */
	private int minPaths;
	private int maxPaths;
	private CheckBox reportOutputCheck;
	private FilePathField outputFileChooser;
	FilePathField csvDirChooser;
	CheckBox exportTimingPathsCheck;
	private CheckBox reportAllCheck;
	private ResourceRadioButton outputFilePanel;

	public QorSuggestionsDialog(FloorplanView mainWindow) {
		super(mainWindow.getWindow(), CommandId.REPORT_QOR_SUGGESTIONS.getDisplayName(true));
		this.mainWindow = mainWindow;
		// Fetches the result-name set for this project's suggestions results view and gives it the
		// qor_suggestions_ prefix.
		resultsStore = ResultNameSet.getInstance(this.mainWindow.getProjectData(), ViewType2.QOR_SUGGESTIONS_RESULTS.getName());
		resultsStore.setPrefix("qor_suggestions_");
		init();
	}

	@Override
	protected String getTitleText() {
		return "Report design and tool option changes to improve the quality of results (QoR)";
	}

	@Override
	protected Component createBodyComponent() {
		TextPanel textPanel = new TextPanel();
		textPanel.setLayout(new BorderLayout());
		textPanel.add(createOptionsPanel());
		return textPanel;
	}

	protected JPanel createOptionsPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		int row = 0;
		// Gives the content the first grid row with full weight and BOTH fill, so it stretches
		// with the dialog inside the 9-pixel border.
		ComponentUtils.setConstraintsFull(gridBagConstraints, 0, row++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
		gridBagConstraints.insets.set(4, 0, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		panel.add(createContentPanel(), gridBagConstraints);
		return panel;
	}

	@Override
	public void showCentered() {
		super.showCentered();
	}

	protected JPanel createContentPanel() {
		FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));
		int row = 0;
		form.addComponentRow(0, row++, buildOptionsPanel(), true);
		return form;
	}

	private JPanel buildOptionsPanel() {
		String pathsTitle = "Number of paths for suggestion analysis";
		// Kept equal to the spinner model bounds below, so the tooltip range and the model agree.
		minPaths = 1;
		maxPaths = 2000000000;

		// Defaults to 100 paths within 1..2000000000; losing focus calls validateInput, so text
		// left in the field is checked as well.
		pathsSpinner = new ResourceSpinner(new SpinnerNumberModel(100, 1,2000000000, 1),Strings2.ReportQorSuggestionsDialog_NUMBER_OF_PATHS_FOR_SUGGESTION_ANALYSIS) {
			@Override
			public void onFocusLost() {
				validateInput();
			}
		};

		// Each edit calls validateInput, so an out-of-range entry turns red and disables the
		// default button at once.
		pathsSpinner.addEditListener(new ResourceSpinner.EditListener() {
			@Override
			public void onEdit() {
				validateInput();
			}
		});

		RecordableLabel pathsLabel = new RecordableLabel("Number of paths for suggestion analysis: ");
		FormPanel form = new FormPanel(ComponentUtils.createEmptyBorder());
		int row = 0;
		form.addComponentRow(0, row, pathsLabel, false);
		form.addComponentRow(1, row++, pathsSpinner, true);

		RecordableLabel strategiesLabel = new RecordableLabel("Maximum Number of Strategies to suggest: ");
		// Strategy count defaults to 3 and is bounded 1..55 by its model only. validateInput does
		// not check it, and execute appends its value as -max_strategies.
		maxStrategiesSpinner = new ResourceSpinner(new SpinnerNumberModel(3, 1,55, 1), (Resource2) null) ;
		form.addComponentRow(0, row, strategiesLabel, false);
		form.addComponentRow(1, row++, maxStrategiesSpinner, true);
		reportAllCheck = new CheckBox("Report all suggestions", false, (Resource2) null);
		form.addComponentRow(0, row++, reportAllCheck, false);
		reportPanel = new ReportOutputPanel(mainWindow);
		reportPanel.setBorder(ComponentUtils.createEmptyBorder());
		form.addComponentRow(0, row++, reportPanel, true);
		// SuggestionsTask uses the report panel's checkbox and chooser to decide whether to pass
		// -file.
		reportOutputCheck = reportPanel.getFileCheckBox();
		outputFileChooser = reportPanel.getFileChooser();
		outputFileChooser.setInitialDirectory(mainWindow.getProject().getProjectDirPath() + FileUtils3.PATH_SEPARATOR + "qor_report.txt");
		outputFileChooser.setTitle("Select output file for methodology results");
		outputFilePanel = reportPanel.getAppendButton();
		// Both the append and overwrite radio buttons of the shared panel are hidden, leaving just
		// the file checkbox and path.
		outputFilePanel.setVisible(false);
		reportPanel.getOverwriteButton().setVisible(false);
		exportTimingPathsCheck = new CheckBox("Export timing paths as csv files to directory:", false, (Resource2) null);
		exportTimingPathsCheck.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean selected = exportTimingPathsCheck.isSelected();
				csvDirChooser.setEnabled(selected);
			}
		});
		exportTimingPathsCheck.setMnemonic('W');
		csvDirChooser = new FilePathField(mainWindow.getWindow(), "Export timing paths as csv files to directory:", "", false, true,Strings2.ReportQorSuggestionsDialog_EXPORT_TIMING_PATHS_AS_CSV_FILES);
		csvDirChooser.setEnabled(exportTimingPathsCheck.isSelected());
		form.addComponentRow(0, row, exportTimingPathsCheck, false);
		form.addComponentRow(1, row++, csvDirChooser, true);
		return form;
	}

	final boolean validateInput() {
		boolean valid = true;
		Integer integer;
		try {
			// The text goes through the formatter and then Integer.valueOf. For example, "x"
			// raises ParseException, while "0" parses but fails the range check below. Either
			// exception clears integer and marks the input invalid.
			integer = Integer.valueOf(pathsSpinner.getTextField3().getFormatter().stringToValue(pathsSpinner.getTextField3().getText()).toString());
		} catch (NumberFormatException | ParseException e) {
			valid = false;
			integer = null;
		}

		// This range test runs only when parsing succeeded; for example, 2000000001 is above
		// maxPaths.
		if (integer != null && (integer.intValue() > maxPaths || integer.intValue() < minPaths)) {
			valid = false;
		}
		if (!valid) {
			pathsSpinner.getTextField3().setForeground(Color.RED);
			pathsSpinner.setToolTipText("Please enter a value between " + minPaths + " and " + maxPaths);
		} else {
			pathsSpinner.getTextField3().setForeground(Color.black);
			pathsSpinner.setToolTipText(null);
		}
		// Ties the default button to the result, so an invalid count cannot be submitted.
		getDefaultButton2().setEnabled(valid);
		return valid;
	}


	@Override
	public void submit() {
		// SuggestionsTask copies its inputs in the constructor, before the progress dialog starts
		// and before super.submit.
		MessageDialogBase action = new SuggestionsTask();
		new ProgressDialog(mainWindow.getWindow(), action).start();
		super.submit();
	}


	private class SuggestionsTask extends MessageDialogBase {
		private RqsSuggestionsModel pendingResult;
		/**
		 * Holds the requested number of paths taken from the spinner, not the outer upper bound of
		 * the same name.
		 */
		private int maxPaths;
		private boolean reportAllSuggestions;

		SuggestionsTask() {
			maxPaths = pathsSpinner.getIntValue();
			if (reportOutputCheck != null && reportOutputCheck.isSelected()) {
				outputFilePath = outputFileChooser.getResolvedText();
			}
			if (exportTimingPathsCheck != null && exportTimingPathsCheck.isSelected()) {
				csvOutputDir = csvDirChooser.getResolvedText();
			}
		}

		private String outputFilePath = "";
		private String csvOutputDir = "";

		@Override
		public String getTitleForTask() {
			return QorSuggestionsDialog.this.getTitle();
		}

		@Override
		public String getTaskLabel() {
			return CommandId.REPORT_QOR_SUGGESTIONS.getDescription() + "...";
		}

		/**
		 * Not cancellable, modal and not closable, so the progress dialog stays until the command
		 * completes.
		 */
		@Override
		public boolean isCancelable() {
			return false;
		}

		@Override
		public void execute() {
			TaskStatus status = TclCommandManager.getCurrentStatus();
			// Example: with 100 paths, report-all off, no file or csv directory and 3 strategies,
			// the final command is "report_qor_suggestions -name qor_suggestions -max_paths 100
			// -max_strategies 3".
			String command = "report_qor_suggestions -name qor_suggestions" + " -max_paths " + maxPaths;
			// Report-all is read from the checkbox while the task runs, not when it is
			// constructed.
			if (reportAllCheck.isSelected()) {
				command += " -report_all_suggestions ";
			}
			// Each path is added only when non-empty and is quoted with CommandExecutor.quote, so
			// a path that contains spaces stays one argument.
			if (StringUtils2.isNonEmpty(outputFilePath)) {
				command += " -file " + CommandExecutor.quote(outputFilePath);
			}
			if (StringUtils2.isNonEmpty(csvOutputDir)) {
				command += " -csv_output_dir " + CommandExecutor.quote(csvOutputDir);
			}

			// The strategy limit is always appended, last, from the spinner's current value.
			command += " -max_strategies "+maxStrategiesSpinner.getIntValue();
			TclCommandManager eval = TclCommandManager.getInstance();
			// Prepares CommandExecutor for this project's data before evaluation; a nonzero
			// evalAndPrint result then sets FAILED, and zero sets DONE.
			CommandExecutor.prepareFor(mainWindow.getProjectData());
			status.setState(eval.evalAndPrint(command) != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
		}

		@Override
		public void onFinished(int status) {
			// Unless the run failed, an empty results view gets a short notice, and a report is
			// opened only when pendingResult is set.
			if (status != TaskStatus.STATUS_FAILED) {
				QorSuggestionsResultsView resultsView = mainWindow.getQorSuggestionsResults();
				if (!resultsView.hasQorResults()) {
					HOptionPane.showTranslated(mainWindow.getWindow(), "No suggestions available.", "Suggestions", JOptionPane.INFORMATION_MESSAGE);
				}
				if (pendingResult != null) {
					resultsView.openReport(pendingResult.getReportName());
				}
			}
			// Cleared whatever the status, so the finished task keeps no model reference.
			pendingResult = null;
		}

		@Override
		public boolean isModal() {
			return true;
		}

		@Override
		public boolean isClosable() {
			return false;
		}
	}
}
