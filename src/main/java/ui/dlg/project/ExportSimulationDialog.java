/*
 * Collects a target simulator, compiled-library path, export directory, optional IP list and
 * flags, and builds from them an export_simulation Tcl command that is shown read-only in a
 * command panel. The simulator map is loaded before the body is built, because the combo box is
 * filled from its keys. Each change to the combo box, a checkbox or a path field rebuilds the
 * command text and re-evaluates whether OK is enabled. On OK, submit checks the export directory,
 * refreshes the command and runs it with an IP user-files export in a modal, non-cancelable
 * progress task. The command that runs is whatever text the command panel holds at that moment.
 */
package ui.dlg.project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.design.FileSetIterator;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.CommandLinePanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.project.Simulator;
import ui.project.SimulatorIter;
import ui.resources.Messages;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.hints.ResultList;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.resources.help.Descriptions;

/**
 * A dialog that provides information on/ or handles exporting of simulation data.
 */
@SuppressWarnings("serial")
public class ExportSimulationDialog extends StandardDialog2 {

	private static final String TITLE = "Export Simulation Files";

	private FloorplanDesign fileSettings;
	private ProjectManager project;
	private ProjectDesignWindow parentView;

	//**********************************************************************
	//Stores the Exportable Simulators
	Map<String, String> simulatorNames;

	//**********************************************************************
	//Interactive Components
	private FilePathField libraryPathField;
	private FilePathField exportDirectoryField;
	private IpsSelectorField ipsField;

	private CheckBox absolutePathsCheckBox;
	private CheckBox copySourcesCheckBox;
	private CheckBox overwriteCheckBox;

	private ResourceComboBox simulatorCombo;

	// Output Components
	protected CommandLineOutputPanel commandPanel;

	/**
	 * Null from the first constructor, or a filtered list from the second; when non-empty it
	 * supplies the -of_objects targets instead of ipsField and sets the progress title.
	 */
	private List<SelectableObject> selectedObjects;

	public ExportSimulationDialog(Component parent, ProjectDesignWindow parentView) {
		super(parent, TITLE, BaseDialog.OptionType.OK_CANCEL_OPTION);
		this.fileSettings = parentView.getProjectData();
		this.project = parentView.getProject();

		this.parentView = parentView;

		// With no objects, buildCommandLine takes -of_objects from ipsField if that field exists
		// and is not empty.
		this.selectedObjects = null;
		init();
	}

	public ExportSimulationDialog(Component parent, ProjectDesignWindow parentView, List<SelectableObject> selectedObjects) {
		super(parent, TITLE, BaseDialog.OptionType.OK_CANCEL_OPTION);
		this.fileSettings = parentView.getProjectData();
		this.project = parentView.getProject();

		this.parentView = parentView;

		// Only block designs and IP source files survive the filter, so a selection with neither
		// gives an empty list, which is treated the same as null.
		this.selectedObjects = selectExportableObjects(selectedObjects);
		init();
	}

	/**
	 * createBodyComponent reads simulatorNames, so the map is filled first; updateControls reads
	 * simulatorCombo, which only exists after super.init has built the body.
	 */
	@Override
	protected void init() {
		loadSimulators();
		super.init();
		updateControls();
	}

	/**
	 * Maps each simulator description (the combo text) to its lowercase name, which is the value
	 * passed to -simulator and used as a sub-directory name.
	 */
	private void loadSimulators() {
		simulatorNames = new LinkedHashMap<String, String>();
		// A LinkedHashMap keeps insertion order, and the combo box is filled from keySet, so this
		// entry is the first item in the list.
		simulatorNames.put("<none>", "<none>"); //IMPORTANT: none/default should be in the first
		SimulatorIter iter = project.getSimMgr().getSimulators();
		while (iter.hasNext()) {
			Simulator simulator = iter.nextSimulator();
			String rawName = simulator.getName().toLowerCase();
			// If two simulators share a description, the later one replaces the earlier mapping.
			simulatorNames.put(simulator.getDescription(), rawName);
		}
	}

