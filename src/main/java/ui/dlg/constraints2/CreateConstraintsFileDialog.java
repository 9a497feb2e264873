/*
 * A dialog around a ConstraintsFilePanel for naming a new constraints file. The constructor that
 * takes a design window shows a directory field when the project reports a reserved name; the
 * constructor that takes a Dialog always uses the location combo. submit accepts only after the
 * panel's validation passes.
 */
package ui.dlg.constraints2;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Insets;
import java.io.File;

import ui.data.design.FileSet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.views.ProjectDesignWindow;

public class CreateConstraintsFileDialog extends StandardDialog2 {
	
	public static final String LOCAL_TO_PROJECT = "<Local to Project>";
	
	private ConstraintsFilePanel constraintsFilePanel;
	
	public CreateConstraintsFileDialog(ProjectDesignWindow projectDesignWindow, File projectDirectory, FileSet.ConstraintsType fileType) {
		super(projectDesignWindow.getWindow(), "Create Constraints File");
		constraintsFilePanel = new ConstraintsFilePanel(projectDirectory, fileType, getTitle(), projectDesignWindow.getWindow(), false, projectDesignWindow.getProject() != null && projectDesignWindow.getProject().isReservedName());
		init();
	}

	public CreateConstraintsFileDialog(Dialog owner, File projectDirectory, FileSet.ConstraintsType fileType) {
		super(owner, "Create Constraints File");
		constraintsFilePanel = new ConstraintsFilePanel(projectDirectory, fileType, getTitle(), owner, false, false);
		init();
	}
	
	public String getFullFileName(boolean includeLocation) {
		// Callers get a name only once isFinished() is true; before that the result is null.
		return isFinished() ? constraintsFilePanel.getFullFileName(includeLocation) : null;
	}
	
	@Override
	protected String getTitleText() {
		// Also resets the window title each time the title text is requested.
		setTitle("Create Constraints File");
		return "Create a new constraints file and add it to your project";
	}
	
	@Override
	protected Component createBodyComponent() {
		FormPanel formPanel = new FormPanel(false, new Insets(3, 0, 0, 0));
		formPanel.addComponentRow(0, 0, constraintsFilePanel, true);
		return formPanel;
	}

	@Override
	public void submit() {
		if (!constraintsFilePanel.validateInput()) {
			return;
		}
		super.submit();
	}
	
}
