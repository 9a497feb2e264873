/*
 * Exposes a native signal group to the selection framework, reading its name, type and ports
 * through the grip bindings on each call instead of caching them. The name serves as the
 * selectable name, the info text and toString. The port getters come in pairs: iterators over the
 * native data, and list or alias wrappers built on top of them.
 */
package ui.data.signal;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.grip.grip;

public class SignalGroup extends NativeWrapper implements SelectableObject {

    protected SignalGroup()
    {
        super();
    }

    public SignalGroup(long groupHandle)
    {
        super(groupHandle);
    }

    @Override
    public String getSelectableName(Object context)
    {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return ObjectType.SIGNAL_GROUP;
    }

    @Override
    public String getTypeName()
    {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean verbose)
    {
        return getName();
    }

    public String getName()
    {
        return grip.GripNgroup_getName(getPointer());
    }

    public String toString()
    {
        return getName();
    }

    public SignalIterator getPorts()
    {
        long portVector = grip.getPorts(getPointer());
        // The native port vector is wrapped with true as its second argument and turned into a
        // SignalIterator, so each call yields a fresh iterator.
        return new PortIterator(portVector, true).createIter();
    }

    public NameIterator getGroupPorts()
    {
        long stringList = grip.GripNgroup_getGroupPorts(getPointer());
        return new StringList(stringList).iterator();
    }

    public String getGroupType()
    {
        return grip.GripNgroup_getGroupType(getPointer());
    }

    /** The ports of the group, as a list. */
    public java.util.List<Signal2> getPortList()
    {
        java.util.List<Signal2> ports = new java.util.ArrayList<>();
        // Drains a fresh iterator from getPorts and keeps the native order; a group with no ports
        // gives an empty list.
        for (Signal2 port : getPorts())
            ports.add(port);
        return ports;
    }

    /** Same as getGroupPorts. */
    public NameIterator getPortNames()
    {
        return getGroupPorts();
    }

    /** Same as getGroupType. */
    public String getType()
    {
        return getGroupType();
    }
}
