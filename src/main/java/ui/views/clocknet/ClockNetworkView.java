/*
 * Shows a clock network report as a filterable tree in a dockable floorplan view. The view has
 * toolbar filter checkboxes, expand, collapse and rerun buttons, and a context menu that can trace
 * a load back to its source in a schematic or create clock constraints for unconstrained drivers.
 * The tree keeps no selection of its own: a custom TreeSelectionModel forwards every change to the
 * host view's shared SelectionModel2, and the tree reads row selection back from it, so selections
 * made in other views show here too. Each node is a ClockLoadLabel whose selectable object, if it
 * is a terminal, is mapped to its signal before it is shown or selected. The constructor registers
 * listeners with the host and builds the tree and toolbar, and cleanup undoes both. Filter changes
 * and refreshTree reload the model while saving and restoring the expanded paths.
 */
package ui.views.clocknet;

import com.jidesoft.tree.StyledTreeCellRenderer;
import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.RowMapper;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectDescriber;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.CellInstance;
import ui.data.DataTransferUtils;
import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.HierItem;
import ui.data.common.NoneObject;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.model.NetList;
import ui.data.netlist.collections.NetPinIterator;
import ui.data.netlist.iter.SinkIterator;
import ui.data.signal.Signal2;
import ui.data.timing.ClockLoadLabel;
import ui.data.timing.ClockNetwork;
import ui.data.timing.ClockNetworkLoad;
import ui.data.timing.ClockNetworkLoadVector;
import ui.data.timing.ClockNetworksResults;
import ui.menu.DebugNetMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.shortcut.ShortcutManager;
import ui.resources.help.Descriptions;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.time.Clock;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.schematic.BusPathGroup;
import ui.views.xdc.constraints.commands.XdcCreateClock;
import ui.views.xdc.constraints.commands.XdcCreateGeneratedClock;
import ui.e.icon.Icons;

/**
 * Tree view for the clock network report.
 */
public class ClockNetworkView extends DockableView implements ActionListener, GuiEventListener
{
	//member variables
	private FloorplanView view;
	/**
	 * Key under which this view registers its toolbar buttons and commands with the ToolBarPanel.
	 */
	private static final String viewKey = "_clock_network_view";
	/**
	 * Report data; init wraps it in the tree model, and the tree's isSelectionEmpty walks its
	 * loads directly.
	 */
	private ClockNetworksResults model;
	/**
	 * Receives rerun() when the toolbar's "refresh" button fires actionPerformed.
	 */
	private ClockNetworkView2 reportHandler;
	/**
	 * Created in init; handleGuiEvent, focusAndSelectFirst and selectNetsByName check it for null
	 * before use.
	 */
	private ClockNetworkTree tree;
	/**
	 * Caps how many nodes a single ExpandAction run expands; the same number appears in that
	 * action's tooltips.
	 */
	private static final int MAX_EXPAND_NODES = 2000;
		
	////////////////////////////////////////////////////////////////////////////
	// Constructors                                                           //
	////////////////////////////////////////////////////////////////////////////
	
	public ClockNetworkView(FloorplanView view, ClockNetworkView2 reportHandler, ClockNetworksResults model)
	{
		// getView later casts the inherited host back to FloorplanView.
		super(ViewType2.CLOCK_NETWORKS, view);
		this.view = view;
		this.model = model;
		this.reportHandler = reportHandler;
		// These three registrations are removed from the same three sources in cleanup; a view
		// that is discarded without cleanup stays registered.
		view.getSelectionModel().addListener(this);
		view.getProjectData().addGuiEventListener(this);
		view.getProjectLite().addListener(this);
		// Must run after model is assigned, because init wraps model in the tree model and
		// buildToolbar reads that tree model.
		init();
	}

	/**
	 * GuiEventListener interface method
	 */
	@Override
	public void handleGuiEvent(GuiEvent event) 
	{
		// Event types are compared by number: type 7 repaints the whole view, and type 80 carries
		// a collection of selectable objects to show in the tree.
		if(event.getType() == 7)
			repaint();
		else if (event.getType() == 80 && tree != null)
		{
			// Events whose source is this tree are skipped, so the tree does not act on its own
			// selection changes; the payload is cast unchecked to a collection of
			// SelectableObject.
			if (tree.findTreeModel() != null && !tree.equals(event.getSource()))
				tree.selectObjects((Collection<SelectableObject>)event.getObject());
		}
	}	
	
	/**
	 * A ClassCastException results if the host is not a FloorplanView.
	 */
	public FloorplanView getView() {
		return (FloorplanView) this.host;
	}

	/**
	 * Releases what the constructor and init set up: host listeners and shortcuts, the toolbar
	 * helper, key bindings, the scroll pane, and finally the tree's transfer handler, selection
	 * model, model and UI, before the superclass cleanup.
	 */
	@Override
	public void cleanup()
	{
		//deregister listeners
		getView().getProjectData().removeGuiEventListener(this);
		getView().getSelectionModel().removeListener(this);
		getView().getProjectLite().removeListener(this);
		ShortcutManager.getInstance().unregister(this);
		// helper
		clearComponents(this.getViewHelper());
		// The helper's buttons are stripped by clearComponents before the helper's own cleanup
		// runs and before it is removed from the view.
		getViewHelper().cleanup();
		remove(getViewHelper());
					
		// action maps
		getActionMap().clear();
		getInputMap(WHEN_IN_FOCUSED_WINDOW).clear();

		// detach the tree from the scroll pane
		ScrollPane scrollPane = getScrollPane();
		remove(scrollPane);
		scrollPane.getViewport().setView(null);
		
		// JTree.clearSelection goes through ClockNetworkSelectionModel.clearSelection, so this
		// clears the shared selection manager as well.
		tree.clearSelection();
		
		tree.getActionMap().clear();
		tree.setTransferHandler(null);
		
		// The selection model is detached before the model, so the selection clearing that JTree
		// does on a model change does not reach the shared selection. After these three calls the
		// tree cannot be used again.
		tree.setSelectionModel(null);
		tree.setModel(null);
		tree.setUI(null);
		super.cleanup();
	}
	
	/**
	 * Empties a container tree: buttons lose every action listener and their Action, other
	 * containers are emptied recursively, and every child is then removed. The loop runs backwards
	 * over a snapshot array taken before any removal.
	 */
	private void clearComponents(Container container)
	{
		Component[] comps = container.getComponents();
		for (int i = comps.length - 1; i >= 0; i--)
		{
			Component comp = comps[i];
			if (comp instanceof AbstractButton)
			{
				AbstractButton button = (AbstractButton)comp;
				ActionListener[] listeners = button.getActionListeners();
				for (int l = listeners.length - 1; l >= 0; l--)
				{
					button.removeActionListener(listeners[l]);
				}
				button.setAction(null);
			}
			else if (comp instanceof Container)
			{
				// Buttons are not recursed into; only non-button containers have their own
				// children cleared.
				clearComponents((Container)comp);
			}
			container.remove(comp);
		}
	}

