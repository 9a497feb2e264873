/*
 * Turns floorplan edits into Tcl command strings and runs them through the shared
 * TclCommandManager. The edits include creating cells, nets, pins and ports, connecting and
 * disconnecting nets, removing objects, placing, routing and writing output files. Many public
 * methods follow the same path: a private build*Commands helper assembles the strings,
 * execTclCommands evaluates them with the session selection locked, and a finally block looks the
 * resulting objects up by name and fires a GuiEvent. groupNetSources and collectLeaves decide
 * which pins belong on which net before connectNetsToCell builds connect_net commands, with
 * VCC_PLACEHOLDER and GND_PLACEHOLDER standing for constant nets created on demand.
 * isFullyConnected and isRouted answer status queries by recursing through buses, signals and
 * hierarchy.
 */
package ui.bdcmd;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.DataException;
import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.ahier.TerminalIter;
import ui.data.ahier.ahieri;
import ui.data.ahier.HierItem;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.HierPinIterator;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Net;
import ui.data.ahier.BusNet;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.Terminal;
import ui.data.ahier.HierNetIterator;
import ui.data.device.bel.Bel;
import ui.data.device.packaging.PackagePin;
import ui.data.device.iobank.IOStandard;
import ui.data.device.SlewType;
import ui.data.device.PullType;
import ui.data.netlist.InstTerm;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.BitIterator;
import ui.data.signal.SignalTree;
import ui.data.common.NoneObject;
import ui.data.floorplan.pblock.Pblock;
import ui.project.Design;
import ui.frmwork.events.GuiEvent;
import ui.sdc.objects.CommandExecutor;
import ui.utils.ToolUtils;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.debug.DebugLog;

/**
 * Holds only static members: the public entry points, their private command builders, the
 * NetSearchMode enum and the PinComparator used to order leaves.
 */
public class TclCommands extends Object {
    /**
     * Identity marker for a constant-one net target; it is always compared with ==, so only this
     * exact instance is recognized.
     */
    public static final Object VCC_PLACEHOLDER = new Object();
    /**
     * Identity marker for a constant-zero net target, compared with == in the same way as
     * VCC_PLACEHOLDER.
     */
    public static final Object GND_PLACEHOLDER = new Object();

    /**
     * Splits names on runs of whitespace and, when isRange is set, expands each name into indexed
     * bits with both ends inclusive, counting down when start exceeds end and up otherwise.
     * Without isRange, start and end are ignored. For example "a b" with 3 to 1 gives a[3], a[2],
     * a[1], b[3], b[2], b[1], and 0 to 0 gives one bit per name.
     */
    public static List<String> expandBusNames(String names, boolean isRange, int start, int end) {
        String[] splitNames = names.split("\\s+");
        assert splitNames.length > 0;
        List<String> list = new ArrayList<>();
        for (String name : splitNames) {
            if (isRange) {
                if (start > end) {
                    for (int i = start; i >= end; i--) {
                        list.add(name + "[" + i + "]");
                    }
                } else {
                    for (int i = start; i <= end; i++) {
                        list.add(name + "[" + i + "]");
                    }
                }
            } else {
                list.add(name);
            }
        }
        return list;
    }

    /**
     * Same as {@link #expandBusNames(String, boolean, int, int)}.
     */
    public static List<String> expandNames(String names, boolean isRange, int start, int end) {
        return expandBusNames(names, isRange, start, end);
    }

    /**
     * Create cells of the specified reference and set their initial values
     */
    public static List<HierarchyNode> createCells(final FloorplanSession session, final List<String> cellNames, String cellRef, String blackBoxRef, String initVal, Bel bel, boolean fixed) {
        // nodes is final so the event-thread Runnable can read it; it ends up holding only the
        // requested cells that exist after execution, in cellNames order.
        final List<HierarchyNode> nodes = new ArrayList<>();
        try {

            List<String> commands = buildCreateCellCommands(session, cellNames, cellRef, blackBoxRef, initVal, bel, fixed);
            execTclCommands(session, commands);

        } finally {

            // The lookup runs in finally, so event 301 is still posted when execution throws,
            // although the exception then propagates instead of the list being returned.
            for (String name : cellNames) {
                HierarchyNode node = session.findInstance(name);
                if (node != null) {
                    nodes.add(node);
                }
            }
            ToolUtils.runOnEdt(new Runnable() {
                @Override
                public void run() {
                    // The check runs on the event thread, so event 301 fires only when at least
                    // one requested cell was found.
                    if (!nodes.isEmpty()) {
                        GuiEvent e = new GuiEvent(301, TclCommands.class, nodes);
                        session.fireGuiEvent(e);
                    }
                }
            });
        }
        return nodes;
    }

    /**
     * Create the specified nets and connect them to the selected objects.
     */
    public static List<Net> createNets(final FloorplanSession session, final List<String> netNames, Collection<SelectableObject> selectedObjects) {
        // Returns the requested nets that exist after execution; when objects are selected, the
        // new nets are also connected to them.
        final List<Net> nodes = new ArrayList<>();

        try {

            // A command group is opened only when there is something to connect, so the create_net
            // batch and the later connect_net batch run inside one group; execTclCommands then
            // sees the open group and does not start its own.
            if (!selectedObjects.isEmpty()) {
                TclCommandManager.getInstance().beginCommandGroup();
            }

            try {
                List<String> commands = buildCreateNetCommands(session, netNames);
                execTclCommands(session, commands);
            } finally {
                for (String name : netNames) {
                    Net net = session.findNet(name);
                    if (net != null) {
                        nodes.add(net);
                    }
                }
                ToolUtils.runOnEdt(new Runnable() {
                    @Override
                    public void run() {
                        if (!nodes.isEmpty()) {
                            GuiEvent e = new GuiEvent(304, TclCommands.class, nodes);
                            session.fireGuiEvent(e);
                        }
                    }
                });
                // Connecting needs both found nets and a selection. The new nets and the selected
                // objects are merged into one set, passed through groupNets to pair pins with
                // nets, and then handed to connectNets.
                if (!nodes.isEmpty() && !selectedObjects.isEmpty()) {
                    Set<Object> selection = new HashSet<>();
                    selection.addAll(nodes);
                    selection.addAll(selectedObjects);
                    connectNets(session, groupNets(session, selection));
                }
            }
        } finally {
            // Ends the group on every exit path, including when execution or connection throws.
            if (TclCommandManager.getInstance().isInCommandGroup()) {
                TclCommandManager.getInstance().endCommandGroup();
            }
        }

        return nodes;
    }

    /**
     * Create the specified bus nets and connect them to the selected objects.
     */
    public static List<BusNet> createBusNets(final FloorplanSession session, final List<String> netNames, Collection<SelectableObject> selectedObjects, int start, int end) {
        // Mirrors createNets, except that results are looked up with findBusNet and every name
        // gets the same start to end index range.
        final List<BusNet> nodes = new ArrayList<>();

        try {

            if (!selectedObjects.isEmpty()) {
                TclCommandManager.getInstance().beginCommandGroup();
            }

            try {
                List<String> commands = buildCreateBusNetCommands(session, netNames, start, end);
                execTclCommands(session, commands);
            } finally {
                for (String name : netNames) {
                    BusNet net = session.findBusNet(name);
                    if (net != null) {
                        nodes.add(net);
                    }
                }
                ToolUtils.runOnEdt(new Runnable() {
                    @Override
                    public void run() {
                        if (!nodes.isEmpty()) {
                            GuiEvent e = new GuiEvent(304, TclCommands.class, nodes);
                            session.fireGuiEvent(e);
                        }
                    }
                });
                if (!nodes.isEmpty() && !selectedObjects.isEmpty()) {
                    Set<Object> selection = new HashSet<>();
                    selection.addAll(nodes);
                    selection.addAll(selectedObjects);
                    connectNets(session, groupNets(session, selection));
                }
            }
        } finally {
            if (TclCommandManager.getInstance().isInCommandGroup()) {
                TclCommandManager.getInstance().endCommandGroup();
            }
        }

        return nodes;
    }

    /**
     * Create the specified pins.
     */
    public static List<AHInstTerm> createPins(final FloorplanSession session, final List<String> pinNames, final Terminal.Direction direction) {
        // Returns the created pins that can be found after execution; event 302 is posted on the
        // event thread when there are any.
        final List<AHInstTerm> leaves = new ArrayList<>();

        try {
            List<String> commands = buildCreatePinCommands(session, pinNames, direction);
            execTclCommands(session, commands);

        } finally {

            String tm = session.getHierSeparator();

            // Each pin name is a full path: the part before the last hierarchy separator names the
            // owning instance and the rest names the pin. With separator '/', 'top/u1/A' looks up
            // instance 'top/u1' and pin 'A'. Names without a separator are skipped, so they never
            // appear in the result.
            for (String name : pinNames) {
                int index = name.lastIndexOf(tm);
                if (index != -1) {
                    HierarchyNode node = session.findInstance(name.substring(0, index));
                    if (node != null) {
                        // Guards against a name ending in the separator, which would leave an
                        // empty pin name.
                        if (index < name.length() - 1) {
                            AHInstTerm leaf = session.getNetlist().findPin(name.substring(index + 1), node);
                            if (leaf != null) {
                                leaves.add(leaf);
                            }
                        }
                    }
                }
            }

            ToolUtils.runOnEdt(new Runnable() {
                @Override
                public void run() {
                    if (!leaves.isEmpty()) {
                        GuiEvent e = new GuiEvent(302, TclCommands.class, leaves);
                        session.fireGuiEvent(e);
                    }
                }
            });
        }
        return leaves;
    }

