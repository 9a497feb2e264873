/*
 * Adds the hierarchical-block side of a module: pinning of blocks and ports in a design's layout,
 * source files and parameters, and aperture evaluation. Each is forwarded to an rsbi
 * BlockContainerData function on the same handle. Pinning queries and setters come in pairs, one
 * taking a hierarchy name and one not. The setters without a name pass an empty string to the
 * named form, while the queries without a name call a separate engine overload. String lists come
 * back through StringList and are copied into ArrayLists.
 */
package ui.data.addr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

/**
 * A hierarchical block of a block design: a block that holds a module of blocks of its own, so it
 * is itself a module.
 */
public class BlockContainerData extends BlockContainer
{
    public BlockContainerData(long aHandle)
    {
        super(aHandle);
    }

    /**
     * Overridden with the same value BlockContainer already reports.
     */
    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_HIERBLOCK;
    }

    public boolean allPinned(BlockDesign blockDesign)
    {
        return rsbi.BlockContainerData_allPinned(handle, NativeHandles.of(blockDesign));
    }

    public boolean anyBlockPinned(BlockDesign blockDesign)
    {
        return rsbi.BlockContainerData_anyBlockPinned(handle, NativeHandles.of(blockDesign));
    }

    public boolean anyPortPinned(BlockDesign blockDesign)
    {
        return rsbi.BlockContainerData_anyPortPinned(handle, NativeHandles.of(blockDesign));
    }

    /** As allPinned, for the hierarchy under the given name (its name after a rename). */
    public boolean allPinnedByName(String name, BlockDesign blockDesign)
    {
        // Uses the same rsbi function name as allPinned, with the overload picked by the extra
        // String argument.
        return rsbi.BlockContainerData_allPinned(handle, name, NativeHandles.of(blockDesign));
    }

    /** As anyBlockPinned, for the hierarchy under the given name. */
    public boolean anyBlockPinned(String name, BlockDesign blockDesign)
    {
        return rsbi.BlockContainerData_anyBlockPinned(handle, name, NativeHandles.of(blockDesign));
    }

    /** As anyPortPinned, for the hierarchy under the given name. */
    public boolean anyPortPinned(String name, BlockDesign blockDesign)
    {
        return rsbi.BlockContainerData_anyPortPinned(handle, name, NativeHandles.of(blockDesign));
    }

    /**
     * The apertures are passed as an engine vector. A zero pointer from the engine gives null
     * instead of a ContainerInterfaceData.
     */
    public ContainerInterfaceData evaluateApertures(String name, ArrayList<AddressPair> arrayList)
    {
        long ptr = rsbi.BlockContainerData_evaluateApertures(handle, name, NativeHandles.vector(arrayList));
        return ptr != 0 ? new ContainerInterfaceData(ptr) : null;
    }

    public String getActiveSource()
    {
        return rsbi.BlockContainerData_getActiveSource(handle);
    }

    public BlockContainer getBlockContainer()
    {
        long ptr = rsbi.BlockContainerData_getBlockContainer(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public String getHdManager()
    {
        return rsbi.BlockContainerData_getHdManager(handle);
    }

    /**
     * Copies the names into a StringList first, because the engine reads them by pointer. Each
     * returned pointer becomes a ContainerInterfaceData, and the list is then copied into an
     * ArrayList<Object>.
     */
    public ArrayList<Object> getInterfaceData(List<String> list)
    {
        StringList names = new StringList();
        for (String name : list) {
            names.add(name);
        }
        return new ArrayList<Object>(NativeHandles.list(rsbi.BlockContainerData_getInterfaceData(handle, names.getPointer()), ContainerInterfaceData::new));
    }

    public BifPort getInterfacePort(String name)
    {
        long ptr = rsbi.BlockContainerData_getInterfacePort(handle, name);
        return ptr != 0 ? new BifPort(ptr) : null;
    }

    public LegacyIpInstance getLegacyInstance()
    {
        long ptr = rsbi.BlockContainerData_getLegacyInstance(handle);
        return ptr != 0 ? new LegacyIpInstance(ptr) : null;
    }

    public BlockContainer getModule()
    {
        long ptr = rsbi.BlockContainerData_getModule(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public HashMap<String, String> getParameterMap()
    {
        HashMap<String, String> map = new HashMap<>();
        ArrayList<String> pairs = new StringList(rsbi.BlockContainerData_getParameterMap(handle)).toArrayList();
        // The engine gives keys and values alternately, so [a, 1, b, 2] becomes {a=1, b=2}. An odd
        // trailing key is dropped, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < pairs.size(); i += 2) {
            map.put(pairs.get(i), pairs.get(i + 1));
        }
        return map;
    }

    public String getParentContainer()
    {
        return rsbi.BlockContainerData_getParentContainer(handle);
    }

    public ArrayList<String> getSourceFiles()
    {
        return new StringList(rsbi.BlockContainerData_getSourceFiles(handle)).toArrayList();
    }

    public ArrayList<String> getSourceNames()
    {
        return new StringList(rsbi.BlockContainerData_getSourceNames(handle)).toArrayList();
    }

    /** Whether the block is pinned to its place in the layout of the block design. */
    /** As isBlockPinned, for the hierarchy under the given name. */
    public boolean isBlockPinned(String name, BlockDesign blockDesign, AnchorNode anchorNode)
    {
        return rsbi.BlockContainerData_isBlockPinned(handle, name, NativeHandles.of(blockDesign), NativeHandles.of(anchorNode));
    }

    /**
     * This form without a name calls its own rsbi overload instead of passing an empty name,
     * unlike setBlocksPinned below.
     */
    public boolean isBlockPinned(BlockDesign blockDesign, AnchorNode anchorNode)
    {
        return rsbi.BlockContainerData_isBlockPinned(handle, NativeHandles.of(blockDesign), NativeHandles.of(anchorNode));
    }

    public boolean isBoundaryFrozen()
    {
        return rsbi.BlockContainerData_isBoundaryFrozen(handle);
    }

    public boolean isDfxEnabled()
    {
        return rsbi.BlockContainerData_isDfxEnabled(handle);
    }

    public boolean isExternal()
    {
        return rsbi.BlockContainerData_isExternal(handle);
    }

    public boolean isInContainer(SelectableObject selectableObject)
    {
        return rsbi.BlockContainerData_isInContainer(handle, NativeHandles.of(selectableObject));
    }

    public boolean isModuleCandidate()
    {
        return rsbi.BlockContainerData_isModuleCandidate(handle);
    }

    /** As isPortPinned, for the hierarchy under the given name. */
    public boolean isPortPinned(String name, BlockDesign blockDesign, DesignItem designItem)
    {
        return rsbi.BlockContainerData_isPortPinned(handle, name, NativeHandles.of(blockDesign), NativeHandles.of(designItem));
    }

    public boolean isPortPinned(BlockDesign blockDesign, DesignItem designItem)
    {
        return rsbi.BlockContainerData_isPortPinned(handle, NativeHandles.of(blockDesign), NativeHandles.of(designItem));
    }

    public void setBlocksPinned(String name, BlockDesign blockDesign, ArrayList<AnchorNode> arrayList, boolean flag)
    {
        // The design is passed by getPointer rather than NativeHandles.of, so blockDesign must not
        // be null or a NullPointerException is thrown.
        rsbi.BlockContainerData_setBlocksPinned(handle, name, blockDesign.getPointer(), NativeHandles.vector(arrayList), flag);
    }

    public void setBlocksPinned(BlockDesign blockDesign, ArrayList<AnchorNode> arrayList, boolean flag)
    {
        // Forwards to the named form with an empty name, so both forms reach the same engine
        // function.
        setBlocksPinned("", blockDesign, arrayList, flag);
    }

    public void setPortsPinned(String name, BlockDesign blockDesign, ArrayList<DesignItem> arrayList, boolean flag)
    {
        rsbi.BlockContainerData_setPortsPinned(handle, name, blockDesign.getPointer(), NativeHandles.vector(arrayList), flag);
    }

    public void setPortsPinned(BlockDesign blockDesign, ArrayList<DesignItem> arrayList, boolean flag)
    {
        // Same pattern as setBlocksPinned: an empty name passed to the named form.
        setPortsPinned("", blockDesign, arrayList, flag);
    }
}