	private void init()
	{
		AppEnvironment.debugPrint("display ClockNetworkView");
		//time test - start timer
		long startMs = Clock.currentMillis();
		// The tree shows this model possibly wrapped by the FilterTree; findTreeModel unwraps it
		// when the concrete type is needed.
		ClockNetworkTreeModel treeModel = new ClockNetworkTreeModel(model);
		tree = new ClockNetworkTree(treeModel);
		tree.setShowsRootHandles(true);
		tree.setRootVisible(false); //If root isn't visible, then it's children are at the top level with handles for expansion if root is collapsed
		tree.setCellRenderer(new ClockNetworkCellRenderer(getView()));
		// Replaces the default selection model so that clicks and keyboard selection update the
		// view's shared selection instead of a tree-local one.
		tree.setSelectionModel(new ClockNetworkSelectionModel());
		// Large-model mode lets the tree UI cache less per row, which suits reports with many
		// loads.
		tree.setLargeModel(true);
		
		tree.setDragEnabled(true);	// Enable the TransferHandler
		// Drag exports the set returned by getSelectedObjects wrapped in a SelectionTransferable;
		// exportDone is empty, so a MOVE removes nothing from the tree.
		tree.setTransferHandler(new TransferHandler()
		{
			// Allow source and destination to be different
			@Override
			public int getSourceActions(JComponent comp)
			{
				return TransferHandler.COPY_OR_MOVE;
			}
			
			// Wraps the tree's selected objects into a transferable
			@Override
			protected Transferable createTransferable(JComponent comp)
			{
				Set<SelectableObject> objects = tree.getSelectedObjects();
				return new DataTransferUtils.SelectionTransferable(objects);
			}
			
			@Override
			protected void exportDone(JComponent compt, Transferable trans, int action)
			{ }
		});
		
		//GUI stuff
		setLayout(new BorderLayout());
		add(new ScrollPane(tree));
		setPreferredSize(ComponentUtils.scaledDimension(750, 550));
		//end GUI stuff
		
		//this also sets viewHelper variable
		ToolBarPanel helper = buildToolbar();
		helper.setOrientation(SwingConstants.HORIZONTAL);
		add(helper, BorderLayout.NORTH);
		
		AppEnvironment.debugPrint("created Clock Network View with " + model.getName() + " objects; elapsed time: " + (Clock.currentMillis() - startMs) + "ms");
	}

	/**
	 * Return the signal associated with <i>obj</i>, if <i>obj</i> is a Terminal;
	 * otherwise, return <i>obj</i>.
	 */
	private static SelectableObject resolveSignal(FloorplanSession data, SelectableObject obj) 
	{
		if (obj instanceof Terminal)
		{
			Signal2 sig = data.getNetlist().getSigTree().signalOf((Terminal) obj);
			if (sig != null)
				return sig;
		}

		return obj;
	}
	
	/**
	 * Give focus to the tree and select the first row.
	 */
	public void focusAndSelectFirst()
	{
		if (tree != null)
		{
			tree.transferFocus();
			// Row 0 is selected only when the tree has rows, and the selection goes through
			// ClockNetworkSelectionModel, so it replaces the shared selection with the first row's
			// object.
			if (tree.getRowCount() > 0)
				tree.setSelectionRow(0);
		}
	}
	
	// Selects the top-level clock networks named in srcs, and the clock networks
	// with those names inside the "Unconstrained" bucket.
	public void selectNetsByName(Collection<String> srcs) 
	{
		if (tree == null)
			return;

		// The begin/end pair brackets all additions so the data model sees them as one update;
		// existing selections are kept and only added to.
		host.getDataModel().beginUpdate(this);
		
		tree.collapseAll(); // Start with collapsed tree each time so as to only add currently selected children
		int count = 0;
		// Names are matched exactly and empty entries are skipped. For example, srcs ["clkA"],
		// with clkA both at top level and under the "Unconstrained" bucket, selects both networks.
		// Only one level below the bucket is searched.
		for(String src:srcs) 
		{
			if (StringUtils2.isNotEmpty(src)) 
			{
				Object root = tree.getModel().getRoot();
				
				int total = tree.getModel().getChildCount(root);
				for (int i=0; i<total;i++)
				{
					Object path = tree.getModel().getChild(root, i);
					if (path instanceof ClockLoadLabel) 
					{
						SelectableObject obj = ((ClockLoadLabel)path).getSelectable();
						if (obj instanceof ClockNetwork)
						{
							if (obj.getName().equals(src)) 
							{
								host.getDataModel().addSelection(obj, this);
								count++;
							}
						}
						else if (obj instanceof ClockNetworksResults.ClockNetBucket)
						{
							//make sure we are looking at the unconstrained net type
							if (obj.getName().equals("Unconstrained"))
							{
								int testNum = tree.getModel().getChildCount(path);
								for (int j=0; j < testNum; j++)
								{
									Object clkChildObj = tree.getModel().getChild(path, j);
									if (clkChildObj instanceof ClockLoadLabel)
									{
										SelectableObject clkNet = ((ClockLoadLabel)clkChildObj).getSelectable();
										if (clkNet instanceof ClockNetwork)
										{
											if (clkNet.getName().equals(src)) 
											{
												host.getDataModel().addSelection(clkNet, this);
												count++;
											}
										}
									}
								}
							}
						}	
					}
				}
			}
		}
		host.getDataModel().endUpdate(this);

		// After the update, the first top-level path matching the current selection is expanded
		// into view.
		TreePath path =  tree.findFirstSelectedPath();
		if (path != null)
			tree.makeVisible(path);
	}

	/**
	 * Tree of clock network loads; its selection is kept in the view's selection model.
	 */
	private class ClockNetworkTree extends FilterTree
	{
		public ClockNetworkTree(TreeModel model)
		{			
			// The resource key identifies this tree to the FilterTree base class.
			super(model,  PaResource.ClockNetworksReportView_CLOCK_NETWORK_TREE);
			String key = "Clock Network Tree";
		}
		
		protected ClockNetworkTreeModel getClockTreeModel()
		{
			return findTreeModel();
		}
		
		/**
		 * The displayed model may be a wrapper, so getActualTreeModel searches the wrapper chain
		 * for the ClockNetworkTreeModel. With assertions disabled, a missing model returns null.
		 */
		protected ClockNetworkTreeModel findTreeModel()
		{
			ClockNetworkTreeModel ctModel = (ClockNetworkTreeModel) TreeModelWrapperUtils.getActualTreeModel(getModel(), ClockNetworkTreeModel.class); 
			assert (ctModel != null); // model must always be a ClockNetworkTreeModel somewhere within
			return ctModel;
		}
		
		@Override
		public SelectableObject getItemAt(MouseEvent ev) 
		{
			// Returns null when there is no row under the mouse or the node is not a
			// ClockLoadLabel; otherwise the label's object is passed through resolveSignal.
			final TreePath pathRow = getPathForLocation(ev.getX(), ev.getY());
			Object path = pathRow == null ? null : pathRow.getLastPathComponent();
			ClockLoadLabel obj = path instanceof ClockLoadLabel ? (ClockLoadLabel)path : null;
			FloorplanDesign session = getView().getProjectData();
			return obj != null ? ClockNetworkView.resolveSignal(session, obj.getSelectable()) : null;
		}
		
		/**
		 * Used to "get" the selectable object contained in the tree object
		 */
		@Override
		public SelectableObject getItemForPath(TreePath path) 
		{
			// Same mapping as getItemAt, but for a path. Every selection method in
			// ClockNetworkSelectionModel uses it to turn paths into objects.
			Object obj = path == null ? null : path.getLastPathComponent();
			ClockLoadLabel cll = obj instanceof ClockLoadLabel ? (ClockLoadLabel)obj : null;
			return cll != null ? ClockNetworkView.resolveSignal(getView().getProjectData(), cll.getSelectable()) : null;
		}
		
		/**
		 * Returns the visible row showing <i>obj</i>, or -1.
		 */
		@Override
		public int indexOfItem(SelectableObject obj)
		{
			// Only the listed types are searched. The scan is linear over visible rows and
			// compares against the resolved object, so a row holding a terminal with a signal
			// matches that Signal2.
			if (obj instanceof InstTerm || obj instanceof Signal2 || obj instanceof CellInstance
				|| obj instanceof Net || obj instanceof ClockNetwork || obj instanceof NoneObject)
			{
				int rowCount = getRowCount();
				for (int row = 0; row < rowCount; row++)
				{
					if (obj.equals(getItemForPath(getPathForRow(row))))
						return row;
				}
			}
			return -1;
		}
		