    /**
     * Create the specified bus pins.
     */
    public static List<AHBusInstTerm> createBusPins(final FloorplanSession session, final List<String> pinNames, final Terminal.Direction direction, int start, int end) {
        // Bus-pin counterpart of createPins: the pins are created with one start to end range, and
        // each one is looked up as a bus instance terminal on its owning instance.
        final List<AHBusInstTerm> leaves = new ArrayList<>();

        try {
            try {
                List<String> commands = buildCreateBusPinCommands(session, pinNames, direction, start, end);
                execTclCommands(session, commands);

            } finally {

                String tm = session.getHierSeparator();

                for (String name : pinNames) {
                    int index = name.lastIndexOf(tm);
                    if (index != -1) {
                        HierarchyNode node = session.findInstance(name.substring(0, index));
                        if (node != null) {
                            if (index < name.length() - 1) {
                                AHBusInstTerm leaf = session.findBusInstTerm(name.substring(index + 1), node);
                                if (leaf != null) {
                                    leaves.add(leaf);
                                }
                            }
                        }
                    }
                }

                ToolUtils.runOnEdt(new Runnable() {
                    @Override
                    public void run() {
                        if (!leaves.isEmpty()) {
                            GuiEvent e = new GuiEvent(302, TclCommands.class, leaves);
                            session.fireGuiEvent(e);
                        }
                    }
                });
            }
        } finally {
            if (TclCommandManager.getInstance().isInCommandGroup()) {
                TclCommandManager.getInstance().endCommandGroup();
            }
        }
        return leaves;
    }

    /**
     * Place port
     *
     * @param session The session
     * @param portName The port to place
     * @param net The net to connect to
     * @param pin The pin to connect to
     * @param ioStandard The iostandard to set
     */
    public static void placePort(FloorplanSession session, final String portName, final Net net, final PackagePin pin, final IOStandard ioStandard) {

        // Four commands run in order: create an output port, connect the given net to it
        // hierarchically, place it on the package pin, then set its IO standard. Each later
        // command finds the port by name, so creation must come first.
        List<String> commands = new ArrayList<>();

        // Create port
        commands.add("create_port -direction out {" + portName + "}");

        // Connect net to port
        String command = "connect_net -hier -net [get_nets {" + session.getDisplayName(net) + "}]";
        command += " -objects [get_ports {" + portName + "}]";
        commands.add(command);

        // Place the port, set its package pin loc and iostandard
        commands.add("place_ports {" + portName + "} {" + pin.getName() + "}");
        commands.add("set_property iostandard {" + ioStandard.getName() + "} [get_ports {" + portName + "}]");

        // Select the newly created port
        if (execTclCommands(session, commands)) {
            Set<Object> objects = new HashSet<>();
            Signal2 s = session.getNetlist().getSigTree().findSignal(portName);
            // Relies on a successful create_port making the signal findable under the port name.
            assert s != null;
            objects.add(s);
            objects.add(net);
            objects.add(pin);

            GuiEvent e = new GuiEvent(390, TclCommands.class, objects);
            session.fireGuiEvent(e);
        }
    }

    /**
     * Run opt_design on the current design
     *
     * @param session The FloorplanSession
     * @param options Options string
     */
    public static void runOptDesign(FloorplanSession session, String options) {
        // options is appended verbatim after a space, so an empty string gives "opt_design " and
        // any Tcl in options is evaluated as part of the command.
        String command = "opt_design " + options;
        execTclCommands(session, Collections.singletonList(command));
    }

    /**
     * Run physical optimization pass
     *
     * @param session The FloorplanSession
     * @param options Options string
     */
    public static void runPhysOptDesign(FloorplanSession session, String options) {
        // Same single-command pattern as runOptDesign, run through execTclCommands with its
        // selection lock and sourcing bracket.
        String command = "phys_opt_design " + options;
        execTclCommands(session, Collections.singletonList(command));
    }

    /**
     * Run placer
     *
     * @param session The FloorplanSession
     * @param options Options string
     */
    public static void runPlaceDesign(FloorplanSession session, String options) {
        // Same single-command pattern as runOptDesign; the return value of execTclCommands is not
        // passed on to the caller.
        String command = "place_design " + options;
        execTclCommands(session, Collections.singletonList(command));
    }

    /**
     * Run router
     *
     * @param session The FloorplanSession
     */
    public static void runRouteDesign(FloorplanSession session) {
        // Evaluates directly instead of through execTclCommands, so there is no selection lock,
        // sourcing bracket or command group, and both results are ignored. The forceEco parameter
        // is set first so route_design runs with it in effect.
        CommandExecutor.prepare(session);

        String oldEco = "set_param route.incremental.forceEco 1";
        TclCommandManager manager = TclCommandManager.getInstance();
        manager.evalAndPrint(oldEco);
        oldEco = "route_design";
        manager.evalAndPrint(oldEco);
    }

    /**
     * Route pin
     * @param session The FloorplanSession
     * @param pin The pin to route
     */
    public static void routePin(FloorplanSession session, final AHInstTerm pin) {
        // Same two-step sequence as runRouteDesign, limited to the one pin named by its display
        // name.
        CommandExecutor.prepare(session);

        String prefix = "set_param route.incremental.forceEco 1";
        TclCommandManager manager = TclCommandManager.getInstance();
        manager.evalAndPrint(prefix);

        prefix = "route_design";
        prefix += " -pin [get_pins {" + session.getDisplayName(pin) + "}]";
        manager.evalAndPrint(prefix);
    }

    /**
     * Route nets
     * @param session The FloorplanSession
     * @param nets The netlist nets to route
     */
    public static void routeNets(FloorplanSession session, final List<ui.data.netlist.Net> nets, final boolean physicalNets) {
        CommandExecutor.prepare(session);

        String prefix = "set_param route.incremental.forceEco 1";
        TclCommandManager manager = TclCommandManager.getInstance();
        manager.evalAndPrint(prefix);

        NetlistTreeView nl = session.getNetlist();

        String command;
        // With physicalNets set, the nets list is not read at all. Otherwise every net name is
        // braced inside one get_nets list: nets n1 and n2 give route_design -nets [get_nets { {n1}
        // {n2}}].
        if (physicalNets) {
            command = "route_design -physical_nets";
        } else {
            command = "route_design -nets [get_nets {";
            for (ui.data.netlist.Net net : nets) {
                command += " {" + net.getNetName(nl) + "}";
            }
            command += "}]";
        }

        manager.evalAndPrint(command);
    }

    /**
     * Place the specified cell.
     */
    public static void placeCell(FloorplanSession session, final CellInstance cell, Bel bel, boolean fixed) {

        TclCommandManager manager = TclCommandManager.getInstance();

        // newGroup records whether a group was already open on entry. A group is opened only when
        // none is open and the cell is not fixed, because the unfixed case sends three commands
        // that belong together.
        boolean newGroup = !manager.isInCommandGroup();
        try {

            if (newGroup && !fixed) {
                manager.beginCommandGroup();
            }

            CommandExecutor.prepare(session);
            String targetBel = bel.getBelName();
            // The bel name is appended unbraced here, unlike buildPlaceCellCommands, which braces
            // it.
            String command = "place_cell {" + cell.getDisplayName(session.getNetlist()) + "} " + targetBel;
            manager.evalAndPrint(command);
            // When fixed is false, both is_bel_fixed and is_loc_fixed are set to 0 after placing,
            // using the same display name as the place_cell command.
            if (!fixed) {
                String name = cell.getDisplayName(session.getNetlist());
                String fcmd = "set_property is_bel_fixed 0 [get_cells {" + name + "}]";
                manager.evalAndPrint(fcmd);
                fcmd = "set_property is_loc_fixed 0 [get_cells {" + name + "}]";
                manager.evalAndPrint(fcmd);
            }

        } finally {
            // Only closes a group when none was open on entry, so a group the caller already
            // opened stays open.
            if (newGroup && manager.isInCommandGroup()) {
                manager.endCommandGroup();
            }
        }
    }

    /**
     * Write bitstream
     *
     * @param session The FloorplanSession
     * @param bitFileName The bitstream file name
     * @param options Options string
     */
    public static void writeBitstream(FloorplanSession session, String bitFileName, String options) {
        // -force is always passed. The file name is braced so spaces in it survive Tcl parsing,
        // while options are appended unbraced.
        CommandExecutor.prepare(session);
        String prefix = "write_bitstream -force {" + bitFileName + "} " + options;
        TclCommandManager.getInstance().evalAndPrint(prefix);
    }

    /**
     * Write device image
     *
     * @param session The FloorplanSession
     * @param installerName The image file name
     * @param options Options string
     */
    public static void writeDeviceImage(FloorplanSession session, String installerName, String options) {
        // Same pattern as writeBitstream: -force is always set, the name is braced and options are
        // appended as raw Tcl.
        CommandExecutor.prepare(session);
        String prefix = "write_device_image -force {" + installerName + "} " + options;
        TclCommandManager.getInstance().evalAndPrint(prefix);
    }

    /**
     * Write debug probes
     *
     * @param session The floorplan session
     * @param fileName The file name
     * @param overwrite The force option
     */
    public static void writeDebugProbes(FloorplanSession session, String fileName, boolean overwrite) {

        // -force is added only when overwrite is set; the file name is always braced.
        String command = "write_debug_probes ";
        if (overwrite) {
            command += "-force ";
        }
        command += "{" + fileName + "}";

        execTclCommands(session, Collections.singletonList(command));
    }

