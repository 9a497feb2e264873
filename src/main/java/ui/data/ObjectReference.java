/*
 * Records a selectable design object as a name plus its exact runtime class, so that the object
 * can be found again later by name. The constructor derives the name with computeName and the
 * class with checkedType. resolve looks the name up in a FloorplanSession through lookupInContext,
 * and resolveInDesign looks it up in a block design through lookupInDesign. Hierarchical names are
 * split at the netlist's separator by parentName and leafName. Equality and hashing use only the
 * name and class, so two references built from the same object compare equal.
 */
package ui.data;

import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.BusNet;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierItem;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Net;
import ui.data.ahier.Terminal;
import ui.data.ahier.ahieri;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Pin;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.DebugProbeIterator;
import ui.data.chipscope.DebugProbeManager;
import ui.data.chipscope.ProbeBit;
import ui.data.chipscope.ProbeGroupIterator;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.timing.TimingPath;
import ui.project.ProjectManager;
import ui.utils.debug.DebugLog;
import ui.views.systembuilder.BlockDesignView;

/** represents a reference to a data object in a session by a name */
public class ObjectReference<T extends SelectableObject> {
    /**
     * Name built by computeName; its format depends on the kind of object (display name, port
     * name, "<pblock> <rect>", full design name, or plain name).
     */
    private String m_name;
    /**
     * Exact runtime class returned by checkedType, so it is never a superclass; if it is null,
     * both resolve methods return null.
     */
    private java.lang.Class<T> objectType;

    /** Is the object of a supported type? */
    public static boolean isSupportedType(SelectableObject selObj) {
        // The type counts as supported unless checkedType throws IllegalArgumentException; a
        // normal return from checkedType leaves this true.
        boolean isSupported = true;

        try {
            checkedType(selObj);
        } catch (java.lang.IllegalArgumentException e) {
            isSupported = false;
        }
        
        return isSupported;
    }

    /** construct an object reference */
    public ObjectReference(FloorplanSession session, T object) {
        // computeName runs checkedType on the object too, so an unsupported object is reported
        // before any name is derived.
        m_name = computeName(session, object);
        objectType = checkedType(object);
    }

    /** get the object name */
    public String getName() {
        return m_name;
    }

    /** get the object type */
    public java.lang.Class<T> getType() {
        return objectType;
    }
    
    /** resolve this reference in the given session */
    public T resolve(FloorplanSession session) {
        return lookupInContext(session);
    }

