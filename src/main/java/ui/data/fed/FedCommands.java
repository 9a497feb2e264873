/*
 * Wraps a native floorplan-editor command object and exposes its editing operations on cells,
 * nets, pins, ports, routing and optional inverters. The constructor creates the native peer from
 * the session's pointer and stores it in handle. Every other method passes handle, plus the
 * getPointer values of its arguments, to a static fedcmdsi function. releaseNative deletes the
 * peer, and no method may be called after that. Collections are first packed into native list
 * objects such as IdList, NetFilter, RouteSegmentList or DriverSet, and most actions have a
 * can-method that asks the native side about the same arguments before acting.
 */
package ui.data.fed;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ahier.Net;
import ui.data.common.OwnedWrapper;
import ui.data.common.lists.IdList;
import ui.data.common.filter.StringList;
import ui.data.common.codec.MessageCodec;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.lists.RouteSegmentList;
import ui.data.device.tile.Tile;
import ui.data.device.site.Site;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.arrays.NetProxyList;
import ui.data.physdb.NetProxy;
import ui.data.physdb.PhysSpec;
import ui.frmwork.fedcmdsi;
import ui.utils.StringUtils2;
import ui.utils.system.memory.MemoryUtils;

/** The Floorplan editor command container */
public final class FedCommands extends OwnedWrapper {
    /**
     * Creates the native peer bound to the owner session's native pointer and hands it to
     * OwnedWrapper together with the flag true. The memory check and the debug line run only after
     * the peer exists.
     */
    public FedCommands( FloorplanSession owner ) {
        super( fedcmdsi.new_FedCmds( owner.getPointer() ), true );
        MemoryUtils.checkMemory(true);
	    DeviceRenderHelper.debugPrint("FedCmds Instantiated");
    }

    /**
     * Deletes the native peer, so handle must not be used after this call.
     */
    @Override
	public final void releaseNative()
    {
    	// Delete the C++ peer.
        fedcmdsi.delete_FedCmds( handle );
	    DeviceRenderHelper.debugPrint("FedCmds Disposed");
    }

    /**
     * Asks the native side directly. getTileTypeIndexForPackedTile funnels into this method after
     * unpacking its argument.
     */
    public int getTileTypeIndexForTileIndex( int tileIndex ) {
        return fedcmdsi.FedCmds_getTileTypeIndexForTileIndex(handle, tileIndex);
    }

    // The tile index sits above the low 8 bits of a packed tile value
    public int getTileTypeIndexForPackedTile( int packedTile ) {
        // The unsigned shift drops the low 8 bits, so a packed value 0x0305 yields tile index 3.
        // Because >>> shifts in zeros, a negative packed value becomes a large positive index
        // rather than a negative one; for example, -256 gives 16777215.
        return getTileTypeIndexForTileIndex(packedTile >>> 8);
    }

	public int getTileTypeIndexForTile( Tile tile ) {
        return fedcmdsi.FedCmds_getTileTypeIndexForTile( handle, tile.getPointer() );
    }

    public long getSiteTag( ui.data.device.site.Site site, int index ) {
        return fedcmdsi.FedCmds_getSiteTag( handle, site.getPointer(), index );
    }

    /**
     * Returns null, not an empty list, when StringUtils2.isEmpty accepts the native result.
     * Otherwise MessageCodec.decodeList splits the string into byte strings, and each one is
     * decoded as UTF-8, keeping the native order.
     */
    public ArrayList< String > getTileTypeNames() {
        final String byteString = fedcmdsi.FedCmds_getTileTypeNames( handle, "" );
        if ( StringUtils2.isEmpty( byteString ) ) return null;
        final List< ByteString > byteStrings = MessageCodec.decodeList( byteString );
        final ArrayList< String > typeNames = new ArrayList<String>( byteStrings.size() );
        for ( ByteString bytes : byteStrings ) typeNames.add( bytes.toStringUtf8() );
        return typeNames;
    }

