package ui.dlg.clockdomain;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.SortableTable;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.dlg.base.ProgressDialog;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.bdcmd.DebugCoreManager;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugNetManager;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.ProbeBit;
import ui.data.chipscope.ProbeGroupIterator;
import ui.data.chipscope.ProbeIterator;
import ui.data.chipscope.ProbeState;
import ui.data.common.NameSortedList;
import ui.data.common.NoneObject;
import ui.data.netlist.Net;
import ui.data.netlist.InstTerm;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.util.NetlistIterator;
import ui.menu.DebugPortMenu;
import ui.project.Design;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.actions.UnmarkDebugAction;
import static ui.data.ahier.Net.getBus;
import static ui.data.ahier.Net.isBusBit;

/**
 * <p>Debug nets tree panel class.</p>
 */
public class DebugNetsTreePanel extends ScrollableTreePanel {
	
	/** "Unassigned Debug Nets" group object */
	public NoneObject unassignedNets;
	
	/** "Assigned Debug Nets" group object */
	public NoneObject assignedNets;
	
	/** List of items selected for expanding */
	private ArrayList<SelectableObject> pendingSelections;
	
	/** List of nodes that will be expanded */
	private ArrayList<SignalPropertyNode> expandedNodes;
	
	/** selection cache */
	private ArrayList<SelectableObject> deferredSelections;
	
	/** Net alias map */
	private HashMap<String, String> netAliases;
	
	/** map Ahiers to Pin objects */
	private HashMap<BusNet, HashSet<DebugPort>> pinsByAhier;
	
	/** map nets to probe bits */
	private HashMap<ui.data.ahier.Net, ProbeBit> chipscopeByNet;
	
	/** Netlist Project */
	private Design project;
	
	/**
	 * Class constructor
	 * 
	 * @param source - the project design window
	 */
	public DebugNetsTreePanel(ProjectDesignWindow source) {
		super(source, true, PaResource.DebugNetsTreePanel_DEBUG_NETS_TREE_TABLE);
		String name = /*NON-NLS*/"Debug nets tree table"/*NON-NLS*/;
		
		initState();
	}

