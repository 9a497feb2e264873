/*
 * Offers a command that writes the current design to a .dcp checkpoint file. run opens
 * CheckpointDialog, which proposes a checkpoint name that does not yet exist in the project or
 * block-design directory. On submit, the dialog rejects an existing file that cannot be written;
 * otherwise it hands the name to SaveCheckpointTask inside a ProgressDialog. The task writes the
 * checkpoint, clears the netlist-changed monitor and records the file as the most recent
 * checkpoint. The saveAs flag passes from the command into the dialog and the task, where it only
 * selects the title.
 */
package ui.views.checkpoint;

import java.awt.Component;
import java.io.File;
import javax.swing.JOptionPane;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.project.ProjectNameChooser;
import ui.frmwork.ColorScheme;
import ui.frmwork.writecmdi;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.ViewCommand;
import ui.views.device.view.DeviceView;
import ui.views.messages.MessageDialogBase;

/**
 * Command that writes a design checkpoint.
 */
public class WriteCheckpointCmd extends ViewCommand {

	/**
	 * Title shared by the dialog and the task whenever saveAs is false.
	 */
	private static String writeCheckpointTitle = "Write Checkpoint";
	private boolean saveAs;
	
	public WriteCheckpointCmd(ProjectDesignWindow owner, boolean saveAs) {
		super(owner);
		this.saveAs = saveAs;
	}

	@Override
	public boolean isVisibleDefault() {
		// The command is shown only when saveAs matches the project's block-design state: the
		// saveAs variant appears only in block-design projects, and the plain variant only in
		// other projects.
		if (this.saveAs != this.project.isBlockDesign())
			return false;
		
		return !hasProject() && !isBusy2() 
				&& !AppEnvironment.isVivadoLab() && !this.project.isRestricted();
	}
	
	/**
	 * Returns true if there is a current design that is neither empty nor elaborated.
	 */
	@Override
	protected boolean isAvailable() {
		ProjectManager pm = this.owner.getProject();
		Design currDes = (pm != null) ?  pm.getCurrentProject() : null;
		// An empty design or an elaborated design does not qualify, so the command is unavailable
		// for both.
		boolean fedDesign = currDes != null && !currDes.isEmpty() && !currDes.isElaborated();
		
		if (fedDesign) {
			// When the device view is the current item, its fed flag decides the result; the cast
			// relies on the detail view being a DeviceView whenever DEVICE is current.
			if  (isCurrentItem(ViewType2.DEVICE)) {
				DeviceView dView = (DeviceView)getDetailView();
				return !dView.isFedFlagSet();
			}
			else return true;
		}
		
		return false;
	}
	
	@Override
	protected void run() {
		// Each run builds a fresh dialog, so the proposed file name is recomputed against the
		// files on disk at that moment.
		new CheckpointDialog(this.projectView, this.saveAs).showCentered();
	}
	
	@Override
	public String getHandlerName(){
		return "WriteCheckpoint";
	}
	//---------------------------------------------------------------------
	/**
	 * Specific dialog for writing a checkpoint.
	 */
	static private class CheckpointDialog extends StandardDialog2 {

		private ProjectDesignWindow view;
		private FilePathField fileChooser;
		private boolean saveAs;
		
		public CheckpointDialog(ProjectDesignWindow view, boolean saveAs) {
			super(view.getWindow(), saveAs ? "Save Checkpoint As" : writeCheckpointTitle);

			this.view = view;
			this.saveAs = saveAs;
			
			initDialog();
			
			setPreferredWidth(ComponentUtils.scaleFloat(550.0F));
		}
		
		//------------------------------------------------------
		@Override
		protected String getTitleText() {
			return "Create a checkpoint file that contains the netlist, XDC constraints, and the physical database.";
		}
		//------------------------------------------------------

		@Override
		protected Component createBodyComponent() {
			FormPanel form = new FormPanel();
			// The unused name is computed before the field is built, so the field opens already
			// holding a free checkpoint path.
			File file = nextCheckpointFile();
			int row = 0;
			
			RecordableLabel fileLabel = new RecordableLabel("Checkpoint file:");
			String chooserTitle = "Choose a checkpoint file";
			this.fileChooser = new FilePathField(this.view.getWindow(), "Select a checkpoint file", file.toString(),
					AppEnvironment.getProductName() + " Checkpoint Files", true,
					PaResourceKey.WriteCheckpoint_CHOOSE_CHECKPOINT_FILE, FileFilters.checkpointFiles());
			
			this.fileChooser.setNormalizedPath(file.toString());
			fileLabel.setLabelFor(this.fileChooser);
			fileLabel.setDisplayedMnemonic('F');
			form.addComponentRow(row++, 0,  fileLabel, false);
			form.addComponentRow(row++, 0, this.fileChooser, true);
			
			return form;
		}
		
