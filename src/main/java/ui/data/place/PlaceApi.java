package ui.data.place;

import com.google.protobuf.InvalidProtocolBufferException;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import ui.data.AppContext2;
import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.ahier.HierarchyNode;
import ui.data.common.OwnedWrapper;
import ui.data.common.Rect;
import ui.data.common.codec.MessageCodec;
import ui.data.common.filter.IndexSet;
import ui.data.common.filter.StringList;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.bel.BelProxy;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBank;
import ui.data.device.lists.DeviceList;
import ui.data.device.lists.ObjectCollectionWrapper;
import ui.data.device.lists.PhysicalPinList;
import ui.data.device.lists.SecondarySiteList;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceOracle;
import ui.data.device.site.Site;
import ui.data.device.site.SiteType;
import ui.data.device.tile.Tile;
import ui.data.fed.RouteApi;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.model.NetList;
import ui.data.netlist.collections.NetPinIterator;
import ui.data.place.proto.messages.InstanceTileFilter;
import ui.data.place.proto.messages.PlacedSites;
import ui.data.place.proto.messages.PlacedTiles;
import ui.data.place.api.result.PlaceSiteResult;
import ui.data.place.api.result.PlaceTileResult;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.data.xgd.convert.XgdTypeMapper;
import ui.data.xgd.proto.ElementKind;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.system.memory.HeapAnalyzer;
import ui.utils.time.Clock;

public class PlaceApi extends OwnedWrapper {
	private AppContext2 context;

	public PlaceApi(AppContext2 con) {
		super(placeapii.new_PlaceApi(con.getPointer()), true);
		context = con;
	}

	@Override
	public void releaseNative() {
	}

	/**
	 * This is the only place the native object is freed; releaseNative does nothing. Zeroing
	 * handle makes a second call a no-op, but the other methods still pass handle to native code
	 * and must not be called afterwards.
	 */
	public void cleanup() {
		if (this.handle != 0) {
			placeapii.delete_PlaceApi(handle);
			this.handle = 0;
		}
	}

	/**
	 * Checks if the command can be placed; error messages are written to errors.
	 */
	public boolean canPlace(MsgNode cmdNode, StringBuilder errors) {
		StringList messages = new StringList();
		boolean canplace = placeapii.PlaceApi_canPlace(this.handle, cmdNode.getPointer(), messages.getPointer());
		// The builder is cleared even when nothing fails, so a reused builder never carries old
		// messages.
		errors.setLength(0);
		if (messages.size() > 0) {
			errors.append(messages.join());
		}
		return canplace;
	}

	/** returns the net's bounding box
	 *
	 * @param snet
	 */
	public Rect getNetBoundingBox(Net snet) {
		return new Rect(placeapii.PlaceApi_getNetBB(this.handle, snet.getPointer()), true);
	}

	/** given the bel (implied loc), get the instances
	 *
	 * @param bel
	 */
	public ArrayList<CellInstance> getInstances(Bel bel) {
		InstanceIterator iter = instanceIterator(bel);
		ArrayList<CellInstance> list = new ArrayList<CellInstance>();
		while (iter.hasNext()) {
			CellInstance inst = iter.nextInstance();
			list.add(inst);
		}
		return list;
	}

	/** Return an iterator of instances at the given bel (implied location)
	 *
	 * @param bel
	 */
	public InstanceIterator instanceIterator(Bel bel) {
		return new InstanceIterator(placeapii.PlaceApi_createInstanceIter(this.handle, bel.getPointer()));
	}

	/** Return an iterator of all instances that are placed.
	 *
	 */
	public InstanceIterator allInstanceIterator() {
		return new InstanceIterator(placeapii.PlaceApi_createAllInstanceIter(this.handle), this);
	}

	/** Return an iterator of terminals
	 *
	 */
	public NetPinIterator allTerminalIterator() {
		return new NetPinIterator(placeapii.PlaceApi_createAllTerminalIter(this.handle), this);
	}

	/** Return an iterator of bel type instances
	 *
	 * @param bel
	 */
	public InstanceIterator belTypeInstanceIterator(Bel bel) {
		return new InstanceIterator(placeapii.PlaceApi_createBelTypeInstanceIter(this.handle, bel.getPointer()));
	}

	/** Return an iterator of all bel type instances
	 *
	 */
	public InstanceIterator allBelTypeInstanceIterator() {
		return new InstanceIterator(placeapii.PlaceApi_createAllBelTypeInstanceIter(this.handle), this);
	}

	/** returns the first instance placed at the bel, or null if there is none
	 *
	 * @param bel
	 */
	public CellInstance getFirstInstance(Bel bel) {
		// The count is checked first so that no native iterator is created for an empty bel.
		if (!hasInstances(bel)) {
			return null;
		}
		InstanceIterator iter = instanceIterator(bel);
		if (iter.hasNext()) {
			return iter.nextInstance();
		}
		return null;
	}

	public ArrayList<CellInstance> getAllInstances(Collection<Integer> cellIds) {
		byte[] cellsBuffer = null;
		if ((cellIds != null) && (!cellIds.isEmpty())) {
			cellsBuffer = MessageCodec.encodeIntegers(cellIds);
		}

		// The size call runs the query and stages its result natively. The byte-array call after
		// it takes no filter and copies that staged result, so the two must stay paired with no
		// other query on this handle in between. With no filter, a one-byte array is passed with
		// length 0 so the native side still gets a non-null array.
		int size = (int) placeapii.PlaceApi_getAllInstancesSize(this.handle,
				(cellsBuffer == null) ? new byte[1] : cellsBuffer, (cellsBuffer == null) ? 0 : cellsBuffer.length);
		// An empty or failed query gives an empty list, never null.
		if (size <= 0) {
			return new ArrayList<>();
		}
		// The buffer is one byte larger than the reported size, and the copy is given only size
		// bytes, so the last byte is never written.
		byte[] instanceBuffer = new byte[size + 1];
		placeapii.PlaceApi_getAllInstancesByteArray(this.handle, instanceBuffer, size);
		List<Long> instances = MessageCodec.decodeLongs(instanceBuffer);
		ArrayList<CellInstance> list = new ArrayList<>(instances.size());
		for (Long inst : instances) {
			list.add(new CellInstance(inst.longValue()));
		}
		return list;
	}

