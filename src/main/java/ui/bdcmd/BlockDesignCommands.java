/*
 * Turns block-design editing actions into commands on the tool's command side. Each public method
 * first makes the given project current, and most also call setCurrentDesignContext to make the
 * design current and its top cell the current instance. The method then either calls a native
 * rsbcmdi entry point with pointers to wrapped vectors, or builds a Tcl command string and runs it
 * through the TclCommandManager singleton. The class keeps no state of its own. The shared state
 * is the current project, design and instance held on the command side, which is why the context
 * call comes before each command. Hierarchical names get the scope cell's object path as a prefix
 * unless the scope is the top cell. Several methods bracket more than one command in a command
 * group.
 */
package ui.bdcmd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.addr.AddressPathData;
import ui.data.addr.AddrBlock;
import ui.data.addr.AddrBlockVec;
import ui.data.addr.AddrSegment;
import ui.data.addr.AddrSegmentVec;
import ui.data.addr.AddrSpace;
import ui.data.addr.AddrSpaceVec;
import ui.data.addr.AnchorNode;
import ui.data.addr.AnchorNodeVec;
import ui.data.addr.BifPort;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BlockPortVec;
import ui.data.addr.Bus;
import ui.data.addr.BusEndpoint;
import ui.data.addr.BusEndpointVec;
import ui.data.addr.ConnType;
import ui.data.addr.DesignItem;
import ui.data.addr.Direction;
import ui.data.addr.EndPortIter;
import ui.data.addr.Endpoint;
import ui.data.addr.EndpointVec;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.InterfaceConnectionVec;
import ui.data.addr.Interface;
import ui.data.addr.Net;
import ui.data.addr.NetBundle;
import ui.data.addr.NetIter;
import ui.data.addr.NetVec;
import ui.data.addr.ObjectSnapshot;
import ui.data.addr.Pin;
import ui.data.addr.PinVec;
import ui.data.addr.Port;
import ui.data.addr.PortList;
import ui.data.addr.PortVec;
import ui.data.addr.ReposBlock;
import ui.data.common.CommonOptionSet;
import ui.data.common.CommonOptionSetVec;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.design.CompositeFile;
import ui.data.design.FileSet;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.partition.PartitionDefinition;
import ui.frmwork.rsbcmdi;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.xpeguajni.LibraryIterator;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.PairStringString;
import ui.xpeguajni.ParamGroupIterator;
import ui.xpeguajni.ParamGroupList;

/**
 * Holds only static methods. Callers pass the ProjectManager whose project must become current
 * and, for most methods, the BlockDesign that the command acts on.
 */
public class BlockDesignCommands {

    /**
     * Makes the project current and puts the name of the composite file's parent source file into
     * the status text. It then opens the design by handing the composite file's pointer to the
     * native call. Unlike most methods here, it sets no design context first.
     */
    public static void openDesign(ProjectManager current, CompositeFile cDoc) {
        ProjectCommands.makeCurrentProject(current);
        TclCommandManager.getCurrentStatus().setStatusText("Opening " + cDoc.getParentSrcFile().getName());
        rsbcmdi.HRSBTcCommands_openDesign(cDoc.getPointer());
    }

    /**
     * The native save acts on whatever design is current on the command side. That is why the
     * design context is set before the call.
     */
    public static void saveDesign(ProjectManager current, BlockDesign design) {
        ProjectCommands.makeCurrentProject(current);
        setCurrentDesignContext(current, design);

        // The native save is given an empty argument string.
        String args = "";
        rsbcmdi.HRSBTcCommands_saveDesign(args);
    }

    /**
     * Only the project is made current. The anchor node is handed over by pointer, and no design
     * context is set.
     */
    public static void openScopedDesign(ProjectManager current, AnchorNode node) {
        ProjectCommands.makeCurrentProject(current);
        rsbcmdi.HRSBTcCommands_openScopedBD(node.getPointer());
    }

    /**
     * setCurrentDesignContext already makes the project current, so no separate makeCurrentProject
     * call is needed before the close.
     */
    public static void closeDesign(ProjectManager current, BlockDesign design) {
        setCurrentDesignContext(current, design);
        rsbcmdi.HRSBTcCommands_closeDesign(design.getPointer());
    }

    /**
     * Closes every design in the project's diagram list except those whose isKeptOpen flag is set.
     */
    public static void closeAllDesigns(ProjectManager current) {
        ProjectCommands.makeCurrentProject(current);

        // The designs are collected first and closed in a second loop, so the diagram list is not
        // iterated at the same time as closeDesign runs on its entries.
        ArrayList<BlockDesign> toClose = new ArrayList<>();
        for (BlockDesign d : current.getDiagramList()) {
            if (!d.isKeptOpen()) {
                toClose.add(d);
            }
        }
        for (BlockDesign d : toClose) {
            closeDesign(current, d);
        }
    }

    /**
     * Delegates to createDesignWithOptions with the in-memory flag false. Name, destination and
     * file set pass through unchanged.
     */
    public static void createDesign(ProjectManager current, String name, String dest, FileSet set) {
        createDesignWithOptions(current, name, dest, set, false);
    }

    /**
     * Creates the block design of an upgraded repository block: named after the block's design,
     * in the default file set and the default location.
     */
    public static void createBlockDesign(ProjectManager current, ReposBlock block) {
        createDesign(current, block.getDesignName(), "", current.getFileSets().getDefaultFileSet());
    }

    /**
     * Passes name, destination, file-set name and the in-memory flag to the native create. The
     * destination may be empty, as it is when createBlockDesign calls through createDesign.
     */
    public static void createDesignWithOptions(ProjectManager current, String name, String dest, FileSet set, boolean inMemory) {
        ProjectCommands.makeCurrentProject(current);

        // The default file set is passed as an empty name
        String setName = "";
        // The file set is compared with equals against the project's default set. For example, a
        // set named sources_2 sends sources_2, and the default set sends an empty string.
        if (!set.equals(current.getFileSets().getDefaultFileSet())) {
            setName = set.getName();
        }
        rsbcmdi.HRSBTcCommands_createDesign(name, dest, setName, inMemory);
    }

    /**
     * The three boolean flags pass straight to the native call. The third argument is always the
     * empty string.
     */
    public static void saveDesignAs(ProjectManager current, String name, String dir, boolean includeSources,
            boolean sourceDirPerCompFile, boolean singleFileOut) {
        ProjectCommands.makeCurrentProject(current);

        rsbcmdi.HRSBTcCommands_saveDesignAs(name, dir, "", includeSources, sourceDirPerCompFile, singleFileOut);
    }

