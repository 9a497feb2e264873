/*
 * Wraps a native block-design handle so the UI can query and edit a design. Nearly every method
 * passes the handle, and the native pointers of its arguments, to an rsbi call, then wraps a
 * nonzero returned pointer in a Java object and returns null for zero. Name lookups share one
 * native object search, and AddrBase.designItemFor then converts the result to the requested
 * class. Change notice comes from the event bus: the constructor subscribes to add and remove
 * events for the handle and forwards post events to registered BlockDesignListener objects.
 * getTreeModel lazily builds a Swing tree of blocks and ports and subscribes again to keep that
 * tree's top level current. Many accessors return this or delegate to a sibling, so callers asking
 * for different helpers share the same object and state.
 */
package ui.data.addr;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import ui.data.BoardComponent;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.data.design.SrcFile;
import ui.data.device.board.BoardBusIf;
import ui.data.rsbi;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.project.ProjectManager;

/**
 * A block design of a project: its top module of blocks, ports and nets, and its address map.
 */
public class BlockDesign extends DesignItem
{
    /** Told when a block design changes. */
    public interface BlockDesignListener
    {
        /**
         * The design changed; with projectChange the whole design was replaced, otherwise objects
         * of it changed.
         */
        void notifyRSBSystemChange(boolean projectChange);

        /** An object of the design changed in the way the event type tells. */
        default void onRsbChange(EventType type, boolean projectChange)
        {
            // The default forwards to the coarse callback and drops the event type, so a listener
            // that implements only notifyRSBSystemChange still hears of each add or remove that
            // fireChange reports.
            notifyRSBSystemChange(projectChange);
        }
    }

    /** Picks the objects of a selection snapshot that belong to a block design. */
    public static class SelectionFilter
    {
        /**
         * May be null, as getSelectableFilter passes; then matches and accepts return false for
         * any object.
         */
        private final ObjectSnapshot snapshot;

        public SelectionFilter(ObjectSnapshot snapshot)
        {
            this.snapshot = snapshot;
        }

        /** Whether the object is one of the snapshot's objects; with no snapshot nothing matches. */
        public boolean matches(SelectableObject obj)
        {
            return snapshot != null && obj != null && snapshot.contains(obj);
        }

        public boolean matches(AnchorNode anchorNode)
        {
            // The cast selects the SelectableObject overload; without it the call would resolve to
            // this same method and recurse without end.
            return matches((SelectableObject) anchorNode);
        }

        /**
         * Same test as matches, under a second name.
         */
        public boolean accepts(SelectableObject obj)
        {
            return matches(obj);
        }
    }

    private final ProjectManager project;
    /**
     * Copy-on-write, so fireSystemChange and fireChange iterate over a snapshot, and a listener
     * may add or remove listeners while being told without a ConcurrentModificationException. Held
     * as Object: anything can be registered, but only BlockDesignListener instances are ever
     * called.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until getTreeModel first runs; built once, then changed in place by addToTree and
     * removeFromTree.
     */
    private DefaultTreeModel treeModel;

    public BlockDesign(long aHandle, ProjectManager project)
    {
        super(aHandle);
        this.project = project;
        // The listeners are told after the engine adds an object to the design or removes one.
        for (EventType type : new EventType[] {EventType.RSB_ADD_OBJECT, EventType.RSB_REMOVE_OBJECT}) {
            // Keyed by the design's native handle. The lambda ignores pre events, so listeners
            // hear of a change only after the engine has applied it, and always with projectChange
            // false. The loop variable is captured per iteration, so each subscription reports its
            // own event type.
            EventBus.getInstance().addListener(type, aHandle, e -> { if (e.isPostEvent()) fireChange(type, false); }, true);
        }
    }

    /** The hierarchical block that owns this design: its top cell, whose design opens for it. */
    public BlockContainerData getOwner()
    {
        return getTopCell();
    }

