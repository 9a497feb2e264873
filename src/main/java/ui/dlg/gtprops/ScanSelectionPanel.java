/*
 * Shows every scan from SioManager in a check-box tree, with each scan placed under its sweep or
 * directly under a hidden root, and returns the scans the user has checked. buildLayout creates
 * the tree, wraps it in a SearchPanel, builds the search bar, fills the tree and then expands it.
 * rebuildTree swaps the tree's plain model for the quick filter's display model. As a result,
 * selection collection, match counting and the filter hooks all see only the nodes that pass the
 * current filter. The inner ScanTree provides the FilterController that the search panel and
 * toolbar actions call.
 */
package ui.dlg.gtprops;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.CheckBoxTreeSelectionModel;
import com.jidesoft.tree.FilterableCheckBoxTreeSelectionModel;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanProperty;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.data.labtools.sio.BankEvent;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.data.labtools.sio.SioManager;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.textfield.HtmlTextPane;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.tristate.ResourceCheckTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;

public class ScanSelectionPanel extends TextPanel implements ActionListener {

	private static final String SELECTIONS_KEY = "_scan_sweep_selections";

	private static final String ROOT_LABEL = "Scans";

	protected ProjectDesignWindow view;

	private ScanTree tree;

	private ToolBarPanel searchBar;

	/**
	 * Maps each sweep to its single tree node, so that scans sharing a sweep are grouped under one
	 * parent. It is refilled by each rebuildTree and set to null by cleanup.
	 */
	HashMap<HwSweep, ScanNode> nodesByScan;

	private SearchPanel treePanel;

	public ScanSelectionPanel(final ProjectDesignWindow view2) {
		super();
		view = view2;
		buildLayout();
	}

