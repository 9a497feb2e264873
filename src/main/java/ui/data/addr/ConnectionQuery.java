/*
 * Gives Java code a view of one engine connection query for a board interface: its candidates,
 * matching peers, pin groups, ports, error details and a set of yes-or-no flags. Each method
 * passes the query handle to one engine call and wraps the result, along with any argument
 * NativeHandles.of turns into a handle. The class has no fields of its own, so every call asks the
 * engine again. Calls that return one object give null when the engine returns a zero pointer.
 * List calls hand the result to NativeHandles.list, with the factory that builds each element.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

/**
 * What a board interface can be connected to in a block design.
 */
public class ConnectionQuery extends NativeWrapper
{
    public ConnectionQuery(long handle)
    {
        super(handle);
    }

    public boolean checkConnectable(StringList stringList)
    {
        return rsbi.ConnectionQuery_checkConnectable(handle, NativeHandles.of(stringList));
    }

    public ArrayList<AnchorNode> findConnected(BlockDesign blockDesign)
    {
        // Each returned handle goes through AddrBase.designItemFor with AnchorNode.class, so the
        // list holds AnchorNode objects; findConnectedItems uses a separate engine call and maps
        // to the wider DesignItem type.
        return NativeHandles.list(rsbi.ConnectionQuery_findConnected(handle, NativeHandles.of(blockDesign)), p -> AddrBase.designItemFor(p, AnchorNode.class));
    }

    public ArrayList<DesignItem> findConnectedItems(BlockDesign blockDesign)
    {
        return NativeHandles.list(rsbi.ConnectionQuery_findConnectedItems(handle, NativeHandles.of(blockDesign)), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public ArrayList<BoardOption> getCandidates()
    {
        return NativeHandles.list(rsbi.ConnectionQuery_getCandidates(handle), BoardOption::new);
    }

    public ErrorContext getErrorDetail()
    {
        // A zero pointer becomes null, so callers must check the result; getReasons uses a
        // separate engine call with the same null rule.
        long ptr = rsbi.ConnectionQuery_getErrorDetail(handle);
        return ptr != 0 ? new ErrorContext(ptr) : null;
    }

    public String getGroupName()
    {
        return rsbi.ConnectionQuery_getGroupName(handle);
    }

    public GroupIterator getGroups()
    {
        long ptr = rsbi.ConnectionQuery_getGroups(handle);
        // The cursor is built with the one-argument constructor, so it has no owner wrapper.
        return ptr != 0 ? new GroupIterator(ptr) : null;
    }

    /**
     * getInputPorts, getOutputPorts and getPinGroup each call a different engine function but
     * share the PinGroup wrapper and the null-on-zero rule.
     */
    public PinGroup getInputPorts()
    {
        long ptr = rsbi.ConnectionQuery_getInputPorts(handle);
        return ptr != 0 ? new PinGroup(ptr) : null;
    }

    public BoardOption getInterfaceDef()
    {
        long ptr = rsbi.ConnectionQuery_getInterfaceDef(handle);
        return ptr != 0 ? new BoardOption(ptr) : null;
    }

    public ArrayList<BoardOption> getMatchingPeers()
    {
        return NativeHandles.list(rsbi.ConnectionQuery_getMatchingPeers(handle), BoardOption::new);
    }

    public PinGroup getOutputPorts()
    {
        long ptr = rsbi.ConnectionQuery_getOutputPorts(handle);
        return ptr != 0 ? new PinGroup(ptr) : null;
    }

    public PinGroup getPinGroup()
    {
        long ptr = rsbi.ConnectionQuery_getPinGroup(handle);
        return ptr != 0 ? new PinGroup(ptr) : null;
    }

    public ArrayList<BoardPort> getPortList()
    {
        return NativeHandles.list(rsbi.ConnectionQuery_getPortList(handle), BoardPort::new);
    }

    public ErrorContext getReasons()
    {
        long ptr = rsbi.ConnectionQuery_getReasons(handle);
        return ptr != 0 ? new ErrorContext(ptr) : null;
    }

    public boolean hasProperty(String name)
    {
        return rsbi.ConnectionQuery_hasProperty(handle, name);
    }

    public boolean isAutoConnectOk()
    {
        return rsbi.ConnectionQuery_isAutoConnectOk(handle);
    }

    public boolean isAutomated()
    {
        return rsbi.ConnectionQuery_isAutomated(handle);
    }

    public boolean isConnectable()
    {
        return rsbi.ConnectionQuery_isConnectable(handle);
    }

    public boolean isPinLevel()
    {
        return rsbi.ConnectionQuery_isPinLevel(handle);
    }

    public boolean isPinSelection()
    {
        return rsbi.ConnectionQuery_isPinSelection(handle);
    }

    public boolean isPort()
    {
        return rsbi.ConnectionQuery_isPort(handle);
    }

    public boolean isRuleBased()
    {
        return rsbi.ConnectionQuery_isRuleBased(handle);
    }

    public boolean requiresBlock()
    {
        return rsbi.ConnectionQuery_requiresBlock(handle);
    }

    public void setName(String name)
    {
        rsbi.ConnectionQuery_setName(handle, name);
    }

    public boolean usesPins()
    {
        return rsbi.ConnectionQuery_usesPins(handle);
    }
}
