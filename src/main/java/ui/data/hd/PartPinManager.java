package ui.data.hd;

import static ui.data.ObjectType.*;
import static ui.data.hd.hdi.*;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.device.group.TileIterator;
import ui.data.device.lists.ObjectCollectionWrapper;
import ui.data.device.node.Net;
import ui.data.device.node.Node2;
import ui.data.device.node.Wire;
import ui.data.device.tile.Tile;
import ui.data.floorplan.pblock.Pblock;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.model.NetList;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.utils.collections.tuples.Pair2;

/**
 * Java view of a native part pin manager. Every method forwards handle plus the native pointers
 * of its arguments to hdi, so each argument must wrap a live native object. Zero pointers coming
 * back are turned into null before any wrapper is built.
 */
public final class PartPinManager extends NativeWrapper
{
    public PartPinManager(long handle) {
        super(handle);
    }

    /**
     * Get the number of terminals connected (through the routing graph) to the pblock INT tile pin.
     * Terminals will be added to the provided terminal list.
     */
    public int getPartPinTerminalCount( Tile tile, NetList terminals )
    {
        // The native call fills the caller's list and also returns the count, so callers can use
        // either result.
        int num = HDPartPinMgr_getPartPinTerminals( handle, tile.getPointer(), terminals.getPointer() );
        return num;
    }

    /**
     * Get the terminals connected (through the routing graph) to the pblock INT tile pin.
     */
    public ArrayList<Terminal> getPartPinTerminals( Tile tile )
    {
        NetList terminals = new NetList();
        int size = getPartPinTerminalCount( tile, terminals );

        // no terms to return
        if ( size == 0 )
            return new ArrayList<Terminal>();

        // Reached only when the native count is non-zero. Both paths return an ArrayList, so
        // callers never receive null.
        return terminals.toList();
    }

    /**
     * Get the pblock INT tiles connected to the pblock fabric region.
     */
    public List<Tile> getConnectedTiles( Pblock pblock ) {
        // The same native call as collectConnectedIntTiles, given a pblock pointer instead of a
        // tile pointer.
        ObjectCollectionWrapper tiles = new ObjectCollectionWrapper();
        HDPartPinMgr_getConnectedIntTiles( handle, pblock.getPointer(), tiles.getPointer() );
        return tiles.toList();
    }

    /**
     * Get the ports connected (through the routing graph) to the pblock INT tile pin.
     */
    public ArrayList<Signal2> getPartPinPorts( Tile tile, SignalTree tree ) {
        // Ports are found only from the terminals the manager reports for this tile. A tile with
        // no terminals passes an empty list to tree.getPorts.
        ArrayList<Terminal> terminals = getPartPinTerminals( tile );
        ArrayList<Signal2> ports = tree.getPorts( terminals );
        return ports;
    }

    /**
     * True if the partition has part pin terminals or instance terminals.
     */
    public boolean hasPartPinTerms() {
        // Short-circuits, so the terminal query runs only when no inst terms are reported.
        return hasPartPinInstTerms() || hasPartPinTerminals();
    }

    /**
     * True if there are partition nets.
     */
    public boolean hasPartitionNets() {
        return HDPartPinMgr_hasPartitionNets( handle );
    }

    /**
     * True if the tile has part pin connections.
     */
    public boolean hasPartPinObjectsForTile(Tile tile) {
        // Short-circuits, so the terminal query for the tile runs only when the tile has no inst
        // terms.
        return hasPartPinInstTermsForTile( tile ) || hasPartPinTerminalsForTile( tile );
    }

    /**
     * Return the number of part pin instterms/terminals mapped to the given tile.
     */
    public int countPartPinsForTile( Tile tile ) {
        // Builds both full lists just to count them. For example, 3 inst terms and 2 terminals
        // give 5.
        return getPartPinInstTerms( tile ).size() + getPartPinTerminals( tile ).size();
    }

    public boolean hasPartPinInstTerms() {
        return HDPartPinMgr_hasPartPinInstTerms( handle );
    }

    public boolean hasPartPinTerminals() {
        return HDPartPinMgr_hasPartPinTerminals( handle );
    }

    public boolean hasPartPinInstTermsForTile(Tile tile) {
        return HDPartPinMgr_hasPartPinInstTermsForTile(handle, tile.getPointer());
    }

    /**
     * Stops at the first tile with inst terms. An empty collection gives false.
     */
    public boolean anyInstTermsForTile(Collection<Tile> tiles) {
        for (Tile tile : tiles) {
            if ( hasPartPinInstTermsForTile( tile ) )
                return true;
        }
        return false;
    }

