/*
 * Answers questions about one module of a block design and changes its per-design enable state,
 * all by calling rsbi BlockContainer functions on the module's handle. Lists come back as engine
 * handles that NativeHandles.list maps into Java lists with a mapper for each element:
 * AddrBase.designItemFor for generic items and blocks, and direct constructors for nets,
 * connections, ports and containers. getAnchor, getDesignBlock, getHierBlock, getHierarchyObject
 * and getItem all return getCell, and getChildBlocks returns getBlocks. The setEnabled overloads
 * share a name but reach separate rsbi functions, chosen by the Java type of the second argument.
 */
package ui.data.addr;

import java.util.ArrayList;
import java.util.HashMap;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

/**
 * A module of a block design: the blocks, ports and nets inside the design or a hierarchical block.
 * It is itself a block of the design, so lists of blocks can hold the module they are checked
 * with.
 */
public class BlockContainer extends AnchorNode
{
    public BlockContainer(long aHandle)
    {
        super(aHandle);
    }

    /**
     * Reports RSB_HIERBLOCK, the same type BlockContainerData reports, so getObjectType cannot
     * tell the two apart.
     */
    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_HIERBLOCK;
    }

    /**
     * The static name checks take no handle, so they need no module instance. checkName,
     * getNameError and validateName each call a different rsbi function.
     */
    public static String checkName(String name)
    {
        return rsbi.BlockContainer_checkName(name);
    }

    /**
     * Asks the engine once for each PortType constant, in declaration order, and appends each type
     * the module has nets of. The list therefore ends up in ordinal order after whatever it
     * already held. The ordinal is what crosses to the engine, so reordering the enum changes
     * which type is asked about.
     */
    public void collectAllNets(ArrayList<Port.PortType> arrayList)
    {
        for (Port.PortType type : Port.PortType.values()) {
            if (rsbi.BlockContainer_hasNetsOfType(handle, type.ordinal())) {
                arrayList.add(type);
            }
        }
    }

    /**
     * Works like collectAllNets for Endpoint.BusType: one engine call for each constant, appending
     * the matching types in ordinal order.
     */
    public void collectBusTypes(ArrayList<Endpoint.BusType> arrayList)
    {
        for (Endpoint.BusType type : Endpoint.BusType.values()) {
            if (rsbi.BlockContainer_hasConnectionsOfType(handle, type.ordinal())) {
                arrayList.add(type);
            }
        }
    }

    /**
     * Appends to the caller's list rather than replacing its contents. The other collect methods
     * below do the same.
     */
    public void collectByBusType(Endpoint.BusType busType, ArrayList<InterfaceConnection> arrayList)
    {
        arrayList.addAll(NativeHandles.list(rsbi.BlockContainer_collectByBusType(handle, NativeHandles.of(busType)), p -> new InterfaceConnection(p)));
    }

    public void collectByVlnv(String name, ArrayList<InterfaceConnection> arrayList)
    {
        arrayList.addAll(NativeHandles.list(rsbi.BlockContainer_collectByVlnv(handle, name), p -> new InterfaceConnection(p)));
    }

    public void collectInterfaceConnections(ArrayList<InterfaceConnection> arrayList)
    {
        arrayList.addAll(NativeHandles.list(rsbi.BlockContainer_collectInterfaceConnections(handle), p -> new InterfaceConnection(p)));
    }

    public void collectNets(ArrayList<Net> arrayList)
    {
        arrayList.addAll(NativeHandles.list(rsbi.BlockContainer_collectNets(handle), p -> new Net(p)));
    }

    public void collectNetsOfType(BlockContainer blockContainer, Port.PortType portType, ArrayList<Net> arrayList)
    {
        arrayList.addAll(NativeHandles.list(rsbi.BlockContainer_collectNetsOfType(handle, NativeHandles.of(blockContainer), NativeHandles.of(portType)), p -> new Net(p)));
    }

    /**
     * Returns this module itself.
     */
    public BlockContainer connectivity()
    {
        return this;
    }

    /**
     * findInterface, findChild and getChildByName map their result through AddrBase.designItemFor.
     * The find methods below instead return null themselves on a zero pointer.
     */
    public Endpoint findInterface(String name)
    {
        return AddrBase.designItemFor(rsbi.BlockContainer_findInterface(handle, name), Endpoint.class);
    }

    public InterfaceConnection findIntfNet(String name)
    {
        long ptr = rsbi.BlockContainer_findIntfNet(handle, name);
        return ptr != 0 ? new InterfaceConnection(ptr) : null;
    }

    public Net findNet(String name)
    {
        long ptr = rsbi.BlockContainer_findNet(handle, name);
        return ptr != 0 ? new Net(ptr) : null;
    }

    public BlockPort findPort(String name)
    {
        long ptr = rsbi.BlockContainer_findPort(handle, name);
        return ptr != 0 ? new BlockPort(ptr) : null;
    }

    public String generateName(String name)
    {
        return rsbi.BlockContainer_generateName(handle, name);
    }

    public AnchorNode getAnchor()
    {
        return getCell();
    }

    public AnchorNode getBlock()
    {
        return AddrBase.designItemFor(rsbi.BlockContainer_getBlock(handle), AnchorNode.class);
    }

    public ArrayList<BlockContainerData> getBlockInstances()
    {
        // Each element is wrapped directly as a BlockContainerData, without checking what the
        // engine object is.
        return NativeHandles.list(rsbi.BlockContainer_getBlockInstances(handle), BlockContainerData::new);
    }

    public ArrayList<AnchorNode> getBlocks()
    {
        return NativeHandles.list(rsbi.BlockContainer_getBlocks(handle), p -> AddrBase.designItemFor(p, AnchorNode.class));
    }

    public AnchorNode getCell()
    {
        return AddrBase.designItemFor(rsbi.BlockContainer_getCell(handle), AnchorNode.class);
    }

    public CellIterator getCells()
    {
        // Null when the engine gives no iterator.
        long ptr = rsbi.BlockContainer_getCells(handle);
        return ptr != 0 ? new CellIterator(ptr) : null;
    }

    public AnchorNode getChildByName(String name)
    {
        return AddrBase.designItemFor(rsbi.BlockContainer_getChildByName(handle, name), AnchorNode.class);
    }

    /**
     * The flag goes to the engine unchanged. The no-argument getChildren at the end calls this
     * with false.
     */
    public ArrayList<BlockContainer> getChildren(boolean flag)
    {
        return NativeHandles.list(rsbi.BlockContainer_getChildren(handle, flag), BlockContainer::new);
    }

    public ArrayList<DesignItem> getClockItems()
    {
        return NativeHandles.list(rsbi.BlockContainer_getClockItems(handle), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public ArrayList<DesignItem> getConnectedItems(DesignItem designItem)
    {
        return NativeHandles.list(rsbi.BlockContainer_getConnectedItems(handle, NativeHandles.of(designItem)), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public BlockContainerData getContainerData()
    {
        long ptr = rsbi.BlockContainer_getContainerData(handle);
        return ptr != 0 ? new BlockContainerData(ptr) : null;
    }

    /**
     * Returns the module's cell only when that cell is a BlockContainerData, and null otherwise.
     * getCell is called once for the test and again for the value.
     */
    public BlockContainerData getData()
    {
        return (BlockContainerData) (getCell() instanceof BlockContainerData ? getCell() : null);
    }

    public ArrayList<SelectableObject> getDescendants()
    {
        return NativeHandles.list(rsbi.BlockContainer_getDescendants(handle), p -> (SelectableObject) AddrBase.fromPointer(p));
    }

    public AnchorNode getDesignBlock()
    {
        return getCell();
    }

    /**
     * The text shown beside the pins of the container's blocks, by pin: the tie-off value, or the
     * signal name when flag is set. The engine gives the pins and their texts in the same order.
     */
    public HashMap<Pin, String> getDisplayStrings(boolean flag)
    {
        HashMap<Pin, String> map = new HashMap<>();
        // Pins and texts come from two separate engine calls made with the same flag, and the pair
        // at index i forms one entry.
        ArrayList<Pin> pins = NativeHandles.list(rsbi.BlockContainer_getDisplayPins(handle, flag), Pin::new);
        ArrayList<String> texts = new StringList(rsbi.BlockContainer_getDisplayStrings(handle, flag)).toArrayList();
        // Stops at the shorter list, so 3 pins with 2 texts give entries for the first two pins
        // only. A pin met twice keeps its last text.
        for (int i = 0; i < pins.size() && i < texts.size(); i++) {
            map.put(pins.get(i), texts.get(i));
        }
        return map;
    }

    public AnchorNode getHierBlock()
    {
        return getCell();
    }

    public String getHierName()
    {
        return rsbi.BlockContainer_getHierName(handle);
    }

    public AnchorNode getHierarchyObject()
    {
        return getCell();
    }

    public ArrayList<InterfaceConnection> getInterfaceConnections()
    {
        return NativeHandles.list(rsbi.BlockContainer_getInterfaceConnections(handle), InterfaceConnection::new);
    }

    public ArrayList<DesignItem> getInterfaceItems()
    {
        return NativeHandles.list(rsbi.BlockContainer_getInterfaceItems(handle), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public ArrayList<DesignItem> getInterfaces()
    {
        return NativeHandles.list(rsbi.BlockContainer_getInterfaces(handle), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public static String getNameError(String name)
    {
        return rsbi.BlockContainer_getNameError(name);
    }

    public ArrayList<Net> getNetList()
    {
        return NativeHandles.list(rsbi.BlockContainer_getNetList(handle), Net::new);
    }

    /**
     * The block that keeps the comments of this container's canvas: the hierarchical block whose
     * inside the container is, or the container itself when it is inside none (the top).
     */
    public AnchorNode getObjectStore()
    {
        AnchorNode store = AddrBase.designItemFor(rsbi.BlockContainer_getObjectStore(handle), AnchorNode.class);
        // If the lookup gives null, the module itself is returned as its store.
        return store != null ? store : this;
    }

    /** Whether the container is the inside of an IP block. */
    public boolean isIp()
    {
        return rsbi.BlockContainer_isIp(handle);
    }

    /**
     * Unlike getCell, wraps the engine result directly as a BlockContainerData, so the result is
     * either that type or null.
     */
    public BlockContainerData getOwner()
    {
        long ptr = rsbi.BlockContainer_getOwner(handle);
        return ptr != 0 ? new BlockContainerData(ptr) : null;
    }

    public String getPath()
    {
        return rsbi.BlockContainer_getPath(handle);
    }

    public ArrayList<BlockPort> getPortItems()
    {
        return NativeHandles.list(rsbi.BlockContainer_getPortItems(handle), BlockPort::new);
    }

    public ArrayList<DesignItem> getPorts()
    {
        return NativeHandles.list(rsbi.BlockContainer_getPorts(handle), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public ArrayList<DesignItem> getResetItems()
    {
        return NativeHandles.list(rsbi.BlockContainer_getResetItems(handle), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public ArrayList<AnchorNode> getSubBlocks(boolean flag)
    {
        return NativeHandles.list(rsbi.BlockContainer_getSubBlocks(handle, flag), p -> AddrBase.designItemFor(p, AnchorNode.class));
    }

    public ArrayList<DesignItem> getUnconnectedClockItems()
    {
        return NativeHandles.list(rsbi.BlockContainer_getUnconnectedClockItems(handle), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public ArrayList<DesignItem> getUnconnectedResetItems()
    {
        return NativeHandles.list(rsbi.BlockContainer_getUnconnectedResetItems(handle), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public String getUniqueName(String name)
    {
        return rsbi.BlockContainer_getUniqueName(handle, name);
    }

    public String getUniquePortName(String name)
    {
        return rsbi.BlockContainer_getUniquePortName(handle, name);
    }

    public boolean isEmpty()
    {
        return rsbi.BlockContainer_isEmpty(handle);
    }

    public boolean isInternal()
    {
        return rsbi.BlockContainer_isInternal(handle);
    }

    public boolean isLoaded()
    {
        return rsbi.BlockContainer_isLoaded(handle);
    }

    public boolean isRoot()
    {
        return rsbi.BlockContainer_isRoot(handle);
    }

    public boolean isTopLevel()
    {
        return rsbi.BlockContainer_isTopLevel(handle);
    }

    public boolean isVsiTheme()
    {
        return rsbi.BlockContainer_isVsiTheme(handle);
    }

    public ArrayList<InterfaceConnection> listInterfaceConnections()
    {
        return NativeHandles.list(rsbi.BlockContainer_listInterfaceConnections(handle), InterfaceConnection::new);
    }

    public static String validateName(String name)
    {
        return rsbi.BlockContainer_validateName(name);
    }

    public AnchorNode findChild(String name)
    {
        return AddrBase.designItemFor(rsbi.BlockContainer_findChild(handle, name), AnchorNode.class);
    }

    public ArrayList<AnchorNode> getChildBlocks()
    {
        return getBlocks();
    }

    public ArrayList<Net> getConnectedNets(BlockDesign blockDesign)
    {
        return NativeHandles.list(rsbi.BlockContainer_getConnectedNets(handle, NativeHandles.of(blockDesign)), Net::new);
    }

    public ArrayList<String> getConnectedVlnvs(BlockDesign blockDesign)
    {
        return new StringList(rsbi.BlockContainer_getConnectedVlnvs(handle, NativeHandles.of(blockDesign))).toArrayList();
    }

    public AnchorNode getItem()
    {
        return getCell();
    }

    /**
     * Enable state is asked and set per block design, so each of these methods takes the design.
     * isEnabled asks by bus type and isTypeEnabled asks by port type.
     */
    public boolean isEnabled(BlockDesign blockDesign, Endpoint.BusType busType)
    {
        return rsbi.BlockContainer_isEnabled(handle, NativeHandles.of(blockDesign), NativeHandles.of(busType));
    }

    public boolean isTypeEnabled(BlockDesign blockDesign, Port.PortType portType)
    {
        return rsbi.BlockContainer_isTypeEnabled(handle, NativeHandles.of(blockDesign), NativeHandles.of(portType));
    }

    public void reset(BlockDesign blockDesign)
    {
        rsbi.BlockContainer_reset(handle, NativeHandles.of(blockDesign));
    }

    /**
     * The String overload calls the unnumbered rsbi setEnabled, and the other overloads call the
     * numbered variants __2 to __5, so each argument type reaches a distinct engine function.
     */
    public void setEnabled(BlockDesign blockDesign, String value, boolean flag)
    {
        rsbi.BlockContainer_setEnabled(handle, NativeHandles.of(blockDesign), value, flag);
    }

    public void setEnabled(BlockDesign blockDesign, Endpoint.BusType busType, boolean flag)
    {
        rsbi.BlockContainer_setEnabled__2(handle, NativeHandles.of(blockDesign), NativeHandles.of(busType), flag);
    }

    public void setEnabled(BlockDesign blockDesign, InterfaceConnection interfaceConnection, boolean flag)
    {
        rsbi.BlockContainer_setEnabled__3(handle, NativeHandles.of(blockDesign), NativeHandles.of(interfaceConnection), flag);
    }

    public void setEnabled(BlockDesign blockDesign, Net net, boolean flag)
    {
        rsbi.BlockContainer_setEnabled__4(handle, NativeHandles.of(blockDesign), NativeHandles.of(net), flag);
    }

    public void setEnabled(BlockDesign blockDesign, Port.PortType portType, boolean flag)
    {
        rsbi.BlockContainer_setEnabled__5(handle, NativeHandles.of(blockDesign), NativeHandles.of(portType), flag);
    }

    /** The containers directly under this one. */
    public ArrayList<BlockContainer> getChildren()
    {
        // Same as getChildren(false).
        return getChildren(false);
    }
}