    /**
     * All cells are created by one create_cell command listing each braced name. With a black box
     * reference, the bel and initVal are ignored. Otherwise a placement is added only for exactly
     * one cell with a bel, and init is set on every cell when initVal has text. For example, names
     * a and b with reference R give create_cell -reference R {a} {b}.
     */
    private static List<String> buildCreateCellCommands(FloorplanSession session, List<String> cellNames, String cellRef, String blackBoxRef, String initVal, Bel bel, boolean fixed) {
        List<String> commands = new ArrayList<>();

        // Callers must pass at least one name; with assertions off, an empty list would give a
        // create_cell with no cells.
        assert !cellNames.isEmpty();
        String cellList = "";
        for (String name : cellNames) {
            cellList += " {" + name + "}";
        }

        String command;
        if (StringUtils2.hasText(blackBoxRef)) {
            command = "create_cell -black_box -reference " + blackBoxRef + cellList;
            commands.add(command);
        } else {
            command = "create_cell -reference " + cellRef + cellList;
            commands.add(command);

            // Set the bel and set its fixed state to false
            if (cellNames.size() == 1 && bel != null) {
                commands.addAll(buildPlaceCellCommands(session, cellNames.get(0), bel, fixed));
            }

            if (StringUtils2.hasText(initVal)) {
                commands.addAll(buildSetInitCommands(session, initVal, cellNames));
            }
        }

        return commands;
    }

    /**
     * Returns the commands instead of running them, so they join the caller's batch and run in the
     * same group as the create_cell.
     */
    private static List<String> buildPlaceCellCommands(FloorplanSession session, String cellName, Bel bel, boolean fixed) {
        List<String> commands = new ArrayList<>();

        String command = "place_cell {" + cellName + "} {" + bel.getBelName() + "}";
        commands.add(command);

        if (!fixed) {
            command = "set_property is_bel_fixed 0 [get_cells {" + cellName + "}]";
            commands.add(command);
            command = "set_property is_loc_fixed 0 [get_cells {" + cellName + "}]";
            commands.add(command);
        }

        return commands;
    }

    /**
     * One set_property covers every cell. initVal is inserted unbraced, so it must be a single Tcl
     * word.
     */
    private static List<String> buildSetInitCommands(FloorplanSession session, String initVal, List<String> cellNames) {
        List<String> commands = new ArrayList<>();

        assert !cellNames.isEmpty();
        String cellList = "";
        for (String name : cellNames) {
            cellList += " {" + name + "}";
        }

        // With names a and b this produces "... [get_cells { {a} {b}}]", because the list already
        // carries a leading space and braces per name.
        String command = "set_property init " + initVal + " [get_cells {" + cellList + "}]";
        commands.add(command);

        return commands;
    }

    /**
     * Every net is created by one create_net command; an empty name list gives a bare create_net.
     */
    private static List<String> buildCreateNetCommands(FloorplanSession session, List<String> netNames) {
        List<String> commands = new ArrayList<>();

        String netList = "";
        for (String name : netNames) {
            netList += " {" + name + "}";
        }

        String command = "create_net" + netList;
        commands.add(command);

        return commands;
    }

    /**
     * start and end are passed through as given, so 7 and 0 give -from 7 -to 0 for every listed
     * net.
     */
    private static List<String> buildCreateBusNetCommands(FloorplanSession session, List<String> netNames, int start, int end) {
        List<String> commands = new ArrayList<>();

        String netList = "";
        for (String name : netNames) {
            netList += " {" + name + "}";
        }

        String command = "create_net" + netList + " -from " + start + " -to " + end;
        commands.add(command);

        return commands;
    }

    /**
     * Fills netNames in the same order as the keys it processes, one name per key, which
     * connectNetsToCell relies on to pair names with keys. A Net key yields one connect_net over
     * its pins; a placeholder key yields the constant-net commands and records the generated net
     * name. Any other key, such as the null key groupNetSources can return, reports through
     * DebugLog and returns the commands built so far.
     */
    private static List<String> buildConnectNetCommands(FloorplanSession session, Map<Object, Set<HierItem>> netSet, HierarchyNode context, List<String> netNames) {
        // Cleared first so the names line up with this call's keys only.
        netNames.clear();
        List<String> commands = new ArrayList<>();
        for (Object key : netSet.keySet()) {
            Set<HierItem> pins = netSet.get(key);
            if (key instanceof Net) {
                Net net = (Net) key;
                String netName = session.getDisplayName(net);
                netNames.add(netName);

                String command = "connect_net -hierarchical -net {" + netName + "} -objects [list";
                for (HierItem pin : pins) {
                    command += " {" + session.getDisplayName(pin) + "}";
                }
                command += "]";
                commands.add(command);
            } else if (key == VCC_PLACEHOLDER || key == GND_PLACEHOLDER) {
                // A one-slot array receives the net name chosen inside buildConstantNetCommands.
                String[] netNameOut = new String[1];
                List<String> constantNetCommands = buildConstantNetCommands(session, key, context, new ArrayList<>(pins), netNameOut);
                commands.addAll(constantNetCommands);
                netNames.add(netNameOut[0]);
            } else {
                DebugLog.checkArgument("can only connect nets and placeholders", true);
                return commands;
            }
        }

        return commands;

    }

    /**
     * Finds the first unused name by appending a counter to baseName, starting at initIndex and
     * stepping by incrIndex, checked with the lookup that matches comp. Instance, net and bus-net
     * candidates carry the context's display name and the hierarchy separator as a prefix. Pin and
     * signal lookups use the bare name, but the returned string still carries the prefix.
     * Unsupported kinds or steps report through DebugLog and return null.
     */
    private static String uniqueObjectName(FloorplanSession session, Class comp, HierarchyNode context, String baseName, int initIndex, int incrIndex) {

        if (comp != HierarchyNode.class && comp != Net.class && comp != BusNet.class && comp != AHBusInstTerm.class && comp != AHInstTerm.class && comp != SignalBus.class && comp != Signal2.class) {
            DebugLog.checkArgument("type is only AHInstance.class or AHNet.class or AHBus.class or AHBusInstTerm.class or AHInstTerm.class or SignalBus.class or Signal.class", true);
            return null;
        }

        // A step of 2 lets two callers share one base name without colliding:
        // buildConstantNetCommands uses odd counters for VCC nets and even ones for GND nets.
        if (incrIndex != 1 && incrIndex != 2) {
            DebugLog.checkArgument("step is only 1 or 2", true);
            return null;
        }

        String prefix = "";
        if (context != null) {
            prefix = session.getDisplayName(context);
            prefix += session.getHierSeparator();
        }

        // baseName must be non-empty; charAt(0) throws on an empty string.
        char first = baseName.charAt(0);
        char last = baseName.charAt(baseName.length() - 1);
        // Only a matching pair at both ends counts, so 'a[3]' is not treated as bracketed because
        // its first character is 'a'. For '<vcc>' with no context, the candidates are '<vcc0>',
        // '<vcc1>' and so on, with the closing bracket kept after the counter.
        boolean isBracket = first == '<' && last == '>' || first == '[' && last == ']' || first == '(' && last == ')';

        String name = isBracket ? baseName.substring(0, baseName.length() - 1) : baseName;

        String target = prefix + name;
        String suffix = isBracket ? baseName.substring(baseName.length() - 1) : "";

        // Each loop stops at the first index whose candidate is not found, so the result is unused
        // at the time of the check, not when the command later runs.
        int index = initIndex;
        if (comp == HierarchyNode.class) {
            while (session.findInstance(target + index + suffix) != null) {
                index += incrIndex;
            }
        } else if (comp == Net.class) {
            while (session.findNet(target + index + suffix) != null) {
                index += incrIndex;
            }
        } else if (comp == BusNet.class) {
            while (session.findBusNet(target + index + suffix) != null) {
                index += incrIndex;
            }
        } else if (comp == AHBusInstTerm.class) {
            while (session.findBusInstTerm(name + index + suffix, context) != null) {
                index += incrIndex;
            }
        } else if (comp == AHInstTerm.class) {
            while (session.getNetlist().findPin(name + index + suffix, context) != null) {
                index += incrIndex;
            }
        } else if (comp == SignalBus.class) {
            while (session.getNetlist().getSigTree().findSignalBus(name + index + suffix) != null) {
                index += incrIndex;
            }
        } else if (comp == Signal2.class) {
            while (session.getNetlist().getSigTree().findSignal(name + index + suffix) != null) {
                index += incrIndex;
            }
        }
        return target + index + suffix;
    }

    /**
     * Returns three commands: create a VCC or GND cell under a unique '<vcc>' or '<gnd>' name,
     * create a net under a unique '<const>' name, and connect that cell's output pin (P for VCC, G
     * for GND) together with all the given pins. If no '<const1>' net exists, a VCC call uses
     * '<const1>'; if no '<const0>' net exists, a GND call uses '<const0>'.
     */
    private static List<String> buildConstantNetCommands(FloorplanSession session, Object constant, HierarchyNode context, List<HierItem> pins, String[] outputNetName) {
        if (constant != VCC_PLACEHOLDER && constant != GND_PLACEHOLDER) {
            DebugLog.checkArgument("placeholder power or ground is required", true);
            return null;
        }
        // A missing or empty array is replaced by a local one, so the caller then receives no
        // name.
        if (outputNetName == null || outputNetName.length < 1) {
            outputNetName = new String[1];
        }
        List<String> commands = new ArrayList<>();

        boolean vcc = constant == VCC_PLACEHOLDER;
        String name = vcc ? "<vcc>" : "<gnd>";
        String cellName = uniqueObjectName(session, HierarchyNode.class, context, name, 0, 1);
        commands.add("create_cell -reference " + (vcc ? "VCC" : "GND") + " {" + cellName + "}");

        name = "<const>";
        // The slot briefly holds the base name; the unique name then overwrites it.
        outputNetName[0] = name;
        name = uniqueObjectName(session, Net.class, context, name, vcc ? 1 : 0, 2);
        outputNetName[0] = name;
        commands.add("create_net {" + name + "}");

        // The cell's output pin path joins the new cell name and the pin letter with the hierarchy
        // separator, and it comes first in the object list.
        name = " {" + cellName + session.getHierSeparator() + (vcc ? "P" : "G") + "}";
        String command;
        for (HierItem pin : pins) {
            name += " {" + session.getDisplayName(pin) + "}";
        }
        command = "connect_net -hierarchical -net {" + outputNetName[0] + "} -object [list" + name + "]";
        commands.add(command);

        return commands;
    }