    public boolean hasPartPinTerminalsForTile(Tile tile) {
        return HDPartPinMgr_hasPartPinTerminalsForTile(handle, tile.getPointer());
    }

    /**
     * Stops at the first tile with terminals. An empty collection gives false.
     */
    public boolean anyTerminalsForTile(Collection<Tile> tiles) {
        for (Tile tile : tiles) {
            if ( hasPartPinTerminalsForTile( tile ) )
                return true;
        }
        return false;
    }

    /**
     * True exactly when the tile lookup, with the same forCheckpoint flag, returns non-null.
     */
    public boolean hasTileForInstTerm( InstTerm it, boolean forCheckpoint ) {
        return getPartPinTileForInstTerm( it, forCheckpoint ) != null;
    }

    public boolean hasTileForTerminal( Terminal term, boolean forCheckpoint ) {
        return getPartPinTileForTerminal( term, forCheckpoint ) != null;
    }

    /**
     * Get the number of partition pins for the given tile.
     * The partition pins will be added to the provided list.
     */
    public int getPartPinInstTermCount( Tile tile, NetFilter instTerms )
    {
        // The native call fills the caller's filter and returns the count, so callers can use
        // either result.
        int num = HDPartPinMgr_getPartPinInstTerms( handle, tile.getPointer(), instTerms.getPointer() );
        return num;
    }

    /**
     * Get the partition pins for the given tile.
     */
    public ArrayList<InstTerm> getPartPinInstTerms( Tile tile )
    {
        NetFilter instTerms = new NetFilter();
        int size = getPartPinInstTermCount( tile, instTerms );

        // no inst terms to return
        if ( size == 0 )
            return new ArrayList<InstTerm>();

        return instTerms.toList();
    }

    /**
     * Get the pblock INT tile containing the terminal pin.
     */
    public Tile getPartPinTileForTerminal( Terminal term, boolean forCheckpoint ) {
        // A zero pointer means no tile and becomes null, so callers must check for null.
        long tilePtr = HDPartPinMgr_getPartPinTileForTerminal( handle, term.getPointer(), forCheckpoint );
        return tilePtr == 0 ? null : new Tile( tilePtr );
    }

    /**
     * Get the pblock INT tile containing the part pin port.
     */
    public Tile getPartPinTileForPort( Signal2 port, boolean forCheckpoint ) {
        // A port is resolved through its terminal, so a port and its terminal always map to the
        // same tile.
        Terminal portPin = port.getTerminal();
        return getPartPinTileForTerminal( portPin, forCheckpoint );
    }

    /**
     * Get the pblock INT tile containing the part pin instance terminal.
     */
    public Tile getPartPinTileForInstTerm( InstTerm instTerm, boolean forCheckpoint )
    {
        long tilePtr = HDPartPinMgr_getPartPinTileForInstTerm( handle, instTerm.getPointer(), forCheckpoint );
        return tilePtr == 0 ? null : new Tile( tilePtr );
    }

    /**
     * Get the routing wire connected to the part pin terminal/port.
     */
    public Net getPartPinWireForTerminal( Tile tile, Terminal term ) {
        // The tile is not sent to native code. It only labels the returned Net, because the wire
        // is found from the terminal alone.
        long wire = HDPartPinMgr_getPartPinWireForTerminal( handle, term.getPointer() );
        return wire == 0 ? null : new Net( tile, new Wire( wire ) );
    }

    /**
     * Get the routing wire connected to the part pin terminal/port.
     */
    public Net getTerminalPartPinWire( Terminal term ) {
        // The tile is looked up with forCheckpoint set to true and is used only to label the Net.
        return getPartPinWireForTerminal( term.getPartPinTile( this, true ), term );
    }
    public Net getPartPinWireForPort( Signal2 port ) {
        return getTerminalPartPinWire( port.getTerminal() );
    }
    public Net getInstTermPartPinWire( InstTerm instTerm) {
        // The tile is looked up with forCheckpoint set to true and is used only to label the Net.
        return getPartPinWireForInstTerm( instTerm.getPartPinTile( this, true ), instTerm );
    }

    /**
     * Get the routing wire connected to the part pin instterm.
     */
    public Net getPartPinWireForInstTerm( Tile tile, InstTerm instTerm ) {
        long wire = HDPartPinMgr_getPartPinWireForInstTerm( handle, instTerm.getPointer() );
        return wire == 0 ? null : new Net( tile, new Wire( wire ) );
    }

