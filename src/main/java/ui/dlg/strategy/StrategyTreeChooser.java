/*
 * Provides a combo box whose popup is a tree of report strategies for one or more flows, grouped
 * under a user-defined node and a product-named factory node. When more than one flow is listed,
 * each group holds a node per flow with its strategies under it. selectedStrategy holds the
 * current choice and previousStrategy the last one applied; applyStrategy skips a repeat unless
 * forced, and calls the onStrategyApplied hook when asked to update. Changing the combo selection
 * goes through selectedItemChanged, which may ask the user to confirm, and then applies the
 * strategy later on the event thread. onStrategyApplied and hasUnsavedChanges do nothing here.
 */
package ui.dlg.strategy;

import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.combobox.TreeChooserPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentIterator;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ReportSpecStore;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.HComponentIconDecor;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceTreeComboBox;
import ui.utils.swing.tree.TreeUtils2;
import ui.e.icon.Icons;

public class StrategyTreeChooser extends ResourceTreeComboBox {
	private ExperimentRegistry	experimentManager	= ExperimentRegistry.getInstance();
	/**
	 * The number of flows decides layout: more than one flow adds a node per flow inside each
	 * group.
	 */
	private ArrayList<Experiment2>	flows;
	private DefaultMutableTreeNode rootNode;
	private DefaultMutableTreeNode factoryNode;
	private DefaultMutableTreeNode userNode;
	private DefaultTreeModel treeModel;

	private JTree	tree;
	private ReportSpecStore	selectedStrategy;
	/**
	 * Identity of the last strategy passed through applyStrategy, used to skip applying the same
	 * object twice.
	 */
	private ReportSpecStore	previousStrategy;
	/**
	 * Set after the first init so later calls to init neither attach a second icon decorator nor
	 * add a second action listener.
	 */
	private boolean	initDone;
	
	/**
	 * Every strategy added to the tree, in insertion order: user-defined ones first, then factory
	 * ones. The first entry becomes the default selection in setupTree.
	 */
	private ArrayList<ReportSpecStore> strategies = new ArrayList<ReportSpecStore>(30);
	/**
	 * toString values of factory strategies; updateIcon uses them to pick the factory icon.
	 */
	private ArrayList<String> factoryStrategyNames = new ArrayList<String>(10);

	private static String userStrategiesTitle = "User Defined Report Strategies";
	private static String factoryStrategiesTitle = AppEnvironment.getProductName()+" Report Strategies";

	public StrategyTreeChooser(Experiment2 flow, Resource2 frame) {
		super(frame);
		// Only an enabled flow is kept. A disabled flow leaves the list empty, and the tree then
		// shows just the two empty group nodes.
		flows = new ArrayList<Experiment2>(1);
		if (flow.isEnabled())
			flows.add(flow);
			init();
	}
	
