package ui.dlg.compatible;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.sourcefiles.AddSourceType;
import ui.dlg.sourcefiles.SrcChooserPanel;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

/**
 * Dialog for adding existing IP to a Manage IP project. On OK it closes and runs the chooser's
 * configurable-IP task in a progress dialog.
 */
public class AddExistingIpDialog extends StandardDialog2 {
	
	// ********************************************************************
	//                           Member Data
	// ********************************************************************

	// =================================
	// ==  Core Data  
	// =================================

	private ProjectDesignWindow projectView;

	// =================================
	// ==  GUI Data
	// =================================

	protected SrcChooserPanel ipChooser;

	// ********************************************************************
	// ****************************  Ctor  ****************************** 
	// ********************************************************************

	public AddExistingIpDialog(ProjectDesignWindow designWindow) {
		super(designWindow.getWindow(), "Add Existing IP");

		this.projectView = designWindow;
		
		init();
		
		setPreferredSize(ComponentUtils.scaledDimension(850, 550));
	}

	@Override
	protected String getTitleText() {
		return "Specify existing IP to add to your 'Manage IP' project. The IP must exist in the IP location associated with the IP project.";
	}

	@Override
	protected Component createBodyComponent() {
		ipChooser = new SrcChooserPanel(this, projectView.getProject(), AddSourceType.IP);
		return ipChooser;
	}

	// ********************************************************************
	// ***************************  Execute Method  ***************************  
	// ********************************************************************

	@Override
	public void submit ( ) {

		// Validation runs only when sources are not being copied. As shown it always passes, so
		// submission is never blocked here.
		if (!ipChooser.isCopySourcesSelected() ) {
			boolean validSelection = validateSelection();
			if (!validSelection) {
				return; // abort action
			}
		}

		super.submit();


		// The task starts after super.submit(), that is, after the dialog has been submitted.
		new ProgressDialog(projectView.getWindow(), ipChooser.createConfigurableIpTask(projectView)).start();
	} 

	// ********************************************************************
	// ***************************  Execute Helpers  ***************************  
	// ********************************************************************
	/**
	 * Collects the files outside the project directory; the selection is always accepted.
	 * 
	 * @return always true.
	 */
	private boolean validateSelection() {

		collectOutsideFiles();
		return true;
	}

	/**
	 * Collects the files selected in the chooser panel that are not located
	 * below the parent folder of the project directory.
	 * 
	 * @return an empty ArrayList if all files are inside or there is no parent folder,
	 * 				otherwise the list of all outside files.
	 */
	private ArrayList<File> collectOutsideFiles() {

		ArrayList<File> outsideFiles = new ArrayList<File>();

		// Obtain the project directory
		File parentFolder = projectView.getProject().getProjectDir().getParentFile();
		if (parentFolder == null) {
			return outsideFiles;
		}
		// The comparison uses the parent of the project directory and ignores case. With a project
		// at /w/ip/proj, the path /W/IP/core.xci counts as inside.
		String projectDir = FileUtils3.toPathString(parentFolder).toLowerCase();

		ArrayList<File> files = ipChooser.getRawFiles();

		if (files.isEmpty()) {
			return outsideFiles;
		}

		for (File file : files) {
			String path = FileUtils3.toPathString(file).toLowerCase();
			if (!path.startsWith(projectDir)) {
				outsideFiles.add(file);
			}
		}

		return outsideFiles;
	}

}