		@Override
		public boolean isRowSelected(int row)
		{
			// Selection state is read from the shared selection model, not from the tree's
			// selection model, which stores no paths.
			SelectableObject obj = getItemForPath(getPathForRow(row));
			return obj != null && getView().getSelectionModel().isSelected(obj);
		}
		
		@Override
		public String getToolTipText(MouseEvent ev)
		{
			SelectableObject obj = getItemForPath(getPathForLocation(ev.getX(), ev.getY()));
			NetlistTreeView netlistView = getView().getProjectState();
			// Instances get a tooltip only when their master resolves, nets only when their parent
			// is not the top instance, and instance terminals always; everything else gets the
			// default tooltip.
			if (obj instanceof CellInstance)
			{
				CellInstance inst = (CellInstance)obj;
				if (inst.getMaster(netlistView) != null)
					return netlistView.getDisplayName((HierItem)inst);
			}
			else if (obj instanceof Net)
			{
				Net net = (Net)obj;
				if (!netlistView.getParentInstance((HierItem)net).equals(netlistView.getTop()))
					return netlistView.getDisplayName(net);
			}
			else if (obj instanceof InstTerm)
			{
				return netlistView.getDisplayName((InstTerm)obj);
			}
			return super.getToolTipText(ev);
		}
		
		@Override
		public TreePath getNextMatch(String prefix, int startingRow, Position.Bias bias) 
		{
			// Returning null turns off JTree's type-ahead prefix search.
			return null; // bypass the default
		}
		
		/**
		 * Translate a mouse event to a signal.
		 * Create the popup menu.
		 * Place it where the item where the mouse event occurred.
		 */
		@Override
		protected void processMouseEvent(MouseEvent ev) 
		{
			// A right click on an unselected item replaces the whole shared selection with it,
			// while a right click on an item that is already selected keeps a multi-selection; the
			// lead is set in both cases.
			if (SwingUtilities.isRightMouseButton(ev)) 
			{
				SelectableObject obj = getItemAt(ev);
				// A right click on empty space returns here, so neither the popup nor the base
				// mouse handling runs for it.
				if (obj == null)
					return;

				SelectionModel2 vsm = getView().getSelectionModel();
				if (vsm != null) 
				{
					if (!vsm.isSelected(obj)) 
					{
						vsm.clearAllSelections();
						vsm.beginUpdate(this);
						vsm.addSelection(obj,this);
						vsm.endUpdate(this);						
					}
					vsm.setLead(obj, this);
				}			
			}

			// Whether press or release is the popup trigger depends on the platform, so this is
			// checked independently of the right-button branch above.
			if (ev.isPopupTrigger()) 
			{
				// select the node under the cursor since it is easy to miss
				setLeadSelectionPath(this.getPathForLocation(ev.getX(), ev.getY()));
				
				final JPopupMenu pm = createPopupMenu();				
				if (pm != null)
					ComponentUtils.showPopupAtEvent(pm, this, ev);
			} 
			// Runs last so the base class and registered mouse listeners still receive the event
			// after the popup is shown.
			super.processMouseEvent(ev);
		}
		
		/**
		 * Properties and Schematic items act on the selected objects of the listed types, Trace to
		 * Source acts on the lead node's load, and the XDC items are added only when the lead path
		 * passes isCreatableClockPath.
		 */
		private JPopupMenu createPopupMenu() 
		{
			JPopupMenu pm = new ResourcePopupMenu();

			ObjectType2[] supportedTypes = new ObjectType2[] 
			{ 
				ObjectType.INSTANCE,
				ObjectType.INST_TERM,
				ObjectType.PORT,
				ObjectType.NET,
				ObjectType.NET_PROXY,
				ObjectType.TERMINAL,
			};			
			ArrayList<SelectableObject> selected = getView().getSelectionModel().objectsOfTypes(supportedTypes);
			pm.add(new DebugNetMenu(getView(), selected).propertiesItem());
			
			TreePath treePath = getLeadSelectionPath();
			Object lastSelObj = treePath == null ? null : treePath.getLastPathComponent();
			// obj is null when there is no lead path or the lead node is not a ClockLoadLabel; the
			// cast of null is fine, and TraceToSourceAction then disables itself because canTrace
			// returns false.
			Object obj = lastSelObj instanceof ClockLoadLabel ? ((ClockLoadLabel)lastSelObj).getLoad() : null;
			
			// The sidebar's mouse adapter is attached to the Trace to Source menu item.
			MouseAdapter non = getView().getSidebar().getMouseAdapter();
			pm.add(new TraceToSourceAction((ClockNetworkLoad)obj)).addMouseListener(non);
			
			pm.add(new DebugNetMenu(getView(), selected).schematicItem());
			
			// now add the XDC creation operations: Create Clock and
			// Create Generated Clock, but only for selected item is
			// unconstrained and is a pin or port.
			if (isCreatableClockPath(treePath))
			{
				pm.addSeparator();
				
				//create clock
				String clkShortDescrip = "Create clock for unconstrained port or pin";
				ResourceMenuItem mnuItem = new ResourceMenuItem(new CreateClockAction(treePath), PaResource.ClockNetworksReportView_CREATE_CLOCK_FOR_UNCONSTRAINED_PORT);
				pm.add(mnuItem);
				
				//create generated clock
				String genClkShortDescrip = "Create generated clock for unconstrained port or pin";
				ResourceMenuItem menuItemGenClk = new ResourceMenuItem(new CreateGeneratedClockAction(treePath), PaResource.ClockNetworksReportView_CREATE_GENERATED_CLOCK_FOR_UNCONSTRAINED);
				pm.add(menuItemGenClk);
			}
			
			// Debug-only code... 
			if (AppEnvironment.isDebugClockNetReport())
				pm.add(new ResourceMenuItem(new NodeCountAction(), (Resource2)null));
			
			return pm;
		}

		//------------------------------------------------------------------------
		// Expand and collapse of visible nodes

		@Override
		protected Enumeration<TreePath> createPathEnumeration() 
		{
			// Path enumeration is delegated to the unwrapped model; null is returned if that model
			// cannot be found.
			ClockNetworkTreeModel clockTreeModel = getClockTreeModel();
			return clockTreeModel != null ? clockTreeModel.pathEnumeration() : null;
		}
		
		private Enumeration<TreePath> snapshotExpandedPaths() 
		{
			// JTree returns null when the root is not expanded, and restoreExpandedPaths accepts
			// null as "nothing to restore".
			TreePath root = new TreePath(getModel().getRoot());
			return getExpandedDescendants(root);
		}
		
		private void restoreExpandedPaths(Enumeration<TreePath> list) 
		{
			if (list != null) 
			{
				while (list.hasMoreElements()) 
				{
					TreePath path = list.nextElement();
					// Paths that no longer resolve after a reload are passed to expandPath as they
					// are; JTree decides whether they still apply.
					expandPath(path);
				}
			}
		}

		/**
		 * Select the first top path matching <i>objs</i>.
		 * @param objs
		 */
		private void selectObjects(Collection<SelectableObject> objs) {
			long startTimeMs = Clock.currentNanos();
			// Passing true limits the search to top paths, and only the first match is revealed
			// and selected.
			Collection<TreePath> treePaths = findTreeModel().findMatchingPaths(objs, true);
			if (!treePaths.isEmpty()) {
				TreePath firstPath = treePaths.iterator().next();
				makeVisible(firstPath);
				scrollPathToVisible(firstPath);
				// setSelectionPath goes through ClockNetworkSelectionModel, so the shared
				// selection is cleared and left holding only this path's object.
				setSelectionPath(firstPath);
			}
			AppEnvironment.debugPrint("setSelection elapsed time: " + (Clock.currentNanos() - startTimeMs) + "ms");
		}
		
