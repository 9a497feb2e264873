/*
 * Turns UI and Tcl requests about I/O ports into calls on native helpers. Placement and
 * unplacement go through the loc helper (loccmdi), and byte-group and nibble-planner placement go
 * through the design's grip manager. Port, bus, interface, property and diff-pair edits go through
 * portcmdi, and file import and export go through writecmdi. Java-side signals, ports, sites and
 * strings are first wrapped in list models, and their getPointer handles are what cross into
 * native code. Most public methods assert a live context with CommandExecutor.requireContext or
 * requireDesign before touching native state. Multi-step edits run inside a TclCommandManager
 * command group, and several failure paths close that group, evaluate "undo" and show a dialog
 * instead of throwing.
 */
package ui.bdcmd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.Terminal;
import ui.data.common.filter.StringList;
import ui.data.design.FileSpec;
import ui.data.device.InTermType;
import ui.data.device.OffChipTerm;
import ui.data.device.PullType;
import ui.data.device.SlewType;
import ui.data.device.bel.Bel;
import ui.data.device.diff.DiffPairType;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.OutTermType;
import ui.data.device.packaging.PackagePin;
import ui.data.device.iobank.IOStandard;
import ui.data.device.lists.ClockRegionModel;
import ui.data.device.lists.DeviceList;
import ui.data.device.lists.DeviceListIterator;
import ui.data.device.site.Site;
import ui.data.grip.grip;
import ui.data.netlist.model.NetList;
import ui.data.netlist.collections.NetPinIterator;
import ui.data.signal.DrcResult;
import ui.data.signal.GripPlacementList;
import ui.data.signal.PortIterator;
import ui.data.signal.Signal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalBus2;
import ui.data.signal.SignalCollection;
import ui.data.signal.SignalGroup;
import ui.data.signal.SignalGroupVec;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalInterfaceList;
import ui.data.signal.SignalIterator;
import ui.data.signal.SignalTree;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.loccmdi;
import ui.frmwork.portcmdi;
import ui.frmwork.writecmdi;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.project.projecti;
import ui.sdc.objects.CommandExecutor;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.debug.DebugLog;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.HOptionPane;
import ui.resources.help.Descriptions;

/**
 * Port commands: placement, editing, diff pairs, import and export of ports.
 */
public class PortCommands {

    // ______________________________________________________________________
    // object selection private methods
    // ______________________________________________________________________

    private void prepareProject(ProjectManager groupUndoWrapper) {
        // store the project off for these ports commands
        ProjectCommands.makeCurrentProject(groupUndoWrapper);
    }


    /** examine the objects and pick out the bytegroups. return a list of those */
    static List<ByteGroup> toPortList(Object ports) {
        // Accepts a single ByteGroup or any Collection. Any other input, including null, yields an
        // empty list, and members of a collection that are not ByteGroup are skipped without
        // notice.
        List<ByteGroup> list = new ArrayList<ByteGroup>();
        if (ports instanceof ByteGroup) {
            list.add((ByteGroup)ports);
        } else if (ports instanceof Collection) {
            for (Object port : (Collection)ports) {
                if (port instanceof ByteGroup)
                    list.add((ByteGroup)port);
            }
        }
        return list;
    }

    /** go through list of objects, find the SignalGroups in that list, and return those. */
    private static List<SignalGroup> toSignalList(Object objs) {
        // Each accepted input shape is reduced to signal groups: a Signal contributes every group
        // it belongs to, and a SignalGroup contributes itself. No duplicate check is made, so a
        // group reached through two signals appears twice. Null or an unrecognized type gives an
        // empty list.
        List<SignalGroup> result = new ArrayList<SignalGroup>();

        if ( objs instanceof SignalGroupVec ) {
            result.addAll(((SignalGroupVec)objs).toList());
        } else if ( objs instanceof SignalCollection ) {
            // Members of a SignalCollection are cast to Signal without a type check, so a member
            // of another type raises ClassCastException here.
            for ( Iterator iter = ((SignalCollection)objs).iterator(); iter.hasNext(); /**/ ) {
                Signal signal = (Signal)iter.next();
                for ( Iterator iter2 = signal.getGroups().iterator(); iter2.hasNext(); /**/ ) {
                    SignalGroup group = (SignalGroup)iter2.next();
                    result.add(group);
                }
            }
        } else if ( objs instanceof SignalGroup ) {
            result.add((SignalGroup)objs);
        } else if ( objs instanceof Signal ) {
            for ( Iterator iter = ((Signal)objs).getGroups().iterator(); iter.hasNext(); ) {
                SignalGroup group = (SignalGroup)iter.next();
                result.add(group);
            }
        } else if ( objs instanceof SignalGroup[] ) {
            SignalGroup[] groups = (SignalGroup[])objs;
            for ( SignalGroup group : groups ) {
                result.add(group);
            }
        } else if ( objs instanceof Signal[] ) {
            Signal[] sigs = (Signal[])objs;
            for ( Signal sig : sigs ) {
                for ( Iterator iter = sig.getGroups().iterator(); iter.hasNext(); /**/ ) {
                    SignalGroup group = (SignalGroup)iter.next();
                    result.add(group);
                }
            }
        } else if ( objs instanceof Collection ) {
            // Mixed collections are filtered element by element. Groups are kept, signals are
            // expanded to their groups, and any other element is ignored.
            Collection cobjs = (Collection)objs;
            for ( Iterator iter = cobjs.iterator(); iter.hasNext(); ) {
                Object obj = iter.next();
                if ( obj instanceof SignalGroup ) {
                    SignalGroup group = (SignalGroup)obj;
                    result.add(group);
                } else if ( obj instanceof Signal ) {
                    Signal signal = (Signal)obj;
                    for ( Iterator iter2 = signal.getGroups().iterator(); iter2.hasNext(); /**/ ) {
                        SignalGroup group = (SignalGroup)iter2.next();
                        result.add(group);
                    }
                }
            }
        }

        return result;
    }


    /** collects the ports that the SignalTree associates with the given device locations */
    private static PortIterator portsAtLocations(FloorplanSession fp, DeviceList objects) {
        // Each device location may map to zero or more ports through SignalTree.portsForPin. All
        // of them are appended to a single PortIterator in the order the locations are iterated.
        PortIterator result = new PortIterator();

        SignalTree sigTree = fp.getNetlistApi().getSigTree();

        DeviceListIterator iter = objects.iterator();
        while ( iter.hasNext() ) {
            for ( Signal2 port : sigTree.portsForPin(fp, iter.next()) ) {
                result.add(port);
            }
        }
        return result;
    }


    /** look in the SignalTree for bytes in the list and return associated signals */
    private static List<SignalGroup> signalsForPorts(FloorplanSession fp, List<ByteGroup> ports) {

        // A byte group with no signal in the tree makes signalForByte return null and is dropped,
        // so the result can be shorter than ports.
        SignalTree sigTree = fp.getNetlistApi().getSigTree();
        List<SignalGroup> result = new ArrayList<SignalGroup>();
        for ( ByteGroup port : ports ) {
            SignalGroup sigGroup = sigTree.signalForByte(fp, port);
            if ( sigGroup != null )
                result.add(sigGroup);
        }
        return result;
    }


    /** places signals on byte groups via grip, or places ports at package pins via the loc commands.
     * @param fp
     * @param objects signals or signal groups to place
     * @param ports byte groups or package pins
     */
    public static void placePorts(FloorplanSession fp, Object objects, Object ports) {

        // first figure out which need to be processed
        List<ByteGroup> portList   = toPortList(ports);
        // Both inputs are normalized first: ports to byte groups and objects to signal groups.
        // Which mode runs below depends only on whether any byte group was found.
        List<SignalGroup> sigList  = toSignalList(objects);
        boolean doPlacePorts;
        DeviceList pinList = null;
        PortIterator signalList = null;

        // with byte groups the signals are handed to grip; otherwise the ports are placed at the given pins,
        // or unplaced when there are no pins

        if ( !portList.isEmpty() ) {
            // Byte-group mode. When only byte groups were given, the signals already on them are
            // looked up and the byte-group list is cleared, so the later branch hands grip the
            // signals alone. Example: ports = [bg1] and objects = null give sigList = the signal
            // of bg1, portList = [], and the addSignals path.
            doPlacePorts = true;
            if ( sigList.size() == 0 ) {
                sigList = signalsForPorts(fp, portList);
                portList.clear();
            }
        } else {
            // Pin mode. Signals come from fp.collectSignals, and each package pin becomes a Bel
            // built from its site and bel name. With no signals given, the ports found at those
            // pins become the targets and the pin list is emptied, which sends the call to the
            // unplace branch. Passing only pins therefore unplaces whatever sits on them.
            doPlacePorts = false;
            signalList = new PortIterator(fp.collectSignals(objects));
            pinList = new DeviceList();
            for ( PackagePin pin : fp.collectPackagePins(ports) )
                pinList.add(new Bel(pin.getSite(), pin.getBelName()));
            if ( signalList.size() == 0 ) {
                signalList = portsAtLocations(fp, pinList);
                pinList = new DeviceList();
            }
        }

        // Runs before the try, so a failed context check propagates as it is rather than being
        // rewrapped as CommandFailedException.
        CommandExecutor.requireContext(fp);

        try {
            if ( doPlacePorts ) {
                if ( !portList.isEmpty() ) {
                    // Signals and explicit byte groups go into one placement list, and grip places
                    // all of them in a single placeVec call.
                    GripPlacementList grip = new GripPlacementList();
                    grip.addSignalsAndGroups(sigList, portList);

                    // make grip handle it
                    ui.data.grip.grip.placeVec(projecti.Design_getGripMgr(fp.getDesignSpecificAttrs().getPointer()), grip.getPointer());

                } else if ( !sigList.isEmpty() ) {

                    // Signals without byte groups are added on their own, and placeVec receives
                    // only those signals.
                    GripPlacementList grip = new GripPlacementList();
                    grip.addSignals(sigList);

                    // make grip handle it
                    ui.data.grip.grip.placeVec(projecti.Design_getGripMgr(fp.getDesignSpecificAttrs().getPointer()), grip.getPointer());
                }
            } else if ( pinList.size() > 0 ) {
                // Signals plus pins: the loc helper places the ports at the given locations.
                loccmdi.HTCLocPlaceHelper_placePortsAtPlaceLocs(signalList.getPointer(), pinList.getPointer());
            } else if ( signalList.size() > 0 ) {
                // Signals without pins: the ports are unplaced. When both the pin list and the
                // signal list are empty, no native call is made.
                loccmdi.HTCLocPlaceHelper_unplacePorts(signalList.getPointer());
            }
        } catch ( Exception ex ) {
            // Any exception from the native calls is rethrown as CommandFailedException carrying
            // only its localized message; the original exception is not attached as a cause.
            throw new CommandFailedException(ex.getLocalizedMessage());
        }

    }