    /**
     * The direction's toString() supplies the Tcl direction word; every name shares that
     * direction.
     */
    private static List<String> buildCreatePinCommands(FloorplanSession session, List<String> pinNames, Terminal.Direction direction) {
        List<String> commands = new ArrayList<>();

        assert !pinNames.isEmpty();
        String pinList = "";
        for (String name : pinNames) {
            pinList += " {" + name + "}";
        }

        String command = "create_pin -direction " + direction.toString() + pinList;
        commands.add(command);

        return commands;
    }

    /**
     * Bus-pin version of buildCreatePinCommands: every listed pin gets the same start to end range
     * and direction.
     */
    private static List<String> buildCreateBusPinCommands(FloorplanSession session, List<String> pinNames, Terminal.Direction direction, int start, int end) {
        List<String> commands = new ArrayList<>();

        String pinList = "";
        for (String name : pinNames) {
            pinList += " {" + name + "}";
        }

        String command = "create_pin -from " + start + " -to " + end +  " -direction " + direction.toString() + pinList;
        commands.add(command);

        return commands;
    }

    /**
     * Used only by buildObjectCommands for signal buses; all listed ports share the range and
     * direction.
     */
    private static List<String> buildCreatePortCommands(FloorplanSession session, List<String> portNames, Terminal.Direction direction, int start, int end) {
        List<String> commands = new ArrayList<>();

        String portList = "";
        for (String name : portNames) {
            portList += " {" + name + "}";
        }

        String command = "create_port -from " + start + " -to " + end + " -direction " + direction.toString() + portList;
        commands.add(command);

        return commands;
    }

    /**
     * Returns true when the list is empty or every evaluated command returned 0 from evalAndPrint.
     * A single command is evaluated alone. Several run in order inside one command group, opened
     * here unless one is already open, and evaluation stops at the first nonzero result, so later
     * commands never run. The method is synchronized on the class, so concurrent callers cannot
     * interleave their batches.
     */
    private static synchronized boolean execTclCommands(FloorplanSession session, List<String> commands) {
        long time = System.currentTimeMillis();

        boolean success = true;
        assert commands != null;
        if (commands.isEmpty()) {
            return success;
        }

        TclCommandManager manager = TclCommandManager.getInstance();

        // True means the selection was unlocked on entry; only in that case does this call lock it
        // and then unlock it in finally, so a lock the caller holds is left in place.
        boolean selectionWasLocked = !session.isSelectionLocked();
        try {
            if (selectionWasLocked) {
                session.setSelectionLocked(true);
            }
            // The session is prepared before sourcing begins. startSourcing and finishSourcing
            // bracket every evaluation, and finishSourcing runs even when an evaluation throws.
            CommandExecutor.prepare(session);

            manager.startSourcing();

            if (commands.size() == 1) {
                success = manager.evalAndPrint(commands.get(0)) == 0;
            } else {
                boolean newGroup = !manager.isInCommandGroup();
                try {

                    if (newGroup) {
                        manager.beginCommandGroup();
                    }

                    // stop at the first failing command
                    for (String command : commands) {
                        if (manager.evalAndPrint(command) == 0) {
                            continue;
                        }
                        success = false;
                        break;
                    }

                } finally {
                    // Closes only a group this call opened.
                    if (newGroup && manager.isInCommandGroup()) {
                        manager.endCommandGroup();
                    }
                }
            }
        } finally {
            manager.finishSourcing();
            if (selectionWasLocked) {
                session.setSelectionLocked(false);
            }
            // Elapsed milliseconds are printed through AppEnvironment.debugPrint on every exit
            // path.
            AppEnvironment.debugPrint("** execTclCommand elapsed time: " + (System.currentTimeMillis() - time));
        }
        return success;
    }

    public static void removeCells(FloorplanSession session, Object selectedObjects) {

        // Removes every HierarchyNode in the selection with one remove_cell command. Cells in a
        // pblock are first taken out of it, and placed cells are unplaced, all in one group with
        // the removal. Nets on the removed cells' pins are gathered before the commands run and
        // sent in event 391.
        List<HierarchyNode> objects = FloorplanSession.collect(session, selectedObjects, HierarchyNode.class);
        if (!objects.isEmpty()) {

            Set<Object> objectsToDeselect = new HashSet<>();

            String cmdSrc = "remove_cell [list";
            for (HierarchyNode node : objects) {
                cmdSrc += " {" + session.getDisplayName(node) + "}";

                HierPinIterator iter = node.pinIterator();
                while (iter.hasNext()) {
                    Net net = session.getNet(iter.nextPin());
                    if (net != null) {
                        objectsToDeselect.add(net);
                    }
                }
            }
            cmdSrc += "]";

            // The previous lock state is saved here and restored in finally, so the method leaves
            // the lock as it found it.
            boolean selectionWasLocked = session.isSelectionLocked();
            session.setSelectionLocked(true);

            try {

                // Only the nodes that collect returns as CellInstance are checked for pblock
                // membership and placement.
                List<CellInstance> instances = FloorplanSession.collect(session, objects, CellInstance.class);

                // Unassign (and unplace) the cells from their pblocks before removing them.

                List<String> cmds = new ArrayList<>();
                for (CellInstance instance : instances) {
                    Pblock pblock = session.findPblock(instance, true);
                    if (pblock != null) {
                        String cmd = "remove_cells_from_pblock " + pblock.getName() + " [get_cells [list {" + instance.getDisplayName(session.getNetlist()) + "}]]";
                        cmds.add(cmd);
                    }
                    if (session.getFloorplanConstraints().isPlaced(instance)) {
                        String cmd = "unplace_cell  [get_cells [list {" + instance.getDisplayName(session.getNetlist()) + "}]]";
                        cmds.add(cmd);
                    }
                }

                // Run the removal commands

                TclCommandManager manager = TclCommandManager.getInstance();
                // Commands run through evalAndPrint directly, not execTclCommands, so return codes
                // are ignored and each command runs even when an earlier one failed.
                if (!cmds.isEmpty()) {
                    boolean beginGroup = !manager.isInCommandGroup();
                    try {
                        if (beginGroup) {
                            manager.beginCommandGroup();
                        }
                        for (String cmd : cmds) {
                            manager.evalAndPrint(cmd);
                        }
                        manager.evalAndPrint(cmdSrc);
                    } finally {
                        if (beginGroup && manager.isInCommandGroup()) {
                            manager.endCommandGroup();
                        }
                    }
                } else {
                    manager.evalAndPrint(cmdSrc);
                }
            } finally {
                // Event 391 fires after the lock is restored, even when a command throws.
                session.setSelectionLocked(selectionWasLocked);

                GuiEvent e = new GuiEvent(391, TclCommands.class, objectsToDeselect);
                session.fireGuiEvent(e);
            }
        } else {
            DebugLog.checkArgument("no instances found to remove", true);
        }
    }

    @SuppressWarnings("unchecked")
    public static void removeNets(final FloorplanSession session, Object selectedObjects) {

        // Gathers both hierarchical nets and netlist nets from the selection into one raw list and
        // removes them with one remove_net command. Every pin and terminal connected to those nets
        // is collected first and reported in event 391.
        List objects = FloorplanSession.collect(session, selectedObjects, Net.class);
        objects.addAll(FloorplanSession.collect(session, selectedObjects, ui.data.netlist.Net.class));
        if (!objects.isEmpty()) {

            final Set<Object> o = new HashSet<>();
            // The lock is taken before the command runs, so execTclCommands leaves it alone, and
            // the saved state is restored in finally.
            boolean selectionWasLocked = session.isSelectionLocked();
            session.setSelectionLocked(true);

            String cmdSrc = "remove_net [list";
            for (Net net : (List<Net>) objects) {
                cmdSrc += " {" + session.getDisplayName(net) + "}";

                HierPinIterator iter = net.connectedPinIterator();
                while (iter.hasNext()) {
                    HierItem pin = iter.nextPin();
                    o.add(pin);
                }

                TerminalIter iter2 = net.terminalIterator();
                while (iter2.hasNext()) {
                    HierItem pin = iter2.nextTerminal();
                    o.add(pin);
                }
            }
            cmdSrc += "]";

            try {
                execTclCommands(session, Collections.singletonList(cmdSrc));
            } finally {
                session.setSelectionLocked(selectionWasLocked);

                GuiEvent e = new GuiEvent(391, TclCommands.class, o);
                session.fireGuiEvent(e);
            }
        } else {
            DebugLog.checkArgument("no nets found to remove", true);
        }
    }

