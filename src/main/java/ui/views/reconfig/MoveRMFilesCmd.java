/*
 * Moves the selected source files either into a reconfigurable module chosen in a dialog or to the
 * design sources, depending on moveToRM. isAvailable and collectMovableFiles share isNotMovable.
 * The command is enabled only when files are selected, every selected file is movable, and the
 * project has a partition definition. The task re-reads the selection when it runs and passes only
 * movable files to DesignActions.moveSources.
 */
package ui.views.reconfig;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.resources.PAResource2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Command that moves one or more files to a reconfigurable module fileset or to the design sources.
 */
public class MoveRMFilesCmd extends ProjectAwareCommand {

	private boolean moveToRM = false;
	
	public MoveRMFilesCmd(ProjectDesignWindow owner, boolean moveToRM) {
		super(owner);
		this.moveToRM = moveToRM;
	}
	
	@Override
	protected boolean isAvailable() {
		boolean enabled = true;
		// Don't enable this command if one of the selected files can't be moved.
		List<SelectableObject> selectedFiles = projectView.getProjectDataJ().getObjects(ObjectType.SRC_FILE);
		
		for (SelectableObject item : selectedFiles) {
			// A single unmovable file disables the whole command.
			if (isNotMovable((SrcFile)item)) {
				enabled = false;
				break;
			}
		}
		
		if (enabled) {
			// Also requires at least one partition definition in the project.
			enabled = project.getPartitionMgr().partitionDefs().hasNext();
		}
		
		// An empty selection gives false even though enabled stays true.
		return selectedFiles.size() > 0 && enabled;
	}
	
	@Override
	public String getHandlerName() {
		return "MoveRMFiles";	
	}

	@Override
	protected void run() {
		// The module path asks for a destination first; the design-sources path starts the move at
		// once with the design sources fileset.
		if (this.moveToRM)
			new MoveToRMDialog(getProjectView()).showCentered();
		else
			new ProgressDialog(new MoveSourcesTask("Move to design sources", project.getDesigns().getDesignSources())).start();
	}
	
	private boolean isNotMovable(SrcFile item) {
		// A file is unmovable if it has no fileset, if it is neither a source nor a design file
		// type and lacks a composite extension, or if it belongs to a composite file.
		return item.getFileSet() == null || !(item.getFileType().isSourceFileType() || item.hasCompositeExtension() || item.getFileType().isDesignFileType()) ||
			   item.getParentCompFile() != null; 
	}

	private ArrayList<SrcFile> collectMovableFiles() {
		ArrayList<SrcFile> files = new ArrayList<SrcFile>();
		
		// The selection is read when this runs, which is task time rather than dialog time.
		for (Iterator<SelectableObject> it = projectView.getProjectDataJ().getObjects(ObjectType.SRC_FILE).iterator(); it.hasNext(); ) {
			SrcFile item = (SrcFile)it.next();
			
			if (!isNotMovable(item))
				files.add(item);
		}
		
		return files;
	}
	
	private class MoveSourcesTask implements Task {
		private String title;
		private FileSet destination;
		
		public MoveSourcesTask(String title, FileSet destination) {
			this.title = title;
			this.destination = destination;
		}

		@Override
		public String getTitle() {
			return title;
		}


		@Override
		public String getStatusText() {
			return "Move sources to " + destination.getName();
		}

		@Override
		public boolean isBlocking() {
			return false;
		}

		@Override
		public boolean isCancelable() {
			return false;
		}

		@Override
		public boolean isLogged() {
			return false;
		}

		@Override
		public void onStatus(int status) {
			
		}

		@Override
		public void runTask() {
			// Movable files are collected here, so the files moved are those selected when the
			// task executes.
			DesignActions.moveSources(project, collectMovableFiles(), this.destination);
			
		}
		
	}
	
	/**
	 * Dialog that selects the reconfigurable module the selected files are moved to.
	 */
	private class MoveToRMDialog extends StandardDialog2 {

		private static final String moveTitle = "Move to Reconfigurable Module";
		private ResourceComboBox rmNameCombo;
		
		public MoveToRMDialog(ProjectDesignWindow view) {
			super(view.getWindow(), moveTitle);
			// Sets the enclosing command's project to the dialog view's project before init builds
			// the combo from it.
			MoveRMFilesCmd.this.project = view.getProject();
			init();
		}
				
		//------------------------------------------------------
		@Override
		protected String getTitleText() {
			return "Move the selected file to a reconfigurable module. ";
		}
		
		//------------------------------------------------------
		@SuppressWarnings("unchecked")
		@Override
		protected Component createBodyComponent() {
			int y = 0;
			
			FormPanel form = new FormPanel();
			
			// The combo is filled from the partition manager's definitions; submit casts the
			// selected item to a FileSet.
			rmNameCombo = form.addComboBoxWithLabel(y++, 0, "Reconfigurable Module Name: ", PAResource2.MoveFilesToRM_RECONFIGURABLE_MODULE_NAME, project.getPartitionMgr().partitionDefs(), false, true);

			return form;
		}

		@Override
		public void submit() {
			// Execute command
			ProgressDialog pd = new ProgressDialog(projectView.getWindow(), new MoveSourcesTask(moveTitle, (FileSet)rmNameCombo.getSelectedItem()));
			pd.setFailed(true);
			pd.start();
			
			super.submit();
		}
		
		//------------------------------------------------------
	}
}
