/*
 * Adds a new reconfigurable module or edits the selected one, depending on the addNew flag. run
 * wraps every partition definition in a PartitionDefItem for the dialog, then preselects either a
 * partition definition or the existing module. After the dialog finishes, it rejects module names
 * that the partition manager already reports. It then runs ReconfigModuleTask in a ProgressDialog.
 * In add mode the task creates the module and adds or imports its files. In edit mode it compares
 * the old and new file lists, then applies additions, removals, a rename and a top-module change
 * in that order.
 */
package ui.views.reconfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.ReposBlock;
import ui.data.common.filter.StringList;
import ui.data.partition.PartitionDefCollection;
import ui.data.partition.PartitionDefIterator;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionModule;
import ui.dlg.base.ProgressDialog;
import ui.dlg.dfx.PartitionDefItem;
import ui.dlg.dfx.ReconfigModule;
import ui.dlg.dfx.ReconfigModuleDialog;
import ui.dlg.dfx.ReconfigurableModuleCommands;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.commands.CreateReconfigurableModuleCommand;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import javax.swing.JOptionPane;

/** 
 * This class does the add and edit for reconfig module in the project navigator tree.
 */
public class AddOrEditReconfigModuleCmd extends ProjectAwareCommand {

	/**
	 * True selects the add path in run and in the task; false edits the selected module.
	 */
	private boolean addNew = false;
	
	public AddOrEditReconfigModuleCmd(ProjectDesignWindow owner, boolean addNew) {
		super(owner);
		this.addNew = addNew;
	}
	
	@Override
	protected boolean isAvailable() {
		// Always available; the selection-dependent checks happen inside run instead.
		return true;
	}

	@Override
	public String getHandlerName() {
		return "AddOrModifyRM";	
	}
	
