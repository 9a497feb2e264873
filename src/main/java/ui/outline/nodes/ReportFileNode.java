/*
 * Outline node for a report shown as a plain file. The label joins the report kind's description
 * with the file name, and the icon is chosen from the file type. The context menu adds open,
 * conditional reload, close-file and compare items on top of what ReportNode provides.
 */
package ui.outline.nodes;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ui.analysis.outline.actions.ClosableFileAction;
import ui.analysis.outline.actions.OpenAction;
import ui.analysis.outline.actions.ReloadAction;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportMenus;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.check.FileFilters;
import ui.utils.swing.tree.FilterableTree;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

public class ReportFileNode extends ReportNode {

	private final Icon icon;

	public ReportFileNode(ReportBase report) {
		super(report);
		// The file-type icon is resolved once at construction and stays null when the report or
		// its file is missing.
		icon = getReport() != null && getFile() != null ? (new FileFilters()).getIcon(getFile()) : null;
	}

	@Override
	public String getDisplayName() {
		return getReport() != null && getFile() != null ? (getReport().getKind().getDescription(false)
				+ " (" + getFile().getName() + ")") : "";
	}

	@Override
	public String getInfo(boolean showParents) {
		// Uses the absolute path instead of the file name. Without a report or file it falls back
		// to the parent's info text.
		return getReport() != null && getFile() != null ? (getReport().getKind().getDescription(false)
				+ " " + getFile().getAbsolutePath()) : super.getInfo(showParents);
	}

	@Override
	public ImageIcon getIcon() {
		// With a cached icon, a stale report shows FRANK_STALE instead of the file-type icon.
		// Without a cached icon, ReportNode's resolved icon is used and staleness is not checked
		// here.
		return icon != null ?
				getReport().isFrankStale() ? Icons.FRANK_STALE.toImageIcon() : (ImageIcon) icon :
					super.getIcon();
	}

	@Override
	public void buildContextMenu(MouseEvent ev, FilterableTree tree, ResourcePopupMenu contextMenu) {
		contextMenu.add(new ResourceMenuItem(new OpenAction(ev, tree), Messages.ReportFileNode_OPEN));
		ReloadAction reloadAction = new ReloadAction(ev, tree);
		if (reloadAction.isEnabled())
			contextMenu.add(new ResourceMenuItem(reloadAction, Messages.ReportFileNode_RELOAD));
		ClosableFileAction fileAction = new ClosableFileAction(ev, tree);
		// Only the separator depends on canClose, so the close item is always present.
		if (fileAction.canClose())
			contextMenu.addSeparator();
		contextMenu.add(new ResourceMenuItem(fileAction, Messages.ReportFileNode_CLOSE_FILE));
		// The final true argument is passed unchanged to the shared compare-menu builder.
		ReportMenus.addCompareItems(getReport(), contextMenu, true);
	}

}