		private TreePath findFirstSelectedPath() 
		{
			final ObjectType2[] sigTypes = new ObjectType2[] 
			{ 
				ObjectType.PORT,
				ObjectType.NET,
				ObjectType.NET_PROXY,
				ObjectType.INSTANCE,
				ObjectType.INST_TERM,
				ObjectType.CLOCK_NETWORK,
				ObjectType.CLOCK_NET_BUCKET
			};
			
			SelectionModel2 selectionModel = getView().getSelectionModel();
			
			// The HashSet removes duplicates from the shared selection after it has been filtered
			// to the listed types.
			Set<SelectableObject> objects  = new HashSet<>(selectionModel.objectsOfTypes(sigTypes));
			
			Collection<TreePath> matches = tree.findTreeModel().findMatchingPaths(objects, true); //just top paths
			
			// Which match counts as first depends on the iteration order of the collection
			// findMatchingPaths returns.
			return matches.isEmpty() ? null : matches.iterator().next();
		}

	    private Set<SelectableObject> getSelectedObjects()
	    {
	    	AppEnvironment.debugPrint("start getSelectionsInThisTree (ClockNetTree)");
	    	long startMs = Clock.currentMillis();
	    	Set<SelectableObject> set = new HashSet<SelectableObject>();
	    	AppEnvironment.debugPrint("Finished getSelectionsInThisTree (ClockNetTree) elapsed time: " + (Clock.currentMillis() - startMs) + "ms");
	        return set;
	    }

		private List<ClockNetworkLoad> childrenOf(ClockNetworkLoad parent) {
			List<ClockNetworkLoad> children = new ArrayList<>();
			// A null loads vector yields an empty list, so leaves need no special case in the walk
			// below.
			ClockNetworkLoadVector loads = parent.getLoads();
			if (loads != null) {
				for (ClockNetworkLoad load : loads) {
					children.add(load);
				}
			}
			return children;
		}

		@Override
		public boolean isSelectionEmpty() {
			// Walks every load depth-first with an explicit stack, starting at the report's top
			// load, and returns false at the first load whose selectable is selected. When
			// selection support is off or nothing matches, it returns true after the walk.
			SelectionModel2 selectionManager = ClockNetworkView.this.getView().getSelectionModel();
			if (selectionManager.hasSelectionSupport()) {
				final int capacity = 1_000_000;
				// The deque is preallocated for a million entries so deep or wide reports rarely
				// make it grow.
				Deque<ClockNetworkLoad> stack = new ArrayDeque<>(capacity);
				ClockNetworksResults model = ClockNetworkView.this.model;
				stack.push(model.getTopObjects().getLoad());
				while (!stack.isEmpty()) {
					ClockNetworkLoad obj = stack.pop();
					if (selectionManager.isSelected(obj.getSelectable())) {
						return false;
					}
					stack.addAll(childrenOf(obj));
				}		
			}
			return true;
		}
		
		/**
		 * We allow certain operations on tree items that are not associated with clock
		 * networks. The path should be into the "Unconstrained" clock net bucket and
		 * its driver be either a port or a pin to be acceptable.
		 */
		private boolean isCreatableClockPath(final TreePath treePath)
		{
			// Example: the path [root, "Unconstrained" bucket, clock network label] has three
			// components and then qualifies if that network's driver is a Terminal or an InstTerm;
			// the bucket's own path has only two components and fails. Component 1 is compared by
			// its toString text.
			return 
				treePath != null && treePath.getPathCount() >= 3							// length of path
				&& treePath.getPathComponent(1).toString().equals("Unconstrained")
				&& (
						getDriverObject(treePath) instanceof Terminal						    // port case
						||
						getDriverObject(treePath) instanceof InstTerm							// pin case
					);
		}
		
		@Override
		protected TreeModel createTreeModel()
		{
			// Returns the existing unwrapped model instead of creating a new one.
			return findTreeModel();
		}
	} //end class ClockNetworkTree
	
	/**
	 * Looks at the clock network node (third path component) of a tree path and
	 * returns its first driving port or pin, or null if none can be found.
	 */
	private SelectableObject getDriverObject(final TreePath aTreePath)
	{
		// Only the third path component, the clock network level, is examined; deeper components
		// are ignored.
		if (aTreePath.getPathCount() < 3)
			return null;
		final Object nodeObj = aTreePath.getPathComponent(2); 
		if (!(nodeObj instanceof ClockLoadLabel))
			return null;
		// Now get driver of network load and return it
		final ClockNetworkLoad load = ((ClockLoadLabel) nodeObj).getLoad();
		if (load == null)
			return null;
		
		// Only loads of type ClockNetwork have a driver here; every other load type returns null.
		if (load.getLoadType() != ClockNetworkLoad.LoadType.ClockNetwork)
			return null;
		final ClockNetwork clockNet = load.getClock();
		if (clockNet == null)
			return null;
		// Start ports take precedence: if any port is present, the first one is returned and pins
		// are never consulted.
		final NetList startPorts = clockNet.getStartPorts();	// driver is a port
		if (startPorts != null)
		{
			NetPinIterator iter = startPorts.iterator();
			if (iter.hasNext())
				return iter.next();
		}
		final NetFilter startPins = clockNet.getStartPins();	// driver is a pin
		if (startPins != null)
		{
			SinkIterator iter = startPins.sinkIterator();
			if (iter.hasNext())
				return iter.next();
		}
		return null;
	}	

	/**
	 * Tree selection model that forwards selection changes to the view's selection model.
	 */
	private class ClockNetworkSelectionModel implements TreeSelectionModel
	{
		/**
		 * Holds no selected paths; all selection state lives in this shared manager, and only the
		 * lead path is kept locally.
		 */
		private SelectionModel2 selectionManager;
		private TreePath leadPath = null;
		
		public ClockNetworkSelectionModel()
		{
			this.selectionManager = getView().getSelectionModel();
		}
		
		/**
		 * The mode is ignored, so any number of paths is accepted whatever mode the tree requests.
		 */
		public void setSelectionMode(int mode)
		{
		}

		public int getSelectionMode()
		{
			return 0;
		}

		public void setSelectionPath(TreePath path)
		{
			TreePath[] paths = path == null ? null : new TreePath[] { path };
			setSelectionPaths(paths);
		}

		/**
		 * paths must be non-empty when not null, because the lead is taken from the last element.
		 * A null argument only clears the shared selection, which is how setSelectionPath(null)
		 * deselects everything.
		 */
		public void setSelectionPaths(TreePath[] paths)
		{
			if (!selectionManager.getSelectedObjects().isEmpty())
				selectionManager.clearAllSelections();

			if (paths == null)
				return;

			TreePath oldLeadPath = leadPath;
			leadPath = paths[paths.length - 1];

			// The tree is passed as the update source, and the begin/end pair wraps the additions
			// as one update.
			selectionManager.beginUpdate(tree);
			Set<SelectableObject> pathObjs = new HashSet<SelectableObject>();
			for (TreePath path : paths)
			{
				SelectableObject obj = tree.getItemForPath(path);
				// Objects that are already selected are skipped, and the HashSet drops duplicates
				// among the paths.
				if(!selectionManager.getSelectedObjects().contains(obj)) // if not already there
					pathObjs.add(obj);
			}
			
			selectionManager.addAllSelections(pathObjs.iterator(), tree);
			selectionManager.endUpdate(tree);
			
			fireSelectionChanged(oldLeadPath);
		}

