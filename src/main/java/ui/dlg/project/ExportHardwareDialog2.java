package ui.dlg.project;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.bdcmd.DesignActions;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.views.ProjectDesignWindow;
import ui.views.designs.UnsavedChangesManager;
import ui.resources.PAResource;

/**
 * Dialog for hardware export
 */

public class ExportHardwareDialog2 extends StandardDialog2 {

	/** Window title string */
	private static String TITLE = "Export Hardware";

	/** Local project export location */
	private static final String LOCAL_LABEL = "<Local to Project>";

	/** Custom export location main label */
	private static final String CHOOSE_LOCATION_LABEL = "Choose Location...";

	/** Choices for the export location */
	private static final String[] EXPORT_OPTIONS = {LOCAL_LABEL, CHOOSE_LOCATION_LABEL};

	/** Reference to the project view */
	private ProjectDesignWindow projectView;

	/** Checkbox to allow bitstream inclusion in the export */
	private CheckBox includeBitstream;

	/** Included bitstream in the previous generated file */
	private static String lastIncludeBitstream;

	/** Path provider for the hardware export destination */
	private ResourceComboBox exportTarget;

	/** Previous hardware export location */
	private static String lastExportTarget;

	/**
	 * Creates a hardware export dialog
	 * 
	 * @param projectView Reference to the project view
	 */
	public ExportHardwareDialog2(ProjectDesignWindow projectView) {
		super(projectView.getMainFrame(), TITLE);

		this.projectView = projectView;
		initDialog();
	}

	/**
	 * @see ui.dlg.base.StandardDialog2#submit()
	 */
	@Override
	public void submit() {

		// Verify that requested platform includes a bitstream
		if (includeBitstream.isSelected() && isBitstreamStale()) {
			int response = HOptionPane.showYesNo(this,
				"Implementation run is out of date. Exported hardware information may be inconsistent with respect to the " +
				"current state of the design. It is recommended that you re-run implementation and re-generate bitstream " +
				"before doing hardware export. Do you want to proceed?",
				"Bitstream out-of-date", 0);

			// Declining closes the dialog without exporting. Proceeding continues to the overwrite
			// check.
			if (response != 0) {
				super.submit();
				return;
			}
		}

		// Query the state of include bitstream as a string
		lastIncludeBitstream = Boolean.toString(includeBitstream.isSelected());

		// Assigned exactly once on each branch, so it is effectively final and the task can
		// capture it.
		String target;
		// Only a custom path is remembered for the next dialog. Choosing the local location
		// forgets it.
		lastExportTarget = null; // Default value for the dialog

		Object selected = exportTarget.getSelectedItem();
		if (selected.equals(LOCAL_LABEL)) {
			// Default support location
			target = "default";
		} else {
			// Specified custom path
			target = selected.toString();
			lastExportTarget = target;
		}

		File destinationFile = getExportFile();
		// Declining the overwrite returns with the dialog still open, so another location can be
		// chosen.
		if (destinationFile != null && destinationFile.exists()) {
			int status = HOptionPane.showChoice(this,
					"An exported file for this module was found at this location. Do you want to overwrite it?",
					"Module Already Exported", 0, 3, null, null, null);

			if(status != 0) {
				return;
			}
		}


		// Export the platform data

		super.submit();

		// Spawn the hardware exporting operation
		final Task task = new Task() {

			@Override
			public String getTitle() { return TITLE; }
			@Override
			public String getStatusText() { return "Exporting hardware data files..."; }
			@Override
			public boolean isCancelable() { return false; }
			@Override
			public boolean isBackground() { return false; }
			@Override
			public boolean isModal() { return true; }

			/**
			 * Run exporting hardware image
			 */
			@Override
			public void execute() {
				// includeBitstream is read when the task runs, after the dialog has been
				// submitted.
				DesignActions.exportHardwareAsDsa(projectView.getProject(), true, includeBitstream.isSelected(), target, "");
			}

			// Process status code
			@Override
			public void onFinished(int statusCode) {
			}
		};
		
		(new UnsavedChangesManager(projectView.getActiveDesign()))
			.confirmSaveBeforeClose("exporting", new Runnable() { @Override public void run() { 
				// The export starts only after the unsaved-changes check lets it proceed.
				new ProgressDialog(projectView.getMainFrame(), task).start();
			}});
	}