    /** Tells the listener of changes of the design. */
    public void addListener(Object listener)
    {
        // Null is ignored, and a listener equal to one already held is not added again, so
        // registering through several of the alias methods below still yields one call per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener)
    {
        // Removes by equals; removing a listener that was never added changes nothing.
        listeners.remove(listener);
    }

    /**
     * Alias of addListener, as is addSystemListener; all three feed the same list.
     */
    public void addBlockDesignListener(Object listener)
    {
        addListener(listener);
    }

    public void removeBlockDesignListener(Object listener)
    {
        removeListener(listener);
    }

    public void addSystemListener(Object listener)
    {
        addListener(listener);
    }

    public void removeSystemListener(Object listener)
    {
        removeListener(listener);
    }

    /** Tells the listeners the design changed. */
    public void fireSystemChange(boolean projectChange)
    {
        // Only BlockDesignListener entries are told; other registered objects are skipped without
        // notice. Calls follow registration order.
        for (Object listener : listeners) {
            if (listener instanceof BlockDesignListener) {
                ((BlockDesignListener) listener).notifyRSBSystemChange(projectChange);
            }
        }
    }

    /** Tells the listeners an object of the design changed. */
    public void fireChange(EventType type, boolean projectChange)
    {
        // Goes through onRsbChange, so a listener that overrides it sees the event type; otherwise
        // the default routes the call to notifyRSBSystemChange.
        for (Object listener : listeners) {
            if (listener instanceof BlockDesignListener) {
                ((BlockDesignListener) listener).onRsbChange(type, projectChange);
            }
        }
    }

    /**
     * Whether two pins can be connected: one drives and the other loads, or either goes both
     * ways. An external port drives into the design the way an output pin drives out of a block.
     */
    private static boolean isCompatible(Port a, Port b)
    {
        // The engine decides, from the two ports' native pointers.
        return rsbi.BlockDesign_canConnectPorts(a.getPointer(), b.getPointer());
    }

    public boolean allowsRegeneration(CoreDefinition coreDefinition)
    {
        // NativeHandles.of turns the Java wrapper into the pointer the engine expects; most object
        // arguments below are converted the same way.
        return rsbi.BlockDesign_allowsRegeneration(handle, NativeHandles.of(coreDefinition));
    }

    /**
     * Recursively mirrors a container as Swing nodes. Each block becomes a child node, and a
     * hierarchical block with a nonzero module pointer gets that module's blocks and ports as its
     * own children. The container's ports follow its blocks. Example: a top container holds
     * hierarchical block A, whose module has block B and port p, and also holds port q. The result
     * is root with children A then q, and A with children B then p.
     */
    public void buildTree(BlockContainer blockContainer, DefaultMutableTreeNode defaultMutableTreeNode)
    {
        // The engine's block pointers are converted by AddrBase.designItemFor, and their order is
        // kept.
        for (AnchorNode block : NativeHandles.list(rsbi.BlockContainer_getBlocks(blockContainer.getPointer()), p -> AddrBase.designItemFor(p, AnchorNode.class))) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(block);
            defaultMutableTreeNode.add(child);
            if (block instanceof BlockContainerData) {
                long module = rsbi.BlockContainerData_getModule(block.getPointer());
                // A zero module means there is nothing to open, so the block's node stays a leaf.
                if (module != 0) {
                    buildTree(new BlockContainer(module), child);
                }
            }
        }
        // Ports are added after all blocks, so within one level blocks come first.
        for (DesignItem port : blockContainer.getPorts()) {
            defaultMutableTreeNode.add(new DefaultMutableTreeNode(port));
        }
    }

    /**
     * A null or empty reason from the engine means the endpoints can connect. Otherwise the reason
     * is appended to what the buffer already holds, not put in its place, and false is returned.
     */
    public boolean canConnect(Endpoint endpoint, Endpoint endpoint1, StringBuffer stringBuffer)
    {
        String reason = rsbi.BlockDesign_canConnect(handle, endpoint.getPointer(), endpoint1.getPointer());
        if (reason == null || reason.isEmpty()) {
            return true;
        }
        stringBuffer.append(reason);
        return false;
    }

    public boolean canConnectComponent(BoardComponent boardComponent)
    {
        return rsbi.BlockDesign_canConnectComponent(handle, NativeHandles.of(boardComponent));
    }

    public boolean canConnectPart(BoardBusIf boardBusIf)
    {
        return rsbi.BlockDesign_canConnectPart(handle, NativeHandles.of(boardBusIf));
    }

    public boolean canDelete(SelectableObject selectableObject, StringList stringList)
    {
        return rsbi.BlockDesign_canDelete(handle, NativeHandles.of(selectableObject), NativeHandles.of(stringList));
    }

    /**
     * Same reason protocol as canConnect: null or empty means yes; anything else is appended and
     * gives false.
     */
    public boolean canUpdateFor(BlockContainerData blockContainerData, StringBuffer stringBuffer)
    {
        String reason = rsbi.BlockDesign_canUpdateFor(handle, blockContainerData.getPointer());
        if (reason == null || reason.isEmpty()) {
            return true;
        }
        stringBuffer.append(reason);
        return false;
    }

    /**
     * Tests each candidate against the port with isCompatible and hands matches to the collector
     * in three passes: pins of the given blocks, then the given ports, then the given module
     * ports. Each pass skips the port itself by equals. Nothing here removes duplicates, so an
     * object present in two lists reaches the collector once per list.
     */
    public void collectConnections(Port port, ArrayList<AnchorNode> arrayList, ArrayList<Port> arrayList2, ArrayList<BlockPort> arrayList3, ConnectionCollector connectionCollector)
    {
        // Pins of the blocks and ports of the modules the pin could drive or be driven by.
        for (AnchorNode block : arrayList) {
            // The block's pins are fetched from the engine on each call and wrapped as new Pin
            // objects, so only equals, not identity, can exclude the port.
            for (Pin pin : NativeHandles.list(rsbi.AnchorNode_getPins(block.getPointer()), Pin::new)) {
                if (!pin.equals(port) && isCompatible(port, pin)) {
                    connectionCollector.add(pin);
                }
            }
        }
        for (Port pin : arrayList2) {
            if (!pin.equals(port) && isCompatible(port, pin)) {
                connectionCollector.add(pin);
            }
        }
        for (BlockPort modulePort : arrayList3) {
            if (!modulePort.equals(port) && isCompatible(port, modulePort)) {
                connectionCollector.add(modulePort);
            }
        }
    }

    public void commitChanges()
    {
        // Only the engine is called; listeners and the Swing tree are not told here.
        rsbi.BlockDesign_commitChanges(handle);
    }

    public boolean containsBlock(AnchorNode anchorNode)
    {
        return rsbi.BlockDesign_containsBlock(handle, NativeHandles.of(anchorNode));
    }

    public boolean containsCore(CoreDefinition coreDefinition)
    {
        return rsbi.BlockDesign_containsCore(handle, NativeHandles.of(coreDefinition));
    }

