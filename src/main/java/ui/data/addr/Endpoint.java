/*
 * Base class for block design interfaces, reading address range, width, bus type, connection kind,
 * frequency, VLNV name and owner block from the engine through the item's handle. Enum results are
 * built from engine integers: getBusType indexes BusType by declaration order, and getConnType and
 * getMode go through ConnType.fromValue. getConnection and getIntfNet are aliases of
 * getInterfaceConnection. BusType.fromKey instead classifies a VLNV key by its text.
 */
package ui.data.addr;

import ui.data.SelectableObject;
import ui.data.common.Self;
import ui.data.rsbi;

/**
 * An interface of a block design: an interface pin of a block or an external interface.
 */
public abstract class Endpoint extends DesignItem implements SelectableObject, Self
{
    /** The protocol family of an interface. */
    public enum BusType
    {
        Generic,
        AXI3,
        AXI4MM,
        AXI4Lite,
        AXI4Stream,
        AXIINI;

        /**
         * The bus type of an interface by its abstraction VLNV key, such as
         * "vendor:interface:axis_rtl:1.0"; Generic for a key of no AXI kind.
         */
        public static BusType fromKey(String key)
        {
            String k = key != null ? key.toLowerCase() : "";
            // The tests run in order and the first hit wins, so a key such as "x:ini:axis" holds
            // both ":ini" and ":axis" and gives AXI4Stream. A null key is treated as empty and
            // gives Generic, and fromKey never returns AXI3 or AXI4Lite.
            if (k.contains(":axis")) {
                return AXI4Stream;
            }
            if (k.contains(":ini")) {
                return AXIINI;
            }
            if (k.contains(":aximm")) {
                return AXI4MM;
            }
            return Generic;
        }
    }

    protected Endpoint(long aHandle)
    {
        super(aHandle);
    }

    public AddressPair getAddressRange()
    {
        long ptr = rsbi.Endpoint_getAddressRange(handle);
        return ptr != 0 ? new AddressPair(ptr) : null;
    }

    public long getAddressWidth()
    {
        return rsbi.Endpoint_getAddressWidth(handle);
    }

    public Endpoint.BusType getBusType()
    {
        int code = rsbi.Endpoint_getBusType(handle);
        Endpoint.BusType[] all = Endpoint.BusType.values();
        // The engine code indexes the constants in declaration order, 0 for Generic up to 5 for
        // AXIINI; 6 or any negative code gives null, so reordering the constants changes the
        // mapping.
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public ConnType getConnType()
    {
        return ConnType.fromValue(rsbi.Endpoint_getConnType(handle));
    }

    public InterfaceConnection getConnection()
    {
        return getInterfaceConnection();
    }

    public String getFrequency()
    {
        return rsbi.Endpoint_getFrequency(handle);
    }

    public InterfaceConnection getInterfaceConnection()
    {
        long ptr = rsbi.Endpoint_getInterfaceConnection(handle);
        return ptr != 0 ? new InterfaceConnection(ptr) : null;
    }

    public InterfaceConnection getIntfNet()
    {
        return getInterfaceConnection();
    }

    public ConnType getMode()
    {
        return ConnType.fromValue(rsbi.Endpoint_getMode(handle));
    }

    public AnchorNode getOwner()
    {
        return AddrBase.designItemFor(rsbi.Endpoint_getOwner(handle), AnchorNode.class);
    }

    public SelectableObject getSelectableObject()
    {
        return this;
    }

    public String getVlnvName()
    {
        return rsbi.Endpoint_getVlnvName(handle);
    }

    public boolean isBusInterface()
    {
        return rsbi.Endpoint_isBusInterface(handle);
    }

    public boolean matches(Port port)
    {
        return rsbi.Endpoint_matches(handle, NativeHandles.of(port));
    }
}