    // _________________________________________________________________________________________________
    // I/O port methods
    // _________________________________________________________________________________________________


    /** Assigns the I/O port to a site.
     *
     * @param session - FloorplanSession
     * @param port
     * @param site
     */
    public static boolean placePortOnSite(FloorplanSession session, Signal2 port, Site site) {

        // Wraps the single port and site in singleton lists, so the group path, including its
        // undo-on-failure handling, applies to one port as well.
        return placePortsOnSites(session, Collections.singletonList(port), Collections.singletonList(site));
    }

    /** Assigns the I/O port to the site of the package pin. */
    public static boolean placePortOnSite(FloorplanSession session, Signal2 port, PackagePin pin) {
        // A null pin is turned into a null site and passed on to the group placement.
        return placePortOnSite(session, port, pin != null ? pin.getSite() : null);
    }

    /** Assigns the I/O ports to a group of sites. Returns false and undoes the command if it fails.
     *
     * @param session - FloorplanSession
     * @param ports
     * @param sites
     */
    public static boolean placePortsOnSites(FloorplanSession session, Collection<Signal2> ports, Collection<Site> sites) {

        CommandExecutor.requireContext(session);
        PortIterator portsModel      = new PortIterator(ports);
        ClockRegionModel siteList       = new ClockRegionModel(sites);

        try {
            placePortsAtSites(portsModel, siteList);
        } catch ( CommandFailedException cfex ) {
            // On failure, an open command group is closed first and then "undo" is evaluated. The
            // error is shown against the current project and false is returned. Only
            // CommandFailedException is caught; other exceptions propagate.
            if ( TclCommandManager.getInstance().isInCommandGroup() )
                TclCommandManager.getInstance().endCommandGroup();

            TclCommandManager.getInstance().evalAndPrint("undo");
            HOptionPane.showException(GuiActions.getCurrentProject(), cfex, "Place Ports", 0);
            return false;
        }

        return true;
    }

    private static void placePortsAtSites(PortIterator ports, ClockRegionModel siteList) {
        // Times the native call with System.nanoTime. The difference is divided by 1,000,000 to
        // give whole milliseconds with integer division, so 2,750,000 ns prints 2.
        long startTime = System.nanoTime();
        loccmdi.HTCLocPlaceHelper_placePortsAtSites(ports.getPointer(), siteList.getPointer());
        AppEnvironment.debugPrint("elapsed time to place " + ports.size() + " port(s): " + ((System.nanoTime() - startTime) / 1000000L));
    }


    /**
     * Converts each net's pin to a signal through the session netlist API and places the signals
     * at devList. No context check is made here. Any exception, not only CommandFailedException,
     * is reported as false.
     */
    public static boolean placePortsFromNetlist( FloorplanSession session, NetList nets, DeviceList devList ) {
        PortIterator portsModel = new PortIterator();
        NetPinIterator netIter = nets.iterator();
        while ( netIter.hasNext() ) {
            portsModel.add(netIter.next().toSignal(session.getNetlistApi()));
        }

        try {
            loccmdi.HTCLocPlaceHelper_placePortsAtPlaceLocs(portsModel.getPointer(), devList.getPointer());
            return true;
        } catch ( Exception ex ) {
            return false;
        }
    }

    /**
     * Unplaces the ports found in the given objects.
     */
    public void unplacePorts(FloorplanSession session, Collection<Signal2> src) {

        CommandExecutor.requireContext(session);

        PortIterator portsModel = new PortIterator();

        // Elements are filtered by an instanceof Signal2 check before being added, and all
        // collected ports are unplaced in one native call.
        for(SelectableObject selectableObject: src){
            if(selectableObject instanceof Signal2){
                portsModel.add((Signal2)selectableObject);
            }
        }

        loccmdi.HTCLocPlaceHelper_unplacePorts(portsModel.getPointer());
    }


    /**
     * Automatically places ports.
     *
     * @param fphandle
     * @param src - if the list is null or empty, autoplace will be run on all ports
     * @param swapsAllowed
     * @param shouldRepack
     */
    public void autoPlacePorts(FloorplanSession fphandle, List<Signal2> src, boolean swapsAllowed, boolean shouldRepack) {

        CommandExecutor.requireContext(fphandle);

        if(src == null || src.size() <= 0){
            // if null or empty list, then autoplace all
            loccmdi.HTCLocPlaceHelper_autoPlaceAllPorts(swapsAllowed, shouldRepack);
        }else {
            // whatever ports there are, autoplace these and ignore the rest
            PortIterator portsModel = new PortIterator(src);

            // The trailing false argument is passed unchanged on every call from this method.
            loccmdi.HTCLocPlaceHelper_autoPlacePorts(portsModel.getPointer(), swapsAllowed, shouldRepack, false);
        }
    }


    /**
     * Places the signal group on the byte group through grip and returns grip's message.
     */
    public String placeGripToPlacement(FloorplanSession fplan, SignalGroup group, ByteGroup bank) {
        CommandExecutor.requireContext(fplan);

        // Builds a temporary native GripPlacement pairing the group with the byte group, places
        // it, and deletes it before returning grip's message. The placement handle does not
        // outlive this call.
        long mgr = projecti.Design_getGripMgr(fplan.getDesignSpecificAttrs().getPointer());
        long placement = ui.data.grip.grip.new_GripPlacement(group.getPointer(), bank.getPointer());
        String msg = ui.data.grip.grip.place(mgr, placement);
        ui.data.grip.grip.delete_GripPlacement(placement);

        return msg;
    }

    public void placeGripAtOrigin(FloorplanSession fplan, SignalGroup group) {
        CommandExecutor.requireContext(fplan);

        long mgr = projecti.Design_getGripMgr(fplan.getDesignSpecificAttrs().getPointer());
        // A 0L handle is passed where a byte group would go, and the message grip returns is
        // discarded.
        long placement = ui.data.grip.grip.new_GripPlacement(group.getPointer(), 0L);
        ui.data.grip.grip.place(mgr, placement);
        ui.data.grip.grip.delete_GripPlacement(placement);
    }

    /**
     * Places the signal on the selected bytes in the nibble planner.
     */
    public String userPlaceInNibblePlanner(FloorplanSession fphandle, Signal mySignal,
            StringList selectedBytes) {
        CommandExecutor.requireContext(fphandle);
        // The signal is passed to grip by name, not by pointer, together with the byte names
        // chosen in the planner.
        long mgr = projecti.Design_getGripMgr(fphandle.getDesignSpecificAttrs().getPointer());
        return ui.data.grip.grip.GripMgr_userPlaceinNibblePlanner( mgr, mySignal.getName(), selectedBytes.getPointer());
    }

    /**
     * Auto places the given signals, passed by name, in the nibble planner.
     *
     * @param fplObj
     * @param signals
     */
    public String autoPlaceInNibblePlanner(FloorplanSession fplObj, ArrayList<Signal> signals) {
        CommandExecutor.requireContext(fplObj);
        long mgr = projecti.Design_getGripMgr(fplObj.getDesignSpecificAttrs().getPointer());
        // Signal names come from toString on each signal. The second StringList passed to grip is
        // always empty here.
        List<String> signalNames = signals.stream().map(Object::toString).collect(Collectors.toList());
        return ui.data.grip.grip.GripMgr_autoPlaceinNibblePlanner(mgr, new StringList(signalNames).getPointer(), new StringList().getPointer() );
    }

    /**
     * Unplaces the given controllers.
     *
     * @param fplObj
     * @param signals
     */
    public void unPlaceInNibblePlanner(FloorplanSession fplObj, ArrayList<Signal> signals) {
        CommandExecutor.requireContext(fplObj);
        long mgr = projecti.Design_getGripMgr(fplObj.getDesignSpecificAttrs().getPointer());
        // As in the auto-place call, the signals are passed to grip by their toString names.
        List<String> signalNames = signals.stream().map(Object::toString).collect(Collectors.toList());
        ui.data.grip.grip.GripMgr_unPlaceinNibblePlanner(mgr, new StringList(signalNames).getPointer());
    }