	public ArrayList<CellInstance> getInstancesBySites(ArrayList<Tile> tiles) {
		ArrayList<Integer> tlist = new ArrayList<Integer>(tiles.size());
		for (Tile tile : tiles) {
			// Tile ids are narrowed to int and packed into XGD tile keys. The filter holds packed
			// keys, not raw tile indices.
			tlist.add(toXgdTile((int) tile.getId()));
		}
		return getAllInstances(tlist);
	}

	public ArrayList<CellInstance> getInstancesForTile(ClockRegion clkRegion) {
		ArrayList<Tile> tiles = clkRegion.getTiles(context.getPartHolder());
		ArrayList<Integer> tlist = new ArrayList<Integer>(tiles.size());
		// The same packing as getInstancesBySites is applied to the clock region's tiles.
		for (Tile tile : tiles) {
			tlist.add(toXgdTile((int) tile.getId()));
		}
		return getAllInstances(tlist);
	}

	public HashSet<Long> getAllInstancesSet(Collection<Integer> cellIds) {
		byte[] cellsBuffer = null;
		if ((cellIds != null) && (!cellIds.isEmpty())) {
			cellsBuffer = MessageCodec.encodeIntegers(cellIds);
		}

		int size = (int) placeapii.PlaceApi_getAllInstancesSize(this.handle,
				(cellsBuffer == null) ? new byte[1] : cellsBuffer, (cellsBuffer == null) ? 0 : cellsBuffer.length);
		// Unlike getAllInstances, an empty or failed query gives null here rather than an empty
		// set.
		if (size <= 0) {
			return null;
		}
		byte[] instanceBuffer = new byte[size + 1];
		placeapii.PlaceApi_getAllInstancesByteArray(this.handle, instanceBuffer, size);
		List<Long> instances = MessageCodec.decodeLongs(instanceBuffer);
		HashSet<Long> set = new HashSet<>(instances.size());
		set.addAll(instances);
		return set;
	}

	/** Returns all secondary sites at this site.
	 *
	 * @param site
	 * @param excludeSelf
	 */
	public ArrayList<SiteType> getSecondarySites(Site site, boolean excludeSelf) {
		SecondarySiteList list = new SecondarySiteList();
		placeapii.PlaceApi_getSecondarySites(this.handle, site.getPointer(), list.getPointer(), excludeSelf);
		ArrayList<SiteType> sites = list.toList();
		for (SiteType st : sites) {
			// Associate each secondary site with the queried site.
			st.setSite(site);
		}
		return sites;
	}

	/** Returns the secondary site with the given name
	 *
	 * @param site
	 * @param name
	 */
	public SiteType getSecondarySiteByName(Site site, String name) {
		// excludeSelf is true, so the queried site's own type is never matched; no match gives
		// null.
		ArrayList<SiteType> sites = getSecondarySites(site, true);
		for (SiteType st : sites) {
			if (st.getName().equals(name)) {
				return st;
			}
		}
		return null;
	}

	/** Returns the site types the site may take; with includeSelf, the site's own type too.
	 *
	 * @param site
	 * @param includeSelf
	 */
	public ArrayList<SiteType> getSiteTypes(Site site, boolean includeSelf) {
		return getSecondarySites(site, !includeSelf);
	}

	/** Returns the site type of the given name that the site may take, its own type included;
	 * null when it may take none of that name.
	 *
	 * @param site
	 * @param name
	 */
	public SiteType findSiteType(Site site, String name) {
		for (SiteType st : getSiteTypes(site, true)) {
			if (st.getName().equals(name)) {
				return st;
			}
		}
		return null;
	}

	/** Returns all secondary site ids in the design.
	 *
	 */
	public List<Long> getAllSecondarySiteIds() {
		int size = (int) placeapii.PlaceApi_getAllSecondarySitesSize(this.handle);
		if (size <= 0) {
			// Gives null, not an empty list, when there are no secondary sites.
			return null;
		}
		byte[] instanceBuffer = new byte[size + 1];
		placeapii.PlaceApi_getAllSecondarySitesByteArray(this.handle, instanceBuffer, size);
		return MessageCodec.decodeLongs(instanceBuffer);
	}

	/** return io bank associated with a site.
	 *
	 * @param site
	 */
	public IOBank getIOBankForSite(Site site) {
		long iobank = placeapii.PlaceApi_getIOBankForSite(this.handle, site.getPointer());
		// A zero from native code means no bank and is mapped to null.
		return (iobank == 0) ? null : new IOBank(iobank);
	}

	/** return io bank associated with a bel.
	 *
	 * @param bel
	 */
	public IOBank getIOBankForBel(BelProxy bel) {
		long iobank = placeapii.PlaceApi_getIOBankForBel(this.handle, bel.getPointer());
		return (iobank == 0) ? null : new IOBank(iobank);
	}

	/** return io bank associated with an instance.
	 *
	 * @param inst
	 */
	public IOBank getIOBankForInstance(CellInstance inst) {
		long iobank = placeapii.PlaceApi_getIOBankForInstance(this.handle, inst.getPointer());
		return (iobank == 0) ? null : new IOBank(iobank);
	}

	/** return io bank associated with a terminal
	 *
	 * @param term
	 */
	public IOBank getIOBankForTerminal(Terminal term) {
		long iobank = placeapii.PlaceApi_getIOBankForTerminal(this.handle, term.getPointer());
		return (iobank == 0) ? null : new IOBank(iobank);
	}

