/*
 * Shows a design's debug cores and debug nets as two tree tables in bottom-placed tabs under a
 * toolbar, and keeps them in step with the design. Construction loads the debug net manager,
 * builds the tabs and then the toolbar, binds the search button to both tables, and only then
 * subscribes to event-bus debug events and to project data, project state and project events. Tcl
 * debug events add, remove or reload tree entries, GUI events refresh the toolbar or suspend and
 * reload both trees, and cleanup detaches the listeners that construction installed. The toolbar's
 * Create dropdown is visible only while the cores tab is selected.
 */
package ui.views.hardware;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugNetManager;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.PortCollection;
import ui.data.chipscope.ProbeGroup;
import ui.data.chipscope.ProbeGroupIterator;
import ui.data.chipscope.ProbeGroupSource;
import ui.data.chipscope.ProbeIterator;
import ui.data.netlist.sets.DriverSet;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.clockdomain.ChipscopeTreePanel;
import ui.dlg.clockdomain.DebugNetsTreePanel;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AutoScrollAction;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Dockable view showing the debug cores and the debug nets in two tabs.
 */
public class DebugView extends DockableView implements ActionListener, GuiEventListener, TclEventListener {

	/**
	 * Key under which the search, tree, auto-scroll and wizard toolbar commands are registered for
	 * this view.
	 */
	private static final String DEBUG_VIEW_KEY = "_debug_view";
	
	private ProjectManager project;
	private ProjectDesignWindow viewContext;

	
	private ResourceTabbedPane tabs;
	private ChipscopeTreePanel coresTable;
	private DebugNetsTreePanel netsTable;
	/**
	 * Set by case 41 of handleGuiEvent and cleared by case 42; only while it is false does case 41
	 * suspend and clean up both tables, so repeated case 41 events do that work once.
	 */
	private boolean treeTablesLoaded;

	/**
	 * Created in createToolbar and null before then, which ViewToggleListener checks.
	 */
	private CheckBox syncCheckBox;
	
	
	
	public DebugView(ProjectDesignWindow viewContext) {
		super(ViewType2.DEBUG, viewContext);
		this.viewContext = viewContext;
		project = viewContext.getProject();
		init3();
	}
	
	private void init3() {
		// The debug net manager is loaded and its state refreshed before the tables are created
		// and refreshed in createTabs.
		DebugNetManager dStore = viewContext.getProject().getChipscopeHandle(viewContext.getProjectState());
		dStore.ensureLoaded();
		dStore.refreshState();
		setLayout(new BorderLayout());
		add(createTabs(), BorderLayout.CENTER);
		ToolBarPanel toolbarPanel = createToolbar();
		toolbarPanel.setOrientation(SwingConstants.HORIZONTAL);
		// Must follow both createTabs and createToolbar, because the toolbar's refreshAll override
		// reads the selected tab index.
		refreshHelper();
		add(toolbarPanel, BorderLayout.NORTH);
		// Both tables and the toolbar exist by now, so one search button drives whichever table is
		// searched.
		SearchPanel.bindSearchButton(getSearchButton(), coresTable);
		SearchPanel.bindSearchButton(getSearchButton(), netsTable);
		// Listeners go in last, so incoming events always find coresTable and netsTable already
		// built.
		_installListeners();
	}
	
