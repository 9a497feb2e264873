/*
 * Shows a floorplan design's physical hierarchy as a filterable tree that follows the design's
 * selection, and serves as a drop target for assigning cells or RPMs to Pblocks. The constructor
 * binds the tree to the design's tree model and selection and registers this view with the
 * selection, the project manager, the project state, the design's GUI events and the event bus;
 * cleanup removes those registrations. Selection events queue matching tree nodes in pendingNodes,
 * and a later event expands and scrolls to them. The drag callbacks share dragging and dragTarget
 * with the renderer, which highlights the drop target instead of the selection while a drag is in
 * progress.
 */
package ui.views;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.AppWindow;
import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.NoneObject;
import ui.data.floorplan.pblock.Pblock;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.menu.LeafCellMenu;
import ui.menu.PblockMenuActions;
import ui.menu.ResourceMenu;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.FloorplanMode;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ComponentUtils.ScrollToSelectionAction;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2.NodeFilter;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.floorplan.CoreTile;
import ui.resources.PAResource3;
import ui.resources.help.Descriptions;

public class PhysicalHierarchyView extends DockableView  implements DropTargetListener,
									   GuiEventListener, TclEventListener {
	
	/**
	 * Host window, used here only to show status text during drags.
	 */
	private AppWindow statusBar;
	private transient FloorplanDesign  hierarchyModel;  // holds design information
	private FilterTree tree;
	private JScrollPane scrollPane;
	private SearchPanel treePanel;
	private JideButton actionButton;
	private SelectAction selectAction;
	/**
	 * Tree nodes queued by selection events; they are revealed and the list cleared when the
	 * reveal event arrives.
	 */
	private ArrayList<DefaultMutableTreeNode> pendingNodes;
	private transient FloorplanView context;
	/**
	 * Object under the cursor during a drag; dragOver sets it back to null when it rejects the
	 * drag, and drop clears it when finished.
	 */
	private SelectableObject dragTarget;
	/**
	 * True from dragEnter until dragExit or drop; it switches the renderer from selection
	 * highlighting to drop-target highlighting.
	 */
	private boolean            dragging;

	public PhysicalHierarchyView(FloorplanView context) {
		super(ViewType2.PHYSICAL_HIERARCHY, context);
		this.context = context;
		hierarchyModel = this.context.getFloorplanDesign();
		statusBar = this.context.getHost2();
    	TreeModel        model = hierarchyModel.getTreeModel();
    	Resource2   treeTitle = PAResource3.PhysicalHierarchyView_PHYSICAL_HIERARCHY_VIEW_TREE;
    	

    	tree = new FilterTree(model, treeTitle);
    	tree.bindHandler(hierarchyModel.getSelection(), this);
    	// Contiguous selection, so one selection covers an unbroken run of rows.
    	tree.getSelectionModel().setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
		tree.setCellRenderer(new TreeRenderer());
		tree.setDragEnabled(true);
		scrollPane = new ScrollPane(tree);
		scrollPane.getViewport().setBackground(tree.getBackground());
		ComponentUtils.clearBordersRecursive(scrollPane);    	
    	
    	// The anonymous SearchPanel adds the scroll pane in its initializer and hands the tree to
    	// the search bar as its filter controller.
    	add(treePanel = new SearchPanel(treeTitle) {
    		{
    			add(scrollPane);
    		}

    		public FilterController getFilterController() {return tree;}
    	}); 
	
		// Must follow the treePanel assignment above, since buildToolbar passes treePanel to the
		// search action.
		add(buildToolbar(), BorderLayout.NORTH);
		
    	// These registrations stay active until cleanup removes them.
    	hierarchyModel.getSelection().addListener(this);
		this.context.getProjectManager().addEventListener(this);
		this.context.getProjectState().addListener(this);

		hierarchyModel.addGuiEventListener(this);
		EventBus eb = EventBus.getInstance();
		// Both event types, scoped to this design, are delivered to handleTclEvent.
		eb.register(EventType.PHY_BLOCK_NEW, hierarchyModel, this);
		eb.register(EventType.PHY_BLOCK_MODIFY, hierarchyModel, this);
		
		pendingNodes = new ArrayList<DefaultMutableTreeNode>(4);
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					// The row under the pointer is selected first, so the context menu, which is
					// built from the selection, acts on the clicked node.
					tree.selectRowAt(e);
					showContextMenu(e);
				}
			}
		});

		// Expands nodes whose path has fewer than 3 entries, the root (1) and its children (2), so
		// grandchildren appear but their own children stay hidden.
		tree.expandAllWith(new NodeFilter() {
			public boolean accept(DefaultMutableTreeNode node) {
				return node.getPath().length < 3;
			}
		});
		
		// Accepts copy drops onto the tree, with this view handling the drag callbacks.
		DropTarget dt = new DropTarget(tree, TransferHandler.COPY, this); 
		dt.setActive(true);
	}
	
	private boolean isAssignableType(ObjectType2 ot) {
		return ot == ObjectType.PBLOCK || ot == ObjectType.IOBANK;
	}
	
	private boolean hasPositiveArea(SelectableObject obj) {
		// Only Pblock instances with an area above 0 pass; any other object yields false.
		return obj instanceof Pblock && ((Pblock)obj).getArea() > 0;
	}
	
	private ToolBarPanel buildToolbar() {
		// viewHelper and host are inherited fields; the toolbar is stored in viewHelper before it
		// is returned.
		viewHelper = new ToolBarPanel(ViewType2.PHYSICAL_HIERARCHY, host);
		
	   	SearchPanel.createSearchAction(treePanel, viewHelper, this, "_physical_hierarchy_view");
	   	viewHelper.addCollapseAllButtonFor(tree, scrollPane, this, "_physical_hierarchy_view");
				
		NodeFilter filter = new NodeFilter() {
			public boolean accept(DefaultMutableTreeNode node) {
				SelectableObject obj = (SelectableObject)node.getUserObject();
				ObjectType2 ot = obj.getObjectType();
				// Used by the expand-all button, so only nodes whose object passes both the type
				// test and the area test are expanded.
				return isAssignableType(ot) && hasPositiveArea(obj);
			}
		};
		viewHelper.addExpandAllButtonFull(tree, filter, 0, this, "_physical_hierarchy_view");
 
		List<CheckBox> items;

		selectAction = new SelectAction();
		// The auto-scroll button stays hidden; the checkbox added to the popup button below is how
		// its scroll setting is toggled.
		actionButton = viewHelper.createAutoScrollButton(true);
		actionButton.addActionListener(selectAction);
		actionButton.setVisible(false);
    	
		items = new ArrayList<CheckBox>();
		items.add(new CheckBox(selectAction, (Resource2)null));
		viewHelper.addPopupButton(items);
		
		return viewHelper;
	}
	
	/**
	 * When auto-scroll is on and something is selected, scrolls to the focus object's node, or
	 * else to the first other selected object that has a node.
	 */
	private class SelectAction extends ScrollToSelectionAction{
		@Override
		public void actionPerformed(ActionEvent e) {
			if(!PhysicalHierarchyView.this.selectAction.isScrollEnabled()) {
			    return;
			}
			SelectionModel2 sm = hierarchyModel.getSelection();
			int sz = sm.getCount();
			if(sz == 0)
			    return;
			SelectableObject   focusObj = sm.getFocus();
			// The focus object is tried before the rest of the selection.
			if(selectObject(focusObj))
			    return;
			
			List<SelectableObject> objs = sm.getOthers();
			for(SelectableObject obj : objs) {
			    if(selectObject(obj))
				return;
			}
		}
	}
	
	/**
	 * Returns true only when the object is non-null and has a tree node, which is then scrolled
	 * into view.
	 */
	private boolean selectObject(SelectableObject obj) {
		if(obj != null) {			
			DefaultMutableTreeNode node = hierarchyModel.findTreeNode(obj);
			if(node != null) {
				tree.scrollToNode(node, scrollPane);
				return true;
			}
		}	
		return false;
	}
	
	private void showContextMenu(MouseEvent e) {
		SelectionModel2 selModel = hierarchyModel.getSelection();

		JPopupMenu menu = new ResourcePopupMenu();
		
		// Selected objects of these six types become the targets for the menu actions.
		ArrayList<SelectableObject> filter =
			selModel.getObjectsOfTypes(new ObjectType2[]{ObjectType.RPM,
							ObjectType.FLOORPLAN,
						  	ObjectType.PBLOCK,
						  	ObjectType.PBLOCK_RECT,
						  	ObjectType.PHY_PIN,
						  	ObjectType.PHY_PORT});

		PblockMenuActions actionItems = new PblockMenuActions(context, filter);

		SelectableObject obj = selModel.getFocus();
		boolean isPblock = (obj != null) && (obj.getObjectType() == ObjectType.PBLOCK);	
		boolean isRpm = (obj != null) && (obj.getObjectType() == ObjectType.RPM);
		boolean isFloorplan = (obj != null) && (obj.getObjectType() == ObjectType.FLOORPLAN);
		
		// Properties and delete always appear; copy and paste appear only when the focus is a
		// floorplan.
		menu.add(actionItems.propertiesItem());
		menu.add(actionItems.deleteItem());
		if (isFloorplan) {
			menu.add(actionItems.copyItem());
			menu.add(actionItems.pasteItem());
		}
		menu.addSeparator();
		
		// A Pblock focus gets its own item set, an RPM focus gets a Floorplanning submenu, and any
		// other focus, including none, gets new-Pblock and the general floorplanning menu.
		if(isPblock) {
			actionItems.populateMenu3(menu);
			menu.addSeparator();			
		} else if (isRpm) {
			ResourceMenu floorplanningMenu =
				new ResourceMenu("Floorplanning", PAResource3.PhysicalHierarchyView_FLOORPLANNING,
						actionItems.getAssignPblockItem(),
						actionItems.drawPblockModeItem(),
						actionItems.newPblockItem()
			);
			floorplanningMenu.addSeparator();
			floorplanningMenu.add(actionItems.createPblocksMenuItem());
			floorplanningMenu.add(actionItems.autocreatePblocksItem());
			floorplanningMenu.add(actionItems.placePblocksItem());
			floorplanningMenu.addSeparator();
			floorplanningMenu.add(actionItems.clearPlacementItem());
			menu.add(floorplanningMenu);
			menu.addSeparator();
		} else {
			menu.add(actionItems.newPblockItem());
			menu.add(actionItems.floorplanningMenu());
		}
		
		menu.addSeparator();
		
		// The schematic item is left out only for a Pblock focus.
		if (!isPblock) menu.add(actionItems.schematicItem());
		menu.add(actionItems.showConnectivityItem());
		menu.addSeparator();
		
		actionItems.addSelectionMenus(menu);
		
		ComponentUtils.showPopupAtEvent(menu, tree, e);
	}
	
	public void handleGuiEvent(GuiEvent ev) {
		Object          src = ev.getSource();
		int          evtype = ev.getType();
		
		 // Event type 85 only repaints the tree.
		 if(evtype == 85) {
			 repaint();
			 return;
		 }
		 // Type 1 carries a collection of objects; Pblock, pin, port and RPM objects have their
		 // nodes queued, but only when auto-scroll is on and the event did not come from this
		 // view. Two Pblocks selected elsewhere queue two nodes.
		 if(evtype == 1) {
			 @SuppressWarnings("unchecked")
			Collection<SelectableObject> items = (Collection<SelectableObject>)ev.getObject();
			 for(SelectableObject obj : items) {
				 ObjectType2 ot = obj.getObjectType();
				if (ot == ObjectType.PBLOCK ||
					ot == ObjectType.PHY_PIN ||
					ot == ObjectType.PHY_PORT ||
					ot == ObjectType.RPM) {

					if(selectAction.isScrollEnabled()){
						if(src != this) {
							DefaultMutableTreeNode node = hierarchyModel.findTreeNode(obj);
							if(node != null)
								pendingNodes.add(node);
						}
					}
				 }
			 }
		 }
		 else if(evtype == 7) {
			 // Type 7 reveals the queue and then empties it, so each batch is revealed once.
			 revealPendingNodes();
			 pendingNodes.clear();
			 repaint();
		 }
		 else if(evtype == 53) {
			 // Type 53 saves expanded paths when the event is invalid and restores them when it is
			 // valid, so the expansion saved earlier comes back.
			 if(ev.isInvalid()){
				 tree.saveExpandedPaths();
			 }else{
				 tree.restoreExpandedPaths();
			 }
		 }
	}
	
	public void handleTclEvent(TclEvent ev) {
		EventType evtype = (EventType)ev.getType();
		if(evtype == EventType.PHY_BLOCK_NEW) {
			// A Pblock built from the event's data pointer serves as a key for finding the
			// design's own Pblock; its node is revealed and scrolled to only if both the Pblock
			// and the node are found.
			Pblock cl = new Pblock(ev.getFirstDataPtr());
			Pblock obj = hierarchyModel.getPblock(cl);
			if(obj != null) {			
				DefaultMutableTreeNode node = hierarchyModel.findTreeNode(obj);
				if(node != null)
					revealNode(node, true);
			}
		}
		else if(evtype == EventType.PHY_BLOCK_MODIFY) {
			
		}

	}

	/**
	 * Expands the ancestors of every queued node, but scrolls only to the first one queued.
	 */
	private void revealPendingNodes() {
		if(pendingNodes.size() == 0)
		    return;
		
		Iterator<DefaultMutableTreeNode> it = pendingNodes.iterator();
		
		while(it.hasNext()) {
			DefaultMutableTreeNode node = it.next();
			TreeNode[] nodes = node.getPath();
			TreePath path = new TreePath(nodes);
			tree.makeVisible(path);
		}
		DefaultMutableTreeNode node = pendingNodes.iterator().next();
		selectNode(node);
	}
	
	private void selectNode(DefaultMutableTreeNode node) {
		tree.scrollToNode(node, scrollPane);		
	}
	
	private void revealNode(DefaultMutableTreeNode node, boolean scroll) {
		TreeNode[] nodes = node.getPath();
		TreePath path = new TreePath(nodes);
		tree.makeVisible(path);
		if(scroll) {
		    // The row is read after makeVisible, once the path's ancestors are expanded.
		    int row = tree.getRowForPath(path);
		    //scroll horizontally by preserving current horizontal scroll value
		    int oldx = scrollPane.getHorizontalScrollBar().getValue();
		    tree.scrollRowToVisible(row);
		    scrollPane.getHorizontalScrollBar().setValue(oldx);
		}
	}
	
	/**
	 * Expands the Pblock's PBLOCKS child if there is one, otherwise the Pblock's own node; nothing
	 * happens if the Pblock has no node.
	 */
	private void expandPblocks(Pblock cl) {		
		DefaultMutableTreeNode node = hierarchyModel.findTreeNode(cl);
		
		DefaultMutableTreeNode parent = node;
		if(node != null) {
		    for(Enumeration<?> e = node.children(); e.hasMoreElements(); ) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)e.nextElement();
			SelectableObject obj = (SelectableObject)child.getUserObject();
			if(obj.getObjectType() == ObjectType.PBLOCKS)	{
			    parent = child;
			    break;
			}
		    }
		}
		if(parent != null) {
			TreeNode[] nodes = parent.getPath();
			TreePath path = new TreePath(nodes);
			tree.expandPath(path);
		}
	}

	/**
	 * Entering the tree clears any old target and switches the renderer to drag highlighting.
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		dragTarget = null;
		dragging = true;
		repaint();
	}

	public void dragOver(DropTargetDragEvent dtde) {
		boolean accept = false;

		dragTarget = findObjectAt(dtde.getLocation());
		SelectionModel2 selModel = hierarchyModel.getSelection();
		SelectableObject selObj = selModel.getFocus();		
				
		// Two cases accept the drag: assign-instance mode with a Pblock target and an instance or
		// primitives focus, or any mode with a Pblock target and an RPM focus; the status bar then
		// names the Pblock.
		if ((context.getMode() == FloorplanMode.ASSIGN_INSTANCE_TO_PBLOCK_MODE) &&
			(dragTarget != null) &&
			(dragTarget.getObjectType() == ObjectType.PBLOCK) &&
			(selObj != null) &&
			((selObj.getObjectType() == ObjectType.INSTANCE) ||
			 (selObj.getObjectType() == ObjectType.PRIMITIVES))) {

			accept = true;
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
			Pblock cl = (Pblock)dragTarget;
			String text = PAResource3.PhysicalHierarchyView_ASSIGN_SELECTED_CELLS_TO_PBLOCK.getDescription();
			statusBar.showStatus(text + " " + cl.getName());
		}
		else if ((dragTarget != null) &&
			   (dragTarget.getObjectType() == ObjectType.PBLOCK) &&
			   (selObj != null) &&
			   (selObj.getObjectType() == ObjectType.RPM)) {
			accept = true;
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
			Pblock cl = (Pblock)dragTarget;
			String text = PAResource3.PhysicalHierarchyView_ASSIGN_SELECTED_RPM_TO_PBLOCK.getDescription();
			statusBar.showStatus(text + " " + cl.getName());
		}
		
		if (!accept) {
			dtde.rejectDrag();
			dragTarget = null;
			String text = "";
			// On rejection, the hint key is resolved only for an RPM or instance focus; any other
			// focus, primitives included, shows empty status text.
			String text_rpm = PAResource3.PhysicalHierarchyView_SELECT_PBLOCK_TO_ASSIGN_RPM.getKey();
			String text_cell = PAResource3.PhysicalHierarchyView_SELECT_PBLOCK_TO_ASSIGN_CELL.getKey();
			if ((selObj != null) && (selObj.getObjectType() == ObjectType.RPM)) {
				text_rpm =
					Descriptions.getDescription(text_rpm);
				text = text_rpm;
			}
			else if ((selObj != null) && (selObj.getObjectType() == ObjectType.INSTANCE)) {
				text_cell =
					Descriptions.getDescription(text_cell);
				text = text_cell;
			}
			statusBar.showStatus(text);
		}
		repaint();
	}
	

	public void dropActionChanged(DropTargetDragEvent paramDropTargetDragEvent) {}

	public void dragExit(DropTargetEvent dte) {
		dragTarget = null;
		dragging = false;
		repaint();
	}

	/**
	 * The drop accepts any Pblock target and chooses the assignment from the selection's object
	 * type, not from the focus or the current mode; other types finish with ok false.
	 */
	public void drop(DropTargetDropEvent dtde) {
		dragTarget = findObjectAt(dtde.getLocation());
		if ((dragTarget != null) &&
			(dragTarget.getObjectType() == ObjectType.PBLOCK)) {
			Pblock cl = (Pblock)dragTarget;
			boolean ok = false;
 
			dtde.acceptDrop(DnDConstants.ACTION_COPY);
			
			SelectionModel2 selModel = hierarchyModel.getSelection();
			ObjectType2  type = selModel.getObjectType();
			if (type == ObjectType.RPM) {
				ok = assignRpm(cl);
			}
			else if ((type == ObjectType.INSTANCE) ||
				   (type == ObjectType.PRIMITIVES)) {
				ok = assignCells(cl);
			}	
			dtde.dropComplete(ok);
		} else {
			dtde.rejectDrop();
		}
		dragging = false;
		dragTarget = null;
		repaint();
	}
	
	private boolean assignRpm(Pblock pblock) {
		SelectionModel2 selModel = hierarchyModel.getSelection();
		// RPM groups and subgroups are included with RPMs in the assignment.
		ArrayList<SelectableObject> list = selModel.getObjectsOfTypes(new ObjectType2[] {
			ObjectType.RPM, ObjectType.RPM_GROUP, ObjectType.RPM_SUBGROUP
		});
		return CoreTile.assignRpmsToPblock(hierarchyModel, statusBar, pblock, list);
	}
	
	private boolean assignCells(Pblock pblock) {
		boolean ok = false;
		// A failed command is logged and false is returned, so the drop reports as not completed.
		try {
			ok = LeafCellMenu.assignCellsToPblock(hierarchyModel, pblock, context.getHost2());
		} catch (CommandFailedException ex) {
			AppEnvironment.logException(ex);
		}
		return ok;
	}

	private SelectableObject findObjectAt(Point loc) {
		SelectableObject obj = null;
		// Returns null when no row lies under the point.
		TreePath path = tree.getPathForLocation((int)loc.getX(), (int)loc.getY());
		if (path != null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			obj = (SelectableObject)node.getUserObject();
		}
		return obj;
	}
	
	/**
	 * Reverses the constructor's registrations; the tree is then set to null, so no method that
	 * uses the tree may run afterwards.
	 */
	public void cleanup() {
		EventBus eb = EventBus.getInstance();
		eb.unregister(this);
		
		hierarchyModel.removeGuiEventListener(this);
		hierarchyModel.getSelection().removeListener(this);
		context.getProjectManager().removeEventListener(this);
		context.getProjectState().removeListener(this);
		
		tree.cleanup();
		tree.setModel(null);
		tree = null;

		super.cleanup();
	}

	private class TreeRenderer extends StyledCellRenderer {

		public Component getTreeCellRendererComponent(JTree theTree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			SelectableObject   obj = (SelectableObject)((DefaultMutableTreeNode)value).getUserObject();
			boolean selected2 = false;

			if (!dragging) {
				// Outside a drag, highlighting follows the design's selection model and ignores
				// the tree's own flag, using that flag only when the design has no selection
				// model.
				selected2 = (hierarchyModel.getSelection() != null) ? 
						hierarchyModel.getSelection().isObjectSelected(obj) : selected;
			} else {
				// During a drag, only the current drop target is highlighted.
				selected2 = (obj != null) && (dragTarget != null) && obj.equals(dragTarget);
			}

			super.getTreeCellRendererComponent(theTree, value, selected2, expanded, leaf, row,
					hasFocus);

			Icon icon = getIcon();
			Icon nodeIcon = getNodeIcon(value);
			if (nodeIcon != null)
				icon = nodeIcon;

			setIcon(icon);

			return this;
		}

		private Icon getNodeIcon(Object value) {
			SelectableObject obj = (SelectableObject) ((DefaultMutableTreeNode) value).getUserObject();

			// NoneObject nodes keep the renderer's default icon.
			if (obj instanceof NoneObject) {
				return null;
			}

			return context.getIcon(obj, true);
		}
	}
}