	/**
	 * @see ui.dlg.base.StandardDialog2#getTitleText()
	 */
	@Override
	protected String getTitleText() {
		return "Export hardware platform for software development tools.";
	}

	/**
	 * @see ui.dlg.base.StandardDialog2#createBodyComponent()
	 */
	@Override
	protected Component createBodyComponent() {
		int layoutRow = 0;
		FormPanel formPanel = createFormPanel();

		// Add the generate bitstream option
		boolean bitstreamAvailable = projectView.getProject().getActiveRun().hasSysdefFile();
		// Defaults to checked when a sysdef file exists, and a remembered choice overrides that.
		// Without a sysdef the box is always unchecked and disabled.
		boolean includeBitstreamChecked = bitstreamAvailable;

		if (includeBitstreamChecked && StringUtils2.isNotEmpty(lastIncludeBitstream)) {
			// Any remembered string other than "true" (case-insensitive) yields false.
			boolean included = Boolean.TRUE.equals(Boolean.valueOf(lastIncludeBitstream));
			includeBitstreamChecked = included;
		}

		includeBitstream = formPanel.addCheckBox(0, layoutRow++, "Include bitstream",
			(bitstreamAvailable && includeBitstreamChecked), PAResource.ExportHardwareDialog_INCLUDE_BITSTREAM, true, true);
		includeBitstream.setEnabled(bitstreamAvailable);

		if (!bitstreamAvailable) {
			String rpToolTip = "<top>.sysdef file not found. Please ensure that bitstream has been generated and is up to date.";
			includeBitstream.setToolTipText(PAResource.ExportHardwareDialog_SYSDEF_FILE_NOT_FOUND.getDescription());
		}

		// Add the system component options
		List<Object> values = new ArrayList<Object>(Arrays.asList(EXPORT_OPTIONS));
		if (StringUtils2.isNotEmpty(lastExportTarget)) {
			// The last custom path is listed first, ahead of the fixed choices.
			values.add(0, lastExportTarget);
		}

		FormPanel formPanel2 = new FormPanel();

		final String LABEL = "Export to";
		exportTarget = formPanel2.addLinkedComboBox(0, 0,
				LABEL + ':', PAResource.ExportHardwareDialog_EXPORT_TO, values.iterator(), LOCAL_LABEL, this, true);
		// The mnemonic is the first letter of the label, 'E'.
		formPanel2.getLastLabel().setDisplayedMnemonic(LABEL.charAt(0));

		formPanel.addComponentRow(0, layoutRow++, formPanel2, true);
		return formPanel;
	}

	/**
	 * Gets the path to the exported hardware file
	 * 
	 * @return Expected exported hardware system file
	 */
	private File getExportFile() {

		// Get the project pathname
		String projectPath = this.projectView.getProject().getProjectData().getProjectDirectory().getPath();

		// Stays null when the project directory path is empty, which skips the overwrite prompt.
		File destinationFile = null;

		if(StringUtils2.isNotEmpty(projectPath)){

			// Verify if the project is using a custom or local export location
			Object selection = exportTarget.getSelectedItem();
			// The local location is passed as an empty path.
			String exportPlatformPath = LOCAL_LABEL.equals(selection) ? "" : selection.toString();

			// Retrieve the exported platform file
			String platformFile = DesignActions.getExportedHardwareSystemFile(projectPath, exportPlatformPath);

			destinationFile = new File(platformFile);
		}

		return destinationFile;
	}

	/** 
	 * Checks if the project bitstream is out of date
	 * 
	 * @return Flag set if the bitstream is out of date
	 */
	private boolean isBitstreamStale() {

		// Get the bitgen design step
		ExpRunStep bitgenDesignStep = ExperimentJobs.getBitgenRunStep(projectView.getProject().getActiveRun());

		// Check if the bitgen design step is done and fresh
		return (!bitgenDesignStep.isDone() || bitgenDesignStep.isStale());
	}
}
