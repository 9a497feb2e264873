/*
 * Wraps the native chipscope command interface to create, configure, connect, disconnect, report
 * and remove debug cores and their ports. Most methods first make the given manager and design
 * current through CommandExecutor, then hand names, options or the native handles of wrapper
 * objects to a single chipscopecmdi call. The connect methods share one sequence: count the port
 * bits the targets need, widen the port with setDebugPortWidth when its free width is short, sort
 * the targets into a DriverSet of nets and a NetFilter of pins, pass both to the native connect
 * call, then delete both. The create methods find the new object by name after the native call
 * returns zero.
 */
package ui.bdcmd;

import java.util.ArrayList;
import java.util.Collection;

import ui.sdc.objects.CommandExecutor;
import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierNetIterator;
import ui.data.ahier.HierPinIterator;
import ui.data.ahier.Net;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugCoreList;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.PortList;
import ui.data.chipscope.ProbeBit;
import ui.data.chipscope.ProbeIterator;
import ui.data.common.filter.StringList;
import ui.data.experiment.Experiment;
import ui.data.netlist.InstTerm;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.collections.NetFilter;
import ui.frmwork.chipscopecmdi;
import ui.frmwork.cmd.CommandFailedException;
import ui.project.Design;
import ui.project.ProjectManager;

/**
 * Create debug cores, ports, etc...
 */
public class DebugCoreManager {

    /**
     * Returns the new core only when the native create returns 0 and an instance named coreName
     * can then be found in the current project's planner and mapped to a debug core; otherwise
     * returns null.
     */
    public DebugCoreInst createDebugCore(ProjectManager manager,
                                         Design design, String coreType, String coreName) {
        CommandExecutor.makeCurrent(manager, design);
        if (chipscopecmdi.HTCChipscopeCommands_createDebugCore(coreName, coreType) == 0) {
            CellInstance cell = manager.getCurrentProject().getPlanner().findInstance(coreName);
            if (cell != null) {
                return manager.getChipscopeHandle(manager.getCurrentProject().getPlanner()).getDebugCore(cell);
            }
        }

        return null;
    }

    public void removeDebugCores(ProjectManager manager,
                                 Design design, Collection<DebugCoreInst> cores) {
        CommandExecutor.makeCurrent(manager, design);
        // The collection is wrapped in a DebugCoreList so the native call gets one handle for the
        // whole batch.
        chipscopecmdi.HTCChipscopeCommands_removeDebugCore((new DebugCoreList(cores)).getNativeHandle());
    }

    public DebugPort createDebugPort(ProjectManager manager,
                                     Design design, String coreName, String portType) {
        CommandExecutor.makeCurrent(manager, design);
        // After a zero status the port is not returned by the native call, so it is found by
        // walking the named core's ports and matching the port definition name against portType.
        if (chipscopecmdi.HTCChipscopeCommands_createDebugPort(coreName, portType) == 0) {
            CellInstance cell = manager.getCurrentProject().getPlanner().findInstance(coreName);
            if (cell != null) {
                DebugCoreInst core = manager.getChipscopeHandle(manager.getCurrentProject().getPlanner()).getDebugCore(cell);
                if (core != null) {
                    DebugPort result = null;
                    ProbeIterator portIter = core.getPortIterator();

                    while (portIter.hasNext()) {
                        DebugPort port = portIter.nextPort();
                        // The match ignores case and the loop does not stop at the first hit, so
                        // when several ports share the definition name the last one iterated is
                        // returned; no match returns null.
                        if (port.getPortDefinition().getName().compareToIgnoreCase(portType) == 0) {
                            result = port;
                        }
                    }

                    return result;
                }
            }
        }

        return null;
    }

    public void removeDebugPorts(ProjectManager manager,
                                 Design design, Collection<DebugPort> ports) {
        CommandExecutor.makeCurrent(manager, design);
        // The ports are wrapped in a PortList so a single native handle carries all of them.
        chipscopecmdi.HTCChipscopeCommands_removeDebugPort((new PortList(ports)).getNativeHandle());
    }

    public void reportDebugCore(ProjectManager manager,
                                Design design, String options) {
        CommandExecutor.makeCurrent(manager, design);
        chipscopecmdi.HTCChipscopeCommands_reportDebugCore(options);
    }

    public void configDebugCore(ProjectManager manager,
                                Design design, DebugCoreInst core, ArrayList<String> options) {
        CommandExecutor.makeCurrent(manager, design);
        // The option strings are wrapped in a StringList so they can cross to the native call as
        // one handle.
        StringList optionList = new StringList(options);
        chipscopecmdi.HTCChipscopeCommands_configDebugCore(core.getNativeHandle(), optionList.getNativeHandle());
    }

    public void configDebugPort(ProjectManager manager,
                                Design design, DebugPort port, ArrayList<String> options) {
        CommandExecutor.makeCurrent(manager, design);
        StringList optionList = new StringList(options);
        chipscopecmdi.HTCChipscopeCommands_configDebugPort(port.getNativeHandle(), optionList.getNativeHandle());
    }

