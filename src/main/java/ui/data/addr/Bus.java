package ui.data.addr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;

/**
 * The part of a net bundle on one block: the pins and interface pins of the block the bundle
 * connects, drawn as one bus port of the block.
 */
public class Bus implements SelectableObject
{
    private final String name;
    private final AnchorNode anchor;
    private final ArrayList<DesignItem> members = new ArrayList<>();
    private int autoIndex;

    /** The members are the pins, ports and interfaces of the block in the bundle. */
    public Bus(String name, AnchorNode anchor, Collection<?> members)
    {
        this.name = name != null ? name : "";
        this.anchor = anchor;
        for (Object member : members) {
            if (member instanceof DesignItem) {
                this.members.add((DesignItem) member);
            }
        }
    }

    /** The name, or "bus_N" once an unnamed bus was given its index on its block. */
    @Override
    public String getName()
    {
        if (name.isEmpty() && autoIndex > 0) {
            return "bus_" + autoIndex;
        }
        return name;
    }

    /** Numbers an unnamed bus among the unnamed buses of its block. */
    public void setAutoIndex(int index)
    {
        autoIndex = index;
    }

    /** The block the bus is on. */
    public AnchorNode getAnchor()
    {
        return anchor;
    }

    public AnchorNode getRef()
    {
        return anchor;
    }

    public AnchorNode getBlockNode()
    {
        return anchor;
    }

    public ArrayList<DesignItem> getItems()
    {
        return members;
    }

    public ArrayList<DesignItem> getMembers()
    {
        return members;
    }

    /** INPUT when every member port is an input, OUTPUT when every one is an output, else INOUT. */
    public Direction getDirection()
    {
        boolean in = false;
        boolean out = false;
        for (DesignItem member : members) {
            if (member instanceof Port) {
                Direction d = ((Port) member).getDirection();
                in |= d == Direction.INPUT || d == Direction.INOUT;
                out |= d != Direction.INPUT;
            }
        }
        return in && !out ? Direction.INPUT : (out && !in ? Direction.OUTPUT : Direction.INOUT);
    }

    @Override
    public String getSelectableName(Object context)
    {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_NET_BUNDLE;
    }

    @Override
    public String getTypeName()
    {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details)
    {
        return getName();
    }

    /** Buses are equal when they are on the same block and hold the same members. */
    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof Bus)) {
            return false;
        }
        Bus bus = (Bus) other;
        return (anchor == null ? bus.anchor == null : anchor.equals(bus.anchor))
            && new HashSet<>(members).equals(new HashSet<>(bus.members));
    }

    @Override
    public int hashCode()
    {
        return (anchor != null ? anchor.hashCode() : 0) * 31 + new HashSet<>(members).hashCode();
    }
}