    /**
     * Returns null when the native call yields a zero pointer; otherwise it wraps that pointer in
     * a CellInstance. Any text the native side writes into the temporary StringList replaces the
     * whole content of infoOrError, whether or not a cell was created. When nothing is written,
     * infoOrError keeps what the caller put there, so an old message can remain in it.
     */
    public CellInstance addCellForBel(String libCellRef, String requestedName, Bel c, boolean assignNets, StringBuilder infoOrError ) {
        final StringList infoBuffer = new StringList();
        final long iPtr = fedcmdsi.FedCmds_addCellForBel( handle, libCellRef, requestedName, c.getPointer(), assignNets, infoBuffer.getPointer() );
        if ( !infoBuffer.isEmpty() ) {
            infoOrError.setLength(0);
            infoOrError.append( infoBuffer.getText() );
        }
        return iPtr == 0 ? null : new CellInstance(iPtr);
    }

    public boolean canAddCellForBel( Bel c ) {
        return fedcmdsi.FedCmds_canAddCellForBel( handle, c.getPointer() );
    }

    /**
     * Follows the same flow as addCellForBel but targets a Site instead of a Bel. A zero native
     * pointer gives null, and only non-empty native text overwrites infoOrError.
     */
    public CellInstance addCellForSite( final String libCellRef, final String requestedName, final ui.data.device.site.Site site, final boolean assignNets, final StringBuilder infoOrError ) {
        final StringList infoBuffer = new StringList();
        final long iPtr = fedcmdsi.FedCmds_addCellForSite(handle, libCellRef, requestedName, site.getPointer(), assignNets, infoBuffer.getPointer());
        if ( !infoBuffer.isEmpty() ) {
            infoOrError.setLength(0);
            infoOrError.append( infoBuffer.getText() );
        }
        return iPtr == 0 ? null : new CellInstance(iPtr);
    }

    public boolean canAddCellForSite( final ui.data.device.site.Site site	) {
        return fedcmdsi.FedCmds_canAddCellForSite( handle, site.getPointer() );
    }

    public boolean isUnusedCellName( String cellName ) {
        return fedcmdsi.FedCmds_unusedCellName( handle, cellName );
    }

    /**
     * An empty list makes toCellIdList return null, so this answers false without asking the
     * native side. Null entries are dropped, so a list holding only nulls still reaches the native
     * check as an empty IdList.
     */
    public boolean canDeleteCells(ArrayList<CellInstance> cellInstList) {
        final IdList idList = toCellIdList(cellInstList);
        if ( idList == null ) return false;
        return fedcmdsi.FedCmds_canDeleteCells(handle, idList.getPointer());
    }

    /**
     * Empty input is a no-op. Null entries are skipped before the remaining cell pointers are
     * handed over.
     */
    public void deleteCells(ArrayList<CellInstance> cellInstList) {
        final IdList idList = toCellIdList(cellInstList);
        if ( idList == null ) return;
        fedcmdsi.FedCmds_deleteCells(handle, idList.getPointer());
    }

    /**
     * Both lists are turned into IdLists of native pointers in their given order. Unlike the net
     * helpers, elements are not null-checked, so a null pin or port throws NullPointerException,
     * and empty lists are still forwarded. Returns null when the native side returns a zero
     * pointer; otherwise it returns a Net over that pointer.
     */
    public ui.data.netlist.Net addNet(String nameHint, ArrayList<InstTerm> pins, ArrayList<Terminal> ports, boolean route) {
        ArrayList<Long> pinArg = new ArrayList<Long>(pins.size());
        for (InstTerm ic : pins)
            pinArg.add(Long.valueOf(ic.getPointer()));
        ArrayList<Long> portArg = new ArrayList<Long>(ports.size());
        for (Terminal p : ports)
            portArg.add(Long.valueOf(p.getPointer()));
        IdList projPins = new IdList(pinArg);
        IdList projPorts = new IdList(portArg);
        long ptr = fedcmdsi.FedCmds_addNet(handle, nameHint,
                projPins.getPointer(), projPorts.getPointer(), route);
        if (ptr == 0)
            return null;
        else
            return new ui.data.netlist.Net(ptr);
    }

    /**
     * Builds the pin and port IdLists exactly as addNet does, so the check sees the same lists the
     * action would receive.
     */
    public boolean canAddNet(ArrayList<InstTerm> pins, ArrayList<Terminal> ports) {
        ArrayList<Long> pinArg = new ArrayList<Long>(pins.size());
        for (InstTerm ic : pins)
            pinArg.add(Long.valueOf(ic.getPointer()));
        ArrayList<Long> portArg = new ArrayList<Long>(ports.size());
        for (Terminal p : ports)
            portArg.add(Long.valueOf(p.getPointer()));
        IdList projPins = new IdList(pinArg);
        IdList projPorts = new IdList(portArg);
        return fedcmdsi.FedCmds_canAddNet(handle, projPins.getPointer(),
                projPorts.getPointer());
    }

