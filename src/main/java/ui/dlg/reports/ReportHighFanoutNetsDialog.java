/*
 * Builds a form for configuring a high-fanout-nets report and runs the report as a background
 * task. createBodyComponent lays out five titled sections: fanout bounds, source objects, options,
 * load distribution and file output. In each section, check boxes enable or disable their paired
 * spinners, selectors and file controls through item listeners. On submit, the open-in-tab
 * preference is saved first, and then the inner ReportTask copies most chosen settings into its
 * own fields in its constructor; the results name, file path and format are read again in execute.
 * execute passes the values to CommandExecutor.execute and records failure or success on the
 * current TaskStatus. After a run that did not fail, onComplete closes the report captured
 * earlier, if any.
 */
package ui.dlg.reports;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

import ui.TclCommandManager;
import findusages.ObjectType;
import ui.dlg.timing.ObjectListDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.check.FileFilters;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.generic.ReportDataSource;
import ui.views.generic.GenericReportView;
import ui.views.messages.MessageDialogBase;
import ui.resources.Strings2;
import ui.sdc.objects.CommandExecutor;
import ui.data.results.ResultNameSet;
import ui.data.common.TaskStatus;
import ui.resources.help.Descriptions;

/**
 * Report high fanout nets dialog.
 */
public class ReportHighFanoutNetsDialog extends StandardDialog2 {

	/**
	 * FilePathField object containing the filepath
	 */
	private FilePathField fileField;

	/**
	 * Floorplan view
	 */
	private FloorplanView floorplanView;

	/**
	 * Generator of unique results names.
	 */
	private ResultNameSet resultNames;

	/**
	 * The resultsNameField field.
	 */
	private ResourceTextField resultsNameField;
	
	/**
	 * Export to file check box
	 */
	private CheckBox exportToFileBox;
	
	/**
	 * Open in a new tab check box
	 */
	private CheckBox openInTabBox;
	
	/**
	 * From cells check box
	 */
	private CheckBox fromCellsBox;
	
	// Output file format label
	private JLabel outputFormatLabel;
	
	// TXT or XML
	private ResourceRadioButton txtOption, xmlOption;
	
	/**
	 * Append or Overwrite
	 */
	private ResourceRadioButton appendOption, overwriteOption;
	
	/**
	 * Greater than and lesser than
	 */
	private CheckBox lesserThanBox, greaterThanBox;
	
	/**
	 * Cells selector
	 */
	private ObjectListDialog cellsSelector;
	
	/**
	 * From clocks check box and clock selector
	 */
	private CheckBox clockBox;
	private ObjectListDialog clocksSelector;
	
	/**
	 * maxNets
	 */
	private CheckBox maxNetsBox;
	
	/**
	 * Include timing data check box.
	 */
	private CheckBox includeTimingBox;
	
	/**
	 * Buttons for adding the load column: None, Load Data, Slr and Clock Region
	 */
	private ResourceRadioButton noneOption, loadDataOption, slrOption, clockRegionOption;
	
	/**
	 * Max nets spinner
	 */
	private ResourceSpinner maxNetsSpinner;
		
	/**
	 * Greater than & lesser than spinners
	 */
	private ResourceSpinner greaterThanSpinner, lesserThanSpinner;

	/**
	 * Creates the 'Report high fanout nets' dialog object.
	 * @param floorplanView The floorplan view..
	 */
	public ReportHighFanoutNetsDialog(FloorplanView floorplanView) {
		super(floorplanView.getWindow(), CommandId.REPORT_HIGH_FANOUT_NETS.getDisplayName(true));
		this.floorplanView = floorplanView;
		// Results names are tracked per project data and per HFN generator view name, so the
		// uniqueness checks in ReportTask consult this same set.
		resultNames = ResultNameSet.getInstance(
			this.floorplanView.getProjectData(), ViewType2.HFN_GEN_RESULTS.getName() );
		// The prefix is set before init() is called, so it is in place for any later
		// nextUniqueName call, such as the one in createBodyComponent.
		resultNames.setPrefix("high_fanout_nets_");
		init();
	}
	