    public boolean containsFile(SrcFile srcFile)
    {
        return rsbi.BlockDesign_containsFile(handle, NativeHandles.of(srcFile));
    }

    public static String describeItem(DesignItem designItem)
    {
        // Resolves to the DesignItem overload, so a null item gives an empty string.
        return BlockDesign.getObjectPath(designItem);
    }

    public boolean disconnectCheck(InterfaceConnection interfaceConnection, StringList stringList)
    {
        return rsbi.BlockDesign_disconnectCheck(handle, NativeHandles.of(interfaceConnection), NativeHandles.of(stringList));
    }

    public boolean disconnectCheck(Net net, StringList stringList)
    {
        return rsbi.BlockDesign_disconnectCheck__2(handle, NativeHandles.of(net), NativeHandles.of(stringList));
    }

    public AnchorNode findAnchor(String name)
    {
        // The typed name lookups below share this native search and differ only in the class
        // passed to designItemFor.
        return AddrBase.designItemFor(rsbi.BlockDesign_findObject(handle, name), AnchorNode.class);
    }

    public BifPort findBif(String name)
    {
        return findBifPort(name);
    }

    public BifPort findBifPort(String name)
    {
        return AddrBase.designItemFor(rsbi.BlockDesign_findObject(handle, name), BifPort.class);
    }

    public AnchorNode findBlock(String name)
    {
        // findBlock, findBlockByName, findNode(String), getAnchorByName, getChildByName and
        // getExtBlock all end in findAnchor.
        return findAnchor(name);
    }

    public AnchorNode findBlockByName(String name)
    {
        return findAnchor(name);
    }

    public BlockContainerData findBlockFor(SelectableObject selectableObject)
    {
        long ptr = rsbi.BlockDesign_findBlockFor(handle, NativeHandles.of(selectableObject));
        return ptr != 0 ? new BlockContainerData(ptr) : null;
    }

    public BlockPort findBlockPort(String name)
    {
        return AddrBase.designItemFor(rsbi.BlockDesign_findObject(handle, name), BlockPort.class);
    }

    /**
     * Names that resolve to nothing are dropped, so the result can be shorter than the input and
     * its indices need not match the names'. For names [a, missing, b] the result holds only the
     * blocks for a and b.
     */
    public ArrayList<AnchorNode> findBlocks(ArrayList<String> list)
    {
        ArrayList<AnchorNode> blocks = new ArrayList<>();
        for (String name : list) {
            AnchorNode block = findAnchor(name);
            if (block != null) {
                blocks.add(block);
            }
        }
        return blocks;
    }

    /**
     * Same as the ArrayList overload; an argument whose static type is ArrayList picks that
     * overload instead.
     */
    public ArrayList<AnchorNode> findBlocks(List<String> list)
    {
        ArrayList<AnchorNode> blocks = new ArrayList<>();
        for (String name : list) {
            AnchorNode block = findAnchor(name);
            if (block != null) {
                blocks.add(block);
            }
        }
        return blocks;
    }

    public BusEndpoint findBusEndpoint(String name)
    {
        return AddrBase.designItemFor(rsbi.BlockDesign_findObject(handle, name), BusEndpoint.class);
    }

    public Object findByPath(String name)
    {
        // Untyped: whatever AddrBase.fromPointer makes of the pointer, with no class requested.
        return AddrBase.fromPointer(rsbi.BlockDesign_findObject(handle, name));
    }

    public SelectableObject findCellSource(String name)
    {
        // Converted as an AnchorNode, then cast to fit the SelectableObject return type.
        return (SelectableObject) AddrBase.designItemFor(rsbi.BlockDesign_findObject(handle, name), AnchorNode.class);
    }

    public LegacyIpInstance findInstance(AnchorNode anchorNode)
    {
        // Delegates to findIpInstance(AnchorNode), which makes the native lookup.
        return findIpInstance(anchorNode);
    }

    public Interface findInterface(Interface aInterface)
    {
        long ptr = rsbi.BlockDesign_findInterface(handle, NativeHandles.of(aInterface));
        return ptr != 0 ? new Interface(ptr) : null;
    }

    public InterfaceConnection findInterfaceConnection(String name)
    {
        return AddrBase.designItemFor(rsbi.BlockDesign_findObject(handle, name), InterfaceConnection.class);
    }

    public IpInstance findIpForEndpoint(Endpoint endpoint)
    {
        long ptr = rsbi.BlockDesign_findIpForEndpoint(handle, NativeHandles.of(endpoint));
        return ptr != 0 ? new IpInstance(ptr, false) : null;
    }

    public IpInstance findIpForPort(Port port)
    {
        long ptr = rsbi.BlockDesign_findIpForPort(handle, NativeHandles.of(port));
        return ptr != 0 ? new IpInstance(ptr, false) : null;
    }

    /** The IP instance of the block of the given name; null when there is no such IP block. */
    public LegacyIpInstance findIpInstance(String name)
    {
        AnchorNode block = findAnchor(name);
        // A name that names no block short-circuits to null and skips the second native call.
        return block != null ? findIpInstance(block) : null;
    }

    public LegacyIpInstance findIpInstance(AnchorNode anchorNode)
    {
        long ptr = rsbi.BlockDesign_findIpInstance(handle, NativeHandles.of(anchorNode));
        return ptr != 0 ? new LegacyIpInstance(ptr) : null;
    }