    public boolean canAddNetForPin(InstTerm ic) {
        // canAddNet takes ArrayLists, so the single pin is copied out of Arrays.asList into a real
        // ArrayList and paired with an empty port list.
        ArrayList<InstTerm> pins = new ArrayList<InstTerm>(Arrays.asList(new InstTerm[] { ic }));
        ArrayList<Terminal> ports = new ArrayList<Terminal>();
        return canAddNet(pins, ports);
    }

    /**
     * Mirrors canAddNetForPin, using an empty pin list and a one-element port list.
     */
    public boolean canAddNetForPort(Terminal port) {
        ArrayList<InstTerm> pins = new ArrayList<InstTerm>();
        ArrayList<Terminal> ports = new ArrayList<Terminal>(Arrays.asList(new Terminal[] { port }));
        return canAddNet(pins, ports);
    }
    
    public boolean isUnusedNetName(String name) {
        return fedcmdsi.FedCmds_unusedNetName(handle, name);
    }

    /**
     * Checks adding pins and ports to the existing net n. Both lists are forwarded in order, empty
     * or not, and must not contain nulls.
     */
    public boolean canAddPinsOrPorts(Net n, ArrayList<InstTerm> pins, ArrayList<Terminal> ports) {
        ArrayList<Long> pinArg = new ArrayList<Long>(pins.size());
        for (InstTerm ic : pins)
            pinArg.add(Long.valueOf(ic.getPointer()));
        IdList projPins = new IdList(pinArg);

        ArrayList<Long> portArg = new ArrayList<Long>(ports.size());
        for (Terminal p : ports)
            portArg.add(Long.valueOf(p.getPointer()));
        IdList projPorts = new IdList(portArg);

        return fedcmdsi.FedCmds_canAddPinsOrPorts(handle, n.getPointer(),
                projPins.getPointer(), projPorts.getPointer());
    }

    /**
     * Action counterpart of canAddPinsOrPorts with the same list conversion. route is forwarded
     * unchanged to the native call.
     */
    public void addPinsOrPorts(Net n, ArrayList<InstTerm> pins,  ArrayList<Terminal> ports, boolean route) {
        ArrayList<Long> pinArg = new ArrayList<Long>(pins.size());
        for (InstTerm ic : pins)
            pinArg.add(Long.valueOf(ic.getPointer()));
        IdList projPins = new IdList(pinArg);

        ArrayList<Long> portArg = new ArrayList<Long>(ports.size());
        for (Terminal p : ports)
            portArg.add(Long.valueOf(p.getPointer()));
        IdList projPorts = new IdList(portArg);

        fedcmdsi.FedCmds_addPinsOrPorts(handle, n.getPointer(),
                projPins.getPointer(), projPorts.getPointer(), route);
    }

    /**
     * Unlike the add variants, no net argument is taken here; only the pin and port pointers are
     * sent.
     */
    public boolean canDeletePinsOrPorts(ArrayList<InstTerm> pins,  ArrayList<Terminal> ports) {
        ArrayList<Long> pinArg = new ArrayList<Long>(pins.size());
        for (InstTerm ic : pins)
            pinArg.add(Long.valueOf(ic.getPointer()));
        IdList projPins = new IdList(pinArg);

        ArrayList<Long> portArg = new ArrayList<Long>(ports.size());
        for (Terminal p : ports)
            portArg.add(Long.valueOf(p.getPointer()));
        IdList projPorts = new IdList(portArg);

        return fedcmdsi.FedCmds_canDeletePinsOrPorts(handle,
                projPins.getPointer(), projPorts.getPointer());
    }
    
