/*
 * Sets or clears the global-include flag on selected Verilog and Verilog header source files. A
 * file qualifies when it belongs to a sources-type file set and is modifiable. Availability also
 * needs at least one such file whose flag differs from the target. Running collects the qualifying
 * files and passes them to DesignActions.setGlobalIncludeFiles inside a progress-dialog task.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class SetGlobalIncludeCommand extends ProjectAwareCommand {

	/**
	 * Target value of the flag, read by both the availability check and the task.
	 */
	private boolean setInclude;
	
	public SetGlobalIncludeCommand(ProjectDesignWindow projectView, boolean setInclude) {
		super(projectView);
		this.setInclude = setInclude;
	}

	@Override
	protected boolean isAvailable() {
        List<SelectableObject> selected = projectView.getProjectDataJ().getSelectedOfType(ObjectType.SRC_FILE);
        for (SelectableObject obj : selected) {
        	SrcFile source = (SrcFile) obj;
        	FileSet fileSet = source.getFileSet();
        	// Files without a file set are skipped before the file-set type is queried.
        	if (fileSet == null)
        		continue;
            if (!fileSet.getFileSetType().isSourcesSet())
            	continue;
            if (!source.isModifiable())
            	continue;
        	if (!(source.getFileType().isVerilog() || source.getFileType().isVerilogHeader()))
        		continue;
            // Example: when setting, a file that is already global include is passed over, and a
            // later one that is not makes the command available.
            if (setInclude != source.isGlobalInclude()) 
        		return true;
        }
        return false;
	}

   @Override
    public boolean isVisibleDefault() {
    	return hasAdvisoryItems();
    }
	
	@Override
	protected void run() {
		if (!projectView.canProceed())
			return;
        List<SelectableObject> selected = projectView.getProjectDataJ().getSelectedOfType(ObjectType.SRC_FILE);
        // Only selected source files that pass the eligibility checks of isAvailable are passed on. toArray
        // into SrcFile[] throws ArrayStoreException if the selection holds any other type.
        List<SrcFile> all = Arrays.asList(selected.toArray(new SrcFile[selected.size()]));
        List<SrcFile> list = new ArrayList<SrcFile>();
        for (SrcFile source : all) {
        	// Unlike isAvailable, this filter does not compare the current flag, so files already
        	// at the target value are passed on too.
        	if (isEligible(source))
        		list.add(source);
        }
        GlobalIncludeTask task = new GlobalIncludeTask(list);
        (new ProgressDialog(projectView.getWindowFrame(), task)).start();
	}

	/**
	 * Holds the same four conditions as isAvailable, without the flag comparison.
	 */
	private static boolean isEligible(SrcFile source) {
		FileSet fileSet = source.getFileSet();
		return fileSet != null && fileSet.getFileSetType().isSourcesSet() && source.isModifiable()
				&& (source.getFileType().isVerilog() || source.getFileType().isVerilogHeader());
	}
	
	@Override
	public String getHandlerName() {
		return "SetGlobalInclude";
	}
	
	//--------------------------------------------------------------------------------
	
	private class GlobalIncludeTask extends MessageDialogBase {

		private java.util.List<SrcFile> sources;
		
		public GlobalIncludeTask(java.util.List<SrcFile> sources) {
			this.sources = sources;
		}

		@Override
		public boolean isUndoable() {
			return false;
		}

		@Override
		public String getProgressMessage() {
			return setInclude ? "Setting global include..." : "Clearing global include...";
		}

		@Override
		public String getTitle() {
			return setInclude ? CommandId.SET_GLOBAL_INCLUDE.getDisplayName(true) : CommandId.CLEAR_GLOBAL_INCLUDE.getDisplayName(true);
		}

		@Override
		public boolean isInterruptible() {
			return false;
		}

		@Override
		public void execute() {
			// Runs inside the progress dialog; the task is neither undoable nor interruptible.
			DesignActions.setGlobalIncludeFiles(setInclude, projectView.getProjectManager(), sources);
		}
	}

}
