/*
 * Collects a name for a new constraints set and an optional constraints file, and checks them in
 * submit. It then runs a blocking write task that adds the set and file through ConstraintUtils.
 * If the task does not fail and Make active is checked, onFinished looks up the new set by name
 * and applies it, passing the primary run unless the design is RTL. The file part comes from a
 * ConstraintsFilePanel, whose getFullFileName and getFile supply the file name and its parent
 * directory.
 */
package ui.dlg.constraints2;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JOptionPane;

import ui.bdcmd.ExpRunCommands;
import ui.data.common.TaskStatus;
import ui.data.design.FileSet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.CommandId;
import ui.frmwork.tcl.TclUtils;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;

/**
 * SaveConstraintsAsDialog allows the user to save constraints into a new constraints set and 
 * optionally set it to active.
 *
 */
public class SaveConstraintsAsDialog extends StandardDialog2 {
	
	private ProjectDesignWindow owner;
	private ResourceTextField nameField;
	private CheckBox makeActiveCheckBox;
	private ConstraintsFilePanel filePanel;
	
	public SaveConstraintsAsDialog(ProjectDesignWindow projectDesignWindow) {
		super(projectDesignWindow.getWindow(), CommandId.SAVE_DESIGN_AS.getDisplayName(true));
		owner = projectDesignWindow;
		initDialog();
		// The width is 500 scaled; the height is the laid-out height but at least 300.
		setPreferredSize(ComponentUtils.scaledDimension(500, Math.max(getPreferredSize().height, 300)));
	}

	@Override
	protected String getTitleText() {
		return "Save constraints into a new constraints set.";
	}
	
	@Override
	protected Component createBodyComponent() {
		FormPanel contentPanel = createTitledForm("Specify Constraints Set");

		int row = 0;
		// Pre-filled with a set name generated by the project's designs.
		nameField = contentPanel.addTextFieldWithLabel(0, row, "Constraints set name:", owner.getProject().getDesigns().generateFileSetName(null), Strings2.SaveConstraintsAsDialog_CONSTRAINTS_SET_NAME, true, true);
		
		FormPanel filePanelPanel = createTitledForm("Constraints file name and location (optional):");
		filePanel = createFilePanel();
		filePanelPanel.addComponentRow(0, 0, filePanel, true);
		
		row++;
		contentPanel.addComponentRow(0, row, filePanelPanel, true);
		FormPanel formPanel = new FormPanel(false, new Insets(3, 0, 0, 0));
		formPanel.addComponentRow(0, 0, contentPanel, true);       
		
		// Sets a shared static description before the checkbox is created.
		Descriptions.makeActiveDescription = "Use the new Constraint Set to synthesize and implement";
		makeActiveCheckBox = formPanel.addCheckBox(0, 1, "Make active", true, Strings2.SaveConstraintsAsDialog_MAKE_ACTIVE, true, false);
		
		return formPanel;
	}
	
	private ConstraintsFilePanel createFilePanel() {
		// No project directory is passed, so a project-local location resolves to the bare file
		// name. The XDC type makes the extension come from the type combo.
		return new ConstraintsFilePanel(null, FileSet.ConstraintsType.XDC, "Create constraints file", owner.getWindow(), false, owner.getProject() != null && owner.getProject().isReservedName());
	}
	
	/**
	 * Runs its checks in order, and each failure shows a warning and returns before
	 * super.submit(): blank name, non-ASCII name, the Tcl name check, a name already used by a
	 * set, then file validation.
	 */
	@Override
	public void submit() {
		final String name = nameField.getText().trim();
		if (name.isEmpty()) {
			HOptionPane.showTranslated(this, "Please enter a name for the new Constraint Set.", "Save Constraints As", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		if (!StringUtils2.isAscii(name)) {
			ComponentUtils.showNonAsciiWarning(this, "Save Constraints As", (String) null);
			return;
		}
		
		
		StringBuffer namebuf = new StringBuffer();
		// Here the Tcl check's result decides, and the message it writes is the one shown.
		if (!TclUtils.checkFileName(name, namebuf)) {
			HOptionPane.showObject(this, namebuf, "Save Constraints As", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		if (owner.getProject().getDesigns().getFileSetByName(name) != null) {
			namebuf.append("'" + name + "' already exists. Please enter another name.");
			HOptionPane.showObject(this, namebuf, "Save Constraints As", JOptionPane.WARNING_MESSAGE);			
			return;
		}
		
		// An empty file field skips file validation, so the set can be created without a file.
		if (StringUtils2.isNotEmpty(filePanel.getFullFileName(false)) && !filePanel.validateInput()) {
			return;
		}
		
		super.submit();

		MessageDialogBase task = new MessageDialogBase(owner.getConsoleFrame()) {

			@Override
			public String getTaskTitle() {
				return CommandId.SAVE_DESIGN_AS.getDisplayName(true);
			}

			@Override
			public String getTaskMessage() {
				return "Saving constraints...";
			}

			@Override
			public boolean isCancellable() {
				return false;
			}
			
			@Override
			public boolean isWriteAction() {
				return true;
			}
			
			@Override
			public boolean isBlocking() {
				return true;
			}
			
			@Override
			public void runTask() {
				super.runTask();
				String fullFileName = filePanel.getFullFileName(false);
				// Passes the parent directory of the resolved file. With a project-local location
				// and no project directory, getFile yields only the name, so the parent is null.
				String relativePath = StringUtils2.isNotEmpty(fullFileName) ? filePanel.getFile().getParent() : null;
				ConstraintUtils.addFileToProject(owner.getProjectBase(), name, relativePath, fullFileName);
			}
			
			@Override
			public void onFinished(int status) {
				super.onFinished(status);
				
				// The new set is applied only when the task did not fail, the box is checked and
				// the set can be found by name.
				if (status != TaskStatus.STATUS_FAILED) {
					if (!makeActiveCheckBox.isSelected()) {
						return;
					}
					
					ProjectManager projectManager = owner.getProject();
					FileSet targetConstraintsSet = projectManager.getDesigns().getFileSetByName(name);
					if (targetConstraintsSet == null) {
						return;
					}
					
					// RTL designs take the set without a run; other designs also pass the primary
					// run.
					if (projectManager.isRtlDesign()) {
						ExpRunCommands.applyProperties(projectManager, null, null, null, null, targetConstraintsSet, null, true, false);						
					} else {
						ExpRunCommands.applyProperties(projectManager, projectManager.getPrimaryRun(), null, null, null, null, targetConstraintsSet, null, true, false);
					}

				}
			}
		};

		// Start the progress dialog
		ProgressDialog progressDialog = new ProgressDialog(owner.getWindow(), task, true, false);
		progressDialog.start();
	}
	
}
