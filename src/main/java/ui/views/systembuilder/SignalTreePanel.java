/*
 * Shows the clock or reset signals of a block design as a tree and lets the user connect ports or
 * interfaces by dragging them onto a node. The panel owns a SignalTreeModel that refreshModel
 * rebuilds from the design. It listens to the system manager and the block design: before a change
 * it saves the expanded paths and empties the tree, and after it refills the tree and restores
 * them. Selection lives in the project's selection model, which the custom selection model and the
 * renderer both read. selectedItem records the node under the pointer or the accepted drop target
 * so the renderer can highlight it; getDropItems checks drops and handleDrop runs them through
 * BlockDesignCommands.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.AddrBase;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.data.common.NoneObject;
import ui.data.coregen.IpInstance;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.TreeViewPanel;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.selection.ComponentSelectionModel;
import ui.views.messages.MessageDialogBase;

public class SignalTreePanel extends TreeViewPanel implements BlockDesign.BlockDesignListener
{
	/**
	 * Fixed at construction and used to build the model and to word the progress message.
	 */
	protected final SignalTreeModel.DomainType domainType;
	private BlockDesignView project;
	private SignalTreeModel model;
	/**
	 * Starts true only for the clock domain; setClockMode can change it, and each change rebuilds
	 * the tree.
	 */
	private boolean clockMode;
	/**
	 * False between the before and after halves of a change notification so that emptying the tree
	 * does not clear the shared selection.
	 */
	private boolean selectionEnabled = true;
	/**
	 * The item under the pointer during a drag, or the accepted drop target. It is cleared on
	 * drop, on design change and on cleanup so no stale highlight remains.
	 */
	private SelectableObject selectedItem;

	public SignalTreePanel(BlockDesignView project, SignalTreeModel.DomainType domainType)
	{
		super(project, Strings2.SignalTreePanel_SIGNALTREEPANEL);
		String panelName = "SignalTreePanel";
		this.project = project;
		this.domainType = domainType;
		clockMode = this.domainType == SignalTreeModel.DomainType.CLOCK;

		// Builds and fills the model at once, so the panel shows the current design before any
		// change notification arrives.
		createModel();

		// Both registrations are undone in cleanup; without that the panel would keep receiving
		// events after it is disposed.
		this.project.getSystemManager().addListener(this);
		this.project.getBlockDesign().addListener(this);
	}

    public SignalTreeModel.DomainType getDomainType()
    {
        return model.getDomainType();
    }

	public void setClockMode(boolean flag)
	{
		// Rebuilds only when the flag really changes, which avoids repopulating for a repeated
		// call.
		if (flag != clockMode)
		{
			clockMode = flag;
			refreshModel();
		}
	}

    public boolean isClockMode()
    {
    	return clockMode;
    }

	@Override
	protected FilterTree createTree()
	{
		String treeName = "Signal Tree Panel";

		tree = new FilterTree(Strings2.SignalTreePanel_SIGNAL_TREE_PANEL)
		{
		    // Returns the row of the given item, or -1 if it is not in the tree
		    @Override
		    public int indexOfItem(SelectableObject item)
		    {
                if (model != null)
                {
	                DefaultMutableTreeNode node = model.getNode(item);
	                if (node == null)
	                {
	                	return -1;
	                }
	                TreeNode[] treeNodes = node.getPath();
	                // JTree returns -1 here too when an ancestor of the node is collapsed, so the
	                // row is only known for visible nodes.
	                return getRowForPath(new TreePath(treeNodes));
	            }
                else
                {
                	return -1;
                }
		    }

			// Override so we can override behavior for selection
			@Override
			public void installSelectionModel()
			{
				// Installs a selection model that reads and guards selection through the panel's
				// state.
				setSelectionModel(new SignalSelectionModel(this));
			}

		};

		// With the root hidden the domain and unconnected groups look like top-level nodes; root
		// handles keep them expandable.
		tree.setRootVisible(false);
        tree.setLargeModel(true);
        tree.setShowsRootHandles(true);
		tree.setDragEnabled(true);
		// Drops land on a node rather than between nodes, which matches the target-based checks in
		// getDropItems.
		tree.setDropMode(DropMode.ON);
		setDropEnabled(true);
		tree.setCellRenderer(new SignalTreeRenderer());
		registerSelection();
		return tree;
	}

	@Override
    protected SelectableObject itemAtPoint(Point p)
	{
		// Maps the node under the point to the item a drag should target. An interface pin gives
		// way to its parent node's item, and an endpoint whose connection has no broadcast
		// interfaces gives null. A repaint happens only when the result differs from the last one,
		// so the highlight from isDragSourceNode follows the pointer.
		SelectableObject item = super.itemAtPoint(p);

		// We don't want to select the child interface pin node. Select the parent
		// interface pin node instead.
		if (item instanceof DesignItem && AddrBase.isInterfacePin((DesignItem) item))
		{
			CheckBoxTreeNode node = model.getNode(item);
			if (node != null && node.getParent() instanceof CheckBoxTreeNode)
			{
				item = ( (CheckBoxTreeNode) node.getParent() ).getItem();
			}
		}

		// No item for an endpoint whose connection has no broadcast interfaces
        if (item instanceof Endpoint && ((Endpoint) item).getInterfaceConnection() != null && ((Endpoint) item).getInterfaceConnection().getNumBroadcastBifs() == 0)
		{
			item = null;
		}

        // Covers a change in either direction, including to or from null.
        if ((selectedItem != null && !selectedItem.equals(item)) || (item != null && !item.equals(selectedItem)))
        {
        	// Repaint when the item under the mouse changes
        	repaint();
         }

	     // Keep track of the item under the mouse
		 selectedItem = item;
	    return selectedItem;
	}

	@Override
	protected Collection<SelectableObject> getDropItems(SelectableObject target)
	{
		// Returns the selected items that may be dropped on the target, or null to refuse the
		// drop. Endpoint targets accept block and external interfaces, others accept block and
		// external ports. Items already on the target are skipped: a port whose net is driven by
		// the target, or an interface whose connection already holds the target. Only when
		// something remains does the target become selectedItem for highlighting.
		selectedItem = null;

		if (!(target instanceof DesignItem) || AddrBase.isInterfacePin((DesignItem) target))
		{
			return null;
		}

		ArrayList<SelectableObject> validInterfaceItems = new ArrayList<>();
		Collection<SelectableObject> items;
		if (target instanceof Endpoint)
		{
			items = project.getSelectionModel().getSelectedItems(new ObjectType2[]{
		        RsbObjectType.RSB_BLOCK_INTERFACE, RsbObjectType.RSB_EXTERNAL_INTERFACE});
		}
		else
		{
			items = project.getSelectionModel().getSelectedItems(new ObjectType2[]{
			    RsbObjectType.RSB_BLOCK_PORT, RsbObjectType.RSB_EXTERNAL_PORT});
		}

		for (SelectableObject item : items)
		{
			// Interface pins cannot be dropped onto the target
			if (AddrBase.isInterfacePin((DesignItem) item))
			{
				continue;
			}

			// Check if a port is part of the net the target is pointing to.
			if (item instanceof BlockPort)
			{
				Net net = ((BlockPort) item).getNet();
    		    if (net != null && target.equals(net.getDriverEnd()))
    		    {
    		    	continue;
    		    }
			}
			else if (item instanceof Pin)
			{
				Net net = ((Pin) item).getNet();
    		    if (net != null && target.equals(net.getDriverEnd()))
    		    {
    		    	continue;
    		    }
			}
			else if (item instanceof BusEndpoint)
			{
				InterfaceConnection bifConn = ((BusEndpoint) item).getInterfaceConnection();
				if (bifConn != null && bifConn.containsBif((Endpoint) target))
				{
					continue;
				}
			}
			else if (item instanceof BifPort)
			{
				InterfaceConnection bifConn = ((BifPort) item).getInterfaceConnection();
				if (bifConn != null && bifConn.containsBif((Endpoint) target))
				{
					continue;
				}
			}

			validInterfaceItems.add(item);
		}

		// An empty result gives null rather than an empty list, so a drop where every item was
		// skipped is refused.
		if (validInterfaceItems.size() > 0)
		{
			selectedItem = target;
			return validInterfaceItems;
		}
		else
		{
			return null;
		}
	}

	@Override
	protected void handleDrop(final SelectableObject target, final Collection<SelectableObject> items)
	{
		// Runs the connection as a progress-dialog task. A port target has its net reconnected to
		// all dropped ports; an endpoint target gets interface connections. Nothing runs when the
		// view is not writable or is busy, though the highlight has already been cleared.
		selectedItem = null;
		ProgressDialog pd = new ProgressDialog(project.getFrame(), new MessageDialogBase(project)
		{
			@Override
            public String getTaskTitle()
			{
				return "Connecting Ports";
			}

			@Override
            public String getTaskMessage()
			{
				return "Connecting " + domainType.getDisplayName().toLowerCase() + " ports...";
			}

			@Override
            public void runTask()
			{
				super.runTask();

				if (target instanceof Port)
				{
					final Port dst = (Port) target;

					if (!AddrBase.isInterfacePin(dst))
					{
						// Non-port items are left out, so a drop of only non-ports reconnects with
						// an empty list.
						java.util.List<Port> endList = new ArrayList<Port>(items.size());
						for (SelectableObject item : items)
						{
							if (item instanceof Port)
							{
								endList.add((Port) item);
							}
						}
						BlockDesignCommands.reconnectNet(project.getSystemManager(), project.getBlockDesign(), dst, endList);
					}
	    	    }
	    	    else if (target instanceof Endpoint)
	    	    {
    	    		Endpoint dst = (Endpoint) target;
    	    		if (dst.isBusInterface())
    	    		{
    	    			// With several items the connections are wrapped in one Tcl command group;
    	    			// a single item needs no group.
    	    			boolean inBatch = items.size() > 1;
    	    			if (inBatch)
   	    				{
   	    					TclCommandManager.getInstance().beginCommandGroup();
   	    				}

    	    			for (SelectableObject item : items)
    	    			{
	    					StringBuffer msg = new StringBuffer();
    	    				// Items that canConnect rejects are skipped, and the message it fills
    	    				// is not shown.
    	    				if (item instanceof Endpoint && project.getBlockDesign().canConnect(dst, ((Endpoint) item), msg))
    	    				{
    	    					BlockDesignCommands.connectIntfNets(project.getSystemManager(), project.getBlockDesign(), dst, ((Endpoint) item));
    	    				}
    	    			}

    	    			if (inBatch)
   	    				{
   	    					TclCommandManager.getInstance().endCommandGroup();
   	    				}
    	    		}
    	    		else
    	    		{
        	    		// Only allow connection to one non-bus inteface level port. All others will be
        	    		// dropped.
        	    		Endpoint src = (Endpoint) items.iterator().next();

        	    		boolean isBatch = false;

        	    		if (src.getInterfaceConnection() != null)
          	    		{
        	    			isBatch = true;
        	    			TclCommandManager.getInstance().beginCommandGroup();

    						// Delete bus connection
    						java.util.List<SelectableObject> conns = Collections.singletonList(src.getInterfaceConnection());
    						BlockDesignCommands.deleteObjects(project.getSystemManager(), project.getBlockDesign(), conns);
        	    		}

    					BlockDesignCommands.connectIntfNets(project.getSystemManager(), project.getBlockDesign(), dst, src);

        	    		if (isBatch)
    					{
    						TclCommandManager.getInstance().endCommandGroup();
    					}
    	    		}
	    	    }
			}

		    @Override
            public void taskFinished(int status)
		    {
		    	super.taskFinished(status);

		    	// Deselect the dragged items
				source.getSelectionModel().deselect(items.iterator(), SignalTreePanel.this);
		    }
	    	});

		if (((BlockDesignView) source).checkWritable() && !source.isBusy())
		{
			pd.start();
		}
	}

	private void createModel()
	{
		// The model is bound to the panel's domain; the clock-mode grouping is passed on each
		// populate instead.
		model = new SignalTreeModel(domainType);
		setModel(model);
		refreshModel();
	}

	/** Expands the node so that its children show. */
	private void expandNode(CheckBoxTreeNode node)
	{
		tree.expandPath(new TreePath(node.getPath()));
	}

	/** Empties the tree while the design changes; refreshModel fills it again afterwards. */
	private void clearView()
	{
		model.clear();
		clearNodeMap();
	}

	/**
	 * Scrolls to the node of the object, expanding its parents; false when the tree does not show
	 * the object.
	 */
	public boolean revealObject(SelectableObject object)
	{
		return selectNode(object);
	}

	private void refreshModel()
	{
		// Populate, then tell the tree the whole structure changed so its cached rows are dropped.
		// The unconnected group and the root are expanded last, which needs the new nodes to be in
		// place.
		model.populate(project.getBlockDesign(), clockMode);
        model.nodeStructureChanged(model.getRootNode());
        tree.expandSubtree(model.getUnconnectedNode());
        expandNode(model.getRootNode());
	}

	@Override
	protected void addMenuItems(JPopupMenu menu)
	{
		final ObjectType2[] types = new ObjectType2[]{
			RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_BLOCK_INTERFACE, RsbObjectType.RSB_EXTERNAL_INTERFACE,
			RsbObjectType.RSB_BLOCK_PORT, RsbObjectType.RSB_EXTERNAL_PORT, RsbObjectType.RSB_INTERFACE_CONN,
			RsbObjectType.RSB_HIERBLOCK, RsbObjectType.RSB_SYSTEM, RsbObjectType.RSB_NET
		};

		SelectionModel2 selModel = project.getSelectionModel();
	    // A locked design gets no editing items; only viewing, open-diagram and selection items
	    // remain.
	    boolean isLocked = project.getBlockDesign().isLocked();
		Collection<SelectableObject> selectedItems = selModel.getSelectedItems(types);

		SystemBuilderMenus menuGenerator = new SystemBuilderMenus(project, selectedItems);
		menu.add(menuGenerator.createSelectionHeaderItem());

		if (selectedItems.size() > 0)
		{
			menuGenerator.addSelectionItems(menu, selectedItems);
		}

		if (!isLocked)
		{
			menu.add(menuGenerator.createAddBlockItem());
		}

		menu.addSeparator();

		SelectableObject item = selModel.getFirstSelected();

		if (!isLocked && !AppEnvironment.isReadOnlyMode() && ! AppEnvironment.isBatchMode() && TclCommandManager.getInstance().isTclEventLoopRunning() &&
			item != null &&
			( ( item instanceof AnchorNode && !(item instanceof BlockContainerData)) || item instanceof BifPort || item instanceof Port))
		{
			ArrayList<String> itemInterfaceTypes = new ArrayList<String>();
			ArrayList<String> intfModes = new ArrayList<String>();
			// Only the first interface type and mode found are offered in the menu.
			if (project.getBlockDesign().getInterfaceHelper().findInterfaceTypes((DesignItem) item, itemInterfaceTypes, intfModes))
			{
				menu.add(menuGenerator.createInterfacePortItem((DesignItem) item, itemInterfaceTypes.get(0), intfModes.get(0)));
			}
		}

		// Connect, disconnect and signal properties are offered only when the first selected item
		// is a port, endpoint or net.
		if (!isLocked && (item != null && (item instanceof Port || item instanceof Endpoint || item instanceof Net)))
		{
			menu.add(menuGenerator.createConnectItem());
			menu.add(menuGenerator.createDisconnectItem());
			menu.add(menuGenerator.createSignalPropertiesItem());
			menu.addSeparator();
		}

        ResourceMenuItem theItem = menuGenerator.createOpenDiagramItem();
        if (theItem != null)
        {
            menu.add(theItem);
        }

		if (!isLocked)
		{
			if (selModel.hasSelectedType(RsbObjectType.RSB_NET) ||
			    selModel.hasSelectedType(RsbObjectType.RSB_INTERFACE_CONN))
			{
				menu.add(menuGenerator.createNetSelectItem());
				menu.add(menuGenerator.createNetDeleteItem());
			}
		}

		if (!isLocked && selModel.hasSelectedType(RsbObjectType.RSB_INTERFACE_CONN))
		{
			menu.add(menuGenerator.createConnectionSelectItem());
			menu.add(menuGenerator.createConnectionDeleteItem());
		}

		if (AppEnvironment.isAdvancedMode() && !isLocked && selModel.hasSelectedType(RsbObjectType.RSB_INTERFACE_CONN))
		{
			menu.add(menuGenerator.createConnectionExportItem());
			menu.add(menuGenerator.createConnectionImportItem());
		}

		if (!isLocked)
		{
			menu.add(menuGenerator.createRefreshItem());
		}
	}

	@Override
    public void notifyRSBSystemChange(boolean notifyBefore)
	{
		selectedItem = null;
		// The before call freezes selection, saves expanded paths and empties the tree; the after
		// call refills it and restores the paths. Paths are saved only when hasExpandedPaths is
		// false and the model has nodes, so an empty tree does not replace saved paths.
		if (notifyBefore)
		{
			selectionEnabled = false;
			if (!tree.hasExpandedPaths() && !model.isEmpty())
			{
				tree.saveExpandedPaths();
			}
			clearView();
		}
		else
		{
			selectionEnabled = true;
			// The tree must be filled again before restoring, because the saved paths must find
			// their nodes.
			refreshModel();
			tree.restoreExpandedPaths();
		}
	}

	@Override
    public void cleanup()
	{
		selectedItem = null;
		// Listeners are removed before project is nulled, since removal goes through project.
		if (project != null)
		{
			project.getSystemManager().removeListener(this);
			project.getBlockDesign().removeListener(this);
		}
		project = null;

		if (model != null)
		{
			model.cleanup();
		}

		if (tree != null)
	    {
		    tree.cleanup();
	    }

		super.cleanup();
	}

	/**
	 * Row selection is read from the project's selection model instead of the tree's own paths, so
	 * every view of that model agrees.
	 */
	private class SignalSelectionModel extends ComponentSelectionModel
	{
		public SignalSelectionModel(FilterTree tree)
		{
			super(tree);
		}

		@Override
        public boolean isRowSelected(int row)
		{
			boolean isSelected = false;

			FilterTree filterTree = treeRef.get();
			if (filterTree != null)
			{
				TreePath path = filterTree.getPathForRow(row);
				if (path == null)
				{
					// A row with no path, for example one past the last row, counts as unselected.
					return false;
				}

		        SelectableObject itemObj = filterTree.getItemForPath(path);
				isSelected = project.getSelectionModel().isSelected(itemObj);
			}

			return isSelected;
        }

		@Override
        public void clearSelection()
		{
			// Ignored while a design change is in progress, so the tree being emptied leaves the
			// shared selection alone.
			if (selectionEnabled)
			{
				super.clearSelection();
			}
		}

		@Override
        public void removeSelectionPaths(TreePath[] paths)
		{
			if (selectionEnabled)
			{
				super.removeSelectionPaths(paths);
			}
		}
	}

	private class SignalTreeRenderer extends TreeUtils2.StyledCellRenderer
	{
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		    SelectableObject item = (SelectableObject) node.getUserObject();

			// The selected look comes from the selection manager, not JTree's own flag.
			super.getTreeCellRendererComponent(tree, value,
				(getSelectionManager() != null) && getSelectionManager().isSelected(item),
				expanded, leaf, row, hasFocus);

			Icon icon = iconOf(item);
			if (icon != null)
			{
			    setIcon(icon);
			}
			// Clock-domain nodes always get the clock-region icon, replacing any icon from iconOf.
			if ( item instanceof NoneObject )
			{
			    if ( item.getObjectType() == RsbObjectType.RSB_CLOCK_DOMAIN )
			    {
    			    setIcon(Icons.CLOCK_REGION.getIcon());
			    }
			}
			return this;
		}

		/*
		 * Returns true if the node holds the item currently under the mouse while dragging.
		 */
		@Override
		protected boolean isDragSourceNode(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// Highlights the node holding selectedItem, so the drag target or hovered item stands
			// out.
			if (selectedItem != null && selectedItem instanceof DesignItem)
			{
				CheckBoxTreeNode node = (CheckBoxTreeNode) value;
				if (selectedItem.equals(node.getItem()))
				{
					return true;
				}
			}

			return false;
		}

		@Override
		protected void customizeStyledLabel(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// Ports and endpoints that are not interface pins get a frequency after the label, for
			// example "clk (100 MHz)". A pin whose IP instance is missing or unresolved shows
			// "(Unknown)" with no unit. Clock-domain nodes read "Clock Domain - name".
			super.customizeStyledLabel(tree, value, selected, expanded, leaf, row, hasFocus);

			// give a frequency hint
			SelectableObject item = (SelectableObject) ((DefaultMutableTreeNode) value).getUserObject();
			if ( item instanceof DesignItem )
			{
				String label = BlockDesign.getItemLabel((DesignItem) item);
			    if (!AddrBase.isInterfacePin((DesignItem) item))
			    {
			        String freq;
			        if ( item instanceof Port )
			        {
			            freq = ((Port) item).getFrequency();
			        }
			        else
			        {
			            freq = ((Endpoint) item).getFrequency();
			        }

                    if (StringUtils2.isNotEmpty(freq))
                    {
                    	if (item instanceof Pin) {
	                        IpInstance ci = project.getBlockDesign().findIpInstance(((Pin) item).getInstanceName());
	                        if (ci == null || ci.isUnresolved())
	                        {
	                        	freq = "Unknown";
	                        }
                    	}

                        // The unit is added to every value except "Unknown", including values
                        // reported before the instance check.
                        if (!freq.equals("Unknown"))
                        {
                            freq += " MHz";
                        }
                        label = String.format("%s (%s)", label, freq);
                    }
			    }
			    setText(label);
			}
			else if ( item instanceof NoneObject )
			{
			    if ( item.getObjectType() == RsbObjectType.RSB_CLOCK_DOMAIN )
			    {
			        // Style ranges are cleared first because they were set for the old text and
			        // would not fit the prefixed text.
			        clearStyleRanges();
			        setText(String.format("Clock Domain - %s", getText()));
			    }
			}

			ComponentUtils.addGrayParenStyle(this);
		}
	}

}
