package ui.dlg.clockdomain;

import java.awt.Component;
import java.util.Collection;

import ui.bdcmd.DebugCoreManager;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.ProbeBit;
import ui.data.common.filter.StringList;
import ui.dlg.base.ScrollableTreePanel;
import ui.project.Design;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Background task that adds nets dropped on a debug tree to debug: the debuggable ones among them
 * are connected to the debug port or probe bit they were dropped on, or, dropped anywhere else,
 * marked for debug so they join the unassigned debug nets. The nets that cannot be debugged are
 * listed once the run is done, and the tree is rebuilt.
 */
public class AddNetsDialog extends MessageDialogBase {

	private final ProjectDesignWindow view;
	private Collection<SelectableObject> nets;
	private final SelectableObject target;
	private final Component parent;
	private final ScrollableTreePanel tree;
	private final StringList warningNames = new StringList();
	private final StringList detailNames = new StringList();

	public AddNetsDialog(ProjectDesignWindow view, Collection<SelectableObject> nets, SelectableObject target,
			Component parent, ScrollableTreePanel tree) {
		super(view);
		this.view = view;
		this.nets = nets;
		this.target = target;
		this.parent = parent;
		this.tree = tree;
	}

	@Override
	public String getTitle() {
		return "Add Nets to Debug";
	}

	@Override
	public String getProgressMessage() {
		return "Adding " + nets.size() + " net" + (nets.size() > 1 ? "s" : "") + " to debug...";
	}

	@Override
	public boolean isCancellable() {
		return false;
	}

	@Override
	public void execute() {
		// Falls back to the current project's design when the window has no project base.
		Design design = view.getProjectBase() == null ? view.getProject().getCurrentProject() : view.getProjectBase();
		nets = NonDebuggableNetsDialog.filterNetsCollecting(view.getProject(), design, nets, warningNames, detailNames);
		if (nets.isEmpty()) {
			return;
		}
		DebugCoreManager manager = new DebugCoreManager();
		if (target instanceof DebugPort) {
			manager.connectDebugPort(view.getProject(), design, (DebugPort) target, nets);
		} else if (target instanceof ProbeBit) {
			manager.connectDebugPortByCore(view.getProject(), design, (ProbeBit) target, nets);
		} else {
			manager.markDebugNets(view.getProject(), design, nets, true);
		}
	}

	@Override
	public void onDone(int exitCode) {
		if (warningNames.size() > 0) {
			NonDebuggableNetsDialog notice = new NonDebuggableNetsDialog(parent);
			notice.showNets(warningNames, detailNames);
			notice.showCentered();
		}
		if (tree instanceof ChipscopeTreePanel) {
			((ChipscopeTreePanel) tree).refreshTree();
		} else if (tree instanceof DebugNetsTreePanel) {
			((DebugNetsTreePanel) tree).refresh();
		}
	}
}