    public DrcResult drcForSignal(FloorplanSession fplan, SignalGroup group) {
        CommandExecutor.requireContext(fplan);
        long mgr = projecti.Design_getGripMgr(fplan.getDesignSpecificAttrs().getPointer());
        // grip.drc returns a native handle that is wrapped in a DrcResult; the false flag is
        // passed on every call.
        long result = ui.data.grip.grip.drc(mgr, group.getPointer());
        return new DrcResult(result, false);
    }

    public static void runDrc(FloorplanSession fplan) {
        CommandExecutor.requireContext(fplan);
        long mgr = projecti.Design_getGripMgr(fplan.getDesignSpecificAttrs().getPointer());
        // Runs DRC over the whole grip manager rather than one group, and returns nothing.
        ui.data.grip.grip.GripMgr_drc__SWIG_1(mgr);
    }

    /**
     * Fixes or unfixes the given ports.
     *
     * @param fphandle
     * @param ports
     * @param isFix
     */
    public static void fixPorts(FloorplanSession fphandle, Collection<Signal2> ports, boolean isFix) {

        CommandExecutor.requireContext(fphandle);
        PortIterator portsModel = new PortIterator(ports);
        // isFix true fixes and false unfixes all the given ports in one native call.
        loccmdi.HTCLocPlaceHelper_fixPorts(portsModel.getPointer(), isFix);
    }

    public static boolean isControllerPlaced(FloorplanSession fplObj, Signal signal) {
        CommandExecutor.requireContext(fplObj);
        long mgr = projecti.Design_getGripMgr(fplObj.getDesignSpecificAttrs().getPointer());
        return ui.data.grip.grip.GripMgr_isControllerPlaced(mgr, signal.getPointer());
    }

    public static StringList bytePlannerPortStatus(FloorplanSession fplObj, Signal sel) {
        CommandExecutor.requireContext(fplObj);
        long mgr = projecti.Design_getGripMgr(fplObj.getDesignSpecificAttrs().getPointer());
        // The native status vector handle is wrapped in a StringList for the caller.
        long vec = ui.data.grip.grip.GripMgr_bytePlannerPortStatus(mgr, sel.getPointer());
        return new StringList(vec);
    }

    public static void refreshGrip(FloorplanSession fplObj) {
        CommandExecutor.requireContext(fplObj);
        long mgr = projecti.Design_getGripMgr(fplObj.getDesignSpecificAttrs().getPointer());
        ui.data.grip.grip.GripMgr_refresh(mgr);
    }

    /**
     *
     * @param fplObj
     * @param signalName
     */
    public static void unPlaceByName(FloorplanSession fplObj, String signalName) {
        CommandExecutor.requireContext(fplObj);
        long mgr = projecti.Design_getGripMgr(fplObj.getDesignSpecificAttrs().getPointer());
        // The signal is identified to grip by name for the unplace.
        ui.data.grip.grip.GripMgr_onUnPlace(mgr, signalName);
    }

    public static boolean isValidSignalGroup(FloorplanSession fplObj, SignalGroup signalGr) {
        CommandExecutor.requireContext(fplObj);
        long mgr = projecti.Design_getGripMgr(fplObj.getDesignSpecificAttrs().getPointer());
        return ui.data.grip.grip.GripMgr_isValidSignalGroup(mgr, signalGr.getPointer());
    }

    public static boolean isCompleteSignalGroup(FloorplanSession fplObj, SignalGroup signalGr) {
        CommandExecutor.requireContext(fplObj);
        long mgr = projecti.Design_getGripMgr(fplObj.getDesignSpecificAttrs().getPointer());
        return ui.data.grip.grip.GripMgr_isCompleteSignalGroup(mgr, signalGr.getPointer());
    }

    /**
     * Checks whether the range of a bus can be changed to
     * {@code [first,last]}.
     *
     * @see #editBusRange(FloorplanSession, ui.data.signal.SignalBus, int, int)
     */
    public String canEditBusRange(ProjectManager project,
            SignalBus bus, int first, int last) {
        // Only a query: no context check is made and nothing is changed. The string returned by
        // the native check is passed back, and the trailing false flag is passed unchanged.
        return portcmdi.CanEditBusRange(project.getPointer(),
                bus.getPointer(), first, last, false);
    }

    /**
     * Applies a new range to the bus.
     *
     * @return always true
     */
    public boolean editBusRange(FloorplanSession plan, SignalBus bus, int first, int last) {
        CommandExecutor.requireContext(plan);
        // Uses the plan's project root as the project handle instead of taking a ProjectManager
        // argument.
        portcmdi.EditBusRange(
                plan.getProjectRoot().getPointer(), bus.getPointer(), first, last, false);
        return true;
    }

    public Signal2 createPort(ProjectManager taskMgr, Design design, String name, Terminal.Direction d, boolean isPair) {

        CommandExecutor.requireDesign(design);
        // The port is created in native code from the direction's typeCode and the pair flag. The
        // Signal2 returned is looked up by name in the design's signal tree afterwards, so it
        // reflects the tree after creation.
        portcmdi.CreatePort( taskMgr.getPointer(), name, d.typeCode, isPair, "");
        return design.getSigTree().portByName(name);
    }

    public void deletePort(ProjectManager taskMgr, Signal2 port) {
        // Makes the given project current through ProjectCommands before deleting; deletePorts
        // only checks the design instead.
        prepareProject(taskMgr);

        PortIterator portModel = new PortIterator();
        portModel.add(port);
        portcmdi.PortDelete( taskMgr.getPointer(), portModel.getPointer());
    }

    public void deletePorts(ProjectManager taskMgr, Design design, Collection<Signal2> ports) {

        CommandExecutor.requireDesign(design);
        // All ports go into one PortIterator, so the delete is a single native call.
        PortIterator portModel = new PortIterator();
        Iterator<Signal2> iter = ports.iterator();
        while ( iter.hasNext() ) {
            Signal2 sig = iter.next();
            portModel.add(sig);
        }
        portcmdi.PortDelete( taskMgr.getPointer(), portModel.getPointer());
    }
    // __________________________________________________________________
    // methods used by the configuring ports dialog start here
    // __________________________________________________________________

    private boolean hasInTerm( Design design, Signal2 sig ) {
        SignalTree    sigTree = design.getSigTree();
        // A port counts as having an input termination when its current InTermType is anything
        // other than NONE.
        InTermType inTermType = sigTree.inTermOf(design.getFloorplanHandle(), sig);

        return inTermType != InTermType.NONE;
    }

    private boolean hasOutTerm( Design design, Signal2 sig ) {
        SignalTree    sigTree = design.getSigTree();
        OutTermType outTermType = sigTree.outTermOf(design.getFloorplanHandle(), sig);

        return outTermType != OutTermType.NONE;
    }

    private boolean canUseDirection( Design design, Terminal.Direction value, IOStandard iostandard ) {
        SignalTree sigTree = design.getSigTree();
        // Asks the signal tree whether this direction is allowed together with the port's I/O
        // standard.
        boolean directionEnabled = sigTree.directionAllowed(design.getFloorplanHandle(),
                iostandard,
                value);

        return directionEnabled;
    }

    private boolean canUseStandard( Design design, Terminal.Direction value, IOStandard iostandard ) {
        SignalTree    sigTree = design.getSigTree();
        // Same query shape as canUseDirection, but for the standard. applyDirection uses it to
        // decide whether an existing output termination can stay.
        boolean standardEnabled = sigTree.standardAllowed(design.getFloorplanHandle(),
                iostandard,
                value);

        return standardEnabled;
    }

    // __________________________________________________________________
    // these are the place ports dialog methods
    // __________________________________________________________________

    /** user changed the direction of the port in the place ports dialog */
    public boolean applyDirection( ProjectManager groupUndoWrapper, Design design, String direction, List<Signal2> signals ) {
        // sanity check, we should always have a valid value 
        Terminal.Direction termDirection = Terminal.directionFromName(direction);
        // An unknown direction name, a null list or an empty list returns false before any change
        // is made.
        if ( termDirection == Terminal.Direction.UNKNOWN || signals == null || signals.isEmpty() ) {
            return false;
        }
        // The command manager is also used as a Transaction. A group is opened only for two or
        // more signals, so a single change runs without a group.
        Transaction managerOfTransactions = (Transaction)TclCommandManager.getInstance();
        if ( signals.size() > 1 ) {
            // in case of multiple signals, group the commands
            managerOfTransactions.runForProject(groupUndoWrapper, design);
        }
        try {

        for ( Signal2 sig : signals ) {
            // For each signal the direction is set first, and only then is the termination
            // rechecked against the new direction. Only one reset runs per signal: when the input
            // termination is reset, the output one is not examined.
            renamePortAndDirection(groupUndoWrapper, design, sig, null, termDirection);

            // if a term type isn't allowed in the new direction or standard, reset it to None
            IOStandard iostandard = design.getSigTree().standardOf(design.getFloorplanHandle(), sig);
            if ( hasInTerm(design, sig) && !canUseDirection(design, termDirection, iostandard ) ) {
                applyTermType(groupUndoWrapper, design, InTermType.class, InTermType.NONE, Arrays.asList(sig));
            } else if ( hasOutTerm(design, sig) && !canUseStandard(design, termDirection, iostandard ) ) {
                applyTermType(groupUndoWrapper, design, OutTermType.class, OutTermType.NONE, Arrays.asList(sig));
            }
        }
        } finally {
        // Mirrors the opening condition, so a group opened above is closed even when a step
        // throws.
        if ( signals.size() > 1 ) {
            TclCommandManager.getInstance().endCommandGroup();
        }
        }
        return true;
    }