	@Override
	protected void run() {
    	PartitionDefCollection partitionDefs = new PartitionDefCollection();
    	project.getPartitionMgr().fillCollection(partitionDefs);
		
		ArrayList<PartitionDefItem> partitionDefList = new ArrayList<PartitionDefItem>();
		
		for (PartitionDefIterator it = partitionDefs.iterator(); it.hasNext(); ) {
			PartitionDefinition partitionDef = it.next();
			
			partitionDefList.add(new PartitionDefItem(partitionDef));
		}
		
		ReconfigModuleDialog dlg;
		
		if (this.addNew) {
			// A selected partition definition is preferred. Otherwise, a selected block-design
			// cell that is a module reference is validated and its definition name is looked up. A
			// failed validation aborts before any dialog appears.
			SelectableObject pDef = projectView.getProjectDataJ().getObject(ObjectType.PARTITION_DEF);
			if (pDef == null) {
				ReposBlock bdCell = (ReposBlock)projectView.getProjectDataJ().getObject(RsbObjectType.RSB_BLOCK);
				if (bdCell != null && bdCell.getCellInfo().isModuleReference()) {
					if (!CreateReconfigurableModuleCommand.validateModuleReference(projectView, bdCell))
						return;
					pDef = project.getPartitionMgr().findPartitionDef(bdCell.getDefName());
				}
			}
			
			// Empty strings are passed when no partition definition could be determined, leaving
			// the choice to the user.
			dlg = new ReconfigModuleDialog(getProjectView(), true, "", pDef != null ? pDef.getName() : "", partitionDefList);
		}
		else {
			// Edit mode expects a reconfigurable module in the current selection; the cast and the
			// getFileSet call below depend on it.
			PartitionModule existingRM = (PartitionModule)projectView.getProjectDataJ().getObject(ObjectType.RECONFIG_MODULE);
    		dlg = new ReconfigModuleDialog(getProjectView(), new ReconfigModule(existingRM), partitionDefList);
    		// The dialog starts with the module's current source files, which runTask later
    		// compares against the edited list.
    		dlg.addFiles(existingRM.getFileSet().getSrcFileObjects());
		}

		dlg.showCentered();
		// A dialog that was not finished leaves the project unchanged.
		if (dlg.isFinished()) {
			final ReconfigModuleDialog moduleSettings = dlg;
			
			// When adding, this passes only if the partition manager reports no partition with the
			// entered name.
			boolean add = !this.addNew || !project.getPartitionMgr().hasPartitionNamed(moduleSettings.getModuleName());
			// When editing, this passes only if the name is unchanged or the partition manager
			// reports no partition with that name.
			boolean edit = this.addNew || projectView.getProjectDataJ().getObject(ObjectType.RECONFIG_MODULE).getName().equals(moduleSettings.getModuleName()) ||
				!project.getPartitionMgr().hasPartitionNamed(moduleSettings.getModuleName());
				
			// Failing either check shows the error and returns before any task is created.
			if (!add || !edit) {
				HOptionPane.showTranslated(projectView.getWindow(),
						"Reconfig module names are not unique, please check and give unique name.",
						"Invalid Reconfig Module Name",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			ProgressDialog pDlg = null;
			if (this.addNew)
				pDlg = new ProgressDialog(projectView.getWindow(), new ReconfigModuleTask("Add Reconfigurable Module", true, moduleSettings));
			else
				pDlg = new ProgressDialog(projectView.getWindow(), new ReconfigModuleTask("Edit Reconfigurable Module", false, moduleSettings));
				
			pDlg.start();
		 }
    }
    
    /**
     * Task class that adds or edits a reconfigurable module in the project data.
     */
	private class ReconfigModuleTask extends MessageDialogBase {
		private String title;
		private boolean adding;
		private ReconfigModuleDialog moduleSettings;
		
		public ReconfigModuleTask(String title, boolean add, ReconfigModuleDialog moduleSettings) {
			super(projectView);
			this.title = title;
			this.adding = add;
			this.moduleSettings = moduleSettings;
		}
		
		@Override
		public String getTitle() { return title; }
		@Override
		public String getStatusText() { return this.title; }
		@Override
		public boolean isBlocking() { return false; }
		@Override
		public boolean isCancelable() { return false; }
		@Override
		public boolean isLogged() { return false; }
		
		@Override
		public void runTask() {
			beginCollecting(true);
			
			if (adding) {
				// The module is created first because the file commands below refer to it by the
				// new module name.
				ReconfigurableModuleCommands.createRM(projectView.getProject(), moduleSettings.getModuleName(),
						moduleSettings.getTopModuleName(), "", moduleSettings.getPartitionDefName(), moduleSettings.isAlreadySynthesized(), "");
				
				//Import the source files for this module
				StringList sourceFiles = new StringList();
				
				for (File f : moduleSettings.getSourceFiles()) {
					sourceFiles.add(f.getAbsolutePath());
				}
				
				// With no selected files, no add or import command is issued at all.
				if (sourceFiles.size() != 0) {
					// With a source filter set, the files are imported; otherwise they are added,
					// honoring the recursive and directory options.
					if (moduleSettings.hasSourceFilter()) {
						ReconfigurableModuleCommands.importFilesToRM(projectView.getProject(), sourceFiles, moduleSettings.getModuleName(), moduleSettings.isRecursive());
					}	
					else {
						ReconfigurableModuleCommands.addFilesToRM(projectView.getProject(), sourceFiles, moduleSettings.getModuleName(),
								moduleSettings.isRecursive(), moduleSettings.canAddDirectories());
					}
				}
			}
			else {
				List<File> currentFiles = null;
								
				// The old module is re-read from the current selection when the task runs.
				PartitionModule oldModule = (PartitionModule)projectView.getProjectDataJ().getObject(ObjectType.RECONFIG_MODULE);
				List<File> newFiles = moduleSettings.getSourceFiles();
				StringList removeList = new StringList();
				StringList addList = new StringList();
				
				//Allocate the new and remove files from the current list
				currentFiles = oldModule.getFileSet().getSrcFileObjects();
								
				// Splits the lists into kept, removed and added files. For example, with current
				// {a,b} and new {b,c}: b is dropped from newFiles as already present, a goes to
				// removeList, and c is left for addList.
				for (File f : currentFiles) {
					//If the file is already in the list then remove it
					if (newFiles.contains(f)) {
						newFiles.remove(f);
					}
					else
						removeList.add(f.getAbsolutePath());
				}
				
				for (File f : newFiles) {
					addList.add(f.getAbsolutePath());
				}
				
				// Files are added and removed under the old module name, so this must happen
				// before the rename below.
				if (addList.size() != 0) {
					if (moduleSettings.hasSourceFilter())
						ReconfigurableModuleCommands.importFilesToRM(projectView.getProject(), addList, oldModule.getName(), moduleSettings.isRecursive());
					else
						ReconfigurableModuleCommands.addFilesToRM(projectView.getProject(), addList, oldModule.getName(), moduleSettings.isRecursive(), moduleSettings.canAddDirectories());
				}
				
				if (removeList.size() != 0)
					ReconfigurableModuleCommands.removeFiles(projectView.getProject(), removeList, oldModule.getName());
				
				// The rename runs after the file changes, so those changes target a module that
				// still has its old name.
				if (!moduleSettings.getModuleName().equals(oldModule.getName()))
					ReconfigurableModuleCommands.renameRM(projectView.getProject(), oldModule.getName(), moduleSettings.getModuleName());
				
				//Set the top module property if it differs from the old value.
				if (!moduleSettings.getTopModuleName().equals(oldModule.getTopModuleName())) {
					// The property is set under the new module name, because the rename has
					// already been applied.
					ReconfigurableModuleCommands.setRMProperty(projectView.getProject(), "MODULE_NAME", moduleSettings.getTopModuleName(), moduleSettings.getModuleName());
				}
			}
		}
	}
}