    /**
     * Get the routing wire connected to the part pin selectable object.
     */
    public Net getPartPinWire( SelectableObject obj )
    {
        // Dispatches on getObjectType and then casts, so the reported type must match the object's
        // class. Any other type gives null.
        Net wire = null;
        if ( obj.getObjectType() == INST_TERM ) {
            wire = getInstTermPartPinWire( (InstTerm) obj );
        } else if ( obj.getObjectType() == PORT ) {
            wire = getPartPinWireForPort( (Signal2) obj );
        } else if ( obj.getObjectType() == TERMINAL ) {
            wire = getTerminalPartPinWire( (Terminal) obj );
        }
        return wire;
    }

    /**
     * Get the part pin inst term objects and their corresponding routing wire.
     * @return a collection of part pin inst terms with its routing wire.
     */
    public ArrayList<Pair2<SelectableObject, Net>> getPartPinWireEntries(Tile tile) {
        // Lists only the tile's inst terms, not its terminals. Inst terms without a wire are
        // dropped, so the result can be shorter than the inst term list.
        ArrayList<InstTerm> tiles = getPartPinInstTerms( tile );
        ArrayList<Pair2<SelectableObject, Net>> entries = new ArrayList<Pair2<SelectableObject, Net>>();
        for (InstTerm it : tiles) {
            Net wire = getPartPinWireForInstTerm( tile, it );
            if ( wire != null )
                entries.add( new Pair2<SelectableObject, Net>( it, wire ) );
        }
        return entries;
    }

    /**
     * Get the hier net connected to the instance terminal, terminal or port.
     */
    public ui.data.ahier.Net getPartPinObjectNet( SelectableObject obj )
    {
        // Types other than INST_TERM, TERMINAL and PORT give null. The casts rely on the reported
        // type matching the class.
        switch ( (ObjectType) obj.getObjectType() )
        {
            case INST_TERM: {
                InstTerm it = (InstTerm) obj;
                return it.getHierNet();
            }

            case TERMINAL: {
                Terminal terminal = (Terminal) obj;
                return terminal.getHierNet();
            }

            case PORT: {
                Signal2 port = (Signal2) obj;
                return port.getHierNet();
            }

            default:
                return null;
        }
    }

    /**
     * Check whether the given port is a part pin.
     */
    public boolean isPartPinForPort( Signal2 port )
    {
        Terminal term = port.getTerminal();
        return isPartPinForTerminal( term );
    }

    /**
     * Check whether the given terminal is a part pin.
     */
    public boolean isPartPinForTerminal( Terminal terminal ) {
        return HDPartPinMgr_isPartPinForTerminal( handle, terminal.getPointer() );
    }

    /**
     * Check whether the given instance terminal is a part pin.
     */
    public boolean isPartPinForInstTerm( InstTerm it ) {
        return HDPartPinMgr_isPartPinForInstTerm( handle, it.getPointer() );
    }

    /**
     * A separate native query from isPartPinForInstTerm. isPartPinObject and the isAll checks
     * judge inst terms with this one.
     */
    public boolean isPartPinForGui( InstTerm it ) {
        return HDPartPinMgr_isHDPartPinForGUI( handle, it.getPointer() );
    }

    /**
     * Inst terms use the GUI query. Ports go through their terminal. Any other type gives false.
     */
    public boolean isPartPinObject( SelectableObject obj )
    {
        if ( obj.getObjectType() == INST_TERM ) {
            return isPartPinForGui( (InstTerm) obj );
        } else if ( obj.getObjectType() == PORT ) {
            return isPartPinForPort( (Signal2) obj );
        } else if ( obj.getObjectType() == TERMINAL ) {
            return isPartPinForTerminal( (Terminal) obj );
        } else {
            return false;
        }
    }

    /**
     * Check whether the given terminal has placement info.
     */
    public boolean isPartPinPlacedForTerminal( Terminal terminal ) {
        return HDPartPinMgr_isPartPinPlacedForTerminal( handle, terminal.getPointer() );
    }

    /**
     * Check whether the given instance terminal has placement info.
     */
    public boolean isPartPinPlacedForInstTerm( InstTerm it ) {
        return HDPartPinMgr_isPartPinPlacedForInstTerm( handle, it.getPointer() );
    }