    /**
     * Only scalar pins and whole bus pins are named in the single remove_pin command; a pin that
     * is a bit of a bus is left out. Event 391 carries the owning cells, not the pins.
     */
    public static void removePins(final FloorplanSession session, Object selectedObjects) {

        boolean selectedWasLocked = session.isSelectionLocked();
        String cmdSrc = "";
        Set<Object> objs = new HashSet<>();
        for (Object e : session.expandObjects(selectedObjects)) {
            if (e instanceof AHInstTerm) {
                AHInstTerm term = (AHInstTerm) e;
                if (!term.isBusBit()) {
                    cmdSrc += " {" + session.getDisplayName(term) + "}";
                    objs.add(term.getCell());
                }
            } else if (e instanceof AHBusInstTerm) {
                AHBusInstTerm term = (AHBusInstTerm) e;
                cmdSrc += " {" + session.getDisplayName(term) + "}";
                objs.add(term.getOwnerCell());
            }
        }

        // An empty command string means nothing qualified, so no Tcl runs and only a DebugLog
        // report is made.
        if (!cmdSrc.isEmpty()) {

            try {
                execTclCommands(session, Collections.singletonList("remove_pin [list" + cmdSrc + "]"));
            } finally {
                session.setSelectionLocked(selectedWasLocked);

                GuiEvent e = new GuiEvent(391, TclCommands.class, objs);
                session.fireGuiEvent(e);
            }
        } else {
            session.setSelectionLocked(selectedWasLocked);
            DebugLog.checkArgument("no cell pins found to remove", true);
        }

    }

    /**
     * Builds commands that create a new object for each selected port, signal, net, bus, cell or
     * pin under a unique name derived from the original. It runs them, looks each new name up by
     * its kind, and fires event 390 on the event thread with the objects found.
     * buildObjectCommands fills objects before execution, so the lookup also runs when execution
     * throws.
     */
    public static void highlightObjects(FloorplanSession session, Object selection) {

        Map<Class, Collection<String>> objects = new HashMap<>();
        try {
            List<String> commands = buildObjectCommands(session, selection, objects);
            execTclCommands(session, commands);
        } finally {

            final Set<Object> highlighted = new HashSet<>();
            for (Class key : objects.keySet()) {
                Collection<String> tags = objects.get(key);
                for (String tag : tags) {
                    if (key == SignalBus.class) {
                        SignalBus bus = session.getNetlist().getSigTree().findSignalBus(tag);
                        if (bus != null) {
                            highlighted.add(bus);
                        }
                    } else if (key == Signal2.class) {
                        // Signal2 tags are resolved as terminals, using the type value from
                        // ahieri, and then mapped to their signal through the signal tree; a
                        // missing terminal gives no signal.
                        ui.data.netlist.Terminal pin = (ui.data.netlist.Terminal) session.findTerminal(tag, (int) ahieri.get_LogPhyTypes_CIT_BITWISE());
                        Signal2 sig = pin != null ? pin.getSignal(session.getNetlist().getSigTree()) : null;
                        if (sig != null) {
                            highlighted.add(sig);
                        }
                    } else if (key == BusNet.class) {
                        BusNet net = session.findBusNet(tag);
                        if (net != null) {
                            highlighted.add(net);
                        }
                    } else if (key == Net.class) {
                        Net net = session.findNet(tag);
                        if (net != null) {
                            highlighted.add(net);
                        }
                    } else if (key == HierarchyNode.class) {
                        HierarchyNode node = session.findInstance(tag);
                        if (node != null) {
                            highlighted.add(node);
                        }
                    } else if (key == AHBusInstTerm.class) {

                        // Pin tags are split at the last hierarchy separator into owning instance
                        // and pin name; tags without a separator give a null parent and are
                        // skipped.
                        int index = tag.lastIndexOf(session.getHierSeparator());
                        String parent = index != -1 ? tag.substring(0, index) : null;
                        String suffix = index != -1 && index < tag.length() ? tag.substring(index + 1) : tag;
                        if (StringUtils2.hasText(parent)) {
                            HierarchyNode node = session.findInstance(parent);
                            if (node != null) {
                                HierItem pin = session.findBusInstTerm(suffix, node);
                                if (pin != null) {
                                    highlighted.add(pin);
                                }
                            }
                        }
                    } else if (key == AHInstTerm.class) {

                        int index = tag.lastIndexOf(session.getHierSeparator());
                        String parent = index != -1 ? tag.substring(0, index) : null;
                        String suffix = index != -1 && index < tag.length() ? tag.substring(index + 1) : tag;
                        if (StringUtils2.hasText(parent)) {
                            HierarchyNode node = session.findInstance(parent);
                            if (node != null) {
                                HierItem pin = session.getNetlist().findPin(suffix, node);
                                if (pin != null) {
                                    highlighted.add(pin);
                                }
                            }
                        }
                    }
                }
            }

            ToolUtils.runOnEdt(new Runnable() {
                @Override
                public void run() {
                    if (highlighted.size() > 0) {
                        GuiEvent e = new GuiEvent(390, TclCommands.class, highlighted);
                        session.fireGuiEvent(e);
                    }
                }
            });
        }
    }

    /**
     * Walks collections and arrays recursively. For each supported object it builds commands that
     * create an object of the same kind under a unique name, and records that name in objectMap
     * under the kind's class. Only the first matching instanceof branch runs, and unsupported
     * objects give no commands.
     */
    private static List<String> buildObjectCommands(FloorplanSession session, Object object, Map<Class, Collection<String>> objectMap) {

        // A null map is replaced by a local one, so the recorded tags are then discarded.
        if (objectMap == null) {
            objectMap = new HashMap<>();
        }

        Class key = null;

        String tag = null;

        List<String> commands = new ArrayList<>();
        if (object != null) {
            // Collections and arrays only gather their elements' commands; key stays null, so they
            // record no tag themselves.
            if (Collection.class.isAssignableFrom(object.getClass())) {
                @SuppressWarnings("unchecked")
                Collection<Object> c = (Collection) object;
                for (Object o : c) {
                    List<String> cmds = buildObjectCommands(session, o, objectMap);
                    commands.addAll(cmds);
                }
            } else if (object.getClass().isArray()) {
                Object[] arr = (Object[]) object;
                for (Object o : arr) {
                    List<String> cmds = buildObjectCommands(session, o, objectMap);
                    commands.addAll(cmds);
                }
            } else if (object instanceof SignalBus) {
                SignalBus bus = (SignalBus) object;
                // Port names come from the signal's own name with no context prefix.
                tag = uniqueObjectName(session, SignalBus.class, null, bus.getName(), 0, 1);
                ui.data.ahier.Terminal.Direction direction = bus.getBusDirection();
                int start = bus.getFromIndex();
                int end = bus.getToIndex();
                key = SignalBus.class;

                // The new port keeps the bus's direction and its from and to indexes.
                commands = buildCreatePortCommands(session, Collections.singletonList(tag), direction, start, end);
            } else if (object instanceof Signal2) {
                Signal2 sig = (Signal2) object;
                tag = uniqueObjectName(session, Signal2.class, null, sig.getName(), 0, 1);
                String direction = sig.getSignalDirection().name();
                SignalTree tree = session.getNetlist().getSigTree();
                IOStandard ioStd = tree.getIoStandard(session, sig);
                Integer drive = tree.getDrive(session, sig);
                SlewType slew = tree.getSlew(session, sig);
                PullType pull = tree.getPullType(session, sig);

                // Each optional property is emitted only when the signal tree returns a value for
                // it.
                commands.add("create_port {" + tag + "} -direction " + direction);
                if (ioStd != null) {
                    commands.add("set_property iostandard " + ioStd + " [get_ports {" + tag + "}]");
                }
                if (drive != null) {
                    commands.add("set_property drive " + drive.intValue() + " [get_ports {" + tag + "}]");
                }
                if (slew != null) {
                    commands.add("set_property slew " + slew + " [get_ports {" + tag + "}]");
                }
                if (pull != null) {
                    commands.add("set_property pulltype " + pull + " [get_ports {" + tag + "}]");
                }

                key = Signal2.class;
            } else if (object instanceof BusNet) {
                BusNet net = (BusNet) object;
                tag = uniqueObjectName(session, BusNet.class, session.getParentInstance((HierItem) net), net.getName(), 0, 1);
                key = BusNet.class;

                // Bus nets are recreated with indexes 0 to width minus 1, so a width of 8 gives
                // -from 0 -to 7 whatever the original indexes were.
                commands = buildCreateBusNetCommands(session, Collections.singletonList(tag), 0, net.getWidth() - 1);
            } else if (object instanceof Net) {
                Net net = (Net) object;
                tag = uniqueObjectName(session, Net.class, session.getParentInstance((HierItem) net), net.getName(), 0, 1);
                key = Net.class;

                commands = buildCreateNetCommands(session, Collections.singletonList(tag));
            } else if (object instanceof HierarchyNode) {
                HierarchyNode node = (HierarchyNode) object;
                Object initVal;
                // The INIT property is read through a DataException built on the project; a
                // PropertyReadException leaves the new cell without an init value.
                DataException dataException = new DataException((Design) session.getProject());
                try {
                    initVal = dataException.getProperty(node, "INIT").getValue();
                } catch (DataException.PropertyReadException ex) {
                    initVal = null;
                }
                tag = uniqueObjectName(session, HierarchyNode.class, session.getParentInstance((HierItem) node), node.getName(), 0, 1);


                String cellType = node.getCellDefinition().getName();
                key = HierarchyNode.class;

                // The new cell uses the original's cell definition name, with no bel and not
                // fixed.
                commands = buildCreateCellCommands(session, Collections.singletonList(tag), cellType, null, (String) initVal, null, false);
            } else if (object instanceof AHBusInstTerm) {
                AHBusInstTerm pin = (AHBusInstTerm) object;
                tag = uniqueObjectName(session, AHBusInstTerm.class, pin.getOwnerCell(), pin.getName(), 0, 1);
                key = AHBusInstTerm.class;

                // A bus pin takes its direction from its first bit, and the new bus pin spans 0 to
                // bit count minus 1.
                Terminal.Direction dir = pin.getBits().iterator().next().getDirection();
                commands = buildCreateBusPinCommands(session, Collections.singletonList(tag), dir, 0, pin.getBitCount() - 1);
            } else if (object instanceof AHInstTerm) {
                AHInstTerm pin = (AHInstTerm) object;
                tag = uniqueObjectName(session, AHInstTerm.class, pin.getCell(), pin.getName(), 0, 1);
                key = AHInstTerm.class;

                Terminal.Direction dir = pin.getDirection();
                commands = buildCreatePinCommands(session, Collections.singletonList(tag), dir);
            }

            // Tags are kept in a set per class, so a repeated tag is stored once.
            if (key != null && tag != null) {
                Collection<String> tags = objectMap.get(key);
                if (tags == null) {
                    tags = new HashSet<>();
                    objectMap.put(key, tags);
                }
                tags.add(tag);
            }
        }

        return commands;
    }