    /**
     * Collects the nets to flag or unflag in one DriverSet; a bus net adds only those bits that
     * are netlist nets, a plain netlist net adds itself, and any other selected object is skipped.
     */
    public void markDebugNets(ProjectManager manager,
                              Design design, Collection<SelectableObject> objects, boolean mark) {
        CommandExecutor.makeCurrent(manager, design);
        DriverSet nets = new DriverSet();
        for (SelectableObject object : objects) {
            if (object instanceof BusNet) {
                HierNetIterator bitIter = ((BusNet) object).createBitIter();

                while (bitIter.hasNext()) {
                    Net bit = bitIter.nextNet();
                    if (bit instanceof ui.data.netlist.Net) {
                        nets.addNet(bit);
                    }
                }
                continue;
            }
            if (object instanceof ui.data.netlist.Net) {
                nets.addNet((ui.data.netlist.Net) object);
            }
        }

        chipscopecmdi.HTCChipscopeCommands_markDebugNets(nets.getNativeHandle(), mark);
    }

    public void connectDebugPortByCore(ProjectManager manager,
                                       Design design, ProbeBit bit, Collection<SelectableObject> targets) {
        CommandExecutor.makeCurrent(manager, design);
        DebugPort port = bit.getPort();
        int targetCount = this.countDebugTargets(targets);
        // getFreeWidth is asked from the probe bit's index, so only room at or after that bit
        // counts. For example, 6 targets with 4 free bits gives missing 2, and the port is resized
        // to its current width plus 2.
        int missing = targetCount - port.getFreeWidth(bit.getIndex());
        if (missing > 0) {
            this.setDebugPortWidth(manager, design, port, missing + bit.getPort().getWidth());
        }

        DriverSet nets = new DriverSet();
        NetFilter terms = new NetFilter();
        this.splitDebugTargets(targets, nets, terms);
        // Unlike connectDebugPort, which passes -1, this passes the probe bit's own index to the
        // native connect call.
        chipscopecmdi.HTCChipscopeCommands_connectDebugPort(port.getNativeHandle(), bit.getIndex(), nets.getNativeHandle(), terms.getNativeHandle());
        // The DriverSet and NetFilter exist only for this call and are deleted once it returns.
        nets.delete();
        terms.delete();
    }

    /**
     * Sorts targets into the caller's sets: netlist nets and pins go in directly, bus nets add
     * their bits that are netlist nets, and bus pins add their members that are InstTerm pins.
     * Other objects are ignored. Plain nets and pins are tested before the bus types, and the
     * caller owns and deletes both sets.
     */
    public void splitDebugTargets(Collection<SelectableObject> targets, DriverSet nets, NetFilter terms) {
        for (SelectableObject target : targets) {
            if (target instanceof ui.data.netlist.Net) {
                nets.addNet((ui.data.netlist.Net) target);
                continue;
            }
            if (target instanceof InstTerm) {
                terms.addInstTerm((InstTerm) target);
                continue;
            }
            if (target instanceof BusNet) {
                HierNetIterator bitIter = ((BusNet) target).createBitIter();

                while (bitIter.hasNext()) {
                    Net bit = bitIter.nextNet();
                    if (bit instanceof ui.data.netlist.Net) {
                        nets.addNet(bit);
                    }
                }
                continue;
            }
            if (target instanceof AHBusInstTerm) {
                HierPinIterator termIter = ((AHBusInstTerm) target).createTermIter();

                while (termIter.hasNext()) {
                    AHInstTerm term = termIter.nextTerm();
                    if (term instanceof InstTerm) {
                        terms.addInstTerm((InstTerm) term);
                    }
                }
            }
        }
    }

    public void connectDebugPort(ProjectManager manager,
                                 Design design, DebugPort port, Collection<SelectableObject> targets) {
        CommandExecutor.makeCurrent(manager, design);
        int targetCount = this.countDebugTargets(targets);
        // Free width is measured from bit 0, so the whole port is taken into account.
        int missing = targetCount - port.getFreeWidth(0);
        if (missing > 0) {
            this.setDebugPortWidth(manager, design, port, missing + port.getWidth());
        }

        DriverSet nets = new DriverSet();
        NetFilter terms = new NetFilter();
        this.splitDebugTargets(targets, nets, terms);
        chipscopecmdi.HTCChipscopeCommands_connectDebugPort(port.getNativeHandle(), -1, nets.getNativeHandle(), terms.getNativeHandle());
        nets.delete();
        terms.delete();
    }