    public Net findNet(String name)
    {
        return AddrBase.designItemFor(rsbi.BlockDesign_findObject(handle, name), Net.class);
    }

    public AnchorNode findNode(String name)
    {
        return findAnchor(name);
    }

    /**
     * Searches the Swing tree, not the engine. The first call builds the model through
     * getTreeModel, which also subscribes to add and remove events. The argument must not be null.
     * The depth-first enumeration visits children before parents, so a nested node is found before
     * its ancestors, and the root, whose user object is this design, comes last. Returns null when
     * no node matches.
     */
    public DefaultMutableTreeNode findNode(SelectableObject selectableObject)
    {
        DefaultTreeModel model = getTreeModel();
        // The cast holds because getTreeModel always creates the root as a DefaultMutableTreeNode.
        Enumeration<?> nodes = ((DefaultMutableTreeNode) model.getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            // Matching relies on the argument's equals, not on identity.
            if (selectableObject.equals(node.getUserObject())) {
                return node;
            }
        }
        return null;
    }

    public Pin findPin(String name)
    {
        return AddrBase.designItemFor(rsbi.BlockDesign_findObject(handle, name), Pin.class);
    }

    public static String fullNameOf(AddrSpace addrSpace)
    {
        return addrSpace.getFullName();
    }

    public static String fullNameOf(AddressBlock addressBlock)
    {
        return addressBlock.getFullName();
    }

    public SelectableObject getAddrSegment(String name)
    {
        return AddrBase.designItemFor(rsbi.BlockDesign_findObject(handle, name), AddrSegment.class);
    }

    public SelectableObject getAddrSpace(String name)
    {
        return AddrBase.designItemFor(rsbi.BlockDesign_findObject(handle, name), AddrSpace.class);
    }

    public AddressMap getAddressMap()
    {
        long ptr = rsbi.BlockDesign_getAddressMap(handle);
        return ptr != 0 ? new AddressMap(ptr) : null;
    }

    public BlockDesign getAddressSpaceModel()
    {
        // Returns the design itself; callers asking for this helper get the same object and so
        // share its listeners and tree.
        return this;
    }

    public AddressTree getAddressTree()
    {
        long ptr = rsbi.BlockDesign_getAddressTree(handle);
        return ptr != 0 ? new AddressTree(ptr) : null;
    }

    public AnchorNode getAnchorByName(String name)
    {
        return findAnchor(name);
    }

    public Automation getAutomation()
    {
        long ptr = rsbi.BlockDesign_getAutomation(handle);
        return ptr != 0 ? new Automation(ptr) : null;
    }

    public Automation getAutomationSet()
    {
        return getAutomation();
    }

    public SelectableObject getBifConn(String name)
    {
        return findInterfaceConnection(name);
    }

    public SelectableObject getBlockBif(String name)
    {
        return findBifPort(name);
    }

    public static String getBlockName(DesignItem designItem)
    {
        // Null gives an empty string rather than an exception; getDisplayName and getItemLabel
        // behave the same way.
        return designItem != null ? designItem.getName() : "";
    }

    public SelectableObject getBlockPort(String name)
    {
        return findPin(name);
    }

    public BoardData getBoardConnections()
    {
        long ptr = rsbi.BlockDesign_getBoardConnections(handle);
        return ptr != 0 ? new BoardData(ptr) : null;
    }

    public AnchorNode getChildByName(String name)
    {
        return findAnchor(name);
    }

    /**
     * Another accessor that returns this design, as do getDesignInfo, getInterfaceHelper,
     * getNameGenerator, getNetManager, getParameterScope, getPortFinder and getTimerController.
     */
    public BlockDesign getConnectionResolver()
    {
        return this;
    }

    public ConnectionRules getConnectionRules()
    {
        long ptr = rsbi.BlockDesign_getConnectionRules(handle);
        return ptr != 0 ? new ConnectionRules(ptr) : null;
    }

    public BlockContainerData getContainerOf(SelectableObject selectableObject)
    {
        long ptr = rsbi.BlockDesign_getContainerOf(handle, NativeHandles.of(selectableObject));
        return ptr != 0 ? new BlockContainerData(ptr) : null;
    }

    public BlockContainerData getCurrentHierarchy()
    {
        return getRootAnchor();
    }

