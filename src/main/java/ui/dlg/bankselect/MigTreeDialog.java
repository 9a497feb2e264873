/*
 * Panel that shows the session's signal groups as a tree, with each group as a top-level node
 * labelled with its name and group type and each of its ports as a child node. The constructor
 * creates the root and tree model, fills them, then builds a toolbar with search and
 * expand/collapse buttons placed on the west side. A styled renderer gives group nodes an icon and
 * draws their type in gray. The root itself is hidden, so groups appear as the top rows.
 */
package ui.dlg.bankselect;

import com.jidesoft.swing.StyleRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

import ui.PlanAhead;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.common.filter.NameIterator;
import ui.data.signal.Signal;
import ui.data.signal.SignalGroup;
import ui.data.signal.SignalTree;
import ui.dlg.selectable.AbstractTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.selection.ComponentSelectionModel;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.views.ViewType2;

public class MigTreeDialog extends AbstractTreePanel {

	private FloorplanSession model;
	private SignalTree signalProvider;
	private ToolBarPanel toolbar;
	static final String MIG_VIEW_KEY = "_mig_view";
	private CheckBoxTreeNode rootNode;

	public MigTreeDialog(Resource2 r, FloorplanSession model) {
		super(r);
		this.model = model;
		this.signalProvider = model.getNetlistApi().getSigTree();

		// Order matters: initTree creates rootNode, which buildModel fills, and createToolbar must
		// run before the toolbar is added to the layout.
		initTree();
		buildModel();
		initListeners();
		createToolbar();
		add(toolbar, BorderLayout.WEST);

		this.tree.setCellRenderer(new GroupCellRenderer());
		this.tree.expandAll();
		this.tree.collapseAll();
		// The root is only a placeholder, so it is hidden and handles are shown on the group rows
		// instead.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setSelectionModel(null);
	}

	@Override
	protected FilterTree createTree() {
		// Replaces the tree's default selection handling with a ComponentSelectionModel bound to
		// this tree.
		tree = new FilterTree(this.getResource()) {
			@Override
			public void installSelectionModel() {
				setSelectionModel(new ComponentSelectionModel(this));
			}
		};
		return tree;
	}

	@Override
	protected void addMenuItems(JPopupMenu menu) {
	}

	@Override
	public Icon iconOf(SelectableObject obj) {
		return null;
	}

	public ToolBarPanel getToolbar() {
		return this.toolbar;
	}

	private void createModel() {
	}

	/** Adds a node per signal group under the root and a child node per port of that group. */
	private void buildModel() {
		java.util.Iterator<Signal> signalIt = signalProvider.getSignals(model).iterator();
		while (signalIt.hasNext()) {
			Signal signal = signalIt.next();
			java.util.Iterator<SignalGroup> iter = signal.getGroups().iterator();
			while (iter.hasNext()) {
				SignalGroup sg = iter.next();
				// Group nodes carry the group type as detail, which the renderer appends in gray;
				// a signal with several groups adds one node per group, and groups with the same
				// name still get separate nodes.
				SignalNode groupNode = new SignalNode(sg.getName(), sg.getGroupType());
				addNode(rootNode, groupNode);
				NameIterator it = sg.getGroupPorts();
				while (it.hasNext()) {
					String portName = it.nextName();
					// Port nodes use the one-argument constructor, so they have an empty detail
					// and no icon.
					SignalNode portNode = new SignalNode(portName);
					addNode(groupNode, portNode);
				}
			}
		}
	}

	private void addNode(CheckBoxTreeNode parent, SignalNode child) {
		parent.add(child);
	}

	private void initListeners() {
	}

	private void createToolbar() {
		toolbar = new ToolBarPanel(ViewType2.MIGTOOLBAR, PlanAhead.getInstance().getCurrentDesign(), 1);

		SearchPanel.createSearchAction(this, toolbar, this, "mig_pin_view");

		// A single action instance serves both buttons and tells them apart by action command.
		ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();

		String collapseName = "Collapse All";
		toolbar.addNamedButton("collapse_all", collapseName, PAResource2.MIGIOPlanningPortTreePanel_COLLAPSE_ALL, this, expandCollapseAction, MIG_VIEW_KEY);

		String expandName = "Expand All";
		toolbar.addNamedButton("expand_all", expandName, PAResource2.MIGIOPlanningPortTreePanel_EXPAND_ALL, this, expandCollapseAction, MIG_VIEW_KEY);

	}

	private void initTree() {
		rootNode = new CheckBoxTreeNode("Root Node", true);
		// The tree model is rooted at the placeholder root, and buildModel later adds nodes
		// straight to rootNode.
		treeModel = new ComponentTreeModel<>(rootNode);
		setModel(treeModel);
		initRendering();
	}

	private void initRendering() {
	}

	private class ExpandCollapseAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Any command other than expand_all collapses, so the collapse button needs no
			// explicit match.
			if ("expand_all".equals(e.getActionCommand())) {
				getTree().expandAll();
			} else {
				getTree().collapseAll();
			}
		}
	}

	private class GroupCellRenderer extends TreeUtils2.StyledCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			JLabel comp = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			CheckBoxTreeNode node = (CheckBoxTreeNode) value;

			if (node instanceof SignalNode) {
				comp.setIcon(((SignalNode) node).getIcon());
				// Nodes with an empty detail, such as ports, keep the label the base renderer set.
				if (!((SignalNode) node).getDetail().isEmpty()) {
					String signalName = node.toString();
					this.setText(signalName + "(" + ((SignalNode) node).getDetail() + ")");
					// The gray range starts right after the name: name DDR0 with detail X gives
					// text DDR0(X), start 4 and length 3, covering (X); an empty name skips the
					// styling.
					int start = signalName.length();
					// the detail suffix is drawn in gray
					if (start > 0)
						this.addStyleRange(new StyleRange(start, this.getText().length() - start, 0, Color.GRAY));
				}
			}

			return comp;
		}

	}
}
