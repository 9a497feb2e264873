/*
 * Gets the native manager, either for one block design or for a design graph manager, and hands
 * out its address data, filter, automation, board data, root cell and connected block as wrappers.
 * The static factories make no native call for a null argument: they use pointer 0 and return
 * null, as they also do when the native lookup gives zero. Several getters return this object
 * itself, and getResolver and getConnectionIndex forward to getAutomation and getBoardData.
 */
package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.design.DesignGraphManager;
import ui.data.rsbi;

/**
 * The block design manager of a project: finds connections, rules and automation of its designs.
 */
public class ConnectionFinder extends NativeWrapper
{
    public ConnectionFinder(long handle)
    {
        super(handle);
    }

    public static ConnectionFinder forBlock(BlockDesign blockDesign)
    {
        // forBlock and forBlockDesign both delegate to forDesign, so all three behave identically.
        return ConnectionFinder.forDesign(blockDesign);
    }

    public static ConnectionFinder forBlockDesign(BlockDesign blockDesign)
    {
        return ConnectionFinder.forDesign(blockDesign);
    }

    public static ConnectionFinder forDesign(BlockDesign blockDesign)
    {
        // A null design yields pointer 0 without any rsbi call, so forDesign(null) returns null.
        long ptr = blockDesign != null ? rsbi.ConnectionFinder_forDesign(blockDesign.getPointer()) : 0;
        return ptr != 0 ? new ConnectionFinder(ptr) : null;
    }

    public static ConnectionFinder forDesigns(DesignGraphManager designGraphManager)
    {
        long ptr = designGraphManager != null ? rsbi.ConnectionFinder_forDesigns(designGraphManager.getPointer()) : 0;
        return ptr != 0 ? new ConnectionFinder(ptr) : null;
    }

    public AddrData getAddrData()
    {
        long ptr = rsbi.ConnectionFinder_getAddrData(handle);
        return ptr != 0 ? new AddrData(ptr) : null;
    }

    public ConnectionFinder getBoardHolder()
    {
        // Returns this same finder, with no separate native lookup, so every call gives the same
        // instance.
        return this;
    }

    public ConnectedBlock getConnectedBlock()
    {
        long ptr = rsbi.ConnectionFinder_getConnectedBlock(handle);
        return ptr != 0 ? new ConnectedBlock(ptr) : null;
    }

    public DesignFilter getDesignFilter()
    {
        long ptr = rsbi.ConnectionFinder_getDesignFilter(handle);
        return ptr != 0 ? new DesignFilter(ptr) : null;
    }

    public ConnectionFinder getSession()
    {
        return this;
    }

    public static ConnectionFinder of(DesignGraphManager designGraphManager)
    {
        // Makes the same lookup as forDesigns, through the same ConnectionFinder_forDesigns call
        // and with the same null handling.
        long ptr = designGraphManager != null ? rsbi.ConnectionFinder_forDesigns(designGraphManager.getPointer()) : 0;
        return ptr != 0 ? new ConnectionFinder(ptr) : null;
    }

    public Automation getAutomation()
    {
        long ptr = rsbi.ConnectionFinder_getAutomation(handle);
        return ptr != 0 ? new Automation(ptr) : null;
    }

    public ConnectionFinder getAutomationEngine()
    {
        return this;
    }

    public BoardData getBoardData()
    {
        long ptr = rsbi.ConnectionFinder_getBoardData(handle);
        return ptr != 0 ? new BoardData(ptr) : null;
    }

    public ConnectionFinder getDesignScope()
    {
        return this;
    }

    public ConnectionFinder getModel()
    {
        return this;
    }

    public BlockContainerData getRootCell()
    {
        long ptr = rsbi.ConnectionFinder_getRootCell(handle);
        return ptr != 0 ? new BlockContainerData(ptr) : null;
    }

    public ConnectionFinder getRules()
    {
        return this;
    }

    public Automation getResolver()
    {
        // Forwards to getAutomation, so each call makes a new native lookup and a new Automation
        // wrapper.
        return getAutomation();
    }

    public BoardData getConnectionIndex()
    {
        return getBoardData();
    }
}