	/*
	 * Returns the objects that can be exported
	 */
	private ArrayList<SelectableObject> selectExportableObjects(List<SelectableObject> objectList) {
		// The list must not be null; iterating it would throw. Non-SrcFile objects are dropped.
		ArrayList<SelectableObject> result = new ArrayList<SelectableObject>();

		for (SelectableObject object : objectList) {
			if (object instanceof SrcFile) {
				FileType fileType = (((SrcFile) object).getFileType());
				if (fileType.isBlockDesign() || fileType.isIp()) {
					result.add(object);
				}
			}
		}
		return result;
	}

	private boolean isOwnerFlagSet() {
		return parentView.hasProjectData();
	}

	/**
	 * Returns an empty string when no simulator is chosen; otherwise joins the export options, the
	 * target objects, the directory, the simulator and the design options.
	 */
	public String buildCommandLine() {
		if (simulatorCombo.getSelectedText().equals("<none>")) {
			return "";
		}

		// Example: with only Overwrite checked and the library field disabled, this gives
		// "export_simulation  -force " (the options start with a space); after the directory and
		// simulator parts it continues with -directory "." -simulator xsim.
		String command = "export_simulation " + buildExportOptions();

		//add objects tag if need be..
		if (selectedObjects != null && !selectedObjects.isEmpty()) {
			command += " -of_objects ";
			for (SelectableObject object : selectedObjects) {
				command += object.getName() + " ";
			}
		}
		else {
			// ipsField is null unless the project holds only IP data, so this branch adds nothing
			// in other projects.
			if (ipsField != null && !ipsField.getText().isEmpty()) {
				command += " -of_objects ";
				command += ipsField.getText() + " ";
			}
		}

		// Backslash-style separators are normalised, and a blank directory falls back to "." so
		// -directory always has a quoted value.
		String exportDir = exportDirectoryField.getValidatedText(false).trim().replace(FileUtils3.ALT_SEPARATOR, FileUtils3.SEPARATOR);
		command += "-directory \"";
		if (StringUtils2.isNotEmpty(exportDir)) {
			command += exportDir;
		}
		else {
			command += ".";
		}
		// The combo shows descriptions, so the simulator's lowercase name is looked up in the map.
		command += "\" -simulator " + simulatorNames.get(simulatorCombo.getSelectedItem()) + " ";

		String dsgnFile = buildDesignFileOptions();
		if (StringUtils2.isNotEmpty(dsgnFile)) {
			command += dsgnFile;
		}

		return command;
	}

	/**
	 * Appends fragments in a fixed order (Verilog defines, VHDL generics, include dirs, then
	 * IP-related parts) with no separator added between them; empty fragments are skipped, and a
	 * null project gives "".
	 */
	private String buildDesignFileOptions() {
		//Builds the Design Options for the Export Simulation/Script
		StringBuffer options = new StringBuffer();
		if (project != null) {
			String defines = project.getVerilogDefineCmdForSim();
			if (StringUtils2.isNotEmpty(defines)) {
				options.append(defines);
			}

			String generics = project.getVhdlGenericCmdForSim();
			if (StringUtils2.isNotEmpty(generics)) {
				options.append(generics);
			}

			String includes = project.getIncludeDirCmdForSim();
			if (StringUtils2.isNotEmpty(includes)) {
				options.append(includes);
			}

			// Projects that are not RTL-only get the IP user-files dir, the IP static-files dir
			// and the IP libs. RTL-only XPM projects get only the libs. Other RTL-only projects
			// get none of these.
			if (!project.isRtlOnlyProject()) {
				//IPs
				String ipDesigns = project.getIpUserFilesDirCmd();
				if (StringUtils2.isNotEmpty(ipDesigns)) {
					options.append(ipDesigns);
				}

				String upgradeDesigns = project.getIpStaticFilesDirCmd();
				if (StringUtils2.isNotEmpty(upgradeDesigns)) {
					options.append(upgradeDesigns);
				}

				String ipLibs = project.getIpLibsCmdForSim();
				if (StringUtils2.isNotEmpty(ipLibs)) {
					options.append(ipLibs);
				}
			}
			else if (project.isXpmProject()) {
				// Only add the Xpm libs
				String ipLibs = project.getIpLibsCmdForSim();
				if (StringUtils2.isNotEmpty(ipLibs)) {
					options.append(ipLibs);
				}
			}
		}
		return options.toString();
	}

