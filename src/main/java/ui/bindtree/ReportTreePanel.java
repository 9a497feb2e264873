/*
 * Builds a tree table of a module's report hierarchy. The constructor installs an empty
 * ReportTableModel, then walks moduleInfo recursively and adds one ReportTreeNode for each
 * ModuleInfo, LoopInfo or LoopGroup item. The table is expanded later, on the event queue. Column
 * 0 uses a renderer that shows the node icon, and the other columns use ReportCellRenderer. The
 * context menu offers Goto Source, enabled only when the selected row has a file path; it opens a
 * report tab at that row's line.
 */
package ui.bindtree;

import com.autoesl.autopilot.ui.models.module.BasedInfo;
import com.autoesl.autopilot.ui.models.module.LoopGroup;
import com.autoesl.autopilot.ui.models.module.LoopInfo;
import com.autoesl.autopilot.ui.models.module.ModuleInfo;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.base.ScrollableTreePanel;
import ui.menu.ResourceMenuItem;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.hls.view.node.InfoNode;
import ui.hls.view.node.LoopGroupNode;
import ui.hls.view.node.LoopNode;
import ui.hls.view.node.ModuleNode;
import ui.report.actions.ReportActions;
import ui.core.resources.messages.Messages;

public class ReportTreePanel extends ScrollableTreePanel {

	private final ModuleInfo moduleInfo;

	public ReportTreePanel(ModuleInfo moduleInfo) {
		super(ReportActions.getSessionContext(),
				true, false, false,
				Messages.HlsReportTreeTablePanel_TREE_TABLE);
		this.moduleInfo = moduleInfo;
		// The model must be installed before buildTree, because buildTree adds its rows to
		// treeModel.
		treeModel = new ReportTableModel(new ArrayList<>());
		setModel4(treeModel);
		buildTree();
	}

	@Override
	protected SortableTable createTable() {
		// The table is kept in table3, which getSelectedNode and TreeNameRenderer read; column 0
		// is the expandable tree column.
		table3 = new ReportColumnModel(getResource());
		table3.setExpandableColumn(0);
		table3.setColumnListenerActive(false);
		return table3;
	}

	public ReportTreeNode getSelectedNode() {
		int index = table3.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, which maps to null here.
		return index == -1 ? null : (ReportTreeNode) table3.getRowAt(index);
	}

	/**
	 * Populate the context menu for the tree table
	 */
	@Override
	protected void populateMenu(JPopupMenu menu) {
		ReportTreeNode node = getSelectedNode();
		// With no selection, no menu item is added.
		if (node == null) return;
		String filePath = node.getFilePath();
		int lineNumber = node.getLineNumber();

		menu.add(createGotoSourceItem(StringUtils2.hasText(filePath)));
	}

	private void buildTree() {
		// With a null moduleInfo the panel stays empty.
		if (moduleInfo == null) return;

		InfoNode node = createNodeFor(moduleInfo);
		ReportTreeNode parent = new ReportTreeNode(node, (ReportTableModel) treeModel);
		// A null parent adds the module row at the top level.
		addRowAfter((TreeRow) null, parent);
		List<BasedInfo> children = moduleInfo.getChildren4Rpt();
		if (children != null) addChildren(parent, children);

		// Expand the tree once the rows have been added
		SwingUtilities.invokeLater(() -> {
			expandAll();
			reloadRows();
		});
	}

	private void addChildren(ReportTreeNode parent, List<BasedInfo> items) {
		for (BasedInfo item : items) {
			InfoNode node = createNodeFor(item);
			// An unsupported item is skipped together with all its descendants, since recursion
			// happens only after a node has been created.
			if (node == null) continue;

			ReportTreeNode child = new ReportTreeNode(node, (ReportTableModel) treeModel);
			addRowAfter(parent, child);

			List<BasedInfo> children = item.getChildren4Rpt();
			if (children != null && children.size() > 0) {
				addChildren(child, children);
			}
		}
	}

	/**
	 * Creates the tree node for a report item, or null for unsupported items.
	 */
	private InfoNode createNodeFor(BasedInfo item) {
		if (item instanceof ModuleInfo) {
			return new ModuleNode((ModuleInfo) item);
		}

		// Casting through Object lets these instanceof checks and casts compile whatever the type
		// relation between BasedInfo and LoopInfo or LoopGroup.
		if ((Object) item instanceof LoopInfo) {
			return new LoopNode((LoopInfo) (Object) item);
		}

		if ((Object) item instanceof LoopGroup) {
			return new LoopGroupNode((LoopGroup) (Object) item);
		}

		// A null result tells addChildren to skip the item.
		return null;
	}

	@Override
	public void onCleanup() {

	}

	private class ReportColumnModel extends FilterableTreeTable {

		private ReportColumnModel(Resource2 resource) {
			super(resource);
		}

		@Override
		public String getLabel() {
			return "HLS_REPORT_TREE_COLUMNS";
		}

		@Override
		public TableCellRenderer createColumnRenderer(int index) {
			// The tree column gets the icon-aware name renderer, and every other column gets the
			// numeric report renderer.
			if (index == 0) return new TreeNameRenderer(ReportTreePanel.this);

			return new ReportCellRenderer(ReportTreePanel.this);
		}
	};

	public ResourceMenuItem createGotoSourceItem(boolean enable) {
		ResourceMenuItem gotoSource = new ResourceMenuItem("Goto Source",
				Messages.HlsReportTreeTablePanel_GOTO_SOURCE);
		gotoSource.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opening the source is posted to the event queue after the menu action.
				SwingUtilities.invokeLater(() -> openSource());
			}
		});
		// Disabled when the selected row has no file path.
		gotoSource.setEnabled(enable);
		return gotoSource;
	}

	@Override
	public void handleGuiEvent(GuiEvent ge) {
		super.handleGuiEvent(ge);
	}

	private void openSource() {
		ReportTreeNode node = getSelectedNode();
		if (node == null) return;
		String filePath = node.getFilePath();
		int lineNumber = node.getLineNumber();

		// Rows without a path open nothing; the line number is passed through unchanged.
		if (StringUtils2.hasText(filePath)) {
			ReportActions.createReportTab(this, new File(filePath), lineNumber);
		}
	}

	private class TreeNameRenderer extends StyledLabelRenderer {

		private TreeNameRenderer(SelectableTablePanel panel) {
			super(panel);
		}

		/**
		 * Configure label according to the cell type
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSel,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSel, hasFocus, row, column);

			// Only the tree column shows the node icon
			int modelColumn = table3.convertColumnIndexToModel(column);
			if (TableModelWrapperUtils.getActualColumnAt(treeModel, modelColumn) != 0) return this;

			// row is a view row, resolved through table3 to the ReportTreeNode it shows.
			ReportTreeNode node = (ReportTreeNode) table3.getRowAt(row);
			setIcon(node.getIcon());
			return this;
		}
	}
}
