/*
 * Base outline node for one report. It forwards file, name, staleness, loading and refresh to the
 * report and takes its icon from ReportHelper using the parent's file item. Loading goes parent
 * first: the parent ModelNode's report is loaded before this one. The context menu offers open,
 * conditional reload, compare and close-tab items.
 */
package ui.outline.nodes;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;

import ui.analysis.outline.actions.CloseTabAction;
import ui.analysis.outline.actions.OpenAction;
import ui.analysis.outline.actions.ReloadAction;
import ui.analysis.outline.base.FileNode;
import ui.analysis.outline.base.ModelNode;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.menu.ReportMenus;
import ui.c.j.e.panel.FileItem;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.swing.tree.FilterableTree;
import ui.core.resources.messages.Messages;

public class ReportNode extends FileNode {

	private final ReportBase report;

	public ReportNode(ReportBase report) {
		super(report);
		this.report = report;
	}

	@Override
	public boolean isEnabled() {
		// Disabled only while a load is in progress and has not yet finished. An idle or fully
		// loaded report stays enabled.
		return !report.isLoading() || report.isLoaded();
	}

	@Override
	public ImageIcon getIcon() {
		FileItem fileItem = null;

		// The parent's model, if any, lets the icon reflect the group the report belongs to.
		// Without it, null is passed.
		if (getParent() != null && getParent() instanceof ModelNode)
			fileItem = ((ModelNode) getParent()).getModel();

		return ReportHelper.resolveReportIcon(report, fileItem);
	}

	@Override
	public File getFile() {
		return report.getFile();
	}

	/** The file item of the group the report belongs to: the model of its parent node, or null. */
	public FileItem getFileItem() {
		return (getParent() instanceof ModelNode) ? ((ModelNode) getParent()).getModel() : null;
	}

	@Override
	public ReportBase getReport() {
		return report;
	}

	@Override
	public String getDisplayName() {
		return report.getDisplayName();
	}

	@Override
	public ReportBase loadReport() {
		// The parent model is loaded before the report itself, so the report can rely on its
		// group's data.
		if (getParent() instanceof ModelNode)
			((ModelNode) getParent()).loadReport();

		report.load();
		// Returns the same report object after load, not a fresh copy.
		return report;
	}

	@Override
	public void refresh() {
		// Only refresh if there isn't a task running
		if (AppEnvironment.isTaskRunning()) return;

		report.refresh();
	}

	@Override
	public boolean isStale() {
		return report.isStale();
	}

	@Override
	public void buildContextMenu(MouseEvent ev, FilterableTree tree, ResourcePopupMenu contextMenu) {
		contextMenu.add(new ResourceMenuItem(new OpenAction(ev, tree), Messages.ReportNode_OPEN));
		ReloadAction reloadAction = new ReloadAction(ev, tree);
		if (reloadAction.isEnabled())
			contextMenu.add(new ResourceMenuItem(reloadAction, (Resource2) null));
		ReportMenus.addCompareItems(report, contextMenu, true);
		// Closes this report's tab only, unlike the close-tabs action on summary nodes.
		contextMenu.add(new ResourceMenuItem(new CloseTabAction(ev, tree), Messages.ReportNode_CLOSE_TAB));
	}

}
