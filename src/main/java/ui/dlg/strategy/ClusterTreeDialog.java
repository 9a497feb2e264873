/*
 * Presents cluster configurations in a combo box whose popup is a tree, with user-defined clusters
 * under one parent node and built-in clusters under another, both filled once from iterators at
 * construction. currentCluster is the shared state: populateNodes seeds it with the first cluster
 * seen, addCluster, removeCluster and the reveal and select calls move it, and selectClusterItem
 * keeps the combo's item in step with it. clusterTree is null until the base class calls
 * setupTree, so the lookup methods fall back to currentCluster before then. Tree model events and
 * combo action events read the tree selection back and, through invokeLater, push it into the
 * combo.
 */
package ui.dlg.strategy;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.experiment.ClusterConf;
import ui.data.experiment.ClusterConfIterator;
import ui.data.experiment.ClusterConfManager;
import ui.data.experiment.ExperimentJobs;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceTreeComboBox;
import ui.utils.swing.tree.TreeUtils2;

public class ClusterTreeDialog extends ResourceTreeComboBox {

	private static String userClustersLabel = "User Defined Clusters";
	/**
	 * Label of the built-in parent node, built once when the class loads from the product name.
	 */
	private static String defaultClustersLabel = AppEnvironment.getProductName() + " Clusters";

	/**
	 * rootNode is hidden in the popup; userNode and builtInNode are its only two children, in that
	 * order.
	 */
	private DefaultMutableTreeNode rootNode;
	private DefaultMutableTreeNode builtInNode;
	private DefaultMutableTreeNode userNode;
	private DefaultTreeModel treeModel;
	private JTree clusterTree;
	private ClusterConf currentCluster;  // stores user-selected representation
	private ClusterConf lastSelectedCluster;  // last selected cluster in this combo box
	/**
	 * Flat list of every cluster from both groups in insertion order, user-defined first;
	 * removeCluster falls back to its first entry and setupTree takes index 0 when nothing is
	 * current. The 30 is only an initial capacity.
	 */
	private ArrayList<ClusterConf> clusters = new ArrayList<ClusterConf>(30);


	public ClusterTreeDialog(Resource2 resource) {
		super(resource, true);
		initialize();
	}