		public void addSelectionPath(TreePath path)
		{
			TreePath[] paths = path == null ? null : new TreePath[] { path }; 
			addSelectionPaths(paths);
		}

		/**
		 * Unlike setSelectionPaths, the current selection is kept and the additions are not
		 * wrapped in begin/endUpdate.
		 */
		public void addSelectionPaths(TreePath[] paths)
		{
			if (paths == null)
				return;

			TreePath oldLeadPath = leadPath;
			leadPath = paths[paths.length - 1];

			Set<SelectableObject> pathObjs = new HashSet<SelectableObject>();
			for (TreePath path : paths)
			{
				SelectableObject obj = tree.getItemForPath(path);
				if(!selectionManager.getSelectedObjects().contains(obj)) // if not already there
					pathObjs.add(obj);
			}
			
			selectionManager.addAllSelections(pathObjs.iterator(), tree);
			
			fireSelectionChanged(oldLeadPath);
		}

		public void removeSelectionPath(TreePath path)
		{
			TreePath[] paths = path == null ? null : new TreePath[] { path };
			removeSelectionPaths(paths);
		}

		/**
		 * Only objects that are currently selected are removed; the lead still moves to the last
		 * path given.
		 */
		public void removeSelectionPaths(TreePath[] paths)
		{
			if (paths == null)
				return;

			TreePath oldLeadPath = leadPath;
			leadPath = paths[paths.length - 1];

			Set<SelectableObject> pathObjs = new HashSet<SelectableObject>();
			for (TreePath path : paths)
			{
				SelectableObject obj = tree.getItemForPath(path);
				if(selectionManager.getSelectedObjects().contains(obj)) // if already there
					pathObjs.add(obj);
			}
	
			selectionManager.removeAllSelections(pathObjs.iterator(), tree);
			
			fireSelectionChanged(oldLeadPath);
		}

		/**
		 * Path and row getters report nothing selected; the tree decides what is selected through
		 * isPathSelected and its own isRowSelected override.
		 */
		public TreePath getSelectionPath()
		{
			return null;
		}

		public TreePath[] getSelectionPaths()
		{
			return new TreePath[] { };
		}

		public int getSelectionCount()
		{
			return 0;
		}

		public boolean isPathSelected(TreePath path)
		{
			// The path is resolved the same way the tree does it, so a terminal row counts as
			// selected when its signal is selected.
			SelectableObject obj = tree.getItemForPath(path);
			return selectionManager.isSelected(obj);
		}

		public boolean isSelectionEmpty()
		{
			return false;
		}

		public void clearSelection()
		{
			selectionManager.clearSelection(this);
		}

		public void setRowMapper(RowMapper newMapper)
		{
		}

		public RowMapper getRowMapper()
		{
			return null;
		}

		public int[] getSelectionRows()
		{
			return new int[] { };
		}

		public int getMinSelectionRow()
		{
			return 0;
		}

		public int getMaxSelectionRow()
		{
			return 0;
		}

		public boolean isRowSelected(int row)
		{
			return false;
		}

		public void resetRowSelection()
		{
		}

		public int getLeadSelectionRow()
		{
			return 0;
		}

		public TreePath getLeadSelectionPath()
		{
			return leadPath;
		}

		public void addPropertyChangeListener(PropertyChangeListener listener)
		{
		}

		public void removePropertyChangeListener(PropertyChangeListener listener)
		{
		}

		/**
		 * Listeners are stored in the enclosing view's EventListenerList, not in a list owned by
		 * this model; notifyListeners reads the same list.
		 */
		public void addTreeSelectionListener(TreeSelectionListener listener)
		{
			listenerList.add(TreeSelectionListener.class, listener);
		}

		public void removeTreeSelectionListener(TreeSelectionListener listener)
		{
			listenerList.remove(TreeSelectionListener.class, listener);
		}

		protected void fireSelectionChanged(TreePath oldLeadPath)
		{
			// The event carries no changed paths, only the old and new lead.
			TreePath[] paths = new TreePath[0];
			boolean[] newness = new boolean[0];
			// Lead selection is all we care about
			TreeSelectionEvent event = new TreeSelectionEvent(this, paths, newness, oldLeadPath, leadPath);

			notifyListeners(event);
		}

		protected void notifyListeners(TreeSelectionEvent event)
		{
			// walk the listener list from the end
			Object[] listenerList = ClockNetworkView.this.listenerList.getListenerList();

			// The listener list stores pairs of [type, listener], so the loop steps by two from
			// the last pair and calls only TreeSelectionListener entries.
			for (int i = listenerList.length - 2; i >= 0; i -= 2) 
			{
				if (listenerList[i] == TreeSelectionListener.class) 
				{
					((TreeSelectionListener)listenerList[i + 1]).valueChanged(event);
				}
			}
		}
	}

	/**
	 * Renderer for the clock network tree.
	 * Adds load counts and gray parenthesized details.
	 */
	private static class ClockNetworkCellRenderer extends StyledTreeCellRenderer
	{
		private transient ProjectDesignWindow view;

		public ClockNetworkCellRenderer(FloorplanView view)
		{
			this.view = view;
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object item,
			boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The base class sets up the label first; text, icon and style ranges are then
			// overwritten below.
			super.getTreeCellRendererComponent(tree, item, selected, expanded, leaf, row, hasFocus);
			assert item instanceof ClockLoadLabel;
			ClockLoadLabel cll = (ClockLoadLabel)item;
			SelectableObject obj = cll.getSelectable();
			// Terminals are shown as their signal, matching what getItemForPath selects.
			obj = ClockNetworkView.resolveSignal(view.getProjectData(), obj);
			if(obj != null)
			{
				String displayName = cll.toString();
				
				Icons renderer;
				if(obj instanceof NoneObject)//An unconstrained bucket holder is a NoneObject
				{
					int total = 0;
					// The "Unconstrained" bucket shows the sum of getTotalEndLoads over its child
					// ClockNetworks in the unwrapped model. For example, two networks with 3 and 5
					// end loads give " (8 loads)". Any other bucket shows its direct child count
					// in the displayed model, so one child gives " (1 load)" and zero children
					// appends nothing.
					if(cll.getLoad().getLoadName().contains("Unconstrained"))
				    {
						ClockNetworkTreeModel model = (ClockNetworkTreeModel)TreeModelWrapperUtils.getActualTreeModel(tree.getModel()); 
				    	for(int i = 0; i < model.getChildCount(cll); i++)
				    	{
				    		Object child = model.getChild(cll, i);
				    		ClockLoadLabel label = (ClockLoadLabel)child;
				    		SelectableObject childObject = label.getSelectable();
				    		if(childObject instanceof ClockNetwork)
				    		{
				    			ClockNetwork network = (ClockNetwork)childObject;
				    			total += network.getTotalEndLoads();
				    		}
				    	}
				    }
					else
					{
						total = tree.getModel().getChildCount(cll);
					}
					if(total > 0) 
					{
						displayName += " (" + total + (total == 1 ? " load)" : " loads)");
					}
					renderer = expanded ? Icons.OPENED_FOLDER : Icons.CLOSED_FOLDER; // show opened if expanded
				}
				else
				{
					// Non-bucket rows take their icon from the view and add a parenthesized
					// detail: the master name for a CellInstance that has one, otherwise the
					// hierarchical display name for a HierItem.
					renderer = view.getRenderer(obj);
					if(obj instanceof CellInstance && StringUtils2.isNotEmpty(((CellInstance)obj).getMasterName()))
						displayName += " (" + ((CellInstance)obj).getMasterName() + ")";
					else if(obj instanceof HierItem)
						displayName += " (" + view.getProjectState().getDisplayName((HierItem)obj) + ")";
				}
				//render name of the clock root
				if(cll.getLoad().isClockRoot())
					displayName += " " + cll.getLoad().getClockRootName();
				
				// set the name and icon
				setText(displayName);
				setIcon(renderer.getTreeIcon());
				// Style ranges are cleared before the gray parenthesis style is added again, so
				// ranges from a previous row drawn with this renderer are not carried over.
				clearStyleRanges();
				ComponentUtils.addGrayParenStyle(this);
			}
			
			// In debug mode, a bracketed note is appended that tells whether the endpoints at or
			// below this node are clock, non-clock, both, or neither.
			if (AppEnvironment.isDebugClockNetReport())
			{
				// Display whether the endpoints at or below this node include clock/non-clock endpoints.
				
				final boolean isToClock   = cll.getLoad().isToClock();
				final boolean isToNonClock = cll.getLoad().isToNonClock();

				final String endpointsInfoTxt;
				if (isToClock)
				{
					if (isToNonClock)
						endpointsInfoTxt = "clock & non-clock";
					else
						endpointsInfoTxt = "clock";
				}
				else if (isToNonClock)
					endpointsInfoTxt = "non-clock";
				else
					endpointsInfoTxt = "NO ENDPOINT??????????";
				
				this.setText(this.getText() + "         [" + endpointsInfoTxt + "]");
			}
			
			return this;
		}
		
