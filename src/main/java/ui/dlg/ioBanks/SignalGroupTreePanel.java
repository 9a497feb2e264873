package ui.dlg.ioBanks;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.common.filter.NameIterator;
import ui.data.signal.Signal;
import ui.data.signal.SignalGroup;
import ui.dlg.base.TreeViewPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.views.FloorplanView;

/**
 * Tree of signal groups for selection, with an unplace node when a signal
 * group is already known.
 */
public class SignalGroupTreePanel extends TreeViewPanel implements ActionListener { 

	private FloorplanView view;
	private SignalGroup signalGroup;
	private StringNode unplaceNode;
	private FilterableList portList;

	/**
	 * Construct the Tree panel
	 * @param view the floorplan view
	 * @param resource resource of this panel
	 * @param knownGroup signal group to select initially, or null
	 * @param portList the list that shows member ports of the tree nodes
	 */
	protected SignalGroupTreePanel(FloorplanView view, Resource2 resource, SignalGroup knownGroup, FilterableList portList) { 
		super(view, resource);
 		this.view = view;
 		signalGroup = knownGroup;
 		this.portList = portList;
		// The tree model must exist before the tree is configured and the listener is attached.
		buildTree();
		// With the root hidden, the unplace node and the signal groups show as top-level rows.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(false);
		tree.collapseAll();
		tree.setCellRenderer(new SignalTreeCellRenderer());
		tree.getSelectionModel().setSelectionMode(0);

		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Update the selection from this panel
				getSelectionManager().selectFrom(SignalGroupTreePanel.this);
				// Update the port list
				SelectableObject selectedObject = getLeadItem();
				// Only signal group rows refill the port list. Selecting the unplace node leaves
				// the previous ports shown.
				if (selectedObject instanceof SignalGroup) {
					SignalGroup selectedGroup = (SignalGroup) selectedObject;
					DefaultListModel listModel = new DefaultListModel();
					NameIterator portNames = selectedGroup.getPortNames();
					while (portNames.hasNext()) {
						String name = portNames.nextName();
						listModel.addElement(new StringNode(name));
					}
					SignalGroupTreePanel.this.portList.setModel(listModel);
				}
			}
		});
		
		// The listener is already attached, so this initial selection also fills the port list.
		if (signalGroup != null)
			tree.setSelectionRow(tree.indexOfItem(signalGroup));

		tree.setBorder(BorderFactory.createEmptyBorder(0, 5, 0 ,0));
	}

	private void buildTree() {
		FloorplanSession session = view.getProjectData();
		CheckBoxTreeNode root = new CheckBoxTreeNode("root"); 
		// The unplace node exists only when a group is already known, and it is added first.
		if (signalGroup != null) {
			unplaceNode = new StringNode("<Unplace>"); 
			root.add(unplaceNode);
		}
		Iterator<Signal> signalIterator = session.getNetlistApi().getSigTree().getSignals(session).iterator();
		while(signalIterator.hasNext()) {
			Signal signal = signalIterator.next();
			// A node is added for every group of every signal, so a group listed under several
			// signals appears once per signal.
			Iterator<SignalGroup> groupIterator = signal.getSignalGroups().iterator();
			while (groupIterator.hasNext()) {
				// This local variable shadows the signalGroup field.
				SignalGroup signalGroup = groupIterator.next();
				root.add(new SignalNode(signalGroup));
			}
		}
		setModel(new ComponentTreeModel(root));
	}
	

	/**
	 * Whether the "Unplace" node exists and is the selected item
	 */
	public boolean isUnplaceSelected() { 
		// Always false when there is no known group, because then no unplace node exists.
		return unplaceNode != null && unplaceNode.getTreePath().equals(tree.getSelectionPath());
	}

	@Override
	protected void addMenuItems(JPopupMenu popup) {
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
	}

	private class SignalNode extends CheckBoxTreeNode {
		public SignalNode(SelectableObject signal) {
			super(signal);
		}
	}
	
	private class SignalTreeCellRenderer extends TreeUtils2.StyledCellRenderer {

		/**
		 * The tree nodes can be signal groups or a string which is the "unplace"
		 * item. Get corresponding name and icon in each case.
		 */
		@Override
		public Component getTreeCellRendererComponent(
				JTree tree, Object value, boolean isSelected,
				boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			Component comp = super.getTreeCellRendererComponent(
				tree, value, isSelected, expanded, leaf,
				row, hasFocus);
			if (value instanceof CheckBoxTreeNode) {
				CheckBoxTreeNode node = (CheckBoxTreeNode) value;
				if (node.getUserObject() instanceof SignalGroup) {
					SignalGroup group = (SignalGroup) node.getUserObject();
					setText(group.getName() + " (" + group.getType() + ")"); 
					setIcon(iconOf(group));
				} else
					setText(node.toString());
			}
			return comp;
		}
	}
	
	private class StringNode extends CheckBoxTreeNode {
		public StringNode(Object name) {
			super(name);
		}
	}
}