	/**
	 * True when the library field yields non-empty checked text; used by validateExportPath when
	 * precompiled IP libraries are in use.
	 */
	private boolean hasLibraryPath() {
		String compiledLib = libraryPathField.getCheckedText(false, true);
		if (StringUtils2.isNotEmpty(compiledLib)) {
			return true;
		}
		return false;
	}

	public String buildExportOptions() {
		String options = " ";
		boolean emptyOptions = true;

		if (libraryPathField.isEnabled()) {
			String libPath = libraryPathField.getValidatedText(false);
			if (StringUtils2.isNotEmpty(libPath)) {
				options += "-lib_map_path \"" + libPath.trim().replace(FileUtils3.ALT_SEPARATOR, FileUtils3.SEPARATOR) + "\" ";
			}
		}

		if (absolutePathsCheckBox.isSelected()) {
			options += "-absolute_path ";
			emptyOptions = false;
		}
		if (copySourcesCheckBox.isSelected()) {
			options += "-export_source_files ";
			emptyOptions = false;
		}
		if (overwriteCheckBox.isSelected()) {
			options += "-force ";
			emptyOptions = false;
		}


		// -lib_map_path does not clear emptyOptions, but an enabled library field keeps the
		// options anyway. Example: enabled field, empty path and no boxes checked returns " ",
		// while a disabled field with no boxes checked returns "".
		if (emptyOptions && !libraryPathField.isEnabled()) {
			return "";
		}
		return options;
	}

	/**
	 * commandPanel is null until createBodyComponent has run, so earlier calls do nothing.
	 */
	public void updateCommand() {
		if (commandPanel != null) {
			String command = buildCommandLine();
			commandPanel.setCommandText(command);
		}
	}

	/**
	 * Extends BaseDialog to run export simulation command.
	 */
	@Override
	public void submit() {
		// The command is rebuilt just before running, because the task executes the command
		// panel's text rather than calling buildCommandLine itself.
		if (validateExportPath()) {
			super.submit();
			updateCommand();
			runExportCommand();
		}
	}

	/**
	 * Checks whether the export directory already holds files for the
	 * selected simulator.
	 *
	 * @param filePath
	 * @return boolean
	 */
	private boolean hasExistingFiles(String filePath) {
		// When Overwrite is checked, this reports no existing files, so validation never blocks on
		// existing output.
		boolean result = false;
		if (overwriteCheckBox.isSelected()) {
			//always allow to overwrite
			return result;
		}
		File path = new File(filePath);
		if (path.exists()) {
			// Looks for a sub-directory named after the simulator's lowercase name, for example
			// "<export dir>/xsim"; its presence counts as existing simulation data.
			String simFilePath = filePath + FileUtils3.SEPARATOR + simulatorNames.get(simulatorCombo.getSelectedItem());
			File simPath = new File(simFilePath);
			if (simPath.exists()) {
				result = true;
			}
		}
		return result;
	}

	private boolean validateExportPath() {
		boolean validate = true;
		// Uses the same rule as updateControls: xsim, a project without precompiled IP libraries,
		// or a non-empty library path is needed to go on. Otherwise validation fails with no
		// message.
		if ((simulatorNames.get(simulatorCombo.getSelectedText()).equals("xsim")) || (!project.usesPreCompiledIpLibs() || hasLibraryPath())) {
			// An empty checked directory also fails silently. Only the existing-files case shows a
			// dialog.
			String exportHDLDirectory = exportDirectoryField.getCheckedText(true, true);
			if (StringUtils2.isNotEmpty(exportHDLDirectory)) {
				if (hasExistingFiles(exportHDLDirectory)) {
					HOptionPane.showTranslated(this,
							"The export directory already contains simulation data files. Specify a different export directory or select 'Overwrite files' to replace the existing files",
							"Export Path",
							1);
					validate = false;
				}
			}
			else {
				validate = false;
			}
		}
		else {
			validate = false;
		}
		return validate;
	}


