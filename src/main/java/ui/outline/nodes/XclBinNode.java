/*
 * Outline node for a link-strategy object that serves as both the node's data and its model. Name,
 * file and icon come from that object. The context menu offers only show-in-folder and close-tabs,
 * with no close-file item.
 */
package ui.outline.nodes;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;

import ui.analysis.outline.actions.CloseTabsAction;
import ui.analysis.outline.actions.ShowInFolderAction;
import ui.analysis.outline.base.ModelNode;
import ui.c.j.e.panel.FileItem;
import ui.aiengine.session.LinkStrategySelectable;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.swing.tree.FilterableTree;
import ui.core.resources.messages.Messages;

public class XclBinNode extends ModelNode {

	private final LinkStrategySelectable xclBin;

	public XclBinNode(LinkStrategySelectable xclBin) {
		super(xclBin);
		this.xclBin = xclBin;
	}

	@Override
	public String getDisplayName() {
		// Passes false to the object's getDisplayName; its meaning is defined by that class.
		return xclBin.getDisplayName(false);
	}

	public LinkStrategySelectable getXclBin() {
		return xclBin;
	}

	@Override
	public File getFile() {
		return xclBin.getFile();
	}

	@Override
	public FileItem getModel() {
		// The wrapped object is itself the FileItem returned as the model.
		return xclBin;
	}

	@Override
	public void buildContextMenu(MouseEvent ev, FilterableTree tree, ResourcePopupMenu contextMenu) {
		contextMenu.add(new ResourceMenuItem(
				new ShowInFolderAction(ev, tree), Messages.XclBinNode_SHOW_IN_FOLDER));
		contextMenu.addSeparator();

		// Only tabs can be closed from this node; no close-file item is offered.
		contextMenu.add(new ResourceMenuItem(
				new CloseTabsAction(ev, tree), Messages.XclBinNode_CLOSE_TABS));
	}

	@Override
	public ImageIcon getIcon() {
		return xclBin.getIconSource().toImageIcon();
	}

}