    public static void connectNets(final FloorplanSession session, final Map<Object, Set<HierItem>> selectedPins) {
        // Connects with no context cell, so any constant cells and nets are named at the top
        // level.
        connectNetsToCell(session, selectedPins, null);
    }

    public static void connectNetsToCell(final FloorplanSession session, final Map<Object, Set<HierItem>> selectedPins, final HierarchyNode context) {

        // Builds and runs the connect commands, then pairs each resulting net name with its source
        // pins and posts event 309 on the event thread with that map. Pairing happens in finally,
        // so the event also fires when execution throws. A name that does not resolve to a net
        // gives a null key.
        final List<String> netNames = new ArrayList<>();
        try {
            List<String> commands = buildConnectNetCommands(session, selectedPins, context, netNames);
            execTclCommands(session, commands);

        } finally {

            final Map<Net, Set<HierItem>> netResults;
            {
                netResults = new HashMap<>();
                Iterator<Object> keys = selectedPins.keySet().iterator();
                for (String name : netNames) {
                    Net net = session.findNet(name);
                    // The net names come back in the same order as the map keys they were built
                    // from. A real net finds its pins directly. A new constant net is not a key,
                    // so its pins are looked up by the placeholder key at the same position.
                    Object key = keys.next();
                    Set<HierItem> pins = selectedPins.get(net);
                    if (pins == null) {
                        if (key == VCC_PLACEHOLDER || key == GND_PLACEHOLDER) {
                            pins = selectedPins.get(key);
                        }
                    }
                    if (pins != null) {
                        netResults.put(net, pins);
                    }
                }
            }

            ToolUtils.runOnEdt(new Runnable() {
                @Override
                public void run() {
                     {
                        // Event 309 fires even when netResults is empty.
                        GuiEvent e = new GuiEvent(309, TclCommands.class, netResults);
                        session.fireGuiEvent(e);
                    }
                }
            });
        }
    }

    public static void disconnectNets(final FloorplanSession session, Collection<SelectableObject> selectedObjects) {

        // Two copies of the selection are kept: primitives is expanded into the pins to detach,
        // while leaves is stripped down to the nets not already covered by those pins.
        Set<Object> leaves = new HashSet<>(selectedObjects);
        Set<Object> primitives = new HashSet<>(selectedObjects);

        // exclude the selected nets and bus nets from the primitives

        List<Net> nets = FloorplanSession.collect(session, primitives, Net.class);
        // Nets and bus nets are taken out so that only cells, pins and signals are expanded into
        // connected pins.
        primitives.removeAll(nets);

        List<BusNet> busNets = FloorplanSession.collect(session, primitives, BusNet.class);
        primitives.removeAll(busNets);

        // pins is final so the Runnable can read it; it is also extended below with the pins of
        // the extra nets.
        final List<HierItem> pins = session.getConnectedHierItems(primitives);

        // collect the nets connected to the selected pins

        final List<Net> netList = session.getNets(pins);

        // remove all of the selected objects from the leaf set

        leaves.removeAll(FloorplanSession.collect(session, leaves, HierarchyNode.class));
        leaves.removeAll(FloorplanSession.collect(session, leaves, AHBusInstTerm.class));
        leaves.removeAll(FloorplanSession.collect(session, leaves, AHNetBundle.class));
        leaves.removeAll(FloorplanSession.collect(session, leaves, SignalBus.class));
        leaves.removeAll(FloorplanSession.collect(session, leaves, Signal2.class));
        leaves.removeAll(pins);
        leaves.removeAll(netList);

        // remove the proxy objects of the collected nets

        for (Net net : netList) {
            // A net can appear in the selection through a proxy object; removing it stops a net
            // already handled through its pins from also being treated as an extra net.
            if (Net.hasProxyObject(net)) {
                leaves.remove(Net.getProxyObject(net));
            }
        }

        // recompute all of the nets to be disconnected using the remainder set

        final List<Net> auxNets = FloorplanSession.collect(session, leaves, Net.class);

        // allPins tracks pins not yet assigned to a net. Each pin is claimed by the first net in
        // netList that it is connected to, so no pin appears in two commands, and the final
        // assertion checks that every pin was claimed.
        Set<HierItem> allPins = new HashSet<>(pins);
        List<String> commands = new ArrayList<>();
        for (Net selNet : netList) {
            Collection<HierItem> selPins = session.getConnectedHierItems(selNet);
            selPins.retainAll(allPins);
            allPins.removeAll(selPins);

            assert !selPins.isEmpty();

            String cmd = "disconnect_net -net {" + session.getDisplayName(selNet) + "} -objects [list";
            for (HierItem pin : selPins) {
                cmd += " {" + session.getDisplayName(pin) + "}";
            }
            cmd += "]";
            commands.add(cmd);
        }
        assert allPins.isEmpty();

        // Nets left over in the selection are disconnected from every pin they have, not just
        // selected ones.
        for (Net net : auxNets) {
            Collection<HierItem> selPins = session.getConnectedHierItems(net);
            String cmd = "disconnect_net -net {" + session.getDisplayName(net) + "} -objects [list";
            for (HierItem pin : selPins) {
                cmd += " {" + session.getDisplayName(pin) + "}";
            }
            cmd += "]";
            commands.add(cmd);

            // The extra nets' pins are added to pins so that the notification includes them.
            pins.addAll(selPins);
        }

        try {
            // The selection is locked before execution, so execTclCommands leaves it locked. The
            // Runnable unlocks it on the event thread after firing event 310, even when no
            // commands were built.
            session.setSelectionLocked(true);

            // run the tcl command group
            execTclCommands(session, commands);

        } finally {

            ToolUtils.runOnEdt(new Runnable() {
                @Override
                public void run() {
                     {
                        // notify about the objects affected by the change
                        if (!commands.isEmpty()) {
                            Set<Object> objects = new HashSet<>();
                            objects.addAll(pins);
                            objects.addAll(netList);
                            objects.addAll(auxNets);

                            GuiEvent event = new GuiEvent(310, TclCommands.class, objects);
                            session.fireGuiEvent(event);
                        }
                        session.setSelectionLocked(false);
                    }
                }
            });
        }
    }

    public static boolean isFullyConnected(FloorplanSession session, Object object) {
        boolean result = true;
        // Decides per kind. A cell needs a net on every pin. A net needs more than one pin or
        // terminal in total and exactly one driver. A terminal needs a net. Buses, bundles and
        // signal buses pass only when every member passes, and signals and package pins defer to
        // the object they map to. null throws, and any other type reports through DebugLog and
        // returns false.
        if (object instanceof HierarchyNode) {
            HierarchyNode node = (HierarchyNode) object;
            HierPinIterator iter = node.pinIterator();
            while (iter.hasNext()) {
                Net net = session.getNet(iter.nextPin());
                if (net == null) {
                    result = false;
                    break;
                }
            }
        } else if (object instanceof Net) {
            Net net = (Net) object;
            // A net with three pins, no terminals and one driver gives 3 > 1 with one driver, so
            // true; the same net with two drivers, or a lone pin, gives false.
            int pinCount = net.getPinCount() + net.getTerminalCount();
            result = pinCount > 1 && net.getDriverCount() == 1;
        } else if (object instanceof BusNet) {
            BusNet bus = (BusNet) object;
            HierNetIterator iter = bus.createBitIter();
            while (iter.hasNext()) {
                Net net = iter.nextNet();
                if (!isFullyConnected(session, net)) {
                    result = false;
                    break;
                }
            }
        } else if (object instanceof AHInstTerm) {
            AHInstTerm pin = (AHInstTerm) object;
            Net net = session.getNet(pin);
            // A pin needs a net outside its cell; unless the cell is primitive, the matching
            // terminal inside the cell must also have a net.
            result = net != null && (pin.getCell().isPrimitive() || pin.getTerminal().getNet() != null);
        } else if (object instanceof AHBusInstTerm) {
            AHBusInstTerm bus = (AHBusInstTerm) object;
            HierPinIterator iter = bus.bitIterator();
            while (iter.hasNext()) {
                HierItem pin = iter.nextPin();
                if (!isFullyConnected(session, pin)) {
                    result = false;
                    break;
                }
            }
        } else if (object instanceof Terminal) {
            Terminal term = (Terminal) object;
            Net net = term.getNet();
            result = net != null;
        } else if (object instanceof AHNetBundle) {
            AHNetBundle bus = (AHNetBundle) object;
            TerminalIter iter = bus.memberIterator();
            while (iter.hasNext()) {
                Terminal term = iter.nextTerminal();
                if (!isFullyConnected(session, term)) {
                    result = false;
                    break;
                }
            }
        } else if (object instanceof Signal2) {
            Signal2 sig = (Signal2) object;
            return isFullyConnected(session, sig.getHierObject());
        } else if (object instanceof SignalBus) {
            SignalBus sigBus = (SignalBus) object;
            BitIterator iter = sigBus.signalIterator();
            while (iter.hasNext()) {
                Signal2 bit = iter.nextSignal();
                if (!isFullyConnected(session, bit)) {
                    result = false;
                    break;
                }
            }
        } else if (object instanceof PackagePin) {
            PackagePin pin = (PackagePin) object;
            Signal2 sig = session.getNetlist().getSigTree().findSignalAtPin(session, pin);
            // A package pin counts as connected when a signal is assigned to it and that signal
            // has a netlist object.
            return sig != null && sig.getNetlistObject() != null ? true : false;
        } else if (object == null) {
            // null is rejected explicitly instead of falling into the unknown-type branch.
            throw new NullPointerException("argument cannot be null");
        } else {
            DebugLog.checkArgument("unknown arg type: " + object.getClass().getName(), true);
            result = false;
        }
        return result;
    }