	public StrategyTreeChooser(int experimentNumber, Resource2 frame) {
		super(frame);
		flows = experimentManager.of(experimentNumber);
		init();
	}
	/**
	 * Can be called again to rebuild: it clears the strategy list and the selection and builds a
	 * new model, while the one-time setup is guarded by initDone.
	 */
	public void init() {
		strategies.clear();
		selectedStrategy = null;
		previousStrategy = null;
		rootNode = new DefaultMutableTreeNode("Report Strategies", true);
		
		 setTreeModel(createTreeModel());
		 setEditable(false);
		 
		 if (!initDone)
			 endComponent = HComponentIconDecor.attach(this);
		 // The end icon is reset to the factory icon on every init; updateIcon changes it when a
		 // label is set.
		 endComponent.setIcon(Icons.FACTORY_STRATEGY.getIcon(), HComponentIconDecor.IconSide.LINE_START, 0);
		 
		 if (!initDone)
		 this.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
				 Object selection = getSelectedItem();
				 // When the combo's item becomes null, the tree's strategy is applied again later,
				 // with forceRefresh set so that it runs even if it matches previousStrategy and
				 // puts a label back.
				 if (selection == null) { 
					 SwingUtilities.invokeLater(() -> applyStrategy(getSelectedStrategy(), false, true, true));
				}
			 }
		});
		initDone = true;
	}
	private DefaultTreeModel createTreeModel() {
		// asksAllowsChildren is true, so group and flow nodes show as folders even when empty, and
		// strategy nodes (created with allowsChildren false) show as leaves.
		treeModel = new DefaultTreeModel(rootNode, true);
		userNode = new DefaultMutableTreeNode(userStrategiesTitle, true);
		rootNode.add(userNode);
		addStrategyNodes(userNode, true);
		factoryNode = new DefaultMutableTreeNode(factoryStrategiesTitle, true);
		rootNode.add(factoryNode);
		addStrategyNodes(factoryNode, false);
		return treeModel;
	}
	/**
	 * Skips flows that are disabled, invisible or without strategies. For example, with two flows
	 * where X has user strategy U1 and factory strategy F1, the user pass puts an X node holding
	 * U1 under userNode and the factory pass puts a separate X node holding F1 under factoryNode.
	 */
	private void addStrategyNodes(DefaultMutableTreeNode node, boolean addUsers) {
		for (Experiment2 e : flows) {
			if (!e.isEnabled() || !e.isVisible())
				continue;
			ExperimentIterator iter = experimentManager.strategiesOf(e);
			if (!iter.hasNext())
				continue;
			DefaultMutableTreeNode flowNode = null;
			if (flows.size() > 1)
				flowNode = new DefaultMutableTreeNode(e);
			while (iter.hasNext()) {
				ReportSpecStore strat = iter.next();
				if (strat.isUserDefined() == addUsers) {
					DefaultMutableTreeNode child = new DefaultMutableTreeNode(strat, false);
					if (flowNode != null)
						flowNode.add(child);
					else
						node.add(child);
					
					strategies.add(strat);
					if (!strat.isUserDefined()) 
						factoryStrategyNames.add(strat.toString());			
				}
				// The flow node is attached only once it has a child. Adding it again on later
				// iterations keeps a single copy, because DefaultMutableTreeNode.add moves a node
				// already under the same parent to the end.
				if (flowNode != null && flowNode.getChildCount()>0)
					node.add(flowNode);
			}
		}
	}
    @Override
    protected void setupTree(JTree tree) {
    	 super.setupTree(tree);
    	  this.tree = tree;
          // The root is hidden and handles are shown, so the two group nodes appear as top-level
          // rows. The filter accepts every node.
          tree.setShowsRootHandles(true);
          tree.setRootVisible(false);
          
          TreeUtils2.setNodeFilter(tree, new TreeUtils2.NodeFilter() {
            public boolean accept(DefaultMutableTreeNode node) {
                return true;
            }
          });        
        // With no choice yet, the first listed strategy becomes the default: the first
        // user-defined one if any exist, else the first factory one. The helper re-selects its
        // node only when the tree already has a selection containing no strategy, and the
        // following read prefers a strategy selected in the tree.
        if (selectedStrategy == null && !strategies.isEmpty()) {
        	selectedStrategy = strategies.get(0); // choose first one in list as default
        	getSelectedStrategyOrCurrent(false);
        	selectedStrategy = getSelectedStrategy(); 
         }        
    	 // Applied with update false, so the label and icon are set but onStrategyApplied is not
    	 // called.
    	 if (selectedStrategy != null)
    		 applyStrategy(selectedStrategy, false, false, false);
    	 	   	 
         this.tree.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Keeps combo and tree in step with selectedStrategy. An empty combo gets its
				// label back. An empty tree selection gets the strategy's node, searched in the
				// user group before the factory group. Otherwise the label is rewritten only if it
				// differs.
				if (selectedStrategy == null)
					return;
				if (StrategyTreeChooser.this.getSelectedItem() == null) 
					 setSelectedItem(selectedStrategy.toLabel(hasUnsavedChanges(selectedStrategy)), false);
				if (StrategyTreeChooser.this.tree.isSelectionEmpty()) {
					DefaultMutableTreeNode current = findNode(selectedStrategy, userNode);
					if (current == null)
						current = findNode(selectedStrategy, factoryNode);
					if (current != null) {
						StrategyTreeChooser.this.tree.getSelectionModel().setSelectionPath(new TreePath(current.getPath()));
					}
				} else {
					if (!getSelectedItem().toString().equals( selectedStrategy.toLabel(hasUnsavedChanges(selectedStrategy))))
						setSelectedItem(selectedStrategy.toLabel(hasUnsavedChanges(selectedStrategy)), false);
				}
			}
		});
     }
    @Override
	public void setSelectedItem(Object label, boolean requestFocus) {
    	// Every label change also refreshes the end icon.
    	super.setSelectedItem(label, requestFocus);
    	updateIcon();
    }
	
    public TreeCellRenderer getCellRenderer() {
    	return new DefaultTreeCellRenderer() {
    		
    		@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean selected, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, selected,
						expanded, leaf, row, hasFocus);
				// Strategy nodes get the user or factory icon according to their flag; group and
				// flow nodes get no icon.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				Object userObj = node.getUserObject();
				ImageIcon icon = null;
				if (userObj instanceof ReportSpecStore) {
					if (((ReportSpecStore)userObj).isUserDefined()) 
						icon = Icons.USER_STRATEGY.getIcon();
					 else
						icon = Icons.FACTORY_STRATEGY.getIcon();
				}
				this.setIcon(icon);
				return this;
			}
    	};
    }
    
    @Override
    public PopupPanel createPopupComponent() {
    	 TreeChooserPanel panel = (TreeChooserPanel) super.createPopupComponent();
    	 // The popup shows at most 15 rows before scrolling.
    	 panel.setMaximumRowCount(15);
         return panel;
        }
    
    @Override
    protected void selectedItemChanged() {
    	ReportSpecStore sel2 = getSelectedStrategy();
    	if (selectedStrategy != null && sel2 != null && !selectedStrategy.isSameAs(sel2)  
    			&& selectedStrategy.getFlow().isDefault() && !experimentManager.isLocked(selectedStrategy)) {
    		if (confirmUndoneStrategy(sel2) != 0)  { // the user did not confirm the change
    			super.setClearSelectionOnListDataChanged(true);
    			tree.setSelectionPath(null); // otherwise selection remains in tree even though changed in combo
    			return;
    		}
    	}	
    	String[] options = new String[]{"Keep Changes", "Overwrite Changes", "Cancel"};
    	int selected = 0;
    	if (selectedStrategy != null && hasUnsavedChanges(selectedStrategy) && !selectedStrategy.toLabel(hasUnsavedChanges(selectedStrategy)).equals(getSelectedItem())) {
        	selected = HOptionPane.showOptions(getParent(), "You are about to apply a new report strategy to a run on which \nyou have made changes. Would you like to keep your changes \n or overwrite them?\n", 
        			"Select Report Strategy", 1, 3, options, 0);
    	}
    	if (selected == 2) {// cancel selected
    		super.setClearSelectionOnListDataChanged(true);   	
    	} else {
    		Object selectionToRestore = null;
	       	super.selectedItemChanged();
	   		  boolean preserveChanges = selected == 0;
	   		  // Example: choosing Overwrite (1) while the current strategy is the one already
	   		  // applied forces applyStrategy to run again instead of returning early. Keep (0)
	   		  // sets preserveChanges.
	   		  boolean forceRefresh = selected == 1 && previousStrategy != null && previousStrategy == selectedStrategy;
	   		 if (getSelectedItem() == null) {
	 			 setSelectedItem(selectedStrategy.toLabel(hasUnsavedChanges(selectedStrategy)), false);
	 		}
	 		// The strategy is applied with update true after the base class has finished handling
	 		// the selection, and selectedItemReminder is cleared afterwards.
	 		SwingUtilities.invokeLater(() -> {
	 				applyStrategy(getSelectedStrategy(), true, forceRefresh, true);  
	 				selectedItemReminder = null;
	 				if (preserveChanges && selectionToRestore != null) setSelectedItem(selectedStrategy.toLabel(hasUnsavedChanges(selectedStrategy)), false);
					
	 		});
	   		
    	}	
    	 	   	   
    }
	private int confirmUndoneStrategy(ReportSpecStore newStrategy) {
		// The text names both strategies' flows. The result of showMessageOfType is returned as
		// is, and the caller treats 0 as confirmation.
		String msg = "Applying new report strategy \"" + newStrategy.getFlow().toString() + "\" cannot be undone because the " +
				 "current report strategy \"" + selectedStrategy.getFlow().toString() +
			 "\" is no longer supported.\nOK to continue?\n";
		return HOptionPane.showMessageOfType(this.getParent(), msg, "Apply Report Strategy", 0,
				3);
	}
	/**
	 * Searches direct children and one level of flow nodes beneath them, matching with isSameAs;
	 * deeper nodes are not visited. A null start node is replaced by the group that matches the
	 * strategy's flag. Returns null when nothing matches.
	 */
	private DefaultMutableTreeNode findNode(ReportSpecStore strategy, DefaultMutableTreeNode startNode) {
		if (startNode == null) 
			startNode = strategy.isUserDefined() ? userNode : factoryNode;
		Enumeration<?> kids = startNode.children();
		while (kids.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) kids.nextElement();
			if (child.getUserObject() instanceof Experiment2) {  // must be a sub-flow.  Drill down inside
				Enumeration<?> subKids = child.children();
				while (subKids.hasMoreElements()) {
					DefaultMutableTreeNode subChild = (DefaultMutableTreeNode) subKids.nextElement();
					if (subChild.getUserObject() instanceof ReportSpecStore && subChild.getUserObject() instanceof ReportSpecStore) {
						ReportSpecStore testStrat = (ReportSpecStore) subChild.getUserObject();
						if (strategy.isSameAs(testStrat))
							return subChild;
					}
				}
			}
			if (child.getUserObject() instanceof ReportSpecStore) {
				ReportSpecStore testStrat = (ReportSpecStore) child.getUserObject();
				if (strategy.isSameAs(testStrat))
					return child;
			}
		}
		return null;
	}
	
	private ReportSpecStore getSelectedStrategyOrCurrent(boolean addIfNew) {
		if (tree == null)
			return selectedStrategy;
		TreePath[] selected = tree.getSelectionModel().getSelectionPaths();
		if (selected == null)
			return selectedStrategy;
		for (TreePath path : selected) {
			DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			Object obj = selNode.getUserObject();
			if (obj instanceof ReportSpecStore)
				return (ReportSpecStore) obj;
		}
		if (selectedStrategy != null)
			chooseStrategy(selectedStrategy);
		return selectedStrategy;
	}
	/**
	 * Returns the first strategy among the selected tree paths. It falls back to selectedStrategy
	 * before the tree exists or when nothing is selected. If only group or flow nodes are
	 * selected, it re-selects selectedStrategy's node through chooseStrategy and returns
	 * selectedStrategy.
	 */
	public ReportSpecStore getSelectedStrategy() {
		if (tree == null)
			return selectedStrategy;
		TreePath[] selected = tree.getSelectionModel().getSelectionPaths();
		if (selected == null)
			return selectedStrategy;
		for (TreePath path : selected) {
			DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			Object obj = selNode.getUserObject();
			if (obj instanceof ReportSpecStore)
				return (ReportSpecStore) obj;
		}
		if (selectedStrategy != null)
			chooseStrategy(selectedStrategy);
		return selectedStrategy;
	}
	public void applyStrategy(ReportSpecStore strategy, boolean update, boolean forceRefresh, boolean suppressPropagation) {
		// A null argument means use whatever getSelectedStrategy returns.
		selectedStrategy = (strategy == null) ? getSelectedStrategy() : strategy;
        // Compares object identity. Applying the same strategy twice returns early the second time
        // unless forceRefresh is true; any other strategy always proceeds.
        if (!forceRefresh && previousStrategy != null && previousStrategy == selectedStrategy) // already applied
            return;
        previousStrategy = selectedStrategy;
        if (update)
			onStrategyApplied(suppressPropagation);
		setSelectedItem(selectedStrategy.toLabel(hasUnsavedChanges(selectedStrategy)), false);    
	}
	public void chooseStrategy(ReportSpecStore strategy) {
		selectStrategy(strategy, false);
	}
	/**
	 * Before the tree exists, the strategy is only applied. With treePickOnly, the strategy is
	 * first recorded as already applied, so the closing applyStrategy returns early and only the
	 * tree selection changes. Otherwise the node is expanded, selected and scrolled into view, and
	 * then the strategy is applied.
	 */
	public void selectStrategy(ReportSpecStore strat, boolean treePickOnly) {
		this.selectedStrategy = strat;
		if (tree == null) {
			applyStrategy(selectedStrategy, false, false, false) ;
			return;
		}
		if (treePickOnly) {
			previousStrategy = selectedStrategy;
			tree.getSelectionModel().clearSelection();
		}
		DefaultMutableTreeNode current = findNode(strat, userNode);
		if (current == null)
			current = findNode(strat, factoryNode);
		if (current != null)  {
			TreePath tpath =  new TreePath(current.getPath()); 
			tree.expandPath(tpath);
			tree.getSelectionModel().setSelectionPath(tpath);
			tree.scrollPathToVisible(tpath);
		}
		applyStrategy(strat, false, false, false) ;
	}
	private void updateIcon() {
	  if (selectedStrategy != null) {
		  ImageIcon icon;
		  // The factory icon is chosen by matching toString against the factory names, so any
		  // strategy whose text equals a factory strategy's gets the factory icon.
		  if (factoryStrategyNames.contains(selectedStrategy.toString())) 
		    	icon = Icons.FACTORY_STRATEGY.getIcon();
		  else 
				icon = Icons.USER_STRATEGY.getIcon();
		  if (endComponent != null)
			  endComponent.setIcon(icon, HComponentIconDecor.IconSide.LINE_START, 0);
	  }
	}
	/*
	 * Returns null if the strategy is already in the tree; otherwise returns a new copy of it,
	 * unless its flow is the default one.
	 */
	public ReportSpecStore copyStrategyIfAbsent(ReportSpecStore strategy) {
		treeModel.getRoot();
		// The factory group is searched before the user group.
		DefaultMutableTreeNode strategyNode = findNode(strategy, factoryNode);
		if (strategyNode == null) {
			strategyNode = findNode(strategy, userNode);
		} 
		
		ReportSpecStore defaultStrategy = null;
		if (strategyNode != null) { // already in the tree
			defaultStrategy = null;
		} else if (!strategy.getFlow().isDefault()) { // create a new strategy based on current one
			defaultStrategy = experimentManager.createCopy(strategy, strategy.getName());
			
		}
		return defaultStrategy;
	}
	
	 public void onStrategyApplied(boolean suppressPropagation) { 
		 // to be overridden by subclasses.
	 };
	 /**
	  * Always false here, so the unsaved-changes prompt in selectedItemChanged appears only in
	  * subclasses that override this method.
	  */
	 public 	boolean hasUnsavedChanges(ReportSpecStore strategy) {
		 return false;
	 } 
	 
	 public void rebuildUserNodes(){
	 			// Strategies are queried from the registry again; updateUI, rather than a model
	 			// event, redraws the combo.
	 			userNode.removeAllChildren();
				addStrategyNodes(userNode, true);
				updateUI();
	 }
	 /**
	  * Removes the node and notifies the TreeModel; the strategies list is left as it was.
	  */
	 public void removeUserNode(ReportSpecStore strategyToDelete) {
	 			DefaultMutableTreeNode matchingNode = findNode(strategyToDelete, userNode);
			 	if (matchingNode == null)
			 		return;
				// When flows are grouped, removal detaches the node from its flow node, and the
				// change is reported on the whole user group.
				matchingNode.removeFromParent();
				treeModel.nodeStructureChanged(userNode);
	 }

	/** Leaves no strategy selected. */
	public void clearSelection() {
		setSelectedItem(null);
	}
}
