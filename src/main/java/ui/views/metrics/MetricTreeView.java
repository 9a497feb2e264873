/*
 * Builds a tree of the metric specs that MetricManager reports as relevant to the current session,
 * with one group node for each of five kinds and one leaf per metric. The tree is bound to the
 * shared selection model. The cell renderer draws selection from that model and uses each metric's
 * icon. A right-click shows a menu built from the currently selected metrics. Session GUI events
 * 132 and 133 schedule a toolbar refresh.
 */
package ui.views.metrics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.data.common.NoneObject;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricManager;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.menu.MetricSpecMenu;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;

public class MetricTreeView extends DockableView implements GuiEventListener {
	private FilterTree metricTree;
	private SearchPanel treePanel;
	private DefaultMutableTreeNode rootNode;
	/**
	 * The singleton is captured once at construction and used for every spec lookup.
	 */
	private transient MetricManager metricModel = MetricManager.getInstance();
	private DefaultTreeModel treeModel;
	private JScrollPane scrollPane;
	private transient FloorplanSession netlist;
	private transient FloorplanView mainWindow;
	private transient SelectionModel2 selectionModel;

	public MetricTreeView(FloorplanView frame) {
		super(ViewType2.METRICS, frame);
		mainWindow = frame;
		netlist = frame.getSession();
		selectionModel = frame.getSelectionModel();
		rootNode = new DefaultMutableTreeNode(metricModel, true);
		treeModel = new DefaultTreeModel(rootNode);
		// The groups are added to rootNode before FilterTree receives the model, so the tree sees
		// the full structure without needing node-insert events. addMetricGroup reads netlist and
		// mainWindow, so those must be assigned before this call.
		addMetricGroups();
		Resource2 treeName = PAResource2.MetricTreeView_METRIC_TREE_VIEW_TREE;
		metricTree = new FilterTree(treeModel, treeName);
		metricTree.setRootVisible(false);
		metricTree.setShowsRootHandles(true);
		scrollPane = new ScrollPane(metricTree);
		ComponentUtils.clearBordersRecursive(scrollPane);
		metricTree.bindHandler(selectionModel, this);
		addMouseHandling();
		metricTree.setCellRenderer(new MetricCellRenderer());
		treePanel = new SearchPanel(PAResource2.MetricTreeView_METRIC_TREE_VIEW_TREE) {

			{
				add(scrollPane);
			}

			@Override
			public FilterController getFilterController() {
				return metricTree;
			}
		};
		add(treePanel);
		initFindBar();
		metricTree.expandAll();
		netlist.addGuiEventListener(this);
	}

	private void initFindBar() {
		viewHelper = new ToolBarPanel(ViewType2.METRICS, host);
		String helpTarget = "_metric_view";
		SearchPanel.createSearchAction(treePanel, viewHelper, this, helpTarget);
		viewHelper.addCollapseAllButtonFor(metricTree, scrollPane, this, helpTarget);
		viewHelper.addExpandAllFor(metricTree, this, helpTarget);
		// The hide-metrics command starts disabled here.
		viewHelper.addCommandToComponent(CommandId.HIDE_METRICS, this, helpTarget).setEnabled(false);
		add(viewHelper, BorderLayout.NORTH);
	}

