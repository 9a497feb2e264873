/*
 * Base of the block pins and external ports. It wraps the engine handle through DesignItem and
 * forwards each getter to a Port_ rsbi call. Integer codes from the engine are turned into
 * PortType or Direction by indexing the enum's values(), and a code out of range gives null.
 * getPortType and getPortHandle are aliases of getType and getPointer.
 */
package ui.data.addr;

import java.util.ArrayList;
import java.util.Arrays;

import ui.data.SelectableObject;
import ui.data.common.Self;
import ui.data.rsbi;

/**
 * A port of a block design: a pin of a block or an external port.
 */
public abstract class Port extends DesignItem implements SelectableObject, Self
{
    /** What a port carries. */
    public enum PortType
    {
        /**
         * Engine codes index this declaration order, and getId returns it. Inserting or reordering
         * constants changes which type each engine code maps to.
         */
        UNDEF("Other"),
        DATA("Data"),
        CLOCK("Clock"),
        RESET("Reset"),
        INTERRUPT("Interrupt"),
        CE("Clock Enable"),
        GT_OUTCLK("GT Output Clock"),
        GT_USRCLK("GT User Clock");

        /**
         * The label shown to users, which toString returns.
         */
        private final String label;

        PortType(String label)
        {
            this.label = label;
        }

        /** The type's number in the block design library: its declaration order. */
        public int getId()
        {
            return ordinal();
        }

        public String getLabel()
        {
            return label;
        }

        /** Whether ports of the type carry a clock, and so have a frequency. */
        public boolean isClock()
        {
            // Three types count as clocks: for example, GT_USRCLK is true and CE is false.
            return this == CLOCK || this == GT_OUTCLK || this == GT_USRCLK;
        }

        /** Every type, in declaration order, as a list the caller may change. */
        public static ArrayList<PortType> getTypeList()
        {
            // A new list is built on each call, so changing it leaves the enum and other callers
            // untouched.
            return new ArrayList<PortType>(Arrays.asList(values()));
        }

        @Override
        public String toString()
        {
            // This returns the label, not the constant name: CE prints "Clock Enable", so valueOf
            // cannot parse this output.
            return label;
        }
    }

    protected Port(long aHandle)
    {
        super(aHandle);
    }

    public Endpoint getBusEndpoint()
    {
        return AddrBase.designItemFor(rsbi.Port_getBusEndpoint(handle), Endpoint.class);
    }

    public Direction getDirection()
    {
        // The engine code indexes Direction's declaration order, and a code out of range gives
        // null.
        int code = rsbi.Port_getDirection(handle);
        Direction[] all = Direction.values();
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public String getFrequency()
    {
        return rsbi.Port_getFrequency(handle);
    }

    /**
     * Both bounds come from the engine as strings, not numbers.
     */
    public String getFromIndex()
    {
        return rsbi.Port_getFromIndex(handle);
    }

    public PortType getInferredType()
    {
        // This uses the same mapping as getType: code 3 gives RESET.
        int code = rsbi.Port_getInferredType(handle);
        PortType[] all = PortType.values();
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public Net getNet()
    {
        long ptr = rsbi.Port_getNet(handle);
        return ptr != 0 ? new Net(ptr) : null;
    }

    /** The block or design the port belongs to. */
    public DesignItem getOwner()
    {
        return AddrBase.designItemFor(rsbi.Port_getOwner(handle), DesignItem.class);
    }

    public long getPortHandle()
    {
        return getPointer();
    }

    public Port.PortType getPortType()
    {
        return getType();
    }

    public PortType getSrcDirection()
    {
        // The engine code is mapped to PortType in the same way as getType.
        int code = rsbi.Port_getSrcDirection(handle);
        PortType[] all = PortType.values();
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public String getToIndex()
    {
        return rsbi.Port_getToIndex(handle);
    }

    public PortType getType()
    {
        int code = rsbi.Port_getType(handle);
        PortType[] all = PortType.values();
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public boolean isActiveLow()
    {
        return rsbi.Port_isActiveLow(handle);
    }

    public boolean isDriver()
    {
        return rsbi.Port_isDriver(handle);
    }

    public boolean isInterfacePin()
    {
        return rsbi.Port_isInterfacePin(handle);
    }

    public boolean isLevelSensitive()
    {
        return rsbi.Port_isLevelSensitive(handle);
    }

    public boolean isPartOfBus()
    {
        return rsbi.Port_isPartOfBus(handle);
    }

    public boolean isScalar()
    {
        return rsbi.Port_isScalar(handle);
    }
}