	/**
	 * The order of these steps matters: treePanel must be assigned before createSearchBar, which
	 * hands it to the search action. The tree must be filled before expandAll, or there is nothing
	 * to expand.
	 */
	private void buildLayout() {
		setLayout(new BorderLayout());

		nodesByScan = new HashMap<HwSweep, ScanSelectionPanel.ScanNode>();

		String treeName = "Scan Tree";
		tree = this.new ScanTree(Strings2.ScanSweepSelectionsPanel_SCAN_TREE);
		tree.setCellRenderer(new ScanTreeRenderer());
		tree.setShowsRootHandles(true);
		tree.setRootVisible(false);
		ScrollPane scrollPane = new ScrollPane(tree);
		scrollPane.getViewport().setBackground(tree.getBackground());
		add(treePanel = new SearchPanel(tree.getResource()) {

			{
				add(scrollPane);
			}

			@Override
			public FilterController getFilterController() {
				return tree;
			}

		});

		createSearchBar();

		rebuildTree();
		tree.expandAll();

		add(ComponentUtils.wrapWithHeader(searchBar, treePanel));
		// Vertical padding falls back to a scaled 9 pixels. If the look and feel supplies a
		// docking-holder border, its insets plus 3 are used instead. For example, a top inset of 4
		// gives a top padding of 7.
		int top = ComponentUtils.scaleFloat(9.0F);
		int bottom = ComponentUtils.scaleFloat(9.0F);
		Border border = UIManager.getBorder("HWorkspaceDockingHolder.border");
		if (border != null) {
			Insets borderInsets = border.getBorderInsets(this);
			if (borderInsets != null) {
				int padding = 3;
				top = borderInsets.top + padding;
				bottom = borderInsets.bottom + padding;
			}
		}
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(top, 0, bottom, 0),
				BorderFactory2.createPanelBorder()));
		setOpaque(false);

		setPreferredSize(ComponentUtils.scaledDimension(350, 500));
	}

	/*
	 * Fills the tree with all scans, grouped under their sweeps, and wraps the
	 * model in the quick filter's display model.
	 */
	private void rebuildTree() {
		// The root holds the ROOT_LABEL string rather than a scan or sweep. collectSelectedScans
		// depends on this to recognise a checked root.
		ScanNode treeModel = new ScanNode(ROOT_LABEL);
		tree.setModel(new DefaultTreeModel(treeModel));
		nodesByScan.clear();
		BankEvent gtList = SioManager.iterateScans();
		while (gtList.hasNext()) {
			HwScan scan = gtList.nextScan();
			HwSweep sweep = scan.getSweep();
			// A scan with no sweep goes straight under the root. A scan with a sweep goes under
			// that sweep's node, which is created the first time the sweep is seen.
			if (sweep == null) {
				addScanNode(treeModel, scan);
				continue;
			}
			ScanNode sweepNode = nodesByScan.get(sweep);
			if (sweepNode == null) {
				sweepNode = addSweepNode(treeModel, sweep);
				nodesByScan.put(sweep, sweepNode);
			}
			addScanNode(sweepNode, scan);
		}
		// Swapping in the display model can trigger clearSelection on the check-box selection
		// model. suppressClear makes that call a no-op, so any checks survive the model swap.
		tree.setSuppressClear(true);
		QuickTreeFilterField quickFilter = tree.getQuickFilter();
		// The quick filter wraps the plain model just built. Its FilterableTreeModel becomes the
		// tree's model, so filtering hides nodes without rebuilding the tree.
		quickFilter.setTreeModel(tree.getModel());
		FilterableTreeModel filterableTreeModel = quickFilter.getDisplayTreeModel();
		tree.setModel(filterableTreeModel);
		tree.setSuppressClear(false);
	}

	private ToolBarPanel createSearchBar() {
		searchBar = new ToolBarPanel("Scans", null, null, 0);
		SearchPanel.createSearchAction(treePanel, searchBar, this, SELECTIONS_KEY);
		searchBar.createCollapseAllButton(this, this, SELECTIONS_KEY);
		searchBar.createExpandAll(this, this, SELECTIONS_KEY);
		searchBar.refreshSeparators();
		return searchBar;
	}

	/**
	 * The button is looked up before any fallback creation of the bar, so the value returned comes
	 * from the bar that existed at the time of the call.
	 */
	private AbstractButton getSearchButton() {
		AbstractButton searchButton = getSearchBar().getButton("search");
		if (searchButton == null) {
			createSearchBar();
		}
		return searchButton;
	}

	private ToolBarPanel getSearchBar() {
		if (searchBar == null)
			createSearchBar();
		return searchBar;
	}

	@Override
	public void cleanup() {
		super.cleanup();
		tree = null;
		searchBar.cleanup();
		searchBar = null;
		nodesByScan = null;
		removeAll();
	}

	private ScanNode addScanNode(ScanNode parent, HwScan scan) {
		ScanNode scanNode = new ScanNode(scan);
		parent.add(scanNode);
		return scanNode;
	}

	private ScanNode addSweepNode(ScanNode parent, HwSweep sweep) {
		ScanNode sweepNode = new ScanNode(sweep);
		parent.add(sweepNode);
		return sweepNode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Both actions walk the whole subtree from the root. After a collapse the root is expanded
		// again, because it is hidden and its children would otherwise vanish from view.
		if ("expand_all".equals(e.getActionCommand()) || "collapse_all".equals(e.getActionCommand())) {
			boolean expand = "expand_all".equals(e.getActionCommand());
			TreePath treePath = new TreePath(tree.getModel().getRoot());
			TreeUtils2.setSubtreeExpanded(tree, treePath, expand);
			if (!expand)
				tree.expandPath(treePath);
		}
	}

	public Collection<HwScan> getSelectedScans() {
		return tree.collectSelectedScans();
	}

	/**
	 * A check-box tree that also serves as the FilterController for the search panel. It owns the
	 * lazily built quick filter field and the flag that guards the selection against clearing.
	 */
	private class ScanTree extends ResourceCheckTree implements FilterController {

		private QuickTreeFilterField quickFilter;

		private boolean suppressClear;

		public ScanTree(Resource2 resource) {
			super(resource);
		}

		protected ScanTreeHandler newHandler() {
			return new ScanTreeHandler(this);
		}

		@Override
		protected CheckBoxTreeSelectionModel createCheckBoxTreeSelectionModel(TreeModel model) {
			// This selection model ignores clearSelection while suppressClear is set. Otherwise it
			// behaves like a normal filterable check-box selection model.
			return new FilterableCheckBoxTreeSelectionModel(model) {
				@Override
				public void clearSelection() {
					if (!suppressClear) {
						super.clearSelection();
					}
				}
			};
		}

		/**
		 * Builds a root-first path by walking parents upward and inserting each one at the front
		 * of the list. For example, scan → sweep → root becomes [root, sweep, scan].
		 */
		protected TreePath pathTo(DefaultMutableTreeNode node) {
			ArrayList<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
			DefaultMutableTreeNode n = node;
			while (n != null) {
				nodes.add(0, n);
				n = (DefaultMutableTreeNode) n.getParent();
			}
			return new TreePath(nodes.toArray());
		}

		public void setSuppressClear(boolean suppressClear) {
			this.suppressClear = suppressClear;
		}

		/**
		 * Returns one path for the model's root. If the model has no root, it returns one path per
		 * top-level child, each with a null first element. It returns an empty set when there is
		 * no model.
		 */
		private Collection<TreePath> collectRootPaths() {
			Set<TreePath> rootPaths = new HashSet<TreePath>();

			if (treeModel != null) {
				if (treeModel.getRoot() != null) {
					rootPaths.add(new TreePath(treeModel.getRoot()));
				} else {
					for (int i = 0; i < treeModel.getChildCount(null); i++) {
						rootPaths.add(new TreePath(new Object[] { null, treeModel.getChild(null, i) }));
					}
				}
			}

			return rootPaths;
		}

		@Override
		public void expandAll() {
			Collection<TreePath> rootPaths = collectRootPaths();
			if (!rootPaths.isEmpty()) {
				LinkedList<TreePath> stack = new LinkedList<TreePath>(rootPaths);
				while (!stack.isEmpty()) {
					TreePath current = stack.pop();
					Object node = current.getLastPathComponent();
					int childCount = treeModel.getChildCount(node);
					for (int i = 0; i < childCount; i++) {
						stack.push(current.pathByAddingChild(treeModel.getChild(node, i)));
					}
					expandPath(current);
				}
			}
		}

		/**
		 * Created on first use. The filter matches a node against its user object's toString(),
		 * and uses an empty string for a null element or user object.
		 */
		public QuickTreeFilterField getQuickFilter() {
			if (quickFilter == null) {
				quickFilter = new QuickTreeFilterField() {

					@Override
					protected String convertElementToString(Object element) {
						assert (element == null || element instanceof DefaultMutableTreeNode);

						if (element == null) {
							return "";
						}

						DefaultMutableTreeNode node = (DefaultMutableTreeNode) element;
						return node.getUserObject() == null ? "" : node.getUserObject().toString();
					}

				};
			}
			return quickFilter;
		}

		@Override
		public void setFilterEnabled(boolean selected) {
			// Any open edit is committed, or cancelled if the commit fails, before the filters are
			// switched. This stops the editor from acting on a node the filter is about to hide.
			if (isEditing() && !getCellEditor().stopCellEditing()) {
				getCellEditor().cancelCellEditing();
			}
			TreeModel model = getModel();
			if (model instanceof FilterableTreeModel) {
				((FilterableTreeModel) model).setFiltersApplied(selected);
			}
		}

		@Override
		public void onPropertyChange(PropertyChangeEvent evt) {
			// A non-empty new search value expands the whole tree, so that matching nodes deep in
			// a sweep become visible.
			if (StringUtils2.isNotEmpty(evt.getNewValue())) {
				expandAll();
			}
		}

		@Override
		public int getMatchCount() {
			QuickTreeFilterField search = getQuickFilter();
			int matches = 0;
			TreeModel model = getModel();
			TreePath root = new TreePath(model.getRoot());
			LinkedList<TreePath> stack = new LinkedList<TreePath>();
			stack.push(root);
			while (!stack.isEmpty()) {
				TreePath current = stack.pop();
				Object node = current.getLastPathComponent();
				if (search.matches(node, search.getSearchingText()))
					matches++;
				int childCount = model.getChildCount(node);
				for (int i = 0; i < childCount; i++) {
					stack.push(current.pathByAddingChild(model.getChild(node, i)));
				}
			}
			return matches;
		}

		@Override
		public Collection<SelectableObject> findMatches(SelectableObject selectableObject) {
			return null;
		}

		@Override
		public void addFilter2(Filter filter) {
			if (getQuickFilter().getDisplayTreeModel() != null)
				getQuickFilter().getDisplayTreeModel().addFilter(filter);
		}

		@Override
		public void removeFilter2(Filter filter) {
			if (getQuickFilter().getDisplayTreeModel() != null)
				getQuickFilter().getDisplayTreeModel().removeFilter(filter);
		}

		@Override
		public void clearFilters2() {
			if (getQuickFilter().getDisplayTreeModel() != null)
				getQuickFilter().getDisplayTreeModel().clearFilters();
		}

		/**
		 * Collects the user objects of a node's direct children from the given model. Every child
		 * is cast to HwScan, which holds because rebuildTree places only scans beneath sweep
		 * nodes.
		 */
		private Collection<HwScan> addChildScans(TreeModel model, DefaultMutableTreeNode node) {
			ArrayList<HwScan> scans = new ArrayList<HwScan>();
			int childCount = model.getChildCount(node);
			for (int i = 0; i < childCount; i++) {
				ScanNode child = (ScanNode) model.getChild(node, i);
				HwScan scan = (HwScan) (child.getUserObject());
				scans.add(scan);
			}
			return scans;
		}

		/**
		 * A checked parent can appear as a single selection path instead of one path per checked
		 * child. Each path is therefore expanded here: the root yields its direct scans plus the
		 * scans of each sweep. A sweep yields its scans, and a scan yields itself. String nodes
		 * other than ROOT_LABEL are skipped. Children are read through the display model, so scans
		 * hidden by the filter are left out.
		 */
		public Collection<HwScan> collectSelectedScans() {
			ArrayList<HwScan> out = new ArrayList<HwScan>();
			TreeModel model = getModel();
			TreePath[] paths = getCheckBoxTreeSelectionModel().getSelectionPaths();
			for (TreePath path : paths) {
				DefaultMutableTreeNode selected = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (!(selected instanceof ScanNode))
					continue;
				Object object = ((ScanNode) selected).getUserObject();
				if (object instanceof String) {
					if (!ROOT_LABEL.equals((String) object))
						continue;
					int childCount = model.getChildCount(selected);
					for (int i = 0; i < childCount; i++) {
						ScanNode child = (ScanNode) model.getChild(selected, i);
						Object childObject = child.getUserObject();
						if (childObject instanceof HwScan) {
							out.add((HwScan) childObject);
						} else if (childObject instanceof HwSweep) {
							Collection<HwScan> scans = addChildScans(model, child);
							if (scans.size() > 0)
								out.addAll(scans);
						}
					}
				} else if (object instanceof HwScan) {
					out.add((HwScan) object);
				} else if (object instanceof HwSweep) {
					Collection<HwScan> scans = addChildScans(model, selected);
					if (scans.size() > 0)
						out.addAll(scans);
				}
			}
			return out;
		}

		@Override
		protected CheckBoxTree.Handler createHandler() {
			return newHandler();
		}

		@BeanProperty(description = "The TreeModel that will provide the data.")
		@Override
		public void setModel2(Object newModel) {
			super.setModel((TreeModel) newModel);
		}

		@Override
		public QuickFilterField getFilterField() {
			return getQuickFilter();
		}

		class ScanTreeHandler extends CheckBoxTree.Handler {

			public ScanTreeHandler(ScanTree scanTree) {
				super(scanTree);
			}

		}

	}

	@SuppressWarnings("serial")
	private class ScanNode extends DefaultMutableTreeNode {

		public ScanNode(Object userObject) {
			super(userObject);
		}

		/**
		 * Counts the leaves in this subtree, with a childless node counting as 1. For example, a
		 * sweep with 3 scans gives 3. A root holding that sweep plus one bare scan gives 4.
		 */
		public int getCount() {
			int count = 0;
			int childCount = getChildCount();
			if (childCount == 0)
				count++;
			for (int i = 0; i < childCount; i++)
				count += ((ScanNode) getChildAt(i)).getCount();
			return count;
		}

	}

	@SuppressWarnings("serial")
	public class ScanTreeRenderer extends TreeUtils2.StyledCellRenderer {

		/**
		 * One text pane is shared by all cells.
		 */
		private final HtmlTextPane _label = new HtmlTextPane("", (Resource2) null);

		public ScanTreeRenderer() {
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {

			// The icon is cleared first because the renderer is reused across cells. Scans and
			// sweeps then receive their own icon and name. Any other node, such as the root label,
			// keeps the text set by the superclass and has no icon.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			setIcon(null);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			if (node.getUserObject() instanceof HwScan) {
				setIcon(Icons.HARDWARE_SIO_SCAN.getIcon());
				HwScan s = (HwScan) node.getUserObject();
				setText(s.getName());
				return this;
			} else if (node.getUserObject() instanceof HwSweep) {
				setIcon(Icons.HARDWARE_SIO_SWEEP.getIcon());
				HwSweep sw = (HwSweep) node.getUserObject();
				setText(sw.getName());
				return this;
			}

			return this;
		}

	}

}