    /**
     * Uses the same conversion as canDeletePinsOrPorts. unroute is forwarded unchanged.
     */
    public void deletePinsOrPorts(ArrayList<InstTerm> pins,  ArrayList<Terminal> ports, boolean unroute) {
        ArrayList<Long> pinArg = new ArrayList<Long>(pins.size());
        for (InstTerm ic : pins)
            pinArg.add(Long.valueOf(ic.getPointer()));
        IdList projPins = new IdList(pinArg);

        ArrayList<Long> portArg = new ArrayList<Long>(ports.size());
        for (Terminal p : ports)
            portArg.add(Long.valueOf(p.getPointer()));
        IdList projPorts = new IdList(portArg);

        fedcmdsi.FedCmds_deletePinsOrPorts(handle,
                projPins.getPointer(), projPorts.getPointer(), unroute);
    }
    
    /**
     * Empty input returns before any native call. toNetIdList removes null entries.
     */
    public void deleteNets(ArrayList<Net> netList) {
        final IdList idList = toNetIdList(netList);
        if ( idList == null ) return;
        fedcmdsi.FedCmds_deleteNets( handle, idList.getPointer() );
    }

    /**
     * NetProxy lists are converted inline rather than through toNetIdList. Empty input still
     * returns early, but entries are not null-checked.
     */
    public void deleteNetProxies(ArrayList<NetProxy> netList) {
        if ( netList.isEmpty() ) return;
        final ArrayList<Long> netArg = new ArrayList<Long>(netList.size());
        for ( NetProxy n : netList ) netArg.add(Long.valueOf(n.getPointer()));
        final IdList idList = new IdList(netArg);
        fedcmdsi.FedCmds_deleteNetProxies( handle, idList.getPointer() );
    }

    /**
     * An empty list answers false without a native call.
     */
    public boolean canDeleteNets(ArrayList<Net> netList) {
        final IdList idList = toNetIdList(netList);
        if ( idList == null ) return false;
        return fedcmdsi.FedCmds_canDeleteNets( handle, idList.getPointer() );
    }

    /**
     * Follows the same empty-list rule as canDeleteNets, and entries must be non-null.
     */
    public boolean canDeleteNetProxies(ArrayList<NetProxy> netList) {
        if ( netList.isEmpty() ) return false;
        final ArrayList<Long> netArg = new ArrayList<Long>(netList.size());
        for ( NetProxy n : netList ) netArg.add(Long.valueOf(n.getPointer()));
        final IdList idList = new IdList(netArg);
        return fedcmdsi.FedCmds_canDeleteNetProxies( handle, idList.getPointer() );
    }

    public boolean canAddPort(ui.data.device.bel.Bel bel) {
        return fedcmdsi.FedCmds_canAddPort(handle, bel.getPointer());
    }
    
    public boolean canAddPortForSite(ui.data.device.site.Site site) {
        return fedcmdsi.FedCmds_canAddPortForSite(handle, site.getPointer());
    }

    public void setPortLoc(Terminal port, ui.data.device.bel.Bel loc) {
        fedcmdsi.FedCmds_setPortLoc(handle, port.getPointer(), loc.getPointer());
    }
    
    public void setPortSite(Terminal port, ui.data.device.site.Site site) {
        fedcmdsi.FedCmds_setPortSite(handle, port.getPointer(), site.getPointer());
    }
    
    /**
     * There is no empty-list shortcut here: an empty port list is forwarded and the native side
     * gives the answer.
     */
    public boolean canDeletePorts(ArrayList<Terminal> ports) {
        ArrayList<Long> portArg = new ArrayList<Long>(ports.size());
        for (Terminal p : ports)
            portArg.add(Long.valueOf(p.getPointer()));
        IdList projPorts = new IdList(portArg);

        return fedcmdsi.FedCmds_canDeletePorts(handle, projPorts.getPointer());
    }

    public void deletePorts(ArrayList<Terminal> ports) {
        ArrayList<Long> portArg = new ArrayList<Long>(ports.size());
        for (Terminal p : ports)
            portArg.add(Long.valueOf(p.getPointer()));
        IdList projPorts = new IdList(portArg);

        fedcmdsi.FedCmds_deletePorts(handle, projPorts.getPointer());
    }

    /**
     * Sends exactly two pins in one native call with route forwarded. The matching check,
     * canSwapPins, takes its pins as a list instead.
     */
    public void swapPins(InstTerm firstPin, InstTerm secondPin, boolean route) {
        fedcmdsi.FedCmds_swapPins(handle, firstPin.getPointer(), secondPin.getPointer(), route);
    }