    /**
     * Collect the INT tiles connected to the given tile into the provided collection.
     */
    public void collectConnectedIntTiles( Tile ptWrapper, ObjectCollectionWrapper tiles) {
        HDPartPinMgr_getConnectedIntTiles( handle, ptWrapper.getPointer(), tiles.getPointer() );
    }

    /**
     * Walks the native iterator instead of calling toList, with the list presized to the native
     * count.
     */
    public ArrayList<Tile> getConnectedTileList( Tile ptWrapper ) {
        ObjectCollectionWrapper tiles = new ObjectCollectionWrapper();
        collectConnectedIntTiles( ptWrapper, tiles );
        int size = tiles.size();
        // no tiles to return
        if ( size == 0 )
            return new ArrayList<Tile>();

        ArrayList<Tile> tileList = new ArrayList<Tile>( size );
        // Each element is read with nextTile, so the collection must hold only tiles.
        for ( TileIterator iter = tiles.createIterator(); iter.hasNext(); ) {
            Tile tile = iter.nextTile();
            tileList.add( tile );
        }

        return tileList;
    }

    /**
     * Get the list of part pin tiles.
     */
    public ArrayList<Tile> getPartPinTiles(  boolean forCheckpoint  ) {
        ObjectCollectionWrapper tiles = new ObjectCollectionWrapper();
        HDPartPinMgr_getPartPinTiles( handle, tiles.getPointer(), forCheckpoint );
        return tiles.toList();
    }

    public int getNumPartPinLocs() {
        return HDPartPinMgr_getNumPartPinLocs( handle );
    }

    public int getModuleNumPartPins() {
        return HDPartPinMgr_getModuleNumPartPins (handle );
    }

    /**
     * Return the first partition pin node for this instance terminal.
     * @param instTerm the part pin instance terminal.
     * @return node the partition pin node.
     */
    public Node2 getFirstPartPinNodeForInstTerm( InstTerm instTerm )
    {
        // A zero pointer and a node that reports itself invalid both give null. The null test
        // comes first so isInvalid is never called on null.
        long ptr = HDPartPinMgr_getFirstPartPinNodeForInstTerm( handle, instTerm.getPointer() );
        Node2 node = ptr == 0 ? null : new Node2( ptr );
        return node == null || node.isInvalid() ? null : node;
    }

    /**
     * Return the first partition pin node for this terminal.
     * @param terminal the part pin terminal.
     * @return node the partition pin node.
     */
    public Node2 getFirstPartPinNodeForTerminal( Terminal terminal )
    {
        // A zero pointer and a node that reports itself invalid both give null. The null test
        // comes first so isInvalid is never called on null.
        long ptr = HDPartPinMgr_getFirstPartPinNodeForTerminal( handle, terminal.getPointer() );
        Node2 node = ptr == 0 ? null : new Node2( ptr );
        return node == null || node.isInvalid() ? null : node;
    }

    /**
     * Return null if the instterms can be placed at this part pin location,
     * otherwise the error message.
     */
    public String checkPlacePPLocInstTerms( ArrayList<InstTerm> instTerms, Tile ppTile ) {
        // The native check fills msgs. Their text is read only when the check fails. A null return
        // means placement is allowed.
        StringList msgs = new StringList();
        NetFilter filter = new NetFilter( instTerms );
        return HDPartPinMgr_canPlacePPLocInstTerms(handle, filter.getPointer(), ppTile.getPointer(), msgs.getPointer() ) ? null : msgs.getText();
    }

    /**
     * Return whether the given part pin inst terms can be deleted.
     */
    public boolean canDeleteInstTerms(Collection<InstTerm> instTerms) {
        NetFilter filter = new NetFilter( instTerms );
        return HDPartPinMgr_canDeleteInstTerms(handle, filter.getPointer() );
    }

    /**
     * Return null if the ports can be placed at this part pin location,
     * otherwise the error message.
     */
    public String checkPlacePPLocTerminals(ArrayList<Signal2> ports, Tile ppTile) {
        StringList msgs = new StringList();
        // Uses the same native check as checkPlacePPLocNetTerminals. Only the way the NetList is
        // built differs.
        NetList terms = new NetList( ports );
        return HDPartPinMgr_canPlacePPLocTerminals(handle, terms.getPointer(), ppTile.getPointer(), msgs.getPointer()) ? null : msgs.getText();
    }

    /**
     * Return whether the given part pin ports can be deleted.
     */
    public boolean canDeleteTerminals(Collection<Signal2> ports) {
        NetList terms = new NetList( ports );
        return HDPartPinMgr_canDeleteTerminals(handle, terms.getPointer() );
    }