    /** applies the given value as drive strength of the signals */
    public boolean applyBank( ProjectManager groupUndoWrapper, Design design, int bankId, List<Signal2> signals ) {
        // sanity check, we should always have a valid value 
        if ( signals == null || signals.isEmpty() ) {
            return false;
        }
        // The bank id is sent through the driveStrength slot of configurePorts, so it is written
        // as the DRIVE property. When it equals fPlan.commonIntValueList for the signals,
        // bankCommon makes resetDrive true and DRIVE is cleared instead. groupUndoWrapper is not
        // used.
        List<Signal2> listForMCD = new ArrayList<Signal2>(signals);
        FloorplanDesign fPlan = design.getFloorplanHandle();
        boolean bankCommon = bankId == fPlan.commonIntValueList(signals);
        configurePorts(fPlan,
                (ArrayList)listForMCD,
                null,
                false,
                Integer.valueOf(bankId),
                bankCommon,
                (SlewType)null,
                false,
                null,
                null,
                null,
                null,
                false,
                null,
                false);

        return true;
    }

    /** the slew type changed in the place ports dialog */
    public boolean applySlew( ProjectManager groupUndoWrapper, Design design, SlewType slewType, List<Signal2> signals ) {
        // sanity check, we should always have a valid value 
        if ( slewType == null || signals == null || signals.isEmpty() ) {
            return false;
        }
        List<Signal2> listForMCD = new ArrayList<Signal2>(signals);
        FloorplanDesign fPlan = design.getFloorplanHandle();
        // When slewType matches the value returned by commonTileList for the signals, common is
        // passed as resetSlew and SLEW is cleared. Otherwise SLEW is set to slewType's name.
        boolean common = (slewType == fPlan.commonTileList(signals));
        configurePorts(fPlan,
                (ArrayList)listForMCD,
                null,
                false,
                null,
                false,
                slewType, common,
                null,
                null,
                null,
                null,
                false,
                null,
                false);

        return true;
    }

    /** the pulltype changed in the place ports dialog */
    public boolean applyPullType( ProjectManager groupUndoWrapper, Design design, PullType pullType, List<Signal2> signals ) {
        // sanity check, we should always have a valid value 
        if ( pullType == null || signals == null || signals.isEmpty() ) {
            return false;
        }
        List<Signal2> listForMCD = new ArrayList<Signal2>(signals);
        FloorplanDesign fPlan = design.getFloorplanHandle();

        // No common-value check is made here, so pullType is written each time. configurePorts
        // maps it to PULLUP, PULLDOWN, KEEPER or a pulltype property.
        configurePorts(fPlan,
                (ArrayList)listForMCD,
                null,
                false,
                null,
                false,
                (SlewType)null,
                false,
                pullType,
                null,
                null,
                null,
                false,
                null,
                false);

        return true;
    }

    /** the offchip term changed in the place ports dialog */
    public boolean applyOffChipTerm( ProjectManager groupUndoWrapper, Design design, OffChipTerm offChipTerm, List<Signal2> signals ) {
        // sanity check, we should always have a valid value 
        if ( offChipTerm == null || signals == null || signals.isEmpty() ) {
            return false;
        }
        List<Signal2> listForMCD = new ArrayList<Signal2>(signals);
        FloorplanDesign fPlan = design.getFloorplanHandle();
        // When the signals already share this term according to commonMacroList, bCommon becomes
        // resetOffChip and OFFCHIP_TERM is cleared; otherwise it is set to the term's name.
        boolean bCommon = offChipTerm.equals(fPlan.commonMacroList(signals));
        configurePorts(fPlan,
                (ArrayList)listForMCD,
                null,
                false,
                null,
                false,
                (SlewType)null,
                false,
                null,
                null,
                null,
                null,
                false,
                offChipTerm,
                bCommon );

        return true;
    }

    /** the term type changed in the place ports dialog */
    public boolean applyTermType( ProjectManager groupUndoWrapper, Design design, Class inOutType, Object termInOut, List<Signal2> signals ) {
        if ( inOutType != InTermType.class && inOutType != OutTermType.class ) {
            // Any class other than the two term enums is reported through DebugLog.checkArgument.
            // The isInstance test below then rejects a value of the wrong type.
            DebugLog.checkArgument("TermTypeEditor requires an input of InTermType.class or OutTermType.class", true);
        }

        // A value that does not match inOutType, such as an OutTermType passed with
        // InTermType.class, returns false without changes.
        if ( !inOutType.isInstance(termInOut) || signals == null || signals.isEmpty() ) {
            return false;
        }
        InTermType inTerm = null;
        OutTermType outTerm = null;
        // At most one of inTerm and outTerm ends up non-null, so configurePorts writes at most one
        // of IN_TERM and OUT_TERM.
        if ( inOutType == InTermType.class ) {
            inTerm = (InTermType)termInOut;
        } else if ( inOutType == OutTermType.class ) {
            outTerm = (OutTermType)termInOut;
        }
        List<Signal2> listForMCD = new ArrayList<Signal2>(signals);
        FloorplanDesign fPlan = design.getFloorplanHandle();
        configurePorts(fPlan,
                (ArrayList)listForMCD,
                null,
                false,
                null,
                false,
                (SlewType)null,
                false,
                null,
                inTerm,
                outTerm,
                null,
                false,
                null,
                false);

        return true;
    }

    /** the iostandard changed in the edit ports dialog. */
    public boolean applyIoStandard( ProjectManager groupUndoWrapper, Design design, String ioStdName, List<Signal2> signals ) {
        // sanity check, we should always have a valid value
        if ( signals == null || signals.isEmpty() ) {
            return false;
        }

        List<Signal2> listForMCD = new ArrayList<Signal2>(signals);
        FloorplanDesign fPlan = design.getFloorplanHandle();
        // ioStdName goes in the iostand slot. When the name has no text or is reserved, the
        // clearName argument is true and IOSTANDARD is cleared instead of set.
        configurePorts(fPlan,
                (ArrayList) listForMCD,
                null,
                false,
                null,
                false,
                (SlewType) null,
                false,
                null,
                null,
                null,
                ioStdName,
                isValidPortName(ioStdName),
                null,
                false);

        return true;
    }

    private static boolean isValidPortName( String newName ) {
        // True for a blank name or one that SignalTree reports as reserved. It is used as the
        // clearName flag for IOSTANDARD.
        return !StringUtils2.hasText(newName) || SignalTree.isReservedName(newName);
    }

    // __________________________________________________________________
    // this is the port table wrapper
    // __________________________________________________________________

    /** the value in the new name column changed in the place ports dialog */
    public boolean renamePort( ProjectManager groupUndoWrapper, Design design, String newName, List<Signal2> signals ) {
        // sanity check, we should always have a valid value 
        String errMsg;
        String errTitle = "Rename I/O Port";

        // Checks run in order: exactly one signal, then a non-blank name, then a name no port
        // already has. Each failure shows a dialog and returns false.
        if ( signals == null || signals.size() != 1 ) {
            errMsg = "Please change one signal at a time";
            showError(errMsg, errTitle);
            return false;
        }
        if ( !StringUtils2.hasText(newName) ) {
            errMsg = "Please specify a name for the port";
            showError(errMsg, errTitle);
            return false;
        }
        // refuse a name that another port already has
        if ( design.getSigTree().portByName(newName) != null ) {
            // Renaming a port to its own current name is also refused, because portByName finds
            // the port itself.
            errMsg = "An I/O port name '" + newName + "' already exists. Please choose another name";
            showError(errMsg, errTitle);
            return false;
        }

        Signal2 sel = signals.get(0);

        // A null direction is passed, so only the name changes.
        renamePortAndDirection(groupUndoWrapper, design, sel, newName, null);

        return true;
    }

    public boolean assignToSiteName( ProjectManager groupUndoWrapper, Design design, String siteName, List<Signal2> signals ) {
        // sanity check, we should always have a valid value 
        String errMsg;
        String errTitle = "Assign I/O Port";
        boolean result = false;

        // The name is resolved to a site and then to its package pin. Either lookup failing leads
        // to the same error, so only sites with a package pin can be assigned.
        Site site = design.getFloorplanHandle().getPartHolder().siteByName(siteName);
        PackagePin pkgPin = site != null ? design.getFloorplanHandle().getPartDevice().packagePinOf(site) : null;
        if ( pkgPin == null ) {
            // not a valid site, return false
            errMsg = "Not a valid I/O site.";
            // The short message is kept in Descriptions.lastMessage, while the dialog shows
            // the longer text with the site name.
            Descriptions.lastMessage = errMsg;
            showError(siteName + " is not a valid I/O site.", errTitle);
            return false;
        }

        result = assignPortToSite(groupUndoWrapper, design, pkgPin, signals);

        return result;
    }

