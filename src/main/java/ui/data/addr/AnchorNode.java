/*
 * Wraps a block of a block design and reads the engine's view of it: pins, interface pins,
 * connections, containers, parent modules, core identity, display text and the lock or edit state
 * all come from native calls on the handle. Zero pointers become null, and native lists are
 * wrapped element by element through NativeHandles.list or copied through StringList. It also
 * keeps a Java-side store of comments per design and block in a static map shared by all
 * instances, so listItems returns only what update stored earlier for that design.
 */
package ui.data.addr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ui.data.SelectableObject;
import ui.data.common.Self;
import ui.data.common.filter.StringList;
import ui.data.coregen.IpCatalogActions;
import ui.data.rsbi;
import ui.frmwork.ColorScheme;

/**
 * A block of a block design: an IP instance or a hierarchical block.
 */
public abstract class AnchorNode extends DesignItem implements SelectableObject, Self
{
    /**
     * The comments kept in the blocks as object stores, by design and block handle, then by the
     * comment's id, in the order they were stored.
     */
    private static final Map<String, Map<String, BlockConnection>> storedComments = new HashMap<>();

    protected AnchorNode(long aHandle)
    {
        super(aHandle);
    }

    /** Whether the object lies in this block: the block itself or an object inside it. */
    public boolean contains(SelectableObject object)
    {
        // Checks Java equality first, so the block itself counts without a native call; any other
        // object goes to the engine as its native handle.
        return equals(object) || rsbi.AnchorNode_contains(handle, NativeHandles.of(object));
    }

    /**
     * Stores the comment in this block as the object store of its canvas, replacing the entry of
     * the same id.
     */
    public void update(BlockDesign design, BlockConnection comment)
    {
        // The inner LinkedHashMap keeps first-store order: storing an id again replaces the
        // comment in its old position, while a new id goes to the end.
        storedComments.computeIfAbsent(storeKey(design), k -> new LinkedHashMap<>())
            .put(comment.getId(), comment);
    }

    /** The comments stored in this block for the design, in the order they were stored. */
    @SuppressWarnings("unchecked")
    public <T extends BlockConnection> ArrayList<T> listItems(BlockDesign design)
    {
        // A design with nothing stored gives a new empty list rather than null.
        Map<String, BlockConnection> items = storedComments.get(storeKey(design));
        // The cast to T is unchecked, so the caller must ask for the type the stored comments
        // have; each call returns a fresh list, so changing it leaves the store untouched.
        return items != null ? new ArrayList<>((java.util.Collection<T>) items.values()) : new ArrayList<>();
    }

    private String storeKey(BlockDesign design)
    {
        // Joins the design's native handle and this block's, e.g. design 5 and block 9 give "5/9",
        // so two wrappers of the same native block share one entry.
        return NativeHandles.of(design) + "/" + getNativeHandle();
    }

    public BifPort findBif(String name)
    {
        // findBif and findBifPort use separate native lookups; both wrap the result as a BifPort,
        // or give null when the engine returns zero.
        long ptr = rsbi.AnchorNode_findBif(handle, name);
        return ptr != 0 ? new BifPort(ptr) : null;
    }

    public BifPort findBifPort(String name)
    {
        long ptr = rsbi.AnchorNode_findBifPort(handle, name);
        return ptr != 0 ? new BifPort(ptr) : null;
    }

    public String getAnchorKey()
    {
        return rsbi.AnchorNode_getAnchorKey(handle);
    }

