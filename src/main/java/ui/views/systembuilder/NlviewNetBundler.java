/*
 * Groups each module's nets and interface connections into NetBundle objects and derives a list of
 * Bus objects for each anchor node from those bundles. It also emits Nlview commands for them
 * through the SystemBuilderView: load port, load net, pinBus and flag -hide. getBuses fills two
 * caches lazily, one module at a time: netsByModule and busesByRef. findBus, findNet, getNets and
 * addNets read those caches, so getBuses must have run for the relevant ref or module first.
 * exposedItems collects the ports and endpoints covered by emitted buses and bundles and answers
 * isExposed and isFullyExposed. clear empties all three collections; cleanup also drops the view
 * and library.
 */
package ui.views.systembuilder;

import de.concept.nlview.NlviewArgList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ui.data.addr.AnchorNode;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.Bus;
import ui.data.addr.BusEndpoint;
import ui.data.addr.BifPort;
import ui.data.addr.DesignItem;
import ui.data.addr.Direction;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.NetBundle;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;

public class NlviewNetBundler {

    private SystemBuilderView context;
    /**
     * Block design taken from the view; used for path lookups in findNet and for the covered-item
     * queries in hideCoveredNets.
     */
    private BlockDesign library;
    
    // NetBundles per module
    private HashMap<BlockContainer, ArrayList<NetBundle>> netsByModule = new HashMap<>();
    
    // Buses per anchor node
    private HashMap<AnchorNode, ArrayList<Bus>> busesByRef = new HashMap<>();
    
    // stores all Endpoints and Ports which appear as part of a net bundle or bus
    private HashSet<DesignItem> exposedItems = new HashSet<>();
    
    public NlviewNetBundler(SystemBuilderView ctx) {
        context = ctx;
        library = context.getBlockDesign();
    }
    
    public boolean isExposed(DesignItem x) {
        // Plain membership test; unlike isFullyExposed it ignores the item's counterpart.
        return exposedItems.contains(x);
    }
    
    // checks both sides of an endpoint or port pair
    public boolean isFullyExposed(DesignItem x) {
        
        if (x instanceof Endpoint) {
            // Endpoints are paired BusEndpoint/BifPort and all other items Pin/BlockPort, with the
            // counterpart found through the getters. A missing (null) counterpart counts as
            // exposed, so a BifPort whose getBusEndpoint() is null is fully exposed once the
            // BifPort alone is in the set.
            BusEndpoint bx = (x instanceof BusEndpoint) ? (BusEndpoint)x : ((BifPort)x).getBusEndpoint();
            BifPort px = (x instanceof BifPort) ? (BifPort)x : ((BusEndpoint)x).getBifPort();
            return ((bx == null || exposedItems.contains(bx)) && (px == null || exposedItems.contains(px))); 
        } else {
            BlockPort bx = (x instanceof BlockPort) ? (BlockPort)x : ((Pin)x).getBlockPort();
            Pin px = (x instanceof Pin) ? (Pin)x : ((BlockPort)x).getPin();
            return ((bx == null || exposedItems.contains(bx)) && (px == null || exposedItems.contains(px))); 
        }
    }
    
