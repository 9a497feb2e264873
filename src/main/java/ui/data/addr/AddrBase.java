package ui.data.addr;

import ui.data.SelectableObject;
import ui.data.rsbi;

/**
 * Base of the address objects of a block design (address spaces, segments and blocks), and the
 * factory that wraps any object of a block design by the kind the engine reports for it.
 */
public abstract class AddrBase extends DesignItem implements SelectableObject
{
    /** The kinds of object the engine reports for a handle. */
    static final String KIND_BLOCK = "BLOCK";
    static final String KIND_HIER_BLOCK = "HIER_BLOCK";
    static final String KIND_MODULE = "MODULE";
    static final String KIND_PIN = "PIN";
    static final String KIND_EXTERNAL_PORT = "EXTERNAL_PORT";
    static final String KIND_BIF = "BIF";
    static final String KIND_EXTERNAL_BIF = "EXTERNAL_BIF";
    static final String KIND_NET = "NET";
    static final String KIND_BIF_CONN = "BIF_CONN";
    static final String KIND_ADDR_SPACE = "ADDR_SPACE";
    static final String KIND_ADDR_SEGMENT = "ADDR_SEGMENT";
    static final String KIND_ADDR_BLOCK = "ADDR_BLOCK";

    protected AddrBase(long aHandle)
    {
        super(aHandle);
    }

    /** The address object this one belongs to, such as the space of a segment; null at the top. */
    public AddrBase getParent()
    {
        long ptr = rsbi.RSBAddrBase_getParent(getNativeHandle());
        return ptr != 0 ? createAddrBase(ptr) : null;
    }

    public String getParentName()
    {
        AddrBase parent = getParent();
        return parent != null ? parent.getName() : "";
    }

    // ---------------------------------------------------------------------------------------
    //  Wrapping handles by kind
    // ---------------------------------------------------------------------------------------

    /** The wrapper of the object by the kind the engine reports; null for 0 or an unknown kind. */
    public static DesignItem fromPointer(long ptr)
    {
        if (ptr == 0) {
            return null;
        }
        switch (rsbi.RSBObject_getKind(ptr)) {
            case KIND_BLOCK:
                return new ReposBlock(ptr);
            case KIND_HIER_BLOCK:
                return new BlockContainerData(ptr);
            case KIND_MODULE:
                return new BlockContainer(ptr);
            case KIND_PIN:
                return new Pin(ptr);
            case KIND_EXTERNAL_PORT:
                return new BlockPort(ptr);
            case KIND_BIF:
                return new BifPort(ptr);
            case KIND_EXTERNAL_BIF:
                return new BusEndpoint(ptr);
            case KIND_NET:
                return new Net(ptr);
            case KIND_BIF_CONN:
                return new InterfaceConnection(ptr);
            case KIND_ADDR_SPACE:
                return new AddrSpace(ptr);
            case KIND_ADDR_SEGMENT:
                return new AddrSegment(ptr);
            case KIND_ADDR_BLOCK:
                return new AddrBlock(ptr);
            default:
                return null;
        }
    }

    /** The wrapper of the object when it is of the type; null otherwise. */
    static <T> T designItemFor(long ptr, Class<T> type)
    {
        DesignItem item = fromPointer(ptr);
        return type.isInstance(item) ? type.cast(item) : null;
    }

    /** An interface end of a connection: an interface pin of a block, or an external interface. */
    public static Endpoint bifFromHandle(long ptr)
    {
        return designItemFor(ptr, Endpoint.class);
    }

    public static Endpoint createEndpoint(long ptr)
    {
        return bifFromHandle(ptr);
    }

    /** An address object: a space, a segment or a block. */
    public static AddrBase createAddrBase(long ptr)
    {
        return designItemFor(ptr, AddrBase.class);
    }

    public static AddrBase createAddrElement(long ptr)
    {
        return createAddrBase(ptr);
    }

    /** Whether the object is a pin of an interface rather than a port of its own. */
    public static boolean isInterfacePin(DesignItem item)
    {
        return item instanceof Port && ((Port) item).isInterfacePin();
    }

    public static boolean isInterfacePin(Port port)
    {
        return port != null && port.isInterfacePin();
    }
}