    private static boolean isFixedHierarchy(FloorplanSession session, HierarchyNode root) {

        // A primitive root is checked directly. Otherwise every primitive cell beneath it must be
        // fixed, and the search stops at the first unfixed one. Because this is an all-of test,
        // the mix of push and add, which changes visiting order, does not change the result. A
        // non-primitive node with no children adds nothing.
        boolean isfixed = true;
        if (root.isPrimitive()) {
            isfixed = isFixedCell(session, root);
        } else {
            Deque<HierarchyNode> stack = new ArrayDeque<>();
            stack.push(root);
            while (isfixed && !stack.isEmpty()) {
                HierarchyNode parent = stack.pop();
                if (parent.isPrimitive()) {
                    isfixed = isFixedCell(session, parent);
                    continue;
                }
                InstanceIterator iter = parent.childIterator();
                while (iter.hasNext()) {
                    stack.add(iter.nextInstance());
                }
            }
        }
        return isfixed;
    }

    /**
     * Lowercased cell definition names that count as fixed even when unplaced.
     */
    private static List<String> SPECIAL_NET_NAMES = Arrays.asList("vcc", "gnd", "keeper", "pulldown", "pullup");

    /**
     * A cell counts as fixed when it is placed. Failing that, it counts when its definition name,
     * lowercased, is in SPECIAL_NET_NAMES, so an unplaced 'GND' cell is fixed while an unplaced
     * cell of any other definition is not. The cast requires every primitive node to be a
     * CellInstance.
     */
    private static boolean isFixedCell(FloorplanSession session, HierarchyNode node) {
        assert node.isPrimitive();
        boolean isfixed = true;
        CellInstance ci = (CellInstance) node;
        if (session.getFloorplanConstraints().isPlaced(ci)) {
            return isfixed;
        }
        CellDefinition def = node.getCellDefinition();
        return SPECIAL_NET_NAMES.contains(def.getName().toLowerCase());
    }

    public static boolean isRouted(FloorplanSession session, Object object) {
        boolean result = true;
        // Follows isFullyConnected's dispatch. A cell counts as routed when its hierarchy is fixed
        // in the isFixedHierarchy sense, and pins and terminals defer to the route API and the
        // floorplan constraints. Buses, bundles and signal buses count only when every member
        // does; null throws, and unknown types report and return false.
        if (object instanceof HierarchyNode) {
            HierarchyNode node = (HierarchyNode) object;
            return isFixedHierarchy(session, node);
        } else if (object instanceof Net) {
            Net net = (Net) object;

            Net.RoutingState status = session.getRouteApiOrCreate().getRoutingState(net);
            // Three routing states count as routed: fully routed, internally routed, and internal
            // with no loads.
            result = status == Net.RoutingState.FULLY_ROUTED || status == Net.RoutingState.INTERNALLY_ROUTED || status == Net.RoutingState.INTERNAL_NOLOADS;
        } else if (object instanceof BusNet) {
            BusNet bus = (BusNet) object;
            HierNetIterator iter = bus.createBitIter();
            while (iter.hasNext()) {
                Net net = iter.nextNet();
                if (!isRouted(session, net)) {
                    result = false;
                    break;
                }
            }
        } else if (object instanceof AHInstTerm) {
            AHInstTerm pin = (AHInstTerm) object;
            result = session.getRouteApiOrCreate().isRouted((InstTerm) pin);
        } else if (object instanceof AHBusInstTerm) {
            AHBusInstTerm bus = (AHBusInstTerm) object;
            HierPinIterator iter = bus.bitIterator();
            while (iter.hasNext()) {
                HierItem pin = iter.nextPin();
                if (!isRouted(session, pin)) {
                    result = false;
                    break;
                }
            }
        } else if (object instanceof Terminal) {
            Terminal term = (Terminal) object;
            result = session.getFloorplanConstraints().isTerminalRouted((ui.data.netlist.Terminal) term);
        } else if (object instanceof AHNetBundle) {
            AHNetBundle bus = (AHNetBundle) object;
            TerminalIter iter = bus.memberIterator();
            while (iter.hasNext()) {
                Terminal term = iter.nextTerminal();
                if (!isRouted(session, term)) {
                    result = false;
                    break;
                }
            }
        } else if (object instanceof Signal2) {
            Signal2 sig = (Signal2) object;
            return isRouted(session, sig.getHierObject());
        } else if (object instanceof SignalBus) {
            SignalBus sigBus = (SignalBus) object;
            BitIterator iter = sigBus.signalIterator();
            while (iter.hasNext()) {
                Signal2 bit = iter.nextSignal();
                if (!isRouted(session, bit)) {
                    result = false;
                    break;
                }
            }
        } else if (object instanceof PackagePin) {
            PackagePin pin = (PackagePin) object;
            Signal2 sig = session.getNetlist().getSigTree().findSignalAtPin(session, pin);
            // A package pin with no assigned signal is not routed; otherwise the signal's netlist
            // object is checked.
            return sig != null && isRouted(session, sig.getNetlistObject());
        } else if (object == null) {
            throw new NullPointerException("argument cannot be null");
        } else {
            DebugLog.checkArgument("unknown arg type: " + object.getClass().getName(), true);
            result = false;
        }
        return result;
    }

    /**
     * Controls the search in groupNetSources. GREEDILY_FIND_NETS looks for an existing net through
     * the pins when the selection names none. IGNORE_NETS discards every target, so all
     * unconnected pins end up under the null key.
     */
    public enum NetSearchMode {

        // Traverse list to find nets and create nets;

        GREEDILY_FIND_NETS,
        // Traverse list to create nets and do not find nets;

        IGNORE_NETS;

        /**
         * Delegates to Enum.valueOf, so s must match a constant name exactly, including case;
         * otherwise IllegalArgumentException is thrown.
         */
        public static NetSearchMode parse(String s) {
            return Enum.valueOf(NetSearchMode.class, s);
        }
    }