	/** return io bank associated with a pin.
	 *
	 * @param inpin
	 */
	public IOBank getIOBankForPin(InstTerm inpin) {
		// A null pin, or a pin without an instance, gives null without a native call. Otherwise
		// this is the same lookup as getIOBankForInstance.
		if (inpin == null) {
			return null;
		}
		CellInstance inst = inpin.getInstance();
		if (inst == null) {
			return null;
		}
		long iobank = placeapii.PlaceApi_getIOBankForInstance(this.handle, inst.getPointer());
		return (iobank == 0) ? null : new IOBank(iobank);
	}

	/** return the site's primitive class.
	 *
	 * @param site
	 * @return returns the site primitive or the site's own type
	 */
	public SiteType getSitePrimitive(Site site) {
		long psite = placeapii.PlaceApi_getSitePrimitive(this.handle, site.getPointer());
		// A zero pointer means the site has no separate primitive, so the site's own type is
		// returned instead.
		return (psite == 0) ? site.getSiteType() : new SiteType(psite);
	}

	/** return the site's primitive class.
	 *
	 * @param site
	 */
	public SiteType getSiteOrPrimitive(Site site) {
		return getSitePrimitive(site);
	}

	/** Gets the placed locations of the cells, filtered by the given tiles.
	 *
	 * @param cells
	 * @param filter
	 */
	public List<Bel> getPlacedLocs(ArrayList<CellInstance> cells, Collection<Tile> filter) {
		long ts = Clock.now();
		DeviceList locs = new DeviceList();
		placeapii.PlaceApi_getAllPlacedLocs(this.handle, new CellEditCommand(cells).getPointer(),
				new ObjectCollectionWrapper(filter).getPointer(), locs.getPointer());
		// The elapsed time is logged only when it exceeds the 2.0 threshold.
		HeapAnalyzer.logElapsedIfOver("PlaceApi.getAllPlaceLocs", ts, 2.0F);
		return locs.toBels(context.getPart());
	}

	/** Gets the given locations filtered with the bounds of filter.
	 *
	 * @param locs
	 * @param filter
	 */
	public List<Bel> getVisiblePlaceLocs(ArrayList<Bel> locs, Collection<Tile> filter) {
		DeviceList locations = new DeviceList();
		placeapii.PlaceApi_getVisiblePlaceLocs(this.handle, new DeviceList(locs).getPointer(),
				new ObjectCollectionWrapper(filter).getPointer(), locations.getPointer());
		return locations.toBels(context.getPart());
	}

	public List<CellInstance> getVisibleInstances(ArrayList<CellInstance> cells, Collection<Tile> filter) {
		CellEditCommand visible = new CellEditCommand();
		placeapii.PlaceApi_getVisiblePlaceLocs(this.handle, new CellEditCommand(cells).getPointer(),
				new ObjectCollectionWrapper(filter).getPointer(), visible.getPointer());
		return visible.toInstances();
	}

	public PlacedSites getPlacedSites(Collection<Integer> filter, Collection<SelectableObject> areaFilter,
			boolean useNameFilter) {
		byte[] protoFilter = null;
		// With both filters null nothing is serialized, and the size call gets the zero-length
		// marker below.
		if ((filter != null) || (areaFilter != null)) {
			PlacedSites.Builder builder = PlacedSites.newBuilder();
			if (filter != null) {
				builder.addAllTiles(filter);
			}
			if (areaFilter != null) {
				ArrayList<Long> areaFilterList = new ArrayList<Long>(areaFilter.size());
				for (SelectableObject inst : areaFilter) {
					// Every element of areaFilter must be a CellInstance; any other
					// SelectableObject throws ClassCastException. Instances are sent as native
					// pointers.
					CellInstance cinst = (CellInstance) inst;
					areaFilterList.add(Long.valueOf(cinst.getPointer()));
				}
				builder.addAllInstances(areaFilterList);
			}
			protoFilter = builder.build().toByteArray();
		}
		int size = (int) placeapii.PlaceApi_getAllPlacedSitesSize(this.handle,
				(protoFilter == null) ? new byte[1] : protoFilter, (protoFilter == null) ? 0 : protoFilter.length,
				useNameFilter);
		if (size <= 0) {
			return null;
		}
		byte[] placedBuffer = new byte[size + 1];
		placeapii.PlaceApi_getAllPlacedSitesByteArray(this.handle, placedBuffer, size);

		try {
			// The parse leaves out the spare trailing byte. For example, a 40-byte result sits in
			// a 41-byte buffer and is read from offsets 0 through 39.
			PlacedSites allPlaced = PlacedSites.newBuilder()
					.mergeFrom(placedBuffer, 0, placedBuffer.length - 1).build();
			return allPlaced;
		} catch (InvalidProtocolBufferException e) {
			AppEnvironment.logException(e);
		}
		return null;
	}

	/** Get all the placement data present in the place hierarchy.
	 *
	 */
	public PlacedTiles getAllPlacedTiles() {
		return getPlacedTiles(null, null, null, false, false);
	}

	/** Get the number of placed tiles in the project
	 *
	 */
	public int getPlacedTileCount() {
		PlacedTiles placedTiles = getAllPlacedTiles();
		// Missing placement data counts as zero tiles.
		if (placedTiles == null) {
			return 0;
		}
		return placedTiles.getTilesList().size();
	}

