package ui.data;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.TclCommandManager;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.BusNet;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierFactory;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.Net;
import ui.data.ahier.InstanceSequence;
import ui.data.ahier.LineCollector;
import ui.data.ahier.PrimGroupTree;
import ui.data.ahier.TerminalCollector;
import ui.data.ahier.TerminalIter;
import ui.data.ahier.ahieri;
import ui.data.chipscope.DebugNetManager;
import ui.data.common.NameSortedList;
import ui.data.common.NativeWrapper;
import ui.data.common.NoneObject;
import ui.data.common.OwnedWrapper;
import ui.data.common.TaskStatus;
import ui.data.common.XmlNode;
import ui.data.common.xml;
import ui.data.device.oracle.DeviceInfo;
import ui.data.floorplan.archutilsi;
import ui.data.netlist.CellView;
import ui.data.netlist.InstTerm;
import ui.data.netlist.NetGroup;
import ui.data.netlist.NetlistCell;
import ui.data.netlist.Terminal;
import ui.data.netlist.lhier;
import ui.data.netlist.lhnetutils;
import ui.data.netlist.netlisti;
import ui.data.netlist.a.CellViewSet;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.iter.CellInstanceIter;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.util.NetlistIterator;
import ui.data.netlist.iter.SinkIterator;
import ui.data.netvector.NetList;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.data.signal.signali;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.AppEnvironment;
import ui.views.floorplan.FloorPlanUtils;
import ui.views.floorplan.FloorPlanView;
import ui.views.floorplan.NetRouter;
import ui.views.floorplan.netutilsi;

/**
 * Provides a tree representation of the hierarchy and a set of services built on the netlist structure.
 */
public class NetlistTreeView extends Hierarchy implements TclCommandManager.TclCommandListener, SelectableObject, TclEventListener, ProjectState {
    private DefaultTreeModel treeModel;
    private RootNode rootNode;
    private GuiEventDispatcher eventRegistry;
    private boolean stale = false;
    private FloorPlanView floorPlanView;
    private PrimGroupTree hierarchy;
    private long netlistHandle;
    final HashMap<ui.data.netlist.Net, HierItem> netDriverCache = new HashMap<>();
    private BackgroundWorker driverThread;
    private DriverSet driverSet;
    private NetRouter router;

    /**
     * netlistHandle must be set before loadDrivers, which returns early on zero. rootNode and
     * treeModel must exist before reload, because clearTree uses them. The first driver pass runs
     * synchronously, and reload then starts a second one in the background.
     */
    public NetlistTreeView(long netlistHandle, NativeWrapper netlist, long signalTree, boolean immediate) {
	super(netlistHandle);

	EventBus bus = EventBus.getInstance();
	bus.subscribe(EventType.NETLIST_UPDATE, netlist, this);
	bus.subscribe(EventType.MARK_DEBUG_NET, signalTree, this, false);
	bus.subscribe(EventType.UNMARK_DEBUG_NET, signalTree, this, false);
        eventRegistry = new GuiEventDispatcher();
        this.netlistHandle = netlist.getPointer();
        rootNode = new RootNode();
        treeModel = new DefaultTreeModel(rootNode);
        loadDrivers(false);
        reload();
        initHierarchy();
        TclCommandManager.getInstance().addCommandListener((TclCommandManager.TclCommandListener) this);
    }

    /**
     * Leaves the tree model, root node and dispatcher unset. Only methods that work on the native
     * handle are usable after this constructor.
     */
    public NetlistTreeView(long netlistHandle) {
        super(netlistHandle);
    }

    private void clearTree() {
	rootNode.removeAllChildren();
	treeModel.nodeStructureChanged(rootNode);
    }

    public void notifyStructureChanged(DefaultMutableTreeNode node){
	treeModel.nodeStructureChanged(node);
    }

    @Override
    public boolean isVisibleItem(HierItem h) {
	return (h instanceof CellInstance || h instanceof ui.data.netlist.Net || h instanceof BusNet || 
		h instanceof AHBusInstTerm || h instanceof AHInstTerm || h instanceof Terminal)
	    && isHiddenElement( h);
    }

    public boolean isHiddenElement( HierItem h) {
        return securei.HASUtil_isHiddenElement(handle, h.getPointer());
    }

    /** Whether the netlist knows the source files and lines its cells come from. */
    public boolean hasSourceInfo() {
        return securei.HASUtil_hasSourceInfo(handle);
    }

    /**
     * loadDrivers restarts driver collection in the background before the tree is rebuilt. An
     * empty netlist leaves the root without children and named "(empty)".
     */
    private void reload() {
        TaskStatus status = new TaskStatus("Loading netlist view...");
        status.changeStatus("Loading netlist view...");
        status.setDeterminate(false);
	loadDrivers(true);
	clearTree();
	if (!isEmpty()) {
	    populateRoot();
	}
	// The name depends on the loaded netlist, so it is refreshed after population.
	rootNode.refreshName();
	// Off the event thread only the clear from clearTree is signalled; the final structure change
	// is not.
	if (SwingUtilities.isEventDispatchThread()) {
	    treeModel.nodeStructureChanged(rootNode);
	}
	AppEnvironment.resetJsonTimers();
    }

    public void addListener(GuiEventListener listener) {
	eventRegistry.addListener(listener);
    }

    public void removeListener(GuiEventListener listener) {
	eventRegistry.removeListener(listener);
    }

    public void postEvent(GuiEvent e) {
	eventRegistry.dispatch(e);
    }

    public FloorPlanView getFloorPlanView(){
	// Created once on first use; cleanup drops it.
	if(floorPlanView == null){
	    floorPlanView = new FloorPlanView(this);
	}
	return floorPlanView;
    }

    /**
     * Returns true if the view is known to show a netlist that is blank
     */
    public boolean isStale() {
	return stale;
    }

    /**
     * Populates the first two level of the tree with the top level instances.
     */
    private void populateRoot() {
	CellView topView = getTopView();
	populateNode(topView, rootNode);
    }

    /**
     * Adds the children of the cell as nodes to the given node.
     * Groups net and instances both into collections.
     */
    private void populateNode(CellView cell, DefaultMutableTreeNode node) {
	SelectableObject so = (SelectableObject) node.getUserObject();
	boolean am_ntl = (so.getObjectType() == ObjectType.NETLIST);
	boolean isTop = !am_ntl;
	CellInstance owner = isTop ? (CellInstance) so : null;
	// -- Do the nets
	if (cell.countNets() > 0) {
	    final NoneObject netWrap = isTop ? new NetGroup(ObjectType.NETS, owner) :
		    new NetGroup(ObjectType.NETS, cell);
	    node.add(new NetNode(netWrap, true));
	    netWrap.setCount(cell.countNets());
	}
	// -- Do the primitives
	NetNode group = null;
	if (cell.hasPrimitives(owner)) {
	    final NoneObject wrap = am_ntl ? new NetlistCell(((NetlistTreeView) so).getTopView()) : 
		new NetlistCell((CellInstance) so);
	    group = new NetNode(wrap, true);
	    wrap.setCount(cell.countMasterInstances());
	    node.add(group);
	}
	// -- Do module instances
	final boolean hasPrimNode = group != null;
	// With a primitives group present, only plain instances (no child cells, not hierarchical)
	// pass. Without one, every instance passes.
	Iterator<CellInstance> all = cell.filteredInstances(new CellDefinition.Predicate2() {

	     @Override
	     public boolean test(HierarchyNode entry) {
		 boolean hier = entry.isHierarchical();
		 return (!entry.hasChildCells() && !hier) || !hasPrimNode; // Filter
	     }
	});
	while (all.hasNext()) {
	    CellInstance inst = all.next();
	    boolean hasInsts = inst.hasChildCells();
	    boolean isHier = inst.isHierarchical();
	    // Instances with child cells or hierarchical ones are added directly only when there is no
	    // primitives group. Otherwise they appear once that group is expanded.
	    if (hasInsts || isHier) {
		if (group == null) {
		    node.add(new NetNode(inst, true));
		}
	    } else {
		node.add(new NetNode(inst, !hasInsts));
	    }
	}
    }

