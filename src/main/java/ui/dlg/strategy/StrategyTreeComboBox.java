/*
 * Shows the run strategies of one or more experiments as a two-group tree inside a combo box, with
 * user-defined strategies first and factory strategies second, and per-experiment subfolders when
 * more than one experiment is listed. Selection state lives in currentStrategy and
 * previousStrategy. applyStrategy records the choice, skips a repeat of the same strategy unless
 * forced, and writes that strategy's label into the combo. The property listener from setupTree
 * and the popup-close handler keep the tree selection and the combo text pointing at
 * currentStrategy. selectedItemChanged guards a change with an unsupported-strategy confirmation
 * and a keep/overwrite prompt, then applies the new strategy later on the event thread.
 * hasUnsavedChanges, onStrategyApplied, snapshotChanges and restoreChanges are inert here (false,
 * no-op, empty list, no-op) and are the public points a subclass can override.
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
import javax.swing.event.PopupMenuEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import ui.data.experiment.ExpStrategy;
import ui.data.experiment.ExpStrategyIterator;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentRegistry;
import ui.bdcmd.DesignActions;
import ui.dlg.runsettings.RunSettingsPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.hints.property.ExperimentItem;
import ui.utils.swing.HComponentIconDecor;
import ui.utils.swing.HComponentIconDecor.IconSide;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceTreeComboBox;
import ui.utils.swing.tree.TreeUtils2;
import ui.e.icon.Icons;

public class StrategyTreeComboBox extends ResourceTreeComboBox 
{
	/**
	 * Label of the first top-level group node; the factory group's label comes from
	 * RunSettingsPanel.
	 */
	private static String userStrategiesLabel = "User Defined Strategies";

	private ExperimentRegistry strategyManager = ExperimentRegistry.getInstance();

	private DefaultMutableTreeNode rootNode;
	private DefaultMutableTreeNode factoryNode;
	private DefaultMutableTreeNode userNode;
	private DefaultTreeModel treeModel;
	private JTree tree3;
	/**
	 * Source of the tree: either a single experiment, kept only when enabled, or every experiment
	 * the registry returns for a type.
	 */
	private ArrayList<Experiment2> experiments;
	/**
	 * The strategy the combo should display; previousStrategy is the last one applyStrategy
	 * accepted and is used to skip repeated applies.
	 */
	private ExpStrategy currentStrategy;
	private ExpStrategy previousStrategy;
	
	/**
	 * Every strategy placed in the tree, in insertion order; isLoaded checks against it.
	 */
	private ArrayList<ExpStrategy> loadedStrategies = new ArrayList<ExpStrategy>(30);
	/**
	 * Display names of factory strategies, used by isFactoryStrategy and therefore by the end
	 * icon.
	 */
	private ArrayList<String> factoryStrategyNames = new ArrayList<String>(15);
	
	private Resource2 m_resource;
	/**
	 * True only while the deferred applyStrategy call in selectedItemChanged runs after the user
	 * chose to overwrite.
	 */
	private boolean overwriteMode;
	
	public StrategyTreeComboBox(Experiment2 exp, Resource2 resource)
	{
		super(resource);
		this.experiments = new ArrayList<Experiment2>(1);
		// A disabled experiment leaves the list empty, and the tree then holds only the two empty
		// group nodes.
		if (exp.isEnabled()) 
		{
			experiments.add(exp);
		}
		init();
	}
	
	public StrategyTreeComboBox(int expType, Resource2 resource)
	{
		super(resource);
		this.experiments = strategyManager.of(expType);
		init();
	}
	
	@Override
	protected void setupTree(JTree tree)
	{
		super.setupTree(tree);
		tree3 = tree;
		tree3.setShowsRootHandles(true);
        tree3.setRootVisible(false);
		
        // The filter accepts every node, so nothing is hidden.
        TreeUtils2.applyFilter(tree3, new TreeUtils2.NodeFilter() {
			@Override
			public boolean accept(DefaultMutableTreeNode node) {
				return true;
			}
		});
        
        // make sure that a strategy has been selected before displaying the combo in the setup tree
        if (currentStrategy == null) {
        	// With false, the first strategy is only selected in the tree; it is not applied as a
        	// run.
        	selectFirstStrategy(false);
        	currentStrategy = getSelectedStrategy();
        }
        
        if (currentStrategy != null) { 
        	// isRun is false here, so this only records the strategy and shows its label.
        	applyStrategy(currentStrategy, false, false, false); 
        }
        
        // Any property change on the tree re-syncs both sides. An empty combo gets the current
        // label back, an empty tree selection is restored to the current node (the user group is
        // searched first), and combo text that differs from the current label is reset.
        tree3.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) 
			{
				if (currentStrategy == null) {
					return;
				}
				if (getSelectedItem() == null) {
		        	selectStrategyName(currentStrategy.toLabel(hasUnsavedChanges(currentStrategy)), false);
		        }
				if (tree3.isSelectionEmpty()) {
					DefaultMutableTreeNode currentNode;
					currentNode = findNode(currentStrategy, userNode);
					if (currentNode == null) { currentNode = findNode(currentStrategy, factoryNode); }
					if (currentNode != null) {
						tree3.getSelectionModel().setSelectionPath(new TreePath(currentNode.getPath()));
					}
				}
				else {
					if (!getSelectedItem().toString().equals(currentStrategy.toLabel(hasUnsavedChanges(currentStrategy)))) {
						selectStrategyName(currentStrategy.toLabel(hasUnsavedChanges(currentStrategy)), false);
					}
				}
			}
        });
	}

	/**
	 * Leaf icons distinguish user-defined strategies from factory ones; group and experiment nodes
	 * get no icon.
	 */
	public TreeCellRenderer getCellRenderer()
	{
		return new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(
	                    JTree tree,
	                    Object value,
	                    boolean selected,
	                    boolean expanded,
	                    boolean leaf,
	                    int row,
	                    boolean hasFocus) 
			{
				super.getTreeCellRendererComponent(
	                    tree, value, selected,
	                    expanded, leaf, row,
	                    hasFocus);
				Object obj = ((DefaultMutableTreeNode)value).getUserObject();
				// tree node icons
				ImageIcon icon = null;
				if (obj instanceof ExpStrategy) {
					if (((ExpStrategy)obj).isUserDefined()) {
						icon = Icons.USER_STRATEGY.getIcon();
					} else {
						icon = Icons.FACTORY_STRATEGY.getIcon();
					}
				}
				
	         	setIcon(icon);
	         	return this;
			}
		};
	}
	
	@Override
	public PopupPanel createPopupComponent() 
	{
		TreeChooserPanel ttgp = (TreeChooserPanel) super.createPopupComponent();
		// The popup shows up to 15 rows before scrolling.
		ttgp.setMaximumRowCount(15);
		return ttgp;
	}

	@Override
	protected void selectedItemChanged() 
	{	
		ExpStrategy selectedStrategy= getSelectedStrategy();
		
		// prevent one way strategy changes
		if (currentStrategy != null && selectedStrategy != null && !currentStrategy.isSameAs(selectedStrategy) && currentStrategy.getFlow().isObsolete()) {
			if (!strategyManager.isSupported(currentStrategy)) {
				int choice = confirmUnsupportedChange(selectedStrategy);
				if (choice != 0) {
					super.setClearSelectionOnListDataChanged(true);
					tree3.setSelectionPath(null);
					return;
				}
			}
		}
		
		// option holds the prompt index: 0 keep, 1 overwrite, 2 cancel. It stays 0 when no changes
		// are pending.
		int option = 0;
		boolean hasChanges = false;
		
		String[] prompt = new String[] {
				"Keep Changes",
				"Overwrite Changes",
				"Cancel"};
		
		// determine if user wants to apply new strategy as an overwrite
		if (currentStrategy != null && hasUnsavedChanges(currentStrategy) && 
				!currentStrategy.toLabel(hasUnsavedChanges(currentStrategy)).equals(getSelectedItem())) {
			hasChanges = true;
			if (DesignActions.hasSdxInteractiveMode()) 
			{
				// no confirmation dialog in this mode -> assume 'keep changes'
				option = 0;
			}
			else 
			{
				String message = "You are about to apply a new strategy to a run on which \n" +
							  "you have made changes. Would you like to keep your changes \n " +
							  "or overwrite them?\n";
					
				option = HOptionPane.showOptions(
				            this.getParent(),
				            message,
				            "Select Strategy", 
				            1, 
				            3, 
				            prompt, 
				            0
				            );
			}
		}
		
		// user cancelled
		if (option == 2) {
			this.setClearSelectionOnListDataChanged(true);
		} else { 
			ArrayList<ExperimentItem> visdsSnapshot = null;
			// Keep captures the current changes before the switch so they can be restored
			// afterwards.
			if (option == 0) {
				visdsSnapshot = snapshotChanges(currentStrategy);
			}
			
			super.selectedItemChanged();
			final ArrayList<ExperimentItem> visdsSnapshotClone = visdsSnapshot;
			final boolean inDisplayedChanges = hasChanges && option == 0;
			// overwrite mode: the user chose to overwrite (index 1) and the strategy is unchanged
			final boolean overwriteMode = (option == 1 && previousStrategy != null && previousStrategy == currentStrategy);
			
			// An empty selection left after the base handling is refilled with the current label.
			if (getSelectedItem() == null) {
	        	selectStrategyName(currentStrategy.toLabel(hasUnsavedChanges(currentStrategy)), false);
	        }
			// Applying is deferred to the event queue until the base selection handling has
			// finished. The overwriteMode field is set only around this run apply (isRun true, not
			// forced), so isOverwriteMode reads true only from code reached during it, such as
			// onStrategyApplied. Kept changes are restored afterwards and the label is refreshed.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					StrategyTreeComboBox.this.overwriteMode = overwriteMode;
					applyStrategy(getSelectedStrategy(), true, false, true);
					StrategyTreeComboBox.this.overwriteMode = false;
					selectedItemReminder = null;
					if (inDisplayedChanges && visdsSnapshotClone != null) {
						restoreChanges(visdsSnapshotClone);
						selectStrategyName(currentStrategy.toLabel(hasUnsavedChanges(currentStrategy)), false);
					}
				}
			});
		}
	}

	public boolean isOverwriteMode() {
		return this.overwriteMode;
	}
	
	@Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
		super.popupMenuWillBecomeInvisible(e);
		if (getSelectedItem() == null && currentStrategy != null) {
			selectStrategyName(currentStrategy.toLabel(hasUnsavedChanges(currentStrategy)), false);
		}
    } 
	
	/**
	 * Worked case: with previousStrategy S, applyStrategy(S, true, false, x) returns at once
	 * without calling onStrategyApplied or relabelling, while applyStrategy(S, true, true, x) does
	 * both. A null strategy falls back to the tree selection.
	 */
	public void applyStrategy(ExpStrategy strategy, boolean isRun, boolean forceApply, boolean ignoreChanges)
	{
		currentStrategy = strategy == null ? getSelectedStrategy() : strategy;
		if (!forceApply && previousStrategy != null && previousStrategy == currentStrategy) {
			return;
		} 
		else {
			previousStrategy = currentStrategy;
		}
		
		if (isRun) {
			onStrategyApplied(ignoreChanges);
		}

		selectStrategyName(currentStrategy.toLabel(hasUnsavedChanges(currentStrategy)), false);
	}

	/**
	 * Also refreshes the end icon from currentStrategy, which must already be set for the icon to
	 * change.
	 */
	public void selectStrategyName(String name, boolean inhibitEvent)
	{
		super.setSelectedItem(name, inhibitEvent);
		updateIcon();
	}
	
	public void init()
	{	
		// Resets the selection state and rebuilds the whole tree model from the experiments list.
		loadedStrategies.clear();
		currentStrategy = null;
		previousStrategy = null;
		rootNode = new DefaultMutableTreeNode("Run Strategies", true);
		setTreeModel(createTreeModel());
		setEditable(false);
		endComponent = HComponentIconDecor.attach(this);
		endComponent.setIcon(Icons.FACTORY_STRATEGY.getIcon(), IconSide.LINE_START, 0);
		
		// When an action leaves the combo empty, the selected strategy is re-applied later with
		// force, which restores its label without running the hook.
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				if (getSelectedItem() == null) 
				{
					SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
					        	applyStrategy(getSelectedStrategy(), false, true, true);
							}
						});
				}	
			}
		});
	}
	
	public void installPopupButtonListener(boolean wantsReminders)
	{
		getPopupButton().addActionListener(new ActionListener()
		{	
			public void actionPerformed(ActionEvent event)
			{
				showPopup();
			}
		});
	}
	
	/**
	 * Reports no changes here; every keep/overwrite path in selectedItemChanged depends on an
	 * override returning true.
	 */
	public boolean hasUnsavedChanges(ExpStrategy strategy) 
	{
		return false;
	}
	
	public boolean isFactoryStrategy(ExpStrategy strategy) 
	{
		// Matches by display name, so any strategy whose name equals a factory strategy's name
		// counts as factory.
		return factoryStrategyNames.contains(strategy.toString());
	}
	
	public ExpStrategy selectFirstStrategy(boolean ignoreChanges)
	{
		// depthFirstEnumeration visits children before their parents, and the user group was added
		// first. The first strategy reached is therefore the first user-defined one, or the first
		// factory one when the user group is empty.
		@SuppressWarnings("rawtypes")
		Enumeration enm = rootNode.depthFirstEnumeration();
		
		while(enm.hasMoreElements()) 
		{
		   	DefaultMutableTreeNode node = (DefaultMutableTreeNode) enm.nextElement();
		    Object obj = node.getUserObject();
		    if (obj instanceof ExpStrategy)
		    {
		    	ExpStrategy strat = (ExpStrategy) obj;
				selectInTree(strat);
				if (ignoreChanges) 
				{
					applyStrategy(strat, true, false, true);
				}
				return strat;
		    }
		}
		return null;
	}
	
	private int confirmUnsupportedChange(ExpStrategy strategy)
	{
		String message = "Applying new strategy \"" + strategy.getFlow().toString() +
				"\" cannot be undone because the current strategy \"" +
				currentStrategy.getFlow().toString() +
				"\" is no longer supported.\nOK to continue?\n";
		// Returns the index of the option chosen in the message dialog; selectedItemChanged treats
		// 0 as consent.
		return HOptionPane.showMessageOfType(
					this.getParent(),
					message,
					"Apply Strategy",
					0,
					3);
	}
	
	public ExpStrategy getSelectedStrategy() 
	{
		ExpStrategy selectedStrategy = null;
		
		// Before setupTree has run, or with nothing selected, the current strategy is returned
		// unchanged.
		if (tree3 == null)
		{
			return currentStrategy;
		}
		
		TreePath[] selectedPaths = tree3.getSelectionModel().getSelectionPaths();
		
		if(selectedPaths == null)
		{
			return currentStrategy;
		}
		
    	// The first selected path whose last node holds a strategy wins.
    	for (TreePath path: selectedPaths) 
    	{
    		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
    		Object obj = node.getUserObject();
    		if (obj instanceof ExpStrategy)
		    {
    			selectedStrategy = (ExpStrategy) obj;
    			break;
		    }
		}
		
    	// A selection on a group or experiment node is replaced by the current strategy's node.
    	if (selectedStrategy == null) 
    	{
    		if (currentStrategy != null) 
    		{
				selectInTree(currentStrategy);
    		}
    		selectedStrategy = currentStrategy;
    	}
    	
    	return selectedStrategy;
	}
	
	public void selectInTree(ExpStrategy strategy) 
	{
		// Both branches end in applyStrategy without the hook, and that call returns early when
		// the strategy equals the previous one.
		currentStrategy = strategy;
		if (tree3 == null)
		{
			applyStrategy(strategy, false, false, false);
			return;
		}
		// The user group is searched before the factory group.
		DefaultMutableTreeNode node = findNode(strategy, userNode);
		if (node == null) {
			node = findNode(strategy, factoryNode);
		}
		if (node != null) {
			TreePath path = new TreePath(node.getPath());
			
			tree3.expandPath(path);
			tree3.getSelectionModel().setSelectionPath(path);
			tree3.scrollPathToVisible(path);
		}
		applyStrategy(strategy, false, false, false);
	}

	private DefaultTreeModel createTreeModel()
	{
		// With asksAllowsChildren true, strategy nodes, which are built with allowsChildren false,
		// draw as leaves, while empty group nodes still draw as folders.
		treeModel = new DefaultTreeModel(this.rootNode, true);

		userNode = new DefaultMutableTreeNode(userStrategiesLabel, true);
		rootNode.add(userNode);
		populateNode(userNode, true);
		
		factoryNode = new DefaultMutableTreeNode(RunSettingsPanel.getFactoryStrategiesLabel(), true);
	    
		rootNode.add(factoryNode);
		populateNode(factoryNode, false);
		
		return this.treeModel;
	}
	
	private void populateNode(DefaultMutableTreeNode node, boolean userDefined)
	{
		// Called once per group. Each pass walks all experiments and keeps only the enabled
		// strategies whose user-defined flag matches the group.
		for (Experiment2 exp: experiments) 
		{
			if (!exp.isEnabled() || !exp.isVisible()) 
			{
				continue;
			}
			ExpStrategyIterator iter = this.strategyManager.getStrategies(exp);
			
			if (!iter.hasNext())
			{
				continue;
			}
			
			DefaultMutableTreeNode parent = null;
			// Experiment subfolders are used only when more than one experiment is listed;
			// otherwise strategies go straight under the group.
			if (this.experiments.size() > 1)
			{
				parent = new DefaultMutableTreeNode(exp);
			}
			
			while(iter.hasNext()) 
			{
				ExpStrategy strategy = iter.nextStrategy();
				
				if (!strategy.isEnabled()) 
				{
					continue;
				}
				
				if (strategy.isUserDefined() ==  userDefined) 
				{
					DefaultMutableTreeNode child = new DefaultMutableTreeNode(strategy, false);
					if (parent != null)
					{
						parent.add(child);
					}
					else
					{
						node.add(child);
					}
					loadedStrategies.add(strategy);
					if (!strategy.isUserDefined()) factoryStrategyNames.add(strategy.toString());
				}
				
				if (parent != null && parent.getChildCount() > 0) 
				{
					node.add(parent);
				}
			}
		}
	}
	
	public void onStrategyApplied(boolean ignoreChanges) 
	{
	}
	
	public ArrayList<ExperimentItem> snapshotChanges(ExpStrategy currentStrategy)
	{
		return new ArrayList<ExperimentItem>();
	}
	
	public void restoreChanges(ArrayList<ExperimentItem> visdsSnapshot)
	{
	}

	private DefaultMutableTreeNode findNode(ExpStrategy strat, DefaultMutableTreeNode parent)
	{
		DefaultMutableTreeNode currentNode = null;
		
		// With no parent given, the group is chosen by the strategy's own flag.
		if (parent == null) {
			// use strategy flag to branch into USER node or factory node
			parent = strat.isUserDefined()? userNode : factoryNode;
		}
		// Scans direct children and one level of experiment subfolders, returning the first match
		// by isSameAs, or null.
		Enumeration e = parent.children();
		
		while(e.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			
    		if (node.getUserObject() instanceof Experiment2) 
    		{
				Enumeration e2 = node.children();
	    		while (e2.hasMoreElements()) 
	    		{
	    			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) e2.nextElement();
	    			if (childNode.getUserObject() instanceof ExpStrategy) 
					{
						if ((childNode.getUserObject() instanceof ExpStrategy) && 
							strat.isSameAs((ExpStrategy)childNode.getUserObject()))
						{
							currentNode = childNode;
							return currentNode;
						}
					}
	    		}
    		}
    	    if (node.getUserObject() instanceof ExpStrategy) {
				if (strat.isSameAs((ExpStrategy)node.getUserObject()))
				{
					currentNode = node;
					break;
				}
			}
		}
		
		return currentNode;
	}

	public void removeUserStrategy(ExpStrategy strategy)
	{
    	// Searches only the user group, and any failure during removal is ignored.
    	DefaultMutableTreeNode currentNode = findNode(strategy, userNode);
    	if(currentNode != null)
    	{
    		// findNode can return a node nested under an experiment node, so the node is removed
    		// from its own parent rather than from userNode.
    		try 
    		{
    			currentNode.removeFromParent();
    		} 
    		catch (Exception e) 
    		{
    		}
    	}
	}
	
	public boolean isLoaded(ExpStrategy strategy)
	{
		// null is never reported as loaded; contains uses the strategy's equals.
		return strategy != null && loadedStrategies.contains(strategy);
	}
	
	private void updateIcon()
	{
		ImageIcon icon = null;
		// Without a current strategy the icon is left as it is.
		if (currentStrategy != null) {
			if (isFactoryStrategy(currentStrategy)) { icon = Icons.FACTORY_STRATEGY.getIcon(); }
			else {icon = Icons.USER_STRATEGY.getIcon(); }
			if (this.endComponent != null) {
				this.endComponent.setIcon(icon, IconSide.LINE_START, 0);
			}
		}
	}
	  
	public ExpStrategy copyStrategy(ExpStrategy strategy) 
	{
		ExpStrategy result = null;
	
	 	// is the chosen strategy already in the tree
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeModel.getRoot();
	    // Returns null when the strategy is already in either group or its flow is obsolete.
	    // Otherwise the registry makes a copy under the same name.
	    node = findNode(strategy, factoryNode);
	    	
	    if (node == null) {
	    	node = findNode(strategy, userNode);
	    }
	    if (node != null) {
	    	return result;
	    }
	    if (!strategy.getFlow().isObsolete()) {
	    	result = strategyManager.copyStrategy(strategy,  strategy.getName());
	    }
	    return result;
	}
	
	public void refreshUserNode()
	{
    	// Only the user group is rebuilt from the experiments; the factory group and the selection
    	// are left untouched, and updateUI redraws.
    	userNode.removeAllChildren();
    	populateNode(userNode, true);
    	updateUI();
	}
}
