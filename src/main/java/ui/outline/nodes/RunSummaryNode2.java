/*
 * Outline node for a run summary. It takes its name and file from the summary and its icon from
 * the summary's archive type. The context menu hides the archive item while the owner is active
 * and builds the reload item with no resource. Otherwise it follows the same folder, reload and
 * close layout as the other summary nodes.
 */
package ui.outline.nodes;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;

import ui.archive.ArchiveSummaryAction;
import ui.analysis.outline.actions.CloseFileAction;
import ui.analysis.outline.actions.CloseTabsAction;
import ui.analysis.outline.actions.ReloadAllAction;
import ui.analysis.outline.actions.ShowInFolderAction;
import ui.analysis.outline.base.ModelNode;
import ui.c.j.e.panel.FileItem;
import ui.aiengine.session.RunSummarySelectable;
import ui.c.l.summarymodel.SummaryKind;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.swing.tree.FilterableTree;
import ui.core.resources.messages.Messages;

public class RunSummaryNode2 extends ModelNode {

	/**
	 * Typed as RunSummarySelectable so callers can reach run-summary data through getSummary.
	 */
	private final RunSummarySelectable summary;

	public RunSummaryNode2(RunSummarySelectable summary) {
		super(summary);
		this.summary = summary;
	}

	@Override
	public String getDisplayName() {
		return summary.getDisplayName();
	}

	public File getSummaryFile() {
		// The node's file is the summary's run-summary file, as returned by getRunSummaryFile2.
		return summary.getRunSummaryFile2();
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
		// The icon depends on the archive type rather than on a separate icon source.
		return summary.getArchiveType().toImageIcon();
	}

	public SummaryKind getSummaryKind() {
		return SummaryKind.RUN_SUMMARY;
	}

	public RunSummarySelectable getSummary() {
		return summary;
	}

	@Override
	public void buildContextMenu(MouseEvent ev, FilterableTree tree, ResourcePopupMenu contextMenu) {
		contextMenu.add(new ResourceMenuItem(
				new ShowInFolderAction(ev, tree), Messages.RunSummaryNode_SHOW_IN_FOLDER));
		// The archive item is offered only while the owner is not active.
		if (!getSummary().isOwnerActive())
			contextMenu.add(new ResourceMenuItem(
					new ArchiveSummaryAction(ev, tree), Messages.RunSummaryNode_ARCHIVE_SUMMARY));

		contextMenu.addSeparator();

		ReloadAllAction reloadAllAction = new ReloadAllAction(ev, tree);
		if (reloadAllAction.isEnabled()) {
			contextMenu.add(new ResourceMenuItem(
					reloadAllAction, (Resource2) null));
			contextMenu.addSeparator();
		}

		contextMenu.add(new ResourceMenuItem(
				new CloseTabsAction(ev, tree), Messages.RunSummaryNode_CLOSE_TABS));
		contextMenu.add(new ResourceMenuItem(
				new CloseFileAction(ev, tree, getSummaryKind()), Messages.RunSummaryNode_CLOSE_FILE));
	}

}