    // populates cache if necessary
    public ArrayList<Bus> getBuses(AnchorNode ref) {
        
        // net bundling disabled
        if (AppEnvironment.isAlwaysTrue() ? !context.isSettingEnabled("RSB_BUNDLE_NETS", false) : !ColorScheme.isBundleNetsEnabled()) {
            // Null, not an empty list, signals that bundling is off; the setting comes from the
            // view setting or from ColorScheme depending on AppEnvironment.isAlwaysTrue(), and
            // callers test for null.
            return null;
        }
        
        // check if bus details for this ref have already been loaded
        if (busesByRef.containsKey(ref))
            return busesByRef.get(ref);

        // Buses already cached for the parent module's own anchor; they are handed to bundleNets
        // so bundles inside a sub-module are checked against the buses visible at its boundary.
        ArrayList<Bus> parentBuses = new ArrayList<>();
        BlockContainer parent;
        
        // the top level ref maps to the design itself,
        // otherwise, we want the parent module of the ref
        
        if (ref.equals(context.getDesign().getAnchor())) {
            parent = context.getDesign();
        } else {
            parent = ref.getParentModule();
            // Refs must be loaded top-down. A nested module's anchor must already be in busesByRef
            // from the level above; otherwise get returns null and addAll throws
            // NullPointerException.
            if (!parent.equals(context.getDesign()))
                parentBuses.addAll(busesByRef.get(parent.getAnchor()));
        }
        
        // if no nets exist for parent yet, parse all the nets for the module once
        
        if (!netsByModule.containsKey(parent)) {
        
            // create NetBundles based on interface connections and nets

            netsByModule.put(parent, bundleNets(parent, parent.equals(context.getDesign()), parentBuses));

            // Buses of the new bundles grouped by their ref, with unnamed buses auto-indexed.
            HashMap<AnchorNode, ArrayList<Bus>> parentToBus = mapBusesByRef(netsByModule.get(parent));

            // every block instance of this parent gets an entry, even without buses

            for (BlockContainerData ref2 : parent.getBlockInstances())
                parentToBus.computeIfAbsent(ref2, x -> new ArrayList<>());

            // cache the details found for this parent
            // (the parent's own anchor is skipped unless the parent is the design)

            for (Map.Entry<AnchorNode, ArrayList<Bus>> entry : parentToBus.entrySet()) {

                // Skipping the parent's own anchor keeps the entry cached from the level above,
                // whose buses were passed in as parentBuses.
                if (!entry.getKey().equals(parent.getAnchor()) || parent.equals(context.getDesign()))
                    busesByRef.put(entry.getKey(), entry.getValue());
            } 

           // Null when ref is neither a block instance of the parent nor the ref of any bundle
           // bus.
           return busesByRef.get(ref);

        } else {

            // The module was already parsed but ref was not cached, for example a sub-module's own
            // anchor: an empty list is returned and nothing is stored.
            return new ArrayList<>();
        }
    }

    // returns a Bus with the specified ref and name, or null if not found
    // (assumes the buses for the given ref have already been loaded by getBuses())
    public Bus findBus(AnchorNode ref, String name) {

        // Exact-name linear search; a ref not yet loaded by getBuses yields null.
        ArrayList<Bus> buses = busesByRef.get(ref);

        if (buses != null) {
            for (Bus bus : buses) {
                if (bus.getName().equals(name))
                    return bus;
            }
        }

        return null;
    }
    
    public Collection<NetBundle> getNets(BlockContainer parent) {
        
        // Null until getBuses has parsed this module.
        return netsByModule.get(parent);
    }
    
    // returns a Net with the specified parent and name, or null if not found
    // if the name contains a hierarchy designation,
    // the module is looked up from that path instead of using the given parent
    //
    // assumes the nets for the given parent have already been loaded by getBuses()
    public NetBundle findNet(BlockContainer parent, String name) {

        // A name such as a|b|n is split at the last bar: a|b is resolved as the path "/" plus
        // normalizePath("a|b"), and if found, parent becomes that instance's module and name
        // becomes n. If the lookup fails, the full name is searched in the given parent. The cast
        // throws if the path resolves to something other than a BlockContainerData.
        if (name.contains("|")) {
            String parentName = name.substring(0, name.lastIndexOf('|'));
            BlockContainerData source = (BlockContainerData)(library.findByPath("/" + context.normalizePath(parentName)));
            
            if (source != null) {
                parent = source.getModule();
                name = name.substring(name.lastIndexOf('|') + 1);
            }
        }
        
        ArrayList<NetBundle> nets = netsByModule.get(parent);

        if (nets != null) {
            for (NetBundle net : nets) {
                if (net.getName().equals(name))
                    return net;
            }
        }

        return null;
    }
    
