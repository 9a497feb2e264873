/*
 * Asks, when there is no project on disk, whether unsaved constraint changes should be saved as a
 * new project before a design is closed or the application exits. The close mode changes only the
 * wording of the message. Yes is relabelled to open the save-as dialog and No to close without
 * saving.
 */
package ui.dlg.project;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

import ui.PlanAheadTab;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.MessageDialog;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceJButton;
import ui.resources.PaResource;

/**
 * NOTE: assumes project.getProject() != null
 */
public class UnsavedChangesDialog extends MessageDialog {

	public static enum CloseMode {
		CLOSE_DESIGN,
		EXIT_APP;
		public static CloseMode fromName(String name)
		{
			// Unknown names make Enum.valueOf throw IllegalArgumentException.
			return Enum.valueOf(CloseMode.class, name);
		}
	}

	private static final String TITLE = "Unsaved Changes";
	private PlanAheadTab project;
	private CloseMode closeMode;

	public UnsavedChangesDialog(PlanAheadTab project) {
		this(project, CloseMode.CLOSE_DESIGN);
	}

	public UnsavedChangesDialog(PlanAheadTab project, CloseMode closeMode) {
		super(project.getMainFrame(), 3, BaseDialog.OptionType.YES_NO_CANCEL_OPTION, TITLE);
		// Checked only when assertions are enabled.
		assert (project.getProject() != null) :
			"project/design must be loaded";
		this.project = project;
		this.closeMode = closeMode;

		initDialog();
	}

	@Override
	protected String getTitleText() {
		return "You have unsaved constraints changes that will be lost if you " +
				((closeMode == CloseMode.CLOSE_DESIGN) ? "close this design" : ("exit " + AppEnvironment.getProductName())) +
				". Since there is no project opened you must first create one. Would you like to save this design as a new project?";
	}

	@Override
	protected void initButtons(final JPanel panel) {
		super.initButtons(panel);
		yesButton.setText("Save Project As...", PaResource.CloseDisklessChangesDialog_SAVE_PROJECT_AS);
		noButton.setText("Close without Saving", PaResource.CloseDisklessChangesDialog_CLOSE_WITHOUT_SAVING);
		// Lays out the relabelled Yes and No buttons with the dismiss button after them.
		layoutButtons(new ArrayList<ResourceJButton>(Arrays.asList(yesButton, noButton, getDismissButton())));
	}

	@Override
	protected void onYes() {
		// The save-as dialog is opened before the inherited Yes handling runs.
		new SaveProjectAsDialog(project.getMainFrame(), project).showCentered();
		super.onYes();
	}
}
