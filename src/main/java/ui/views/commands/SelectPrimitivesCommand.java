/*
 * Works through the leaf-cell context menu: each call builds a new LeafCellMenu from the netlist
 * tree and the selected cells, then reads or clicks its select-leaf-cells item.
 */
package ui.views.commands;

import java.util.Collection;

import ui.data.NetlistTreeView;
import ui.menu.LeafCellMenu;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class SelectPrimitivesCommand extends ProjectAwareCommand {

	public SelectPrimitivesCommand(ProjectDesignWindow projectView) {
		super(projectView);
	}
	
	@Override
	protected boolean isAvailable() {
		// Availability is exactly the enabled state of that menu item for the current selection.
		return isButtonEnabled();
	}
	
	@Override
	protected void run() {
		clickButton();
	}

	@Override
	public boolean isAllowed() {
		return false;
	}

	@Override
	public String getHandlerName() {
		return "SelectPrimitvies";
	}

	private boolean isButtonEnabled() {
		LeafCellMenu menu = createEditor();
		return menu.getSelectLeafCellsItem().isEnabled();
	}
	
	private void clickButton() {
		LeafCellMenu menu = createEditor();
		menu.getSelectLeafCellsItem().doClick();
	}
	
	/**
	 * The menu is built anew on each call rather than cached, so it matches the selection at that
	 * moment.
	 */
	private LeafCellMenu createEditor() {
		NetlistTreeView tree = projectView.getNetlistTree();
		Collection selectedCells = projectView.getProjectDataJ().getSelectedCells();
		LeafCellMenu menu = new LeafCellMenu(projectView, tree, selectedCells);
		return menu;
	}
}