	/** Get the placement data present in the place hierarchy.
	 *
	 * @param filter filter the results on tile ids
	 * @param areaFilter filter the results on a set of instances
	 */
	public PlacedTiles getPlacedTiles(Collection<Integer> filter, Collection<SelectableObject> areaFilter,
			ArrayList<Integer> regTile, boolean useBounds, boolean fullPlacement) {
		byte[] protoFilter = null;
		if ((filter != null) || (areaFilter != null)) {
			PlacedTiles.Builder builder = PlacedTiles.newBuilder();
			if (filter != null) {
				builder.addAllTiles(filter);
			}
			if (areaFilter != null) {
				// Without regTile each instance is sent alone. With regTile each instance is sent
				// paired with its own tile.
				if (regTile == null) {
					ArrayList<Long> areaFilterList = new ArrayList<Long>(areaFilter.size());
					for (SelectableObject inst : areaFilter) {
						// Every element of areaFilter must be a CellInstance; any other
						// SelectableObject throws ClassCastException.
						CellInstance cinst = (CellInstance) inst;
						areaFilterList.add(Long.valueOf(cinst.getPointer()));
					}
					builder.addAllInstances(areaFilterList);
				} else {
					ArrayList<InstanceTileFilter> areaFilterList = new ArrayList<InstanceTileFilter>(
							areaFilter.size());
					int i = 0;
					for (SelectableObject inst : areaFilter) {
						InstanceTileFilter.Builder filterInfo = InstanceTileFilter.newBuilder();
						CellInstance cinst = (CellInstance) inst;
						filterInfo.setInstance(cinst.getPointer());
						// regTile is read in step with areaFilter's iteration order, so the i-th
						// tile pairs with the i-th instance. If regTile has fewer entries than
						// areaFilter, this throws IndexOutOfBoundsException.
						filterInfo.setTile(regTile.get(i++));
						areaFilterList.add(filterInfo.build());
					}
					builder.addAllInstanceTiles(areaFilterList);
				}
				protoFilter = builder.build().toByteArray();
			} else {
				// A tile-only filter is still serialized; regTile is ignored when areaFilter is
				// null.
				protoFilter = builder.build().toByteArray();
			}
		}
		int size = (int) placeapii.PlaceApi_getAllPlacedTilesSize(this.handle,
				(protoFilter == null) ? new byte[1] : protoFilter, (protoFilter == null) ? 0 : protoFilter.length,
				useBounds, fullPlacement);
		if (size <= 0) {
			return null;
		}

		byte[] placedBuffer = new byte[size + 1];
		placeapii.PlaceApi_getAllPlacedTilesByteArray(this.handle, placedBuffer, size);

		try {
			// The same length rule as getPlacedSites applies: the spare trailing byte is excluded
			// from the parse.
			PlacedTiles allPlaced = PlacedTiles.newBuilder()
					.mergeFrom(placedBuffer, 0, placedBuffer.length - 1).build();
			return allPlaced;
		} catch (InvalidProtocolBufferException e) {
			AppEnvironment.logException(e);
		}
		return null;
	}

	/**
	 * Returns the instance size of the bel lock location
	 * @param loc
	 */
	public int locInstanceSize(Bel loc) {
		return placeapii.PlaceApi_locInstanceSize(this.handle, loc.getPointer());
	}

	/**
	 * Returns if the instance is a hard ip block
	 * @param inst
	 */
	public boolean isHardIPBlock(CellInstance inst) {
		return placeapii.PlaceApi_isHardIPBlock(this.handle, inst.getPointer());
	}

	/**
	 * Returns if the given cells contain a hard ip block
	 * @param lockedCells
	 */
	public boolean hasHardIPBlocks(List<CellInstance> lockedCells) {
		CellEditCommand cmdNode = new CellEditCommand(lockedCells);
		return placeapii.PlaceApi_hasHardIPBlocks(this.handle, cmdNode.getPointer());
	}

	/**
	 * has instances at the given bel.
	 * @param bel
	 */
	public boolean hasInstances(Bel bel) {
		// A bel with zero or a negative count is treated as empty.
		return locInstanceSize(bel) > 0;
	}

	/**
	 * Returns if the pin has a logical pin.
	 * @param pin
	 */
	public boolean hasLogicalNet(BelPin pin) {
		return getFirstLogicalPin(pin) != null;
	}

	/**
	 * Returns the instance count of all sites of the tile
	 * @param tile
	 */
	public int getInstanceCountForSiteType(Tile tile) {
		ArrayList<Site> sites = tile.getSites(context.getPartHolder());
		// A tile with no sites gives 0 without any native call; otherwise the counts of all its
		// sites are summed.
		if (sites.isEmpty()) {
			return 0;
		}
		int cnt = 0;
		for (Site site : sites) {
			cnt += placeapii.PlaceApi_siteInstanceSize(this.handle, site.getPointer());
		}
		return cnt;
	}

	/**
	 * Returns the instance count of a specific site
	 */
	public int siteInstanceSize(Site site) {
		return placeapii.PlaceApi_siteInstanceSize(this.handle, site.getPointer());
	}

	/**
	 * Returns if a site has any instances
	 */
	public boolean hasSiteInstances(Site site) {
		return siteInstanceSize(site) > 0;
	}

	/**
	 * Returns if tile has a site with instances.
	 * @param tile
	 */
	public boolean hasSiteTypeInstances(Tile tile) {
		return getInstanceCountForSiteType(tile) > 0;
	}

	/** get placed instance count.
	 *
	 * @param site
	 */
	public int placedInstanceSize(Site site) {
		return placeapii.PlaceApi_placedInstanceSize(this.handle, site.getPointer());
	}

	/** get fixed instance count.
	 *
	 * @param site
	 */
	public int fixedInstanceSize(Site site) {
		return placeapii.PlaceApi_fixedInstanceSize(this.handle, site.getPointer());
	}

	/**
	 * Returns if any instance is placed.
	 */
	public boolean hasAllInstances() {
		return allInstanceSize() > 0;
	}

	/**
	 * Returns the total instances placed
	 */
	public int getAllInstanceSize() {
		return allInstanceSize();
	}

	/**
	 * Returns the total instances placed
	 */
	public int allInstanceSize() {
		return placeapii.PlaceApi_allInstanceSize(this.handle);
	}

	/**
	 * Returns if the design has any terminals.
	 */
	public boolean hasTerminals() {
		return terminalSize() > 0;
	}

	/**
	 * Returns the total terminal count
	 */
	public int terminalCount() {
		return terminalSize();
	}

	/**
	 * Returns the total terminal count
	 */
	public int terminalSize() {
		return placeapii.PlaceApi_terminalSize(this.handle);
	}

