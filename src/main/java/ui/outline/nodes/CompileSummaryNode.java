/*
 * Shows an AI Engine compile report as an outline node that delegates its name, file, owner and
 * icon to the wrapped report. Its context menu has a fixed layout: show-in-folder and archive
 * items, a separator, a reload item plus separator only while reload is enabled, then close-tabs
 * and close-file items. The close-file item is added without the canClose check that
 * BuildSummaryNode applies.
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
import ui.aiengine.session.AiEngineReport;
import ui.c.l.summarymodel.SummaryKind;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.swing.tree.FilterableTree;
import ui.core.resources.messages.Messages;

public class CompileSummaryNode extends ModelNode {

	/**
	 * Typed as AiEngineReport so getSummary can hand the caller the concrete report.
	 */
	private final AiEngineReport summary;

	public CompileSummaryNode(AiEngineReport summary) {
		super(summary);
		this.summary = summary;
	}

	@Override
	public String getDisplayName() {
		return summary.getTitle();
	}

	public File getSummaryFile() {
		return summary.getFile();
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
		// Calls toImageIcon with no null check, so the report must always supply an icon source.
		return summary.getIconSource().toImageIcon();
	}

	public SummaryKind getSummaryKind() {
		// Passed to CloseFileAction so the close operation knows which kind of summary it is
		// closing.
		return SummaryKind.AIE_COMPILE_SUMMARY;
	}

	public AiEngineReport getSummary() {
		return summary;
	}

	@Override
	public void buildContextMenu(MouseEvent ev, FilterableTree tree, ResourcePopupMenu contextMenu) {
		contextMenu.add(new ResourceMenuItem(
				new ShowInFolderAction(ev, tree), Messages.AieCompileSummaryNode_SHOW_IN_FOLDER));
		contextMenu.add(new ResourceMenuItem(
				new ArchiveSummaryAction(ev, tree), Messages.AieCompileSummaryNode_ARCHIVE_SUMMARY));
		// Separates the folder and archive items from the reload and close items below.
		contextMenu.addSeparator();

		ReloadAllAction reloadAllAction = new ReloadAllAction(ev, tree);
		// The reload item and its separator are both skipped when reload is disabled, so no
		// doubled separator appears.
		if (reloadAllAction.isEnabled()) {
			contextMenu.add(new ResourceMenuItem(
					reloadAllAction, Messages.AieCompileSummaryNode_RELOAD_ALL));
			contextMenu.addSeparator();
		}

		contextMenu.add(new ResourceMenuItem(
				new CloseTabsAction(ev, tree), Messages.AieCompileSummaryNode_CLOSE_TABS));
		contextMenu.add(new ResourceMenuItem(
				new CloseFileAction(ev, tree, getSummaryKind()), Messages.AieCompileSummaryNode_CLOSE_FILE));
	}

}
