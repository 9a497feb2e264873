/*
 * Wraps an engine handle for a board component's mode set and answers each query by passing that
 * handle to an rsbi call. Handles that come back are wrapped in new objects, and a 0 handle
 * becomes null. Lists go through NativeHandles.list, which skips 0 handles. checkConnectable,
 * getConnectedObjects and getModeByName only delegate to canConnect, findConnectedItems and
 * getComponentMode, so a change to the engine call needs to be made in one place. The class keeps
 * no state besides the handle.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.BoardComponent;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

/**
 * The modes of a board component.
 */
public class ModeSet extends NativeWrapper
{
    public ModeSet(long handle)
    {
        super(handle);
    }

    /**
     * The engine answers with a reason string. A null or empty reason means the set can connect:
     * the result is true and the builder is left untouched. Otherwise the reason is appended after
     * anything the builder already holds, and the result is false. For example, a builder holding
     * "A: " and a reason "busy" ends as "A: busy".
     */
    public boolean canConnect(StringBuilder stringBuilder)
    {
        String reason = rsbi.ModeSet_canConnect(handle);
        if (reason == null || reason.isEmpty()) {
            return true;
        }
        stringBuilder.append(reason);
        return false;
    }

    public boolean checkConnectable(StringBuilder stringBuilder)
    {
        return canConnect(stringBuilder);
    }

    /**
     * A null rules or list argument reaches the engine as handle 0 through NativeHandles.of.
     */
    public boolean checkDisconnectable(ConnectionRules connectionRules, StringList stringList)
    {
        return rsbi.ModeSet_checkDisconnectable(handle, NativeHandles.of(connectionRules), NativeHandles.of(stringList));
    }

    /**
     * Each nonzero handle the engine lists is wrapped through AddrBase.designItemFor as a
     * DesignItem.
     */
    public ArrayList<DesignItem> findConnectedItems(ConnectionRules connectionRules, BlockDesign blockDesign)
    {
        return NativeHandles.list(rsbi.ModeSet_findConnectedItems(handle, NativeHandles.of(connectionRules), NativeHandles.of(blockDesign)), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public BoardComponent getBoardComponent()
    {
        long ptr = rsbi.ModeSet_getBoardComponent(handle);
        return ptr != 0 ? new BoardComponent(ptr) : null;
    }

    /**
     * This uses a different engine call from getBoardComponent, so the two are not assumed to
     * return the same component.
     */
    public BoardComponent getComponent()
    {
        long ptr = rsbi.ModeSet_getComponent(handle);
        return ptr != 0 ? new BoardComponent(ptr) : null;
    }

    public ComponentMode getComponentMode(String name)
    {
        long ptr = rsbi.ModeSet_getComponentMode(handle, name);
        return ptr != 0 ? new ComponentMode(ptr) : null;
    }

    public String getGroupName()
    {
        return rsbi.ModeSet_getGroupName(handle);
    }

    public ArrayList<ComponentMode> getModes()
    {
        return NativeHandles.list(rsbi.ModeSet_getModes(handle), ComponentMode::new);
    }

    public boolean isPinSelection()
    {
        return rsbi.ModeSet_isPinSelection(handle);
    }

    public ArrayList<DesignItem> getConnectedObjects(ConnectionRules connectionRules, BlockDesign blockDesign)
    {
        return findConnectedItems(connectionRules, blockDesign);
    }

    public ComponentMode getModeByName(String name)
    {
        return getComponentMode(name);
    }
}