	/**
	 * Builds an inline Task that is modal, not cancelable and not repeatable, and hands it to a
	 * ProgressDialog owned by the project window.
	 */
	private void runExportCommand() {
		Task task = new Task() {

			@Override
			public boolean isCancelable() {
				return false;
			}

			@Override
			public boolean isModal() {
				return true;
			}

			@Override
			public boolean isRepeatable() {
				return false;
			}

			@Override
			public String getTitle() {
				// A single selected object names the title; two or more give a generic title; none
				// give the plain title.
				if (selectedObjects != null && !selectedObjects.isEmpty()) {
					if (selectedObjects.size() > 1) {
						return "Export Simulation for selected IP, BD or SimSet";
					}
					return "Export Simulation for " + selectedObjects.get(0).getName();
				}
				return "Export Simulation";
			}

			@Override
			public String getProgressMessage() {
				return "Exporting simulation...";
			}

			@Override
			public void run() {
				// User files for IPs are exported with -force first, and then the assembled
				// export_simulation command runs. Both are printed through the shared Tcl manager.
				TclCommandManager tclman = TclCommandManager.getInstance();
				tclman.evalAndPrint("export_ip_user_files -no_script -force");
				tclman.evalAndPrint(commandPanel.getCommandText());
			}

			@Override
			public void setProgress(int progress) {
			}
		};
		ProgressDialog pdlg = new ProgressDialog(parentView.getWindow(), task);
		pdlg.start();
	}

	private boolean validateFilePath(FilePathField path) {
		String pathName = path.getPathOrText(true);
		boolean g = StringUtils2.isNotEmpty(pathName);

		if (g && !FileUtils3.isAsciiPath(pathName)) {
			ComponentUtils.showNonAsciiWarning(this, "Export Simulation Files",
					"in file path");
			g = false;
		}

		if (g && isOwnerFlagSet()) {
			fileSettings.setCellName(new File(pathName).getParent());
		}
		return g;
	}

	/**
	 * Fills in the default directory if the field is blank, then refreshes the command and the OK
	 * state before showing, so the first view reflects those defaults.
	 */
	@Override
	public void showCentered() {
		if (!StringUtils2.isNotEmpty(exportDirectoryField.getEditor().getText())) {
			exportDirectoryField.getEditor().setText(defaultExportDirectory());
		}
		//Defaults have been set... Command is updated accordingly.

		updateCommand();

		updateControls();

		super.showCentered();
	}

	@Override
	protected String getTitleText() {
		return "Export a script and associated data files (if any) for driving standalone simulation using the specified simulator.";
	}

	/**
	 * OK needs a real simulator and, unless it is xsim, either no precompiled IP libraries or a
	 * non-empty resolved library path.
	 */
	private void updateControls() {
		boolean ok = (!simulatorCombo.getSelectedText().equals("<none>")) &&
				(simulatorNames.get(simulatorCombo.getSelectedText()).equals("xsim") || (!project.usesPreCompiledIpLibs() || StringUtils2.isNotEmpty(libraryPathField.getResolvedText())));
		getPrimaryButton().setEnabled(ok);
	}