    public BlockContainer getContainer()
    {
        long ptr = rsbi.AnchorNode_getContainer(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public ArrayList<BlockContainerData> getContainers()
    {
        // Each handle in the engine's list is wrapped as a BlockContainerData.
        return NativeHandles.list(rsbi.AnchorNode_getContainers(handle), BlockContainerData::new);
    }

    public String getCoreId()
    {
        return rsbi.AnchorNode_getCoreId(handle);
    }

    public String getCoreKey()
    {
        return rsbi.AnchorNode_getCoreKey(handle);
    }

    public String getCoreName()
    {
        return rsbi.AnchorNode_getCoreName(handle);
    }

    public String getDisplayName(IpCatalogActions ipCatalogActions)
    {
        // The two getDisplayName overloads call separate native entry points, chosen by the
        // argument type; the argument is passed as its native handle.
        return rsbi.AnchorNode_getDisplayName(handle, NativeHandles.of(ipCatalogActions));
    }

    public String getDisplayName(ColorScheme colorScheme)
    {
        return rsbi.AnchorNode_getDisplayName__2(handle, NativeHandles.of(colorScheme));
    }

    public String getDisplayText(ColorScheme colorScheme)
    {
        return rsbi.AnchorNode_getDisplayText(handle, NativeHandles.of(colorScheme));
    }

    public String getInstanceName()
    {
        // Same as getName; no separate instance name is read.
        return getName();
    }

    public ArrayList<InterfaceConnection> getInterfaceConnections()
    {
        return NativeHandles.list(rsbi.AnchorNode_getInterfaceConnections(handle), InterfaceConnection::new);
    }

    public ArrayList<SelectableObject> getIntfConnections()
    {
        // Each element is wrapped by the kind the engine reports, through AddrBase.fromPointer; an
        // unknown kind gives null, which the cast lets through.
        return NativeHandles.list(rsbi.AnchorNode_getIntfConnections(handle), p -> (SelectableObject) AddrBase.fromPointer(p));
    }

    public ArrayList<SelectableObject> getNetConnections()
    {
        return NativeHandles.list(rsbi.AnchorNode_getNetConnections(handle), p -> (SelectableObject) AddrBase.fromPointer(p));
    }

    public BlockContainer getParent()
    {
        long ptr = rsbi.AnchorNode_getParent(handle);
        // getParent and getParentModule use separate native calls; both wrap the result as a
        // BlockContainer, or give null for zero.
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public BlockContainer getParentModule()
    {
        long ptr = rsbi.AnchorNode_getParentModule(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public PinIterator getPins()
    {
        long ptr = rsbi.AnchorNode_getPins(handle);
        // getPins and pinIterator use separate native calls, both giving a PinIterator, or null
        // for zero.
        return ptr != 0 ? new PinIterator(ptr) : null;
    }

    public String getVlnv()
    {
        return rsbi.AnchorNode_getVlnv(handle);
    }

    public boolean hasBlockDesign()
    {
        return rsbi.AnchorNode_hasBlockDesign(handle);
    }

    public IntfPinIterator intfPinIterator()
    {
        long ptr = rsbi.AnchorNode_intfPinIterator(handle);
        return ptr != 0 ? new IntfPinIterator(ptr) : null;
    }

    public boolean isContainer()
    {
        return rsbi.AnchorNode_isContainer(handle);
    }

    public boolean isDfxBlock()
    {
        return rsbi.AnchorNode_isDfxBlock(handle);
    }

    public boolean isEditable()
    {
        return rsbi.AnchorNode_isEditable(handle);
    }

    public boolean isExternal()
    {
        return rsbi.AnchorNode_isExternal(handle);
    }

    public boolean isLocked()
    {
        return rsbi.AnchorNode_isLocked(handle);
    }

    public boolean isReadOnly()
    {
        return rsbi.AnchorNode_isReadOnly(handle);
    }

    public PinIterator pinIterator()
    {
        long ptr = rsbi.AnchorNode_pinIterator(handle);
        return ptr != 0 ? new PinIterator(ptr) : null;
    }

    public Pin findPin(String name)
    {
        long ptr = rsbi.AnchorNode_findPin(handle, name);
        return ptr != 0 ? new Pin(ptr) : null;
    }

    public ArrayList<String> getCoveredBusTypes(BlockDesign blockDesign)
    {
        // The engine's string list is copied into a new ArrayList through StringList.
        return new StringList(rsbi.AnchorNode_getCoveredBusTypes(handle, NativeHandles.of(blockDesign))).toArrayList();
    }

    public ArrayList<InterfaceConnection> getCoveredConnections(BlockDesign blockDesign)
    {
        // The covered connections, nets and types are read for the given design, passed as its
        // native handle.
        return NativeHandles.list(rsbi.AnchorNode_getCoveredConnections(handle, NativeHandles.of(blockDesign)), InterfaceConnection::new);
    }

    public ArrayList<Net> getCoveredNets(BlockDesign blockDesign)
    {
        return NativeHandles.list(rsbi.AnchorNode_getCoveredNets(handle, NativeHandles.of(blockDesign)), Net::new);
    }

    public ArrayList<String> getCoveredPortTypes(BlockDesign blockDesign)
    {
        return new StringList(rsbi.AnchorNode_getCoveredPortTypes(handle, NativeHandles.of(blockDesign))).toArrayList();
    }

    public ArrayList<String> getCoveredVlnvs(BlockDesign blockDesign)
    {
        return new StringList(rsbi.AnchorNode_getCoveredVlnvs(handle, NativeHandles.of(blockDesign))).toArrayList();
    }

    public ArrayList<String> getHierarchy(BlockDesign blockDesign)
    {
        return new StringList(rsbi.AnchorNode_getHierarchy(handle, NativeHandles.of(blockDesign))).toArrayList();
    }

    public boolean isIp()
    {
        return rsbi.AnchorNode_isIp(handle);
    }

    /** The hierarchy of a custom layout of the block, by the layout's path. */
    public ArrayList<String> getLayoutHierarchy(String path, BlockDesign blockDesign)
    {
        // The layout path and the design's handle both go to the engine, and the result is copied
        // out through StringList.
        return new StringList(rsbi.AnchorNode_getLayoutHierarchy(handle, path, NativeHandles.of(blockDesign))).toArrayList();
    }
}