		@Override
		protected void customizeStyledLabel(JTree tree, Object item, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) 
		{
			// The gray parenthesis style is applied again after the base class customizes the
			// label, so it is present however the label was restyled.
			super.customizeStyledLabel(tree, item, selected, expanded, leaf, row, hasFocus);
			ComponentUtils.addGrayParenStyle(this);			
		}
	}
	
	private ToolBarPanel buildToolbar()
	{		
		// Reads the tree, so it must run after init has created it.
		ClockNetworkTreeModel treeModel = tree.findTreeModel();
		assert(treeModel != null);

		// filter actions and settings
		Action actPort = new FilterAction(ClockNetworkTreeModel.NodeCategory.Port, treeModel.isCategoryEnabled(ClockNetworkTreeModel.NodeCategory.Port));
		Action actNet = new FilterAction(ClockNetworkTreeModel.NodeCategory.Net, treeModel.isCategoryEnabled(ClockNetworkTreeModel.NodeCategory.Net));
		Action actInstance = new FilterAction(ClockNetworkTreeModel.NodeCategory.Instance, treeModel.isCategoryEnabled(ClockNetworkTreeModel.NodeCategory.Instance));
		Action actPin = new FilterAction(ClockNetworkTreeModel.NodeCategory.InputPin, treeModel.isCategoryEnabled(ClockNetworkTreeModel.NodeCategory.InputPin));
		Action actOutPin = new FilterAction(ClockNetworkTreeModel.NodeCategory.OutputPin, treeModel.isCategoryEnabled(ClockNetworkTreeModel.NodeCategory.OutputPin));
		Action actClockEndpoints = new FilterAction(ClockNetworkTreeModel.NodeCategory.ClockEndpoints, treeModel.isCategoryEnabled(ClockNetworkTreeModel.NodeCategory.ClockEndpoints));
		Action actNonClockEndpoints = new FilterAction(ClockNetworkTreeModel.NodeCategory.NonClockEndpoints, treeModel.isCategoryEnabled(ClockNetworkTreeModel.NodeCategory.NonClockEndpoints));

		viewHelper = new ToolBarPanel(ViewType2.CLOCK_NETWORKS, getView());

		viewHelper.setOrientation(SwingConstants.VERTICAL);

		// The collapse-all button runs RefreshAction, which collapses by resetting the tree's
		// model.
		viewHelper.createCollapseAllButton((ActionListener) new RefreshAction(), (JComponent) this, viewKey);

		viewHelper.addLargeAction(new ExpandAction(), PaResource.ClockNetworksReportView_EXPAND_SELECTED_OR_VISIBLE_SUB_TREES);

		viewHelper.addCommandToComponent(CommandId.SCHEMATIC, getScrollPane(), viewKey);
		viewHelper.addSeparator();		
		Descriptions.rerunReportText = "Rerun report";
		// The button name "refresh" is both the action command that actionPerformed switches on
		// and the key refreshHelper looks the button up by.
		viewHelper.addNamedButton("refresh", "Rerun", PaResource.ClockNetworksReportView_RERUN, this, this, viewKey);

		// popup menu filters
		final List<CheckBox> filters = new ArrayList<CheckBox>();
		final String portTip = "show ports";
		filters.add(new CheckBox(actPort, PaResource.ClockNetworksReportView_SHOW_PORTS)); 
		final String netTip = "show nets";
		filters.add(new CheckBox(actNet, PaResource.ClockNetworksReportView_SHOW_NETS));
		final String instTip = "show instances";
		filters.add(new CheckBox(actInstance, PaResource.ClockNetworksReportView_SHOW_INSTANCES));
		final String pinTip = "show input pins";
		filters.add(new CheckBox(actPin, PaResource.ClockNetworksReportView_SHOW_INPUT_PINS));
		final String outPinTip = "show output pins";
		filters.add(new CheckBox(actOutPin, PaResource.ClockNetworksReportView_SHOW_OUTPUT_PINS)); 
		final String clkEndpointsTip = "show clock end points";
		filters.add(new CheckBox(actClockEndpoints, PaResource.ClockNetworksReportView_SHOW_CLOCK_END_POINTS));
		final String nonClkEndpointsTip = "show non-clock end points";
		filters.add(new CheckBox(actNonClockEndpoints, PaResource.ClockNetworksReportView_SHOW_NON_CLOCK_END_POINTS));
		
		// set checkbox icons to the icon for the target type
		for (CheckBox chk : filters)
		{
			FilterAction filt = (FilterAction)chk.getAction();
			// Each checkbox icon comes from the icon key of its filter category.
			chk.setIcons(filt.filterKey.getIconKey());
		}
		
		// select all action to be performed by special checkbox
		Action chkAll = new AbstractAction() 
		{
			@Override
			public void actionPerformed(ActionEvent ev) 
			{
				// Each checkbox whose state differs is clicked, so its FilterAction fires and
				// reloads the tree once per change. With seven filters and two unchecked, checking
				// Check All performs two clicks and two reloads.
				boolean state = Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
				for (CheckBox chk : filters) 
				{
					if (chk.isSelected() != state)
						chk.doClick();
				}
			}
		};

		// need a listener to set the check all checkbox to correspond to the
		// state of the individual checkboxes
		ItemListener filterListener = new ItemListener() 
		{
			@Override
			public void itemStateChanged(ItemEvent ev) 
			{
				// Check All is checked exactly when every filter checkbox is checked; the first
				// unchecked one unchecks it and stops the loop. The event argument is not used.
				for (CheckBox chk : filters) 
				{
					if (!chk.isSelected()) 
					{
						chkAll.putValue(Action.SELECTED_KEY, false);
						return;
					}
				}
				assert !filters.isEmpty();
				chkAll.putValue(Action.SELECTED_KEY, true);
			}
		};

		// call itemStateChanged to set the initial state of the check all checkbox
		filterListener.itemStateChanged(null);
		chkAll.putValue(Action.NAME, "Check All");
		chkAll.putValue("HResourceKey", PaResource.ClockNetworksReportView_CHECK_ALL);
		chkAll.putValue(Action.LONG_DESCRIPTION, PaResource.ClockNetworksReportView_CHECK_ALL.getDescription());
		// need this listener to update the checkbox "Select All"
		for (CheckBox chk : filters) 
		{
			chk.addItemListener(filterListener);
		}

		CheckBox chkall = new CheckBox(chkAll, PaResource.ClockNetworksReportView_CHECK_ALL);
		List<AbstractButton> list = new ArrayList<AbstractButton>(filters);
		// Check All goes first in the list, so it comes before the individual filters in the
		// popup.
		list.add(0, chkall);
		viewHelper.addPopupButton(list); // Creates check box and checkbox menu

		return viewHelper;

	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		// Only the "refresh" command is handled; any other command string is ignored.
		switch(ev.getActionCommand())
		{
		case "refresh":
			reportHandler.rerun();
			break;
		}
	}

