/*
 * Runs net filtering as a dialog-framework task. runFilter swaps the held nets for those
 * NonDebuggableNetsDialog.filterNetsCollecting keeps, and it fills the two name lists along the
 * way. onDone then opens a warning dialog, but only if warnings were collected. getNets returns
 * the filtered collection only once runFilter has run; before that it returns the caller's
 * original nets.
 */
package ui.dlg.clockdomain;

import java.awt.Component;
import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.project.Design;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class NetFilterTask extends MessageDialogBase {

	private ProjectDesignWindow view;
	private Collection<SelectableObject> nets;
	private StringList warningNames = new StringList();
	private StringList detailNames = new StringList();
	private Component parent;

	public NetFilterTask(ProjectDesignWindow projectDesignWindow,
			Collection<SelectableObject> nets, Component parent) {
		super(projectDesignWindow);
		this.view = projectDesignWindow;
		this.nets = nets;
		this.parent = parent;
	}

	@Override
	public String getTitle() {
		return "Filtering Net";
	}

	@Override
	public String getProgressMessage() {
		// The plural is chosen by size, so 1 net gives "Filtering net for 1 net...", 3 give "...3
		// nets...", and 0 gives "0 net...".
		return "Filtering net for " + nets.size() + " net" + (nets.size()>1 ? "s..." : "...");
	}

	@Override
	public boolean isCancellable() {
		return false;
	}

	@Override
	public void runFilter() {
		// The project base is used when the view has one; otherwise the filter runs against the
		// current project.
		Design base = view.getProjectBase() == null ? view.getProject()
				.getCurrentProject() : view.getProjectBase();
		nets = NonDebuggableNetsDialog.filterNetsCollecting(view.getProject(), base, nets, 
				warningNames, detailNames);
	}
	
	public Collection<SelectableObject> getNets() {
		return nets;
	}

	@Override
	public void onDone(int exitCode) {
		// Warnings are only shown when the filter reported names; an empty selection never reaches
		// the handle, so it never shows anything.
		if (warningNames.size() > 0) {
			NonDebuggableNetsDialog notice = new NonDebuggableNetsDialog(parent);
			notice.showNets(warningNames, detailNames);
			notice.showCentered();
		}
	}

}