    public boolean canSwapPins(ArrayList< InstTerm> pins ) {
        ArrayList<Long> pinArg = new ArrayList<Long>(pins.size());
        for (InstTerm ic : pins)
            pinArg.add(Long.valueOf(ic.getPointer()));
        IdList projPins = new IdList(pinArg);

        return fedcmdsi.FedCmds_canSwapPins(handle,projPins.getPointer());
    }

    /**
     * Pins and target BelPins are forwarded as two separate IdLists in their given order. No size
     * comparison is made on the Java side.
     */
    public void movePin(ArrayList<InstTerm> pins, ArrayList<BelPin> locs) {
        ArrayList<Long> pinArg = new ArrayList<Long>(pins.size());
        for (InstTerm ic : pins)
            pinArg.add(Long.valueOf(ic.getPointer()));
        IdList projPins = new IdList(pinArg);

        ArrayList<Long> locArg = new ArrayList<Long>(locs.size());
        for (BelPin loc : locs)
            locArg.add(Long.valueOf(loc.getPointer()));
        IdList projLocs = new IdList(locArg);

        fedcmdsi.FedCmds_movePin(handle, projPins.getPointer(), projLocs.getPointer());
    }

    /**
     * Converts its arguments exactly like movePin.
     */
    public boolean canMovePin(ArrayList<InstTerm> pins, ArrayList<BelPin> locs) {
        ArrayList<Long> pinArg = new ArrayList<Long>(pins.size());
        for (InstTerm ic : pins)
            pinArg.add(Long.valueOf(ic.getPointer()));
        IdList projPins = new IdList(pinArg);

        ArrayList<Long> locArg = new ArrayList<Long>(locs.size());
        for (BelPin loc : locs)
            locArg.add(Long.valueOf(loc.getPointer()));
        IdList projLocs = new IdList(locArg);

        return fedcmdsi.FedCmds_canMovePin(handle, projPins.getPointer(),
                projLocs.getPointer());
    }

    public void lockLUTInputs(CellInstance inst) {
        fedcmdsi.FedCmds_lockLUTInputs(handle, inst.getPointer());
    }

    public boolean canLockLUTInputs(CellInstance inst) {
        return fedcmdsi.FedCmds_canLockLUTInputs(handle, inst.getPointer());
    }

    public boolean canReassignLUTInputs(CellInstance inst) {
        return fedcmdsi.FedCmds_canReassignLUTInputs(handle, inst.getPointer());
    }

    /**
     * Parses swapString as space-separated left:right tokens and passes the native side a flat
     * StringList holding each pair's two parts in sequence. Only the first colon splits a token.
     * Tokens without a colon, or ending in one, are skipped, and a leading colon gives an empty
     * first part. Example: "I0:I2 I1:I3 bad X:" yields [I0, I2, I1, I3].
     */
    public void reassignLUTInputs(CellInstance inst, String swapString) {
        final StringTokenizer tokenizer = new StringTokenizer(swapString," ");
        final ArrayList<String> symbols = new ArrayList<String>();

        while ( tokenizer.hasMoreTokens() ) {
            final String token = tokenizer.nextToken();
            final int index = token.indexOf(':');
            if ( index == -1 || index + 1 == token.length() ) continue;
            symbols.add(token.substring(0,index));
            symbols.add(token.substring(index+1));
        }

        final StringList swapList = new StringList(symbols);
        fedcmdsi.FedCmds_reassignLUTInputs(handle, inst.getPointer(), swapList.getPointer());
    }

    public String addPinAssignment(String libCellName, String cellName, String termName) {
        return fedcmdsi.FedCmds_addPinAssignment(handle, libCellName, cellName, termName);
    }

    /**
     * Empty input answers false through the null returned by toNetIdList.
     */
    public boolean canRouteNets(ArrayList<Net> nets) {
        final IdList cppNetList = toNetIdList(nets);
        if ( cppNetList == null ) return false;
        return fedcmdsi.FedCmds_canRouteNets(handle, cppNetList.getPointer());
    }

    /**
     * Converts NetProxy lists inline: empty input answers false, and entries are not null-checked.
     */
    public boolean canRouteNetProxies( ArrayList<NetProxy> nets ) {
        if ( nets.isEmpty() ) return false;
        final ArrayList<Long> netArg = new ArrayList<Long>(nets.size());
        for ( NetProxy n : nets ) netArg.add(Long.valueOf(n.getPointer()));
        final IdList idList = new IdList(netArg);
        return fedcmdsi.FedCmds_canRouteNetProxies(handle, idList.getPointer());
    }