    public void connectDebugPortToNets(ProjectManager manager,
                                       Design design, DebugPort port, ArrayList<String> netNames) {
        CommandExecutor.makeCurrent(manager, design);
        // Each name counts as one bit here, before any name is resolved.
        int targetCount = netNames.size();
        int missing = targetCount - port.getFreeWidth(0);
        if (missing > 0) {
            // The port is widened before resolveNets runs, so a name that later fails to resolve
            // leaves the new width in place.
            this.setDebugPortWidth(manager, design, port, missing + port.getWidth());
        }

        DriverSet nets = new DriverSet();

        try {
            // On success the DriverSet made just above is replaced by the one returned from
            // resolveNets.
            nets = this.resolveNets(manager, netNames);
        } catch (CommandFailedException e) {
            // an unknown net name fails the whole connection
            nets.delete();
            // The checked failure is rethrown unchecked, keeping its message and cause.
            throw new IllegalArgumentException(e.getMessage(), e);
        }

        // The native connect call takes a pin set as well, so an empty NetFilter is passed because
        // only nets are connected here.
        NetFilter terms = new NetFilter();
        chipscopecmdi.HTCChipscopeCommands_connectDebugPort(port.getNativeHandle(), -1, nets.getNativeHandle(), terms.getNativeHandle());
        nets.delete();
        terms.delete();
    }

    public void implementDebugCore(ProjectManager manager,
                                   Design design) {
        CommandExecutor.makeCurrent(manager, design);
        chipscopecmdi.HTCChipscopeCommands_implementDebugCore();
    }

    public void setDebugPortWidth(ProjectManager manager,
                                  Design design, DebugPort port, int width) {
        CommandExecutor.makeCurrent(manager, design);
        chipscopecmdi.HTCChipscopeCommands_setDebugPortWidth(port.getNativeHandle(), width);
    }

    public void disconnectDebugPort(ProjectManager manager,
                                    Design design, DebugPort port) {
        CommandExecutor.makeCurrent(manager, design);
        // An index of -1 is passed for the whole port, while disconnectDebugCorePort passes a
        // single probe bit's index.
        chipscopecmdi.HTCChipscopeCommands_disconnectDebugPort(port.getNativeHandle(), -1);
    }

    public void disconnectDebugCorePort(ProjectManager manager,
                                        Design design, ProbeBit bit) {
        CommandExecutor.makeCurrent(manager, design);
        chipscopecmdi.HTCChipscopeCommands_disconnectDebugPort(bit.getPort().getNativeHandle(), bit.getIndex());
    }

    public static String getBitstream(Experiment experiment) {
        // Unlike the instance methods, this static helper does not make any design current before
        // calling the native layer.
        return chipscopecmdi.HTCChipscopeCommands_getBitstream(experiment.getNativeHandle(), true);
    }

    public static String getPdiFile(Experiment experiment) {
        return chipscopecmdi.HTCChipscopeCommands_getPDIFile(experiment.getNativeHandle(), true);
    }

    /**
     * Each name is looked up as a plain net first and then as a bus net, whose bits are all added;
     * the first name matching neither stops the loop with a CommandFailedException naming it.
     */
    private DriverSet resolveNets(ProjectManager manager, ArrayList<String> netNames) throws CommandFailedException {
        DriverSet nets = new DriverSet();
        for (String netName : netNames) {
            Net net = manager.getHierarchy().findNet(netName);
            if (net != null) {
                nets.addNet(net);
                continue;
            }

            BusNet busNet = manager.getHierarchy().findBusNet(netName);
            if (busNet != null) {
                HierNetIterator bitIter = busNet.createBitIter();

                while (bitIter.hasNext()) {
                    nets.addNet(bitIter.nextNet());
                }
                continue;
            }

            throw new CommandFailedException("could not find net " + netName);
        }

        return nets;
    }

    // number of port bits the given nets and pins need
    private int countDebugTargets(Collection<SelectableObject> targets) {
        int count = 0;

        for (SelectableObject target : targets) {
            // Nets and pins count one bit each and a bus net or bus pin counts its bits, so two
            // nets plus a 4-bit bus pin gives 6; other kinds count 0.
            if (!(target instanceof InstTerm) && !(target instanceof ui.data.netlist.Net)) {
                // Only bits that are netlist nets are counted, the same filter splitDebugTargets
                // applies when adding a bus net's bits.
                if (target instanceof BusNet) {
                    HierNetIterator bitIter = ((BusNet) target).createBitIter();

                    while (bitIter.hasNext()) {
                        if (bitIter.nextNet() instanceof ui.data.netlist.Net) {
                            count++;
                        }
                    }
                }
                if (target instanceof AHBusInstTerm) {
                    // A bus pin adds its reported bit count rather than iterating its members.
                    count += ((AHBusInstTerm) target).getBitCount();
                }
                continue;
            }
            count++;
        }

        return count;
    }

    public void enableTriggerCapture(ProjectManager manager,
                                     Design design, String coreName, boolean enable, boolean force) {
        CommandExecutor.makeCurrent(manager, design);
        // The core is identified by name and the enable and force flags are passed through
        // unchanged.
        chipscopecmdi.HTCChipscopeCommands_enableTriggerCapture(coreName, enable, force);
    }
}