    /** resolve this reference in the given design */
    public T resolveInDesign(BlockDesignView design) {
        return lookupInDesign(design);
    }
    

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int hashCode() {
        // Shifts the class hash left by two and adds the name hash; a null type contributes 0.
        // This agrees with equals, because equal references share both the name and the class.
        return ((getType() == null ? 0 : getType().hashCode()) << 2) + getName().hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ObjectReference<?>) {
            ObjectReference<?> ref = (ObjectReference<?>) other;

            // Compares the name and class with null-safe checks on both sides; the session an
            // object came from plays no part.
            return ((ref.getName() == null) ? (getName() == null) : ref.getName().equals(getName())) && 
                    ((ref.getType() == null) ? (getType() == null) : ref.getType().equals(getType()));
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private T lookupInContext(FloorplanSession session) {
        if ((session == null) || (getType() == null)) {
            return null;
        }
        NetlistTreeView api = session.getNetlistApi();

        java.lang.Class<T> objectType = getType();
        String name = getName();

        // Inside this branch the class is matched with ==, so only these exact classes resolve;
        // any other HierItem subclass falls through to the unrecognized-type report below.
        if (HierItem.class.isAssignableFrom(objectType)) {
            
            if (objectType == HierarchyNode.class) {
                return objectType.cast(session.findInstance(name));
            } else if (objectType == Net.class) {
                return objectType.cast(session.findNet(name));
            } else if (objectType == BusNet.class) {
                return objectType.cast(session.findBusNet(name));
            } else if (objectType == AHInstTerm.class) {
                // The full name is split at the last hierarchy separator. For example, with
                // separator "/", "top/u1/p" gives parent "top/u1" and leaf "p", and the pin is
                // searched under that parent instance.
                HierarchyNode parentModule = session.findInstance(parentName(session, name));
                return objectType.cast(session.getNetlist().findPin(leafName(session, name), parentModule));
            } else if (objectType == AHBusInstTerm.class) {
                HierarchyNode parentModule = session.findInstance(parentName(session, name));
                return objectType.cast(session.findBusInstTerm(leafName(session, name), parentModule));
            } else if (objectType == Terminal.class) {
                HierarchyNode parentModule = session.findInstance(parentName(session, name));
                // A missing parent instance passes a null cell to the lookup instead of failing
                // here.
                CellDefinition parentCell = (parentModule != null ? parentModule.getCellDefinition() : null);
                return objectType.cast(session.findInstance(leafName(session, name), parentCell));
            } else if (objectType == AHNetBundle.class) {
                HierarchyNode parentModule = session.findInstance(parentName(session, name));
                CellDefinition parentCell = (parentModule != null ? parentModule.getCellDefinition() : null);
                return objectType.cast(session.findBusTerminal(leafName(session, name), parentCell));
            } else if (objectType == CellInstance.class) {
                return objectType.cast(session.findInstance(name));
            } else if (objectType == ui.data.netlist.Net.class) {
                return objectType.cast(session.getNetlist().findNet(name));
            } else if (objectType == ui.data.netlist.Terminal.class) {
                return objectType.cast(session.findTerminal(name, (int) ahieri.get_LogPhyTypes_CIT_BITWISE()));
            } else if (objectType == ui.data.netlist.InstTerm.class) {
                CellInstance parentInst = session.findInstance(parentName(session, name));
                return objectType.cast(session.findInstTerm(leafName(session, name), parentInst));
            } else if (getType() == Pblock.class) {
                return getType().cast(session.findPblock(getName()));
            }
        } else if (Signal2.class.isAssignableFrom(objectType)) {

            return objectType.cast(api.getSigTree().findSignal(name));
        } else if (SignalBus.class.isAssignableFrom(objectType)) {

            return objectType.cast(api.getSigTree().findSignalBus(name));
        } else if (FloorplanSession.class.isAssignableFrom(objectType)) {

            // A reference to a session resolves to the session passed in, whatever its name.
            return getType().cast(session);
        } else if (Hierarchy.class.isAssignableFrom(objectType)) {

            // A Hierarchy reference resolves to this session's netlist API.
            return getType().cast(session.getNetlistApi());
        } else if (objectType == DebugCoreInst.class) {
            
            // Walks every debug core and returns the first one whose name equals the stored name;
            // null if none matches.
            ProjectManager project = (ProjectManager) session.getProjectRoot();
            ProbeGroupIterator iter = project.getChipscopeHandle(session.getNetlistApi()).coreIterator();
            while (iter.hasNext()) {
                DebugCoreInst inst = iter.nextCore();
                if (inst.getName().equals(getName())) {
                    return objectType.cast(inst);
                }
            }
            return null;
        } else if (objectType == DebugPort.class) {

            ProjectManager project = (ProjectManager) session.getProjectRoot();
            ProbeGroupIterator groupIter = project.getChipscopeHandle(session.getNetlistApi()).coreIterator();
            while (groupIter.hasNext()) {
                DebugCoreInst coreInst = groupIter.nextCore();
                for (DebugPort port : coreInst.getPorts()) {
                    // Port names are computed through the netlist API, the same way computeName
                    // built the stored name, so the two can match.
                    if (port.getPortName(session.getNetlistApi()).equals(getName())) {
                        return objectType.cast(port);
                    }
                }
            }
            return null;
        } else if (objectType == ProbeBit.class) {

            ProjectManager project = (ProjectManager) session.getProjectRoot();
            ProbeGroupIterator groupIter = project.getChipscopeHandle(session.getNetlistApi()).coreIterator();
            while (groupIter.hasNext()) {
                DebugCoreInst inst = groupIter.nextCore();
                for (DebugPort port : inst.getPorts()) {
                    // Searches every probe bit of every port of every core; the first name match
                    // wins.
                    for (ProbeBit probeBit : port.getProbeBits()) {
                        if (probeBit.getName().equals(getName())) {
                            return objectType.cast(probeBit);
                        }
                    }
                }
            }
            return null;
        } else if (DebugProbe.class.isAssignableFrom(objectType)) {

            ProjectManager project = (ProjectManager) session.getProjectRoot();
            DebugProbeManager probes = project.getDebugSession().getProbeProject();
            // Without a probe project there is nothing to search, so the reference resolves to
            // null.
            if (probes == null) {
                return null;
            }
            DebugProbeIterator iter = probes.probeIterator();
            while (iter.hasNext()) {
                DebugProbe probe = iter.nextProbe();
                if (probe.getName().equals(getName())) {
                    return objectType.cast(probe);
                }
            }
            return null;

        } else if (PblockRect.class.isAssignableFrom(objectType)) {

            // the name is "<pblock name> <rect name>"
            Pblock pblock = session.findPblock(getName().substring(0, getName().indexOf(" ")));
            // The stored name is split at its first space, so a pblock name must not contain a
            // space while a rect name may. Names built by computeName always contain that space.
            if (pblock != null) {
                String rectName = getName().substring(getName().indexOf(" ") + 1);
                for (PblockRect rect : pblock.getRects()) {
                    if (rect.getRectName().equals(rectName)) {
                        return objectType.cast(rect);
                    }
                }
            }
            return null;

        } else if (TimingPath.class.isAssignableFrom(objectType)) {

            // TimingPath passes checkedType but never resolves, so a reference to it always
            // resolves to null.
            return null;
        }
        // Reached for any class none of the branches above handles, including HierItem classes
        // that are not matched exactly.
        DebugLog.checkArgument("unrecognized object type " + objectType, true);

        return null;
    }

    @SuppressWarnings("unchecked")
    private T lookupInDesign(BlockDesignView design) {
        // Unlike lookupInContext, matching here uses isAssignableFrom, so subclasses resolve too;
        // the first assignable branch in the chain wins.
        java.lang.Class<T> objectType = getType();
        String name = getName();

        // Missing type, design, project base or block design resolves to null.
        if ((objectType == null) || (design == null) || (design.getProjectBase() == null) || (design.getProjectBase().getBlockDesign() == null)) {
            return null;
        }
        BlockDesign blockDesign = design.getProjectBase().getBlockDesign();

        if (ui.data.addr.Net.class.isAssignableFrom(objectType)) {
            // Each lookup receives the full name that computeName took from
            // DesignItem.getFullName.
            return objectType.cast(blockDesign.findNet(name));
        } else if (Pin.class.isAssignableFrom(objectType)) {
            return objectType.cast(blockDesign.findPin(name));
        } else if (ui.data.addr.BlockPort.class.isAssignableFrom(objectType)) {
            return objectType.cast(blockDesign.findBlockPort(name));
        } else if (AnchorNode.class.isAssignableFrom(objectType)) {
            return objectType.cast(blockDesign.findAnchor(name));
        } else if (BifPort.class.isAssignableFrom(objectType)) {
            return objectType.cast(blockDesign.findBifPort(name));
        } else if (InterfaceConnection.class.isAssignableFrom(objectType)) {
            return objectType.cast(blockDesign.findInterfaceConnection(name));
        } else if (ui.data.addr.BusEndpoint.class.isAssignableFrom(objectType)) {
            return objectType.cast(blockDesign.findBusEndpoint(name));
        }
        // Unmatched classes return null here without being logged.
        return null;
    }

    private String parentName(FloorplanSession session, String fullname) {
        // Uses the last separator, so only the final segment is removed. With no separator the
        // result is null, meaning the name has no parent.
        int n = fullname.lastIndexOf(session.getNetlistApi().getHierSeparator());
        return (n != -1 ? fullname.substring(0, n) : null);
    }

    private String leafName(FloorplanSession session, String fullname) {
        int n = fullname.lastIndexOf(session.getNetlistApi().getHierSeparator());
        // Returns the whole name when it has no separator or ends with one. For example, with
        // separator "/", "a/b/" stays "a/b/", while "a/b" gives "b".
        return (n != -1) && ((n + 1) < fullname.length()) ? fullname.substring(n + 1) : fullname;
    }

    /* compute the name for the given object */
    private String computeName(FloorplanSession session, SelectableObject item) {
        checkedType(item);

        // Checks run in this order, so the HierItem case takes precedence for any object that is
        // also a DebugPort, PblockRect or DesignItem.
        if (item instanceof HierItem) {
            return session.getDisplayName((HierItem) item);
        } else if (item instanceof DebugPort) {
            DebugPort port = (DebugPort) item;
            return port.getPortName(session.getNetlistApi());
        } else if (item instanceof PblockRect) {
            PblockRect rect = (PblockRect) item;
            // Joins with a single space, the form the PblockRect branch of lookupInContext splits
            // on.
            return rect.getPblock().getName() + " " + rect.getRectName();
        } else if (item instanceof DesignItem) {
            return ((DesignItem) item).getFullName();
        } else {
            // Signals, buses, cores, probe bits, probes, hierarchies and timing paths all use
            // their own getName.
            return item.getName();
        }
    }

    /**
     * Accepts only the listed kinds and returns the object's concrete class, which becomes the
     * reference's type.
     */
    private static java.lang.Class checkedType(SelectableObject item) {
        if (!(item instanceof HierItem) && !(item instanceof Hierarchy) && !(item instanceof Signal2)
                && !(item instanceof SignalBus) && !(item instanceof TimingPath)
                && !(item instanceof DebugCoreInst) && !(item instanceof DebugPort)
                && !(item instanceof ProbeBit) && !(item instanceof PblockRect) && !(item instanceof DebugProbe)
                && !(item instanceof ui.data.addr.Net) && !(item instanceof Pin) 
                && !(item instanceof ui.data.addr.BlockPort) && !(item instanceof AnchorNode) 
                && !(item instanceof BifPort) && !(item instanceof InterfaceConnection) 
                && !(item instanceof ui.data.addr.BusEndpoint)) {
            // Any other kind is reported to DebugLog; if that call returns normally, the type is
            // null.
            DebugLog.checkArgument("unrecognized object type " + item.getClass().getSimpleName(), true);
            return null;
        }
        return item.getClass();
    }
}