    /**
     * Empty input does nothing.
     */
    public void routeNets( ArrayList<Net> nets ) {
        final IdList cppNetList = toNetIdList(nets);
        if ( cppNetList == null ) return;
        fedcmdsi.FedCmds_routeNets( handle, cppNetList.getPointer() );
    }

    public void routeNetProxies( ArrayList<NetProxy> nets ) {
        if ( nets.isEmpty() ) return;
        final ArrayList<Long> netArg = new ArrayList<Long>(nets.size());
        for ( NetProxy n : nets ) netArg.add(Long.valueOf(n.getPointer()));
        final IdList idList = new IdList(netArg);
        fedcmdsi.FedCmds_routeNetProxies( handle, idList.getPointer() );
    }

    public boolean canUnrouteNets( ArrayList<Net> nets ) {
        final IdList cppNetList = toNetIdList(nets);
        if ( cppNetList == null ) return false;
        return fedcmdsi.FedCmds_canUnrouteNets( handle, cppNetList.getPointer() );
    }

    public boolean canUnrouteNetProxies( ArrayList<NetProxy> nets ) {
        if ( nets.isEmpty() ) return false;
        final ArrayList<Long> netArg = new ArrayList<Long>(nets.size());
        for ( NetProxy n : nets ) netArg.add(Long.valueOf(n.getPointer()));
        final IdList idList = new IdList(netArg);
        return fedcmdsi.FedCmds_canUnrouteNetProxies( handle, idList.getPointer() );
    }
    
    /**
     * Empty input returns before toNetIdList is called.
     */
    public void unrouteNets( ArrayList<Net> nets ) {
        if ( nets.isEmpty() ) return;
        final IdList cppNetList = toNetIdList(nets);
        if ( cppNetList == null ) return;
        fedcmdsi.FedCmds_unrouteNets( handle, cppNetList.getPointer() );
    }

    public void unrouteNetProxies( ArrayList<NetProxy> nets ) {
        if ( nets.isEmpty() ) return;
        final ArrayList<Long> netArg = new ArrayList<Long>(nets.size());
        for ( NetProxy n : nets ) netArg.add(Long.valueOf(n.getPointer()));
        final IdList idList = new IdList(netArg);
        fedcmdsi.FedCmds_unrouteNetProxies( handle, idList.getPointer() );
    }
    
    public boolean canUnrouteAll( ) {
        return false;
    }
    
    public void unrouteAll( ) {
        fedcmdsi.FedCmds_unrouteAll( handle );
    }
    
    /**
     * Unlike unroutePins, an empty pin list is not short-circuited. NetFilter.fromInstTerms builds
     * a filter from it and the native side gives the answer.
     */
    public boolean canUnroutePins(ArrayList< InstTerm > pins) {
        final NetFilter filter = NetFilter.fromInstTerms( pins );
        return fedcmdsi.FedCmds_canUnroutePins( handle, filter.getPointer() );
    }

    /**
     * Empty input returns before a NetFilter is built.
     */
    public void unroutePins(ArrayList< InstTerm > pins) {
        if ( pins.isEmpty() ) return;
        final NetFilter filter = NetFilter.fromInstTerms( pins );
        fedcmdsi.FedCmds_unroutePins( handle, filter.getPointer() );
    }

    /** Whether the routing of the net is fixed. */
    public boolean isFixed( Net net ) {
        // A null net short-circuits to false without a native call.
        return net != null && fedcmdsi.FedCmds_isRouteFixed( handle, net.getPointer() );
    }

    /**
     * Accepts any Collection, so a single net can be passed as Arrays.asList(net). Empty input
     * does nothing.
     */
    public void fixRoutes(Collection< Net > nets) {
        final IdList cppNetList = toNetIdList(nets);
        if ( cppNetList == null ) return;
        fedcmdsi.FedCmds_fixRoutes( handle, cppNetList.getPointer() );
    }