	@Override
	public void paintComponent(Graphics g) {
		// Reads the background color on every paint, so the viewport follows the current color
		// scheme.
		Color color = layoutStore.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND);
		scrollPane.getViewport().setBackground(color);
		super.paintComponent(g);
	}

	private void addMetricGroups() {
		addMetricGroup(Metric.KIND_1);
		addMetricGroup(Metric.KIND_2);
		addMetricGroup(Metric.KIND_3);
		addMetricGroup(Metric.KIND_4);
		addMetricGroup(Metric.KIND_5);
	}

	private void addMouseHandling() {
		metricTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					// handleClick runs before the menu is built, so the selection that
					// showContextMenu reads already reflects the right-click.
					metricTree.handleClick(e);
					showContextMenu(e);
				}
			}
		});
	}

	private void showContextMenu(MouseEvent event) {
		// Reads the selection from the session rather than from the selectionModel field.
		SelectionModel2 selection = netlist.getSelection();
		ArrayList metrics = new ArrayList<>();
		metrics.addAll(selection.getObjectsOfType(ObjectType.METRIC));
		JPopupMenu menu = new ResourcePopupMenu();
		MetricSpecMenu metricSpecMenu = new MetricSpecMenu(mainWindow, metrics);
		// With no metric selected, the menu holds only the hide-all item. Otherwise it also offers
		// properties, show and hide submenus, and restore-defaults.
		if (metrics.isEmpty()) {
			menu.add(metricSpecMenu.createHideAllItem());
		} else {
			menu.add(metricSpecMenu.propertiesItem());
			menu.addSeparator();
			metricSpecMenu.addShowMenu(menu);
			metricSpecMenu.addHideMenu(menu);
			menu.add(metricSpecMenu.createHideAllItem());
			menu.addSeparator();
			menu.add(metricSpecMenu.createRestoreDefaultsItem());
		}
		ComponentUtils.showPopupAtEvent(menu, metricTree, event);
	}

	/**
	 * Scans all relevant specs again for each kind, so building the five groups takes five passes.
	 * The congestion metrics are skipped when the congestion flag is off and the project is
	 * routed, placed or its part access is supported. Interconnect Density is skipped when its
	 * flag is off. Specs of other kinds are skipped too.
	 */
	private void addMetricGroup(int type) {
		String typeName = Metric.kindName(type);
		NoneObject metricGroup = new NoneObject(ObjectType.METRICS, typeName + " Metrics");
		DefaultMutableTreeNode metricGroupNode = new DefaultMutableTreeNode(metricGroup, true);
		Iterator metrics = metricModel.getRelevantSpecs(netlist);
		while (metrics.hasNext()) {
			Metric metric = (Metric) metrics.next();
			if (!FeatureFlags.isCongestionMetricsEnabled() &&
		    (mainWindow.getProject().isRouted() ||
		     mainWindow.getProject().isPlaced() ||
		     mainWindow.getProject().getPartAccess().isSupported()) &&
		    (metric.getName().equals("Vertical routing congestion per CLB") ||
		     metric.getName().equals("Horizontal routing congestion per CLB")))
			{
				continue;
			}
			if (!FeatureFlags.isInterconnectDensityEnabled() && metric.getName().equals("Interconnect Density")) {
				continue;
			}
			if (metric.getKind() != type) {
				continue;
			}
			// Leaf nodes are created with allowsChildren set to false.
			DefaultMutableTreeNode metricNode = new DefaultMutableTreeNode(metric, false);
			metricGroupNode.add(metricNode);
		}
		// The child count is stored on the group object even when it is 0. A group with no
		// matching specs is left out of the tree, so for example a kind whose specs were all
		// filtered out shows no header.
		metricGroup.setChildCount(metricGroupNode.getChildCount());
		if (metricGroupNode.getChildCount() > 0) {
			rootNode.add(metricGroupNode);
		}
	}

	@Override
	public void handleGuiEvent(final GuiEvent event) {
		switch(event.getType()) {
		case 132:
		case 133:
			// invokeLater defers the refresh to the event dispatch thread, after the current event
			// is handled.
			SwingUtilities.invokeLater(() -> viewHelper.refreshAll());
		}
	}

	@Override
	public void cleanup() {
		// Guards against cleanup running when metricTree was never assigned.
		if (metricTree != null) {
			metricTree.cleanup();
		}
		netlist.removeGuiEventListener(this);
		super.cleanup();
	}

	private class MetricCellRenderer extends StyledCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
							      boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// Draws selection from the shared selection model instead of the tree's own sel flag.
			// Only Metric nodes get an icon. Calling setIcon after super clears any icon the base
			// renderer set for group nodes.
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObject = treeNode.getUserObject();
			Icon icon = null;
			boolean selected = false;
			if (userObject instanceof SelectableObject) {
				selected = selectionModel.isSelected((SelectableObject) userObject);
				if (userObject instanceof Metric) {
					Metric metricSpec = (Metric) userObject;
					icon = mainWindow.getMetricIcon(metricSpec, true);
				}
			}
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			setIcon(icon);
			return this;
		}
	}
}