	private void initialize() {
		// State is reset before the model is built because populateNodes assigns currentCluster
		// only while it is null, which lets the first listed cluster become current.
		clusters.clear();
		currentCluster = null;
		lastSelectedCluster = null;
		this.rootNode = new DefaultMutableTreeNode("Clusters", true);
		setTreeModel(createTreeModel());
		setEditable(false);
		
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When an action leaves the combo with no item, the selection is restored from the
				// tree or currentCluster after the current event finishes; false lets
				// selectClusterItem skip the reset if that cluster is already the last one
				// selected.
				if (ClusterTreeDialog.this.getSelectedItem() == null) {
					SwingUtilities.invokeLater(()->selectClusterItem(updateCurrentCluster(), false));
				}
			}
		});
	}
	
	/**
	 * The user group is added and filled before the built-in group, so currentCluster defaults to
	 * the first user cluster, or to the first built-in one when there are no user clusters.
	 * Passing true makes leaf status follow allowsChildren, so both groups show as folders even
	 * when empty.
	 */
	private DefaultTreeModel createTreeModel() {
		// Create the tree model and add listeners
		this.treeModel = new DefaultTreeModel(rootNode, true);
		// Create parent nodes and populate
		this.userNode = new DefaultMutableTreeNode(userClustersLabel, true);	// parent node
		rootNode.add(userNode);
		populateNodes(userNode, true);
		this.builtInNode = new DefaultMutableTreeNode(defaultClustersLabel, true);	// parent node
		rootNode.add(builtInNode);
		populateNodes(builtInNode, false);
    // The listener is added after population, and the node.add calls above bypass the model, so
    // they raise no events; later change and structure events re-apply currentCluster to the tree,
    // or read the tree selection when nothing is current.
    treeModel.addTreeModelListener(new TreeModelListener() {
    				
			public void treeNodesChanged(TreeModelEvent e) {
				if( currentCluster != null) {					
					refreshCluster(currentCluster);
				}else {
					getSelectedCluster();
				}
			}

			// Insert and remove events are ignored because addCluster and removeCluster report
			// through nodeStructureChanged, which arrives at treeStructureChanged.
			public void treeNodesInserted(TreeModelEvent e) {
			}

			public void treeNodesRemoved(TreeModelEvent e) {
			}

			public void treeStructureChanged(TreeModelEvent e) {
				if( currentCluster != null) {					
					refreshCluster(currentCluster);
				}else {
					getSelectedCluster();
				}				
			}    						
		});    
    return treeModel;
	}
	
	/**
	 * Both branches do the same work on different sources: user-defined clusters come from
	 * ExperimentJobs, built-in ones from ClusterConfManager. Each cluster becomes a leaf that
	 * cannot have children and is appended to clusters. Calling this twice for one group would
	 * duplicate both the nodes and the list entries.
	 */
	private void populateNodes(DefaultMutableTreeNode node, boolean userDefined) {
		DefaultMutableTreeNode leaf;
		if (userDefined) {
			ClusterConfIterator iter = ExperimentJobs.getClusterConfs();
			while (iter.hasNext()) {
				ClusterConf cluster = iter.next();
				if (currentCluster == null) {
					currentCluster = cluster;
				}
				clusters.add(cluster);
				leaf = new DefaultMutableTreeNode(cluster, false);
				node.add(leaf);
			}
		} else {
			ClusterConfIterator iter = ClusterConfManager.getInstance().getDefaultClusterConfs();
			while (iter.hasNext()) {
				ClusterConf cluster = iter.next();
				if (currentCluster == null) {
					currentCluster = cluster;
				}
				clusters.add(cluster);
				leaf = new DefaultMutableTreeNode(cluster, false);
				node.add(leaf);
			}
		}

	}
	
	/**
	 * Finds the tree node for the specifed cluster. Uses a depth first search.
	 */
	private DefaultMutableTreeNode findNodeByName(String name) {
		DefaultMutableTreeNode result = null;
		// A name rejected by isNotEmpty returns null without searching. Matching is exact and
		// case-sensitive through compareTo, and the first match wins; the enumeration reaches the
		// user group's leaves first, so a user cluster shadows a built-in cluster of the same
		// name.
		if (StringUtils2.isNotEmpty(name)) {
			Enumeration nodes = rootNode.depthFirstEnumeration();
			while(nodes.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
				Object obj = node.getUserObject();
				if (obj instanceof ClusterConf) {
					if (((ClusterConf)obj).getName().compareTo(name) == 0) {
						result = node;
						break;
					}
				}
			}
		}
		return result;
	}
	

	/**
	 * Add a user-defined cluster to list and combobox
	 * @param cluster cluster to add
	 */
	public void addCluster(ClusterConf cluster) {
		// The new cluster becomes current, but the tree is not touched directly;
		// nodeStructureChanged fires treeStructureChanged, whose listener calls refreshCluster and
		// selects it.
		DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(cluster, false);
		// store cluster conf
		clusters.add(cluster);
		currentCluster = cluster;
		// add tree node
		userNode.add(leaf);
		treeModel.nodeStructureChanged(userNode);
	}
	
	
	/**
	 * Remove user-defined cluster from list and combobox
	 * @param cluster name or object to remove
	 */	
	public void removeCluster(Object cluster) {
		// Accepts a name or a ClusterConf; any other type, or a name with no node, does nothing.
		// Lookup is by name, so a ClusterConf argument matches the node whose cluster has the same
		// name, not necessarily the same object.
		DefaultMutableTreeNode node = null;
		if (cluster instanceof String) {
			node = findNodeByName((String)cluster);
		} else if (cluster instanceof ClusterConf) {
			node = findNodeByName(((ClusterConf)cluster).getName());	
		}
		if (node != null) {
			Object obj = node.getUserObject();
			if (obj instanceof ClusterConf) {
				clusters.remove((ClusterConf)obj);
				if (obj.equals(currentCluster)) {
					// If the removed cluster was current, the first remaining cluster takes over,
					// or null when none remain, before the structure event re-reveals it.
					currentCluster = clusters.isEmpty() ? null : clusters.get(0);
				}
			}
			userNode.remove(node);
			treeModel.nodeStructureChanged(userNode);
		}
	}

	
	@Override
	protected void setupTree(JTree tree) {
		super.setupTree(tree);
		
		clusterTree = tree;
		tree.setShowsRootHandles(true);
		tree.setRootVisible(false);
		clusterTree.setCellRenderer(new NoIconCellRenderer());
		clusterTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// Accept all nodes
		TreeUtils2.NodeFilter filter = new TreeUtils2.NodeFilter() {
		   public boolean accept(DefaultMutableTreeNode node) {
		     return true;
		   }
		};
		TreeUtils2.setNodeFilter(tree, filter);
		
		// With no current cluster, index 0 of clusters is taken first; updateCurrentCluster then
		// replaces it with the tree's selected cluster if there is one.
		if (currentCluster == null) {
			// Select first cluster
			currentCluster = clusters.get(0);
			getSelectedCluster();
			currentCluster = this.updateCurrentCluster();
		}
		if (currentCluster != null) {
			selectClusterItem(currentCluster, false);
		}
	}

	//
	// Overridden Methods
	//

	@Override
	protected void selectedItemChanged() {
		super.selectedItemChanged();
		if (getSelectedItem() == null) {
			setSelectedItem(currentCluster, false);
		}
		SwingUtilities.invokeLater(()->selectClusterItem(updateCurrentCluster(), true));
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		super.popupMenuWillBecomeInvisible(e);
		if (getSelectedItem() == null) {
			setSelectedItem(currentCluster, false);
		}
	}
	

	//
	// Public Methods
	//

	public void selectClusterItem(ClusterConf cluster, boolean doPropagate) {
		currentCluster = (cluster == null) ? updateCurrentCluster() : cluster;
		// Skip reselecting the same cluster unless forced
		if (!doPropagate && lastSelectedCluster != null && lastSelectedCluster == currentCluster) {
			return;
		}
		lastSelectedCluster = currentCluster;
		setSelectedItem(currentCluster, false);
	}

	/**
	 * Refresh the specified cluster in the tree.
	 */
	public void refreshCluster(ClusterConf cluster) {
		revealCluster(cluster, false);
	}

	/**
	 * Makes the cluster current and, once the tree exists, expands, selects and scrolls to its
	 * node, searching the user group before the built-in one. With select true the old selection
	 * is cleared and lastSelectedCluster is set first, so the closing selectClusterItem call
	 * returns early without setting the combo item.
	 */
	public void revealCluster(ClusterConf cluster, boolean select) {
		currentCluster = cluster;

		// Before setupTree there is no tree, so only the combo item is updated.
		if( clusterTree == null) {
			selectClusterItem((select) ? cluster : cluster, false);
			return;
		}
		if (select) {
			lastSelectedCluster = currentCluster;
			// Clear current tree selection
			clusterTree.getSelectionModel().clearSelection();
		}
		// Lookup the cluster's tree node
		DefaultMutableTreeNode node = findTreeNode(cluster, userNode);
		if (node == null) {
			node = findTreeNode(cluster, builtInNode);        
		}
		// A cluster in neither group still becomes current, but the tree selection stays as it
		// was, or cleared when select is true.
		if (node != null) {
			TreePath treePath = new TreePath(node.getPath());
			clusterTree.expandPath(treePath);
			clusterTree.getSelectionModel().setSelectionPath(treePath);
			clusterTree.scrollPathToVisible(treePath);
		}
		selectClusterItem((select) ? cluster : cluster, false);
	}

	/**
	 * Returns the cluster selected in the tree, or the current cluster
	 * if the tree has no cluster selected.
	 */
	public ClusterConf getSelectedCluster() {
		if( clusterTree == null) {
			return currentCluster;
		}
		// Unlike updateCurrentCluster, this does not store the tree's pick in currentCluster.
		TreePath paths[] = clusterTree.getSelectionModel().getSelectionPaths();
		if (paths == null) return currentCluster;
		// we are single selection only
		for(TreePath path : paths) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			Object obj = node.getUserObject();
			if (obj instanceof ClusterConf) {
				return (ClusterConf)obj;
			}
		}
		// Only a group node is selected here, so currentCluster is revealed again, which replaces
		// that selection in the tree.
		if( currentCluster != null) {
			refreshCluster(currentCluster);
		}			    
		return currentCluster;
	}

	/**
	 * Update the representation for the current cluster item based on 
	 * the user selection.
	 */
	public ClusterConf updateCurrentCluster() {
		// Same lookup as getSelectedCluster, but a cluster found in the tree selection is also
		// stored as currentCluster.
		if( clusterTree == null) {
			return currentCluster;
		}
		TreePath paths[] = clusterTree.getSelectionModel().getSelectionPaths();
		if (paths == null) return currentCluster;
		// we are single selection only
		for(TreePath path : paths) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			Object obj = node.getUserObject();
			if (obj instanceof ClusterConf) {
				currentCluster = (ClusterConf)obj;
				return currentCluster;
			}
		}    
		// Reached only when the selection holds a group node; refreshCluster moves the tree
		// selection back to currentCluster.
		if( clusterTree != null) {
			refreshCluster(currentCluster);
		}
		return currentCluster;
	}

	/**
	 * Find the node in the tree corresponding to a cluster.
	 * Returns the node as a DefaultMutableTreeNode or null.
	 */
	private DefaultMutableTreeNode findTreeNode(ClusterConf strategy, DefaultMutableTreeNode parent) {
		// Searches only the direct children of parent, comparing with equals; a null parent is
		// replaced by the group that isUserDefined points to. Returns null when no child matches.
		DefaultMutableTreeNode result = null;
		if (parent == null) {
			parent = (strategy.isUserDefined()) ? userNode : builtInNode;
		}
		for (Enumeration e = parent.children() ; e.hasMoreElements(); ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
			if (node.getUserObject() instanceof ClusterConf) {
				if (strategy.equals((ClusterConf)node.getUserObject())) {
					result = node;
					break;
				}
			}
		}
		return result;
	}

	//
	// Inner Class
	//
	private static class NoIconCellRenderer extends DefaultTreeCellRenderer {
		public NoIconCellRenderer() {}

		@Override
		public Component getTreeCellRendererComponent(javax.swing.JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {

			// The superclass call sets text, colours and an icon; the icon is cleared afterwards
			// so the default choice is dropped.
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, focused);

			// Remove icons
			setIcon(null);
			return this;
		}
	}

}