    /**
     * An empty pin list falls back to fixRoutes on the whole net. Otherwise the net and a
     * NetFilter built from the pins go to the native fixRoutesForLoads.
     */
    public void fixRoutesForLoads( Net net, ArrayList< InstTerm > pins ) {
        if ( pins.isEmpty() ) {
            fixRoutes( Arrays.asList( net ) );
            return;
        }
        final NetFilter filter = NetFilter.fromInstTerms( pins );
        fedcmdsi.FedCmds_fixRoutesForLoads( handle, net.getPointer(), filter.getPointer() );
    }

    /**
     * Uses the same fallback as fixRoutesForLoads, so the check matches the action: empty pins ask
     * canFixRoutes about the whole net.
     */
    public boolean canFixRoutesForLoads( Net net, ArrayList<InstTerm> pins ) {
        if ( pins.isEmpty() ) {
            return canFixRoutes( Arrays.asList( net ) );
        }
        final NetFilter filter = NetFilter.fromInstTerms( pins );
        return fedcmdsi.FedCmds_canFixRoutesForLoads( handle, net.getPointer(), filter.getPointer() );
    }

    /**
     * unfixSrc and unfixSink are forwarded unchanged. Empty input does nothing.
     */
    public void unfixRoutes(Collection< Net> nets, boolean unfixSrc, boolean unfixSink ) {
        final IdList cppNetList = toNetIdList(nets);
        if ( cppNetList == null ) return;
        fedcmdsi.FedCmds_unfixRoutes( handle, cppNetList.getPointer(), unfixSrc, unfixSink );
    }

    public boolean canFixRoutes(Collection<Net> nets) {
        final IdList cppNetList = toNetIdList(nets);
        if ( cppNetList == null ) return false;
        return fedcmdsi.FedCmds_canFixRoutes( handle, cppNetList.getPointer() );
    }

    /**
     * Single-net convenience over canUnfixRoutes.
     */
    public boolean canUnfixRoute(Net net) {
        return canUnfixRoutes( Arrays.asList( net ) );
    }

    public boolean canUnfixRoutes(Collection< Net > nets) {
        final IdList cppNetList = toNetIdList(nets);
        if ( cppNetList == null ) return false;
        return fedcmdsi.FedCmds_canUnfixRoutes( handle, cppNetList.getPointer() );
    }

    /** Whether the route of the net over the given pieces is shown in the device views. */
    public boolean isRouteVisible( Net net, Collection< PhysSpec > specs ) {
        // Packs the PhysSpec pieces into a RouteSegmentList before the native query.
        return fedcmdsi.FedCmds_isRouteVisible( handle, net.getPointer(), new RouteSegmentList( specs ).getPointer() );
    }

    public boolean canAssignRouting( Net net, Collection<PhysSpec> specs ) {
        // True exactly when StringUtils2.isNotEmpty rejects the text returned by
        // getAssignRoutingError, that is, when no error text comes back.
        return !StringUtils2.isNotEmpty( getAssignRoutingError(net, specs) );
    }

    /**
     * Returns the native text unchanged when StringUtils2.isNotEmpty rejects it; otherwise it cuts
     * off a leading ": [...] " tag and everything before it. Trace for "Err: [Abc 12-3] Site
     * busy": firstIdx is 3, the search for ']' starts at index 8 and finds it 6 further on, and
     * substring(3+4+6+3 = 16) returns "Site busy". The ']' search starts two characters past '[',
     * and a message with no ']' after that point comes back whole.
     */
    public String getAssignRoutingError( Net net, Collection< PhysSpec> specs ) {
        final RouteSegmentList routeSegments = new RouteSegmentList( specs );
        final String result = fedcmdsi.FedCmds_canAssignRouting( handle, net.getPointer(), routeSegments.getPointer(), "" );
        if ( !StringUtils2.isNotEmpty( result ) ) return result;
        // Strip the leading ": [...] " prefix from the message
        if ( result.indexOf( ": [" ) != -1 ) {
            final int firstIdx = result.indexOf(": [");
            final int nextIdx = result.substring(firstIdx+5).indexOf("]");
            if ( nextIdx != -1 )
                return result.substring(firstIdx+4+nextIdx+3);
        }
        return result;
    }