    public boolean assignPortToSite( ProjectManager groupUndoWrapper, Design design, PackagePin pinName, List<Signal2> signals ) {
        // sanity check, we should always have a valid value 
        String errMsg;
        String errTitle = "Assign I/O Port";

        // A null or empty list returns false without a dialog.
        if ( signals == null || signals.isEmpty() ) {
            return false;
        }
        boolean result = false;
        FloorplanDesign fPlan;

        // A null pin gives a null site. That site is still passed to canPlaceSignalAtSite and,
        // when allowed, leads to unplacing the signals.
        Site site = pinName != null ? pinName.getSite() : null;
        StringBuilder reason = new StringBuilder();

        // Checks run in order: a single signal, then placement allowed by the floorplan (whose
        // reason text fills the dialog), then a pin that is not reserved. fPlan is assigned inside
        // the second condition and is only read in the branches after it.
        if ( signals.size() != 1 ) {
            errMsg = "Place one signal at a time";
            showError(errMsg, errTitle);
        } else if ( !(fPlan = design.getFloorplanHandle()).canPlaceSignalAtSite(signals.get(0), site, reason) ) {
            errMsg = reason.toString();
            showError(errMsg, errTitle);
        } else if ( pinName == null || !pinName.isReserved() ) {
            if ( site != null ) {
                placePortOnSite(fPlan, signals.get(0), site);
            } else {
                // no site: unplace the ports
                unplacePorts(fPlan, new ArrayList<Signal2>(signals));
            }
            // true means a place or unplace was issued; the boolean returned by placePortOnSite is
            // not used.
            result = true;
        } else {
            errMsg = pinName.toString() + " is reserved for Zynq I/O. Please try another site.";
            showError(errMsg, errTitle);
        }

        return result;
    }

    /** the value in the Bonded Pin column of the place ports dialog changed */
    public boolean placePortAtPin( ProjectManager groupUndoWrapper, Design design, Signal2 sel, List<PackagePin> pinName ) {
        // Only the first pin is used, and a list of more than one pin is rejected.
        if ( pinName == null || pinName.isEmpty() ) {
            return false;
        }
        String errMsg;
        String errTitle = "Assign I/O Port";
        boolean result = false;

        if ( pinName.size() == 1 ) {
            // With no port given, every signal currently on the pin is collected and passed with a
            // null pin, which unplaces them through assignPortToSite. A pin holding no signals
            // gives an empty list, and so false.
            if ( sel == null ) {
                // no port given: unplace the ports on this pin
                ArrayList<Signal2> lst = new ArrayList<Signal2>();
                SignalIterator sigitor = design.getSigTree().pinSignals(design.getFloorplanHandle(), pinName.get(0)).iterator();
                while ( sigitor.hasNext() ) {
                    sel = sigitor.next();
                    lst.add(sel);
                }
                result = assignPortToSite(groupUndoWrapper, design, (PackagePin)null, lst);
            } else {
                // The single given port is placed at the one pin.
                List<Signal2> lst = Arrays.asList(sel);
                result = assignPortToSite(groupUndoWrapper, design, pinName.get(0), lst);
            }
        } else {
            errMsg = "Place a port for one pin at a time";
            // Besides showing the dialog, the message is kept in Descriptions.lastMessage.
            Descriptions.lastMessage = errMsg;
            showError(errMsg, errTitle);
        }

        return result;
    }

    /** the site name of the Bonded Pin column changed in the place ports dialog */
    public boolean placePortByName( ProjectManager groupUndoWrapper, Design design, String name, List<PackagePin> pinName ) {
        if ( pinName == null || pinName.isEmpty() ) {
            return false;
        }
        Signal2 port;
        String errMsg, errTitle;
        boolean result = false;

        SignalTree sigTree = design.getSigTree();
        // The name lookup decides the path. An existing port is placed at the pin. A blank name
        // leaves port null, so placePortAtPin unplaces whatever is on the pin. An unknown
        // non-blank name first creates a new input port.
        port = sigTree.portByName(name);

        if ( port == null && StringUtils2.hasText(name) ) {
            // no port named this value, check the site to see if it has a port
            if ( sigTree.portAtSite(design.getFloorplanHandle(), pinName.get(0)) != null ) {
                // A new port is not created when the first pin already holds a port.
                errTitle = "Occupied Site";
                errMsg = "This site is already occupied by another port";
                showError(errMsg, errTitle);
                return false;
            }
            // create a new input port with the entered name
            try {
                // Any exception from creation is reported as the port not being found, and nothing
                // further is attempted.
                port = createInputPort(groupUndoWrapper, design, name);
            } catch ( Exception ex ) {
                errTitle = "I/O Port Not Found";
                errMsg = "I/O port " + name + " was not found and can not be assigned.";
                showError(errMsg, errTitle);
                return false;
            }
        }

        result = placePortAtPin(groupUndoWrapper, design, port, pinName);
        return result;
    }

    /** convenience method, creates an input port with the given name */
    public Signal2 createInputPort( ProjectManager groupUndoWrapper, Design design, String name ) {
        // Uses a fresh PortCommands, which holds no state, to create a single-ended IN port.
        PortCommands pcmds = new PortCommands();
        return pcmds.createPort(groupUndoWrapper, design, name, Terminal.Direction.IN, false);
    }

    private static void showError( String errMsg, String errTitle ) {
        // A null parent component and message type 2 are passed to the translated option pane.
        HOptionPane.showTranslated(null, errMsg, errTitle, 2);
    }

    /**
     * Renames the port if a new name is given and sets its direction if one is given.
     */
    public void renamePortAndDirection(ProjectManager groupUndoWrapper, Design design, Signal2 port, String newName,
            Terminal.Direction direction) {
        CommandExecutor.requireDesign(design);
        // A null newName skips the rename and a null direction skips the direction change, so
        // either can be applied alone.
        if ( newName != null ) {
            portcmdi.RenamePort(port.getPointer(), newName);
        }
        setPortDirection(design, port, direction);
    }

    /**
     * Sets the port direction; does nothing when direction is null.
     */
    public void setPortDirection(Design design, Signal2 port, Terminal.Direction direction) {

        if ( direction != null ) {
            CommandExecutor.requireDesign(design);
            // The direction reaches native code as its typeCode.
            portcmdi.SetPortDirection( port.getPointer(), direction.typeCode );
        }
    }
    // ---------------------------------------------------------------------------
    // Interface & Bus Related items
    // ---------------------------------------------------------------------------

    public SignalBus createBusPort(ProjectManager groupUndoWrapper, Design design, String name, Terminal.Direction direction,
            int first, int last, boolean diffPair) {
        CommandExecutor.requireDesign(design);
        // Creates the bus with the range first..last in native code, then returns it by looking it
        // up by name.
        portcmdi.CreatePortBus(groupUndoWrapper.getPointer(), name, direction.typeCode, diffPair, first, last, "");
        return design.getSigTree().busByName(name);
    }

    public void deleteBusPort(ProjectManager groupUndoWrapper, SignalBus bus) {
        prepareProject(groupUndoWrapper);

        // Wrapped in a one-element SignalBus2, so the same native delete serves both single and
        // multiple buses. prepareProject makes the project current first.
        SignalBus2 buslist = new SignalBus2();
        buslist.add(bus);

        portcmdi.DeleteBusPort(groupUndoWrapper.getPointer(), buslist.getPointer());
    }

    public void deleteBusPorts(ProjectManager groupUndoWrapper, Design design, ArrayList<SignalBus> busses) {
        CommandExecutor.requireDesign(design);
        SignalBus2 buslist = new SignalBus2();

        // Each bus is copied into a single SignalBus2 so all of them are deleted in one native
        // call.
        for ( SignalBus bus : busses ) {
            buslist.add(bus);
        }

        portcmdi.DeleteBusPort(groupUndoWrapper.getPointer(), buslist.getPointer());
    }

    public void renameBus(ProjectManager groupUndoWrapper, Design design, SignalBus bus, String newSigName) {
        CommandExecutor.requireDesign(design);
        //we can just rename the representative because we are renaming the bus
        portcmdi.RenamePort(bus.getRepresentative().getPort().getPointer(), newSigName);
    }

    public SignalInterface createInterface(ProjectManager groupUndoWrapper, Design design, String newSigName, SignalInterface parent) {
        CommandExecutor.requireDesign(design);
        // A null parent is sent as a 0L handle.
        portcmdi.CreatePortInterface(groupUndoWrapper.getPointer(), newSigName, parent != null ? parent.getPointer() : 0L);
        return design.getSigTree().interfaceByName(newSigName);
    }

    public void deleteInterface(ProjectManager groupUndoWrapper, Design design, SignalInterface sigInterface, boolean recursive) {
        CommandExecutor.requireDesign(design);
        SignalInterfaceList buslist = new SignalInterfaceList();
        buslist.add(sigInterface);
        // recursive is passed through unchanged to the native interface delete.
        portcmdi.PortInterfaceDelete(groupUndoWrapper.getPointer(), recursive, buslist.getPointer());
    }

    public void renameInterface(ProjectManager groupUndoWrapper, Design design, SignalInterface sigInterface,
            String newSigName) {
        CommandExecutor.requireDesign(design);
        portcmdi.RenameInterface(sigInterface.getPointer(), newSigName);
    }

    public void setParentOfPorts(ProjectManager groupUndoWrapper, Design design, SignalInterface sigInterface,
            ArrayList<Signal2> ports) {
        CommandExecutor.requireDesign(design);
        PortIterator portModel = new PortIterator(ports);
        portcmdi.SetParentForPorts(portModel.getPointer(), sigInterface.getPointer());
    }