	/**
	 * Reloads the tree from its model, keeping the expanded paths.
	 */
	public void refreshTree()
	{
		ClockNetworkTreeModel treeModel = tree.findTreeModel();
		if (treeModel == null)
			return;
		// Expanded paths are saved before the reload and re-expanded after it, so filtering and
		// refreshing keep the user's expansion.
		Enumeration<TreePath> list = tree.snapshotExpandedPaths();
		treeModel.reloadTree();
		tree.restoreExpandedPaths(list);
	}

	@Override
	public void refreshHelper()
	{
		// The schematic button is always enabled, and the rerun button is disabled while a task
		// runs; getButton may return null for the rerun button, so that case is checked.
		this.viewHelper.getButton(CommandId.SCHEMATIC.getKey()).setEnabled(true);
		AbstractButton refreshButton = viewHelper.getButton("refresh");
		if (refreshButton!=null)
			refreshButton.setEnabled(! AppEnvironment.isTaskRunning());
		super.refreshHelper();
	}
	
    private ScrollPane getScrollPane()
    {
        // The result is null once the tree is no longer inside a ScrollPane, as happens after
        // cleanup detaches it.
        return (ScrollPane)SwingUtilities.getAncestorOfClass(ScrollPane.class, tree);
    }
    
	private class FilterAction extends AbstractAction
	{
		private ClockNetworkTreeModel.NodeCategory filterKey;