    public BlockContainer getDataSource()
    {
        long ptr = rsbi.BlockDesign_getDataSource(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public BlockContainer getDefaultContainer()
    {
        return getRootContainer();
    }

    public BlockDesign getDesignInfo()
    {
        return this;
    }

    public static String getDisplayName(DesignItem designItem)
    {
        return designItem != null ? designItem.getName() : "";
    }

    public ErrorContext getErrorContext()
    {
        long ptr = rsbi.BlockDesign_getErrorContext(handle);
        return ptr != 0 ? new ErrorContext(ptr) : null;
    }

    public Object getEventKey()
    {
        // getTreeModel registers its tree handlers under this same object as key, while the
        // constructor registers under the native handle.
        return this;
    }

    public SelectableObject getExtBif(String name)
    {
        return findBusEndpoint(name);
    }

    public SelectableObject getExtBlock(String name)
    {
        return findAnchor(name);
    }

    public SelectableObject getExtPort(String name)
    {
        return findBlockPort(name);
    }

    public String getFileName()
    {
        return rsbi.BlockDesign_getFileName(handle);
    }

    public long getId()
    {
        // Same value as getNativePtr: the native handle.
        return handle;
    }

    public BlockDesign getInterfaceHelper()
    {
        return this;
    }

    public ArrayList<Interface> getInterfaces()
    {
        return NativeHandles.list(rsbi.BlockDesign_getInterfaces(handle), Interface::new);
    }

    public static String getItemLabel(DesignItem designItem)
    {
        return designItem != null ? designItem.getName() : "";
    }

    public ArrayList<AnchorNode> getLockedBlocks()
    {
        return NativeHandles.list(rsbi.BlockDesign_getLockedBlocks(handle), p -> AddrBase.designItemFor(p, AnchorNode.class));
    }

    public BlockDesign getNameGenerator()
    {
        return this;
    }

    public long getNativePtr()
    {
        return handle;
    }

    public SelectableObject getNet(String name)
    {
        return findNet(name);
    }

    public BlockDesign getNetManager()
    {
        return this;
    }

    /**
     * This overload and the other single-type ones below dereference their argument, so unlike the
     * DesignItem overload they need a non-null value.
     */
    public static String getObjectPath(AddrBlock addrBlock)
    {
        return addrBlock.getFullName();
    }

    public static String getObjectPath(AddrSegment addrSegment)
    {
        return addrSegment.getFullName();
    }

    public static String getObjectPath(BifPort bifPort)
    {
        return bifPort.getFullName();
    }

    public static String getObjectPath(BlockPort blockPort)
    {
        return blockPort.getFullName();
    }

    public static String getObjectPath(BusEndpoint busEndpoint)
    {
        return busEndpoint.getFullName();
    }

    public static String getObjectPath(DesignItem designItem)
    {
        // The only getObjectPath overload that accepts null, giving an empty string for it.
        return designItem != null ? designItem.getFullName() : "";
    }

    public static String getObjectPath(InterfaceConnection interfaceConnection)
    {
        return interfaceConnection.getFullName();
    }

    public static String getObjectPath(Net net)
    {
        return net.getFullName();
    }

    public static String getObjectPath(Pin pin)
    {
        return pin.getFullName();
    }

    public int getOutOfDateBlockCount()
    {
        return rsbi.BlockDesign_getOutOfDateBlockCount(handle);
    }

    public ArrayList<String> getOutOfDateBlockNames()
    {
        // The native call yields a string-list pointer; StringList wraps it, and toArrayList turns
        // it into a Java list.
        return new StringList(rsbi.BlockDesign_getOutOfDateBlockNames(handle)).toArrayList();
    }

    public int getOutdatedIpCount()
    {
        return rsbi.BlockDesign_getOutdatedIpCount(handle);
    }

    public BlockDesign getParameterScope()
    {
        return this;
    }

    public static String getPath(DesignItem designItem)
    {
        return BlockDesign.getObjectPath(designItem);
    }

    public static String getPath(Endpoint endpoint)
    {
        // Which getObjectPath overload runs is chosen at compile time from the argument's static
        // type, Endpoint here, not from its runtime class.
        return BlockDesign.getObjectPath(endpoint);
    }

    public static String getPath(Port port)
    {
        return BlockDesign.getObjectPath(port);
    }

    public static String getPathName(DesignItem designItem)
    {
        return BlockDesign.getObjectPath(designItem);
    }

    public Platform getPlatform()
    {
        long ptr = rsbi.BlockDesign_getPlatform(handle);
        return ptr != 0 ? new Platform(ptr) : null;
    }

    public String getPlatformName()
    {
        return rsbi.BlockDesign_getPlatformName(handle);
    }

    public BlockDesign getPortFinder()
    {
        return this;
    }

    /**
     * Returns the design itself, not a collection of ports.
     */
    public BlockDesign getPorts()
    {
        return this;
    }

    public BlockContainerData getRoot()
    {
        return getRootAnchor();
    }

    public BlockContainerData getRootAnchor()
    {
        // Zero means there is no root anchor; getRoot, getCurrentHierarchy, getRootNode and
        // getTopBlock all pass that null on.
        long ptr = rsbi.BlockDesign_getRootAnchor(handle);
        return ptr != 0 ? new BlockContainerData(ptr) : null;
    }

    public BlockContainer getRootContainer()
    {
        long ptr = rsbi.BlockDesign_getRootContainer(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public AnchorNode getRootNode()
    {
        return getRootAnchor();
    }

    public static SelectionFilter getSelectableFilter()
    {
        return new SelectionFilter(null);
    }

    public static String getSpaceName(AddrSpace addrSpace)
    {
        return addrSpace != null ? addrSpace.getName() : "";
    }

    public BlockDesign getTimerController()
    {
        return this;
    }

    public BlockContainerData getTopBlock()
    {
        return getRootAnchor();
    }

    /** Whether the core can be added to this design (its family and the design's part allow it). */
    public boolean isSupported(CoreDefinition core)
    {
        // The core's handle comes from CoreDefinition.getHandle rather than NativeHandles.of.
        return rsbi.BlockDesign_isSupported(handle, CoreDefinition.getHandle(core));
    }

    /** The hierarchical block at the top of the design. */
    public BlockContainerData getTopCell()
    {
        // Converted with designItemFor, whereas getRootAnchor wraps its pointer in a new
        // BlockContainerData.
        return AddrBase.designItemFor(rsbi.BlockDesign_getTopCell(handle), BlockContainerData.class);
    }

    public BlockContainer getTopContainer()
    {
        long ptr = rsbi.BlockDesign_getTopContainer(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    /**
     * The design's hierarchy, one model for the design (the Design view shows it and finds its
     * nodes in it): built from the design's blocks when first asked for; a block that the engine
     * adds to the top container afterwards (RSB_ADD_OBJECT) joins it.
     */
    public DefaultTreeModel getTreeModel()
    {
        // Only the first call builds the model and subscribes; later calls return the same model,
        // so the tree handlers are registered once per design instance.
        if (treeModel == null) {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(this);
            BlockContainer top = getRootContainer();
            if (top != null) {
                // A design without a root container gives a model holding only the root node.
                buildTree(top, root);
            }
            treeModel = new DefaultTreeModel(root);
            // Both handlers test isPostEvent themselves and act only once the engine has applied
            // the change.
            EventBus.getInstance().addListener(EventType.RSB_ADD_OBJECT, this, this::addToTree, true);
            EventBus.getInstance().addListener(EventType.RSB_REMOVE_OBJECT, this, this::removeFromTree, true);
        }
        return treeModel;
    }

    /** The block or port that the post event names joins the tree when it is one of the top container the tree lacks. */
    private void addToTree(TclEvent event)
    {
        DesignItem item = AddrBase.fromPointer(event.getFirstDataPtr());
        // Only blocks and block ports yield a parent here; any other item, or null, gives a null
        // parent and fails the test below.
        BlockContainer parent = item instanceof AnchorNode ? ((AnchorNode) item).getParent() : item instanceof BlockPort ? ((BlockPort) item).getParent() : null;
        // Three conditions must hold: the change has been applied, the item sits directly in the
        // root container, and it is not yet in the tree, so a repeated event does not insert it
        // twice. Items in nested containers are not added.
        if (event.isPostEvent() && getRootContainer().equals(parent) && findNode(item) == null) {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
            // Appended as the root's last child, after existing ports. A hierarchical block added
            // this way gets a leaf node, without the children buildTree would give it.
            treeModel.insertNodeInto(new DefaultMutableTreeNode(item), root, root.getChildCount());
        }
    }

    /** The object that the post event names, once removed from the design, leaves the tree. */
    private void removeFromTree(TclEvent event)
    {
        DesignItem item = AddrBase.fromPointer(event.getFirstDataPtr());
        // A null item skips findNode, which needs a non-null object.
        DefaultMutableTreeNode node = item != null ? findNode(item) : null;
        // Unlike addToTree, this removes a matching node at any depth; removeNodeFromParent also
        // notifies the model's listeners, so views of the tree update.
        if (event.isPostEvent() && node != null) {
            treeModel.removeNodeFromParent(node);
        }
    }

    public boolean hasAddressMap()
    {
        return rsbi.BlockDesign_hasAddressMap(handle);
    }

    public boolean hasProcessors()
    {
        return rsbi.BlockDesign_hasProcessors(handle);
    }

    public boolean isAddressViewEnabled()
    {
        return rsbi.BlockDesign_isAddressViewEnabled(handle);
    }

    public boolean isBoardDesign()
    {
        return rsbi.BlockDesign_isBoardDesign(handle);
    }

    public boolean isBuildable()
    {
        return rsbi.BlockDesign_isBuildable(handle);
    }

    public boolean isComponentEnabled(BoardComponent boardComponent)
    {
        return rsbi.BlockDesign_isComponentEnabled(handle, NativeHandles.of(boardComponent));
    }

    public boolean isConnected(BoardBusIf boardBusIf)
    {
        return rsbi.BlockDesign_isConnected(handle, NativeHandles.of(boardBusIf));
    }

    public boolean isConnectedComponent(BoardComponent boardComponent)
    {
        return rsbi.BlockDesign_isConnectedComponent(handle, NativeHandles.of(boardComponent));
    }

    public boolean isConnectedPart(BoardBusIf boardBusIf)
    {
        return rsbi.BlockDesign_isConnectedPart(handle, NativeHandles.of(boardBusIf));
    }

    public boolean isEmpty()
    {
        return rsbi.BlockDesign_isEmpty(handle);
    }

    public boolean isGenerated()
    {
        return rsbi.BlockDesign_isGenerated(handle);
    }

    public boolean isHidden(SelectableObject selectableObject)
    {
        return rsbi.BlockDesign_isHidden(handle, NativeHandles.of(selectableObject));
    }

    public boolean isInterfaceLocked(BusEndpoint busEndpoint)
    {
        return rsbi.BlockDesign_isInterfaceLocked(handle, NativeHandles.of(busEndpoint));
    }

    public boolean isIp()
    {
        return rsbi.BlockDesign_isIp(handle);
    }

    public boolean isIpDesign()
    {
        return rsbi.BlockDesign_isIpDesign(handle);
    }

    public boolean isIsolationViewEnabled()
    {
        return rsbi.BlockDesign_isIsolationViewEnabled(handle);
    }

    public boolean isKeptOpen()
    {
        return rsbi.BlockDesign_isKeptOpen(handle);
    }

    public boolean isLocked()
    {
        return rsbi.BlockDesign_isLocked(handle);
    }

    public boolean isLocked(StringBuilder stringBuilder)
    {
        // Opposite sense to canConnect: a null or empty lock reason means not locked and gives
        // false; a non-empty one is appended and gives true.
        String reason = rsbi.BlockDesign_getLockReason(handle);
        if (reason == null || reason.isEmpty()) {
            return false;
        }
        stringBuilder.append(reason);
        return true;
    }

    public boolean isLocked(InterfaceConnection interfaceConnection)
    {
        return rsbi.BlockDesign_isLocked__3(handle, NativeHandles.of(interfaceConnection));
    }

    public boolean isLocked(Net net)
    {
        return rsbi.BlockDesign_isLocked__4(handle, NativeHandles.of(net));
    }

    public boolean isLockedPort(BlockPort blockPort)
    {
        return rsbi.BlockDesign_isLockedPort(handle, NativeHandles.of(blockPort));
    }

    public boolean isModified()
    {
        return rsbi.BlockDesign_isModified(handle);
    }

    public boolean isOpen()
    {
        return rsbi.BlockDesign_isOpen(handle);
    }

    public boolean isPartOfIp(SelectableObject selectableObject)
    {
        return rsbi.BlockDesign_isPartOfIp(handle, NativeHandles.of(selectableObject));
    }

    public boolean isPartOfIp(AnchorNode anchorNode)
    {
        return rsbi.BlockDesign_isPartOfIp__2(handle, NativeHandles.of(anchorNode));
    }

    public boolean isPlatform()
    {
        return rsbi.BlockDesign_isPlatform(handle);
    }

    public boolean isPlatformDesign()
    {
        return rsbi.BlockDesign_isPlatformDesign(handle);
    }

    public boolean isReadOnly()
    {
        return rsbi.BlockDesign_isReadOnly(handle);
    }

    public boolean isSaved()
    {
        return rsbi.BlockDesign_isSaved(handle);
    }

    public boolean isSystemBlock()
    {
        return rsbi.BlockDesign_isSystemBlock(handle);
    }

    public boolean isSystemDesign()
    {
        return rsbi.BlockDesign_isSystemDesign(handle);
    }

    public boolean isUpToDate()
    {
        return rsbi.BlockDesign_isUpToDate(handle);
    }

    public boolean isUpgradeDeferred()
    {
        return rsbi.BlockDesign_isUpgradeDeferred(handle);
    }

    public boolean isValidated()
    {
        return rsbi.BlockDesign_isValidated(handle);
    }

    public boolean isValidationPending()
    {
        return rsbi.BlockDesign_isValidationPending(handle);
    }

    public boolean isViewOnly()
    {
        return rsbi.BlockDesign_isViewOnly(handle);
    }

    public boolean isVsiDesign()
    {
        return rsbi.BlockDesign_isVsiDesign(handle);
    }

    /**
     * A native entry separate from findIpInstance(AnchorNode), though both wrap the result in
     * LegacyIpInstance.
     */
    public LegacyIpInstance lookup(AnchorNode anchorNode)
    {
        long ptr = rsbi.BlockDesign_lookup(handle, NativeHandles.of(anchorNode));
        return ptr != 0 ? new LegacyIpInstance(ptr) : null;
    }

    public SelectableObject mapToRebuilt(SelectableObject selectableObject)
    {
        // Only DesignItem instances are mapped through the engine to their counterpart in the
        // rebuilt design; any other object, null included, is returned as passed.
        return selectableObject instanceof DesignItem ? (SelectableObject) AddrBase.fromPointer(rsbi.BlockDesign_mapToRebuilt(handle, ((DesignItem) selectableObject).getPointer())) : selectableObject;
    }

    public void markUpgradeDeferred()
    {
        rsbi.BlockDesign_markUpgradeDeferred(handle);
    }

    public void releaseResources()
    {
        rsbi.BlockDesign_releaseResources(handle);
    }

    public void resetValidation()
    {
        rsbi.BlockDesign_resetValidation(handle);
    }

    @Override
    public ObjectType2 getObjectType()
    {
        // Every design reports the same constant type, whatever its contents.
        return RsbObjectType.RSB_SYSTEM;
    }

    /** Adds a comment to the object store of a canvas, linked to the item (null for none), by its id. */
    public void addObject(AnchorNode objectStore, DesignItem designItem, String value)
    {
        rsbi.BlockDesign_addObject(handle, NativeHandles.of(objectStore), NativeHandles.of(designItem), value);
    }

    public Pin findPinByPath(String name)
    {
        long ptr = rsbi.BlockDesign_findPinByPath(handle, name);
        return ptr != 0 ? new Pin(ptr) : null;
    }

    public ArrayList<BlockPort> findPorts(Port.PortType portType)
    {
        // Each returned pointer is wrapped in a new BlockPort; getPortsOfType delegates here.
        return NativeHandles.list(rsbi.BlockDesign_findPorts(handle, NativeHandles.of(portType)), BlockPort::new);
    }

    public String generateUniqueName(String name)
    {
        // Delegates to uniqueName, as makeUniqueName does, so all three give the engine's answer
        // for the same name.
        return uniqueName(name);
    }

    public Interface getInterfaceById(Interface aInterface)
    {
        long ptr = rsbi.BlockDesign_getInterfaceById(handle, NativeHandles.of(aInterface));
        return ptr != 0 ? new Interface(ptr) : null;
    }

    public Interface getInterfaceByPath(String name, String value)
    {
        long ptr = rsbi.BlockDesign_getInterfaceByPath(handle, name, value);
        return ptr != 0 ? new Interface(ptr) : null;
    }

    public String getLayoutName(AnchorNode anchorNode)
    {
        return rsbi.BlockDesign_getLayoutName(handle, NativeHandles.of(anchorNode));
    }

    public ArrayList<DesignItem> getNewPins()
    {
        return NativeHandles.list(rsbi.BlockDesign_getNewPins(handle), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public ArrayList<DesignItem> getNewPorts()
    {
        return NativeHandles.list(rsbi.BlockDesign_getNewPorts(handle), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    /** The key of a comment in the object store of a canvas, by the comment's id. */
    public String getObjectKey(AnchorNode objectStore, String value)
    {
        return rsbi.BlockDesign_getObjectKey(handle, NativeHandles.of(objectStore), value);
    }

    public ArrayList<BlockPort> getPortsOfType(Port.PortType portType)
    {
        return findPorts(portType);
    }

    public List<AddressSpace> getSpaces(boolean flag)
    {
        return NativeHandles.list(rsbi.BlockDesign_getSpaces(handle, flag), AddressSpace::new);
    }

    public AnchorNode getTopModule()
    {
        return AddrBase.designItemFor(rsbi.BlockDesign_getTopModule(handle), AnchorNode.class);
    }

    public boolean isCellLocked(AnchorNode anchorNode)
    {
        return rsbi.BlockDesign_isCellLocked(handle, NativeHandles.of(anchorNode));
    }

    public String makeUniqueName(String name)
    {
        return uniqueName(name);
    }

    public void removeProperty(AnchorNode anchorNode, String value)
    {
        rsbi.BlockDesign_removeProperty(handle, NativeHandles.of(anchorNode), value);
    }

    public void setRunning(boolean flag)
    {
        rsbi.BlockDesign_setRunning(handle, flag);
    }

    public String uniqueName(String name)
    {
        return rsbi.BlockDesign_uniqueName(handle, name);
    }

    /** The platform interfaces of the block. */
    public ArrayList<Interface> getPfmInterfaces(AnchorNode anchorNode)
    {
        return NativeHandles.list(rsbi.BlockDesign_getPfmInterfaces(handle, NativeHandles.of(anchorNode)), Interface::new);
    }

    public void setProperty(AnchorNode anchorNode, String name, String value)
    {
        // Writes only through the engine; neither listeners nor the Swing tree are told here.
        rsbi.BlockDesign_setProperty(handle, NativeHandles.of(anchorNode), name, value);
    }

    /**
     * Fills the interface types the item can take and their modes, in step; false when it can
     * take none.
     */
    public boolean findInterfaceTypes(DesignItem designItem, ArrayList<String> types, ArrayList<String> modes)
    {
        // Empty lists are made here and handed to the engine by pointer; their contents are then
        // appended to the caller's lists, which are not cleared first.
        StringList typeList = new StringList();
        StringList modeList = new StringList();
        boolean found = rsbi.BlockDesign_findInterfaceTypes(handle, NativeHandles.of(designItem), typeList.getPointer(), modeList.getPointer());
        // Both lists are read whatever found is, so the caller's lists can grow even when false is
        // returned.
        for (int i = 0; i < typeList.size(); i++) {
            types.add(typeList.get(i));
        }
        for (int i = 0; i < modeList.size(); i++) {
            modes.add(modeList.get(i));
        }
        return found;
    }

    /**
     * Fills the names of the methods that can connect the item and of their protocols, in step;
     * false when there are none.
     */
    public boolean resolveNames(DesignItem designItem, ArrayList<String> methodNames, ArrayList<String> protocolNames)
    {
        StringList methods = new StringList();
        StringList protocols = new StringList();
        // Same fill-then-append pattern as findInterfaceTypes: the caller's lists are appended to,
        // not replaced, and both are filled whatever the result.
        boolean found = rsbi.BlockDesign_resolveNames(handle, NativeHandles.of(designItem), methods.getPointer(), protocols.getPointer());
        for (int i = 0; i < methods.size(); i++) {
            methodNames.add(methods.get(i));
        }
        for (int i = 0; i < protocols.size(); i++) {
            protocolNames.add(protocols.get(i));
        }
        return found;
    }

    /** Collects into the collector the endpoints of the blocks and items that can connect to the endpoint. */
    public void collectEndpoints(Endpoint endpoint, ArrayList<AnchorNode> blocks, ArrayList<DesignItem> items, EndpointCollector collector)
    {
        // The block and item lists are converted to native vectors and the collector is passed by
        // its pointer; nothing is returned to Java.
        rsbi.BlockDesign_collectEndpoints(handle, NativeHandles.of(endpoint), NativeHandles.vector(blocks), NativeHandles.vector(items), collector.getPointer());
    }

    /** A display property of the block, as the design stores it with the block. */
    public String getProperty(AnchorNode anchorNode, String name)
    {
        return rsbi.BlockDesign_getBlockProperty(handle, NativeHandles.of(anchorNode), name);
    }

    public static String getFullName(AddrSegment addrSegment)
    {
        // Null gives an empty string, unlike getObjectPath(AddrSegment), which dereferences its
        // argument.
        return addrSegment != null ? addrSegment.getFullName() : "";
    }

    /** The canvas settings the design keeps for its diagram, as the design stores them. */
    public String getCanvasSettings()
    {
        return rsbi.BlockDesign_getCanvasSettings(handle);
    }

    /** The text of a comment of the diagram, by the object store and the comment's id. */
    public String getText(AnchorNode objectStore, String id)
    {
        return rsbi.BlockDesign_getText(handle, NativeHandles.of(objectStore), id);
    }
}
