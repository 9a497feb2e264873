/*
 * Enables or disables selected source files. A file qualifies when its enabled state differs from
 * the target, it has a file set, it is modifiable and its attributes allow toggling. When
 * disabling, each block design file that is open in a view first goes through the
 * save-before-reload prompt, and the command stops unless that prompt's callback recorded the
 * design. Qualifying files become the new selection. If there are any, a progress task closes the
 * recorded block designs and then changes the enabled flags.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.bdcmd.BlockDesignCommands;
import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.systembuilder.BlockDesignView;
import ui.views.designs.UnsavedChangesManager;

public class SetSourceEnabledCommand extends ProjectAwareCommand {

	private boolean enable;

	public SetSourceEnabledCommand(ProjectDesignWindow view, boolean enable) {
		super(view);
		this.enable = enable;
	}

	@Override
	public boolean isVisibleDefault() {
		// Shown when enabling; the disable variant is shown only when hasDesign() is false.
		return enable || !hasDesign();
	}

	@Override
	protected boolean isAvailable() {
		Collection<SelectableObject> files = projectView.getProjectDataJ().getSelectedOfTypes(getSourceFileKinds());
		for (SelectableObject obj : files) {
			SrcFile file = asSourceFile(obj);
			if (file != null && isEligible(file))
				return true;
		}
		return false;
	}

	private SrcFile asSourceFile(SelectableObject obj) {
		if (obj instanceof SrcFile) {
			return (SrcFile) obj;
		} else {
			return null;
		}
	}

	private ObjectType2[] getSourceFileKinds() {
		return new ObjectType2[] { ObjectType.SRC_FILE };
	}

	private boolean isEligible(SrcFile file) {
		// Example: with enable true, a disabled file passes this first test and an enabled one
		// does not.
		return !(enable == file.isEnabled())
				&& file.getFileSet() != null
				&& file.isModifiable() && file.getAttrs().canToggleEnabled();
	}

	@Override
	protected void run() {
		if (!projectView.canProceed())
			return;
		Collection<SelectableObject> files = projectView.getProjectDataJ().getSelectedOfTypes(getSourceFileKinds());
		ArrayList<SrcFile> list = new ArrayList<SrcFile>();
		// Filled by the save callback and read later by the task; declared final so the anonymous
		// Runnable can add to it.
		final ArrayList<BlockDesign> bindings = new ArrayList<BlockDesign>();
		for (SelectableObject obj : files) {
			SrcFile file = asSourceFile(obj);
			if (file == null)
				continue;
			// prompt the user to save and close any open block design
			// before its file is disabled
			if (!enable && file.getFileType().isBlockDesign()) {
				for (ProjectDesignWindow view : getTopView().getOpenViews()) {
					// A view matches when it is a block design view whose block design file name
					// equals the selected file's name.
					if ((view instanceof BlockDesignView) && view.getProjectBase().getBlockDesign().getFileName().equals(file.getName())) {

						(new UnsavedChangesManager(getTopView())).saveBeforeReload(
								view.getProjectBase(),
								"before disabling file",
								new Runnable() {

									@Override
									public void run() {
										// Only this callback adds to bindings, so the check below
										// depends on it having run.
										bindings.add(((BlockDesignView) view).getBlockDesign());
									}
								},
								true);
						// If the design is not recorded once saveBeforeReload returns, run ends
						// before changing the selection or starting a task, even for files already
						// checked.
						if (!bindings.contains(view.getProjectBase().getBlockDesign()))
							return;
					}
				}
			}
			if (isEligible(file))
				list.add(file);
		}
		// The selection is replaced by the qualifying files even when that list is empty.
		projectView.getProjectDataJ().setSelection(list.iterator(), this);
		if (list.size() > 0) {
			SourceEnableTask task = new SourceEnableTask(list, bindings);
			(new ProgressDialog(projectView.getWindowFrame(), task)).start();
		}

	}

	/**
	 * Returns the first block design in the project's diagram list that contains the file, or
	 * null.
	 */
	public BlockDesign findBinding(SrcFile file) {
		for (BlockDesign bd : project.getDiagramList()) {
			if (bd.containsFile(file))
				return bd;
		}
		return null;
	}

	@Override
	public String getHandlerName() {
		return "SetSourceEnabled";
	}

	// --------------------------------------------------------------------------------

	private class SourceEnableTask extends MessageDialogBase {

		private List<SrcFile> sources;
		private ArrayList<BlockDesign> bindings;

		public SourceEnableTask(List<SrcFile> sources, ArrayList<BlockDesign> bindings) {
			this.sources = sources;
			this.bindings = bindings;
		}

		@Override
		public boolean isUndoable() {
			return false;
		}

		@Override
		public String getProgressMessage() {
			return enable ? "Enabling sources..." : "Disabling sources...";
		}

		@Override
		public String getTitle() {
			return enable ? CommandId.SRC_ENABLE.getDisplayName(true) : CommandId.SRC_DISABLE.getDisplayName(true);
		}

		@Override
		public boolean isInterruptible() {
			return false;
		}

		@Override
		public void execute() {
			// Recorded block designs are closed before their files are disabled.
			for (BlockDesign bd : bindings) {
				BlockDesignCommands.closeDesign(project, bd);
			}
			DesignActions.setEnabledFiles(enable, projectView.getProjectManager(), sources);
		}
	}
}