		FilterAction(ClockNetworkTreeModel.NodeCategory key, boolean enabled)
		{
			this.filterKey = key;
			
			putValue(Action.SMALL_ICON, key.getIcon());
			// A checked box means the category is disabled in the model, so the initial selection
			// is the inverse of enabled.
			putValue(Action.SELECTED_KEY, !enabled);
			putValue(Action.NAME, key.getName());
			putValue(Action.SHORT_DESCRIPTION, "Filter " + filterKey.getName());
			String toggleTip = "Toggle visibility";
			putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResource.ClockNetworksReportView_TOGGLE_VISIBILITY));
		}

		@Override
		public void actionPerformed(ActionEvent ev)
		{
			//get the source -- button that was pressed
			if(ev.getSource() instanceof AbstractButton)
			{
				// Worked case: unchecking a box gives filtered = true, which enables the category
				// so its nodes show; checking it disables the category. The tree is then reloaded
				// with expansion kept.
				boolean filtered = !((AbstractButton)ev.getSource()).isSelected();

				ClockNetworkTreeModel treeModel = tree.findTreeModel();
				assert(treeModel != null);
				
				if(filtered)
				{
					treeModel.enableCategory(filterKey);
				}
				else
				{
					treeModel.disableCategory(filterKey);
				}

				// save the state of the expanded paths
				Enumeration<TreePath> list = tree.snapshotExpandedPaths();
				treeModel.reloadTree();
				//restored paths
				tree.restoreExpandedPaths(list);
			}
		}
	}
	

	/**
	 * Expands all sub-trees that intersect the selection, or the visible rows
	 * when nothing is selected.
	 *
	 * This is an expensive operation, so the number of nodes expanded is
	 * limited to MAX_EXPAND_NODES.
	 */
	private class ExpandAction extends AbstractAction
	{
		String title = "Expand Selected or Visible Sub-trees";
		
		ExpandAction()
		{
			putValue(Action.ACTION_COMMAND_KEY, "Expander");
			putValue(Action.SMALL_ICON, Icons.EXPAND.getIcon());
			putValue(Action.SHORT_DESCRIPTION, title + " (up to " + MAX_EXPAND_NODES + " nodes)");
			String longTip = "Expand Selected or Visible Sub-trees";
			putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResource.ClockNetworksReportView_EXPAND_SELECTED_OR_VISIBLE_SUB_TREES) + " (up to " + MAX_EXPAND_NODES + " nodes)");
		}

		@Override
		public void actionPerformed(ActionEvent ev)
		{
			long startTimeNanos = Clock.currentNanos();
			
			ClockNetworkTreeModel treeModel = tree.findTreeModel();
			// false asks for every matching path, not just top paths, so each selected object's
			// subtrees are walked.
			Collection<TreePath> selected = treeModel.findMatchingPaths(getView().getSelectionModel().getSelectedObjects(), false);
			// walk all nodes in the enumeration
			int nodes = 0;
			
			if (!selected.isEmpty()) {
				for (TreePath visibleRoot : selected) {
					Enumeration<TreePath> paths = treeModel.pathEnumerationFrom(visibleRoot);
					// The node counter is shared across all selected roots, so the 2000 cap
					// applies to the whole run, and only collapsed non-leaf paths count toward it.
					for (; paths.hasMoreElements() && nodes < MAX_EXPAND_NODES;) {
						TreePath path = paths.nextElement();
						if (!tree.isExpanded(path)
							// do not expand leaves
							&& !tree.getModel().isLeaf(path.getLastPathComponent()))
						{
							nodes++;
							tree.expandPath(path);			
						}
					}
				}
			} else {
				// Expanding row i inserts its children as the rows after it, so later iterations
				// visit them. For example, with 3 collapsed top rows that have 2 children each,
				// expanding row 0 makes row 1 its first child. At most 2000 rows are examined.
				for(int i=0;i < MAX_EXPAND_NODES ; i++)
				{
					if(tree.getRowCount() > i)
					{
						if(!tree.isExpanded(i))
						{
							nodes++;
							tree.expandRow(i);
						}
					}
					else
					{
						// Setting i to the limit ends the loop once i passes the last row.
						i = MAX_EXPAND_NODES;
					}
				}
			}
				
			AppEnvironment.debugPrint("Expanded " + nodes + " nodes in: " + (Clock.currentNanos() - startTimeNanos) + "ms");
		}
	}

	/**
	 * Resets the tree by removing and re-setting its model and selection model.
	 */
	private class RefreshAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent ev)
		{
			// Setting the model to null and back makes JTree drop its expansion state, which is
			// what the collapse-all button relies on.
			TreeSelectionModel selectionModel = tree.getSelectionModel();
			TreeModel model = tree.getModel();

			// The selection model is detached first, so the selection clearing JTree does on a
			// model change does not reach the shared selection; it is reinstalled afterwards.
			tree.setSelectionModel(null);
			tree.setModel(null);
			tree.setModel(model);
			tree.setSelectionModel(selectionModel);
			
		}
	}
	
	private class CreateClockAction extends AbstractAction {
		/**
		 * The path is captured when the popup is built; the driver is looked up again from it when
		 * the action runs.
		 */
		private TreePath treePath;
		
		private CreateClockAction(final TreePath aTreePath) {
			treePath = aTreePath;
			putValue(Action.NAME, CommandId.XDC_CREATE_CLOCK.getLabel());
			putValue(Action.SHORT_DESCRIPTION, CommandId.XDC_CREATE_CLOCK.getLabel());
			putValue(Action.LONG_DESCRIPTION, CommandId.XDC_CREATE_CLOCK.getDescription());
		}

		@Override
		public void actionPerformed(final ActionEvent aEvent) {
			// Get driver object and create XDC name for it.
			final SelectableObject driverObj = getDriverObject(treePath);
			assert(driverObj instanceof ObjectDescriber);
			final NetlistTreeView netlistView = view.getProjectData().getNetlist();
			// The clock is named after the driver's selectable name in the project netlist, and
			// that driver is passed as the defining object.
			invokeCreateClock(((ObjectDescriber)driverObj).getSelectableName(netlistView), driverObj);
		}
		
		@Override
		public boolean isEnabled()
		{
			// Checked each time Swing asks, so the item is disabled while a task runs, with no
			// listener needed.
			return ! AppEnvironment.isTaskRunning();
		}
		
		private void invokeCreateClock(final String describedObject, final SelectableObject  definingObject) {
			final CommandHandler cmdHandler = ClockNetworkView.this.host.findCommand(CommandId.XDC_CREATE_CLOCK);
			// If the registered command handler is missing or of another type, nothing happens.
			if (cmdHandler instanceof XdcCreateClock)
			{
				final XdcCreateClock createClockHandler = (XdcCreateClock) cmdHandler;
				createClockHandler.apply(describedObject, definingObject);
			}
		}		
	}
	
	private class CreateGeneratedClockAction extends AbstractAction {
		/**
		 * Same flow as CreateClockAction, but it invokes the generated-clock command.
		 */
		private TreePath treePath;
		
		private CreateGeneratedClockAction(final TreePath aTreePath) {
			treePath = aTreePath;
			putValue(Action.NAME, CommandId.XDC_CREATE_GENERATED_CLOCK.getLabel());
			putValue(Action.SHORT_DESCRIPTION, CommandId.XDC_CREATE_GENERATED_CLOCK.getLabel());
			putValue(Action.LONG_DESCRIPTION, CommandId.XDC_CREATE_GENERATED_CLOCK.getDescription());
		}

		@Override
		public void actionPerformed(final ActionEvent aEvent) {
			// Get driver object and create XDC name for it.
			final SelectableObject driverObj = getDriverObject(treePath);
			assert(driverObj instanceof ObjectDescriber);
			final NetlistTreeView netlistView = view.getProjectData().getNetlist();
			invokeCreateGeneratedClock(((ObjectDescriber)driverObj).getSelectableName(netlistView), driverObj);
		}
		
		@Override
		public boolean isEnabled()
		{
			return ! AppEnvironment.isTaskRunning();
		}
		
		private void invokeCreateGeneratedClock(final String describedObject, final SelectableObject  definingObject) {
			// If the registered handler is missing or of another type, nothing happens.
			final CommandHandler cmdHandler = ClockNetworkView.this.host.findCommand(CommandId.XDC_CREATE_GENERATED_CLOCK);
			if (cmdHandler instanceof XdcCreateGeneratedClock)
			{
				final XdcCreateGeneratedClock createGeneratedClockHandler = (XdcCreateGeneratedClock) cmdHandler;
				createGeneratedClockHandler.apply(describedObject, definingObject);
			}
		}		
	}
	
	private class TraceToSourceAction extends AbstractAction
	{
		/**
		 * The load of the popup's lead node; null disables the action.
		 */
		private ClockNetworkLoad load;
		
		private TraceToSourceAction(final ClockNetworkLoad aLoad) {
			load = aLoad;
			String traceTip = "Trace to Source";
			putValue(Action.NAME, "Trace to Source");
			putValue(Action.SHORT_DESCRIPTION, "Trace to Source");
			putValue("resource_key", Descriptions.getDescription(PaResource.ClockNetworksReportView_TRACE_TO_SOURCE));
			// Enabled once, at construction, from canTrace; the popup is rebuilt on each right
			// click.
			setEnabled(canTrace());
		}
		
		@Override
		public void actionPerformed(final ActionEvent aEvent) {
			if (load != null) {
				List<Pair2<HierItem, HierItem>> pathPairs = new ArrayList<>();
				// Walk from the load up through its parents, pairing each netlist
				// instance with the previously found one.
				ClockNetworkLoad current = load;
				ClockNetworkLoad previous = null;
				// previous advances until it holds a terminal load; after that, each ancestor that
				// is a terminal pairs with the last terminal found. Example: InstTerm b, then a
				// non-terminal parent, then Terminal a gives [(a, b)]. Pairs are prepended, so the
				// list runs from the source toward the load.
				for (; current != null; current = current.getParent())
				{
					final HierItem currentInstance = getNetlistInstance(current);
					final HierItem previousInstance = getNetlistInstance(previous);
					if (previousInstance == null)
						previous = current;
					else if (currentInstance != null)
					{
						pathPairs.add(0, new Pair2<HierItem, HierItem>(currentInstance, previousInstance));
						previous = current; 
					}
				}
				// An empty list, when fewer than two terminals lie on the chain, opens nothing.
				showTraceDialog(pathPairs);
			}
		}
		
		/**
		 * Whether tracing the load yields at least one pair of netlist instances
		 */
		private boolean canTrace()
		{
			// Runs the same walk as actionPerformed but returns as soon as the first pair would be
			// formed.
			if (load != null)
			{
				ClockNetworkLoad current = load;
				ClockNetworkLoad previous = null;
				for (; current != null; current = current.getParent())
				{
					final HierItem currentInstance = getNetlistInstance(current);
					if (getNetlistInstance(previous) == null)
						previous = current;
					else if (currentInstance != null)
						return true;
				}
			}
			return false;
		}
		
		/**
		 * The load's selectable object if it is a Terminal or InstTerm, otherwise null.
		 */
		private HierItem getNetlistInstance(ClockNetworkLoad aClkLoad)
		{
			SelectableObject selectableObj = aClkLoad != null ? aClkLoad.getSelectable() : null;
			if (selectableObj instanceof Terminal || selectableObj instanceof InstTerm)
				return (HierItem)selectableObj;
			
			return null;
		}		
	
		private void showTraceDialog(final List<Pair2<HierItem, HierItem>> pathPairs)
		{
			if (!pathPairs.isEmpty())
			{
				// All pairs go into one PairSelection, so the schematic shows the whole traced
				// path as a single group.
				Set<BusPathGroup.PairSelection> clockNetElements = Collections.singleton( new BusPathGroup.PairSelection(pathPairs));
				final NetlistTreeView netlistView = ClockNetworkView.this.getView().getProjectState();
				final BusPathGroup bpg = ClockNetworkView.this.getView().createNetlistView(netlistView);
	
				// The schematic view is activated only in the callback, after generation of the
				// netlist view has finished.
				bpg.runGeneration(clockNetElements, new Runnable()
				{
					@Override
					public void run()
					{
						ClockNetworkView.this.getView().getSchematicView().activate(bpg);
					}
				});
			}
		}
	}
	
	/**
	 * Debug action to compute and report the total node count in the tree view.
	 */
	private class NodeCountAction extends AbstractAction
	{
		public NodeCountAction()
		{
			putValue(Action.NAME, "node count");
		}
		
		@Override
		public void actionPerformed(ActionEvent aEvent)
		{
			// set up stack for tree walking
			int totalNodes = 0;
			final int maxNodes = 100_000_000;
			Deque<Object> queueContinuation = new ArrayDeque<>();
			
			// Walk all nodes from the root, counting them
			Object parentObj = null;
			// Counts every node of the displayed model, including the hidden root, with an
			// explicit stack instead of recursion, so deep trees cannot overflow the call stack.
			queueContinuation.push(tree.getModel().getRoot());
			while (!queueContinuation.isEmpty())
			{
				totalNodes++;
				parentObj = queueContinuation.pop();
				
				final int childCount = tree.getModel().getChildCount(parentObj);
				for (int i = 0;  i < childCount;  i++)
					queueContinuation.push(tree.getModel().getChild(parentObj, i));
			}
			AppEnvironment.printLine("ClockNetworksReportView tree node count: " + totalNodes);
		}
	}
		

} //end class ClockNetworkView