	/**
	 * Returns the instance size for a given belType
	 * @param belType
	 */
	public int belTypeInstanceSize(Bel belType) {
		return placeapii.PlaceApi_belTypeInstanceSize(this.handle, belType.getPointer());
	}

	/**
	 * Returns the instance size of all bel types
	 */
	public int allBelTypeInstanceSize() {
		return placeapii.PlaceApi_allBelTypeInstanceSize(this.handle);
	}

	/**
	 * Returns the location to which inst is placed.
	 * @param inst
	 */
	public Bel getInstLoc(CellInstance inst) {
		return new Bel(placeapii.PlaceApi_getInstLoc(this.handle, inst.getPointer()), context.getPart(), true);

	}

	/**
	 * The location the instance is placed at in this placement; null when it is not placed.
	 */
	public Bel getLocation(CellInstance inst) {
		long loc = placeapii.PlaceApi_getInstLoc(this.handle, inst.getPointer());
		return loc != 0 ? new Bel(loc, context.getPart(), true) : null;
	}

	/** returns the locations of the instance and of the members of its shape.
	 *
	 * @param inst
	 */
	public ArrayList<Bel> getInstLocations(CellInstance inst) {
		ArrayList<Bel> locations = new ArrayList<Bel>();
		locations.add(new Bel(placeapii.PlaceApi_getInstLoc(this.handle, inst.getPointer()), context.getPart(), true));
		// includeSelf is true, so the instance itself can come back among its own members. The
		// contains checks below keep each Bel once, relying on Bel equality. getShapeMembers then
		// runs a second native query, since hasShapeMembers already ran one.
		if (!hasShapeMembers(inst, true)) {
			return locations;
		}
		Pair2<ArrayList<CellInstance>, ArrayList<Terminal>> memberData = getShapeMembers(inst, true);
		if (memberData.getFirst() != null) {
			for (CellInstance mbr : memberData.getFirst()) {
				Bel loc = new Bel(placeapii.PlaceApi_getInstLoc(this.handle, mbr.getPointer()), context.getPart(),
						true);
				if (!locations.contains(loc)) {
					locations.add(loc);
				}
			}
		}
		if (memberData.getSecond() != null) {
			for (Terminal mbr : memberData.getSecond()) {
				Bel loc = new Bel(placeapii.PlaceApi_getTermLoc(this.handle, mbr.getPointer()), context.getPart(), true);
				if (!locations.contains(loc)) {
					locations.add(loc);
				}
			}
		}
		return locations;
	}

	/** returns the instances that belong to the same shape as this instance.
	 *
	 * @param inst
	 */
	public ArrayList<CellInstance> getConnectedInstances(CellInstance inst) {
		ArrayList<CellInstance> connected = new ArrayList<CellInstance>();
		// Without shape members the list is empty, never null. The instance itself is listed only
		// if the native query returns it.
		if (!hasShapeMembers(inst, true)) {
			return connected;
		}
		Pair2<ArrayList<CellInstance>, ArrayList<Terminal>> memberData = getShapeMembers(inst, true);
		if (memberData.getFirst() != null) {
			for (CellInstance mbr : memberData.getFirst()) {
				if (!connected.contains(mbr)) {
					connected.add(mbr);
				}
			}
		}
		return connected;
	}

	/**
	 * Returns the site to which inst is placed.
	 * @param inst
	 */
	public Site getInstSite(CellInstance inst) {
		Bel bel = getLocation(inst);
		return bel == null ? null : bel.getSite();
	}

	/**
	 * Returns the location of the pin's instance
	 * @param pin
	 */
	public Bel getPinLoc(InstTerm pin) {
		return getInstLoc(pin.getInstance());
	}

	/** checks whether the location is valid.
	 *
	 * @param loc
	 * @param xgdApi
	 */
	public boolean isLocValid(Bel loc, RouteApi xgdApi) {
		return xgdApi.isValidLoc(loc);
	}

	/** given the bel, return its name.
	 *
	 * @param targetBel
	 * @param xgdApi
	 */
	public String getLocName(Bel targetBel, RouteApi xgdApi) {
		return xgdApi.getLocName(targetBel);
	}

	/**
	 * Returns the physical pins for the logical pin
	 * @param pin
	 */
	public ArrayList<BelPin> getPhysicalPins(InstTerm pin) {
		PhysicalPinList pins = new PhysicalPinList(getPinLoc(pin));
		// A zero return means nothing was found; an empty list is returned, never null.
		if (placeapii.PlaceApi_getPhyPins(this.handle, pin.getPointer(), pins.getPointer()) == 0) {
			return new ArrayList<>();
		}
		return pins.toBelPins(true);
	}

	/**
	 * Returns the physical pins for the instance
	 * @param inst
	 */
	public ArrayList<BelPin> getPhysicalPinsOf(CellInstance inst) {
		Bel loc = getLocation(inst);
		if (loc == null) {
			return new ArrayList<>();
		}
		PhysicalPinList pins = new PhysicalPinList(loc);
		// A zero return gives an empty list, never null.
		if (placeapii.PlaceApi_getPhysicalPins(this.handle, inst.getPointer(), pins.getPointer()) == 0) {
			return new ArrayList<>();
		}
		return pins.toBelPins(true);
	}

	public String getPinNames(InstTerm pin) {
		ArrayList<BelPin> phyPins = getPhysicalPins(pin);
		if (phyPins.isEmpty()) {
			return "";
		}
		StringBuilder names = new StringBuilder(5);
		for (int i = 0; i < phyPins.size(); i++) {
			// Caps the text. For example, 11 pins (indices 0 to 10) give all names joined by ", ".
			// With 12 or more pins the loop stops at i == 11, after appending " ... " and the name
			// of the last pin, so pins from index 11 to the second-last are never listed.
			if (i > 10) {
				names.append(" ... ");
				names.append(phyPins.get(phyPins.size() - 1).getName());
				break;
			} else {
				names.append(phyPins.get(i).getName());
			}
			// No separator follows the name at index 10, because " ... " comes next when there are
			// more pins.
			if (((i + 1) < phyPins.size()) && (i < 10)) {
				names.append(", ");
			}
		}
		return names.toString();
	}