    public void setParentOfBusPorts(ProjectManager groupUndoWrapper, Design design, SignalInterface sigInterface,
            ArrayList<SignalBus> busses) {
        CommandExecutor.requireDesign(design);
        // Each bus is expanded to its member ports, because the parent is set per port; the bus
        // objects themselves are not passed.
        PortIterator portModel = new PortIterator();
        for ( SignalBus bus : busses ) {
            for ( Signal2 port : bus.getPorts() )
                portModel.add(port);
        }
        portcmdi.SetParentForPorts(portModel.getPointer(), sigInterface.getPointer());
    }

    public void setParentOfInterfaces(ProjectManager groupUndoWrapper, Design design, SignalInterface sigInterface,
            ArrayList<SignalInterface> ifaces) {
        CommandExecutor.requireDesign(design);
        SignalInterfaceList sigIfaceList = new SignalInterfaceList(ifaces);
        portcmdi.SetParentForInterfaces(sigIfaceList.getPointer(), sigInterface.getPointer());
    }

    public void clearParentOfPorts(ProjectManager groupUndoWrapper, Design design, ArrayList<Signal2> ports) {
        CommandExecutor.requireDesign(design);
        PortIterator portModel = new PortIterator(ports);
        // A 0L interface handle clears the parent of each port.
        portcmdi.SetParentForPorts(portModel.getPointer(), 0L);
    }

    public void clearParentOfBusPorts(ProjectManager groupUndoWrapper, Design design, ArrayList<SignalBus> busses) {
        CommandExecutor.requireDesign(design);
        PortIterator portModel = new PortIterator();
        for ( SignalBus bus : busses ) {
            for ( Signal2 port : bus.getPorts() )
                portModel.add(port);
        }
        portcmdi.SetParentForPorts(portModel.getPointer(), 0L);
    }

    public void clearParentOfInterfaces(ProjectManager groupUndoWrapper, Design design, ArrayList<SignalInterface> ifaces) {
        CommandExecutor.requireDesign(design);
        SignalInterfaceList sigIfaceList = new SignalInterfaceList(ifaces);
        // The same 0L handle clears the parent of each interface.
        portcmdi.SetParentForInterfaces(sigIfaceList.getPointer(), 0L);
    }

    /**
     * Returns the subset of ports that already have a value for the named property. The result is
     * a HashSet, so the input order is not kept.
     */
    public Collection<Signal2> filterPortsByProperty(FloorplanSession fplan, String propertyName, Collection<Signal2> ports) {

        //filter checked ports and get ports that have attribute already set
        Set<Signal2> portsWithProperty = new HashSet<Signal2>(ports.size());

        Signal2.Attribute attribute = null;

        // Only "iostandard" is matched case-insensitively; the other names must match in lowercase
        // exactly, so "DRIVE" matches nothing. A null or unknown name leaves attribute null, and
        // an empty set is returned.
        if ( propertyName != null ) {
            if ( propertyName.toLowerCase().equals("iostandard") ) {
                attribute = Signal2.Attribute.IOSTANDARD;
            } else if ( propertyName.equals("drive") ) {
                attribute = Signal2.Attribute.DRIVE;
            } else if ( propertyName.equals("slew") ) {
                attribute = Signal2.Attribute.SLEW;
            } else if ( propertyName.equals("pulltype") ) {
                attribute = Signal2.Attribute.PULLTYPE;
            } else if ( propertyName.equals("dc_bias") ) {
                attribute = Signal2.Attribute.DC_BIAS;
            } else if ( propertyName.equals("in_term") ) {
                attribute = Signal2.Attribute.IN_TERM;
            } else if ( propertyName.equals("out_term") ) {
                attribute = Signal2.Attribute.OUT_TERM;
            } else if ( propertyName.equals("offchip_term") ) {
                attribute = Signal2.Attribute.OFFCHIP_TERM;
            }
        }

        if ( attribute != null ) {
            SignalTree sigTree = fplan.getNetlistApi().getSigTree();
            for ( Signal2 p : ports ) {
                if ( sigTree.hasAttribute(fplan, p, attribute)) {
                    portsWithProperty.add(p);
                }
            }
        }
        return portsWithProperty;
    }

    /**
     * @param property - property name
     * @param value
     * @param ports - collection of ports
     * @return the command result, or -1 on failure
     */
    public int setPortProperty(FloorplanSession fplan, String property, String value, Collection<Signal2> ports) {
        // -1 is both the starting value and the failure value, so a CommandFailedException leaves
        // -1 after the dialog.
        int result = -1;
        try {

            CommandExecutor.requireContext(fplan);

            // a slew of "none" clears the property
            if ( property != null && value != null
                    && ("slew".equals(property.toLowerCase())) && "none".equals(value.toLowerCase()) ) {
                // Both comparisons ignore case: property "Slew" with value "NONE" leaves an empty
                // value below. A null value for any property is likewise sent as "".
                value = null;
            }
            result = setPortPropertyRaw(property, (value != null) ? value : "", new PortIterator(ports));
        } catch ( CommandFailedException ex ) {
            final String errTitle = "Set Port Property";
            HOptionPane.showTranslated(GuiActions.getCurrentProject(), ex.getMessage(), errTitle, 0);
            result = -1;
        }
        return result;
    }

    public int setPortPropertyRaw(String property, String value, PortIterator ports) {
        // No context check and no error handling are done here. The native result code is returned
        // as it is, and CommandFailedException propagates to the caller.
        int result = portcmdi.PortSetProperty(property, value, ports.getPointer());
        return result;
    }

    /**
     * Clears the slew of the given port objects.
     *
     * @param d - Design
     * @param ports - collection of ports
     */
    public void setSlew(Design d, PortIterator ports) {
        CommandExecutor.requireDesign(d);
        // An empty value is sent, which is how a property is cleared throughout this class.
        portcmdi.PortSetProperty("SLEW", "", ports.getPointer());
    }

    /**
     * Clears the drive strength of the given port objects.
     *
     * @param d - Design
     * @param ports - collection of ports
     */
    public void setDrive(Design d, PortIterator ports) {
        CommandExecutor.requireDesign(d);
        portcmdi.PortSetProperty("DRIVE", "", ports.getPointer());
    }

    public boolean configurePorts(FloorplanDesign fph, ArrayList<Signal2> ports, IOStandard iostd, boolean resetIostd, Integer driveStrength,
            boolean resetDrive, SlewType slew, boolean resetSlew, PullType pulltype, InTermType inTerm, OutTermType outTerm,
            String iostand, boolean clearName, OffChipTerm offTerm, boolean resetOffChip) {
        // Public entry point that checks the context and forwards with raiseCreateNetToast set to
        // true.
        CommandExecutor.requireContext(fph);
        return configurePortsInternal(fph, ports, iostd, resetIostd, driveStrength, resetDrive, slew, resetSlew, pulltype, inTerm, outTerm, iostand, clearName, offTerm, resetOffChip, true);
    }