    // adds all bus items for the top level module to the exposed items set
    // and loads a port for each bus
    public void loadInterfacePorts() {

        // Both colors are converted to hex once and reused for every port command.
        String colorOutline = SystemBuilderView.colorToHex(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.RSB_INTERFACE_PORT));
        String colorFill = SystemBuilderView.colorToHex(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.RSB_INTERFACE_PORT_FILL));
        // Top-level buses come from the design anchor; null means bundling is disabled and nothing
        // is loaded.
        Collection<Bus> buses = getBuses(context.getDesign().getAnchor());
        
        if (buses == null)
            return;
        
        for (Bus bus : buses) {
            
            for (DesignItem item : bus.getItems()) {

                // A Pin marks its BlockPort as well as itself, since the else branch also adds it.
                // A BifPort adds only its BusEndpoint, not itself, and any other item is added
                // unchanged.
                if (item instanceof Pin)
                    exposedItems.add(((Pin)item).getBlockPort());

                if (item instanceof BifPort)
                    exposedItems.add(((BifPort)item).getBusEndpoint());
                else
                    exposedItems.add(item);
            }
            
            NlviewArgList cmd = new NlviewArgList();
            cmd.append("load");
            cmd.append("port");
            cmd.append(bus.getName());
            // Any direction other than INPUT, including inout, is loaded as an out port.
            cmd.append(bus.getDirection().equals(Direction.INPUT) ? "in" : "out");
            cmd.append("-attr"); cmd.append("@color"); cmd.append(colorOutline);
            cmd.append("-attr"); cmd.append("@width"); cmd.append("3");
            cmd.append("-attr"); cmd.append("@fillcolor"); cmd.append(colorFill);
            
            context.runCommandList(cmd, false);
        }
    }
    
    // appends pinBus commands for all buses associated with ref
    public void addBusPins(AnchorNode ref, NlviewArgList cmd) {
        
        // Only appends to the caller's cmd; running it is left to the caller. Null means bundling
        // is off and nothing is appended.
        ArrayList<Bus> buses = getBuses(ref);
        
        if (buses == null)
            return;
        
        for (Bus bus : buses) {
            
            exposedItems.addAll(bus.getItems());
            addBusPin(bus, cmd);
        }
        
        // for block instances also expose the counterparts of the bus items
            
        if (ref instanceof BlockContainerData) {
            
            // Only block instances get this second pass, which adds each BifPort's BusEndpoint and
            // each Pin's BlockPort alongside the items added above.
            for (Bus bus : buses) {

                for (DesignItem item : bus.getItems()) {

                    if (item instanceof BifPort)
                        exposedItems.add(((BifPort)item).getBusEndpoint());
                    else {
                        if (item instanceof Pin)
                            exposedItems.add(((Pin)item).getBlockPort());
                    }
                }
            }
        }
    }
    
    // loads net connections for all net bundles associated with parent
    // (assumes that nets have already been loaded with getBuses())
    public void addNets(BlockContainer parent) {

        Collection<NetBundle> nets = getNets(parent);

        if (nets != null) {

            for (NetBundle net : nets) {
                
                // The bundle's nets and interface connections are marked exposed before its net
                // command is emitted.
                exposedItems.addAll(net.getConnections());
                addNetConnection(net);
            }
        }
    }

    // adds a colored line between the buses
    public void addNetConnection(NetBundle net) {
        
        // True when the bundle belongs to the top design; this picks -port instead of -hierPin for
        // buses on the module's own boundary.
        boolean toHier = net.getParent().equals(context.getDesign());
        String colorNet = SystemBuilderView.colorToHex(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.RSB_INTERFACE_CONNECTION));
        
        NlviewArgList cmd = new NlviewArgList();
        
        cmd.append("load");
        cmd.append("net");
        cmd.append(context.getPortPath(net));
        
        // build the -port / -hierPin / -pin lists one by one

        for (Bus bus : net.getBuses()) {

            AnchorNode busRef = bus.getRef();
            
            // A bus whose ref is an instance of this bundle's own module sits on the module
            // boundary. At top level it becomes "-port name"; inside it becomes "-hierPin path
            // name:0". Any other bus is a child instance pin, "-pin path name:0". The :0 matches
            // the single member that addBusPin declares.
            if (busRef instanceof BlockContainerData && ((BlockContainerData)busRef).getModule().equals(net.getParent())) {
                
                if (toHier) {
                    cmd.append("-port");
                    cmd.append(bus.getName());
                } else {
                    cmd.append("-hierPin");
                    cmd.append(context.getHierarchicalName(busRef));
                    cmd.append(bus.getName() + ":0");
                }
            } else {
                
                cmd.append("-pin");
                cmd.append(context.getHierarchicalName(busRef));
                cmd.append(bus.getName() + ":0");
            }
        }
        
        // if the net bundle has only one bus, also pass any pins or endpoints connected to it that are not on the bus

        if (net.getBuses().size() == 1) {
            
            // With one bus, members outside it must be wired individually or they would not appear
            // on the drawn net.
            Bus theBus = net.getBuses().get(0);
            
            for (DesignItem i : net.getConnections()) {
                
                if (i instanceof Net) {
                    
                    for (Port port : ((Net)i).getPorts()) {

                        // Block ports are skipped, and each remaining port is cast to Pin to get
                        // its owner instance; for example a scalar port clk is written as clk and
                        // a vector port d as d:0.
                        if (!(port instanceof BlockPort) && !theBus.getItems().contains(port)) {
                            
                            cmd.append("-pin");
                            cmd.append(context.getHierarchicalName(((Pin)port).getOwnerRef()));
                            
                            // scalar ports take no index
                            
                            cmd.append(port.getName() + (port.isScalar() ? "" : ":0"));
                        }
                    }
                    
                } else if (i instanceof InterfaceConnection) {
                    
                    for (Endpoint ep : ((InterfaceConnection)i).getEndpoints()) {
                        
                        // Bus endpoints are skipped, and each remaining endpoint is cast to
                        // BifPort; endpoint names never get an index.
                        if (!(ep instanceof BusEndpoint) && !theBus.getItems().contains(ep)) {
                                
                            cmd.append("-pin");
                            cmd.append(context.getHierarchicalName(((BifPort)ep).getOwnerRef()));
                            cmd.append(ep.getName());
                        }
                    }
                }
            }
        }
            
        // Bundles are drawn dashed and four wide in the interface connection color, unlike single
        // nets.
        cmd.append("-attr"); cmd.append("@color"); cmd.append(colorNet);
        cmd.append("-attr"); cmd.append("@style"); cmd.append("dashed2");
        cmd.append("-attr"); cmd.append("@width"); cmd.append("4");
        
        context.runCommandList(cmd, false);
    }
    
    // appends a pinBus entry for the bus to the cmd list
    public void addBusPin(Bus bus, NlviewArgList cmd) {
        
        cmd.append("pinBus");
        
        String nameBus = bus.getName();
        cmd.append(nameBus);
        
        Direction dir = bus.getDirection();
        // With RSB_AVOID_LOOPS on, INPUT becomes in.mleft, OUTPUT out.mright and anything else
        // inout.movable; with it off the plain in, out or inout is used.
        boolean avoidLoops = context.isSettingEnabled("RSB_AVOID_LOOPS", false);
        String nameMoveSuffix = (avoidLoops ? ".mleft" : "");
        String nameRotSuffix = (avoidLoops ? ".mright" : "");
        String nameBiSuffix = (avoidLoops ? ".movable" : "");
        
        if (dir.equals(Direction.INPUT))
            cmd.append("in" + nameMoveSuffix);
        else
            if (dir.equals(Direction.OUTPUT))
                cmd.append("out" + nameRotSuffix);
            else
                cmd.append("inout" + nameBiSuffix);
        
        // Width 1 with the single member name:0, which addNetConnection references in its -pin and
        // -hierPin entries.
        cmd.append("1");
        cmd.append(nameBus + ":0");
    }
    
    // groups Nets and InterfaceConnections
    // into net bundles for the given parent
    private ArrayList<NetBundle> bundleNets(BlockContainer parent, boolean isTop, ArrayList<Bus> parentBuses) {
        
        // Each flag is read from a view setting or from ColorScheme depending on
        // AppEnvironment.isAlwaysTrue(); a disabled flag leaves the matching key part null.
        boolean allowPinDirGroups  = AppEnvironment.isAlwaysTrue() ? context.isSettingEnabled("RSB_BUNDLE_NETS_BY_PIN_DIRECTION", false) : ColorScheme.isBundleByPinDirection();
        boolean allowTypeGroups    = AppEnvironment.isAlwaysTrue() ? context.isSettingEnabled("RSB_BUNDLE_NETS_BY_TYPE", false) : ColorScheme.isBundleByType();
        boolean allowHardenedModules = AppEnvironment.isAlwaysTrue() ? context.isSettingEnabled("RSB_BUNDLE_HARDENED_CONNECTIONS", false) : ColorScheme.isBundleByType();
        
        ArrayList<NetBundle> nets = new ArrayList<>();
        // Connections and nets share one map. With type grouping off both have a null type, so a
        // connection and a net touching the same refs with the same driver and hardened flag fall
        // into one group.
        HashMap<BundleKey, ArrayList<DesignItem>> netRefLists = new HashMap<>();
        
        // group each InterfaceConnection based on its endpoints
        
        for (InterfaceConnection bundle : parent.getInterfaceConnections()) {
            
            HashSet<AnchorNode> busRefs = new HashSet<>();
            
            for (Endpoint endpoint : bundle.getEndpoints()) {

                // Below the top, a BusEndpoint is swapped for its BifPort so the owning instance
                // is recorded; at top level it counts as the design's own anchor.
                if (endpoint instanceof BusEndpoint && !isTop)
                    endpoint = ((BusEndpoint)endpoint).getBifPort();
                
                if (endpoint instanceof BifPort)
                    busRefs.add(((BifPort)endpoint).getOwnerRef());
                else
                    busRefs.add(parent.getAnchor());
            }
            
            // A hardened connection drops type and driver and sets the flag, so hardened
            // connections group only by the refs they touch.
            Endpoint.BusType sourceDir = allowTypeGroups ? bundle.getBusType() : null;
            AnchorNode sourcePin = allowPinDirGroups ? bundle.getDriverNet() : null;
            boolean hardenedNet = false;

            if (allowHardenedModules && bundle.isHardenedConnection()) {
                sourceDir = null;
                sourcePin = null;
                hardenedNet = true;
            }
            
            // the netgroup key consists of a set of module refs, the hardened flag and either the bus type or the pin driver
            
            BundleKey key = new BundleKey(busRefs, sourceDir, sourcePin, hardenedNet);
            netRefLists.computeIfAbsent(key, x -> new ArrayList<DesignItem>()).add(bundle);
        }
        
        // Interface connections tied to a bus-member port of some net; they are stripped from
        // every group before bundles are built.
        HashSet<DesignItem> invalidRefs = new HashSet<>();
        
        // group nets by endpoint port type and/or module
        
        for (Net netRef : parent.getNetList()) {
            
            HashSet<AnchorNode> netPorts = new HashSet<>();
            boolean portIsBus = false;
            
            for (Port port : netRef.getPorts()) {

                // Below the top, a BlockPort is swapped for its Pin so the owner instance is
                // recorded.
                if (port instanceof BlockPort && !isTop)
                    port = ((BlockPort)port).getPin();
                
                // One bus-member port removes the whole net from grouping and marks its port's
                // connection invalid; break skips the net's remaining ports.
                if (port.isPartOfBus()) {
                    
                    portIsBus = true;
                    InterfaceConnection bundle = port.getBusEndpoint().getConnection();
                    
                    if (bundle != null)
                        invalidRefs.add(bundle);
                    break;
                }

                if (port instanceof Pin)
                    netPorts.add(((Pin)port).getOwnerRef());
                else
                    netPorts.add(parent.getAnchor());
            }
            
            // Nets without bus members are keyed like interface connections, using the port type
            // instead of the bus type.
            if (!portIsBus) {
                
                Port.PortType sourceDir = allowTypeGroups ? netRef.getSrcDirection() : null;
                AnchorNode sourcePin = allowPinDirGroups ? netRef.getDriverNet() : null;
                boolean hardenedNet = false;

                if (allowHardenedModules && netRef.isHardenedNet()) {
                    sourceDir = null;
                    sourcePin = null;
                    hardenedNet = true;
                }
                
                // the net key consists of a set of module refs, the hardened flag and either the port type or the pin driver
                
                BundleKey key = new BundleKey(netPorts, sourceDir, sourcePin, hardenedNet);
                netRefLists.computeIfAbsent(key, x -> new ArrayList<DesignItem>()).add(netRef);
            }
        }
        
        // One counter serves plain and hardened groups and the nested bundles below, so names run
        // netgroup_1, hardened_netgroup_2, and so on in HashMap iteration order.
        int netIndex = 1;
        
        for (Map.Entry<BundleKey, ArrayList<DesignItem>> entry : netRefLists.entrySet()) {
            
            BundleKey key = entry.getKey();
            ArrayList<DesignItem> netRefs = entry.getValue();
            
            // remove all refs marked as invalid
            
            netRefs.removeAll(invalidRefs);
            
            // only groups with more than one connection become a bundle
            
            if (netRefs.size() > 1) {
                
                // A group needs at least two members left after removing invalid refs: {c1} is
                // dropped while {c1, n2} becomes a bundle. The bundle receives the buses cached
                // for the parent's anchor, which may be absent.
                NetBundle newNets = new NetBundle((key.isHardened() ? "hardened_netgroup_" : "netgroup_") + (netIndex++), parent, netRefs, busesByRef.get(parent.getAnchor()), true);
                nets.add(newNets);
            }
        }
        
        if (parentBuses.size() > 0) {
            
            ArrayList<NetBundle> invalidBundles = new ArrayList<>();

            // remove all net bundles whose first bus on the parent's anchor is not one of the parent buses

            for (NetBundle bundle : nets) {

                for (Bus bus : bundle.getBuses()) {

                    if (bus.getRef().equals(parent.getAnchor())) {

                        if (!parentBuses.contains(bus))
                            invalidBundles.add(bundle);

                        break;
                    }
                }
            }

            nets.removeAll(invalidBundles);
        }
        
        // build a list of buses associated with all net bundles
        
        ArrayList<Bus> groupedBuses = new ArrayList<>();
        
        // Buses already used by some bundle; parent buses outside this list get a nested bundle
        // below.
        for (NetBundle net : nets) {
                        
            groupedBuses.addAll(net.getBuses());
        }
        
        // create a bundle for each parent bus not covered yet
        
        for (Bus bus : parentBuses) {
            
            // For each such bus, each Pin is followed to its BlockPort's net and each BifPort to
            // its BusEndpoint's connection. The Pins and BifPorts found on those nets and
            // connections are grouped by owner ref into new unnamed buses. The bundle holds the
            // parent bus plus one such bus per ref, and a bus whose items reach no net or
            // connection yields no bundle.
            if (!groupedBuses.contains(bus)) {

                ArrayList<DesignItem> nestedNets = new ArrayList<>();
                HashMap<AnchorNode, HashSet<DesignItem>> nestedBuses = new HashMap<>();

                for (DesignItem port : bus.getItems()) {

                    if (port instanceof Pin) {
                        
                        Net subNet = ((Pin)port).getBlockPort().getNet();
                        
                        if (subNet != null) {

                            nestedNets.add(subNet);

                            for (Port port2 : subNet.getPorts()) {

                                if (port2 instanceof Pin)
                                    nestedBuses.computeIfAbsent(((Pin)port2).getOwnerRef(), x -> new HashSet<>()).add(port2);
                            }
                        }

                    } else if (port instanceof BifPort) {
                        
                        InterfaceConnection subBundle = ((BifPort)port).getBusEndpoint().getConnection();
                        
                        if (subBundle != null) {
                        
                            nestedNets.add(subBundle);

                            for (Endpoint endpoint : subBundle.getEndpoints()) {

                                if (endpoint instanceof BifPort)
                                    nestedBuses.computeIfAbsent(((BifPort)endpoint).getOwnerRef(), x -> new HashSet<>()).add(endpoint);
                            }
                        }
                    }
                }
            
                if (nestedNets.size() > 0) {
                    
                    ArrayList<Bus> nestedGroup = new ArrayList<>();
                    nestedGroup.add(bus);

                    for (Map.Entry<AnchorNode, HashSet<DesignItem>> entry : nestedBuses.entrySet())
                        nestedGroup.add(new Bus("", entry.getKey(), entry.getValue()));
                    
                    NetBundle newNets = new NetBundle("netgroup_" + (netIndex++), parent, nestedNets, nestedGroup, false);
                    nets.add(newNets);
                }
            }
        }
        
        return nets;
    }

    // groups the buses of the given nets by ref and auto-names each Bus with an empty name
    public HashMap<AnchorNode, ArrayList<Bus>> mapBusesByRef(ArrayList<NetBundle> nets) {

        // Local map that shadows the field; getBuses copies selected entries into the cache.
        HashMap<AnchorNode, ArrayList<Bus>> busesByRef = new HashMap<>();
        
        for (NetBundle netBundle : nets)
            for (Bus bus : netBundle.getBuses()) {
            
                busesByRef.computeIfAbsent(bus.getRef(), x -> new ArrayList<>()).add(bus);
            }
        
        for (ArrayList<Bus> buses : busesByRef.values()) {
            
            int index = 1;
            
            // Numbering restarts at 1 for each ref and counts only unnamed buses; for buses "",
            // "axi", "" the first gets 1 and the third 2.
            for (Bus bus : buses)
                if (bus.getName().isEmpty())
                    bus.setAutoIndex(index++);
        }
        
        return busesByRef;
    }

    // hides net bundles whose connections are all covered
    public void hideCoveredNets() {
        
        // The design is placed first so it is processed before its sub-blocks.
        ArrayList<BlockContainer> modules = new ArrayList<>(context.collectSubBlocks());
        modules.add(0, context.getDesign());
        
        for (BlockContainer module : modules) {
            
            Collection<NetBundle> nets = getNets(module);
            
            // Modules never parsed by getBuses have no bundles to hide.
            if (nets == null)
                continue;
            
            ArrayList<DesignItem> coveredRefs = new ArrayList<>();
            ArrayList<?> coveredDirs = module.getAnchor().getCoveredPortTypes(library);
            
            for (Net net : module.getAnchor().getCoveredNets(library))
                coveredRefs.addAll(net.getMembers());
            
            for (InterfaceConnection conn : module.getAnchor().getCoveredConnections(library))
                coveredRefs.addAll(conn.getMemberItems());
            
            ArrayList<?> coveredBusTypes = module.getAnchor().getCoveredBusTypes(library);
            ArrayList<?> coveredVLNVs = module.getAnchor().getCoveredVlnvs(library);
            
            for (InterfaceConnection conn : module.listInterfaceConnections()) {
                
                // Interface connections are also covered when their bus type or VLNV is on the
                // anchor's covered lists.
                if (coveredBusTypes.contains(conn.getBusType()) || coveredVLNVs.contains(conn.getVlnv()))
                    coveredRefs.add(conn);
            }
            
            // A module with nothing covered by member, connection, bus type or VLNV is skipped.
            if (coveredRefs.size() == 0)
                continue;
            
            for (NetBundle net : nets) {
                
                boolean allCovered = true;
                
                for (DesignItem i : net.getConnections()) {

                    // A member counts as covered if listed, or if it is a Net whose source
                    // direction is a covered port type; one uncovered member keeps the bundle
                    // visible.
                    if (!coveredRefs.contains(i) && !(i instanceof Net && coveredDirs.contains(((Net)i).getSrcDirection()))) {

                        allCovered = false;
                        break;
                    }
                }
            
                if (allCovered)
                    hideNet(net);
            }
        }
    }
    
    // hides the net and, unless pin buses are shown, its pin buses
    private void hideNet(NetBundle net) {
        
        NlviewArgList cmd = new NlviewArgList();
        
        cmd.append("flag");
        cmd.append(context.describeObject(net).merge());
        cmd.append("-hide");
        
        context.runCommandList(cmd, false);
        
        // When hidden pins are shown, only the net is hidden and its buses stay visible.
        if (context.getSelectionController().isHiddenPinsEnabled())
            return;

        for (Bus conn : net.getBuses()) {

            // A bus counts as a pin bus when its first item is a Pin; a bus with no items would
            // throw NoSuchElementException here.
            if (conn.getItems().iterator().next() instanceof Pin) {

                cmd = new NlviewArgList();

                cmd.append("flag");
                cmd.append(context.describeObject(conn).merge());
                cmd.append("-hide");

                context.runCommandList(cmd, false);
            }
        }
    }
    
    public void clear() {
        // After clearing, the next getBuses call parses modules again from scratch.
        netsByModule.clear();
        busesByRef.clear();
        exposedItems.clear();
    }
    
    public void cleanup() {

        clear();
        
        // After cleanup, any call that reaches context or library throws NullPointerException.
        library = null;
        context = null;
    }

    // key class used for grouping nets
    
    public class BundleKey {

        /**
         * Grouping key: the set of refs touched, an optional type, an optional driver and the
         * hardened flag.
         */
        private HashSet<AnchorNode> endpointRefs;
        private Object busType;
        private Object groupRef;
        private boolean hardened;
        
        public BundleKey(HashSet<AnchorNode> refs, Object type, Object srcRef, boolean inHardenedMod) {
            
            endpointRefs = refs;
            busType = type;
            groupRef = srcRef;
            hardened = inHardenedMod;
        }
        
        public boolean isHardened() {
            return hardened;
        }
        
        @Override
        public boolean equals(Object o) {
            
            // Anything that is not a BundleKey falls back to Object identity.
            if (!(o instanceof BundleKey))
                return super.equals(o);
            
            BundleKey other = (BundleKey)o;
            
            // Null-safe comparison: two nulls match, while one null and one non-null never do.
            boolean dirMatch = (busType == null && other.busType == null) || (busType != null && other.busType != null && busType.equals(other.busType));
            boolean bundleMatch = (groupRef == null && other.groupRef == null) || (groupRef != null && other.groupRef != null && groupRef.equals(other.groupRef));
            boolean hardMatch = (hardened == other.hardened);
            
            return (dirMatch && bundleMatch && hardMatch && endpointRefs.equals(other.endpointRefs));
        }
        
        @Override
        public int hashCode() {
            
            // Hashing only the ref set agrees with equals, since equal keys have equal sets; keys
            // differing only in type or driver share a bucket and are told apart by equals. The
            // set is not changed after bundleNets builds the key.
            return endpointRefs.hashCode();
        }
    }
}