	/** returns the logical pins of this instance.
	 *
	 * @param inst
	 */
	public ArrayList<InstTerm> getLogicalPins(CellInstance inst) {
		NetFilter netfilter = new NetFilter();
		// A zero return gives an empty list, never null.
		if (placeapii.PlaceApi_getLogicalPins(this.handle, inst.getPointer(), netfilter.getPointer()) == 0) {
			return new ArrayList<>();
		}
		return netfilter.toInstTerms();
	}

	/**
	 * Returns the inst terms for the provided belPin
	 * @param pin
	 */
	public ArrayList<InstTerm> getInstTerms(BelPin pin) {
		// Site pins and tie pins carry no inst terms, so an empty list is returned without a
		// native call.
		if (pin.isSitePin() || pin.isTiePin())
			return new ArrayList<>();
		NetFilter netfilter = new NetFilter();
		placeapii.PlaceApi_getInstTerms(this.handle, pin.getPointer(), netfilter.getPointer());
		return netfilter.toInstTerms();
	}

	/**
	 * Returns the first logical pin connected to a physical pin
	 */
	public InstTerm getFirstLogicalPin(BelPin pin) {
		ArrayList<InstTerm> pins = getInstTerms(pin);
		if (pins.isEmpty()) {
			return null;
		} else {
			return pins.get(0);
		}
	}

	/**
	 * Returns the nets of the terminals at this location.
	 *
	 * @param bel
	 */
	public ArrayList<Signal2> getTerminalNets(Bel bel) {
		ArrayList<Terminal> targetTerminals = getTerminals(bel);
		ArrayList<Signal2> nets = new ArrayList<>(targetTerminals.size());
		SignalTree sigTree = context.getNetlistApi().getSigTree();
		for (Terminal term : targetTerminals) {
			Signal2 net = term.getSignal(sigTree);
			// Terminals without a signal are skipped, so the result can be shorter than the
			// terminal list.
			if (net != null) {
				nets.add(net);
			}
		}
		return nets;
	}

	/** returns the list of netlist terminals at this location
	 *
	 * @param bel
	 */
	public ArrayList<Terminal> getTerminals(Bel bel) {
		NetList terminalsList = new NetList();
		placeapii.PlaceApi_getTerminals(this.handle, bel.getPointer(), terminalsList.getPointer());
		return terminalsList.toTerminals();
	}

	/** gets all netlist terminals at the site.
	 *
	 * @param site
	 */
	public ArrayList<Terminal> getSiteTerminals(Site site) {
		ArrayList<Terminal> targetTerminals = new ArrayList<>();
		ArrayList<Bel> belLocs = site.getBels(context.getPartHolder());
		for (Bel bel : belLocs) {
			for (Terminal term : getTerminals(bel)) {
				// The linear contains check keeps first-seen order and drops terminals shared by
				// several bels, at a cost that grows with the square of the count.
				if (!targetTerminals.contains(term)) {
					targetTerminals.add(term);
				}
			}
		}
		return targetTerminals;
	}

	/**
	 * Returns the nets of the terminals at this site location.
	 *
	 * @param site
	 */
	public ArrayList<Signal2> getSiteTerminalNets(Site site) {
		ArrayList<Bel> bels = site.getBels(context.getPartHolder());
		ArrayList<Signal2> results = new ArrayList<>();
		for (Bel bel : bels) {
			for (Signal2 snet : getTerminalNets(bel)) {
				if (!results.contains(snet)) {
					results.add(snet);
				}
			}
		}
		return results;
	}

	/** return all netlist terminals at the tile
	 *
	 * @param targetTile
	 */
	public ArrayList<Terminal> getTileTerminals(Tile targetTile) {
		ArrayList<Terminal> targetTerminals = new ArrayList<>();
		ArrayList<Site> sites = targetTile.getSites(context.getPartHolder());
		for (Site site : sites) {
			for (Terminal term : getSiteTerminals(site)) {
				if (!targetTerminals.contains(term)) {
					targetTerminals.add(term);
				}
			}
		}
		return targetTerminals;
	}

	/**
	 * Gets the nets of the terminals at the tile
	 * @param targetTile
	 */
	public ArrayList<Signal2> getTileTerminalNets(Tile targetTile) {
		ArrayList<Site> sites = targetTile.getSites(context.getPartHolder());
		ArrayList<Signal2> results = new ArrayList<>();
		for (Site site : sites) {
			for (Signal2 snet : getSiteTerminalNets(site)) {
				if (!results.contains(snet)) {
					results.add(snet);
				}
			}
		}
		// Nets from the HD cache are appended with the same contains check, so no net appears
		// twice.
		if (context.isHdReady()) {
			// also add the nets that the hd cache holds for this tile
			if (context.getHdCache().hasTile(targetTile)) {
				for (Signal2 snet : context.getHdCache().getNets(targetTile, context.getNetlistApi().getSigTree())) {
					if (!results.contains(snet)) {
						results.add(snet);
					}
				}
			}
		}
		return results;
	}

	/** get locked pins
	 *
	 * @param inst
	 */
	public String getLockedPins(CellInstance inst) {
		return placeapii.PlaceApi_getLockedPins(this.handle, inst.getPointer(), "");
	}

	/** returns the location of the terminal, or null if it has none.
	 *
	 * @param term
	 */
	public Bel getTermLoc(Terminal term) {
		long loc = placeapii.PlaceApi_getTermLoc(this.handle, term.getPointer());
		// A zero pointer means the terminal has no location, so null is returned.
		return loc == 0 ? null : new Bel(loc, getContext().getPart(), true);
	}

