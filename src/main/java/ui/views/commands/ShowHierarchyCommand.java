/*
 * Opens the design panel's instance tree for the current project state, positioned at the primary
 * selection when that is a cell instance, then focuses the host view.
 */
package ui.views.commands;

import javax.swing.SwingUtilities;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class ShowHierarchyCommand extends ProjectAwareCommand {
	@Override
	public boolean isAvailable() {
		// The command is unavailable without a project state, or when that state has no hierarchy.
		return projectView.getProjectState() != null && projectView.getProjectState().hasHierarchy();
	}

	public ShowHierarchyCommand(ProjectDesignWindow i) {
		super(i);
	}

	@Override
	public boolean isVisibleDefault() {
		return !project.isRestrictedMode()  && !projectView.getProjectBase().isEmpty();
	}

	@Override
	public void run() {
		// The tree is opened on a later pass of the Swing event queue rather than inside run
		// itself.
		SwingUtilities.invokeLater(() ->openHierarchy() );
	}
	
	private void openHierarchy() {
		// open at the selected instance, if any
		SelectableObject selected = projectView.getSelection().getPrimaryObject();
		// No selection, or a primary object that is not an instance, gives null, and the tree then
		// opens without a target.
		CellInstance selectedCellInstance = selected != null && selected.getObjectType() == ObjectType.INSTANCE
				? (CellInstance) selected : null;
		projectView.getDesignPanel().openInstanceTree(selectedCellInstance);
		
		projectView.getHost2().focusView();
	}

	@Override
	public String getHandlerName() {
		return "ShowHierarchy";
	}
}
