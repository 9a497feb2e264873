/*
 * Makes the first selected design-graph node the top node. Availability needs an open project and
 * a node that can be top but is not yet. Running repeats the lookup and, after canProceed, calls
 * DesignActions.setTop in a non-undoable progress task.
 */
package ui.views.commands;

import java.util.Collection;
import java.util.Iterator;

import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.Node2;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class SetTopNodeCommand extends ProjectAwareCommand {

	public SetTopNodeCommand(ProjectDesignWindow projectView) {
		super(projectView);
	}

	@Override
	public String getHandlerName() {
		return "SetTopNode";
	}

	@Override
	public boolean isAvailable() {
		Node2 node = findFirstNode();
		return hasProjectOpen()
				&& node != null
				&& node.canBeTop()
				&& !node.isTop();
	}

	@Override
	public boolean isVisibleDefault() {
		return project.isRtlDesign();
	}

	@Override
	public void run() {
		if (!projectView.canProceed())
			return;
		Node2 node = findFirstNode();
		// The selection may have changed since availability was checked, so a missing node ends
		// run without action.
		if (node == null)
			return;
		(new ProgressDialog(projectView.getWindowFrame(), new SetTopNodeTask(node)))
				.start();
	}

	private Node2 findFirstNode() {
		Collection<SelectableObject> selected = projectView.getProjectDataJ().getSelectedOfType(
				ObjectType.DESIGN_GRAPH_NODE);
		// Only the first node in the selection's iteration order is used; further selected nodes
		// are ignored.
		Iterator<SelectableObject> it = selected.iterator();
		if (it.hasNext()) {
			return (Node2) it.next();
		}
		return null;
	}

	// --------------------------------------------------------------------------------

	private class SetTopNodeTask extends MessageDialogBase {

		/**
		 * Fixed when run starts, so the task acts on this node even if the selection changes
		 * later.
		 */
		private Node2 node;

		public SetTopNodeTask(Node2 object) {
			this.node = object;
		}

		@Override
		public boolean isUndoable() {
			return false;
		}

		@Override
		public String getProgressMessage() {
			return "Setting node as top...";
		}

		@Override
		public String getTitle() {
			return CommandId.SET_TOP_NODE.getDisplayName(true);
		}

		@Override
		public void execute() {
			DesignActions.setTop(project, node);
		}
	}

}