    /**
     * Builds a create_bd_design command with the vsi_system source and runs it through
     * evalAndPrint. The name is appended last and is not braced, so it must be a single Tcl word.
     */
    public static void createSystemDesign(ProjectManager current, String name, String dest) {
        ProjectCommands.makeCurrentProject(current);

        String cmd = "create_bd_design -bdsource vsi_system";
        // The -dir option is added only for a non-empty destination, and the destination is braced
        // so a path with spaces stays one Tcl word. For example, name top and dest /tmp/a b give
        // create_bd_design -bdsource vsi_system -dir {/tmp/a b} top.
        if (dest.length() > 0) {
            cmd += " -dir {" + dest + "}";
        }
        cmd += " " + name;
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Has the same command shape and destination handling as createSystemDesign, with vsi_platform
     * as the source.
     */
    public static void createPlatformDesign(ProjectManager current, String name, String dest) {
        ProjectCommands.makeCurrentProject(current);

        String cmd = "create_bd_design -bdsource vsi_platform";
        if (dest.length() > 0) {
            cmd += " -dir {" + dest + "}";
        }
        cmd += " " + name;
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Runs vsi::check_modified on the current design without printing. It returns null when
     * evalSilently gives a nonzero code, and otherwise returns the interpreter's last result
     * string.
     */
    public static String checkModified() {
        String cmd = "vsi::check_modified [current_bd_design]";
        TclCommandManager mgr = TclCommandManager.getInstance();
        if (mgr.evalSilently(cmd) != 0) {
            return null;
        }
        return mgr.getLastResult();
    }

    /**
     * Adds an IP cell for the given core under the scope node, addressing it by a name qualified
     * relative to the top cell.
     */
    public static void createCell(ProjectManager current, BlockDesign design, AnchorNode scope,
            CoreDefinition core, String name) {
        setCurrentDesignContext(current, design);

        // At the top cell the bare name is used. Under any other scope, the scope's object path
        // and a slash are put in front. For example, scope path P and name gpio give P/gpio.
        String qualifiedName = name;
        if (!design.getTopCell().equals(scope)) {
            qualifiedName = BlockDesign.getObjectPath((DesignItem) scope) + "/" + qualifiedName;
        }
        // The core is identified by four fields joined with colons in the order vendor, library,
        // core name, version. For example, fields v, l, c and 1.0 give v:l:c:1.0.
        String coreId = core.getVendor() + ":" + core.getLibrary() + ":" + core.getCoreName() + ":" + core.getVersion();
        rsbcmdi.HRSBTcCommands_createCell(coreId, "ip", "", qualifiedName);
    }

    /**
     * Hands the object name and the preset string unchanged to the native call once the design
     * context is set.
     */
    public static void setPresets(ProjectManager current, BlockDesign design, String name, String presets) {
        setCurrentDesignContext(current, design);

        rsbcmdi.HRSBTcCommands_setPresets(name, presets);
    }

    /**
     * Sets or clears the pfm_name property on the file named fname. The file name is braced inside
     * get_files.
     */
    public static void setPlatformName(ProjectManager current, BlockDesign design, String fname, boolean enable) {
        setCurrentDesignContext(current, design);

        String cmd;
        if (enable) {
            // The project's platform name is used when it is non-empty; otherwise the design's
            // name is used. The chosen name is not braced, so it must be a single Tcl word.
            String name = StringUtils2.isNotEmpty(current.getPlatformName()) ? current.getPlatformName() : design.getName();
            cmd = "set_property pfm_name " + name + " [get_files {" + fname + "}]";
        } else {
            // Turning this off writes an empty braced value to pfm_name.
            cmd = "set_property pfm_name {} [get_files {" + fname + "}]";
        }
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Each of the four project-level platform properties is written only when the new value
     * differs from what the project manager reports, so unchanged fields send no command. pfm_name
     * on the file is always written. No design context is set; only the Tcl commands run.
     */
    public static void setPlatformProperties(ProjectManager current, String fname,
            String vendor, String boardId, String name, String version) {
        if (!current.getPlatformVendor().equals(vendor)) {
            String cmd = "set_property platform.vendor {" + vendor + "} [current_project]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        }

        if (!current.getPlatformBoardId().equals(boardId)) {
            String cmd = "set_property platform.board_id {" + boardId + "} [current_project]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        }

        if (!current.getPlatformName().equals(name)) {
            String cmd = "set_property platform.name {" + name + "} [current_project]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        }

        if (!current.getPlatformVersion().equals(version)) {
            String cmd = "set_property platform.version {" + version + "} [current_project]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        }

        // The colon-joined form is used when any of vendor, board id or version is non-empty. For
        // example, v, b, n and 1.0 give v:b:n:1.0, while empty vendor, board and version give just
        // n. Empty fields in the joined form leave empty slots: vendor and board empty give
        // ::n:1.0.
        boolean useFullName = (vendor.length() > 0 || boardId.length() > 0 || version.length() > 0);
        String pfmName = (useFullName) ? String.format("%s:%s:%s:%s", vendor, boardId, name, version) : name;
        String cmd = String.format("set_property pfm_name {%s} [get_files -all {%s}]", pfmName, fname);
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * The qualified name is built exactly as in createCell. The module node goes to the native
     * call by pointer.
     */
    public static void addModule(ProjectManager current, BlockDesign design, AnchorNode scope, Node2 module, String name) {
        setCurrentDesignContext(current, design);

        String qualifiedName = name;
        if (!design.getTopCell().equals(scope)) {
            qualifiedName = BlockDesign.getObjectPath((DesignItem) scope) + "/" + qualifiedName;
        }
        rsbcmdi.HRSBTcCommands_addModule(module.getPointer(), qualifiedName);
    }

    /**
     * Creates a module cell by Tcl, using the partition definition's name as the reference and the
     * qualified name as built in createCell. Neither name is braced, so each must be a single Tcl
     * word.
     */
    public static void createModuleCell(ProjectManager current, BlockDesign design,
            AnchorNode scope, PartitionDefinition module, String name) {
        setCurrentDesignContext(current, design);

        String qualifiedName = name;
        if (!design.getTopCell().equals(scope)) {
            qualifiedName = BlockDesign.getObjectPath((DesignItem) scope) + "/" + qualifiedName;
        }
        String cmd = "create_bd_cell -type module -reference " + module.getName() + " " + qualifiedName;
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Unlike the cell creators, this passes the scope by pointer and the name without
     * qualification. The options string goes through unchanged.
     */
    public static void createPartitionBlock(ProjectManager current, BlockDesign design,
            AnchorNode scope, String name, String options) {
        setCurrentDesignContext(current, design);

        rsbcmdi.HRSBTcCommands_CreatePartitionBlk(scope.getPointer(), name, options);
    }

    /**
     * The partition definition's pointer comes from the static PartitionDefinition.pointerOf
     * rather than from an instance getPointer call.
     */
    public static void createNewRM(ProjectManager current, BlockDesign design,
            PartitionDefinition pd, String name) {
        setCurrentDesignContext(current, design);

        rsbcmdi.HRSBTcCommands_CreateNewRM(PartitionDefinition.pointerOf(pd), name);
    }

    /**
     * The container data goes to the native call by pointer, together with the name for the new
     * RM.
     */
    public static void createNewRmForContainer(ProjectManager current, BlockDesign design,
            BlockContainerData bcData, String name) {
        setCurrentDesignContext(current, design);

        rsbcmdi.HRSBTcCommands_CreateNewRMForBlkContainer(bcData.getPointer(), name);
    }

    /**
     * The scope is passed by pointer and the container name without qualification, as in
     * createPartitionBlock.
     */
    public static void createBlockContainer(ProjectManager current, BlockDesign design,
            AnchorNode scope, String bcname) {
        setCurrentDesignContext(current, design);

        rsbcmdi.HRSBTcCommands_CreateBlockContainer(scope.getPointer(), bcname);
    }

    /**
     * Sets up the command-side state that most methods here rely on. It makes the project current,
     * then makes the design current with the flag true, then makes the top cell the current
     * instance. Names qualified elsewhere are relative to that top cell, and commands such as
     * current_bd_design resolve against this state, so the call must come before each command.
     */
    public static void setCurrentDesignContext(ProjectManager current, BlockDesign design) {
        ProjectCommands.makeCurrentProject(current);

        rsbcmdi.HRSBTcCommands_currentDesign(design.getPointer(), true);
        // The instance is always reset to the top cell, so an instance selected earlier does not
        // carry over into the next command.
        rsbcmdi.HRSBTcCommands_currentInstance(design.getTopCell().getPointer());
    }

    /**
     * Changes only the current design, with a flag chosen by the caller. The project and the
     * current instance are left as they are.
     */
    public static void setCurrentDesign(BlockDesign design, boolean verification) {
        rsbcmdi.HRSBTcCommands_currentDesign(design.getPointer(), verification);
    }

    /**
     * Turns the native current-design pointer back into a BlockDesign. Zero returns null, and so
     * does a pointer that findDiagramProject cannot match to a design of this project.
     */
    public static BlockDesign getCurrentDesign(ProjectManager current) {
        long currentPtr = rsbcmdi.HRSBTcCommands_getCurrentDesign();
        if (currentPtr != 0) {
            Design d = current.findDiagramProject(currentPtr);
            if (d != null) {
                return d.getIpBlock();
            }
        }
        return null;
    }

    /**
     * Creates a hierarchy cell by Tcl. The qualified name is built as in createCell and is not
     * braced.
     */
    public static void createHierCell(ProjectManager current, BlockDesign design,
            AnchorNode scope, String name) {
        setCurrentDesignContext(current, design);

        String qualifiedName = name;
        if (!design.getTopCell().equals(scope)) {
            qualifiedName = BlockDesign.getObjectPath((DesignItem) scope) + "/" + qualifiedName;
        }
        TclCommandManager.getInstance().evalAndPrint("create_bd_cell -type hier " + qualifiedName);
    }

    /**
     * In the top container this creates an interface port. In any other container it creates an
     * interface pin whose name has the container cell's object path in front.
     */
    public static void createIntfPort(ProjectManager current, BlockDesign design, BlockContainer dest,
            String name, String vlnv, ConnType conn) {
        setCurrentDesignContext(current, design);

        String qualifiedName = name;
        if (!design.getTopContainer().equals(dest)) {
            qualifiedName = BlockDesign.getObjectPath((DesignItem) dest.getCell()) + "/" + qualifiedName;
        }
        // The same top-container test decides both the name prefix and the native call, so a
        // top-level interface port always gets the bare name.
        if (design.getTopContainer().equals(dest)) {
            rsbcmdi.HRSBTcCommands_createIntfPort(vlnv, conn.getValue(), qualifiedName);
        } else {
            rsbcmdi.HRSBTcCommands_createIntfPin(vlnv, conn.getValue(), qualifiedName);
        }
    }

    /**
     * Top-level ports carry the port type id, the clock-domain flag and the frequency. Pins inside
     * a hierarchy get only the direction and the qualified name, so those three arguments are not
     * passed for pins.
     */
    public static void createPort(ProjectManager current, BlockDesign design, BlockContainer dest,
            String name, Direction dir, Port.PortType ptype, boolean hasDomain, long freq) {
        setCurrentDesignContext(current, design);

        if (design.getTopContainer().equals(dest)) {
            rsbcmdi.HRSBTcCommands_createPort(dir.getValue(), name, ptype.getId(), hasDomain, freq);
        } else {
            String fullName = BlockDesign.getObjectPath((DesignItem) dest.getCell()) + "/" + name;
            rsbcmdi.HRSBTcCommands_createPin(dir.getValue(), fullName);
        }
    }

    /**
     * Splits the same way as createPort. The left and right bounds are passed in the order given
     * to both the port call and the pin call.
     */
    public static void createPortVector(ProjectManager current, BlockDesign design, BlockContainer dest,
            String name, Direction dir, int left, int right, Port.PortType ptype, boolean hasDomain, long freq) {
        setCurrentDesignContext(current, design);

        if (design.getTopContainer().equals(dest)) {
            rsbcmdi.HRSBTcCommands_createPortVec(dir.getValue(), left, right, name, ptype.getId(), hasDomain, freq);
        } else {
            String fullName = BlockDesign.getObjectPath((DesignItem) dest.getCell()) + "/" + name;
            rsbcmdi.HRSBTcCommands_createPinVec(dir.getValue(), left, right, fullName);
        }
    }

    /**
     * Connects two interface endpoints with a new interface net. If one of them already sits on a
     * net that may be replaced, that net is deleted first.
     */
    public static void connectIntfNets(ProjectManager current, BlockDesign design, Endpoint e1, Endpoint e2) {
        setCurrentDesignContext(current, design);

        String netName = "";

        // An existing interface net without monitors is replaced by the new connection
        ArrayList<SelectableObject> otherEnds = new ArrayList<>();
        // A net is deleted only when both endpoints are already connected. e1's net is picked when
        // it has no monitor endpoints and e2 is not a monitor; otherwise e2's net is tested the
        // same way with the roles swapped. At most one net is deleted.
        if (e1.getIntfNet() != null && e2.getIntfNet() != null) {
            if (e1.getIntfNet().getNumMonBifs() == 0 && !e2.getConnType().equals(ConnType.MONITOR)) {
                otherEnds.add(e1.getIntfNet());
            }
            if (otherEnds.size() == 0 && e2.getIntfNet().getNumMonBifs() == 0 && !e1.getConnType().equals(ConnType.MONITOR)) {
                otherEnds.add(e2.getIntfNet());
            }
        }
        // A command group is opened only when a deletion will happen and no group is open yet. hit
        // records this, so that only this method closes the group it opened; inside a caller's
        // group, the caller closes it.
        boolean hit = false;
        if (otherEnds.size() > 0 && !TclCommandManager.getInstance().isInCommandGroup()) {
            TclCommandManager.getInstance().beginCommandGroup();
            hit = true;
        }
        if (otherEnds.size() > 0) {
            deleteObjects(current, design, otherEnds);
        }
        // An empty net name is passed along with both endpoint pointers.
        rsbcmdi.HRSBTcCommands_connectIntfNet(netName, e1.getPointer(), e2.getPointer());
        if (hit) {
            TclCommandManager.getInstance().endCommandGroup();
        }
    }

    /**
     * Gives a single interface endpoint a new interface net whose name is not yet used in its
     * container.
     */
    public static void connectIntfNet(ProjectManager current, BlockDesign design, Endpoint bif) {
        setCurrentDesignContext(current, design);

        // A block interface port takes the container of its owner. Any other endpoint is cast to
        // BusEndpoint, so an endpoint of neither type fails that cast.
        BlockContainer dest;
        if (bif instanceof BifPort) {
            dest = ((BifPort) bif).getOwner().getContainer();
        } else {
            dest = ((BusEndpoint) bif).getContainer();
        }
        // Pick a net name not yet used in the container
        String netName = bif.getName();
        // Suffixes start at 1 and go up until a name is free. For example, an endpoint named a
        // with a and a_1 already taken gets a_2.
        int i = 1;
        while (dest.findIntfNet(netName) != null) {
            netName = bif.getName() + "_" + i++;
        }
        // A zero pointer takes the place of the second endpoint.
        rsbcmdi.HRSBTcCommands_connectIntfNet(netName, bif.getPointer(), 0);
    }

    /**
     * Gives a single port a new net whose name is not yet used in its container, then connects it
     * through connectNamedNet.
     */
    public static void connectNet(ProjectManager current, BlockDesign design, Port pin) {
        setCurrentDesignContext(current, design);

        // A Pin takes the container of its owner; any other port is cast to BlockPort for its
        // container.
        BlockContainer dest;
        if (pin instanceof Pin) {
            dest = ((Pin) pin).getOwner().getContainer();
        } else {
            dest = ((BlockPort) pin).getContainer();
        }
        // Pick a net name not yet used in the container
        String netName = pin.getName();
        // Uses the same suffix scheme as connectIntfNet, checked with findNet. For example, clk
        // with clk already taken becomes clk_1.
        int i = 1;
        while (dest.findNet(netName) != null) {
            netName = pin.getName() + "_" + i++;
        }
        connectNamedNet(current, design, netName, pin);
    }

    /**
     * The native connect takes separate vectors for block ports and pins. The single port goes
     * into the vector that matches its type, and the other vector stays empty.
     */
    public static void connectNamedNet(ProjectManager current, BlockDesign design, String name, Port pin) {
        setCurrentDesignContext(current, design);

        PinVec pins = new PinVec();
        BlockPortVec ports = new BlockPortVec();
        if (pin instanceof Pin) {
            pins.add((Pin) pin);
        } else {
            ports.add((BlockPort) pin);
        }
        rsbcmdi.HRSBTcCommands_connectNet(name, ports.getPointer(), pins.getPointer());
    }

    /**
     * Each of the two ports is put into the pin vector or the block-port vector by type. For
     * example, a Pin and a BlockPort give one entry in each. The net name passed is empty.
     */
    public static void connectNets(ProjectManager current, BlockDesign design, BlockContainer dest,
            Port p1, Port p2) {
        setCurrentDesignContext(current, design);

        PinVec pins = new PinVec();
        BlockPortVec ports = new BlockPortVec();
        if (p1 instanceof Pin) {
            pins.add((Pin) p1);
        } else {
            ports.add((BlockPort) p1);
        }
        if (p2 instanceof Pin) {
            pins.add((Pin) p2);
        } else {
            ports.add((BlockPort) p2);
        }
        String netName = "";
        rsbcmdi.HRSBTcCommands_connectNet(netName, ports.getPointer(), pins.getPointer());
    }

    /**
     * The old sinks are copied into a PortList in iteration order. The source is identified by its
     * port handle rather than a pointer.
     */
    public static void reconnectNet(ProjectManager current, BlockDesign design, Port source, Collection<Port> oldSinks) {
        setCurrentDesignContext(current, design);

        PortList portList = new PortList();
        for (Port p : oldSinks) {
            portList.add(p);
        }
        // The native call runs between beginSourcing and finishSourcing on the Tcl manager.
        TclCommandManager.getInstance().beginSourcing();
        rsbcmdi.HRSBTcCommands_reconnectNet(source.getPortHandle(), portList.getPointer());
        TclCommandManager.getInstance().finishSourcing();
    }

    /**
     * Attaches a port to an existing net. The net's current source, or an inout end standing in
     * for it, is passed along as a second end in the same vectors.
     */
    private static void connectPinNet(ProjectManager current, BlockDesign design, BlockContainer dest,
            Net net, Port pin) {
        setCurrentDesignContext(current, design);

        PinVec pins = new PinVec();
        BlockPortVec ports = new BlockPortVec();

        if (pin instanceof Pin) {
            pins.add((Pin) pin);
        } else {
            ports.add((BlockPort) pin);
        }

        // Without a driver, an inout end serves as the source
        PortVec oldSource = net.getSource();
        // Only the first inout end found stands in. A net with neither a source nor an inout end
        // sends only the new port.
        if (oldSource == null) {
            EndPortIter iter = net.getEndIterator();
            while (iter.hasNext()) {
                PortVec ends = iter.nextEnd();
                if (ends.getPort().getDirection().equals(Direction.INOUT)) {
                    oldSource = ends;
                    break;
                }
            }
        }
        if (oldSource != null) {
            final Port splace = oldSource.getPort();
            if (splace instanceof Pin) {
                pins.add((Pin) splace);
            } else {
                ports.add((BlockPort) splace);
            }
        }

        // The port's own earlier net is dealt with before the port joins the target net.
        Net oldNet = pin.getNet();

        boolean hit = false;
        // The group handling is the same as in connectIntfNets: a group is opened only when none
        // is open yet, and hit says whether to close it.
        if (oldNet != null) {
            if (!TclCommandManager.getInstance().isInCommandGroup()) {
                TclCommandManager.getInstance().beginCommandGroup();
                hit = true;
            }
            // An old net with a single end is deleted whole. One with more than one load only has
            // this port disconnected through disconnectNet. Any other old net, for example one
            // with two ends and one load, is left to the connect call.
            if (oldNet.getNumEnds() == 1) {
                ArrayList<SelectableObject> nets = new ArrayList<>();
                nets.add(oldNet);
                deleteObjects(current, design, nets);
            } else if (oldNet.getNumLoads() > 1) {
                ArrayList<Port> starts = new ArrayList<>();
                starts.add(pin);
                disconnectNet(current, design, oldNet, starts);
            }
        }
        // The target net is named by a get_bd_nets expression built from its object path, not by a
        // plain name.
        String netName = "[get_bd_nets " + BlockDesign.getObjectPath(net) + "]";
        rsbcmdi.HRSBTcCommands_connectNet(netName, ports.getPointer(), pins.getPointer());
        if (hit) {
            TclCommandManager.getInstance().endCommandGroup();
        }
    }

    /**
     * Copies the segments into a native vector in iteration order and excludes them all in one
     * call.
     */
    public static void excludeAddrSegments(ProjectManager current, BlockDesign design, Collection<AddrSegment> segVec) {
        setCurrentDesignContext(current, design);

        AddrSegmentVec segments = new AddrSegmentVec();
        for (AddrSegment s : segVec) {
            segments.pushBack(s);
        }
        rsbcmdi.HRSBTcCommands_excludeAddrSegments(segments.getPointer());
    }

    /**
     * Address spaces and blocks go into two separate native vectors, which are handed over
     * together.
     */
    public static void excludeAddrBlocks(ProjectManager current, BlockDesign design,
            Collection<AddrSpace> spaces, Collection<? extends AddrBlock> blocks) {
        setCurrentDesignContext(current, design);

        AddrSpaceVec spVec = new AddrSpaceVec();
        for (AddrSpace s : spaces) {
            spVec.pushBack(s);
        }

        AddrBlockVec blVec = new AddrBlockVec();
        for (AddrBlock b : blocks) {
            blVec.add(b);
        }

        rsbcmdi.HRSBTcCommands_excludeAddrBlocks(spVec.getPointer(), blVec.getPointer());
    }

    /**
     * This is the counterpart of excludeAddrSegments and is built the same way.
     */
    public static void includeAddrSegments(ProjectManager current, BlockDesign design, Collection<AddrSegment> segVec) {
        setCurrentDesignContext(current, design);

        AddrSegmentVec segments = new AddrSegmentVec();
        for (AddrSegment s : segVec) {
            segments.pushBack(s);
        }
        rsbcmdi.HRSBTcCommands_includeAddrSegments(segments.getPointer());
    }

    /**
     * Copies the cells into a native vector and refreshes them in one call.
     */
    public static void refreshModules(ProjectManager current, BlockDesign design, Collection<AnchorNode> cells) {
        setCurrentDesignContext(current, design);

        AnchorNodeVec nodes = new AnchorNodeVec();
        for (AnchorNode a : cells) {
            nodes.add(a);
        }

        rsbcmdi.HRSBTcCommands_refreshModules(nodes.getPointer());
    }

    /**
     * Works in four passes: expand bundles and buses, collect connections that touch the
     * selection, keep those left with at most one end, then add the selection itself. Everything
     * goes into one snapshot, so a single native delete runs. The caller's collection is changed
     * in place by the first pass.
     */
    public static void deleteObjects(ProjectManager current, BlockDesign design, Collection<SelectableObject> selection) {
        setCurrentDesignContext(current, design);

        HashSet<SelectableObject> hangovers = new HashSet<>();
        ArrayList<SelectableObject> toRemove = new ArrayList<>();
        ArrayList<SelectableObject> toAdd = new ArrayList<>();

        // Bundles and buses are replaced by their members
        for (SelectableObject o : selection) {
            if (o instanceof NetBundle) {
                toRemove.add(o);
                // Members replace their group, so the later passes see single nets and
                // connections. For example, a bundle of three connections is replaced by those
                // three.
                for (DesignItem bo : ((NetBundle) o).getConnections()) {
                    toAdd.add((SelectableObject) bo);
                }
            } else if (o instanceof Bus) {
                toRemove.add(o);
                for (DesignItem bo : ((Bus) o).getMembers()) {
                    toAdd.add((SelectableObject) bo);
                }
            }
        }
        // The selection is changed only after the loop, because adding to or removing from a
        // collection while iterating it makes the iterator fail.
        selection.removeAll(toRemove);
        selection.addAll(toAdd);

        // Collect connections touching the selection that may be left dangling
        for (SelectableObject o : selection) {
            SelectableObject con = null;
            // For a block interface port or a pin, its connection is checked and the object is
            // replaced by its external port. The type checks that follow then run on that port.
            if (o instanceof BifPort) {
                con = ((BifPort) o).getIntfNet();
                o = ((BifPort) o).getExternalPort();
            } else if (o instanceof Pin) {
                con = ((Pin) o).getNet();
                o = ((Pin) o).getExternalPort();
            }
            if (con != null && !selection.contains(con)) {
                hangovers.add(con);
            }

            // Only the first net from a block port's net iterator is looked at.
            if (o instanceof BlockPort) {
                NetIter iter = ((BlockPort) o).getNetIterator();
                if (iter.hasNext()) {
                    Net net = iter.nextNet();
                    if (!selection.contains(net)) {
                        hangovers.add(net);
                    }
                }
            } else if (o instanceof BusEndpoint) {
                InterfaceConnection iconn = ((BusEndpoint) o).getIntfNet();
                if (iconn != null && !selection.contains(iconn)) {
                    hangovers.add(iconn);
                }
            } else if (o instanceof AnchorNode) {
                AnchorNode node = (AnchorNode) o;
                for (SelectableObject conn : node.getIntfConnections()) {
                    if (!selection.contains(conn)) {
                        hangovers.add(conn);
                    }
                }
                for (SelectableObject conn : node.getNetConnections()) {
                    if (!selection.contains(conn)) {
                        hangovers.add(conn);
                    }
                }
            }
        }

        // A connection with at most one remaining end is deleted as well
        ObjectSnapshot objVec = new ObjectSnapshot();
        for (SelectableObject o : hangovers) {
            if (o instanceof InterfaceConnection) {
                InterfaceConnection conn = (InterfaceConnection) o;
                // count starts at all the endpoints and drops once for each endpoint that goes
                // with the selection. That happens when the endpoint itself is selected, through
                // its hierarchy pin, or through its owner cell. For example, a connection with
                // three endpoints, two of them on selected cells, keeps one and is deleted as
                // well.
                int count = conn.getBifs().size();
                for (Endpoint b : conn.getBifs()) {
                    if ((b instanceof BusEndpoint && (selection.contains(b)
                            || selection.contains(((BusEndpoint) b).getHierPin())))
                            || (b instanceof BifPort
                            && selection.contains(((BifPort) b).getOwner()))) {
                        --count;
                    }
                }
                if (count <= 1) {
                    objVec.add((DesignItem) o);
                }
            }
            if (o instanceof Net) {
                Net conn = (Net) o;
                // Nets are counted the same way. A pin end counts as gone when it or its owner is
                // selected, and a block port when it or its hierarchy pin is. For example, a net
                // with two ends and one end selected drops to one and is deleted.
                long count = conn.getNumEnds();
                for (Port b : conn.getEnds()) {
                    if ((b instanceof Pin && (selection.contains((SelectableObject) b)
                            || selection.contains(((Pin) b).getOwner())))) {
                        --count;
                    } else if ((b instanceof BlockPort && (selection.contains((SelectableObject) b)
                            || selection.contains(((BlockPort) b).getHierPin())))) {
                        --count;
                    }
                }
                if (count <= 1) {
                    objVec.add(conn);
                }
            }
        }

        // An interface port inside a hierarchy is deleted through its hierarchy pin rather than
        // directly.
        for (SelectableObject o : selection) {
            if (o instanceof BusEndpoint) {
                BusEndpoint b = (BusEndpoint) o;
                if (!b.getContainer().isTopLevel()) {
                    o = b.getHierPin();
                }
            }
            // A BlockConnection is not added to the delete. Instead its property is cleared by a
            // separate set_property that runs before the delete.
            if (o instanceof BlockConnection) {
                resetProperty(current, design, (BlockConnection) o);
            } else {
                objVec.add((DesignItem) o);
            }
        }
        // Nothing is sent to the native delete when the snapshot ends up empty, for example when
        // every selected item was a BlockConnection.
        if (objVec.size() > 0) {
            rsbcmdi.HRSBTcCommands_deleteObjects(objVec.getPointer());
        }
    }

    /**
     * The group name and ungroupPath pass through unchanged. The cells are copied into a native
     * vector.
     */
    public static void groupCells(ProjectManager current, BlockDesign design, Collection<AnchorNode> cells,
            String name, String ungroupPath) {
        setCurrentDesignContext(current, design);

        AnchorNodeVec nodes = new AnchorNodeVec();
        for (AnchorNode a : cells) {
            nodes.add(a);
        }

        rsbcmdi.HRSBTcCommands_groupCells(name, ungroupPath, nodes.getPointer());
    }

    /**
     * The cells are copied into a native vector and ungrouped, with hierName passed through
     * unchanged.
     */
    public static void ungroupCells(ProjectManager current, BlockDesign design, Collection<AnchorNode> cells, String hierName) {
        setCurrentDesignContext(current, design);

        AnchorNodeVec nodes = new AnchorNodeVec();
        for (AnchorNode a : cells) {
            nodes.add(a);
        }
        rsbcmdi.HRSBTcCommands_ungroupCells(hierName, nodes.getPointer());
    }

    /**
     * The destination is passed by handle rather than pointer, and the first argument is always
     * the empty string.
     */
    public static void moveCells(ProjectManager current, BlockDesign design,
            BlockContainerData dest, ArrayList<AnchorNode> cells) {
        setCurrentDesignContext(current, design);

        AnchorNodeVec nodes = new AnchorNodeVec();
        for (AnchorNode a : cells) {
            nodes.add(a);
        }
        rsbcmdi.HRSBTcCommands_moveCells("", dest.getHandle(), nodes.getPointer());
    }

    /**
     * Top-level ports are addressed with get_bd_ports and ports inside hierarchies with
     * get_bd_pins. The new name is not braced, so it must be a single Tcl word.
     */
    public static void setPortName(ProjectManager current, BlockDesign design, BlockPort port, String newName) {
        setCurrentDesignContext(current, design);

        String cmd;
        if (port.getContainer().isTopLevel()) {
            cmd = "set_property name " + newName + " [get_bd_ports " + BlockDesign.getObjectPath(port) + "]";
        } else {
            cmd = "set_property name " + newName + " [get_bd_pins " + BlockDesign.getObjectPath(port) + "]";
        }
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Writes the connection's text, braced, into its property on its target, or on the current
     * design when there is no target. For example, property P, text abc and a target cell with
     * full name /c give set_property P {abc} followed by [get_bd_cells c].
     */
    public static void setPropertyText(ProjectManager current, BlockDesign design, BlockConnection conn) {
        setCurrentDesignContext(current, design);

        String objectPath = " [current_bd_design]";
        String property = conn.getPropertyName();
        if (conn.getTarget() == null) {
            objectPath = " [current_bd_design]";
        } else {
            objectPath = describeObjectPath(conn.getTarget());
        }
        String cmd = "set_property " + property + " {" + conn.getText() + "} " + objectPath;
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Picks the target the same way as setPropertyText but writes an empty braced value.
     * deleteObjects uses this for BlockConnection items.
     */
    public static void resetProperty(ProjectManager current, BlockDesign design, BlockConnection conn) {
        setCurrentDesignContext(current, design);

        String objectPath = " [current_bd_design]";
        if (conn.getTarget() == null) {
            objectPath = " [current_bd_design]";
        } else {
            objectPath = describeObjectPath(conn.getTarget());
        }
        String cmd = "set_property " + conn.getPropertyName() + " {} " + objectPath;
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * The path is braced, so a path with spaces stays one Tcl word in write_bd_tcl.
     */
    public static void writeTcl(ProjectManager current, BlockDesign design, String path) {
        setCurrentDesignContext(current, design);

        new File(path).exists();
        String cmd = "write_bd_tcl -force {" + path + "}";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Sends the whole association list rather than a change: the endpoints the clock port already
     * has, with be appended. be is appended even if it is already in the list.
     */
    public static void addAxiClock(ProjectManager current, BlockDesign design,
            BusEndpoint be, BlockPort clkPort) {
        setCurrentDesignContext(current, design);

        ArrayList<BusEndpoint> endVec = clkPort.getAxiBusEndpoints(design);
        endVec.add(be);
        BusEndpointVec dest = new BusEndpointVec();
        for (BusEndpoint e : endVec) {
            dest.add(e);
        }
        rsbcmdi.HRSBTcCommands_setAxiClk(dest.getPointer(), clkPort.getPointer());
    }

    /**
     * Rebuilds the list without be. ArrayList.remove drops only the first occurrence, and if be is
     * absent the list is sent back unchanged.
     */
    public static void removeAxiClock(ProjectManager current, BlockDesign design,
            BusEndpoint be, BlockPort clkPort) {
        setCurrentDesignContext(current, design);

        ArrayList<BusEndpoint> endVec = clkPort.getAxiBusEndpoints(design);
        endVec.remove(be);
        BusEndpointVec dest = new BusEndpointVec();
        for (BusEndpoint e : endVec) {
            dest.add(e);
        }
        rsbcmdi.HRSBTcCommands_setAxiClk(dest.getPointer(), clkPort.getPointer());
    }

    /**
     * Works like addAxiClock for reset ports: the full list with newReset appended is sent for the
     * clock port.
     */
    public static void addResetPort(ProjectManager current, BlockDesign design, BlockPort newReset, BlockPort clkPort) {
        setCurrentDesignContext(current, design);

        ArrayList<BlockPort> portVec = clkPort.getResetPorts(design);
        portVec.add(newReset);
        BlockPortVec dest = new BlockPortVec();
        for (BlockPort p : portVec) {
            dest.add(p);
        }
        rsbcmdi.HRSBTcCommands_setResetPorts(dest.getPointer(), clkPort.getPointer());
    }

    /**
     * ArrayList.remove drops only the first occurrence of remReset, and the remaining full list is
     * sent.
     */
    public static void removeResetPort(ProjectManager current, BlockDesign design, BlockPort remReset, BlockPort clkPort) {
        setCurrentDesignContext(current, design);

        ArrayList<BlockPort> portVec = clkPort.getResetPorts(design);
        portVec.remove(remReset);
        BlockPortVec dest = new BlockPortVec();
        for (BlockPort p : portVec) {
            dest.add(p);
        }
        rsbcmdi.HRSBTcCommands_setResetPorts(dest.getPointer(), clkPort.getPointer());
    }

    /**
     * The frequency is written as a plain decimal long. For example, 100000000 gives set_property
     * CONFIG.FREQ_HZ 100000000 on the port's get_bd_ports path.
     */
    public static void setPortFrequency(ProjectManager current, BlockDesign design, BlockPort port, long freqInHz) {
        setCurrentDesignContext(current, design);

        String cmd = "set_property CONFIG.FREQ_HZ " + freqInHz + " [get_bd_ports " + BlockDesign.getObjectPath(port) + "]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * level chooses LEVEL_ or EDGE_, and state chooses HIGH or LOW for levels and RISING or
     * FALLING for edges. For example, level false and state true give CONFIG.SENSITIVITY
     * EDGE_RISING.
     */
    public static void setPortSensitivity(ProjectManager current, BlockDesign design, BlockPort port,
            boolean level, boolean state) {
        setCurrentDesignContext(current, design);

        final String SENS = "set_property CONFIG.SENSITIVITY ";
        String cmd = SENS;
        if (level) {
            cmd += "LEVEL_";
            cmd += (state) ? "HIGH" : "LOW";
        } else {
            cmd += "EDGE_";
            cmd += (state) ? "RISING" : "FALLING";
        }
        cmd = cmd + " ";
        cmd = cmd + "[get_bd_ports " + BlockDesign.getObjectPath(port) + "]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Reset ports get CONFIG.POLARITY ACTIVE_HIGH or ACTIVE_LOW. Any other port type gets a level
     * sensitivity instead; for example, state false gives CONFIG.SENSITIVITY LEVEL_LOW.
     */
    public static void setPortPolarity(ProjectManager current, BlockDesign design, BlockPort port,
            boolean state) {
        setCurrentDesignContext(current, design);

        if (port.getPortType().equals(Port.PortType.RESET)) {
            String cmd = "set_property CONFIG.POLARITY ACTIVE_";
            cmd += (state) ? "HIGH" : "LOW";
            cmd = cmd + " ";
            cmd += "[get_bd_ports " + BlockDesign.getObjectPath(port) + "]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        } else {
            String cmd = "set_property CONFIG.SENSITIVITY LEVEL_";
            cmd += (state) ? "HIGH" : "LOW";
            cmd = cmd + " ";
            cmd += "[get_bd_ports " + BlockDesign.getObjectPath(port) + "]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        }
    }

    /**
     * Top-level interfaces are addressed with get_bd_intf_ports and nested ones with
     * get_bd_intf_pins. The new name is not braced.
     */
    public static void setIntfName(ProjectManager current, BlockDesign design, BusEndpoint intf, String newName) {
        setCurrentDesignContext(current, design);

        String cmd;
        if (intf.getContainer().isTopLevel()) {
            cmd = "set_property name " + newName + " [get_bd_intf_ports "
                    + BlockDesign.getObjectPath(intf) + "]";
        } else {
            cmd = "set_property name " + newName + " [get_bd_intf_pins "
                    + BlockDesign.getObjectPath(intf) + "]";
        }
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * The net is addressed by its object path, and the new name is not braced, as in the other
     * rename methods.
     */
    public static void setNetName(ProjectManager current, BlockDesign design, Net net, String newName) {
        setCurrentDesignContext(current, design);

        String cmd = "set_property name " + newName + " [get_bd_nets "
                + BlockDesign.getObjectPath(net) + "]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Renames an interface net through get_bd_intf_nets. The new name is not braced.
     */
    public static void setIntfNetName(ProjectManager current, BlockDesign design, InterfaceConnection intf, String newName) {
        setCurrentDesignContext(current, design);

        String cmd = "set_property name " + newName + " [get_bd_intf_nets "
                + BlockDesign.getObjectPath(intf) + "]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Renames a cell through get_bd_cells. The new name is not braced.
     */
    public static void setCellName(ProjectManager current, BlockDesign design, AnchorNode cell, String newName) {
        setCurrentDesignContext(current, design);

        String cmd = "set_property name " + newName + " [get_bd_cells " + BlockDesign.getObjectPath((DesignItem) cell) + "]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * An empty selection returns false without a native call. No project or design context is set
     * before the check.
     */
    public static boolean canMakeExternal(Collection<SelectableObject> selection) {
        if (selection.size() == 0) {
            return false;
        }

        ObjectSnapshot sv = new ObjectSnapshot();
        sv.addAll(selection);
        return rsbcmdi.HRSBTcCommands_canMakeExternal(sv.getPointer());
    }

    /**
     * An empty selection returns before the design context is changed.
     */
    public static void makeExternal(ProjectManager current, BlockDesign design, Collection<SelectableObject> selection) {
        if (selection.size() == 0) {
            return;
        }
        setCurrentDesignContext(current, design);

        ObjectSnapshot sv = new ObjectSnapshot();
        sv.addAll(selection);
        rsbcmdi.HRSBTcCommands_makeExternal(sv.getPointer());
    }

    /**
     * The pin is passed by pointer, together with the new port's name, type id, clock-domain flag
     * and frequency.
     */
    public static void makeBlkPortExternal(ProjectManager current, BlockDesign design,
            Pin port, String name, Port.PortType ptype, boolean hasDomain, long freq) {
        setCurrentDesignContext(current, design);

        rsbcmdi.HRSBTcCommands_makeBlkPortExternal(port.getPointer(), name, ptype.getId(), hasDomain, freq);
    }

    /**
     * The interface port is passed by pointer with the new name and the connection type's value.
     */
    public static void makeBlkIntfPortExternal(ProjectManager current, BlockDesign design,
            BifPort intf, String name, ConnType canonical) {
        setCurrentDesignContext(current, design);

        rsbcmdi.HRSBTcCommands_makeBlkIntfPortExternal(intf.getPointer(), name, canonical.getValue());
    }

    /**
     * Sorts the ports into block-port and pin vectors, as the native disconnect expects. Any port
     * that is not a BlockPort is cast to Pin.
     */
    public static void disconnectNet(ProjectManager current, BlockDesign design, Net n, Collection<Port> oldPorts) {
        setCurrentDesignContext(current, design);

        BlockPortVec bClients = new BlockPortVec();
        PinVec pClients = new PinVec();
        for (Port p : oldPorts) {
            if (p instanceof BlockPort) {
                bClients.add((BlockPort) p);
            } else {
                pClients.add((Pin) p);
            }
        }
        // Removing all but one end deletes the whole net
        if (n.getNumEnds() == oldPorts.size() + 1) {
            deleteObjects(current, design, Collections.singletonList(n));
        } else {
            rsbcmdi.HRSBTcCommands_disconnectNet(n.getPointer(), bClients.getPointer(), pClients.getPointer());
        }
    }

    public static void disconnectIntfNet(ProjectManager current, BlockDesign design,
            InterfaceConnection n, Collection<Endpoint> oldPorts) {
        setCurrentDesignContext(current, design);

        EndpointVec bClients = new EndpointVec();
        for (Endpoint p : oldPorts) {
            bClients.add(p);
        }
        // The same rule applies to interface nets, counted over their endpoints. For example, two
        // endpoints with one to remove deletes the whole interface net.
        if (n.getBifs().size() == oldPorts.size() + 1) {
            deleteObjects(current, design, Collections.singletonList(n));
        } else {
            rsbcmdi.HRSBTcCommands_disconnectIntfNet(n.getPointer(), bClients.getPointer());
        }
    }

    /**
     * x, y and z are joined with spaces into one braced list. For example, 10, 20 and 0 give
     * location {10 20 0} on the cell's get_bd_cells path.
     */
    public static void setCellLocation(ProjectManager current, BlockDesign design, AnchorNode cell,
            String x, String y, String z) {
        setCurrentDesignContext(current, design);

        String cmd = "set_property location {" + x + " " + y + " " + z + "} [get_bd_cells "
                + BlockDesign.getObjectPath((DesignItem) cell) + "]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Builds a two-value braced location. It chooses get_bd_intf_ports or get_bd_intf_pins by
     * whether the container is top level.
     */
    public static void setIntfLocation(ProjectManager current, BlockDesign design, BusEndpoint intf,
            String x, String y) {
        setCurrentDesignContext(current, design);

        String cmd;
        if (intf.getContainer().isTopLevel()) {
            cmd = "set_property location {" + x + " " + y + "} [get_bd_intf_ports "
                    + BlockDesign.getObjectPath(intf) + "]";
        } else {
            cmd = "set_property location {" + x + " " + y + "} [get_bd_intf_pins "
                    + BlockDesign.getObjectPath(intf) + "]";
        }
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Follows the same pattern as setIntfLocation, for plain ports: get_bd_ports at top level and
     * get_bd_pins inside a hierarchy.
     */
    public static void setPortLocation(ProjectManager current, BlockDesign design, BlockPort pin,
            String x, String y) {
        setCurrentDesignContext(current, design);

        String cmd;
        if (pin.getContainer().isTopLevel()) {
            cmd = "set_property location {" + x + " " + y + "} [get_bd_ports "
                    + BlockDesign.getObjectPath(pin) + "]";
        } else {
            cmd = "set_property location {" + x + " " + y + "} [get_bd_pins "
                    + BlockDesign.getObjectPath(pin) + "]";
        }
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * The rectangle string is placed inside braces as given; no parsing or checks happen here.
     */
    public static void setCellScreenSize(ProjectManager current, BlockDesign design, AnchorNode cell,
            String rect) {
        setCurrentDesignContext(current, design);

        String cmd = "set_property screensize {" + rect + "} [get_bd_cells "
                + BlockDesign.getObjectPath((DesignItem) cell) + "]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * The address space's full name comes first, then the block's segment path, and -force is
     * added only when force is true. For example, space S and block path B give assign_bd_address
     * -target_address_space S [get_bd_addr_segs B].
     */
    public static void assignAddress(ProjectManager current, BlockDesign design,
            AddrSpace space, AddrBlock block, boolean force) {
        setCurrentDesignContext(current, design);

        String cmd = "assign_bd_address -target_address_space "
                + space.getFullName() + " [get_bd_addr_segs "
                + BlockDesign.getObjectPath(block) + "]"
                + (force ? " -force" : "");
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Assigns the address of one address path: its segments in the address space that the owner
     * key names.
     */
    public static void assignSegmentAddress(ProjectManager current, BlockDesign design,
            SelectableObject item, String ownerKey, boolean force) {
        setCurrentDesignContext(current, design);

        // An address path supplies its segment path. Any other item is cast to DesignItem and its
        // object path is used.
        String segments = (item instanceof AddressPathData) ? ((AddressPathData) item).getSegmentPath()
                : BlockDesign.getObjectPath((DesignItem) item);
        String cmd = "assign_bd_address -target_address_space " + ownerKey
                + " [get_bd_addr_segs " + segments + "]"
                + (force ? " -force" : "");
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Takes the addresses of the segments of the given paths back, leaving the segments
     * unassigned.
     */
    public static void unassignAddresses(ProjectManager current, BlockDesign design,
            Collection<AddressPathData> paths) {
        setCurrentDesignContext(current, design);

        // Paths are joined with spaces inside one braced list, which leaves a trailing space. An
        // empty collection gives unassign_bd_address [get_bd_addr_segs {}].
        StringBuilder segments = new StringBuilder("unassign_bd_address [get_bd_addr_segs {");
        for (AddressPathData path : paths) {
            segments.append(path.getSegmentPath()).append(" ");
        }
        segments.append("}]");
        TclCommandManager.getInstance().evalAndPrint(segments.toString());
    }

    public static void assignAddresses(ProjectManager current, BlockDesign design,
            Collection<? extends SelectableObject> selection) {
        setCurrentDesignContext(current, design);

        // Only AddrBlock items add a path. Anything else in the selection is skipped, and with no
        // blocks the braces stay empty.
        StringBuilder path = new StringBuilder("assign_bd_address [get_bd_addr_segs {");
        for (SelectableObject o : selection) {
            if (o instanceof AddrBlock) {
                path.append(BlockDesign.getObjectPath((DesignItem) o)).append(" ");
            }
        }
        path.append("}]");
        TclCommandManager.getInstance().evalAndPrint(path.toString());
    }

    /**
     * Passes the selection straight to deleteObjects, including its in-place changes to the
     * collection.
     */
    public static void deleteSelected(ProjectManager current, BlockDesign design, Collection<SelectableObject> selection) {
        deleteObjects(current, design, selection);
    }

    public static void deleteAddrSegments(ProjectManager current, BlockDesign design) {
        setCurrentDesignContext(current, design);

        // Deletes, in one delete_bd_objs, the segments that get_bd_addr_segs returns both with and
        // without -excluded.
        TclCommandManager.getInstance().evalAndPrint(
                "delete_bd_objs [get_bd_addr_segs] [get_bd_addr_segs -excluded]");
    }

    /**
     * The new name is not braced; the segment path is braced inside get_bd_addr_segs.
     */
    public static void setSegmentName(ProjectManager current, BlockDesign design, AddrSegment seg, String name) {
        setCurrentDesignContext(current, design);

        String cmd = "set_property name " + name + " [get_bd_addr_segs {"
                + BlockDesign.getObjectPath(seg) + "}]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * The offset text is written as given, without braces.
     */
    public static void setSegmentOffset(ProjectManager current, BlockDesign design, AddrSegment seg, String offset) {
        setCurrentDesignContext(current, design);

        String cmd = "set_property offset " + offset + " [get_bd_addr_segs {"
                + BlockDesign.getObjectPath(seg) + "}]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * The range text is written as given, without braces.
     */
    public static void setSegmentRange(ProjectManager current, BlockDesign design, AddrSegment seg, String range) {
        setCurrentDesignContext(current, design);

        String cmd = "set_property range " + range + " [get_bd_addr_segs {"
                + BlockDesign.getObjectPath(seg) + "}]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Sends one assign_bd_address per segment, in list order, using its logical base-address text
     * and range text. Each segment is addressed through its slave segment's path. No command group
     * wraps these commands.
     */
    public static void assignSegmentOffsets(ProjectManager current, BlockDesign design, ArrayList<AddrSegment> changes) {
        setCurrentDesignContext(current, design);

        for (AddrSegment seg : changes) {
            String cmd = "assign_bd_address -offset " + seg.getLogBaseAddrText()
                    + " -range ";
            cmd += seg.getRangeText() + " [get_bd_addr_segs "
                    + BlockDesign.getObjectPath(seg.getSlaveSegment()) + "]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        }
    }

    /**
     * An empty collection returns before the context is set. Only interface connections are
     * listed; with none, the command still runs with empty braces.
     */
    public static void toggleTrace(ProjectManager current, BlockDesign design, Collection<SelectableObject> collection) {
        if (collection.isEmpty()) {
            return;
        }
        setCurrentDesignContext(current, design);

        String cmd = "vsi_toggle_trace ";
        StringBuilder intfNets = new StringBuilder("");
        for (SelectableObject o : collection) {
            if (o instanceof InterfaceConnection) {
                intfNets.append(BlockDesign.getObjectPath((DesignItem) o)).append(" ");
            }
        }
        cmd = cmd + "[get_bd_intf_nets {" + intfNets.toString() + "}]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    public static void setHdlAttr(ProjectManager current, BlockDesign design, InterfaceConnection intf,
            String key, String value) {
        setCurrentDesignContext(current, design);

        // The key and the value are each braced, so either may contain spaces. The net is
        // addressed by its full name.
        String cmd = "vsi::set_hdl_attr {" + key + "} {" + value + "} ";
        cmd = cmd + "[get_bd_intf_nets {" + intf.getFullName() + "}]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Interface pins and plain pins go into separate commands, and each is sent only when its list
     * is non-empty. A selection holding both sends two commands.
     */
    public static void makeSystemInterfaces(ProjectManager current, BlockDesign design, Collection<SelectableObject> collection) {
        if (collection.isEmpty()) {
            return;
        }
        setCurrentDesignContext(current, design);

        String cmd = "vsi_make_system_interface ";
        StringBuilder intfNets = new StringBuilder("");
        for (SelectableObject o : collection) {
            if (o instanceof BifPort) {
                intfNets.append(BlockDesign.getObjectPath((DesignItem) o)).append(" ");
            }
        }
        if (intfNets.length() > 0) {
            cmd = cmd + "[get_bd_intf_pins {" + intfNets.toString().trim() + "}]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        }

        cmd = "vsi_make_system_interface ";
        StringBuilder nets = new StringBuilder("");
        for (SelectableObject o : collection) {
            if (o instanceof Pin) {
                nets.append(BlockDesign.getObjectPath((DesignItem) o)).append(" ");
            }
        }
        if (nets.length() > 0) {
            cmd = cmd + "[get_bd_pins {" + nets.toString().trim() + "}]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        }
    }

    public static void connectSystemInterfaces(ProjectManager current, BlockDesign design, Collection<SelectableObject> collection) {
        if (collection.isEmpty()) {
            return;
        }
        setCurrentDesignContext(current, design);

        // If any interface pin is present, the method returns after that command, so plain pins in
        // the same selection are not sent.
        String cmd = "vsi_connect_system_interface ";
        StringBuilder intfNets = new StringBuilder("");
        for (SelectableObject o : collection) {
            if (o instanceof BifPort) {
                intfNets.append(BlockDesign.getObjectPath((DesignItem) o)).append(" ");
            }
        }
        if (intfNets.length() > 0) {
            cmd = cmd + "[get_bd_intf_pins {" + intfNets.toString().trim() + "}]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
            return;
        }

        cmd = "vsi_connect_system_interface ";
        StringBuilder nets = new StringBuilder("");
        for (SelectableObject o : collection) {
            if (o instanceof Pin) {
                nets.append(BlockDesign.getObjectPath((DesignItem) o)).append(" ");
            }
        }
        if (nets.length() > 0) {
            cmd = cmd + "[get_bd_pins {" + nets.toString().trim() + "}]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        }
    }

    public static void setDebugMarks(ProjectManager current, BlockDesign design, Collection<SelectableObject> collection, boolean attrValue, boolean settingDebug) {
        if (collection.isEmpty()) {
            return;
        }
        // Clearing DEBUG, that is settingDebug true and attrValue false, goes through
        // unObserveConnections instead of set_property.
        if (settingDebug && !attrValue) {
            unObserveConnections(current, design, collection);
            return;
        }
        setCurrentDesignContext(current, design);

        final String cmdPrefix = "set_property";
        String cmd = cmdPrefix;
        // settingDebug chooses HDL_ATTRIBUTE.DEBUG or MARK_DEBUG, and attrValue writes true or an
        // empty value. For example, settingDebug false and attrValue false clear MARK_DEBUG.
        if (settingDebug) {
            cmd = cmdPrefix + " HDL_ATTRIBUTE.DEBUG ";
        } else {
            cmd = cmdPrefix + " HDL_ATTRIBUTE.MARK_DEBUG ";
        }
        cmd += (attrValue) ? "true" : "{}";
        cmd = cmd + " ";
        StringBuilder intfNets = new StringBuilder("");
        // Only Net items are listed. Unlike the interface variant, the list is not trimmed and
        // keeps its trailing space.
        for (SelectableObject o : collection) {
            if (o instanceof Net) {
                intfNets.append(BlockDesign.getObjectPath((DesignItem) o)).append(" ");
            }
        }
        cmd = cmd + "[get_bd_nets {" + intfNets.toString() + "}]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Gives an unconnected pin a net of its own, so that the debug attribute can be set on that
     * net.
     */
    public static void setPinDebug(ProjectManager current, BlockDesign design, Pin pin) {
        setCurrentDesignContext(current, design);

        String cmd = "connect_bd_net [get_bd_pins " + BlockDesign.getObjectPath(pin) + "]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Gives an unconnected interface pin an interface net of its own, so that the debug attribute
     * can be set on that connection.
     */
    public static void setIntfDebug(ProjectManager current, BlockDesign design, BifPort intf) {
        setCurrentDesignContext(current, design);

        String cmd = "connect_bd_intf_net [get_bd_intf_pins " + BlockDesign.getObjectPath(intf) + "]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Follows the same rules as setDebugMarks but lists only interface connections, through
     * get_bd_intf_nets.
     */
    public static void setIntfDebugMarks(ProjectManager current, BlockDesign design, Collection<SelectableObject> collection, boolean attrValue, boolean settingDebug) {
        if (collection.isEmpty()) {
            return;
        }
        if (settingDebug && !attrValue) {
            unObserveConnections(current, design, collection);
            return;
        }
        setCurrentDesignContext(current, design);

        final String cmdPrefix = "set_property";
        String cmd = cmdPrefix;
        if (settingDebug) {
            cmd = cmdPrefix + " HDL_ATTRIBUTE.DEBUG ";
        } else {
            cmd = cmdPrefix + " HDL_ATTRIBUTE.MARK_DEBUG ";
        }
        cmd += (attrValue) ? "true" : "{}";
        cmd = cmd + " ";
        StringBuilder intfNets = new StringBuilder("");
        for (SelectableObject o : collection) {
            if (o instanceof InterfaceConnection) {
                intfNets.append(BlockDesign.getObjectPath((DesignItem) o)).append(" ");
            }
        }
        cmd = cmd + "[get_bd_intf_nets {" + intfNets.toString().trim() + "}]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Sets SIM_ATTRIBUTE.MARK_SIM to true, or clears it, on the interface connections in the
     * collection.
     */
    public static void setSimMarks(ProjectManager current, BlockDesign design, Collection<SelectableObject> collection, boolean attrValue) {
        if (collection.isEmpty()) {
            return;
        }
        setCurrentDesignContext(current, design);

        final String cmdPrefix = "set_property";
        String cmd = cmdPrefix;
        cmd = cmdPrefix + " SIM_ATTRIBUTE.MARK_SIM ";
        cmd += (attrValue) ? "true" : "{}";
        cmd = cmd + " ";
        StringBuilder intfNets = new StringBuilder("");
        for (SelectableObject o : collection) {
            if (o instanceof InterfaceConnection) {
                intfNets.append(BlockDesign.getObjectPath((DesignItem) o)).append(" ");
            }
        }
        cmd = cmd + "[get_bd_intf_nets {" + intfNets.toString().trim() + "}]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    /**
     * Only anchor nodes are taken from the collection. Other items are skipped before the native
     * call.
     */
    public static void syncVariants(ProjectManager current, BlockDesign design, String name, Collection<SelectableObject> collection) {
        setCurrentDesignContext(current, design);

        AnchorNodeVec nodes = new AnchorNodeVec();
        for (SelectableObject o : collection) {
            if (o instanceof AnchorNode) {
                nodes.add((AnchorNode) o);
            }
        }

        rsbcmdi.HRSBTcCommands_syncVariants(name, nodes.getPointer());
    }

    public static void unObserveConnections(ProjectManager current, BlockDesign design, Collection<SelectableObject> collection) {
        setCurrentDesignContext(current, design);

        NetVec nets = new NetVec();
        InterfaceConnectionVec intf_nets = new InterfaceConnectionVec();
        // Nets go into one vector. Any other item is cast to InterfaceConnection, so the
        // collection must hold only these two types.
        for (Object o : collection) {
            if (o instanceof Net) {
                nets.add((Net) o);
            } else {
                intf_nets.add((InterfaceConnection) o);
            }
        }
        rsbcmdi.HRSBTcCommands_unObserveConnections(intf_nets.getPointer(), nets.getPointer());
    }

    public static void assignAllAddresses(ProjectManager current, BlockDesign design) {
        setCurrentDesignContext(current, design);

        // Runs assign_bd_address with no arguments on the current design.
        TclCommandManager.getInstance().evalAndPrint("assign_bd_address");
    }

    /**
     * Adds -hierarchy for any hierarchy other than the top cell, and -routing when routed is true.
     * For example, hierarchy path H with routed true gives regenerate_bd_layout -hierarchy
     * [get_bd_cells H] -routing.
     */
    public static void regenerateLayout(ProjectManager current, BlockDesign design,
            BlockContainerData hierarchy, boolean routed) {
        setCurrentDesignContext(current, design);

        String objPath = "";
        if (!hierarchy.equals(design.getTopCell())) {
            objPath = " -hierarchy [get_bd_cells " + BlockDesign.getObjectPath((DesignItem) hierarchy) + "]";
        }
        if (routed) {
            TclCommandManager.getInstance().evalAndPrint("regenerate_bd_layout" + objPath + " -routing");
        } else {
            TclCommandManager.getInstance().evalAndPrint("regenerate_bd_layout" + objPath);
        }
    }

    public static void validateDesign(ProjectManager current, BlockDesign design) {
        setCurrentDesignContext(current, design);

        // -force is added only when the design is already validated and not modified since;
        // otherwise a plain validate runs.
        if (design.isValidated() && !design.isModified()) {
            TclCommandManager.getInstance().evalAndPrint("validate_bd_design -force");
        } else {
            TclCommandManager.getInstance().evalAndPrint("validate_bd_design");
        }
    }

    public static void copyObjects(ProjectManager current, BlockDesign design, BlockContainerData dest,
            BlockDesign destDesign, Collection<SelectableObject> objects) {
        setCurrentDesignContext(current, design);

        // Objects are copied in groups, one per source container
        HashMap<BlockContainerData, ArrayList<DesignItem>> splitMap = new HashMap<>();
        for (SelectableObject o : objects) {
            // Interface ports and pins are replaced by their external ports, and any that have
            // none are skipped.
            if (o instanceof BifPort) {
                o = ((BifPort) o).getExternalPort();
            } else if (o instanceof Pin) {
                o = ((Pin) o).getExternalPort();
            }
            if (o == null) {
                continue;
            }

            // Containers are looked up in destDesign. Objects without a container, or whose
            // container is itself in the copy set, are skipped.
            BlockContainerData ctr = destDesign.getContainerOf(o);
            if (ctr != null && !objects.contains(ctr)) {
                // Inside a hierarchy, interface and block ports are replaced by their hierarchy
                // pins before being grouped.
                if (!ctr.getContainer().isTopLevel()) {
                    if (o instanceof BusEndpoint) {
                        o = ((BusEndpoint) o).getHierPin();
                    } else if (o instanceof BlockPort) {
                        o = ((BlockPort) o).getHierPin();
                    }
                }

                ArrayList<DesignItem> components = new ArrayList<>();
                // Objects are grouped by container. A new list is stored only the first time a
                // container is seen; later objects join that list.
                if (splitMap.containsKey(ctr)) {
                    splitMap.get(ctr).add((DesignItem) o);
                } else {
                    components.add((DesignItem) o);
                    splitMap.put(ctr, components);
                }
            }
        }
        // A command group is opened only when more than one container is copied. With a single
        // container the copy call stands alone.
        if (splitMap.size() > 1) {
            TclCommandManager.getInstance().beginCommandGroup();
        }
        for (ArrayList<DesignItem> objSet : splitMap.values()) {
            ObjectSnapshot objList = new ObjectSnapshot();
            for (DesignItem o : objSet) {
                objList.add(o);
            }
            // Each container's group goes to its own native copy, with the same source design,
            // destination handle and destination design.
            rsbcmdi.HRSBTcCommands_copyObjects("", design.getPointer(), dest.getHandle(), destDesign.getPointer(), objList.getPointer());
        }
        if (splitMap.size() > 1) {
            TclCommandManager.getInstance().endCommandGroup();
        }
    }

    public static void packageProject(ProjectManager current, BlockDesign design) {
        setCurrentDesignContext(current, design);

        // The design's name is used as the module name without braces.
        final String cmd = "ipx::package_project -module " + design.getName();
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    public static void reloadCore() {
        // Three Tcl commands in one string: store the current core's XML file name in openedXML,
        // unload the core, then reopen it from that name. It runs silently, and the result code is
        // not checked.
        final String cmd = "set openedXML [get_property XML_FILE_NAME [ipx::current_core] ]; "
                + "ipx::unload_core [ipx::current_core]; " + "ipx::open_core $openedXML";
        TclCommandManager.getInstance().evalSilently(cmd);
    }

    public static void applyAutomationStr(ProjectManager current, BlockDesign design,
            String changedParam, String runAutomation, String automationScope) {
        setCurrentDesignContext(current, design);

        // The three strings are passed to the native call in the order runAutomation,
        // automationScope, changedParam, which differs from the parameter order.
        rsbcmdi.HRSBTcCommands_applyBdAutomationStr(runAutomation, automationScope, changedParam);
    }

    public static void applyAutomation(ProjectManager current, BlockDesign design, DesignItem target, String automation, CommonOptionSet settings) {
        setCurrentDesignContext(current, design);

        // The single target is wrapped in a one-item snapshot for the native call.
        ObjectSnapshot targetList = new ObjectSnapshot();
        targetList.add(target);
        rsbcmdi.HRSBTcCommands_applyBdAutomation(automation, settings.getPointer(), targetList.getPointer());
    }

    public static void applyAutomationAll(ProjectManager current, BlockDesign design,
            ArrayList<DesignItem> targets, ArrayList<String> paths, ArrayList<CommonOptionSet> settings,
            ArrayList<DesignItem> newObjects, StringList pins) {
        setCurrentDesignContext(current, design);

        StringList paths2 = new StringList(paths);

        ObjectSnapshot targetVec = new ObjectSnapshot();
        for (DesignItem d : targets) {
            targetVec.add(d);
        }
        // A null setting becomes an empty entry, so settings stay aligned by position with paths
        // and targets. For example, settings s0, null and s2 give three entries.
        CommonOptionSetVec coreOpts = new CommonOptionSetVec();
        for (CommonOptionSet coreSet : settings) {
            if (coreSet == null) {
                coreOpts.addEmpty();
            } else {
                coreOpts.add(coreSet);
            }
        }

        // Objects that the native call creates come back in newObjVec and are appended to the
        // caller's newObjects list.
        ObjectSnapshot newObjVec = new ObjectSnapshot();
        rsbcmdi.HRSBTcCommands_applyBdAutomationAll(paths2.getPointer(), coreOpts.getPointer(), targetVec.getPointer(), newObjVec.getPointer(), pins.getPointer());
        for (DesignItem o : newObjVec.toList()) {
            newObjects.add(o);
        }
    }

    public static void setPinParams(ProjectManager current, BlockDesign design, Pin pin, LibraryMap paramSet) {
        // A null design or pin, or an empty map, returns before the context is changed.
        if ((design == null) || (pin == null) || (paramSet.size() == 0)) {
            return;
        }
        setCurrentDesignContext(current, design);

        StringBuilder cmd = new StringBuilder("set_property -dict [list");
        LibraryIterator iter = paramSet.getIterator();
        while (iter.hasNext()) {
            PairStringString pair = iter.next();
            String name = pair.getFirst();
            String value = pair.getSecond();
            // A pair with name and value both set writes CONFIG.name {value}, and an empty value
            // writes {}. A pair with an empty name but a value is skipped. For example, A=1 and B
            // empty give set_property -dict [list CONFIG.A {1} CONFIG.B {}].
            if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(value)) {
                cmd.append(" CONFIG.").append(name).append(" {")
                        .append(value).append("}");
            } else if (!StringUtils2.isNotEmpty(value)) {
                cmd.append(" CONFIG.").append(name).append(" {}");
            }
        }
        // The pin is addressed by its full name as returned, without removing a leading slash.
        cmd.append("] [get_bd_pins " + pin.getFullName() + "]");
        TclCommandManager.getInstance().evalAndPrint(cmd.toString());
    }

    public static void setIntfParams(ProjectManager current, BlockDesign design, BifPort intf, LibraryMap paramSet) {
        if ((design == null) || (intf == null) || (paramSet.size() == 0)) {
            return;
        }
        setCurrentDesignContext(current, design);

        StringBuilder cmd = new StringBuilder("set_property -dict [list");
        LibraryIterator iter = paramSet.getIterator();
        while (iter.hasNext()) {
            PairStringString pair = iter.next();
            String name = pair.getFirst();
            String value = pair.getSecond();
            // "apertures" is set without the CONFIG. prefix
            if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(value)) {
                // For example, apertures=X and WIDTH=8 give set_property -dict [list apertures {X}
                // CONFIG.WIDTH {8}].
                if (name.equalsIgnoreCase("apertures")) {
                    cmd.append(" ");
                } else {
                    cmd.append(" CONFIG.");
                }
                cmd.append(name).append(" {").append(value).append("}");
            } else if (!StringUtils2.isNotEmpty(value)) {
                if (name.equalsIgnoreCase("apertures")) {
                    cmd.append(" ");
                } else {
                    cmd.append(" CONFIG.");
                }
                cmd.append(name).append(" {}");
            }
        }
        cmd.append("] [get_bd_intf_pins " + intf.getFullName() + "]");
        TclCommandManager.getInstance().evalAndPrint(cmd.toString());
    }

    public static void setCellParam(ProjectManager current, BlockDesign design, AnchorNode cell,
            String key, String val) {
        // Wraps the single key and value in a one-pair map and leaves all checks and the call to
        // setCellParams.
        LibraryMap map = new LibraryMap();
        PairStringString pair = new PairStringString();
        pair.setFirst(key);
        pair.setSecond(val);
        map.add(pair);
        setCellParams(current, design, cell, map);
    }

    /**
     * Sets the parameters of a block container in one set_property, each value braced. Nothing is
     * sent for an empty map.
     */
    public static void setContainerParameters(ProjectManager current, FloorplanSession session,
            BlockContainerData container, LibraryMap map) {
        if (map.size() == 0) {
            return;
        }
        // Only the project is made current; no design context is set before the command.
        ProjectCommands.makeCurrentProject(current);

        StringBuilder cmd = new StringBuilder("set_property -dict [list");
        LibraryIterator iter = map.getIterator();
        while (iter.hasNext()) {
            PairStringString pair = iter.next();
            // Every pair is written as CONFIG.name {value}, without the empty-name or empty-value
            // checks of setPinParams.
            cmd.append(" CONFIG.").append(pair.getFirst()).append(" {").append(pair.getSecond()).append("}");
        }
        cmd.append("]").append(describeObjectPath(container));
        TclCommandManager.getInstance().evalAndPrint(cmd.toString());
    }

    public static void setCellParams(ProjectManager current, BlockDesign design, AnchorNode cell, LibraryMap map) {
        // A null design or cell, or an empty map, returns before the context is changed.
        if ((design == null) || (cell == null) || (map.size() == 0)) {
            return;
        }
        setCurrentDesignContext(current, design);

        // Keys and values go into two parallel lists in the map's iteration order, so index i of
        // one matches index i of the other.
        StringList keys = new StringList();
        StringList vals = new StringList();
        LibraryIterator iter = map.getIterator();
        while (iter.hasNext()) {
            PairStringString pair = iter.next();
            keys.add(pair.getFirst());
            vals.add(pair.getSecond());
        }
        rsbcmdi.HRSBTcCommands_setCellParams(cell.getPointer(), keys.getPointer(), vals.getPointer());
    }

    /**
     * Returns a getter in brackets, with a leading space, chosen by the object's type. The leading
     * slash of the full name is dropped. For example, a Pin named /c/p gives [get_bd_pins c/p]
     * with a space in front. The first matching instanceof wins, and a type that matches none
     * gives just the name in brackets.
     */
    private static String describeObjectPath(DesignItem obj) {
        String objectPath = " [";
        if (obj instanceof AnchorNode) {
            objectPath += "get_bd_cells ";
        } else if (obj instanceof Pin) {
            objectPath += "get_bd_pins ";
        } else if (obj instanceof BifPort) {
            objectPath += "get_bd_intf_pins ";
        } else if (obj instanceof BlockPort) {
            objectPath += "get_bd_ports ";
        } else if (obj instanceof BusEndpoint) {
            objectPath += "get_bd_intf_ports ";
        } else if (obj instanceof AddrSegment) {
            objectPath += "get_bd_addr_segs ";
        }
        String name = obj.getFullName();
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        objectPath += name;
        objectPath += "]";
        return objectPath;
    }

    public static void setValueSource(ProjectManager current, BlockDesign design, DesignItem cell, LibraryMap map) {
        if (map.size() == 0) {
            return;
        }
        setCurrentDesignContext(current, design);

        StringBuilder cmd = new StringBuilder("set_property -dict [list");
        LibraryIterator iter = map.getIterator();
        while (iter.hasNext()) {
            PairStringString pair = iter.next();
            String name = pair.getFirst();
            String value = pair.getSecond();
            // Only the exact string true gives USER; any other value, including false or empty,
            // gives PROPAGATED. For example, A=true and B=false give CONFIG.A.VALUE_SRC USER
            // CONFIG.B.VALUE_SRC PROPAGATED.
            if (value.equals("true")) {
                cmd.append(" CONFIG.").append(name).append(".VALUE_SRC USER");
            } else {
                cmd.append(" CONFIG.").append(name).append(".VALUE_SRC PROPAGATED");
            }
        }
        cmd.append("]").append(describeObjectPath(cell));
        TclCommandManager.getInstance().evalAndPrint(cmd.toString());
    }

    public static void setParamsBatch(ProjectManager current, BlockDesign design, DesignItem target, ParamGroupList paramList) {
        if (paramList.size() == 0) {
            return;
        }
        setCurrentDesignContext(current, design);

        // Sends one set_property per group, in list order. An empty list returns before the
        // context is changed.
        ParamGroupIterator gIter = paramList.getIterator();
        while (gIter.hasNext()) {
            LibraryMap m = gIter.next();
            // Each group is copied pair by pair into a fresh map g, and the command is built from
            // that copy.
            LibraryMap g = new LibraryMap();
            LibraryIterator cIter = m.getIterator();
            while (cIter.hasNext()) {
                PairStringString e = cIter.next();
                String name = e.getFirst();
                String value = e.getSecond();
                PairStringString e2 = new PairStringString();
                e2.setFirst(name);
                e2.setSecond(value);
                g.add(e2);
            }

            if (g.size() >= 1) {
                StringBuilder cmd = new StringBuilder("set_property -dict [list");
                LibraryIterator iter = g.getIterator();
                while (iter.hasNext()) {
                    PairStringString pair = iter.next();
                    String name = pair.getFirst();
                    String value = pair.getSecond();
                    // Values are appended without braces, so each must already be one Tcl word or
                    // a braced list. For example, W=8 gives CONFIG.W 8.
                    cmd.append(" CONFIG.").append(name).append(" " + value);
                }
                cmd.append("]").append(describeObjectPath(target));
                TclCommandManager.getInstance().evalAndPrint(cmd.toString());
            }
            g.clear();
        }
    }

    public static void setUsage(ProjectManager current, BlockDesign design, BusEndpoint intf, String usage) {
        setCurrentDesignContext(current, design);

        // The interface port is addressed by its bare name, not its object path, so this works
        // only for a top-level interface port.
        String cmd = "set_property USAGE " + usage + " [get_bd_addr_segs "
                + "-of_objects [ get_bd_intf_ports " + intf.getName() + "]]";
        TclCommandManager.getInstance().evalAndPrint(cmd);
    }

    public static void setPfmInterface(ProjectManager current, BlockDesign design,
            Interface ifc, boolean enable) {
        // Wraps the single interface in a one-item list for setPfmInterfaces.
        setPfmInterfaces(current, design, Collections.singletonList(ifc), enable);
    }

    public static void setPfmInterfaces(ProjectManager current, BlockDesign design,
            Collection<Interface> ifcs, boolean enable) {
        setCurrentDesignContext(current, design);

        ArrayList<Interface> handled = new ArrayList<>();
        for (Interface ifc : ifcs) {
            // handled keeps block interfaces from being sent again after an earlier target in the
            // same batch already sent the full list for that cell and type.
            if (handled.contains(ifc)) {
                continue;
            }
            // Interfaces with an external port are set one at a time, with the enable flag and
            // their own options.
            if (ifc.getExternalPort() != null) {
                rsbcmdi.HRSBTcCommands_setExtPortPfmInterfaces(ifc.getExternalPort().getPointer(), ifc.getType().getValue(), enable, ifc.getOptions().getPointer());
            } else {
                // Block interfaces are set for all siblings of the same type at once
                StringList portNames = new StringList();
                CommonOptionSetVec optionSets = new CommonOptionSetVec();
                for (Interface siblingIfc : design.getPfmInterfaces(ifc.getCell())) {
                    if (siblingIfc.getType().equals(ifc.getType())) {
                        boolean isTarget = ifcs.contains(siblingIfc);
                        if (isTarget) {
                            handled.add(siblingIfc);
                        }
                        // Targets take the requested enable state, and other siblings keep their
                        // current state. Only included siblings are listed, so the native call
                        // gets the full enabled set for that cell and type. For example, target A
                        // and enabled sibling B with enable false send just B.
                        boolean shouldInclude = isTarget ? enable : siblingIfc.isEnabled();
                        if (shouldInclude) {
                            portNames.add(siblingIfc.getName());
                            if (siblingIfc.getOptions() == null) {
                                // A null option set becomes an empty entry, so names and option
                                // sets stay aligned by position.
                                optionSets.addEmpty();
                            } else {
                                optionSets.add(siblingIfc.getOptions());
                            }
                        }
                    }
                }
                rsbcmdi.HRSBTcCommands_setBlkPfmInterfaces(ifc.getCell().getPointer(),
                        ifc.getType().getValue(),
                        portNames.getPointer(),
                        optionSets.getPointer());
            }
        }
    }

    /**
     * Enables one interface. For a block interface the list holds every enabled sibling of the
     * same type plus any sibling with the target's name. A sibling with that name carries the
     * target's options instead of its own.
     */
    public static void setExtPfmInterface(ProjectManager current, BlockDesign design, Interface ifc) {
        setCurrentDesignContext(current, design);

        if (ifc.getExternalPort() != null) {
            rsbcmdi.HRSBTcCommands_setExtPortPfmInterfaces(ifc.getExternalPort().getPointer(), ifc.getType().getValue(), true, ifc.getOptions().getPointer());
        } else {
            StringList portNames = new StringList();
            CommonOptionSetVec optionSets = new CommonOptionSetVec();
            for (Interface siblingIfc : design.getPfmInterfaces(ifc.getCell())) {
                boolean samePort = siblingIfc.getName().equals(ifc.getName());
                boolean enabledSameType = siblingIfc.isEnabled() && siblingIfc.getType().equals(ifc.getType());
                if (enabledSameType || samePort) {
                    portNames.add(siblingIfc.getName());
                    CommonOptionSet optionSet;
                    if (samePort) {
                        optionSet = ifc.getOptions();
                    } else {
                        optionSet = siblingIfc.getOptions();
                    }
                    if (optionSet == null) {
                        optionSets.addEmpty();
                    } else {
                        optionSets.add(optionSet);
                    }
                }
            }
            rsbcmdi.HRSBTcCommands_setBlkPfmInterfaces(ifc.getCell().getPointer(),
                    ifc.getType().getValue(),
                    portNames.getPointer(),
                    optionSets.getPointer());
        }
    }

    /**
     * Returns false without a native call when the source file has no composite file.
     */
    public static boolean hasUpgradeLockedIps(ProjectManager current, SrcFile bd) {
        ProjectCommands.makeCurrentProject(current);
        if (bd.getCompositeFile() != null) {
            return rsbcmdi.HRSBTcCommands_hasUpgradeLockedIPs(bd.getCompositeFile().getPointer());
        }
        return false;
    }

    public static void setLockType(ProjectManager current, BlockDesign design,
            List<AddrSegment> listSegments, String lockType) {
        setCurrentDesignContext(current, design);

        // All lock-type changes share one command group when the list is non-empty. lockType is
        // not braced, and each segment path is braced.
        boolean hit = false;
        if (listSegments != null && listSegments.size() > 0) {
            TclCommandManager.getInstance().beginCommandGroup();
            hit = true;
        }

        for (AddrSegment addrSegment : listSegments) {
            String cmd = "set_property locktype " + lockType + " [get_bd_addr_segs {"
                    + BlockDesign.getObjectPath(addrSegment) + "}]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        }

        if (hit) {
            TclCommandManager.getInstance().endCommandGroup();
        }
    }

    /**
     * Same as {@link #openDesign(ProjectManager, CompositeFile)}.
     */
    public static void openBlockDesign(ProjectManager current, CompositeFile cDoc) {
        openDesign(current, cDoc);
    }
}