    public boolean configurePortsInternal(FloorplanDesign fph, ArrayList<Signal2> ports, IOStandard iostd, boolean resetIostd,
            Integer driveStrength, boolean resetDrive, SlewType slew, boolean resetSlew, PullType pulltype, InTermType inTerm, OutTermType outTerm,
            String iostand, boolean clearName, OffChipTerm offTerm, boolean resetOffChip, boolean raiseCreateNetToast) {
        CommandExecutor.requireContext(fph);
        boolean result = true;

        // ------------------------- special case for pairs ---------------------------------------
        // a selected partner of a positive diff pair port is configured too
        SignalTree sigTree = fph.getNetlistApi().getSigTree();
        PortIterator portsModel = new PortIterator();

        for ( Signal2 p : ports ) {
            // A positive port's partner is added just before it only when the partner is currently
            // selected in the floorplan but missing from ports. A partner already in ports is
            // added when the loop reaches it. Negative ports do not pull in their partner.
            if ( sigTree.diffPairType(p) == DiffPairType.POS ) {
                Signal2 partner = sigTree.diffPartner(p);
                boolean partnerSelected = partner != null && fph.getSelection().getSelectedSignals().contains(partner);

                if ( partnerSelected && !ports.contains(partner)) {
                    portsModel.add(partner);
                }
            }
            portsModel.add(p);
        }
        // -----------------------------------------------------------------------------------------

        // a NONE term is not set when the device lacks support for that term
        boolean hasInTerm = fph.getPartDevice().hasInTermSupport();
        boolean hasOutTerm = fph.getPartDevice().hasOutTermSupport();

        // Example: on a device without input-termination support, inTerm NONE sends no IN_TERM at
        // all, while a non-NONE value is still sent.
        if ( !hasInTerm && inTerm == InTermType.NONE ) {
            inTerm = null;
        }
        if ( !hasOutTerm && outTerm == OutTermType.NONE ) {
            outTerm = null;
        }

        // group the commands when more than 1 setting is to be applied and no group is open yet
        TclCommandManager cmdMgr = TclCommandManager.getInstance();
        // count tallies how many settings will be written. For example, slew and pulltype given
        // gives 2, so a group is opened unless one is already open. A single setting runs without
        // a group.
        int count = 0;
        if ( iostd != null ) {
            count++;
        }
        if ( resetIostd ) {
            count++;
        }
        if ( driveStrength != null ) {
            count++;
        }
        if ( resetDrive ) {
            count++;
        }
        if ( slew != null ) {
            count++;
        }
        if ( resetSlew ) {
            count++;
        }
        if ( pulltype != null ) {
            count++;
        }
        if ( inTerm != null ) {
            count++;
        }
        if ( outTerm != null ) {
            count++;
        }
        if ( offTerm != null ) {
            count++;
        }
        if ( resetOffChip ) {
            count++;
        }

        boolean needsTransaction = !cmdMgr.isInCommandGroup() && count > 1;

        // The command manager is also used as a Transaction, opening the group for this design and
        // project.
        Transaction transaction = (Transaction)cmdMgr;
        if ( needsTransaction ) {
            transaction.runForProject(fph.getDesign(), fph.getProject());
        }

        try {
            // An IOStandard object takes precedence over the iostand name. Either reset flag sends
            // an empty value, and a null resolved name with no reset leaves IOSTANDARD untouched.
            String ios = iostd != null ? iostd.getName() : iostand;
            if ( resetIostd || clearName ) {
                setPortPropertyRaw("IOSTANDARD", "", portsModel);
            } else if ( ios != null ) {
                setPortPropertyRaw("IOSTANDARD", ios, portsModel);
            }

            // ------------------------- DRIVE, SLEW, PULL, ------------------------------------------------
            if ( resetDrive ) {
                // Clearing takes precedence over a given drive strength. The same precedence holds
                // for slew and the off-chip term below.
                setPortPropertyRaw("DRIVE", "", portsModel);
            } else if ( driveStrength != null ) {
                setPortPropertyRaw("DRIVE", driveStrength.toString(), portsModel);
            }

            if ( resetSlew ) {
                setPortPropertyRaw("SLEW", "", portsModel);
            } else if ( slew != null ) {
                setPortPropertyRaw("SLEW", slew.getName(), portsModel);
            }

            // Pull types map to separate properties: PULLUP, PULLDOWN and KEEPER each set their
            // own property to "1", and any other type writes its name under "pulltype".
            if ( pulltype == PullType.PULLUP ) {
                setPortPropertyRaw("PULLUP", "1", portsModel);
            } else if ( pulltype == PullType.PULLDOWN ) {
                setPortPropertyRaw("PULLDOWN", "1", portsModel);
            } else if ( pulltype == PullType.KEEPER ) {
                setPortPropertyRaw("KEEPER", "1", portsModel);
            } else if ( pulltype != null ) {
                setPortPropertyRaw("pulltype", pulltype.getName(), portsModel);
            }

            // ------------------------- IN_TERM, OUT_TERM, OFFCHIP_TERM -----------------------------------
            if ( inTerm != null ) {
                setPortPropertyRaw("IN_TERM", inTerm.getName(), portsModel);
            }

            if ( outTerm != null ) {
                setPortPropertyRaw("OUT_TERM", outTerm.getName(), portsModel);
            }

            if ( resetOffChip ) {
                setPortPropertyRaw("OFFCHIP_TERM", "", portsModel);
            } else if ( offTerm != null ) {
                setPortPropertyRaw("OFFCHIP_TERM", offTerm.getName(), portsModel);
            }

            // The group is closed inside the try on success and in the catch on failure, but only
            // when this call opened it.
            if ( needsTransaction ) {
                cmdMgr.endCommandGroup();
            }

        } catch ( CommandFailedException ex ) {
            if ( needsTransaction ) {
                cmdMgr.endCommandGroup();
            }
            // After closing the group, undo is evaluated, a dialog is shown against the current
            // project, and false is returned instead of rethrowing.
            cmdMgr.evalAndPrint("undo");
            HOptionPane.showTranslated(GuiActions.getCurrentProject(), ex.getMessage(), "Configure Ports", 0);
            result = false;
        }
        return result;
    }

    // ---------------------------------------------------------------------------
    // diffpair methods
    // ---------------------------------------------------------------------------

    /**
     * Checks each pair of ports at the same index of the two busses, up to the smaller width. Error messages are
     * collected in msg; returns true if no message was produced.
     */
    public boolean checkBusDiffPairs(ProjectManager groupUndoWrapper, SignalBus busA, SignalBus busB, StringList msg) {
        // Example: widths 4 and 3 check the index pairs 0, 1 and 2, and the extra port of the
        // wider bus is ignored. Messages are appended to msg, so a list that already holds
        // messages makes the result false.
        int width = Math.min(busA.getWidth(), busB.getWidth());

        for ( int i = 0; i < width; ++i )
            shouldMakeDiffPair(groupUndoWrapper, busA.portAt(i), busB.portAt(i), msg);

        return msg.size() == 0;
    }

    /**
     * Returns True if two ports are eligible to be made into a diff pair. Error messages are added to the
     * StringList.
     * 
     * @param groupUndoWrapper
     * @param portA one of the two ports to create a diff pair with
     * @param portB the other of the two ports
     * @param msg StringList that receives error messages
     */
    public boolean shouldMakeDiffPair(ProjectManager groupUndoWrapper, Signal2 portA, Signal2 portB, StringList msg) {
        // All eligibility rules are in native code; this only passes the handles and the message
        // list.
        return portcmdi.ShouldMakeDiffPair(groupUndoWrapper.getPointer(), portA.getPointer(), portB.getPointer(), msg.getPointer());
    }

    /**
     * Pairs the ports at the same index of bus A and bus B into diff pairs.
     */
    public void makeBusDiffPairs(ProjectManager groupUndoWrapper, Design design, SignalBus busA, SignalBus busB) {
        CommandExecutor.requireDesign(design);
        // the check runs, but its result does not stop the pairing
        checkBusDiffPairs(groupUndoWrapper, busA, busB, new StringList());

        int widthA = busA.getWidth();
        int widthB = busB.getWidth();

        // Pairs index by index up to the smaller width, with one native call per pair.
        for ( int i = 0; i < widthA && i < widthB; ++i ) {
            Signal2 a = busA.portAt(i);
            Signal2 b = busB.portAt(i);
            portcmdi.MakeDiffPair(groupUndoWrapper.getPointer(), a.getPointer(), b.getPointer());
        }
    }

    /**
     * Forms a differential pair from the two ports.
     */
    public void makeDiffPair(ProjectManager groupUndoWrapper, Design design, Signal2 portA, Signal2 portB) {

        CommandExecutor.requireDesign(design);
        // the check runs, but its result does not stop the pairing
        shouldMakeDiffPair(groupUndoWrapper, portA, portB, new StringList());

        portcmdi.MakeDiffPair(groupUndoWrapper.getPointer(), portA.getPointer(), portB.getPointer());
    }

    private void printMessages(StringList msg) {
        // Prints each message on its own line through AppEnvironment.
        for ( String s : msg ) {
            AppEnvironment.printLine(s);
        }
    }

    /**
     * Splits all diff pairs among the ports of the bus. The command ordering is consistent with
     * splitDiffPair(port).
     *
     * @see #splitDiffPair(ProjectManager, Design, Signal2)
     */
    public void splitBusDiffPairs(ProjectManager groupUndoWrapper, Design design, SignalBus bus) {
        CommandExecutor.requireDesign(design);
        // The signal tree is taken from the design's planner.
        SignalTree sigTree = design.getPlanner().getSigTree();

        for ( Signal2 port : bus.getPorts() ) {
            if ( sigTree.isDiffPair(port) ) {
                Signal2 portB = sigTree.diffPartner(port);
                // Orders the pair positive first: a positive port stays first, otherwise its
                // partner is taken as positive. Example: port N with partner P gives pos = P and
                // neg = N.
                Signal2 pos = sigTree.isPositive(port) ? port : portB;
                Signal2 neg = pos.equals(port) ? portB : port;
                portcmdi.SplitDiffPair(groupUndoWrapper.getPointer(), pos.getPointer(), neg.getPointer());
            }
        }
    }

    /**
     * Splits the diff pair of the port, using its partner from the signal tree. The positive port is passed
     * first, then the negative port.
     */
    public void splitDiffPair(ProjectManager groupUndoWrapper, Design design, Signal2 port) {
        CommandExecutor.requireDesign(design);
        SignalTree tree = design.getPlanner().getSigTree();

        if ( tree.isDiffPair(port) ) {
            Signal2 portB = tree.diffPartner(port);
            Signal2 pos = tree.isPositive(port) ? port : portB;
            Signal2 neg = pos.equals(port) ? portB : port;
            portcmdi.SplitDiffPair(groupUndoWrapper.getPointer(), pos.getPointer(), neg.getPointer());
        }
    }

    /**
     * Splits the diff pair of the two ports as given, without checking the signal tree.
     */
    public void splitDiffPairRaw(ProjectManager groupUndoWrapper, Design design, Signal2 portA, Signal2 portB) {
        CommandExecutor.requireDesign(design);
        // The ports go to native code in the order given, with no positivity check.
        portcmdi.SplitDiffPair(groupUndoWrapper.getPointer(), portA.getPointer(), portB.getPointer());
    }

    public static enum PortFileFormat {

        /**
         * Each format carries a numeric code used by fromCode and a FileSpec that supplies its
         * extensions and description. CSV has code 0.
         */
        VHDL(1, FileSpec.vhdlSpec()), VERILOG(2, FileSpec.verilogSpec()), XDC(3, FileSpec.xdcSpec()), UCF(4, FileSpec.ucfSpec()), CSV(0, FileSpec.csvSpec());

        public FileSpec fileSpec;

        public int code;