	/**
	 * Initialize the state
	 */
	private void initState() {
		// Both group objects stay null until rebuildTree creates them.
		unassignedNets = null; // Unassigned Debug Nets
		assignedNets = null;   // Assigned Debug Nets
		
		pendingSelections = new ArrayList<SelectableObject>();
		deferredSelections = new ArrayList<SelectableObject>();
		expandedNodes = new ArrayList<SignalPropertyNode>();
		
		netAliases = new HashMap<String, String>();
		pinsByAhier = new HashMap<BusNet, HashSet<DebugPort>>();
		chipscopeByNet = new HashMap<ui.data.ahier.Net, ProbeBit>();
		
		// get netlist project
		project = source.getProjectBase();
		
		createModel();
		reloadRows();
		
		setDragEnabled2(true);
		installDropTargets(true);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected SortableTable createTable() {
		table3 = new FilterableTreeTable(getResource()) {
			@Override
			public String getLabel() {
				// return title in PaLabel naming convention
				return (/*NON-NLS*/"DEBUG_NETS_TREE_COL"/*NON-NLS*/);
			}
			// column 0 shows styled labels, all other columns use the base renderer
	       	@Override
	       	public TableCellRenderer createColumnRenderer(int columnNo) {
	          	if (columnNo == 0) {
	    		    // allow images to show (StyledLabel, not BaseCellRenderer)
	    		    return new StyledLabelRenderer(DebugNetsTreePanel.this);
	    		} else {
	    			return(new SelectableTablePanel.BaseCellRenderer(DebugNetsTreePanel.this));
	    		}
		     }

	       	 /**
	     	 * {@inheritDoc}
	     	 */	
	 		@Override
	 		public String getToolTipText(MouseEvent theEvent) {
	 			// get position of mouse event
	 			int colpos = this.columnAtPoint(theEvent.getPoint());
				int rowAt = this.rowAtPoint(theEvent.getPoint());
				
				// get object at this position
				Object object = getValueAt(rowAt, colpos);
				
				String tip = /*NON-NLS*/"Unassigned Debug Nets - Collect nets from Netlist and Schematic views for debugging"/*NON-NLS*/;
				
				// unassigned nets?
				if(object != null && object.toString().contains(/*NON-NLS*/"Unassigned Debug Nets"/*NON-NLS*/)) {
					// Rows whose value text contains the Unassigned group name show its
					// description. All other rows fall back to the table's default tooltip.
					return(Descriptions.getText(PaResource.DebugNetsTreePanel_UNASSIGNED_DEBUG_NETS));
				}
				
				// send back default result
				return(super.getToolTipText(theEvent));
			}
		};
		
		return(table3);
	}
	
	/**
	 * Determine if the object's node is a channel, hierarchy, bus or
	 * assigned group node
	 * 
	 * @param obj - the desired object
	 * 
	 * @return true if the node is of one of these kinds
	 */
	private boolean isAddable(SelectableObject obj) {
		// test object for valid
		if(obj == null)
			return(false);
		
		// object tree node from model
		SignalPropertyNode pnode = (SignalPropertyNode) getRowFor(obj);
		// Objects without a row in the tree are never addable.
		if(pnode == null)
			return(false);
		
		// test type
		if(!pnode.isChannelItem() && !pnode.isHierarchy() && !pnode.isChipScopeBus() && 
	     !pnode.isChipScopeBus() && (!pnode.isGroupItem() || !obj.getName().startsWith("Assigned")))
			return(false);
		
		// valid type
		return(true);
	}
	
	/**
	 * Get a Collection of objects that will provide drop candidates
	 * for the selected object. The returned collection is used to provide
	 * proper feedback for drop operations (ControlDrop, AltDrop, etc)
	 * 
	 * @param d The selected object (target of the drop).
	 * @return A collection of objects that represent a set of drop candidates.
	 */
	@Override
	protected Collection<SelectableObject> getDropCandidatesFor(SelectableObject d) {
		// channel, hierarchy, bus and assigned group nodes take no candidates
		if(isAddable(d))
			return(null);
		
		// clear the current hint
		source.getHost2().clearStatusHint();
		
		// only net groups, bus nets and nets accept dropped signals
		if(
		   (d.getObjectType() != ObjectType.NETS)
		   && (d.getObjectType() != ObjectType.BUS_NET) && (d.getObjectType() != ObjectType.NET)
		) {
			// get tree node of this object
			TreeRow pnode = getRowFor(d);
		
			// expand this subtree node
			treeModel.expandRow(pnode, true);
			// Targets other than net groups, bus nets and nets are expanded while hovered but
			// accept nothing themselves.
			return(null);
		}
		
		// number of pins and nets
		int nbits = 0, nnets = 0;
		
		// get collection of selected signals
		Collection<SelectableObject> selected = selectionState.getSelectedObjects();
		
		// create list of debug net/pins that are selected
		ArrayList<SelectableObject> dbgnets = new ArrayList<SelectableObject>(16);
		// Only netlist nets and instance terminals are considered, and each must be debuggable.
		// Other selected types are ignored.
		for(SelectableObject sobj : selected) {
			// test for net object
			if(sobj instanceof Net || sobj instanceof InstTerm) {
				// convert to HierItem
				HierItem hcobj = (HierItem) sobj;
			
				// pins are only taken by debug channels and ports, and all objects must be debuggable
				if((sobj instanceof InstTerm && (d.getObjectType() != ObjectType.DEBUG_CHANNEL)
						&& (d.getObjectType() != ObjectType.DEBUG_PORT)) || !hcobj.isDebuggable())
					continue;
				
				// save this object
				dbgnets.add(sobj);
				
				// adjust pin and net counters
				if(sobj instanceof Net)
					nnets++;
				else nbits++;
			}
		}
		
		// did we find any?
		if(dbgnets.size() == 0)
			return(null);
		
		// set up final target info
		String tinfo = /*NON-NLS*/""/*NON-NLS*/;
		String aorb = /*NON-NLS*/"Add"/*NON-NLS*/;
		String netsnRes = /*NON-NLS*/"to Unassigned Debug Nets"/*NON-NLS*/;
		
		// single signal or multi-bit bus?
		if(dbgnets.size() == 1)
			tinfo = /*NON-NLS*/"'"/*NON-NLS*/ + source.getProjectState().getHierName((HierItem) dbgnets.get(0)) + ((nbits > 0)? /*NON-NLS*/"' pin"/*NON-NLS*/ : /*NON-NLS*/"' net"/*NON-NLS*/);
		else {
			// if have pins
			if(nbits > 0)
				// single or multiple pins?
				tinfo = nbits + /*NON-NLS*/" pin"/*NON-NLS*/ + ((nbits > 1)? /*NON-NLS*/"s"/*NON-NLS*/ : /*NON-NLS*/""/*NON-NLS*/);
			
			// have pins and nets?
			if(nbits > 0 && nnets > 0)
				tinfo += /*NON-NLS*/" and "/*NON-NLS*/;
			
			// if have nets
			if(nnets > 0)
				// single or multiple nets?
				tinfo += nnets + /*NON-NLS*/" net"/*NON-NLS*/ + ((nnets > 1)? /*NON-NLS*/"s"/*NON-NLS*/ : /*NON-NLS*/""/*NON-NLS*/);
		}
		
		//  install new hint targets
		if((d.getObjectType() != ObjectType.DEBUG_CHANNEL) && (d.getObjectType() != ObjectType.DEBUG_PORT)) {
			// For a single object, the hint quotes its hierarchical name and calls it a pin when a
			// pin was counted. For several objects it counts them; 2 pins and 3 nets give "2 pins
			// and 3 nets". Targets other than channels and ports get the add label before the text
			// and the Unassigned group label after it.
			tinfo = PaResource.DebugNetsTreePanel_ADD + /*NON-NLS*/" "/*NON-NLS*/ + tinfo + /*NON-NLS*/" "/*NON-NLS*/ + PaResource.DebugNetsTreePanel_UNASSIGNED_DEBUG_NETS;
		}
		
		// add new hint targets
		source.getHost2().setStatusHint(tinfo);
		
		// return signal list
		return(dbgnets);
	}
	
	/**
	 * Insert the given nets, depending on the given parent object type.
	 * Drop operations are driven by user interaction
	 * 
	 * @param target - the insertion point
	 * @param sel - selected objects
	 */
	@Override
	protected void onDrop(SelectableObject target, Collection<SelectableObject> sel) {		
		// Drops do nothing unless checkReadOnlyProject passes and the project is editable. The
		// Assigned group also refuses drops.
		if(!source.checkReadOnlyProject() || !source.isEditable())
			return;
		
		// protect current group node
		if(target instanceof NoneObject && target.getName().startsWith(/*NON-NLS*/"Assigned"/*NON-NLS*/))
			return;
		
		// install and display dialog
		AddNetsDialog dialog = new AddNetsDialog(source, sel, target, source.getHost2(), this);
		new ProgressDialog(source.getHost2(), dialog, true, false).start();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void populateMenu(JPopupMenu menu) {
		Collection selectedItems = source.getProjectDataJ().getSelectedObjects();
		ArrayList<SelectableObject> selectedList = new ArrayList<SelectableObject>();
		for (Object item : selectedItems) {
			selectedList.add((SelectableObject) item);
		}
		DebugPortMenu portMenu = new DebugPortMenu(source, selectedList) {
			@Override
			protected void disconnectDebugPorts() {
				if (!source.checkReadOnlyProject() || !source.isEditable())
					return;
				
				DebugCoreManager dcmb = new DebugCoreManager();
				
				// for each Debug Port, or Ahier represented by it:
				for (SelectableObject item : getSelection()) {		
					// Buses are handled first, through their indexed ports, and then the probe
					// bits of single nets. Only ports reporting connections are disconnected.
					if (item instanceof BusNet) {
						// debug bus, identify DebugPort for disconnection
						HashSet<DebugPort> pins = pinsByAhier.get(item);
						if (pins != null && pins.size() > 0) {
							for (DebugPort pin : pins) {
								// check if port is connected:
								if (pin.getConnectionCount(0) > 0) {
									dcmb.disconnectDebugPort(source.getProject(), source.getProjectBase(), pin);
								}
							}
						}
					}
				}
				for (SelectableObject item : getSelection()) {		
					if (item instanceof ui.data.ahier.Net) {
						ProbeBit probe = chipscopeByNet.get(item);
						// Only probe bits whose core terminal carries a net are disconnected.
						if (probe != null && probe.getCoreTerminal().getNet() != null) {
							dcmb.disconnectDebugCorePort(source.getProject(), source.getProjectBase(), probe);
						}
					}
				}
				
			}
			
			@Override
			protected void updateDisconnectState() {
				boolean enabled = false, visible = false;
				// The item is shown when any selected bus has a port or any selected net has a
				// probe bit. It is enabled once one of those cores is editable, and the loop stops
				// at the first editable one. For a bus, only one arbitrary port's core is checked.
				for (SelectableObject item : getSelection()) {		
					if (item instanceof BusNet) {
						// debug bus, identify DebugPort for disconnection
						HashSet<DebugPort> pins = pinsByAhier.get(item);
						if (pins != null && pins.size() > 0) {
							visible = true;
							DebugPort pin = pins.toArray(new DebugPort[]{})[0];
							if (pin.getCore().isEditable()) {
								enabled = true;
								break;
							}
						}						
					} 
					if (item instanceof ui.data.ahier.Net) {
						ProbeBit maybeBit = chipscopeByNet.get(item);
						if (maybeBit == null)
							continue;
						
						visible = true;
						if (maybeBit.getPort().getCore().isEditable()) {
							enabled = true;
							break;
						}						
					}
				}
				this.getDisconnectDebugPortItem().setEnabled(enabled);
				this.getDisconnectDebugPortItem().setVisible(visible);
			}
			
			/**
			 * Keep only buses without ports and nets without probe bits
			 */
			private Collection<SelectableObject> filterUnconnected(
					Collection<? extends SelectableObject> objs) {

				ArrayList<SelectableObject> filterObjs = new ArrayList<SelectableObject>();
				// Buses with ports and nets with probe bits are kept out, so removal from the
				// Unassigned group only acts on objects not tied to a debug core.
				for (SelectableObject obj : objs) {
					if (obj instanceof BusNet) {
						HashSet<DebugPort> portSet = pinsByAhier.get(obj);
						if (portSet == null || portSet.size() == 0)
							filterObjs.add(obj);
					}
					if (obj instanceof ui.data.ahier.Net) {
						ProbeBit probe = chipscopeByNet.get(obj);
						if (probe == null)
							filterObjs.add(obj); 
					}
				}
				return filterObjs;
			}
			
			@Override
			protected void removeFromUnassigned() {
				Collection<SelectableObject> objs = 
					filterUnconnected(getSelection());
				UnmarkDebugAction action = new UnmarkDebugAction(source, objs);
				action.run();			
			}
			
			@Override
			protected void updateRemoveFromUnassignedState() {
				Collection<SelectableObject> objs = 
					filterUnconnected(getSelection());
				// Enablement and visibility follow an action built from the same filtered set that
				// removeFromUnassigned runs.
				UnmarkDebugAction udbg = new UnmarkDebugAction(source, objs);
				
				
				getRemoveFromUnassignedItem().setEnabled(udbg.isAvailable());
				getRemoveFromUnassignedItem().setVisible(udbg.isVisibleDefault());
				
			}			
			
		};
		menu.add(portMenu.propertiesItem());
		menu.addSeparator();
		menu.add(portMenu.getDebugWizardItem());
		menu.add(portMenu.getDisconnectDebugPortItem());
		// add remove from unassigned group here
		menu.add(portMenu.getRemoveFromUnassignedItem());
		menu.addSeparator();
		menu.add(portMenu.schematicItem());
		portMenu.addSelectionMenus(menu);
		
	}

	/**
	 * Create the tree model
	 */
	private void createModel() {
		// root objects
		ArrayList listanout = new ArrayList();
		
		// install the root node
		setModel4(new ColorTree(listanout));
	}

	/**
	 * Test the pin for being fully connected
	 * 
	 * @param pin - pin for testing
	 * 
	 * @return true if fully connected, false otherwise
	 */
	private boolean isFullyConnected(DebugPort pin) {
		// get net side of pin bus item
		BusNet ahier = findAhierOf(pin);
		
		// test for connection to net equivalent to ahier
		int nconnected = 0;
		
		// have valid ahier?
		if(ahier == null)
			return(false);
		
		// test all pin probebits
		for(ProbeBit pbit : pin.getProbeBits()) {
			// have the associated net?
			Net bonet = pbit.getNet();
					
			// no net, try the terminal
			if(bonet == null) {
				// find connector
				InstTerm cobj = pbit.getTerminal();
				// have connector?
				if(cobj != null)
					// get net from connector
					bonet = cobj.getNet();
			}
			
			// have partial or complete net?
			if(bonet != null) {
				// find matching ahier
				BusNet cbonet = getBus(bonet);
				
				// test for containing ahier
				if(ahier.equals(cbonet))
					// object is included
					nconnected++;
			}
		}
		
		// test for completion
		if(nconnected == ahier.getBitCount())
			return(true);
		
		// all done
		return(false);		
	}

	/**
	 * Collect nets from the debug port
	 * 
	 * @param port - debug port from which to extract probes
	 * @param hiernets - collected nets
	 */
	private void collectNets(DebugPort port, Collection<ui.data.ahier.Net> hiernets) {
		// for each probe bit in pin
		int width = port.getWidth();
		for (int i = 0; i < width; i++) {
			// get probe bit from current pin
			ProbeBit bit = port.getProbeBit(i);

			// is there a net at this bit position?
			Net net = bit.getNet();

			// no, try the terminal
			if (net == null) {
				InstTerm obj = bit.getTerminal();
				if (obj != null) {
					net = obj.getNet();
				}
			}
			if (net != null) {
				// A net probed by more than one bit keeps the last bit visited.
				chipscopeByNet.put(net, bit);
				hiernets.add(net);
			}
		}
	}
	
	/**
	 * Connect Ahiers with pins
	 * 
	 * @param port - debug port from which to extract probes
	 * @param hiernets - collected nets
	 */
	private void indexBus(DebugPort port, Collection<ui.data.ahier.Net> hiernets) {
		// test for complete connectivity to existing bus
		BusNet ahier = findAhierOf(port);
		if (ahier != null) {
			// The port set for a bus is created on first use, because several ports may probe the
			// same bus.
			HashSet<DebugPort> busMap = pinsByAhier
					.get(ahier);
			if (busMap == null) {
				busMap = new HashSet<DebugPort>();
			}
			busMap.add(port);
			pinsByAhier.put(ahier, busMap);
			collectNets(port, hiernets);
		} 
		// Internal ports contribute nets only when they map to a bus. Non-internal ports always
		// contribute their nets.
		if (!port.isInternal()) {
			collectNets(port, hiernets);
		}
	}
	
	/**
	 * Rebuild the debug nets tree
	 */
	public void rebuildTree() {
		// out with the old...
		treeModel.clear();
		expandedNodes.clear();	
		clearRowMap();

		// get debug net manager from Project
		DebugNetManager dbn = source.getProject().getDebugNetManager(source.getProjectState());
		// Returns with an empty tree when debug state has not been imported; the group objects are
		// not recreated.
		if (dbn == null) {
			// debug state not yet imported.
			return;
		}

		// create 'Assigned' group
		assignedNets = new NoneObject(ObjectType.NETS, /* NON-NLS */"Assigned Debug Nets" /* NON-NLS */);

		// create Node in Row
		SignalPropertyNode anodes = new SignalPropertyNode(source
				.getProjectBase(), assignedNets, treeModel);

		// add to tree
		addRowAfter(null, anodes);

		// create table of groups, order
		ProbeGroupIterator ptiter = dbn.getGroupIterator();

		HashSet<ui.data.ahier.Net> hiernets = new HashSet<ui.data.ahier.Net>();

		// iterate over groups and index the ports of active groups
		while (ptiter.hasNext()) {
			// save group iterator
			ProbeIterator pitrator = ptiter.nextGroup().getProbeIterator();

			// visit each group
			while (pitrator.hasNext()) {
				DebugPort pin = pitrator.nextPort();
				ProbeState pstate = pin.getState();

				// Ports without a state count as active, so only ports whose state is explicitly
				// inactive are left out of the Assigned group.
				if (pstate == null || pstate.isActive()) {
					indexBus(pin, hiernets);
				} 
			}
		}

		// load ahiers into tree:
		Collection<BusNet> ahiers = sortedAhiers(hiernets);

		// address of representative node
		SignalPropertyNode parent = (SignalPropertyNode) getRowFor(assignedNets);
		for (BusNet ahier : ahiers) {
			// add bus group, subtree
			addAhierGroup(ahier, hiernets, parent);
		}
		// load indexed nets that are not part of a bus into tree
		ArrayList<ui.data.ahier.Net> disconnectedAhiers = new ArrayList<ui.data.ahier.Net>(hiernets.size());
		disconnectedAhiers.addAll(hiernets);
		for (ui.data.ahier.Net orphan : new NameSortedList<ui.data.ahier.Net>().sortedByName(disconnectedAhiers)) {
			// add net node
			addNetNode(orphan, parent);
		}

		// create 'Unassigned Debug Group'
		unassignedNets = new NoneObject(ObjectType.NETS, "Unassigned Debug Nets");

		// create Node in Row
		SignalPropertyNode snodes = new SignalPropertyNode(source
				.getProjectBase(), unassignedNets, treeModel);

		// add to tree
		addRowAfter(null, snodes);

		// fill the unassigned group
		refreshUnassigned();

		// expand rows to top levels
		table3.expandFirstLevel();
		table3.expandNextLevel();
	}
	
	/**
	 * Refresh the unassigned nodes
	 */
	public void refreshUnassigned() {
		source.getProject().getDebugNetManager(source.getProjectState());

		// locate the representative node and hold until order can be
		// assured
		SignalPropertyNode unode = (SignalPropertyNode) getRowFor(unassignedNets);
		if (unode != null) {
			// The group row is marked adjusting while its rows are reloaded and is released
			// afterwards. When there is no debug net iterator, the group contents stay as they
			// were.
			unode.setAdjusting(true);
			
			// now adjust the contents
			NetlistIterator uiter = source.getProjectState().getDebugNetIterator();
			if (uiter != null) {
				unassignedNets.setIterator(uiter);

				// create a set of unassigned nets
				Collection<SelectableObject> unc = collectUnassigned();
				for (SelectableObject selectableObject : unc) {
					refreshNodeFor(selectableObject);
					
				}
			}
			unode.setAdjusting(false);
		}
	}

	/**
	 * Clean up the object hierarchy for safe shutdown
	 */
	@Override
	public void onCleanup() {
		// clear the table tree
		treeModel.clear();

		// clear the vector list
		expandedNodes.clear();

		// clear current selections
		pendingSelections.clear();

		// clear the selection cache
		deferredSelections.clear();
		
		// protect old names from overwriting new
		netAliases.clear();
		pinsByAhier.clear();
		chipscopeByNet.clear();
	}

	/**
	 * Identify when the panel is empty
	 * 
	 * @return true if panel is empty
	 */
	@Override
	public boolean isEmpty() {
		// A model with at most one row, such as a lone group header, counts as empty.
		return (treeModel.getRowCount() <= 1);
	}
	
	/**
	 * Queue a selection for expansion
	 * 
	 * @param psel - array of objects for expansion
	 */
	public void queueSelection(ArrayList<SelectableObject> psel) {
		// save selected objects
		pendingSelections.addAll(psel);
	}

	/**
	 * Respond to netlist changes by rebuilding the tree
	 * 
	 * @param driverSet - drivers set by the designer
	 */
	public void onNetlistChanged(DriverSet driverSet) {
		// prepare the tree for a rebuild
		collapseTree();

		// rebuild the tree
		resetTree();

		// locate the representative nodes and hold until order can be
		// assured
		SignalPropertyNode unode = (SignalPropertyNode) getRowFor(unassignedNets);

		// expand rows to top levels
		treeModel.expandRow(unode, true);
	}
	
	/**
	 * Restrict the table to single selection
	 */
	public void disableSelection() {
		table3.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
	}

	/**
	 * Find the Ahier of a pin
	 * 
	 * @param pin - pin for testing
	 * 
	 * @return the bus of the net at the first probe bit, or null
	 */
	private BusNet findAhierOf(DebugPort pin) {
		// interim ahier
		BusNet ahier = null;

		// get associated net of first probe
		Net net = pin.getProbeBit(0).getNet();
		if (net != null && isBusBit(net)) {
			// set the bus object
			ahier = getBus(net);
		}

		// return found ahier
		return (ahier);
	}

	/**
	 * Find the Ahier of a net
	 * 
	 * @param net - net for testing
	 * 
	 * @return the bus of the net, or null
	 */
	private BusNet findAhierOfNet(Net net) {
		// interim ahier
		BusNet ahier = null;

		// find bus object from net
		if (net != null && isBusBit(net)) {
			// locate bus object from net
			ahier = getBus(net);
		}

		// return found ahier
		return (ahier);
	}

	/**
	 * Add bus group with subtree to existing panel object
	 * 
	 * @param ahier - bus object to add
	 * @param disconnected - set of nets not yet placed in a bus group
	 * @param parent - tree parent of this node
	 */
	private SignalPropertyNode addAhierGroup(BusNet ahier,
			HashSet<ui.data.ahier.Net> disconnected, SignalPropertyNode parent) {
		// create Node in Row
		SignalPropertyNode nodes = null;

		// fill in issued pinset
		HashSet<DebugPort> walker = pinsByAhier.get(ahier);
		// A bus with no indexed port gets no node and null is returned. Its bits then stay in
		// disconnected and appear as standalone nets.
		if (walker == null || walker.size() == 0) {
			return (nodes);
		}
		// get arbitrary debugport to populate node
		Iterator<DebugPort> pins = walker.iterator();
		// The set is a HashSet, so the port that represents the bus row is an arbitrary one among
		// those probing it.
		DebugPort pin = pins.next();
		// populate node from
		nodes = new SignalPropertyNode(source.getProjectBase(), pin, ahier,
				treeModel);
		// place on parent node
		addRowAfter(parent,
				nodes);

		for (Iterator iter = ahier.getBitIterator(); iter.hasNext();) {
			ui.data.ahier.Net net = (ui.data.ahier.Net) iter.next();
			// Each bit gets a child row under the bus row and is then removed from disconnected,
			// which keeps it from being added again as a standalone net.
			ProbeBit bit = chipscopeByNet.get(net);

			TreeRow pnode = new SignalPropertyNode(source.getProjectBase(),
					bit, net, treeModel);
			// place in node
			addRowAfter(nodes, pnode);

			// at this point, remove net from unassigned
			disconnected.remove(net);
		}

		return (nodes);
	}

	/**
	 * Add net node to existing panel object
	 * 
	 * @param orphan - net to add
	 * @param parent - tree parent of this node
	 */
	private SignalPropertyNode addNetNode(ui.data.ahier.Net orphan,
			SignalPropertyNode parent) {
		ProbeBit probe = chipscopeByNet.get(orphan);

		// create Node in Row
		SignalPropertyNode nodes = new SignalPropertyNode(source
				.getProjectBase(), probe, orphan, treeModel);

		// place in node
		addRowAfter(parent, nodes);

		return (nodes);
	}

	/**
	 * Add the nodes of a pin to the assigned group
	 * 
	 * @param pin - pin to add
	 */
	private SignalPropertyNode addBusNode(DebugPort pin) {
		// context signal node
		SignalPropertyNode pnode = null;

		// interim node pointer
		SignalPropertyNode gnode;

		// address of representative node
		gnode = (SignalPropertyNode) getRowFor(assignedNets);

		// find ahier from pin
		BusNet ahier = findAhierOf(pin);
		if (ahier != null) {
			// create Node in Row
			pnode = new SignalPropertyNode(source.getProjectBase(), pin,
					ahier, treeModel);

			// place in node
			addRowAfter(gnode, pnode);

			// add buses
			addBusBits(pin, pnode);
		} else {
			// An internal port that is not on a bus adds no rows. A pending selection of the pin
			// still marks the Assigned group for expansion.
			if (!pin.isInternal()) {
				// add pin signals
				addBusBits(pin, gnode);
			}
		}

		// test for selected object in objects
		if (pendingSelections.contains(pin)) {
			// append node for later expansion
			if (!expandedNodes.contains(gnode))
				expandedNodes.add(gnode);
		}

		// return context node
		return (pnode);
	}

	/**
	 * Add objects of a bus from the specified bus and parent node
	 * 
	 * @param pin - pin to add
	 * @param parent - tree parent of this node
	 */
	private void addBusBits(DebugPort pin, SignalPropertyNode parent) {
		HashMap<BusNet, SignalPropertyNode> ahierPuts = new HashMap<BusNet, SignalPropertyNode>();
		int width = pin.getWidth();

		// for each probebit in pin
		for (int bidx = 0; bidx < width; bidx++) {
			// probe bit node pointers
			BusNet ahier;
			Net net;

			// get probe bit from current pin
			ProbeBit pbt = pin.getProbeBit(bidx);
			TreeRow pnode;

			// is there a net at this bit position?
			net = pbt.getNet();

			// yes?
			if (net != null) {
				// create Node in Row
				pnode = new SignalPropertyNode(source.getProjectBase(), pbt,
						net, treeModel);

				// place in last signal node
				addRowAfter(parent, pnode);
			} else {
				// create Node in Row
				pnode = null;

				InstTerm obj = pbt.getTerminal();
				if (obj == null) {
					// With no probe terminal, the net on the core terminal is used instead.
					// collectNets does not consult the core terminal.
					obj = pbt.getCoreTerminal();
				} // no net from probe bit

				// if circuit object
				if (obj != null) {
					// extract net from terminal
					net = obj.getNet();

					// if valid net
					if (net != null) {
						// create Node in Row
						pnode = new SignalPropertyNode(project, pbt, net,
								treeModel);

						// is there an associated ahier?
						ahier = findAhierOfNet(net);
						if (ahier != null) {
							// Terminal nets that belong to the same bus are grouped under one bus
							// row, created by the first such bit. The map is local, so grouping
							// covers only this port.
							TreeRow busNode = ahierPuts.get(ahier);
							if (busNode == null) {
								busNode = new SignalPropertyNode(project, pin,
										ahier, treeModel);
								ahierPuts.put(ahier, (SignalPropertyNode) busNode);
								addRowAfter(parent, busNode);
							}
							addRowAfter(busNode, pnode);
						} else {
							addRowAfter(parent, pnode);
						}
					}
				}
			}
		}
	}

	/**
	 * Add an element to the table from the specified object
	 * 
	 * @param sobj - selectable object for refresh
	 */
	public void refreshNodeFor(SelectableObject sobj) {
		// get handle to upper level unassigned node
		SignalPropertyNode unode = (SignalPropertyNode) getRowFor(unassignedNets);

		// Does nothing until rebuildTree has created the Unassigned row.
		if (unode != null) {
			boolean toExpand = false;
			// place object in node collection
			TreeRow pnode;
			if (sobj instanceof ui.data.ahier.Net) {
				pnode = new SignalPropertyNode(source.getProjectBase(),
						(ui.data.ahier.Net) sobj, treeModel);
				addRowAfter(unode, pnode);
			} else {
				// Anything that is not a ui.data.ahier.Net is cast to BusNet, so callers must pass
				// only nets or buses.
				BusNet ahier = (BusNet) sobj;
				// create Node in Row
				pnode = new SignalPropertyNode(source.getProjectBase(), ahier,
						treeModel);

				// place in group node
				addRowAfter(unode, pnode);

				// place bits in bus node
				for (Iterator iter = ahier.getBitIterator(); iter.hasNext();) {
					ui.data.ahier.Net net = (ui.data.ahier.Net) iter.next();
					addRowAfter(pnode, new SignalPropertyNode(source.getProjectBase(),
							net, treeModel));
					// The Unassigned group is expanded when the object itself, or any of its bus
					// bits, is waiting in pendingSelections.
					if (!toExpand) {
						toExpand = pendingSelections.contains(net);
					}
				}
			}
			if (!toExpand) {
				toExpand = pendingSelections.contains(sobj);
			}
			// expand parent node when a pending selection was added
			if (toExpand) {
				treeModel.expandRow(unode, true);
			}
		}
	}

	/**
	 * Add alias name from the net object
	 * 
	 * @param pnode - tree node for this object
	 * @param snet - net from which to get hierarchical name
	 */
	private void addNetAlias(SignalPropertyNode pnode, ui.data.ahier.Net snet) {
		DriverSet dset = new DriverSet();
		// locate equivalent netlist object from hierarchical net
		Net nobj = source.getProject().getDebugNetManager(
						source.getProjectBase().getProjectState())
				.findDriver(snet, dset);
		if (nobj == null)
			return;

		// get hierarchical name of current object
		String ahier = source.getProjectState().getHierName(snet);

		// get full name of netlist object
		String fname = source.getProjectState().getHierName(nobj);

		// if object name is aliased
		if (netAliases.containsKey(ahier)) {
			// change object name to match alias
			String aname = netAliases.get(ahier);
			// The first netlist name recorded for a hierarchical name wins. Later calls resolve
			// that stored name with findNet and no longer use the driver just found. Entries
			// persist until onCleanup.
			nobj = (Net) (source.getProjectState().findNet(aname));
		} else {
			// add to alias table
			netAliases.put(ahier, fname);
		}

		// install in pnode
		pnode.addNetsFrom(nobj, dset);
	}

	
	/**
	 * Map selected signal to a new alias... distinct from the Netlist View
	 * version, the signal is already guaranteed to be SelectableObject instance
	 * 
	 * @param snet
	 *            : The signal to map
	 * @return Null if no map exists, otherwise a net or a bit from a bus
	 */
	public Net aliasedNet(ui.data.ahier.Net snet) {
		// get hierarchical name of current object
		String ahier = source.getProjectState().getHierName(snet);

		// if object name is aliased
		if (netAliases.containsKey(ahier)) {

			// move to netlist space
			String aliasedName = netAliases.get(ahier);

			// change object name to match alias
			ui.data.ahier.Net alias = source.getProjectState().findNet(
					aliasedName);
			// findNet may return a hierarchical net that is not a netlist Net. That case, like a
			// missing alias, yields null.
			if (alias instanceof Net) {
				return (Net) alias;
			}
		}

		return (null);
	}

	/**
	 * Refresh debug groups
	 * 
	 * @param core - core holding groups to refresh
	 */
	public void refreshFor(DebugCoreInst core) {
		// locate core from hierarchy and address entry in table
		SignalPropertyNode coreNode = (SignalPropertyNode) getRowFor(core
				.getCoreItem());
		// Only removes the core's rows; nothing here adds them back.
		if (coreNode != null) {
			// remove tree contents from node
			removeRowTree(coreNode);

			// remove targeted node
			removeRow(coreNode);
		}
	}

	/**
	 * Refresh single debug port
	 * 
	 * @param pin - port to refresh
	 */
	public void refreshBus(DebugPort pin) {
		// locate group node from hierarchy and address entry in table
		SignalPropertyNode gnode = (SignalPropertyNode) getRowFor(pin);
		// Only removes the port's rows; nothing here adds them back.
		if (gnode != null) {
			// remove tree contents from node
			removeRowTree(gnode);

			// remove targeted node
			removeRow(gnode);
		}
	}

	/**
	 * Prepare the tree model for a rebuild
	 */
	public void collapseTree() {
		// Must be followed by resetTree, which ends the update begun here.
		treeModel.beginUpdate();
	}

	/**
	 * Begins a rebuild; {@link #reloadTree()} ends it. Same as {@link #collapseTree()}.
	 */
	public void suspendUpdates() {
		collapseTree();
	}

	/**
	 * Rebuilds the tree and ends the update begun by {@link #suspendUpdates()}. Same as
	 * {@link #resetTree()}.
	 */
	public void reloadTree() {
		resetTree();
	}

	/**
	 * Rebuilds the rows from the debug net manager.
	 */
	public void refresh() {
		rebuildTree();
	}

	/**
	 * Reset the tree to its original state
	 */
	public void resetTree() {
		// Expects collapseTree to have begun a model update; endUpdate below closes it, and
		// expansion runs only after that.
		treeModel.clear();

		// reset the tree from imported data
		rebuildTree();

		// collapse all rows
		treeModel.collapseAll();

		// end the tree model update
		treeModel.endUpdate();

		// expand all groups in expanded node
		for (SignalPropertyNode grnode : expandedNodes) {
			// expandedNodes and pendingSelections are filled while rebuildTree runs, because
			// refreshNodeFor reads pendingSelections as rows are added. They are therefore cleared
			// only after being applied here.
			treeModel.expandRow(grnode, true);

			// expand the parent node as well
			Expandable parent = grnode.getParent();
			// The parent is expanded too, so the group row itself is visible.
			if (parent != null) {
				treeModel.expandRow((SignalPropertyNode) parent, true);
			}
		}

		// install deferred selection
		if (deferredSelections.size() > 0) {
			// install previous selections
			getSelectionState().select(
					deferredSelections.iterator(), this);

			// clean up
			deferredSelections.clear();
		}

		// clear the selection cache
		pendingSelections.clear();

		// clean up
		expandedNodes.clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reloadRows() {
		super.reloadRows();

		// Adjust the column sizes
		setNameColumnWidth();
		setSizeColumnWidth();
	}
	
	/**
	 * <p>Sets column width of the name column.</p>
	 */
	private void setNameColumnWidth() {
		// Column 0 is the name column. Its preferred width of 500 is passed through
		// ComponentUtils.scaleFloat, and a missing column is skipped.
		final TableColumn nameTC = JTableUtils.getTableColumnByIndex(table3, 0);
        if (nameTC != null) {
        	// Make column wider
	        nameTC.setPreferredWidth(ComponentUtils.scaleFloat(500.0F));
        }
	}
	
	/**
	 * <p>Sets column width of the size column.</p>
	 */
	private void setSizeColumnWidth() {
		// Column 4 is treated as the size column, sized the same way to 100.
		final TableColumn sizeTC = JTableUtils.getTableColumnByIndex(table3, 4);
        if (sizeTC != null) {
	        // Make column wider
	        sizeTC.setPreferredWidth(ComponentUtils.scaleFloat(100.0F));
        }
	}
	
	/**
	 * create a set of unassigned objects for synchronizing the Unassigned group
	 * 
	 * @return set of unassigned objects
	 */
	private Collection<SelectableObject> collectUnassigned() {
		source.getProject().getDebugNetManager(source.getProjectState());

		// allocate a set of all
		HashSet<ui.data.ahier.Net> allSignals;
		allSignals = new HashSet<ui.data.ahier.Net>();
		NetlistIterator init = source.getProjectState().getDebugNetIterator();
		if(init != null) {
			while(init.hasNext()) {
				// import each element
				Net net = init.nextNet();
				allSignals.add(net);
			}
		}
		
		// allocate an array of singleton puts
		ArrayList<SelectableObject> nlitems = new ArrayList<SelectableObject>();

		// remove all objects included in any ahier
		Collection<BusNet> ahiers = sortedAhiers(allSignals);
		// Bus bits are removed from allSignals here, so only nets outside a fully present bus
		// survive for the singleton pass below. Buses come first in the result, followed by the
		// remaining nets sorted by name.
		for (BusNet ahier : ahiers) {
			// remove all ahier signals from the set
			for (Iterator biter = ahier.getBitIterator(); biter.hasNext();) {
				allSignals.remove(biter.next());
			}

			// add the bus to the result
			nlitems.add(ahier);
		}

		// append all sorted singleton puts
		ArrayList<Net> fAhier = new ArrayList<Net>();
		// A fresh iterator is taken because the first one was used up filling allSignals.
		// Filtering it against allSignals keeps only the leftover nets.
		NetlistIterator iter = source.getProjectState().getDebugNetIterator();
		if (iter != null) {
			while (iter.hasNext()) {
				// keep nets that are not part of a bus
				Net aput = iter.nextNet();
				if (allSignals.contains(aput))
					fAhier.add(aput);
			}
		}

		// add puts
		nlitems.addAll((new NameSortedList<Net>().sortedByName(fAhier)));
		return nlitems;
	}

	/**
	 * Get a Collection of the Ahiers whose bits are all contained in the
	 * given nets, sorted in natural order
	 * 
	 * @param objset - sets of nets as input
	 * @return - a sorted Collection of Ahiers
	 */
	static public Collection<BusNet> sortedAhiers (Collection<ui.data.ahier.Net> objset) {
		// get Ahiers in puts
		Iterator<ui.data.ahier.Net> ptiter;

		// download all Ahiers from puts
		HashSet<BusNet> ahierset = new HashSet<BusNet>();

		// count of bits found per Ahier
		HashMap<BusNet, Integer> ahiermap = new HashMap<BusNet, Integer>();
		// Counts how many bits of each bus appear in objset. A bus qualifies only when its count
		// reaches getBitCount, so buses that are only partly present are left out. Example: a
		// 4-bit bus with 3 of its nets present reaches 3 and is skipped; adding the fourth net
		// makes it 4 and it qualifies. Each net must appear at most once for the count to hold,
		// which is why callers pass sets.
		for (ptiter = objset.iterator(); ptiter.hasNext();) {
			// get this put
			ui.data.ahier.Net ptobj = ptiter.next();
			if (isBusBit(ptobj)) {
				BusNet ahure = getBus(ptobj);
				int cnt = 1;
				if (ahiermap.containsKey(ahure)) {
					cnt = ahiermap.get(ahure).intValue() + 1;
				}
				// save the count
				ahiermap.put(ahure, Integer.valueOf(cnt));

				// all bits found?
				if (ahure.getBitCount() == cnt) {
					// uniquely contained
					ahierset.add(ahure);
				}
			}
		}

		// create valid list
		ArrayList<BusNet> ahierList = new ArrayList<BusNet>(ahierset.size());
		ahierList.addAll(ahierset);

		// sort in natural order
		Collections.sort(ahierList);
		return ahierList;

	}

}