    /** Group nets using the hierarchy context and net search mode for rules.
     *
     */
    @SuppressWarnings("unchecked")
    public static Map<Object, Set<HierItem>> groupNetSources(FloorplanSession session, Object selectedObjects, final NetSearchMode searchMode) {
        // Returns a map from target (net, placeholder or null) to the pins to connect to it.
        // Leaves are sorted by PinComparator so pins come first, then GND, VCC and nets. Nets and
        // placeholders become targets, and every other leaf is a pin.
        List<Object> leafItems = new ArrayList<>(collectLeaves(selectedObjects));
        Collections.sort(leafItems, new PinComparator(session));

        // collect source pins and nets

        List<Object> nets = Lists.newArrayList(Iterables.filter(leafItems, new Predicate<Object>() {

            @Override
            public boolean apply(Object obj) {
                return obj instanceof Net || obj == VCC_PLACEHOLDER || obj == GND_PLACEHOLDER;
            }
        }));
        List<HierItem> pins = (List) Lists.newArrayList(Iterables.filter(leafItems, new Predicate<Object>() {

            @Override
            public boolean apply(Object obj) {
                return !(obj instanceof Net) && obj != VCC_PLACEHOLDER && obj != GND_PLACEHOLDER;
            }
        }));

        // make sure that every pin is associated with a net

        List<HierItem> missingNets = Lists.newArrayList(Iterables.filter(pins, new Predicate<HierItem>() {

            private boolean isUnresolved(HierItem obj) {
                assert obj instanceof AHInstTerm || obj instanceof Terminal;
                // A pin is unresolved when it is on a net but has no counterpart; such a pin
                // leaves the pin list, and its net becomes a target once.
                return session.getNet(obj) != null && session.getCounterpart(obj) == null;
            }

            @Override
            public boolean apply(HierItem obj) {
                return isUnresolved(obj);
            }
        }));
        for (HierItem pin : missingNets) {
            pins.remove(pin);
            Net net = session.getNet(pin);
            if (!nets.contains(net)) {
                nets.add(net);
            }
        }

        // if there are no nets found then try to search for a matching net section of a structural signal

        if (searchMode != NetSearchMode.IGNORE_NETS) {
            // Runs only while there is no target, and stops once one is found. Each pin, or its
            // counterpart, that is already on a net serves as an anchor. The search then looks for
            // another pin or counterpart with no net that resolves to the same cell. On a match,
            // the anchor's net becomes the target, and the anchoring pin and its counterpart leave
            // the pin list.
            for (int i = 0; i < pins.size() && nets.isEmpty(); i++) {
                HierItem match = null;
                HierItem item = pins.get(i);
                Net net = null;

                HierItem itemPeer = session.getCounterpart(item);
                HierItem anchor = session.getNet(item) != null ? item : null;
                HierItem anchorPeer = itemPeer != null && session.getNet(itemPeer) != null ? itemPeer : null;

                HierarchyNode anchorNode = anchor != null ? resolveCell(session, anchor) : null;
                HierarchyNode anchorPeerNode = anchorPeer != null ? resolveCell(session, anchorPeer) : null;
                if (anchor != null || anchorPeer != null) {

                    // find a match for either anchor or its peer pin

                    for (int j = 0; j < pins.size() && match == null; j++) {
                        HierItem pin = pins.get(j);
                        HierItem peer = session.getCounterpart(pin);

                        HierItem[] netPins = new HierItem[]{anchor, anchorPeer};
                        HierarchyNode[] cells = new HierarchyNode[]{anchorNode, anchorPeerNode};
                        for (int k = 0; k < netPins.length && match == null; k++) {
                            if (netPins[k] != null && !netPins[k].equals(pin) && !netPins[k].equals(peer)) {
                                if (session.getNet(pin) == null) {
                                    HierarchyNode pinCell = resolveCell(session, pin);
                                    // Two null cells compare as equal, so terminals without a
                                    // resolvable cell can still match each other.
                                    if (pinCell == null ? cells[k] == null : pinCell.equals(cells[k])) {
                                        match = netPins[k];
                                    }
                                }
                                if (match == null && peer != null) {
                                    if (session.getNet(peer) == null) {
                                        HierarchyNode peerCell = resolveCell(session, peer);
                                        if (peerCell == null ? cells[k] == null : peerCell.equals(cells[k])) {
                                            match = netPins[k];
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (match != null) {
                        net = session.getNet(match);
                        nets.add(net);
                        // Removing items while the outer loop indexes pins is safe here, because
                        // nets is no longer empty and the loop ends.
                        pins.remove(item);
                        pins.remove(itemPeer);
                    }
                }
            }
        } else {
            // Clears even the targets found above, so with IGNORE_NETS nothing is assigned round
            // robin.
            nets = Collections.emptyList();
        }

        // At this point two search methods have been exhausted: given target nets search; and structural signal search.
        // Assign pins to net instances in a round robin fashion.

        Map<Object, Set<HierItem>> netPinMap = new HashMap<>();
        // Iterators.cycle repeats the targets without end, so pins are dealt out round robin. With
        // targets n1 and n2 and pins p1, p2 and p3 that all need a net, p1 goes to n1, p2 to n2
        // and p3 to n1. With no targets, hasNext is false and no pin is assigned.
        Iterator<Object> iter = Iterators.cycle(nets);
        Set<HierItem> noOps = new HashSet<>();

        for (HierItem pin : pins) {
            HierItem peer = session.getCounterpart(pin);
            Net net = session.getNet(pin);
            Net peerNet = peer != null ? session.getNet(peer) : null;
            // A pin whose counterpart is also on a net is already connected, and it does not use
            // up a target's turn.
            if (net != null && peerNet != null) {
                noOps.add(pin);
            } else if (iter.hasNext()) {
                Object key = iter.next();
                // A pin already on its assigned target is skipped, but that target's turn is still
                // used, so the next pin gets the following target.
                if (key.equals(net) || key.equals(peerNet)) {
                    noOps.add(pin);
                    continue;
                }
                Set<HierItem> set = netPinMap.get(key);
                if (set == null) {
                    netPinMap.put(key, set = new HashSet<>());
                }
                set.add(pin);
            }
        }
        // When nothing was assigned, the pins found already connected are dropped, and the rest
        // are grouped under the null key.
        if (netPinMap.isEmpty()) {
            pins.removeAll(noOps);

            // create a new net for the pins automatically if none exist

            if (!pins.isEmpty()) {
                netPinMap.put(null, new HashSet<>(pins));
            }
        }

        return netPinMap;
    }

    /** Group nets using default net search mode function.
     *
     */
    public static Map<Object, Set<HierItem>> groupNets(FloorplanSession session, Object selectedObjects) {
        // Uses GREEDILY_FIND_NETS, so a net reachable through the pins is adopted when the
        // selection names none.
        return groupNetSources(session, selectedObjects, NetSearchMode.GREEDILY_FIND_NETS);
    }

    /** Collect leaf objects (pins, terminals and nets) and placeholders (VCC and GND) from the selected objects.
     */
    public static Set<Object> collectLeaves(Object selectedObjects) {
        // Flattens the selection recursively. NoneObject members, collections and object arrays
        // are walked. Signal buses expand to signals, signals to their hierarchy object, bus nets
        // to bit nets, bus pins to bit pins and bundles to member terminals. Only scalar pins,
        // terminals, nets and the two placeholders are kept, and cells add nothing. The result is
        // a set, so an object reached twice appears once.
        Set<Object> leaves = new HashSet<>();
        if (selectedObjects != null) {
            if (selectedObjects instanceof NoneObject) {
                for (Object obj : ((NoneObject) selectedObjects).getObjects()) {
                    leaves.addAll(collectLeaves(obj));
                }
            } else if (selectedObjects instanceof Collection) {
                @SuppressWarnings("unchecked")
                Collection<Object> selected = (Collection) selectedObjects;
                for (Object obj : selected) {
                    leaves.addAll(collectLeaves(obj));
                }
            } else if (selectedObjects.getClass().isArray()) {
                leaves.addAll(collectLeaves(Arrays.asList((Object[]) selectedObjects)));
            } else if (selectedObjects instanceof SignalBus) {
                for (Signal2 sig : ((SignalBus) selectedObjects).getSignals()) {
                    leaves.addAll(collectLeaves(sig));
                }
            } else if (selectedObjects instanceof Signal2) {
                Signal2 s = (Signal2) selectedObjects;
                leaves.addAll(collectLeaves(s.getHierObject()));
            } else if (selectedObjects instanceof HierItem) {
                if (selectedObjects instanceof BusNet) {
                    BusNet net = (BusNet) selectedObjects;
                    HierNetIterator iter = net.createBitIter();
                    while (iter.hasNext()) {
                        Net bit = iter.nextNet();
                        leaves.addAll(collectLeaves(bit));
                    }
                } else if (selectedObjects instanceof AHBusInstTerm) {
                    AHBusInstTerm bus = (AHBusInstTerm) selectedObjects;
                    HierPinIterator iter2 = bus.bitIterator();
                    while (iter2.hasNext()) {
                        leaves.addAll(collectLeaves(iter2.nextPin()));
                    }
                } else if (selectedObjects instanceof AHNetBundle) {
                    AHNetBundle term = (AHNetBundle) selectedObjects;
                    TerminalIter iter3 = term.memberIterator();
                    while (iter3.hasNext()) {
                        Terminal pin = iter3.nextTerminal();
                        leaves.addAll(collectLeaves(pin));
                    }
                } else if (selectedObjects instanceof AHInstTerm
                        || selectedObjects instanceof Terminal
                        || selectedObjects instanceof Net) {
                    leaves.add(selectedObjects);
                }
            } else if (selectedObjects == VCC_PLACEHOLDER || selectedObjects == GND_PLACEHOLDER) {
                leaves.add(selectedObjects);
            }
        }

        return leaves;
    }

    private static HierarchyNode resolveCell(FloorplanSession session, HierItem pin) {
        HierarchyNode node;
        // A pin's cell is its parent instance; a terminal's cell is that of its counterpart pin,
        // or null when it has none. Any other kind reports through DebugLog and gives null.
        if (pin instanceof AHInstTerm) {
            node = session.getParentInstance(pin);
        } else if (pin instanceof Terminal) {
            // A terminal's counterpart is cast to AHInstTerm, so it must be one or null.
            AHInstTerm term = (AHInstTerm) session.getCounterpart(pin);
            node = term != null ? term.getCell() : null;
        } else {
            DebugLog.checkArgument("expecting InstTerm or Terminal", true);
            node = null;
        }

        return node;
    }

    /**
     * Orders leaves as pins and terminals by natural order of display name, then the GND
     * placeholder, then VCC, then nets by natural order of display name; groupNetSources relies on
     * this order to deal pins out to targets predictably.
     */
    private static class PinComparator implements Comparator<Object> {

        private FloorplanSession session;

        public PinComparator(FloorplanSession session) {
            this.session = session;
        }

        @Override
        public int compare(Object o1, Object o2) {
            int result;
            if (o1 instanceof Net || o2 instanceof Net) {
                if (o1 instanceof Net && o2 instanceof Net) {
                    result = StringUtils2.naturalOrder().compare(session.getDisplayName((Net) o1),
                            session.getDisplayName((Net) o2));
                } else {
                    // Any net sorts after any non-net, whatever their names.
                    result = o1 instanceof Net ? 1 : -1;     // place nets last
                }
            } else if (o1 == VCC_PLACEHOLDER || o2 == VCC_PLACEHOLDER) {
                // VCC sorts after GND and after pins, and two VCC placeholders compare as equal.
                result = o1 == o2 ? 0 : (o1 == VCC_PLACEHOLDER ? 1 : -1);
            } else if (o1 == GND_PLACEHOLDER || o2 == GND_PLACEHOLDER) {
                // Reached only when neither side is a net or VCC, so GND sorts after pins.
                result = o1 == o2 ? 0 : (o1 == GND_PLACEHOLDER ? 1 : -1);
            } else {
                // is a pin
                assert o1 instanceof AHInstTerm || o1 instanceof Terminal;
                assert o2 instanceof AHInstTerm || o2 instanceof Terminal;
                result = StringUtils2.naturalOrder().compare(session.getDisplayName((HierItem) o1),
                        session.getDisplayName((HierItem) o2));
            }
            return result;
        }
    }
}
