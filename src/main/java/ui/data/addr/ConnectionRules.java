/*
 * Wraps the engine's connection rules for a block design and lets callers narrow them, look up
 * queries and check component modes. forComponent and forBusIf return a new ConnectionRules
 * wrapper over another engine handle, on which the same lookups work. getQuery, getPartByName and
 * getQueriesFor hand back ConnectionQuery objects, while getModeSet, getModeSets and
 * getComponentModes give mode data for a board component. Four methods are aliases that call
 * another method here with the same arguments. Every single-object lookup returns null when the
 * engine gives a zero pointer.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.BoardComponent;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.device.board.BoardBusIf;
import ui.data.rsbi;

/**
 * The connection rules of a block design: what each board and block interface may connect to.
 */
public class ConnectionRules extends NativeWrapper
{
    public ConnectionRules(long handle)
    {
        super(handle);
    }

    public void fillInterfaceNames(StringList stringList)
    {
        rsbi.ConnectionRules_fillInterfaceNames(handle, NativeHandles.of(stringList));
    }

    public ConnectionRules forComponent(BoardComponent boardComponent)
    {
        long ptr = rsbi.ConnectionRules_forComponent(handle, NativeHandles.of(boardComponent));
        // The result wraps a different engine handle from this one, so it is a separate object to
        // query; null when the engine returns zero.
        return ptr != 0 ? new ConnectionRules(ptr) : null;
    }

    public ModeSet getModeSet(BoardComponent boardComponent)
    {
        long ptr = rsbi.ConnectionRules_getModeSet(handle, NativeHandles.of(boardComponent));
        return ptr != 0 ? new ModeSet(ptr) : null;
    }

    /**
     * getModeSet and getModeSetFor call different engine functions with the same argument; neither
     * delegates to the other.
     */
    public ModeSet getModeSetFor(BoardComponent boardComponent)
    {
        long ptr = rsbi.ConnectionRules_getModeSetFor(handle, NativeHandles.of(boardComponent));
        return ptr != 0 ? new ModeSet(ptr) : null;
    }

    public ArrayList<ModeSet> getModeSets()
    {
        return NativeHandles.list(rsbi.ConnectionRules_getModeSets(handle), ModeSet::new);
    }

    public ConnectionQuery getPartByName(String name)
    {
        long ptr = rsbi.ConnectionRules_getPartByName(handle, name);
        return ptr != 0 ? new ConnectionQuery(ptr) : null;
    }

    public ArrayList<ConnectionQuery> getQueriesFor(BoardComponent boardComponent)
    {
        return NativeHandles.list(rsbi.ConnectionRules_getQueriesFor(handle, NativeHandles.of(boardComponent)), ConnectionQuery::new);
    }

    public ConnectionQuery getQuery(String name)
    {
        long ptr = rsbi.ConnectionRules_getQuery(handle, name);
        return ptr != 0 ? new ConnectionQuery(ptr) : null;
    }

    public boolean isIgnoredMode(ComponentMode componentMode)
    {
        return rsbi.ConnectionRules_isIgnoredMode(handle, NativeHandles.of(componentMode));
    }

    /**
     * The name and value pass to the engine unchanged; resolveValue below forwards to this method
     * with the same argument order.
     */
    public String resolveName(String name, String value)
    {
        return rsbi.ConnectionRules_resolveName(handle, name, value);
    }

    public String validateMode(BoardComponent boardComponent, ComponentMode componentMode)
    {
        // The engine's string is returned as is; validateComponent forwards here, while
        // checkModeConnection uses its own engine call.
        return rsbi.ConnectionRules_validateMode(handle, NativeHandles.of(boardComponent), NativeHandles.of(componentMode));
    }

    public String checkModeConnection(BoardComponent boardComponent, ComponentMode componentMode)
    {
        return rsbi.ConnectionRules_checkModeConnection(handle, NativeHandles.of(boardComponent), NativeHandles.of(componentMode));
    }

    public ArrayList<SelectableObject> collectComponentTargets(ConnectionRules connectionRules, BlockDesign blockDesign)
    {
        // The handles of this object and of the second ConnectionRules go to the engine together
        // with the block design. Each element AddrBase.fromPointer builds is cast to
        // SelectableObject, so an element of another type would throw ClassCastException.
        return NativeHandles.list(rsbi.ConnectionRules_collectComponentTargets(handle, NativeHandles.of(connectionRules), NativeHandles.of(blockDesign)), p -> (SelectableObject) AddrBase.fromPointer(p));
    }

    public ArrayList<ComponentMode> getComponentModes(BoardComponent boardComponent)
    {
        return NativeHandles.list(rsbi.ConnectionRules_getComponentModes(handle, NativeHandles.of(boardComponent)), ComponentMode::new);
    }

    public ArrayList<ComponentMode> getModesFor(BoardComponent boardComponent)
    {
        // Alias of getComponentModes; both reach the same engine call.
        return getComponentModes(boardComponent);
    }

    public String validateComponent(BoardComponent boardComponent, ComponentMode componentMode)
    {
        return validateMode(boardComponent, componentMode);
    }

    public ConnectionQuery queryByName(String name)
    {
        return getQuery(name);
    }

    /** The rules for a bus interface of the board. */
    public ConnectionRules forBusIf(BoardBusIf boardBusIf)
    {
        long ptr = rsbi.ConnectionRules_forBusIf(handle, NativeHandles.of(boardBusIf));
        return ptr != 0 ? new ConnectionRules(ptr) : null;
    }

    /** The design objects the pins of the rules connect to. */
    public ArrayList<SelectableObject> collectPinTargets(BlockDesign blockDesign)
    {
        return NativeHandles.list(rsbi.ConnectionRules_collectPinTargets(handle, NativeHandles.of(blockDesign)), p -> (SelectableObject) AddrBase.fromPointer(p));
    }

    public String resolveValue(String name, String value)
    {
        return resolveName(name, value);
    }
}