		//------------------------------------------------------
		
		@Override
		public void submit() {
			String message = "Unable to write the file.";
			String errorMessage = "Unable to write the file.";
			String fileName = this.fileChooser.getFileName();
			// A null file name ends submit without reaching super.submit.
			File file = fileName != null ? new File(fileName) : null;
			if (file == null) {
				return;
			}
			else {
			// Only a file that already exists is checked for writability; a path that does not
			// exist yet passes straight on to the task.
			if (file.exists() && !FileUtils3.isWritable(file)) {
				HOptionPane.showTranslated(this.view.getWindow(), errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// super.submit runs only after the task has been handed to the progress dialog; the
			// error return above skips it.
			new ProgressDialog(this.view.getWindow(), new SaveCheckpointTask(this.view, fileName, saveAs)).start();
			super.submit();
			}
		}
		//------------------------------------------------------
		/**
		 * Builds the next unused checkpoint file name in the project directory.
		 */
		private File nextCheckpointFile() {
			ProjectManager pm = this.view.getProject();
			String baseName  = "checkpoint_0";
			String dir = AppEnvironment.getUserDir();
			if (pm != null) {
				if (pm.isBlockDesign()) {
					// For a block design, the default directory is the folder that holds the block
					// design project's dcp path.
					dir = new File(pm.findBlockDesignProject().getDcpPath()).getParent();
				}
				else if (!pm.isDiskless()) {
					// A diskless project keeps the user directory as its default.
					dir = pm.getProjectDirPath();
				}
			}
			// A missing, nonexistent or unwritable directory is replaced with the default project
			// name from ProjectNameChooser.
			if (dir==null || !(new File(dir)).exists() || !FileUtils3.isWritable(new File(dir)))
				dir = ProjectNameChooser.getDefaultProjectName();

			// Each pass increments the numeric suffix of baseName and tests dir/baseName.dcp; the
			// loop exits only on a name that is not present. For example, if checkpoint_1.dcp
			// exists and checkpoint_2.dcp does not, the result is checkpoint_2.dcp.
			while (true) {
				// get digit suffix
				Pair2<String,Integer> split = StringUtils2.splitNumericSuffix(baseName);
				baseName = split.getFirst()  + "_" + (split.getSecond()+1);
				if (! new File(dir, baseName + ".dcp").exists())
						break;
			}
			return new File(dir, baseName + ".dcp");
		}
//------------------------------------------------------
	}
	//------------------------------------------------------
	/**
	 * Task that saves the project to a checkpoint file.
	 */
	private static class SaveCheckpointTask extends MessageDialogBase {
		/**
		 * Held as a PlanAheadTab because runTask needs only getProjectBase from it.
		 */
		private PlanAheadTab view;
		private String fileName;
		private boolean saveAs;
		
		public SaveCheckpointTask(ProjectDesignWindow view, String fileName, boolean saveAs) {
			super(view);
			this.view = view;
			this.fileName = fileName;
			this.saveAs = saveAs;
		}
		
		@Override
		public String getTitle()      { return saveAs ? "Save Checkpoint As" : writeCheckpointTitle; }
		@Override
		public String getStatusText() { return this.getTitle(); }
		@Override
		public boolean isBlocking()   { return false; }
		
		@Override
		public void runTask() {
			// The netlist-changed monitor is cleared and the recent checkpoint is recorded only
			// after the write call has returned.
			writecmdi.WriteHelper_writeCheckpoint(fileName);
			
			this.view.getProjectBase().clearNetlistChangedMon();
			//Update the most recent checkpoint value.
			PlanAhead.getInstance().getUiStateStore().setRecentCheckpoint(fileName);
			// The same path is also stored in the color scheme under the MostRecentCheckpoint key,
			// in addition to the UI state store.
			ColorScheme.getInstance().setFile("MostRecentCheckpoint", new File(fileName));
		}		
	}
}