    /**
     * Return null if the terminals can be placed at this part pin location,
     * otherwise the error message.
     */
    public String checkPlacePPLocNetTerminals(ArrayList<Terminal> terminals, Tile ppTile) {
        StringList msgs = new StringList();
        // The NetList is built from terminals with the extra true argument, unlike the port
        // overload above.
        NetList terms = new NetList( terminals, true );
        return HDPartPinMgr_canPlacePPLocTerminals(handle, terms.getPointer(), ppTile.getPointer(), msgs.getPointer()) ? null : msgs.getText();
    }

    /**
     * Return whether the given part pin terminals can be deleted.
     */
    public boolean canDeleteNetTerminals(Collection<Terminal> terminals) {
        NetList terms = new NetList( terminals, true );
        return HDPartPinMgr_canDeleteTerminals(handle, terms.getPointer() );
    }

    /**
     * Passes the native int back unchanged.
     */
    public int hasPPLoc( ui.data.ahier.Net hierNet ) {
        return HDPartPinMgr_hasPPLoc(handle, hierNet.getPointer() );
    }

    /**
     * True if the collection is not empty and holds only INST_TERMs and PORTs that are part pins.
     */
    public static boolean isAllPartPinObjects( PartPinManager ppMgr, Collection<SelectableObject> objs ) {
        // An empty collection gives false, not a vacuous true.
        if ( objs.isEmpty() )
            return false;

        // Any type other than INST_TERM or PORT fails at once. Inst terms use the GUI query and
        // ports use the port query.
        for (SelectableObject obj : objs) {
            if ( obj.getObjectType() != INST_TERM && obj.getObjectType() != PORT )
                return false;
            if ( obj.getObjectType() == INST_TERM && ! ppMgr.isPartPinForGui( (InstTerm) obj) )
                return false;
            if ( obj.getObjectType() == PORT && ! ppMgr.isPartPinForPort( (Signal2) obj ) )
                return false;
            if ( obj.getObjectType() == TERMINAL && ! ppMgr.isPartPinForTerminal( (Terminal) obj ) )
                return false;
        }
        return true;
    }

    /**
     * Same rules as isAllPartPinObjects, applied to a set.
     */
    public static boolean isAllPartPinObjectSet( PartPinManager ppMgr, AbstractSet<SelectableObject> objs )
    {
        if ( objs.isEmpty() )
            return false;

        for (SelectableObject obj : objs) {
            if ( obj.getObjectType() != INST_TERM && obj.getObjectType() != PORT )
                return false;
            if ( obj.getObjectType() == INST_TERM && ! ppMgr.isPartPinForGui( (InstTerm) obj) )
                return false;
            if ( obj.getObjectType() == PORT && ! ppMgr.isPartPinForPort( (Signal2) obj ) )
                return false;
            if ( obj.getObjectType() == TERMINAL && ! ppMgr.isPartPinForTerminal( (Terminal) obj ) )
                return false;
        }
        return true;
    }

    // ------------------------------------------------------------------ as the partition pin cache

    /** Whether the design has partition nets, so partition pins are in use. */
    public boolean isActive() {
        return handle != 0 && hasPartitionNets();
    }

    /** Whether the partition pin data can be queried. */
    public boolean isHdReady() {
        return handle != 0;
    }

    public Tile getPartitionPinTile( Signal2 port, boolean forCheckpoint ) {
        return getPartPinTileForPort( port, forCheckpoint );
    }

    public boolean hasTile( Tile tile ) {
        return hasPartPinObjectsForTile( tile );
    }

    public ArrayList<Signal2> getNets( Tile tile, SignalTree tree ) {
        return getPartPinPorts( tile, tree );
    }

    // ------------------------------------------------------------------ as the pin trigger database

    public boolean hasTriggers( Collection<Tile> tiles ) {
        return anyInstTermsForTile( tiles ) || anyTerminalsForTile( tiles );
    }

    public boolean hasTriggers( Tile tile ) {
        return hasPartPinObjectsForTile( tile );
    }

    public ArrayList<InstTerm> getInstTerms( Tile tile ) {
        return getPartPinInstTerms( tile );
    }

    public boolean hasTrigger( Terminal term, boolean forCheckpoint ) {
        return hasTileForTerminal( term, forCheckpoint );
    }

    public Tile getTriggerTile( Terminal term, boolean forCheckpoint ) {
        return getPartPinTileForTerminal( term, forCheckpoint );
    }
}
