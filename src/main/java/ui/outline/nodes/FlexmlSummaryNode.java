/*
 * Outline node for a Flexml summary that borrows its file and model from the summary's owner,
 * since it has no file of its own. The context menu has only show-in-folder, close-tabs and
 * close-file items, each built with a null resource.
 */
package ui.outline.nodes;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;

import ui.analysis.outline.actions.CloseFileAction;
import ui.analysis.outline.actions.CloseTabsAction;
import ui.analysis.outline.actions.ShowInFolderAction;
import ui.analysis.outline.base.ModelNode;
import ui.c.j.e.panel.FileItem;
import ui.aiengine.session.FlexmlSummarySelectable;
import ui.c.l.summarymodel.SummaryKind;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.swing.tree.FilterableTree;

public class FlexmlSummaryNode extends ModelNode {

	private final FlexmlSummarySelectable summary;

	public FlexmlSummaryNode(FlexmlSummarySelectable summary) {
		super(summary);
		this.summary = summary;
	}

	@Override
	public String getDisplayName() {
		return summary.getTitle();
	}

	public File getSummaryFile() {
		// Goes through the owner, so this node and its owner report the same file.
		return summary.getOwner().getFile();
	}

	@Override
	public File getFile() {
		return getSummaryFile();
	}

	@Override
	public FileItem getModel() {
		return summary.getOwner();
	}

	@Override
	public ImageIcon getIcon() {
		// Assumes the summary always provides an icon source.
		return summary.getIconSource().toImageIcon();
	}

	public SummaryKind getSummaryKind() {
		return SummaryKind.FLEXML_SUMMARY;
	}

	@Override
	public void buildContextMenu(MouseEvent ev, FilterableTree tree, ResourcePopupMenu contextMenu) {
		// No resource is attached to these items; each one's appearance comes from its action
		// alone.
		contextMenu.add(new ResourceMenuItem(new ShowInFolderAction(ev, tree), (Resource2) null));
		contextMenu.addSeparator();

		contextMenu.add(new ResourceMenuItem(new CloseTabsAction(ev, tree), (Resource2) null));
		// Added without a canClose check, so the item always appears.
		contextMenu.add(new ResourceMenuItem(new CloseFileAction(ev, tree, getSummaryKind()), (Resource2) null));
	}

}