        public static PortFileFormat fromName( String name ) {
            // Matches the constant name exactly, such as "XDC". Enum.valueOf throws
            // IllegalArgumentException for an unknown name.
            return Enum.valueOf(PortFileFormat.class, name);
        }

        PortFileFormat(int code, FileSpec spec) {
            this.code = code;
            this.fileSpec = spec;
        }

        public List<String> getExtensions() {
            // A null fileSpec yields an empty extension list rather than failing.
            return fileSpec != null ? fileSpec.extensions() : Collections.emptyList();
        }

        public String getDefaultExtension() {
            return fileSpec != null ? fileSpec.defaultExtension() : null;
        }

        public FileSpec getFileSpec() {
            return fileSpec;
        }

        public String getDescription() {
            return fileSpec != null ? fileSpec.name() : null;
        }

        public static PortFileFormat fromCode( int code ) {
            // Linear search over the constants; an unknown code returns null.
            for ( PortFileFormat ft : values() ) {
                if ( ft.code == code ) {
                    return ft;
                }
            }
            return null;
        }

        public static PortFileFormat fromFile( File file ) {
            // Returns the first format, in declaration order, whose extensions include the file's
            // extension, or null when none does.
            String ext = FileUtils3.getExtension(file);
            for ( PortFileFormat format : PortFileFormat.values() ) {
                if ( format.getExtensions().contains(ext)) {
                    return format;
                }
            }
            return null;
        }

    }

    /**
     * Exports the ports to the given file with given format.
     */
    public void exportPorts(ProjectManager groupUndoWrapper, FloorplanSession session, String filename, PortFileFormat fileType) {
        CommandExecutor.requireContext(session);

        // A null or unmatched format writes nothing.
        if ( fileType == PortFileFormat.VHDL ) {
            writecmdi.WriteHelper_exportPortsToVhdl(filename);
        } else if ( fileType == PortFileFormat.VERILOG ) {
            writecmdi.WriteHelper_exportPortsToVerilog(filename);
        } else if ( fileType == PortFileFormat.CSV ) {
            writecmdi.WriteHelper_exportPortsToCsv(filename);
        } else if ( fileType == PortFileFormat.UCF ) {
            writecmdi.WriteHelper_exportPortsToUcf(filename);
        } else if ( fileType == PortFileFormat.XDC ) {
            writecmdi.WriteHelper_exportPortsToXdc(filename);
        }
    }

    /**
     * Imports ports from a CSV file.
     *
     * @param filename
     */
    public void importPortsFromCsv(FloorplanSession session, String filename) {
        CommandExecutor.requireContext(session);
        writecmdi.ReadHelper_importPortsFromCSV(filename);
    }

    /** first part of inferDiffPairs, returns the messages as a String, or null if there are none */
    public String getInferDiffPairsMessages( FloorplanSession fph, String fileName, PortFileFormat format ) {
        CommandExecutor.requireContext(fph);
        FileSpec fileSpec = format.getFileSpec();
        StringList msgs = new StringList();
        // Fills msgs with the native messages about the pairs found in the file, using the
        // format's file spec.
        writecmdi.ReadHelper_getInferDiffPairsMessages(fileName, fileSpec.getPointer(), msgs.getPointer());

        // An empty list maps to null, so callers can test for messages with a null check.
        return msgs.isEmpty() ? null : msgs.toString();
    }

    /** second part of inferDiffPairs: forms the diff pairs read from the file. */
    public void inferDiffPairs(FloorplanSession fph, String fileName, PortFileFormat format) {
        CommandExecutor.requireContext(fph);
        // Forms the pairs from the same kind of file spec used by the message step.
        writecmdi.ReadHelper_inferDiffPairs(fileName, format.getFileSpec().getPointer());
    }

    /**
     * Imports ports for vhdl and verilog.
     *
     * @param typeMapping
     * @param constraints
     */
    public void importPortsFromHdl(ProjectManager groupUndoWrapper, Design design,
            ArrayList<Pair2<String, String>> typeMapping, ArrayList<Pair2<String, String>> constraints) {
        CommandExecutor.requireDesign(design);
        StringList typeMap = new StringList();
        // Pairs are flattened into alternating entries: [(a,b),(c,d)] becomes [a,b,c,d]. A null or
        // empty list sends an empty StringList.
        if ( typeMapping != null && typeMapping.size() > 0 ) {
            for ( Pair2<String, String> typPair : typeMapping ) {
                typeMap.add(typPair.getFirst());
                typeMap.add(typPair.getSecond());
            }
        }

        StringList constraintsList = new StringList();
        if ( constraints != null && constraints.size() > 0 ) {
            for ( Pair2<String, String> constPair : constraints ) {
                constraintsList.add(constPair.getFirst());
                constraintsList.add(constPair.getSecond());
            }
        }
        writecmdi.ReadHelper_importPortsFromHDL(typeMap.getPointer(), constraintsList.getPointer());
    }
    
    public static void loadMigManager( FloorplanSession plan ) {
        // Load and unload act on the design's grip manager, which is fetched again on each call.
        grip.GripMgr_loadMigManager( projecti.Design_getGripMgr( plan.getDesignSpecificAttrs().getPointer() ) );
    }
    
    public static void unloadMigManager( FloorplanSession plan ) {
        grip.GripMgr_unloadMigManager( projecti.Design_getGripMgr( plan.getDesignSpecificAttrs().getPointer() ) );
    }
    
    public static boolean isMigDesign( FloorplanSession plan ) {
        // The MIG manager is loaded only for the duration of the query and unloaded before
        // returning.
        loadMigManager( plan );
        boolean mig = grip.GripMgr_isMigDesign( projecti.Design_getGripMgr( plan.getDesignSpecificAttrs().getPointer() ) );
        unloadMigManager( plan );
        return mig;
    }

    public static StringList getBankBytes( FloorplanSession plan ) {
        // The native handle is wrapped as a StringList; no context check is made.
        long result = grip.GripMgr_getBankBytes( projecti.Design_getGripMgr( plan.getDesignSpecificAttrs().getPointer() ) );
        return new StringList( result );
    }

    public static StringList getNonMigSignalForBankByte( FloorplanSession plan, String bankName, String byteNum) {
        long result = grip.GripMgr_getNonMigSignalForBankByte(projecti.Design_getGripMgr(plan.getDesignSpecificAttrs().getPointer()), bankName, byteNum);
        return new StringList( result );
    }
    
    public static String buildUnconnectedSignalsMessage( FloorplanSession plan ) {
        boolean unconnected = false;
        String title = "Following memory signals are not connected to the top level - \n";
        // The title changes to instance signals when the part supports instance signals and the
        // AppEnvironment flag is set.
        if (plan.getPart().getPartAccess().supportsInstanceSignals() && AppEnvironment.isAlwaysTrueD()) {
            title = "Following instance signals are not connected to the top level - \n";
        }
        StringBuilder buff = new StringBuilder(title );
        
        // counts the listed signals over all controllers; the listing stops at 10
        int maxsigscounter = 0;
        
        // The MIG manager is loaded for the scan and unloaded after the loop, before the message
        // is finished.
        long mgr = projecti.Design_getGripMgr(plan.getDesignSpecificAttrs().getPointer());
        grip.GripMgr_loadMigManager(mgr);
    
        Signal controller;
        // Each controller with signals lacking a top-level connection is listed as
        // Name(sig1,sig2), with entries separated by "), ". Example: controller A with s1 and s2
        // and controller B with s3 give "A(s1,s2), B(s3)." followed by the closing prompt.
        for ( Iterator iter = new SignalCollection(ui.data.grip.grip.getControllers(mgr), false).iterator(); iter.hasNext(); ) {
            controller = (Signal)iter.next();
            long ptr = ui.data.grip.grip.getMigSigWithoutTopForInstance(mgr, controller.getPointer());
            StringList sList = new StringList(ptr);
            
            if ( !sList.isEmpty() ) {
                // The separator is written before every listed controller except the first, and it
                // closes the previous entry.
                if ( unconnected ) {
                    buff.append("), ");
                }
                buff.append(controller.getName()).append("(");
                unconnected = true;
                // firstIndex marks where this controller's signals start in the overall count, so
                // its first signal gets no leading comma.
                int firstIndex = maxsigscounter;
                for(String sig : sList ){
                    if ( maxsigscounter == firstIndex ) {
                        buff.append(sig);
                    } else {
                        buff.append(",").append(sig);
                    }
                    maxsigscounter++;

                    // At the tenth signal overall, the entry is closed with "and more..." and the
                    // prompt, and both loops stop.
                    if(maxsigscounter == 10){
                        buff.append(") ");
                        buff.append("and more...");
                        buff.append("Please check your design.\n");
                        buff.append("Do you want to continue?");
                        break;
                    }
                }
            }
            if(maxsigscounter == 10)
                break;
        }
        grip.GripMgr_unloadMigManager(mgr);
        if ( unconnected ) {
            // The capped message is already complete, so it is returned without the normal ")."
            // ending.
            if(maxsigscounter == 10){
                return buff.toString();
            }
            buff.append(").");
            buff.append("Please check your design.\n");
            buff.append("Do you want to continue?");
            return buff.toString();
        }
        // An empty string means no controller reported a signal without a top-level connection.
        return "";
    }

    /** Same as {@link #setPortProperty(FloorplanSession, String, String, Collection)}. */
    public int setProperty(FloorplanSession fplan, String property, String value, Collection<Signal2> ports) {
        return setPortProperty(fplan, property, value, ports);
    }
}