	private void _installListeners() {
		final FloorplanDesign xDesign = viewContext.getProjectBase().getProjectData();
		final EventBus bus = EventBus.getInstance();
		// All eight debug event types are scoped to this design's data; handleTclEvent switches
		// over exactly these types.
		bus.subscribe(EventType.DEBUG_CORE_ADD,xDesign,this);
		bus.subscribe(EventType.DEBUG_PORT_ADD,xDesign,this);
		bus.subscribe(EventType.DEBUG_CORE_DELETE,xDesign,this);
		bus.subscribe(EventType.DEBUG_PORT_DELETE,xDesign,this);
		bus.subscribe(EventType.DEBUG_PORT_CONFIG_CHANGE,xDesign,this);
		bus.subscribe(EventType.MARK_DEBUG_NET,xDesign,this);
		bus.subscribe(EventType.UNMARK_DEBUG_NET,xDesign,this);
		bus.subscribe(EventType.DEBUG_GRAPH_STALE,xDesign, this);
        // These three registrations are undone in cleanup.
        viewContext.getProjectDataJ().addListener(this);
		viewContext.getProjectState().addListener(this);	
		project.addEventListener(this);
	}

	
	/**
	 * Creates tabs
	 */
	private ResourceTabbedPane createTabs() {
		tabs = new ResourceTabbedPane(viewContext,false,false, PaResource.DebugView_TABBED_PANE);
		tabs.setName("DebugView");
		tabs.setTabPlacement(SwingConstants.BOTTOM);
		setLayout(new BorderLayout());
		addTreeTabs();
		// Switching tabs refreshes the toolbar so the Create dropdown's visibility follows the
		// selected tab.
		tabs.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				refreshHelper();
			}
		});
		return tabs;
	}
	
	/**
	 * Creates the Debug Cores and Debug Nets tabs.
	 */
	private void addTreeTabs() {
		coresTable = new ChipscopeTreePanel(viewContext,true,false, PaResource.DebugView_DEBUG_CORES_TREE_TABLE);
		coresTable.setName("ChipscopeTreeTablePanel");
		coresTable.refresh();
		coresTable.setAutoSelect(true);
		netsTable = new DebugNetsTreePanel(viewContext);
		netsTable.setName("DebugNetsTreeTablePanel");
		netsTable.refresh();
		netsTable.setAutoSelect(true);
		// Cores is added first and so sits at index 0, which getActiveTable and the toolbar's
		// refreshAll rely on.
		tabs.addResourceTab("Debug Cores",coresTable, PaResource.DebugView_DEBUG_CORES);
		tabs.addResourceTab("Debug Nets",netsTable, PaResource.DebugView_DEBUG_NETS);
		tabs.setSelectedComponent(coresTable);
	}
	
	
	
	/**
	 * Refreshes whichever tables exist; handleTclEvent calls it when a stale debug graph leaves
	 * the current group unloaded.
	 */
	public void refresh16() {
		if (coresTable!=null) coresTable.refresh();
		if (netsTable!=null) netsTable.refresh();
	}

	@Override
	public void handleGuiEvent(GuiEvent evt) {
		switch (evt.getType()) {
		// Refreshes the toolbar state and repaints the view.
		case 7:
			refreshHelper();
			repaint();
			break;
		case 41:
			if (treeTablesLoaded==false) {
				coresTable.suspendUpdates();
				coresTable.onCleanup();
				netsTable.suspendUpdates();
				netsTable.onCleanup();
			}
			treeTablesLoaded = true;
			break;
		case 42:
			// Rebuilds both trees and, when the cores table ends up empty, asks for the docked
			// view to be closed.
			treeTablesLoaded = false;
			coresTable.reloadTree();
			netsTable.reloadTree();
			if (isEmpty()) setDebugViewVisible(false);
			break;
		case 80:
		case 81:
			repaint();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleTclEvent(TclEvent obj) {
		EventType type = (EventType) obj.getType();
		switch (type) {
		case DEBUG_GRAPH_STALE:
			DebugNetManager chipscope = viewContext.getProject().getChipscopeHandle(viewContext.getProjectState());
			ProbeGroup currentGrp = chipscope.getCurrentGroup();
			ProbeGroup pendingGrp = chipscope.getPendingGroup();
			// A dirty pending group is simply marked clean; only an unloaded current group also
			// triggers a refresh of both tables.
			if (pendingGrp!=null && pendingGrp.isDirty()) pendingGrp.setDirty(false);
			if (currentGrp!=null && currentGrp.isLoaded()==false) {
				currentGrp.setDirty(false);
				refresh16();
			}
			break;
		case DEBUG_CORE_ADD:
	        // A new core is added to the cores tree incrementally, while the nets tree is rebuilt
	        // with updates suspended first, and the view is then opened.
	        DebugCoreInst debugCore = new DebugCoreInst(obj.getFirstDataPtr());
			coresTable.addChannelSelection(debugCore);
			netsTable.suspendUpdates();
			netsTable.reloadTree();
			setDebugViewVisible(true);
			break;
		case DEBUG_PORT_ADD:
	        DebugPort debugPort = new DebugPort(obj.getFirstDataPtr());
	        coresTable.addPortSelection(debugPort);
			netsTable.suspendUpdates();
			netsTable.reloadTree();
			break;
		case DEBUG_CORE_DELETE:
			// Removal runs only for the event not flagged as post, walking every group in the
			// event's data.
			if (obj.isNotPostEvent()) {
				ProbeGroupIterator chanIter = (new ProbeGroupSource(obj.getFirstDataPtr())).groupIterator();
				while (chanIter.hasNext()){
					coresTable.removeChannel(chanIter.nextGroup());
				}
			}
			break;
		case DEBUG_PORT_DELETE:
			if (obj.isNotPostEvent()) {
				ProbeIterator portIter = (new PortCollection(obj.getFirstDataPtr())).probeIterator();
				while (portIter.hasNext()){
					coresTable.removePort(portIter.nextProbe());
				}
			}
			break;
		case DEBUG_PORT_CONFIG_CHANGE:
			// A changed port's node is removed only on the post event.
			if (obj.isPostEvent()) {
				DebugPort debugPortNode = new DebugPort(obj.getFirstDataPtr());
				coresTable.removePortNode(debugPortNode);
			}
			break;
		case MARK_DEBUG_NET:
			if (obj.isPostEvent()) {
				// Marking updates the cores table with the affected driver set, but the nets tree
				// is rebuilt whole.
				DriverSet dset = new DriverSet(obj.getFirstDataPtr());
				coresTable.refreshAfterEdit(dset);			
				netsTable.suspendUpdates();
				netsTable.reloadTree();
			}
			break;
		case UNMARK_DEBUG_NET:
			if (obj.isPostEvent()) {
				// Updates are suspended on each table before its tree is rebuilt, the same order
				// used by the other reload paths.
				coresTable.suspendUpdates();
				netsTable.suspendUpdates();
				// on "unmark" we rebuild the entire model
				coresTable.reloadTree();
				netsTable.reloadTree();
			}
			break;
		default:
			break;
		}
	}
	
	
	
	/** 
	 * Handles the actions initiated in the toolbar. 
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Expand and collapse act only on the table in the selected tab; other commands do
		// nothing.
		Component c = getActiveTable();
		if (c instanceof ChipscopeTreePanel || c instanceof DebugNetsTreePanel) {
			String command = e.getActionCommand();
			switch (command) {
			case "expand_all":
				((AbstractTreeTablePanel)c).expandAll();
				break;
			case "collapse_all":
				((AbstractTreeTablePanel)c).collapseAll();
				break;
			case "autoscroll_to_selection":
				break;
			default: /* no op */
			}
		}
	}
	
	/**
	 * Copies the sync checkbox state to auto-select on both tables; both start as true because the
	 * checkbox is preselected and addTreeTabs enables auto-select.
	 */
	private class ViewToggleListener extends AutoScrollAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (syncCheckBox!=null) {
				coresTable.setAutoSelect(syncCheckBox.isSelected());
				netsTable.setAutoSelect(syncCheckBox.isSelected());
			}
		}
	}
	
	/**
	 * Sets up the view's toolbar.
	 */
	private ToolBarPanel createToolbar() {
		// The override hides the "Create" dropdown unless tab index 0, the cores tab, is selected;
		// it dereferences tabs, so createTabs must run first.
		viewHelper = new ToolBarPanel(ViewType2.DEBUG, this, host) {

			@Override
			public void refreshAll() {
				super.refreshAll();
				boolean coresActive = (tabs.getSelectedIndex()==0);
				getButton("Create").setVisible(coresActive);
			}
		};

		SearchPanel.createSearchAction(viewHelper, this, DEBUG_VIEW_KEY);
		viewHelper.addTreeCommands(this,this,DEBUG_VIEW_KEY);
		viewHelper.addAutoScrollItem(true,this,this,DEBUG_VIEW_KEY);
		viewHelper.addCommandToComponent(CommandId.DEBUG_WIZARD, this, DEBUG_VIEW_KEY);
		
		// Create Core dropdown
		String id = "Create";
		ArrayList<ui.frmwork.cmd.Command> addChoices = new ArrayList<ui.frmwork.cmd.Command>();
		addChoices.add(CommandId.CREATE_DEBUG_CORE);
		addChoices.add(CommandId.CREATE_DEBUG_PORT);
		viewHelper.addDropdownWith(id,Icons.ADD,id, PaResource.DebugView_CREATE, addChoices, false);
		viewHelper.addCommandToComponent(CommandId.ASSIGN_DEBUG_NET, this, DEBUG_VIEW_KEY);
		
		// View settings popup
		ArrayList<AbstractButton> items = new ArrayList<AbstractButton>();

		// Auto-select sync checkbox
		syncCheckBox = new CheckBox(new ViewToggleListener(), (Resource2) null);
		syncCheckBox.setSelected(true);
		items.add(syncCheckBox);
		
		
		viewHelper.addPopupButton(items);
		// init3 switches the returned panel back to horizontal after this call.
		viewHelper.setOrientation(SwingConstants.VERTICAL);
		return viewHelper;
	}
	
	@Override
	public void refreshHelper() {
		// The toolbar is refreshed before the superclass helper refresh.
		viewHelper.refreshAll();
		super.refreshHelper();
	}
	
	/** @return the search button from the toolbar panel */
	private AbstractButton getSearchButton() {
		AbstractButton b = getViewHelper().getButton("search");
		if (b==null) createToolbar();
		return b;
	}
	
	@Override
	public boolean isEmpty() {
		// Emptiness is judged by the cores table alone; the nets table is not consulted.
		return coresTable.isEmpty();
	}
	
	@Override
	public void cleanup() {
		// detach listeners
		EventBus bus = EventBus.getInstance();
		// Drops every event-bus subscription for this view, then the three direct listeners, then
		// disposes the tables before the superclass cleanup.
		bus.unsubscribe(this);
		project.removeEventListener(this);
		viewContext.getProjectDataJ().removeListener(this);
		viewContext.getProjectState().removeListener(this);
		if (coresTable!=null) coresTable.cleanup();
		if (netsTable!=null) netsTable.cleanup();
		super.cleanup();
	}
	
	
	
	/**
	 * If the debug view is docked, turn the view on or off.
	 */
	private void setDebugViewVisible(boolean visible) {
		// Acts only when this design is the console frame's current design; opening always
		// proceeds, while closing happens only if the view is currently open.
		if (viewContext.getConsoleFrame().getCurrentDesign()==viewContext
				&& (visible || viewContext.getConsoleFrame().getViewManager().isViewOpen(ViewType2.DEBUG))) {
			viewContext.getConsoleFrame().getViewManager().setViewOpen(ViewType2.DEBUG, visible);
		}
	}
	
	/** @return the currently visible table (either the Debug Cores or the Debug Nets) */
	private Component getActiveTable() {
		// Index 0 gives the cores table and any other index the nets table.
		if (tabs.getSelectedIndex()==0) return coresTable;
		else return netsTable;
	}
	
	/**
	 * Asks the debug cores table whether it contains {@code cell}.
	 * @param cell the cell to check
	 * @return the result of the debug cores table lookup
	 */
	public boolean containsNet(CellInstance cell) {
		return coresTable.containsInstance(cell);
	}
}