	/**
	 * Returns the location of the net
	 * @param net
	 */
	public Bel getNetLoc(Signal2 net) {
		return getTermLoc(net.getTerminal());
	}

	/**
	 * Returns the site of the net
	 * @param net
	 */
	public Site getNetSite(Signal2 net) {
		Bel bel = getNetLoc(net);
		return bel == null ? null : bel.getSite();
	}

	/**
	 * Get the tile of the net's site.
	 * @param net
	 */
	public Tile getNetSiteType(Signal2 net) {
		Site site = getNetSite(net);
		return site == null ? null : site.getTile();
	}

	/**
	 * Returns the site to which the terminal is associated.
	 * @param term
	 */
	public Site getTermSite(Terminal term) {
		Bel bel = getTermLoc(term);
		return bel == null ? null : bel.getSite();
	}

	/**
	 * Get the tile of the site to which the terminal is associated.
	 * @param term
	 */
	public Tile getTermSiteType(Terminal term) {
		Site site = getTermSite(term);
		return site == null ? null : site.getTile();
	}

	/** get all the site pins
	 *
	 * @param site
	 */
	public ArrayList<Integer> getSitePins(Bel site) {
		IndexSet sitePins = new IndexSet();
		if (placeapii.PlaceApi_getSitePins(this.handle, site.getPointer(), sitePins.getPointer()) == 0) {
			return new ArrayList<>();
		}
		return new ArrayList<Integer>(sitePins.toList());
	}

	/** returns the bel type of the instance
	 *
	 * @param inst
	 */
	public int getBelType(CellInstance inst) {
		return placeapii.PlaceApi_getBelType(this.handle, inst.getPointer());
	}

	/**
	 * Check whether an instance is placed on a SLICE site
	 * @param instance - cell instance
	 */
	public boolean isSliceSite(CellInstance instance) {
		Site site = getInstSite(instance);
		return (site != null) && site.isSlice();
	}

	/**
	 * Check whether an instance supports a bel constraint with the master instance
	 * @param instance - cell instance
	 * @return true or false
	 */
	public boolean supportsBelConstraint(CellInstance instance, CellInstance master) {
		return placeapii.PlaceApi_supportBelConstraint(this.handle, instance.getPointer(), master.getPointer());
	}

	/**
	 * Check whether a site is the CENTER site.
	 * @param site - Site object
	 */
	public boolean isCenterSite(Site site) {
		return placeapii.PlaceApi_isCenterSite(this.handle, site.getPointer());
	}

	/**
	 * Check whether a cell has hierarchy children.
	 * @param inode - Instantiated HierarchyNode
	 */
	public boolean isHierarchical(HierarchyNode inode) {
		return placeapii.PlaceApi_isHierarchical(this.handle, inode.getPointer());
	}

	public boolean hasShapeMembers(CellInstance rootInst, boolean includeSelf) {
		// An unplaced instance has no shape; this returns before any native query.
		if (!rootInst.isPlaced()) {
			return false;
		}
		Pair2<ArrayList<CellInstance>, ArrayList<Terminal>> shape = getShapeMembers(rootInst, includeSelf);
		return !shape.getFirst().isEmpty() || !shape.getSecond().isEmpty();
	}

	/**
	 * Given a instance, find other instances that belongs to the same shape.
	 */
	public Pair2<ArrayList<CellInstance>, ArrayList<Terminal>> getShapeMembers(CellInstance inputInst,
			boolean allowInput) {
		CellEditCommand members = new CellEditCommand();
		NetList memberTerminals = new NetList();
		// For an unplaced instance both lists come back empty, never null.
		if (inputInst.isPlaced()) {
			placeapii.PlaceApi_getShapeInstances(this.handle, inputInst.getPointer(), members.getPointer(),
					memberTerminals.getPointer(), allowInput);
		}

		return new Pair2<ArrayList<CellInstance>, ArrayList<Terminal>>(members.toInstances(),
				memberTerminals.toTerminals());
	}

	/**
	 * Returns true if the logical pin is inverted.
	 * @param inputPin - LogicalPin object
	 */
	public boolean isInvertedInstTerm(InstTerm inputPin) {
		return placeapii.PlaceApi_isInvertedInstTerm(this.handle, inputPin.getPointer());
	}

	/**
	 * For a given instance, returns the list of inverted logical pins
	 * @param inputInst - the instance to check for inverted pins
	 * @return returns the list of inverted pins
	 */
	public ArrayList<InstTerm> getInvertedTerms(CellInstance inputInst) {
		NetFilter logicalPins = new NetFilter();
		placeapii.PlaceApi_getInvertedInstTerms(this.handle, inputInst.getPointer(), logicalPins.getPointer());
		return logicalPins.toInstTerms();
	}

	public static final native long PlaceApi_getInvertedInstTerms(long handle, long inputInst, long logicalPins);

	/**
	 * Returns true if the input SLR index is the master SLR
	 * @param input_slr_index
	 */
	public boolean isMasterSLR(int input_slr_index) {
		return placeapii.PlaceApi_isMasterSLR(this.handle, input_slr_index);
	}

	/**
	 * Returns true if the Site is a slice
	 * @param inputSite
	 */
	public static boolean isSlice(Site inputSite) {
		// This is static and needs no PlaceApi handle.
		return placeapii.PlaceApi_isSlice(inputSite.getPointer());
	}

	/**
	 * Check if a bel is a HARD0 or HARD1 block.
	 * @param srcLoc - bel object
	 */
	public boolean isHardBlock(Bel srcLoc) {
		return isHard0(srcLoc) || isHard1(srcLoc);
	}

	/**
	 * Check if a bel is HARD0 block.
	 * @param srcLoc - bel object
	 */
	public boolean isHard0(Bel srcLoc) {
		return placeapii.PlaceApi_isHARD0(this.handle, srcLoc.getPointer());
	}

	public boolean isHard0Loc(Bel srcLoc) {
		return isHard0(srcLoc);
	}