	/**
	 * Initializes this control.
	 */
	@Override
	protected void init() {
		super.init();
		getContentPane();
		this.setOkOnRestore(true);
	}
	
	/**
	 * Get the title text.
	 * @return The title text.
	 */
	@Override
	protected String getTitleText() {
		return "Report high fanout nets.";
	}
	
	/**
	 * Creates the main (body) part of this control.
	 * 
	 * @return The newly created form panel.
	 */
	@Override
	protected Component createBodyComponent() {
		JLabel label;
		FormPanel mainForm = new FormPanel(false);
		int row = 0;
		
		// Results name form panel
		FormPanel resultsForm = new FormPanel(false);
		resultsForm.addComponentRow(0, 0, label = new RecordableLabel("Results name:", 10), false);
		// Prefills a name drawn from resultNames; ReportTask checks it again on submit because the
		// user may edit it or the set may have changed.
		String resultsName = resultNames.nextUniqueName();
		String title = "Results name";
		resultsNameField = new ResourceTextField(resultsName, Strings2.ReportHighFanoutNetsDialog_RESULTS_NAME);
		label.setLabelFor(resultsNameField);
		label.setDisplayedMnemonic('N');
		resultsForm.addComponentRow(1, 0, resultsNameField, true);
		// row counts the section panels, so each titled panel gets its own row of mainForm in the
		// order it is built.
		mainForm.addComponentRow(0, row++, resultsForm, true);
		
		//Fanout panel
		TextPanel fanoutBorderPanel = new TextPanel(false, false);
		fanoutBorderPanel.setLayout(new BorderLayout());
		fanoutBorderPanel.setBorder(ComponentUtils.createTitledBorder("Fanout"));
		FormPanel fanoutForm = new FormPanel(false);
		fanoutBorderPanel.add(fanoutForm, BorderLayout.CENTER);
		mainForm.addComponentRow(0, row++, fanoutBorderPanel, true);
		  // greater than
		greaterThanBox = new CheckBox("Greater than", Strings2.ReportHighFanoutNetsDialog_GREATER_THAN);
		greaterThanBox.addItemListener(new ItemListener(){ 
			@Override
			public void itemStateChanged(ItemEvent e) {
				greaterThanSpinner.setEnabled(greaterThanBox.isSelected());
			}
		});
		  // lesser than
		lesserThanBox = new CheckBox("Lesser than", Strings2.ReportHighFanoutNetsDialog_LESSER_THAN);
		lesserThanBox.addItemListener(new ItemListener(){ 
			@Override
			public void itemStateChanged(ItemEvent e) {
				lesserThanSpinner.setEnabled(lesserThanBox.isSelected());
			}
		});
		fanoutForm.addComponentRow(0, 0, greaterThanBox, false);
		greaterThanSpinner = fanoutForm.addSpinnerWithLabel(1, 0, "", null, "",
			Strings2.ReportHighFanoutNetsDialog_GREATER_THAN, 1, Integer.MAX_VALUE,1, true, true);
		// The listener fires only on later toggles, so the spinner's initial enabled state is
		// copied from the box here.
		greaterThanSpinner.setEnabled(greaterThanBox.isSelected());
		fanoutForm.addComponentRow(0, 1, lesserThanBox, false);
		lesserThanSpinner = fanoutForm.addSpinnerWithLabel(1, 1, "", null, "",
			Strings2.ReportHighFanoutNetsDialog_LESSER_THAN, 1, Integer.MAX_VALUE,100000,true, true);
		lesserThanSpinner.setEnabled(lesserThanBox.isSelected());
		
		// Objects panel
		TextPanel objectsBorderPanel = new TextPanel(false, false);
		objectsBorderPanel.setLayout(new BorderLayout());
		objectsBorderPanel.setBorder(ComponentUtils.createTitledBorder("Objects"));
		FormPanel objectsForm = new FormPanel(false);
		objectsBorderPanel.add(objectsForm, BorderLayout.CENTER);
		mainForm.addComponentRow(0, row++, objectsBorderPanel, true);
		  // from cells
		fromCellsBox = new CheckBox("From cells", Strings2.ReportHighFanoutNetsDialog_FROM_CELLS);
		// cellsSelector is assigned below, but this listener only runs when the box is toggled, by
		// which time the field is set.
		fromCellsBox.addItemListener(new ItemListener(){ 
			@Override
			public void itemStateChanged(ItemEvent e) {
				cellsSelector.setEnabled(fromCellsBox.isSelected());
			}
		});
		// Cells selector
		List<ObjectType> cornerType = new ArrayList<ObjectType>(1);
		// The type list passed to the cells selector holds just TIMING_CELL.
		cornerType.add(ObjectType.TIMING_CELL);
		cellsSelector = new ObjectListDialog(
				floorplanView, cornerType, ObjectType.TIMING_CELL,
				false, "Specify Cells", this, Strings2.ReportHighFanoutNetsDialog_RUN_REPORT_FROM_LEVEL,
				"Run the report from the level of the specified cells instance",
				Strings2.ReportHighFanoutNetsDialog_RUN_REPORT_FROM_LEVEL_OF_SPECIFIED,
				true
		);
		// As with the spinners, the selector's starting enabled state is copied from its box
		// because the listener covers only later changes.
		cellsSelector.setEnabled(fromCellsBox.isSelected());
		objectsForm.addComponentRow(0, 0, fromCellsBox, false);
		objectsForm.addComponentRow(1, 0, cellsSelector, true);
		
		//From clocks
		clockBox = new CheckBox("From clocks", Strings2.ReportHighFanoutNetsDialog_FROM_CLOCKS);
		clockBox.addItemListener(new ItemListener(){ 
			@Override
			public void itemStateChanged(ItemEvent e) {
				clocksSelector.setEnabled(clockBox.isSelected());
			}
		});
		// Clocks selector
		cornerType = new ArrayList<ObjectType>(1);
		cornerType.add(ObjectType.CLOCK);
		clocksSelector = new ObjectListDialog(
				floorplanView, cornerType, ObjectType.CLOCK,
				false, "Specify Clocks", this, Strings2.ReportHighFanoutNetsDialog_RUN_REPORT_FROM_LEVEL_OF_SPECIFIED,
				"Run the report from the level of the specified clocks",
				Strings2.ReportHighFanoutNetsDialog_RUN_REPORT_FROM_LEVEL_OF_SPECIFIED,
				true
		);
		clocksSelector.setEnabled(clockBox.isSelected());
		objectsForm.addComponentRow(0, 1, clockBox, false);
		objectsForm.addComponentRow(1, 1, clocksSelector, true);
		
		// Options panel
		TextPanel optionsBorderPanel = new TextPanel(false, false);
		optionsBorderPanel.setLayout(new BorderLayout());
		optionsBorderPanel.setBorder(ComponentUtils.createTitledBorder("Options"));
		FormPanel optionsForm = new FormPanel(false);
		optionsBorderPanel.add(optionsForm, BorderLayout.CENTER);
		mainForm.addComponentRow(0, row++, optionsBorderPanel, true);
		// Timing data check box
		includeTimingBox = new CheckBox("Include timing data", Strings2.ReportHighFanoutNetsDialog_INCLUDE_TIMING_DATA);	
		// Max nets
		maxNetsBox = new CheckBox("Max nets", Strings2.ReportHighFanoutNetsDialog_MAX_NETS);
		maxNetsBox.addItemListener(new ItemListener(){ 
			@Override
			public void itemStateChanged(ItemEvent e) {
				maxNetsSpinner.setEnabled(maxNetsBox.isSelected());
			}
		});
		// r indexes rows in optionsForm. It ends at 2 and keeps counting in loadForm below, so the
		// four load buttons occupy rows 2 to 5 there.
		int r = 0;
		optionsForm.addComponentRow(0, r++, includeTimingBox, true);
		optionsForm.addComponentRow(0, r, maxNetsBox, false);
		maxNetsSpinner = optionsForm.addSpinnerWithLabel(1, r++, "", null, "",
			Strings2.ReportHighFanoutNetsDialog_MAX_NETS, 1, 100000,10, true, true);
		maxNetsSpinner.setEnabled(maxNetsBox.isSelected());
		
		// Load information panel
		TextPanel loadBorderPanel = new TextPanel(false, false);
		loadBorderPanel.setLayout(new BorderLayout());
		loadBorderPanel.setBorder(ComponentUtils.createTitledBorder("Load Distribution"));
		FormPanel loadForm = new FormPanel(false);
		loadBorderPanel.add(loadForm, BorderLayout.CENTER);
		mainForm.addComponentRow(0, row++, loadBorderPanel, true);
		// One ButtonGroup makes the four load choices exclusive, so ReportTask sees at most one of
		// loadDataOption, slrOption and clockRegionOption selected.
		ButtonGroup group = new ButtonGroup();
		noneOption = new ResourceRadioButton("None", group, true, Strings2.ReportHighFanoutNetsDialog_NONE );
		loadDataOption = new ResourceRadioButton("Include load data", group, false,
			Strings2.ReportHighFanoutNetsDialog_INCLUDE_LOAD_DATA);
		slrOption = new ResourceRadioButton("Include SLR", group, false,
			Strings2.ReportHighFanoutNetsDialog_INCLUDE_SLR);
		clockRegionOption = new ResourceRadioButton("Include clock region", group, false,
			Strings2.ReportHighFanoutNetsDialog_INCLUDE_CLOCK_REGION);
		loadForm.addComponentRow(0, r++, noneOption, true);
		loadForm.addComponentRow(0, r++, loadDataOption, true);
		loadForm.addComponentRow(0, r++, slrOption, true);
		loadForm.addComponentRow(0, r++, clockRegionOption, true);
		
		
		//File options panel
		TextPanel filePanel = new TextPanel(false, false);
		filePanel.setLayout(new BorderLayout());
		filePanel.setBorder(ComponentUtils.createTitledBorder("File options"));
		FormPanel fileForm = new FormPanel(false);
		filePanel.add(fileForm, BorderLayout.CENTER);
		mainForm.addComponentRow(0, row++, filePanel, true);
		
		Descriptions.description = "Export High Fanout Nets to a file";
		exportToFileBox = new CheckBox("Export to file: ", false, Strings2.ReportHighFanoutNetsDialog_EXPORT_TO_FILE);
		exportToFileBox.setMnemonic('E');
		fileForm.addComponentRow(0, 0, exportToFileBox, false);
		
		Descriptions.description = "Select output file for High Fanout Nets results";
		fileField = new FilePathField(this, getTitle(), "Text Files", true, null, FileFilters.getTextFilters());
		// A click on the export box fires this action listener and also the shared item listener
		// registered below. The path field, the format buttons and the write-mode buttons
		// therefore toggle together.
		exportToFileBox.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				updateFileFieldEnabled();
			}		
		});
		
		fileForm.addComponentRow(1, 0, fileField, true);
		

		//output format row
		fileForm.addComponentRow(1, 1, outputFormatLabel = new RecordableLabel("Output file format:", 10), false);
		outputFormatLabel.setEnabled(exportToFileBox.isSelected());
		
		String txtDescription = "Text file (.txt)";
		String text = "TXT";
		txtOption = new ResourceRadioButton(text, true, Strings2.ReportHighFanoutNetsDialog_TEXT_FILE );

		String xmlDescription = "Extensible Markup Language (.xml)";
		text = "XML";
		xmlOption = new ResourceRadioButton(text, false, Strings2.ReportHighFanoutNetsDialog_EXTENSIBLE_MARKUP_LANGUAGE );

		// The format group makes TXT and XML exclusive; execute maps TXT to "text" and the other
		// choice to "xml".
		ButtonGroup formatButtonGroup = new ButtonGroup();
		formatButtonGroup.add(txtOption);
		formatButtonGroup.add(xmlOption);
		

		// The format buttons start enabled only if export is already checked; the shared listener
		// keeps them in step after that.
		txtOption.setEnabled(exportToFileBox.isSelected());
		xmlOption.setEnabled(exportToFileBox.isSelected());	
		// Shared by both format buttons and the export box. The first branch reacts to a format
		// becoming selected, and the second reacts to the export box changing state.
		ItemListener listener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, so the button that loses its selection during
				// a switch does not rerun the extension logic.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (e.getSource() instanceof ResourceRadioButton) {
						// txt or xml extension
						String extension = ((ResourceRadioButton)e.getSource()).getText().toLowerCase();
						// The button text, lowercased, becomes the only extension given to
						// fileField: TXT gives "txt" and XML gives "xml".
						fileField.setExtensions(new String[]{extension});
						
						// Updating file name if extension incorrect
						String fileText = fileField.getEditor().getText();
						if (StringUtils2.hasText(fileText)) {
							// Only a trailing .txt or .xml, in any case, is swapped. Choosing XML
							// with "out.TXT" strips the name to "out" and passes it to
							// FileUtils3.addExtension with "xml". "out.log", or a name with no
							// dot, is left as typed.
							int extInd = fileText.lastIndexOf(".");
							if (extInd != -1) {
								String originalExt = fileText.substring(extInd).toLowerCase();
								if (".xml".equals(originalExt) || ".txt".equals(originalExt)) {
									fileText = fileText.substring(0, extInd);
									fileText = FileUtils3.addExtension(fileText, extension);
									fileField.getEditor().setText(fileText);
								}
							}
						}
						
						// "Overwrite" if XML file format is selected
						if ("xml".equals(extension)) {
							// Overwrite is selected before Append is disabled, so the write-mode
							// group is not left resting on a disabled Append.
							overwriteOption.setSelected(true);
							appendOption.setEnabled(false);
						}
						
						// Enable "Append" again if txt file format is selected
						if("txt".equals(extension)) {
							// Switching back to TXT re-enables both write modes but keeps the
							// current choice, so Overwrite stays selected after a switch from XML.
							overwriteOption.setEnabled(true);
							appendOption.setEnabled(true);
						}
					}
				}
				// This listener is also registered on exportToFileBox. Toggling export enables or
				// disables all format and write-mode buttons together, except that Append stays
				// disabled while XML is selected.
				if (exportToFileBox.equals(e.getSource())) {
					boolean exportSelected = exportToFileBox.isSelected();
					outputFormatLabel.setEnabled(exportSelected);
					txtOption.setEnabled(exportSelected);
					xmlOption.setEnabled(exportSelected);
					overwriteOption.setEnabled(exportSelected);
					appendOption.setEnabled(exportSelected && !xmlOption.isSelected());				
				}
			}
		};

		// appendOption and overwriteOption are assigned further down; the listener touches them
		// only when a user change fires it, after the body is built.
		txtOption.addItemListener(listener);
		xmlOption.addItemListener(listener);
		exportToFileBox.addItemListener(listener);
		fileForm.addComponentRow(2, 1, txtOption, false);
		fileForm.addComponentRow(3, 1, xmlOption, true);
		
		/**
		 * Append or Overwrite
		 */
		String appendDescription = "Append in existing file";
		text = "Append";
		appendOption = new ResourceRadioButton(text, false,
			Strings2.ReportHighFanoutNetsDialog_APPEND_IN_EXISTING_FILE);

		String overwriteDescription = "Overwrite the existing file";
		text = "Overwrite";
		overwriteOption = new ResourceRadioButton(text, true,
			Strings2.ReportHighFanoutNetsDialog_OVERWRITE);
		
		// Append and Overwrite are exclusive; ReportTask sends append = appendOption.isSelected(),
		// so choosing Overwrite sends false.
		ButtonGroup overwriteAppendGroup = new ButtonGroup();
		overwriteAppendGroup.add(appendOption);
		overwriteAppendGroup.add(overwriteOption);
		appendOption.setEnabled(exportToFileBox.isSelected());
		overwriteOption.setEnabled(exportToFileBox.isSelected());	
		fileForm.addComponentRow(2, 2, overwriteOption, false);
		fileForm.addComponentRow(3, 2, appendOption, true);
		
		// The initial state comes from the flag stored under this dialog's tab preference key,
		// with true passed as the default.
		openInTabBox = new CheckBox(
				"Open in a new tab", 
				ColorScheme.getInstance().getNamedFlag(getTabPreferenceKey(), true),
				Strings2.ReportHighFanoutNetsDialog_OPEN_IN_NEW_TAB
		);
		openInTabBox.setMnemonic('B');
		fileForm.addComponentRow(0, 3, openInTabBox, true);
		// Syncs the path field with the export box's initial state, since the action listener only
		// fires on clicks.
		updateFileFieldEnabled();
		return mainForm;
	}
	
	/**
	 * Dialog submit listener
	 */
	@Override
	public void submit() {
		// The flag is stored before ReportTask is built because the task's constructor reads it to
		// decide whether the new result replaces the active report.
		ColorScheme.getInstance().setNamedFlag(getTabPreferenceKey(), openInTabBox.isSelected());
		super.submit();
		
        // The task's constructor reads the dialog's controls here, before progressDialog.start()
        // is called.
        ReportTask task = new ReportTask();
        ProgressDialog progressDialog = new ProgressDialog(floorplanView.getWindow(), task);
        progressDialog.start();
	}
	
	/**
	 * Enable/Disable the file field containing the filepath
	 */
	private void updateFileFieldEnabled() {
		// fileField can still be null if this runs before createBodyComponent assigns it.
		if (fileField != null) {
			fileField.setEnabled(exportToFileBox.isSelected());
		}
	}
	
	/**
	 * Gets the preference key that indicates if the view opens in a new tab.
	 * @return The key.
	 */
	protected String getTabPreferenceKey() {
		// The key is derived from the dialog title, so submit, createBodyComponent and ReportTask
		// all read and write the same flag.
		return LayoutOpenUtils.newTabPreferenceKey(
				getTitle()
		);
	}
	
	/**
	 * Runs the command on background.
	 */
	private class ReportTask extends MessageDialogBase {
		
		/**
		 * The previously active report, closed after a successful run.
		 */
		private ReportDataSource report;
		
		/**
		 * Variables containing all the options selected by the user
		 */
		private String greaterThan="", lesserThan="", cellNames="", clockNames="", maxNets = "";
		/**
		 * An empty string means the option was not chosen. extraFlag is never set in this class,
		 * so it is always passed as false.
		 */
		private boolean includeLoad = false, includeTiming = false, includeSlr = false, includeClockRegion = false, extraFlag = false, append = false;

		/*
		 * Gathering all the options selected by the user
		 */
		ReportTask() {
			report = null;
			
			// addRevision is true when the stored preference says not to open a new tab. In that
			// case the new result is meant to replace the active report.
			boolean addRevision = !ColorScheme.getInstance().getNamedFlag(getTabPreferenceKey(), true);
			String baseResultsName = resultsNameField.getText();
			String newResultsName = baseResultsName;
			// When the name is taken and a new tab is wanted, numbered suffixes are tried starting
			// at 1. If "hfn" and "hfn(1)" are both taken, the loop ends at "hfn(2)".
			if (isNameTaken(newResultsName)) {
				if (!addRevision) {
					int revNo = 1;
					while (isNameTaken(newResultsName)) {
						newResultsName = baseResultsName + "(" + revNo + ")";
						revNo++;
					}
				}
				// The field is updated because execute reads resultsNameField again and must use
				// the adjusted name.
				if (!resultsNameField.getText().equals(newResultsName)) {
					resultsNameField.setText(newResultsName);
				}
				// When the name is taken in reuse mode, the name stays as it is and no previous
				// report is captured, so onComplete closes nothing.
				if (addRevision) {
					addRevision = false;
				}
			}
			if (addRevision) {
				// The active report is captured only for an untaken name in reuse mode, and only
				// if the HFN results view exists; onComplete closes it after a run that did not
				// fail.
				GenericReportView view = floorplanView.getHfnGenResults();
				this.report = (view != null)? view.getActiveReport() : null;
			}
			if (greaterThanBox.isSelected()) {
				// Spinner and selector values are copied only for checked options; unchecked ones
				// keep their empty-string defaults.
				this.greaterThan = "" + greaterThanSpinner.getIntValue();
			}
			if (lesserThanBox.isSelected()) {
				this.lesserThan = "" + lesserThanSpinner.getIntValue();
			}
			if (fromCellsBox.isSelected()) {
				this.cellNames = cellsSelector.getText();
			}
			if (clockBox.isSelected()) {
				this.clockNames = clocksSelector.getText();
			}
			// These read the radio and check box states directly, so each flag is true only for
			// the matching selection.
			this.includeLoad = loadDataOption.isSelected();
			this.includeTiming = includeTimingBox.isSelected();
			this.includeSlr = slrOption.isSelected();
			this.includeClockRegion = clockRegionOption.isSelected();
			this.append = appendOption.isSelected();
			if (maxNetsBox.isSelected()) {
				this.maxNets = "" + maxNetsSpinner.getIntValue();
			}
		}

		private boolean isNameTaken(String name) {
			// Uniqueness is checked against the shared resultNames set, the same one that supplied
			// the prefilled name.
			return resultNames.containsName(name);
		}

		@Override
		public String getTitle() {
			return ReportHighFanoutNetsDialog.this.getTitle();
		}
		
		@Override
		public String getMessage() {
			return CommandId.REPORT_HIGH_FANOUT_NETS.getDescription() + "...";
		}

		@Override
		public boolean isCancellable() {
			return false;
		}

		/* Executes the command with all the parameters indicated in the dialog
		 */
		@Override
		public void execute() {
			// The status is fetched before the command runs and receives the final state once the
			// command returns.
			TaskStatus currentStatus = TclCommandManager.getCurrentStatus();
			int res = 0;
			
			//Getting the parameters entered by the user
			String resultsName = resultsNameField.getText();
			String fileName = "";
			if (exportToFileBox != null && exportToFileBox.isSelected()) {
				// fileName stays empty unless export is checked. An empty fileName means no
				// export, and format is then left empty too.
				fileName = fileField.getResolvedText();
			}
			// With a blank results name no command runs and res stays 0, so the status is set to
			// done.
			if (StringUtils2.hasText(resultsName)) {
				//if a result name has been entered
				String format = "";
				if (!fileName.isEmpty()) {
					// TXT maps to "text" and any other selection maps to "xml"; the format group
					// holds only these two buttons.
					format = txtOption.isSelected()?"text":"xml";
				}
				//launching the command
				res = CommandExecutor.execute(
						floorplanView.getProject(),
						floorplanView.getProjectData(),
						resultsName,
						fileName,
						format,
						greaterThan,
						lesserThan,
						cellNames,
						clockNames,
						includeLoad,
						includeTiming,
						includeSlr,
						includeClockRegion,
						extraFlag,
						maxNets,
						append
				);
			}
			
			// A non-zero return code from CommandExecutor.execute marks the task as failed.
			currentStatus.setState((res != 0)? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
		}
		
		@Override
		public void onComplete(int state) {
			
			//if succeeded in adding a new result tab, closing the previous generation report (if any)
			if (state != TaskStatus.STATUS_FAILED && report != null) {
				// A failed run leaves the previous report open. report is then cleared, so a
				// repeated call closes nothing further.
				floorplanView.getHfnGenResults().closeReport(report);
			}
			report = null;
		}		
		
		@Override
		public boolean isShownOnStart() {
			return true;
		}

		/**
		 * Returns false.
		 * @return false.
		 */
		@Override
		public boolean isSilent() {
			return false;
		}
	}

}