    /**
     * A null inputPin is sent as the zero pointer. The specs become a RouteSegmentList, and
     * includeAllEquivalentPips is forwarded unchanged.
     */
    public void assignRouting( Net net, InstTerm inputPin, Collection< PhysSpec> specs, boolean includeAllEquivalentPips ) {
        final RouteSegmentList routeSegmentList = new RouteSegmentList( specs );
        fedcmdsi.FedCmds_assignRouting( handle, net.getPointer(), routeSegmentList.getPointer(),
                inputPin != null ? inputPin.getPointer() : 0L, includeAllEquivalentPips );
    }

    /**
     * A Bel without an optional inverter answers false without a native call; otherwise the check
     * runs at the Bel's site.
     */
    public boolean canToggleOptionalInverter( Bel c ) {
        final OptionalInverter inverter = c.getOptionalInverter();
        if ( inverter == null ) return false;
        return canToggleOptionalInverterAt(c.getSite(), inverter );
    }

    public boolean canToggleOptionalInverterAt( Site site, final OptionalInverter inv ) {
        return fedcmdsi.FedCmds_canToggleOptionalInverter( handle, site.getPointer(), inv.getPointer() );
    }

    public void toggleOptionalInverterAt(Site site, final OptionalInverter inv) {
        fedcmdsi.FedCmds_toggleOptionalInverter( handle, site.getPointer(), inv.getPointer() );
    }

    /**
     * The mode is exchanged with the native side as a plain string, both here and in the setter.
     */
    public String getOnPlaceChangeMode() {
        return fedcmdsi.FedCmds_getOnPlaceChangeMode( handle );
    }

    public void setOnPlaceChangeMode( String arg ) {
        fedcmdsi.FedCmds_setOnPlaceChangeMode( handle, arg );
    }

    /**
     * Resolves the Bel's site and inverter like canToggleOptionalInverter but without its null
     * check, so the Bel must have an optional inverter. toggleOptionalInverterAt dereferences it,
     * and a missing one throws NullPointerException.
     */
    public void toggleOptionalInverter( Bel c ) {
        toggleOptionalInverterAt( c.getSite(), c.getOptionalInverter() );
    }

    /**
     * Wraps the nets in a DriverSet for the native report. Empty input does nothing, while
     * canReportNets still forwards an empty set.
     */
    public void reportNets( ArrayList< Net> netList ) {
        if ( netList.isEmpty() ) return;
        final DriverSet filter = new DriverSet( netList );
        fedcmdsi.FedCmds_reportNets( handle, filter.getPointer() );
    }

    public boolean canReportNets( ArrayList< Net> netList ) {
        final DriverSet filter = new DriverSet( netList );
        return fedcmdsi.FedCmds_canReportNets( handle, filter.getPointer() );
    }

    /**
     * Follows the same pattern for NetProxy lists, wrapped in a NetProxyList. Empty input does
     * nothing here, but canReportNetProxies forwards it.
     */
    public void reportNetProxies( ArrayList< NetProxy > netList ) {
        if ( netList.isEmpty() ) return;
        final NetProxyList filter = new NetProxyList( netList );
        fedcmdsi.FedCmds_reportNetProxies( handle, filter.getPointer() );
    }

    public boolean canReportNetProxies( ArrayList< NetProxy > netList ) {
        final NetProxyList filter = new NetProxyList( netList );
        return fedcmdsi.FedCmds_canReportNetProxies( handle, filter.getPointer() );
    }

    public void cleanup() {
    }

    /**
     * Returns null for an empty list so callers can skip the native call, and drops null entries.
     * A non-empty list of only nulls therefore gives an empty, non-null IdList.
     */
    private IdList toCellIdList(ArrayList< CellInstance > insts) {
        if ( insts.isEmpty() ) return null;
        final ArrayList<Long> instArg = new ArrayList<Long>( insts.size() );
        for ( CellInstance c : insts ) {
            if ( c == null ) continue;
            instArg.add(c.getPointer());
        }
        return new IdList(instArg);
    }

    /**
     * Net version of toCellIdList with the same rules: null for empty input, null entries skipped,
     * order kept. It takes any Collection, so fixRoutes and the related methods accept
     * Arrays.asList results.
     */
    private IdList toNetIdList(Collection< Net> netList) {
        if ( netList.isEmpty() ) return null;
        final ArrayList<Long> netArg = new ArrayList<Long>( netList.size() );
        for ( Net n : netList ) {
            if ( n == null ) continue;
            netArg.add(Long.valueOf(n.getPointer()));
        }
        return new IdList(netArg);
    }
}