    /**
     * Returns true if the node will have children after it lazy 
     * children are added.
     */
    public boolean isExpandable(TreePath tp) {
	NetNode node = (NetNode) tp.getLastPathComponent();
	SelectableObject obj = (SelectableObject) node.getUserObject();
	if (obj instanceof CellInstance) {
	    if (node.getChildCount() == 0) {
		return !hasLazyChildren(node);
	    } // else, true
	} else if (obj.getObjectType().equals(ObjectType.NETS) || obj.getObjectType().equals(ObjectType.PRIMITIVES)) {
	    // An empty NETS or PRIMITIVES group reports false so it looks like a leaf until expanded.
	    if (node.getChildCount() == 0) { // allows leaf appearance
		return false;
	    }
	} // anything else has children
	return true;
    }

    public SelectableObject getUserObjectAt(TreePath tp) {
	NetNode node = (NetNode) tp.getLastPathComponent();
	return (SelectableObject) node.getUserObject();
    }

    public void expandNode(DefaultMutableTreeNode node) {
	// Returns early for null or already populated nodes. Repeated calls never duplicate children,
	// and a null result from revealObject is tolerated.
	if (node == null || node.getChildCount() > 0) {
	    return; // nothing to do
	}
	SelectableObject u = (SelectableObject) node.getUserObject();
	if (u instanceof CellInstance) {
	    CellInstance cell = (CellInstance) u;
	    CellView view = cell.getMasterCell();
	    populateNode(view, node);
	    if (SwingUtilities.isEventDispatchThread()) {
		treeModel.nodeStructureChanged(node);
	    }
	} else if (u.getObjectType().equals(ObjectType.NETS)) {
	    // Add net content (deeper)
	    if (node.getChildCount() == 0) {
		CellView parent = getTopView();
		// A NETS group under the root belongs to the top view; under an instance node it belongs
		// to that instance's master cell.
		DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) node.getParent();
		if (pnode.getUserObject() instanceof CellInstance) {
		    parent = ((CellInstance) pnode.getUserObject()).getMasterCell();
		}
		Iterator<BusNet> bnet = parent.getBusNets();
		Iterator<Net> net = parent.getNets();
		if (bnet.hasNext() || net.hasNext()) {
		    // Bus nets come first, each carrying its bits as children, followed by the scalar
		    // nets.
		    while (bnet.hasNext()) {
			BusNet b = bnet.next();
			NetNode bnode = new NetNode((SelectableObject) b, true);
			node.add(bnode);
			Iterator<Net> bbits = b.getBitIterator();
			while (bbits.hasNext()) {
			    Net n = bbits.next();
			    bnode.add(new NetNode(n, false));
			}
		    }
		    while (net.hasNext()) {
			Net n = net.next();
			node.add(new NetNode(n, false));
		    }
		}
	    }
	} else if (u.getObjectType().equals(ObjectType.PRIMITIVES)) {
	    if (node.getChildCount() == 0) {
		CellView parent = getTopView();
		DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) node.getParent();
		if (pnode.getUserObject() instanceof CellInstance) {
		    parent = ((CellInstance) pnode.getUserObject()).getMasterCell();
		}
		Iterator<CellInstance> all = parent.filteredInstances(null);
		while (all.hasNext()) {
		    CellInstance cell = all.next();
		    // Only instances with child cells or hierarchical ones are listed here. Hierarchical
		    // ones are filled at once; the others are filled when expanded.
		    if (cell.hasChildCells() || cell.isHierarchical()) {
			NetNode child = new NetNode(cell, true);
			node.add(child);
			if (cell.isHierarchical()) {
			    populateNode(cell.getMasterCell(), child);
			}
		    }
		}
	    }
	}
    }

    public void collapseNode(DefaultMutableTreeNode node) {
	SelectableObject u = (SelectableObject) node.getUserObject();
	ObjectType2 ntype = u.getObjectType();
	// Group nodes drop their contents, which expandNode rebuilds on demand. Other nodes keep their
	// children and only collapse the groups beneath them.
	if (ntype.equals(ObjectType.NETS) || ntype.equals(ObjectType.PRIMITIVES)) {
	    if (node.getChildCount() > 0) {
		node.removeAllChildren();
		treeModel.nodeStructureChanged(node);
	    }
	} else {
	    if (node.getChildCount() > 0) {
		for (Enumeration kids = node.children(); kids.hasMoreElements();) {
		    collapseNode((DefaultMutableTreeNode) kids.nextElement());
		}
	    }
	}
    }

    public DefaultMutableTreeNode revealObject(SelectableObject obj) {
	if (!(obj instanceof ui.data.netlist.Net || obj instanceof BusNet || obj instanceof CellInstance)) {
	    return null;
	}
	boolean isNetOrBusNet = (obj instanceof ui.data.netlist.Net || obj instanceof BusNet);
	if (isNetOrBusNet) {
	    // Nets whose owner has child cells are not revealed. For hierarchical or black-box owners,
	    // the owner's node (or its primitive ancestor's) is revealed and expanded first so the
	    // NETS group exists.
	    CellInstance inst = getParentInstance((HierItem) obj);
	    if (inst != null && inst.hasChildCells()) {
		return null;
	    }
	    if (inst != null && inst.isHierarchical()) {
		expandNode(revealObject(inst));
	    } else if (inst != null && inst.isBlackBox()) {
		expandNode(revealObject(getPrimitiveAncestor(inst)));
	    }
	    DefaultMutableTreeNode node = rootNode;
	    if (inst != null) {
		node = findNodeFor(inst);
	    }
	    expandNode(findChildOfType(node, ObjectType.NETS));
	} else { // instance
	    CellInstance inst = (CellInstance) obj;
	    if (inst.hasChildCells() || inst.isHierarchical()) {
		CellInstance parent = getParentInstance(inst);
		if (inst.isBlackBox()) {
		    parent = getPrimitiveAncestor(inst);
		}
		// A hierarchical parent is itself listed under a PRIMITIVES group, so the search starts
		// one level higher.
		if (parent != null && parent.isHierarchical()) {
		    parent = getParentInstance(parent);
		}
		DefaultMutableTreeNode node = rootNode;
		if (parent != null) {
		    node = findNodeFor(parent);
		    // Unlike other callers, this notifies the model even off the event thread, and logs
		    // when that happens.
		    if (hasLazyChildren(node)) {
			populateNode(parent.getMasterCell(), node);
			if (!SwingUtilities.isEventDispatchThread()) {
			    AppEnvironment.logSluggish("node structure changed in non-EDT\n");
			}
			treeModel.nodeStructureChanged(node);
		    }
		}
		node = findChildOfType(node, ObjectType.PRIMITIVES);
		if (node != null) {
		    expandNode(node);
		}
	    }
	}
	// Returns null for anything other than nets, bus nets and instances.
	return findTreeNode(obj);
    }

    private boolean hasLazyChildren(DefaultMutableTreeNode node) {
	// True only for an instance node with nothing loaded whose master cell has instances or nets.
	if (node != null && node.getChildCount() == 0 && node.getUserObject() instanceof CellInstance) {
	    CellDefinition cell = ((CellInstance) node.getUserObject()).getMasterCell();
	    return cell.countInstances() > 0 || cell.countNets() > 0;
	}
	return false;
    }

    /**
     * Handles TCL_EVENTS and converts them to guievents and other signals like TreeModelEvents
     */
    @Override
    public void handleTclEvent(TclEvent event) {
	EventType type = (EventType) event.getType();
	// The pre-update event marks the view stale and empties the tree. The post-update event clears
	// the flag, and it reloads only when not running in the UI.
	if (type == EventType.NETLIST_UPDATE) {
	    if (!isDisposed()) {
		if (event.isPostEvent()) {
		    stale = false;
		    if (!AppEnvironment.isRunningInUi()) {
			reload();
			postEvent(new GuiEvent(42, this));
		    }
		} else {
		    stale = true;
		    resetDrivers();
		    if (rootNode.getChildCount() > 0) {
			// Posted before the children are removed, so listeners still see the old tree.
			postEvent(new GuiEvent(41, this));
			rootNode.removeAllChildren();
			treeModel.nodeStructureChanged(rootNode);
		    }
		}
	    }
	} else if (type.equals(EventType.MARK_DEBUG_NET) || type.equals(EventType.UNMARK_DEBUG_NET)) {
	    DebugNetManager mgr = DebugNetManager.forNetlist(netlistHandle, handle);
	    // A fresh driver set is attached, but cached driver lookups are kept.
	    driverSet = new DriverSet();
	    mgr.attach(driverSet);
	}
    }

    public TreeModel getTreeModel() {
	return treeModel;
    }

    @Override
    public String getName() {
	if (isEmpty()) {
	    return "(empty)";
	}
	return getTopView().getName();
    }

    @Override
    public String getSelectableName(Object cb) {
	return getName();
    }

    public DeviceInfo getDevicePart() {
	return new DeviceInfo(netlisti.Netlist_getPart(handle));
    }

    public boolean isEmpty() {
	return netlisti.Netlist_isEmpty(handle);
    }

    /**
     * Returns true if the root node has children.
     */
    public boolean hasChildren() {
	return rootNode.getChildCount() > 0;
    }

    public CellView getTopView() {
	long res = netlisti.Netlist_getTopViewLH(handle);
	// A zero native result maps to null; the other lookups below follow the same rule.
	return res != 0 ? new CellView(res) : null;
    }

    public CellInstance findInstance(String hierName) {
	int caseSensitive = ahieri.get_LogPhyTypes_ST_CASE_SENSITIVE();
	long res = netlisti.Netlist_findInstanceLH(handle, hierName, caseSensitive, 0);
	return res != 0 ? new CellInstance(res) : null;
    }

    /** Net type for lookups that accept a net of any type. */
    public static final int ANY_NET_TYPE = 0;

    /** The net of that hierarchical name, of any type; null when there is none. */
    public ui.data.netlist.Net findNet(String name) {
	return findNet(name, ANY_NET_TYPE);
    }

    public ui.data.netlist.Net findNet(String name, int type) {
	int caseSensitive = ahieri.get_LogPhyTypes_ST_CASE_SENSITIVE();
	long res = netlisti.Netlist_findNetLH(handle, name, type, caseSensitive, 0);
	return res != 0 ? new ui.data.netlist.Net(res) : null;
    }

    public Set<ui.data.netlist.Net> findNets(String hierName, int type, int options, CellDefinition context) {
	long h2 = netlisti.new_LHNetSet();
	netlisti.Netlist_findNetsLH(handle, hierName, type, options, h2, false, context != null ? context.getPointer() : 0);
	Set<ui.data.netlist.Net> res = new HashSet<>(netlisti.LHNetSet_size(h2));
	// The native set is copied into a presized HashSet and deleted only after iteration. The
	// iterator is used only when non-zero.
	long h3 = netlisti.LHNetSet_createIter(h2);
	if (h3 != 0) {
	    NetlistIterator nli = new NetlistIterator(h3);
	    while (nli.hasNext()) {
		res.add(nli.nextNet());
	    }
	}
	netlisti.delete_LHNetSet(h2);
	return res;
    }

    public void findNetsInto(NetList result, String hierName, int type, int options, CellDefinition context, NetList hierNets) {
	// A null hierNets is replaced by a fresh list, so the native call always gets a valid pointer.
	if (hierNets == null) {
	    hierNets = new NetList();
	}
	netlisti.findNetsLH(
		handle, hierName, type, options,
		result.getPointer(),
		hierNets.getPointer(),
		false,
		context != null ? context.getPointer() : 0);
    }

    public Terminal findTerminal(String name, int type) {
	int caseSensitive = ahieri.get_LogPhyTypes_ST_CASE_SENSITIVE();
	long res = netlisti.Netlist_findTerminalLH(handle, name, type, caseSensitive, 0);
	return res != 0 ? new Terminal(res) : null;
    }

    public InstTerm findInstTerm(String name, String hierName, int type) {
	int caseSensitive = ahieri.get_LogPhyTypes_ST_CASE_SENSITIVE();
	long res = netlisti.Netlist_findInstTermLH(handle, hierName, name, type, caseSensitive, 0);
	return res != 0 ? new InstTerm(res) : null;
    }

    /**
     * Finds the node that represents the specified object in the tree
     */
    public NetNode findTreeNode(SelectableObject obj) {
	if (obj == null) {
	    return null;
	}
	if (obj instanceof CellInstance) {
	    return findNodeFor((CellInstance) obj);
	}
	if (obj instanceof ui.data.netlist.Net || obj instanceof BusNet) {
	    return findNetNode(obj);
	}
	if (obj instanceof NetlistCell) {
	    return findPrimitivesNode((NetlistCell) obj);
	}
	if (obj instanceof NetlistTreeView) {
	    return rootNode;
	}
	if (obj instanceof NetGroup) {
	    NetGroup ii = (NetGroup) obj;
	    // A group with no owner belongs to the root.
	    if (ii.getOwner() == null) { // top-level
		return findChildOfType(rootNode, obj.getObjectType());
	    }
	    NetNode node = findNodeFor((CellInstance) ii.getOwner());
	    if (node != null) {
		return findChildOfType(node, obj.getObjectType());
	    }
	}
	return null;
    }

    /**
     * Finds the tree node of an instance, populating lazy nodes along its path.
     */
    public NetNode findNodeFor(CellInstance inst) {
	// Prepends each parent so the path runs from the topmost instance down to inst. For example,
	// top/a/b gives [a-instance, b-instance].
	ArrayList<CellInstance> path = new ArrayList<CellInstance>();
	path.add(inst);
	for (HierarchyNode parentNode = inst.getParent(this); parentNode != null; parentNode = ((CellInstance) parentNode).getParent(this)) {
	    path.add(0, (CellInstance) parentNode);
	}
	DefaultMutableTreeNode current = rootNode;
	NetNode result = null;
	DefaultMutableTreeNode prims = null;
	for (CellInstance nextInstance : path) {
	    // Lazy instance nodes are filled on the way down so their children can be searched. The
	    // root is never refilled here.
	    if (current != rootNode && hasLazyChildren(current)) {
		populateNode(((CellInstance) current.getUserObject()).getMasterCell(), current);
		if (SwingUtilities.isEventDispatchThread()) {
		    treeModel.nodeStructureChanged(current);
		}
	    }
	    // The walk ends once the target is found or a level has no children. In that case it
	    // returns null.
	    if (current.getChildCount() == 0 || result != null) {
		break;
	    }
	    Enumeration inner = current.children();
	    boolean descend = nextInstance.hasChildCells() || nextInstance.isHierarchical();
	    while (inner.hasMoreElements()) {
		DefaultMutableTreeNode node_inner = (DefaultMutableTreeNode) inner.nextElement();
		SelectableObject uo = (SelectableObject) node_inner.getUserObject();
		// Instances with child cells or hierarchical ones are listed under the PRIMITIVES group
		// rather than directly, so the scan stops at that group and searches inside it below.
		if (descend && uo.getObjectType().equals(ObjectType.PRIMITIVES)) {
		    prims = node_inner;
		    break;
		}
		if (uo.equals(nextInstance)) {
		    if (inst.equals(nextInstance)) {
			result = (NetNode) node_inner;
		    }
		    current = node_inner;
		    break; //inner loop
		}
	    }
	    if (prims != null && prims.getChildCount() > 0) {
		Enumeration Ps = prims.children();
		while (Ps.hasMoreElements()) {
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode) Ps.nextElement();
		    if (node.getUserObject().equals(nextInstance)) {
			if (inst.equals(nextInstance)) {
			    result = (NetNode) node;
			} else {
			    current = node;
			}
			break; //inner loop
		    }
		}
	    }
	}
	return result;
    }

    public NetNode findPrimitivesNode(NetlistCell bridge) {
	CellInstance owner = bridge.getOwner();
	DefaultMutableTreeNode netNode = rootNode;
	if (owner != null) {
	    netNode = findNodeFor(owner);
	}
	return netNode != null ? findChildOfType(netNode, ObjectType.PRIMITIVES) : null;
    }

    public NetNode findNetNode(SelectableObject net) {
	if (net == null) {
	    return null;
	}
	CellInstance owner = getParentInstance((HierItem) net);
	DefaultMutableTreeNode netNode = rootNode;
	if (owner != null) {
	    netNode = findNodeFor(owner);
	}
	if (netNode == null) {
	    return null;
	}
	DefaultMutableTreeNode parent = findChildOfType(netNode, ObjectType.NETS);
	if (parent != null) {
	    NetNode node = findNodeWithObject(parent, net);
	    return node;
	}
	return null;
    }

    public NoneObject getNetsGroup(CellInstance inst) {
	DefaultMutableTreeNode netNode = rootNode;
	if (inst != null) {
	    netNode = findNodeFor(inst);
	}
	NetNode nets = netNode != null ? findChildOfType(netNode, ObjectType.NETS) : null;
	return nets != null ? (NoneObject) nets.getUserObject() : null;
    }

    /**
     * Returns the direct child of the node whose object has the given type,
     * populating the node first if its children are not loaded yet.
     */
    private NetNode findChildOfType(DefaultMutableTreeNode node, ObjectType2 type) {
	if (node == null) {
	    return null;
	}
	// Populates a lazy instance node before scanning. The model is notified regardless of thread.
	if (hasLazyChildren(node)) {
	    populateNode(((CellInstance) node.getUserObject()).getMasterCell(), node);
	    treeModel.nodeStructureChanged(node);
	}
	Enumeration kids = node.children();
	NetNode result = null;
	while (kids.hasMoreElements()) {
	    NetNode child = (NetNode) kids.nextElement();
	    // Returns the first direct child of that type. All children must be NetNode instances.
	    if (((SelectableObject) child.getUserObject()).getObjectType().equals(type)) {
		result = child;
		break;
	    }
	}
	return result;
    }

    /**
     * Searches the subtree breadth-first for the node holding the object.
     */
    private NetNode findNodeWithObject(DefaultMutableTreeNode node, SelectableObject obj) {
	// The breadth-first order includes the start node itself and reaches a bus node before its
	// bits.
	Enumeration all = node.breadthFirstEnumeration();
	NetNode result = null;
	while (all.hasMoreElements()) {
	    DefaultMutableTreeNode next = (DefaultMutableTreeNode) all.nextElement();
	    if (obj.equals(next.getUserObject())) {
		result = (NetNode) next;
		break;
	    }
	}
	return result;
    }

    public CellView getParentView(Terminal term) {
	long o = lhier.getDbObjectFromTerminal(term.getPointer());
	return new CellView(netlisti.Netlist_getParentViewLH(handle, o));
    }

    public CellInstance getParentInstance(CellInstance master) {
	if (master == null) {
	    return null;
	}
	long p = lhier.getDbObjectFromInstance(master.getPointer());
	// Null is returned for a null instance or one without a database object.
	if (p == 0) {
	    return null;
	}
	long res = netlisti.Netlist_getParentInstanceLH(handle, p);
	return res != 0 ? new CellInstance(res) : null;
    }

    public CellInstance getParentInstanceOfNet(ui.data.netlist.Net net) {
	if (net == null) {
	    return null;
	}
	long res = netlisti.Netlist_getParentInstanceLH(handle, net.getPointer());
	return res != 0 ? new CellInstance(res) : null;
    }

    public InstTerm getParentInstTerm(ui.data.ahier.Terminal term) {
	long res = netlisti.Netlist_getParentInstTermLH(handle, term.getPointer());
	return res != 0 ? new InstTerm(res) : null;
    }

    public XmlNode getStatsForName(FloorplanSession context, CellInstance owner, String fromTcl) {
	XmlNode res = context.getCachedReport((SelectableObject) owner);
	if (res != null) {
	    return res;
	} else {
	    NetlistStatsHelper nst = new NetlistStatsHelper(context);
	    nst.computeStatsForInstName(fromTcl);
	    res = nst.getReport();
	    context.cacheReport(owner, res);
	    return res;
	}
    }

    public XmlNode getStatsForInstance(FloorplanSession context, CellInstance owner) {
	// Reports are cached per owner in the session and computed only on a miss.
	XmlNode res = context.getCachedReport((SelectableObject) owner);
	if (res != null) {
	    return res;
	} else {
	    NetlistStatsHelper nst = new NetlistStatsHelper(context);
	    nst.computeStatsForInst(owner);
	    res = nst.getReport();
	    context.cacheReport(owner, res);
	    return res;
	}
    }

    public XmlNode getTopStats(FloorplanSession context) {
	XmlNode res = context.getCachedReport(this);
	if (res != null) {
	    return res;
	} else {
	    NetlistStatsHelper nst = new NetlistStatsHelper(context);
	    nst.computeStatsForTop();
	    res = nst.getReport();
	    context.cacheReport(this, res);
	    return res;
	}
    }

    @Override
    public ObjectType getObjectType() {
	return ObjectType.NETLIST;
    }

    @Override
    public String getInfo(boolean detailed) {
	CellView top = getTopView();
	String name = top != null ? top.getName() : getName();
	return getName() + " (" + name + ")";
    }

    /**
     * Skipped when no netlist pointer is set. The new driver set is attached before collection
     * reads it. The worker is kept so resetDrivers can cancel it.
     */
    private void loadDrivers(boolean inBackground) {
	if (netlistHandle == 0) {
	    return;
	}
	driverSet = new DriverSet();
	DebugNetManager.forNetlist(netlistHandle, handle).attach(driverSet);
	if (inBackground) {
	    driverThread = new BackgroundWorker("Get net drivers") {
		@Override
		public Object doInBackground() {
		    NetlistTreeView.this.collectDrivers();
		    return null;
		}
	    };
	    driverThread.start();
	} else {
	    collectDrivers();
	}
    }

    /**
     * Fills the driver cache for the debug nets and the nets of the driver set.
     */
    private void collectDrivers() {
	ArrayList<ui.data.netlist.Net> nets = new ArrayList<>();
	NetlistIterator debugNets = DebugNetManager.forNetlist(netlistHandle, handle).getDebugNets();
	while (debugNets.hasNext()) {
	    nets.add(debugNets.nextNet());
	}
	NetlistIterator driverNets = driverSet.netIterator();
	while (driverNets.hasNext()) {
	    nets.add(driverNets.nextNet());
	}
	// Nets are resolved in name order. The interrupt flag is checked per net, so a cancellation
	// that interrupts the thread stops collection between nets. A net found in both sources is
	// looked up twice, and the second lookup hits the cache.
	for (Iterator it = new NameSortedList().sortedByName(nets).iterator(); it.hasNext();) {
	    ui.data.netlist.Net net = (ui.data.netlist.Net) it.next();
	    if (Thread.currentThread().isInterrupted()) {
		break;
	    }
	    getNetInfo(net);
	}
    }

    public DriverSet getDriverSet() {
	return driverSet;
    }

    public NetlistIterator getDriverNets() {
	return driverSet.netIterator();
    }

    /** The nets of this netlist that are marked for debug. */
    public NetlistIterator getDebugNetIterator() {
	return DebugNetManager.forNetlist(netlistHandle, handle).getDebugNets();
    }

    /**
     * Replaces the driver set, cancels any running collection and empties the cache. The cache is
     * cleared under the same lock getNetInfo uses.
     */
    private void resetDrivers() {
	driverSet = new DriverSet();
	if (driverThread != null) {
	    driverThread.cancel(true);
	}
	driverThread = null;
	synchronized (netDriverCache) {
	    netDriverCache.clear();
	}
    }

    @Override
    public String toString() {
	return getTopView().getName();
    }

    public void cleanup() {
	// Listeners are removed before teardown so no event arrives mid-cleanup. After this, rootNode
	// and treeModel are null and the tree methods must not be called.
	EventBus.getInstance().unsubscribe(this);
	TclCommandManager.getInstance().removeCommandListener(this);
	resetDrivers();
	rootNode.removeAllChildren();
	eventRegistry.cleanup();
	rootNode = null;
	treeModel.setRoot(null);
	treeModel = null;
	floorPlanView = null;
    }

    public InstanceIterator getMappedInstances(CellView view) {
	long res = netlisti.Netlist_createMappedInstanceIterLH(handle, view.getPointer());
	return new InstanceIterator(res);
    }

    /** The instances mapped to the cell view, as the selection walks them. */
    public CellInstanceIter mappedInstances(CellView view) {
	return new CellInstanceIter(netlisti.Netlist_createMappedInstanceIterLH(handle, view.getPointer()));
    }

    /** True when the netlist is the editable signal tree of an elaborated design. */
    public boolean isSignalTree() {
	return netlisti.Netlist_isSignalTree(handle);
    }

    /** True when objects of this netlist are selected. */
    public boolean hasSelection() {
	return netlisti.Netlist_hasSelection(handle);
    }

    /** True when the netlist carries timing (delay) data, so a timing simulation can be run. */
    public boolean hasTimingData() {
	return netlisti.Netlist_hasTimingData(handle);
    }

    /** True when the instance is a logic cell that maps to another instance of the netlist. */
    public boolean isLogicCell(CellInstance inst) {
	return inst != null && archutilsi.PrimUtils_isLogicCell(inst.getPointer(), getPointer());
    }

    public boolean isMarkedInstance(CellInstance inst) {
	return inst.isMarked();
    }

    public boolean isFlaggedInstance(CellInstance inst) {
	return inst.isFlagged();
    }

    /** Determines if a cell is a vendor defined core/macro
     *
     * @param inst The instance to test
     * @return True if the cell is a vendor core, false otherwise
     */
    public boolean isCoreCell(CellInstance inst) {
	CellDefinition defn = inst.getMasterCell().getDefinition();
	return netlisti.Netlist_isCoreCell(handle, defn.getPointer());
    }

    public boolean hasSecurity(CellDefinition defn) {
	return securei.HASUtil_hasSecurity(defn.getPointer());
    }

    /**
     * Returns true if instance is an input/output primitive.
     */
    public boolean isIoBuffer(CellInstance inst) {
	// GT IBUFDS primitives are excluded even when they also match an input buffer.
	return inst != null && !archutilsi.PrimUtils_isGTIbufds(inst.getPointer(), (super.getPointer()))
		&& (archutilsi.PrimUtils_isIBUF(inst.getPointer(), super.getPointer())
		|| archutilsi.PrimUtils_isOBUF(inst.getPointer(), super.getPointer())
		|| archutilsi.PrimUtils_isIOBUF(inst.getPointer(), super.getPointer()));
    }

    @Override
    public CellInstance getPrimitiveOrSelf(CellInstance inst) {
	// Hierarchical instances return themselves. Others return their primitive ancestor, which may
	// be null.
	return inst.isHierarchical() ? inst : getPrimitiveAncestor(inst);
    }

    @Override
    public CellInstance getPrimitiveAncestor(CellInstance inst) {
	if (inst.isHierarchical()) {
	    return null;
	}
	long res = archutilsi.PrimUtils_getPrimitiveAncestor(inst.getPointer(), getPointer() );
	return res != 0 ? new CellInstance(res) : null;
    }

    public InstanceIterator getInternalDescendants(CellInstance inst) {
	long res = archutilsi.PrimUtils_createInternalDescandantIter(inst.getPointer(), getPointer());
	return res != 0 ? new InstanceIterator(res) : null;
    }

    public CellViewSet collectCellViews() {
	CellViewSet result = new CellViewSet();
	netutilsi.HANUUtils_collectUpdNlCellviews(handle, result.getPointer());
	return result;
    }

    public Terminal getTopTerm(ui.data.netlist.Net n) {
	long res = netlisti.Netlist_getTopTermLH(handle, n.getPointer());
	return res != 0 ? new Terminal(res) : null;
    }

    public ArrayList<Terminal> getTopTerms(CellInstance inst) {
	ArrayList<Terminal> res = new ArrayList<>();
	if (!isDisposed()) {
	    TerminalCollector tc = new TerminalCollector();
	    netutilsi.HANUUtils_getTopTerms(inst.getPointer(), handle, tc.getPointer());
	    for (TerminalIter ti = tc.terminals(); ti.hasNext();) {
		ui.data.ahier.Terminal next = ti.nextTerminal();
		if (next instanceof Terminal) {
		    res.add((Terminal) next);
		}
	    }
	}
	return res;
    }

    public ArrayList<Signal2> getSignals(CellInstance inst) {
	ArrayList<Signal2> res = new ArrayList<>();
	for (Terminal t : getTopTerms(inst)) {
	    res.add(getSigTree().signalFor(t));
	}
	return res;
    }

    public SignalTree getSigTree() {
	long res = signali.SigTree_getSigTree(getPointer());
	return res != 0 ? new SignalTree(res) : null;
    }

    public CellInstance getInstanceForSignal(Signal2 sig) {
	if (isDisposed()) {
	    return null;
	}
	ui.data.netlist.Net n = sig.getSourceTerm().getNet();
	if (n == null) {
	    return null;
	}
	long sit = netutilsi.HANUUtils_getSignalInstTerm(n.getPointer(), handle);
	if (sit == 0) {
	    return null;
	}
	return new InstTerm(sit).getInstance();
    }
    
    public Iterator<CellInstance> netsInRegion( Net virtualNet, ArrayList<InstTerm> sinks ){
	Set<CellInstance>          set = new HashSet<CellInstance>( 128 );
	ArrayList<CellInstance> result = new ArrayList<CellInstance>( 128 );
	NetFilter filter = new NetFilter();
	FloorPlanUtils.collectSinks( this, virtualNet, filter );
	for( SinkIterator it = filter.sinks(); it.hasNext(); ){
	    InstTerm term = it.nextInstTerm();
	    CellInstance prim = getPrimitiveOrSelf( term.getInstance() );
	    // Every sink is appended to the caller's list. The returned iterator may repeat a
	    // primitive shared by several sinks.
	    sinks.add( term );
	    set.add( prim );
	    result.add( prim );
	}
	// The native filter is released only after all sinks have been read.
	filter.releaseNative();
	return result.iterator();
    }

    public PrimGroupTree getHierarchy() {
	return hierarchy;
    }

    private void initHierarchy() {
	hierarchy = new PrimGroupTree(this);
	hierarchy.getTreeModel();
    }

    @Override
    public HierItem getNetInfo(ui.data.netlist.Net net) {
	// The lock is held only around map access, not during the native lookup. Two threads may
	// compute the same net, and the later put wins. A null result is stored, but get() still
	// reports it as a miss, so it is looked up again each time.
	synchronized (netDriverCache) {
	    HierItem item = netDriverCache.get(net);
	    if (item != null) {
		return item;
	    }
	}
	HierItem driver = net.getOwnerView(this).getNetInfo(net);
	synchronized (netDriverCache) {
	    netDriverCache.put(net, driver);
	}
	return driver;
    }

    public String getNetDisplayName(ui.data.netlist.Net net) {
	HierItem hier = getNetInfo(net);
	if (hier != null && hier instanceof InstTerm) {
	    return ((InstTerm) hier).getInstance().getMasterCell().getName();
	}
	if (hier != null && hier instanceof Terminal) {
	    return "Port";
	}
	return null;
    }

    public String getNetName(ui.data.netlist.Net net) {
	HierItem hier = getNetInfo(net);
	if (hier != null && hier instanceof InstTerm) {
	    return ((InstTerm) hier).getName();
	}
	if (hier != null && hier instanceof Terminal) {
	    return ((Terminal) hier).getName();
	}
	return null;
    }

    public boolean hasLutInitAttr() {
	return netlisti.HANEUtils_checkLUTInitAttr(handle);
    }

    public boolean hasHierarchy() {
	return this.getInstancePaths().hasNext();
    }

    public boolean isAncestorOf(CellInstance inst) {
	for (InstanceSequence it = this.getInstancePaths(); it.hasNext();) {
	    // Walks from each instance path up through its parents. This also matches when inst is
	    // itself one of the path nodes.
	    for (CellInstance ancestor = (CellInstance) it.nextNode(); ancestor != null; ancestor = this.getParentInstance(ancestor)) {
		if (ancestor.equals(inst)) {
		    return true;
		}
	    }
	}
	return false;
    }

    public int indexInView(CellInstance of) {
	CellInstance parent = getParentInstance(of);
	CellView view = getTopView();
	if (parent != null) {
	    view = parent.getMasterCell();
	}
	// The index is 1-based: the third instance gives 3. If of is not found, the total instance
	// count is returned.
	int index = 0;
	for (InstanceIterator ii = view.getInstanceIter(); ii.hasNext();) {
	    index++;
	    CellInstance next = ii.nextInstance();
	    if (next.equals(of)) {
		break;
	    }
	}
	return index;
    }

    public ArrayList<CellInstance> getSiblingsBefore(CellInstance of) {
	ArrayList<CellInstance> result = new ArrayList<>();
	CellInstance parent = getParentInstance(of);
	CellView view = getTopView();
	if (parent != null) {
	    view = parent.getMasterCell();
	}
	// Collects, in iteration order, only the earlier siblings with child cells or hierarchical
	// ones. If of is absent, all such siblings are returned.
	for (InstanceIterator ii = view.getInstanceIter(); ii.hasNext();) {
	    CellInstance next = ii.nextInstance();
	    if (next.equals(of)) {
		break;
	    }
	    if (next.hasChildCells() || next.isHierarchical()) {
		result.add(next);
	    }
	}
	return result;
    }

    public String getGuiMessage() {
	return netlisti.Netlist_getGuiMessage(handle);
    }

    /** All instances of the netlist, top down. */
    public InstanceSequence getInstances() {
	return new InstanceSequence(netlisti.Netlist_createInstanceIter(handle));
    }

    /** The hierarchical instances (the instance paths below the top). */
    public InstanceSequence getInstancePaths() {
	return new InstanceSequence(netlisti.Netlist_createInstancePathIter(handle));
    }

    /** True when the netlist was read without checking for black boxes. */
    public boolean isBlackBoxCheckSkipped() {
	return netlisti.Netlist_isBlackBoxCheckSkipped(handle);
    }

    /** The warning the engine gave while reading the netlist, or an empty text. */
    public String getReadWarning() {
	return netlisti.Netlist_getReadWarning(handle);
    }
    private static class NetlistStatsHelper extends OwnedWrapper {

	public NetlistStatsHelper(FloorplanSession owner) {
	    handle = lhnetutils.new_NetlistStats(owner.getPointer());
	    owned = true;
	}

	@Override
	public void releaseNative() {
	    lhnetutils.delete_NetlistStats(handle);
	}

	public void computeStatsForInst(CellInstance inst) {
	    lhnetutils.NetlistStats_computeStatsForInst(handle, inst.getPointer());
	}

	public void computeStatsForInstName(String name) {
	    lhnetutils.NetlistStats_computeStatsForInstByName(handle, name);
	}

	public void computeStatsForTop() {
	    lhnetutils.NetlistStats_computeStatsForTop(handle);
	}

	public long getReportDocument() {
	    return lhnetutils.NetlistStats_getReportDocument(handle);
	}

	public XmlNode getReport() {
	    long docElem = xml.XMLDocument_getDocumentElement(getReportDocument());
	    // The XmlNode keeps this helper as its owner, which ties the native report to the helper's
	    // lifetime.
	    return new XmlNode(docElem, this);
	}
    }

    public int floorplanIndex(Net net) {
	return FloorPlanUtils.getFloorplanIndex(this, net);
    }

    public ArrayList<Net> getSortedNets(final boolean sorted) {
	LineCollector results = new LineCollector();
	collectNets("*", results, getTopView(), false);
	ArrayList<Net> result = results.getLines();
	if(sorted)
	Collections.sort(result, new Comparator() {
	    @Override
	    public int compare(Object o1, Object o2) {
		final Net n1 = (Net)o1;
		final Net n2 = (Net)o2;
		final boolean n1visi = n1.isVisibleIn((Hierarchy) NetlistTreeView.this);
		final boolean n2visi = n2.isVisibleIn((Hierarchy) NetlistTreeView.this);
		if( n1visi && !n2visi) return -1;
		else if(n2visi && !n1visi) return 1;
		return 0;
	    }
	});
	return result;
    }

    @Override
    public void onCommandStarted(String cmdName) {
    }

    @Override
    public void onCommandFinished(String cmdName) {
	// Only the end of a command group triggers the rebuild, and only outside the UI.
	if( AppEnvironment.isRunningInUi() ) return;
	if (cmdName.equals("endgroup")) {
	    onSourcingStarted();
	}
    }

    @Override
    public void onSourcingStarted() {
	Runnable task = new Runnable() {
	    @Override
	    public void run() {
		// The root null check covers a call after cleanup. Reloading only when the root is empty
		// means the tree is rebuilt at most once after an update cleared it.
		if (rootNode != null && rootNode.getChildCount() == 0) {
		    reload();
		    postEvent(new GuiEvent(42, NetlistTreeView.this));
		}
	    }
	};
	if (SwingUtilities.isEventDispatchThread()) {
	    task.run();
	} else {
	    try {
		// Blocks until the task has run on the event thread. Interruption and task exceptions are
		// dropped.
		SwingUtilities.invokeAndWait(task);
	    } catch (InterruptedException | InvocationTargetException ex) {
	    }
	}
    }

    /**
     * Tree node holding a selectable object.
     */
    public class NetNode extends DefaultMutableTreeNode {
	/**
	 * The second argument reaches DefaultMutableTreeNode as allowsChildren, not as a leaf flag.
	 * Calling add() on a node built with false throws IllegalStateException, so pass true wherever
	 * children will be added later.
	 */
	public NetNode(SelectableObject obj, boolean leaf) {
	    super(obj, leaf);
	}

	@Override
	public boolean isLeaf() {
	    Object u = getUserObject();
	    if (u instanceof CellInstance) {
		CellDefinition entity = ((CellInstance) u).getMasterCell();
		return entity.countInstances() == 0 && entity.countNets() == 0;
	    }
	    return !(u instanceof NoneObject) && super.isLeaf();
	}
    }

    /**
     * Root node that shows the name of the netlist.
     */
    private class RootNode extends NetNode {

	private String m_name;

	public RootNode() {
	    // The root holds the view itself and must allow children.
	    super(NetlistTreeView.this, true);
	    refreshName();
	}

	public void refreshName() {
	    setName(NetlistTreeView.this.getName());
	}

	public void setName(String name) {
	    m_name = name;
	}

	@Override
	public String toString() {
	    return m_name;
	}
    }

    @Override
    public DefaultMutableTreeNode getTreeNode(SelectableObject obj) {
	return findTreeNode(obj);
    }

    /** True once cleanup has run on a view built with its tree. */
    public boolean isDisposed() {
	return eventRegistry != null && treeModel == null;
    }

    /** True while the view holds its tree and has not been cleaned up. */
    public boolean isLoaded() {
	return rootNode != null && !isDisposed();
    }

    @Override
    public String getTypeName() {
	return "Netlist";
    }

    /** The number of leaf cells in the design. */
    public int getSize() {
	return isDisposed() ? 0 : ahieri.AHHierarchy_getLeafCellCount(handle, 0);
    }

    /**
     * The size the node takes when its instances are packed into a region: a square whose area is
     * the number of leaf cells below the node (at least one).
     */
    public java.awt.Dimension getSize(HierarchyNode node) {
	int count = isDisposed() ? 0 : ahieri.AHHierarchy_getLeafCellCount(handle, node.getPointer());
	int side = (int) Math.ceil(Math.sqrt(Math.max(count, 1)));
	return new java.awt.Dimension(side, side);
    }

    /** The number of hierarchy elements hidden from the views. */
    public int getHiddenCount() {
	return securei.HASUtil_getHiddenCount(handle);
    }

    /** The number of hierarchy elements shown in the views. */
    public int getShownCount() {
	return securei.HASUtil_getShownCount(handle);
    }

    /** The bus net of that name in the cell (the whole design when null); null when there is none. */
    public BusNet findBusNet(String name, CellDefinition cell, String scope) {
	return HierFactory.createBusNet(ahieri.AHHierarchy_findBusNet(handle, name, cell != null ? cell.getPointer() : 0));
    }

    public BusNet findBusNet(String name, CellDefinition cell) {
	return findBusNet(name, cell, null);
    }

    public BusNet findBusNet(String name) {
	return findBusNet(name, null, null);
    }

    /** The net bundle (bus port) of that name in the cell; null when there is none. */
    public AHNetBundle findBundle(String name, CellDefinition cell) {
	return HierFactory.createBundle(ahieri.AHHierarchy_findBundle(handle, name, cell != null ? cell.getPointer() : 0));
    }

    /** The bus pin of that name on the instance; null when there is none. */
    public AHBusInstTerm findBusInstTerm(String name, HierarchyNode instance) {
	long res = ahieri.AHHierarchy_findBusInstTerm(handle, name, instance != null ? instance.getPointer() : 0);
	return res != 0 ? new AHBusInstTerm(res) : null;
    }

    /** The pin of that name on the instance; null when there is none. */
    public AHInstTerm findPin(String name, HierarchyNode instance) {
	return findInstTerm(name, instance != null ? getHierName(instance) : "", ANY_NET_TYPE);
    }

    /** The port of that name of the cell; null when there is none. */
    public ui.data.ahier.Terminal findCellTerminal(String name, CellDefinition cell) {
	return HierFactory.createTerminal(ahieri.AHHierarchy_findTerminal(handle, name, cell != null ? cell.getPointer() : 0));
    }

    /** The port of that name of the cell; the scope (a hierarchy prefix) is already part of the name. */
    public ui.data.ahier.Terminal findTerminal(String name, CellDefinition cell, String scope) {
	return findCellTerminal(name, cell);
    }

    /**
     * The hierarchy prefix that names in this view are relative to: none, since the view shows the
     * whole design from its top.
     */
    public String getScope() {
	return "";
    }

    /** The context that shown names are read in: this netlist, whose hierarchy resolves them. */
    public Object getNameContext() {
	return this;
    }

    /** The router that finds the net segments joining two pins or ports of this netlist. */
    public NetRouter getRouter() {
	if (router == null) {
	    router = new NetRouter(this);
	}
	return router;
    }

    /** The router that finds the net segments joining two nodes of a timing path. */
    public NetRouter getPathRouter() {
	return getRouter();
    }

    /** Whether the instance maps in to another, actual instance of this netlist. */
    public boolean hasActualInstance(CellInstance inst) {
	CellInstance actual = mapInstanceIn(inst);
	return actual != null && !actual.equals(inst);
    }

    /** Whether this is the netlist of a single cell rather than of a whole design. */
    public boolean isCellNetlist() {
	return netlisti.Netlist_isCellNetlist(handle);
    }

    /** The hierarchical name of the pin, as the timing views show it. */
    public String getNameOf(InstTerm instTerm) {
	return instTerm != null ? getHierName(instTerm) : null;
    }

    /** A name as this netlist shows it: hierarchical names are already in that form. */
    public String getNameOf(String name) {
	return name;
    }

    /** The instance, port or net of that name in the cell, looked up in that order; null when none. */
    public HierItem findItem(String name, CellDefinition cell) {
	HierItem item = findNode(name, cell, null);
	if (item == null) {
	    item = findCellTerminal(name, cell);
	}
	if (item == null) {
	    item = findNet(name, cell);
	}
	return item;
    }

    /** Adds to the collector the nets under the view whose names match the pattern. */
    public void collectNets(String pattern, LineCollector results, CellView view, boolean caseSensitive) {
	int options = caseSensitive ? ahieri.get_LogPhyTypes_ST_CASE_SENSITIVE() : 0;
	for (ui.data.netlist.Net net : findNets(pattern, (int) ahieri.get_LogPhyTypes_CIT_BITWISE(), options, view)) {
	    results.add(net);
	}
    }

    /** The hierarchical name of the cell that drives the net, or "" when it has no driver. */
    public String getDriverCellName(Net net) {
	HierItem driver = net != null ? net.getDriver(this) : null;
	if (driver instanceof InstTerm) {
	    CellInstance inst = ((InstTerm) driver).getInstance();
	    return inst != null ? getHierName(inst) : "";
	}
	return driver != null ? getHierName(driver) : "";
    }

    /** The number of pins the net drives. */
    public int getLoadCount(ui.data.netlist.Net net) {
	return net.getLoads(this).size();
    }

    /** The net of a pin, a port or another netlist item; null when it has none. */
    public Net getNet(Object item) {
	if (item instanceof InstTerm) {
	    return ((InstTerm) item).getNet();
	}
	if (item instanceof AHInstTerm) {
	    return ((AHInstTerm) item).getNet();
	}
	if (item instanceof Signal2) {
	    Terminal terminal = ((Signal2) item).getTerminal();
	    return terminal != null ? netOf(terminal) : null;
	}
	return item instanceof HierItem ? netOf((HierItem) item) : null;
    }

    /** Whether the cell of the instance is protected, so its contents are not shown. */
    public boolean isSecure(CellInstance inst) {
	return inst != null && hasSecurity(inst.getMasterCell());
    }

    /** Whether the netlist is an elaborated RTL design rather than a synthesized one. */
    public boolean isRtl() {
	return netlisti.Netlist_isRtl(handle);
    }

    // The device family of the netlist's part, by the family names the engine gives.

    private String getFamilyName() {
	DeviceInfo part = getDevicePart();
	String family = part != null ? part.getFamily() : null;
	return family != null ? family.toLowerCase() : "";
    }

    public boolean isVirtex7() {
	return getFamilyName().equals("virtex7");
    }

    public boolean isKintex7() {
	return getFamilyName().equals("kintex7");
    }

    public boolean isArtix7() {
	return getFamilyName().equals("artix7");
    }

    public boolean isZynq7000() {
	return getFamilyName().equals("zynq");
    }

    public boolean isVirtexUltraScale() {
	return getFamilyName().equals("virtexu");
    }

    public boolean isKintexUltraScale() {
	return getFamilyName().equals("kintexu");
    }

    public boolean isKintexUltraScalePlus() {
	return getFamilyName().equals("kintexuplus");
    }

    public boolean isZynqUltraScalePlus() {
	return getFamilyName().equals("zynquplus");
    }

    /** A family derived from the Zynq UltraScale+ one, such as its RF variant. */
    public boolean isZynqUltraScalePlusVariant() {
	return getFamilyName().startsWith("zynquplus") && !isZynqUltraScalePlus();
    }

    /** Whether the netlist is so large (half a million items or more) that views hold back on it. */
    public boolean isLarge() {
	return getSize() >= 500000;
    }

    /** Finds the netlist's objects by name: a port, a port bus, a net, then an instance. */
    public ObjectIndex getObjectIndex() {
	return new ObjectIndex();
    }

    /** The by-name lookup of {@link #getObjectIndex()}. */
    public class ObjectIndex {
	/** The object of that name; null when none is found. */
	public SelectableObject findObject(String name) {
	    if (name == null) {
		return null;
	    }
	    SignalTree tree = getSigTree();
	    if (tree != null) {
		Signal2 signal = tree.findSignal(name);
		if (signal != null) {
		    return signal;
		}
		ui.data.signal.SignalBus bus = tree.findSignalBus(name);
		if (bus != null) {
		    return bus;
		}
	    }
	    ui.data.netlist.Net net = findNet(name);
	    if (net != null) {
		return net;
	    }
	    return findInstance(name);
	}
    }

    /** The constraints that the design holds on its ports. */
    public PortConstraints getPortConstraints() {
	return new PortConstraints();
    }

    /** The port constraints of {@link #getPortConstraints()}, answered by the engine. */
    public class PortConstraints {
	/** Whether the design constrains the port bus, so that it may not be deleted. */
	public boolean isConstrained(ui.data.signal.SignalBus bus) {
	    return netlisti.Netlist_isPortBusConstrained(handle, bus.getPointer());
	}
    }

    /** The by-name index of the netlist's instances. */
    public ui.data.noc.NetlistIndex getIndex() {
	return new ui.data.noc.NetlistIndex(ui.data.noc.noci.Netlist_getIndex(handle));
    }
}