	/**
	 * Every listened component refreshes the command text. Only a simulator change also resets the
	 * library field and the OK state, since checkboxes do not affect either.
	 */
	private void registerListeners2() {
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if (event.getSource().equals(simulatorCombo)) {
					// Runs before updateControls because updateControls reads the library path
					// this call may just have replaced.
					updateLibraryState();
					updateControls();
				}

				updateCommand();
			}
		};

		simulatorCombo.addActionListener(listener);
		absolutePathsCheckBox.addActionListener(listener);
		copySourcesCheckBox.addActionListener(listener);
		overwriteCheckBox.addActionListener(listener);

	}

	private TextPanel createAdvancedPanel() {
		TextPanel advancedPanel = new TextPanel(new BorderLayout(0, 5));

		advancedPanel.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder2("Advanced Options"),
				ComponentUtils.createEmptyInsetsBorder(1, 9, 9, 9)));
		advancedPanel.add(createAdvancedOptions(), BorderLayout.CENTER);


		return advancedPanel;

	}

	private TextPanel createAdvancedOptions() {
		FormPanel advancedOptionsPanel = new FormPanel(false);
		int row = 0;

		Descriptions.nextDescription = "Make all file paths used in the script 'absolute'.";
		absolutePathsCheckBox = advancedOptionsPanel.addCheckBox(0, row++, "Use absolute paths", false, PAResource.ExportSimulationDialog_USE_ABSOLUTE_PATHS, true, true);

		Descriptions.nextDescription = "Copy design files to output directory.";
		copySourcesCheckBox = advancedOptionsPanel.addCheckBox(0, row++, "Copy source files to export directory", false, PAResource.ExportSimulationDialog_COPY_SOURCE_FILES_TO_EXPORT_DIRECTORY, true, true);

		return advancedOptionsPanel;
	}

	private void updateLibraryState() {
		boolean disable = (simulatorNames.get(simulatorCombo.getSelectedItem()).equals("<none>")
				|| simulatorNames.get(simulatorCombo.getSelectedItem())
						.equals("xsim"));

		if (disable) {
			//clear the libLocation and disable the libLocation
			libraryPathField.getEditor().setText("");
		}
		else {
			// use the compiled library directory of the selected simulator
			libraryPathField.getEditor().setText(project.getCompiledLibDirPathFor(simulatorNames.get(simulatorCombo.getSelectedItem())));
		}
		libraryPathField.getEditor().setEnabled(!disable);
		libraryPathField.setEnabled(!disable);
	}

	/**
	 * invokeLater lets the key or browse event finish, so the command and OK state are rebuilt
	 * from the field's updated text.
	 */
	private void bindPathField(final FilePathField pathField) {
		pathField.getEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent e) {
				SwingUtilities.invokeLater(() -> {
					updateCommand();
					updateControls();
				});
			}
		});

		pathField.setBrowseListener(new BrowsableTextField.BrowseListener() {

			@Override
			public void onBrowseStart(BrowsableTextField component) {
			}

			@Override
			public void onBrowseEnd(BrowsableTextField component) {
				SwingUtilities.invokeLater(() -> {
					updateCommand();
					updateControls();
				});
			}
		});
	}

	/**
	 * The IP list only affects -of_objects, not the OK button, so only the command is refreshed.
	 */
	private void bindIpsField(final BrowsableTextField field) {
		field.getTextField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent e) {
				SwingUtilities.invokeLater(() -> {
					updateCommand();
				});
			}
		});

		field.setBrowseListener(new BrowsableTextField.BrowseListener() {

			@Override
			public void onBrowseStart(BrowsableTextField component) {
			}

			@Override
			public void onBrowseEnd(BrowsableTextField component) {
				SwingUtilities.invokeLater(() -> {
					updateCommand();
				});
			}
		});
	}

	/**
	 * Lays out simulator, library, export directory, optional IP list and Overwrite rows, then the
	 * advanced options, and puts the command panel at the bottom.
	 */
	@Override
	protected Component createBodyComponent() {
		FormPanel binPanel = new FormPanel();
		int row = 0;

		Descriptions.nextDescription = "Choose a simulator for which the simulation script will be created.";
		simulatorCombo = binPanel.addComboBoxWithLabel(0, row++,
				"Target simulator:", PAResource.ExportSimulationDialog_TARGET_SIMULATOR,
				simulatorNames.keySet().iterator(), false, false);
		simulatorCombo.setPreferredWidth(250);

		RecordableLabel libraryPathLabel = binPanel.addLabel(0, row,
				"Compiled library location:");
		libraryPathField = new FilePathField(this,
				"",
				"", true, true, PAResource.ExportSimulationDialog_COMPILED_LIBRARY_LOCATION);
		libraryPathLabel.setLabelFor(libraryPathField);
		binPanel.addComponentRow(1, row++, libraryPathField, true);
		bindPathField(libraryPathField);

		RecordableLabel exportDirectoryLabel = binPanel.addLabel(0, row,
				"Export directory:");
		exportDirectoryField = new FilePathField(this,
				"Script Directory Path",
				defaultExportDirectory(), true, true, PAResource.ExportSimulationDialog_SCRIPT_DIRECTORY_PATH);
		exportDirectoryLabel.setLabelFor(exportDirectoryField);
		binPanel.addComponentRow(1, row++, exportDirectoryField, true);
		bindPathField(exportDirectoryField);

		// The IP row exists only when the project holds IP data alone; otherwise ipsField stays
		// null and buildCommandLine skips it.
		if (project.hasProjectDataIpOnly()) {
			//enable IPs list
			RecordableLabel ipsFieldLabel = binPanel.addLabel(0, row, "Export IPs:");
			String name = "Export IPs";
			ipsField = new IpsSelectorField(this, PAResource.ExportSimulationDialog_EXPORT_IPS, false);
			ipsFieldLabel.setLabelFor(ipsField);
			// Starts with every project IP, formatted as a single get_ips expression.
			ipsField.setText(ipsField.formatIpList(ipsField.getProjectIps()));
			bindIpsField(ipsField);
			binPanel.addComponentRow(1, row++, ipsField, true);

		}

		Descriptions.nextDescription = "Overwrite Previous files.";
		overwriteCheckBox = binPanel.addCheckBox(0, row++, "Overwrite files", false, PAResource.ExportSimulationDialog_OVERWRITE_FILES, true, true);

		TextPanel bodyPanel = new TextPanel(new BorderLayout());

		TextPanel configPanel = new TextPanel();
		configPanel.setLayout(new BoxLayout(configPanel, BoxLayout.Y_AXIS));
		configPanel.add(binPanel);

		//display advanced panel
		configPanel.add(createAdvancedPanel());

		bodyPanel.add(configPanel, BorderLayout.CENTER);
		commandPanel = createCommandPanel();
		bodyPanel.add(commandPanel, BorderLayout.SOUTH);

		// Listeners are registered once every component exists. updateLibraryState then sets the
		// library field for the simulator initially selected.
		registerListeners2();
		updateLibraryState();

		setPreferredWidth(ComponentUtils.scaleFloat(750.0F));
		return bodyPanel;
	}

	/**
	 * Uses the project's export base dir, or "." when that is empty.
	 */
	private String defaultExportDirectory() {
		String exportDir = project.getExportSimBaseDir();
		if (!StringUtils2.isNotEmpty(exportDir)) {
			exportDir = ".";
		}
		return exportDir;
	}

	// Create the language combo
	@SuppressWarnings("unused")
	private ResourceComboBox createLanguageCombo(FormPanel panel, int row) {
		List<String> ll = new ArrayList<String>();
		for (int c = 0; c < SrcFile.getSimulatorLanguageTypeCount(); c++) {
			ll.add(SrcFile.getSimulatorLanguageName(c));
		}
		ResourceComboBox combox = panel.addComboBoxWithLabel(0, row, "Simulator language:", PAResource.ExportSimulationDialog_SIMULATOR_LANGUAGE, ll.iterator(), false, true);
		combox.setSelectedItem(project.getSimulatorLangName());
		return combox;
	}

	/**
	 * Create the command prompt panel to output the command line string.
	 */
	protected CommandLineOutputPanel createCommandPanel() {
		// Read-only, so the user cannot edit the text that the task will run.
		CommandLineOutputPanel panel = new CommandLineOutputPanel();
		panel.getCommandEditor().setEditable(false);

		return panel;
	}

	/**
	 * CommandLinePanel implementation which uses a different name and
	 * description.
	 */
	protected static class CommandLineOutputPanel extends CommandLinePanel {
		public CommandLineOutputPanel() {
		}

		/**
		 * After setting the text, the tooltip combines the label's description with the full
		 * command, so a long command can be read in full on hover.
		 */
		@Override
		public void setCommandText(String text) {
			super.setCommandText(text);
			getCommandField().setResource(Messages.CommandLinePanel_COMMAND);
			RecordableLabel pathLabel = (RecordableLabel) getCommandField().getLabelComponent();
			getCommandField().setToolTipText(Descriptions.getDescription(pathLabel.getText()) + ": " + text);
		}
	}

	private class IpsSelectorField extends BrowsableTextField {
		/**
		 * Holds the last selection dialog; getObjectName returns nothing until a browse has opened
		 * one.
		 */
		IpSelectionDialog selectionDialog;

		public IpsSelectorField(Dialog dialog, Resource2 label,
		                        boolean showLabel) {
			super(dialog, label, showLabel);
		}

		/**
		 * Opens a dual list of all project IPs, pre-selecting those whose names appear in the
		 * outer dialog's ipsField text, and accepts the browse only if the dialog finished.
		 */
		@Override
		protected boolean isBrowseAccepted() {
			Object[] names = getProjectIps();
			ResultList ipList = new ResultList(names, true);

			ipList.setSourceTitle("Project IPs");
			ipList.setTargetTitle("IPs to export");

			//Set already-selected items
			//Parse ips field
			if (!ipsField.getText().isEmpty()) {
				String formattedList = ipsField.getText();
				// Splitting on whitespace, brackets and braces turns "[get_ips {a b}]" into "",
				// "get_ips", "a", "b", so plain name matching finds a and b.
				List<String> listedNames = Arrays.asList(formattedList.split("[\\s\\[\\]{}]+"));
				for (int i = 0; i < names.length; i++) {
					if (listedNames.contains(names[i].toString())) {
						ipList.getSourceList().addSelectionInterval(i, i);
					}
				}
			}
			else {
				ipList.getSourceList().clearSelection();
			}

			selectionDialog = new IpSelectionDialog(
					ExportSimulationDialog.this, ipList);
			selectionDialog.showCentered();

			return selectionDialog.isFinished();
		}

		/**
		 * Returns the formatted selection after a browse, or null if no browse has happened.
		 */
		@Override
		protected String getObjectName() {
			if (selectionDialog != null) {
				Object[] ips = selectionDialog.getSelectedIps();
				return formatIpList(ips);
			}
			return null;
		}

		/**
		 * Collects base names of IP-type files across all file sets, in iteration order.
		 * Duplicates are kept.
		 */
		private Object[] getProjectIps() {
			ArrayList<String> ipNames = new ArrayList<String>();

			FileSetIterator iter = project.getDesigns().getFileSets();
			while (iter.hasNext()) {
				SrcFileIter srcs = iter.nextFileSet().getFiles();
				while (srcs.hasNext()) {
					SrcFile src = srcs.nextFile();
					if (src.getFileType().isIp()) {
						ipNames.add(src.getBaseName());
					}
				}
			}

			return ipNames.toArray();
		}

		/**
		 * Example: ["a", "b"] gives "[get_ips {a b}]". An empty array gives "", which
		 * buildCommandLine treats as no IP targets.
		 */
		private String formatIpList(Object[] ips) {
			if (ips.length > 0) {
				//Add get_ips commands
				StringBuffer buffer = new StringBuffer("[get_ips {");
				for (int i = 0; i < ips.length; i++) {
					buffer.append(ips[i].toString());
					if (i != ips.length - 1) {
						buffer.append(" ");
					}
				}
				buffer.append("}]");
				return buffer.toString();
			}
			return "";
		}
	}

	/**
	 * A modal OK/Cancel dialog that wraps the ResultList; the caller reads the chosen IPs through
	 * getSelectedIps.
	 */
	private class IpSelectionDialog extends BaseDialog {
		private ResultList ipList;

		public IpSelectionDialog(Component parent, ResultList list) {
			// The parent's window ancestor becomes the owner, so this dialog stays over the export
			// dialog.
			super(SwingUtilities.getWindowAncestor(parent),
					"Select IPs to export", true, BaseDialog.OptionType.OK_CANCEL_OPTION);
			this.ipList = list;

			JPanel ipPanel = new JPanel(new BorderLayout(6, 6));
			ipPanel.add(list);

			ipPanel.add(buildButtonPanel(), BorderLayout.SOUTH);
			setContentPane(ipPanel);
			setPreferredSize(ComponentUtils.scaledDimension(400, 300));
		}

		/**
		 * Returns the ResultList's selected values; getObjectName formats them into a get_ips
		 * expression.
		 */
		public Object[] getSelectedIps() {
			return ipList.getSelectedValues();
		}
	}
}
