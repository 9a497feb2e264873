/*
 * Outline node for a binary container that acts as its own model. Name, file and icon all come
 * from the container. The context menu offers show-in-folder and close-tabs, plus a close item
 * from XclBinCloseAction when that action says it can close.
 */
package ui.outline.nodes;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;

import ui.analysis.outline.actions.CloseTabsAction;
import ui.analysis.outline.actions.ShowInFolderAction;
import ui.analysis.outline.actions.XclBinCloseAction;
import ui.analysis.outline.base.ModelNode;
import ui.c.j.e.panel.FileItem;
import ui.aiengine.session.BinaryContainer2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.swing.tree.FilterableTree;
import ui.core.resources.messages.Messages;

public class XclBinFileNode extends ModelNode {

	private final BinaryContainer2 xclBinFile;

	public XclBinFileNode(BinaryContainer2 xclBinFile) {
		super(xclBinFile);
		this.xclBinFile = xclBinFile;
	}

	@Override
	public String getDisplayName() {
		return xclBinFile.getDisplayName();
	}

	public BinaryContainer2 getXclBinFile() {
		return xclBinFile;
	}

	@Override
	public File getFile() {
		return xclBinFile.getFile();
	}

	@Override
	public FileItem getModel() {
		// The container is itself the FileItem, so the node is its own model.
		return getXclBinFile();
	}

	@Override
	public void buildContextMenu(MouseEvent ev, FilterableTree tree, ResourcePopupMenu contextMenu) {
		contextMenu.add(new ResourceMenuItem(
				new ShowInFolderAction(ev, tree), Messages.XclBinNode_SHOW_IN_FOLDER));
		contextMenu.addSeparator();

		contextMenu.add(new ResourceMenuItem(
				new CloseTabsAction(ev, tree), Messages.XclBinNode_CLOSE_TABS));
		XclBinCloseAction fileAction = new XclBinCloseAction(ev, tree);
		// The close item is added only when XclBinCloseAction reports it can close.
		if (fileAction.canClose())
			contextMenu.add(new ResourceMenuItem(
					fileAction, Messages.XclBinNode_CLOSE_FILE));
	}

	@Override
	public ImageIcon getIcon() {
		// Assumes the container always provides an icon source.
		return xclBinFile.getIconSource().toImageIcon();
	}

}