	/**
	 * Check if a bel is HARD1 block.
	 * @param srcLoc - bel object
	 */
	public boolean isHard1(Bel srcLoc) {
		return placeapii.PlaceApi_isHARD1(this.handle, srcLoc.getPointer());
	}

	public boolean isHard1Loc(Bel srcLoc) {
		return isHard1(srcLoc);
	}

	/**
	 * compute the init string for the bel type.
	 * @param belType
	 * @param curInitStr
	 */
	public static String computeInitString(String belType, String curInitStr) {
		return placeapii.PlaceApi_computeInitString(belType, curInitStr, "");
	}

	/**
	 * Returns true if an instance has an INIT string
	 * @param foundInst - LUT* instance object
	 */
	public boolean hasLutInit(CellInstance foundInst) {
		return placeapii.PlaceApi_hasLUTInitString(this.handle, foundInst.getPointer());
	}

	/**
	 * Returns the INIT string for a LUT* instance
	 * @param foundInst - LUT* instance object
	 * @return returns the INIT string of the LUT*
	 */
	public String getLutInitString(CellInstance foundInst) {
		return placeapii.PlaceApi_getLUTInitString(this.handle, foundInst.getPointer());
	}

	/**
	 * Returns the value corresponding to the INIT string for a LUT* instance
	 * @param foundInst - LUT* instance object
	 * @return returns the value corresponding to the INIT string of the LUT*
	 */
	public long getLutValue(CellInstance foundInst) {
		return placeapii.PlaceApi_getLUTValue(this.handle, foundInst.getPointer());
	}

	/**
	 * Returns true if an instance has an INIT string
	 * @param foundInst - ROM* instance object
	 */
	public boolean hasRomInit(CellInstance foundInst) {
		return placeapii.PlaceApi_hasROMInitString(this.handle, foundInst.getPointer());
	}

	/**
	 * Return the INIT string for a ROM* instance
	 * @param foundInst - ROM* instance object
	 */
	public String getRomInitString(CellInstance foundInst) {
		return placeapii.PlaceApi_getROMInitString(this.handle, foundInst.getPointer());
	}

	public static int toXgdTile(int tileIndex) {
		// Packs the tile index together with the XGD_TILE element kind into one int key.
		return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_TILE, tileIndex);
	}

	public AppContext2 getContext() {
		return context;
	}

	public DeviceGrid getDevice() {
		return context.getPartHolder();
	}

	public DeviceOracle getDeviceInfo() {
		return context.getPartSpec();
	}

	public void clearTileFilter(@SuppressWarnings("unused") List<Tile> tiles) {
	}

	public void setDeviceViewTileRectangles(@SuppressWarnings("unused") List<Tile> tiles,
			@SuppressWarnings("unused") List<Rectangle> tileRects) {
		placeapii.PlaceApi_setDeviceViewTileRectangles(handle, 0, 0);
	}

	public boolean isBlocked(Bel loc) {
		// A null location counts as not blocked and skips the native call.
		return loc != null && placeapii.PlaceApi_isBlocked(this.handle, loc.getPointer());
	}

	/** Whether the site of the package pin is blocked; a pin without a site is not. */
	public boolean isBlocked(ui.data.device.packaging.PackagePin pin) {
		return pin != null && pin.getSite() != null && isBlockedSite(pin.getSite());
	}

	public boolean isBlockedSite(Site site) {
		return isBlocked(new Bel(site));
	}

	public List<Bel> getBlockedLocs() {
		DeviceList locs = new DeviceList();
		placeapii.PlaceApi_getBlockedLocs(this.handle, locs.getPointer());
		return locs.toBels(context.getPart());
	}

	/**
	 * The sites placed instances are in, for the given tiles and instances (null for all), with
	 * the numbers placed and fixed.
	 */
	public PlaceSiteResult place(Collection<Integer> tiles, Collection<SelectableObject> instances, boolean useNameFilter) {
		return new PlaceSiteResult(getPlacedSites(tiles, instances, useNameFilter));
	}

	/**
	 * The tiles placed instances are in, for the given tiles and instances (null for all), with
	 * the numbers placed and fixed. regTile pairs each instance with a tile, as getPlacedTiles
	 * takes it.
	 */
	public PlaceTileResult place(Collection<Integer> tiles, Collection<SelectableObject> instances,
			ArrayList<Integer> regTile, boolean useBounds, boolean fullPlacement) {
		return new PlaceTileResult(getPlacedTiles(tiles, instances, regTile, useBounds, fullPlacement));
	}

	/** The BELs the cells are placed on, limited to the given tiles (null for all). */
	public List<Bel> getBelsFor(ArrayList<CellInstance> cells, Collection<Integer> tiles) {
		DeviceList locs = new DeviceList();
		int[] tileIds = tiles == null ? new int[0] : tiles.stream().mapToInt(Integer::intValue).toArray();
		placeapii.PlaceApi_getPlacedLocsInTiles(this.handle, new CellEditCommand(cells).getPointer(), tileIds,
				tiles != null, locs.getPointer());
		return locs.toBels(context.getPart());
	}

	/** Whether the LUT cell's contents are edited as a truth table rather than as an equation. */
	public boolean isTruthMode(CellInstance lut) {
		return placeapii.PlaceApi_isTruthTableMode(this.handle, lut.getPointer());
	}

	/** The pin assignment of the LUT cell as text, logical pin to physical pin. */
	public String describeLut(CellInstance lut) {
		return placeapii.PlaceApi_describeLutPins(this.handle, lut.getPointer());
	}

	/** The ids as a set of longs. */
	public HashSet<Long> toLongSet(ArrayList<Integer> ids) {
		HashSet<Long> set = new HashSet<Long>(ids.size());
		for (Integer id : ids) {
			set.add(Long.valueOf(id.longValue()));
		}
		return set;
	}

	public void clearPlacedTilesCache() {
		placeapii.PlaceApi_clearPlacedTilesCache(this.handle);
	}
}
