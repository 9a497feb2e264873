/*
 * Answers device-model queries for the UI by filling a per-thread protobuf DeviceState builder
 * with the items to ask about and with load flags, sending its serialized bytes to native code
 * through the handle, and turning the decoded reply into wrapper objects. The query methods run in
 * a fixed order: a setQuery* or clearQuery step resets the builder and adds tiles, sites, nodes,
 * bels or a cell; then load flags are set; then a *FromState helper calls getDeviceState and
 * converts the reply. getDeviceState keeps the last request bytes and reply for each thread, so a
 * repeated identical query reuses the reply without a native call. Other members call devmodeli
 * directly for drawing (xgd) files, site kinds, labels and enabled checks, and the xgd File is
 * cached once it is found.
 */
package ui.data.device.oracle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.IndexSet;
import ui.data.common.filter.StringList;
import ui.data.device.Switchbox;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.bel.ElementPin;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.chip.Chip;
import ui.data.device.clocking.global.GlobalClockKind;
import ui.data.device.lists.ObjectCollectionWrapper;
import ui.data.device.devmodeli;
import ui.data.device.node.Net;
import ui.data.device.node.Node2;
import ui.data.device.xgdcache.XgdFiles;
import ui.data.device.packaging.BankNamer;
import ui.data.device.arc.PinInstance;
import ui.data.device.proto.DeviceMessages;
import ui.data.device.site.Site;
import ui.data.device.site.Site2;
import ui.data.device.site.SitePin;
import ui.data.device.site.SiteType;
import ui.data.device.tile.Tile;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.check.FileUtils3;

public class DeviceOracle extends NativeWrapper {

   /**
    * When true, hasUsableXgd first asks XgdFiles.isDetailFirst about the native file list and only
    * falls back to the single xgd file when that list is empty.
    */
   private boolean legacyXgdLookup;
   /**
    * Set only by getXgdFile once the path exists on disk; a missing file leaves it null, so the
    * lookup is repeated on the next call.
    */
   private File xgdFile;

   // per-thread query builder, last request bytes and the reply decoded for it
   private ThreadLocal<DeviceMessages.DeviceState.Builder> builderHolder = new ThreadLocal<>();
   private ThreadLocal<DeviceMessages.DeviceState> stateHolder = new ThreadLocal<>();
   /**
    * The request bytes and the reply are set together in getDeviceState and are replaced together
    * by resetCaches.
    */
   private ThreadLocal<byte[]> lastRequestHolder = new ThreadLocal<>();

   /**
    * Takes the device info, its bank namer and the legacy lookup flag from the grid; the handle is
    * kept by NativeWrapper and passed to the devmodeli calls below.
    */
   public DeviceOracle(long handle, DeviceGrid model) {
      super(handle);
      deviceInfo = model.getDeviceInfo();
      chipModel = deviceInfo.getBankNamer();
      legacyXgdLookup = model.isLegacyXgdLookup();
   }

   private DeviceInfo deviceInfo;
   /**
    * The bank namer of the device info; its pointer is the selection sent by
    * getSelectionFromDevice, and it is the argument of Site.isSupportedBy in the LUT filter.
    */
   private BankNamer chipModel;

   public boolean isTestFeaturesEnabled() {
      return devmodeli.DeviceOracle_areTestFeaturesEnabled(handle);
   }

   /**
    * Drops the Java-side references and the per-thread replies; the native handle itself is not
    * released here.
    */
   public final void cleanup() {
      builderHolder = null;
      deviceInfo = null;
      chipModel = null;
      xgdFile = null;
      resetCaches();
      DeviceRenderHelper.debugPrint("DeviceOracle Disposed");
   }

   /**
    * Replacing the ThreadLocal objects, rather than clearing the current thread's values, discards
    * the cached request and reply of every thread at once, so the next query on any thread goes to
    * native code.
    */
   public void resetCaches() {
      lastRequestHolder = new ThreadLocal<>();
      stateHolder = new ThreadLocal<>();
   }

   public String getPinLabel(int quadrant, int lane, int row) {
      return devmodeli.DeviceOracle_generateGuiPinLabel(handle, quadrant, lane, row);
   }

   /**
    * Same request as getBelsByBels but keyed by tiles, and each resulting PinInstance is also
    * given the switchbox.
    */
   public final ArrayList<PinInstance> getBelsByTiles(final Collection<Tile> tiles, final Switchbox box) {
      setQueryTiles(tiles);
      getQueryBuilder().setLoadBelInstances(true);
      return getBelsWithTile(box);
   }

   public final ArrayList<PinInstance> getBelsByBels(final Collection<Node2> nodes) {
      setQueryBels(nodes);
      getQueryBuilder().setLoadBelInstances(true);
      return getBelsFromState();
   }

   /**
    * allPins only sets the load-all-bels flag of the request, while lutsOnly is applied in Java by
    * getPinsFromState; both primary and secondary bels of each returned site record are included.
    */
   public final ArrayList<OptionalInverter> getPinsBySites(final Collection<Site> sites,
         final boolean lutsOnly, final boolean allPins) {
      setQuerySites(sites);
      getQueryBuilder().setLoadSiteBels(true);
      getQueryBuilder().setLoadAllBels(allPins);
      return getPinsFromState(lutsOnly);
   }

   public final List<DeviceMessages.SiteRecord> getTileRecordsBySites(final Collection<Site> sites) {
      setQuerySites(sites);
      getQueryBuilder().setLoadSiteRecords(true);
      return getTileRecordsFromState();
   }

   /**
    * Sends one site record, carrying the site type only when the pair has one; siteFeature sets
    * the use-site-type flag, and source pips are loaded along with the records.
    */
   public final List<DeviceMessages.SiteRecord> getTileRecordsForSite(
         final Site site, final SiteType featureType, final boolean siteFeature) {
      setQuerySiteFeatures(Arrays.asList(new Pair2<>(site, featureType)));
      getQueryBuilder().setLoadSiteRecords(true);
      getQueryBuilder().setUseSiteType(siteFeature);
      getQueryBuilder().setLoadSourcePips(true);
      return getTileRecordsFromState();
   }

   /**
    * Filled directly by a native call into a wrapper collection, without the query builder or the
    * reply cache.
    */
   public final ArrayList<Tile> getAllCenterTiles() {
      ObjectCollectionWrapper wrap = new ObjectCollectionWrapper();
      devmodeli.DeviceOracle_getAllCenterTiles(handle, wrap.getPointer());
      return wrap.toTileList();
   }

   /**
    * Clears instead of adding items because only the load-cells flag is needed; without the clear,
    * items and flags of the previous query on this thread would stay in the request.
    */
   public final ArrayList<Chip> getAllCellInstances() {
      clearQuery();
      getQueryBuilder().setLoadCells(true);
      return getCellsFromState();
   }

   /**
    * A null selection is fetched from the device first; if that fetch fails too, the result is an
    * empty list, and each returned site is bound to this oracle's device info.
    */
   public final ArrayList<Site> getSitesForSelection(DeviceMessages.Selection selection) {
      selection = selection != null ? selection : getSelectionFromDevice();
      if (selection == null) { return new ArrayList<>(); }
      ArrayList<Site> sites = new ArrayList<>(selection.getSiteCount());
      for (long s : selection.getSiteList()) {
         sites.add(new Site(s, deviceInfo));
      }
      return sites;
   }

   /**
    * Same lookup as getSitesForSelection, but reads the wire sites of the selection.
    */
   public final ArrayList<Site> getSitesForWires(DeviceMessages.Selection selection) {
      selection = selection != null ? selection : getSelectionFromDevice();
      if (selection == null) { return new ArrayList<>(); }
      ArrayList<Site> sites = new ArrayList<>(selection.getWireSiteCount());
      for (long s : selection.getWireSiteList()) {
         sites.add(new Site(s, deviceInfo));
      }
      return sites;
   }

   public final ArrayList<Tile> getAllInterconnectTiles() {
      ObjectCollectionWrapper wrap = new ObjectCollectionWrapper();
      devmodeli.DeviceOracle_getAllInterconnectTiles(handle, wrap.getPointer());
      return wrap.toTileList();
   }

   public final ArrayList<Node2> getNodesForTiles(
         Collection<Tile> tiles) {
      setQueryTiles(tiles);
      getQueryBuilder().setLoadNodes(true);
      return getNodesFromState();
   }

   /**
    * Builds one site record per bel and expands the reply into one BelPin per pin; see
    * getPinMappingsFromState.
    */
   public final ArrayList<BelPin> getPinMappingsForBels(final Collection<Bel> bels) {
      setQueryPinMappings(bels);
      getQueryBuilder().setLoadPinMappings(true);
      return getPinMappingsFromState();
   }

   public final ArrayList<Bel> getBelPinsBySites(
         final Collection<Site> sites, final boolean lutsOnly, final boolean allPins) {
      setQuerySites(sites);
      getQueryBuilder().setLoadSiteBels(true);
      getQueryBuilder().setLoadAllBels(allPins);
      return getBelPinsFromState(lutsOnly);
   }

   public final ArrayList<Bel> getBelPinsForSite(
         final Site site, final SiteType featureType, final boolean lutsOnly, final boolean allPins) {
      setQuerySiteFeatures(Arrays.asList(new Pair2<>(site, featureType)));
      getQueryBuilder().setLoadSiteBels(true);
      getQueryBuilder().setLoadAllBels(allPins);
      return getBelPinsFromState(lutsOnly);
   }

   /**
    * Passes lutsOnly as true, which makes the Java filter keep every bel; unlike getBelPinsBySites
    * it sets only the load-all-bels flag, not load-site-bels.
    */
   public final ArrayList<Bel> getBelsForSites(final Collection<Site> sites) {
      setQuerySites(sites);
      getQueryBuilder().setLoadAllBels(true);
      return getBelPinsFromState(true);
   }

   /**
    * Asks for the sites of the tiles' centers, their tile site pins and source pips, and returns
    * the site records of the reply as they are.
    */
   public List<DeviceMessages.SiteRecord> getTileRecordsForTiles(Collection<Tile> tiles) {
      setQueryTiles(tiles);
      getQueryBuilder().setLoadCenterTileSites(true);
      getQueryBuilder().setLoadSourcePips(true);
      getQueryBuilder().setLoadTileSitePins(true);
      return getTileRecordsFromState();
   }

   public final List<DeviceMessages.SiteRecord> getSiteTileRecords(final Collection<Site> sites) {
      setQuerySites(sites);
      getQueryBuilder().setLoadSitePinSources(true);
      getQueryBuilder().setLoadTileSitePins(true);
      return getTileRecordsFromState();
   }

   public final ArrayList<SitePin> getSiteDescriptors(final Collection<Site> sites) {
      setQuerySites(sites);
      getQueryBuilder().setLoadSitePins(true);
      return getSiteDescriptorsFromState();
   }

   public final ArrayList<SitePin> getSiteDescriptorsForSite(
         final Site site, final SiteType featureType) {
      setQuerySiteFeatures(Arrays.asList(new Pair2<>(site, featureType)));
      getQueryBuilder().setLoadSitePins(true);
      return getSiteDescriptorsFromState();
   }

   public final ArrayList<Site> getSitesForTiles(
         final Collection<Tile> tiles) {
      return getSitesForTileList(tiles, false);
   }

   /**
    * Source pips are always loaded; getImpactedSites switches both center-tile sites and tile site
    * pins on or off together.
    */
   public final ArrayList<Site> getSitesForTileList(
         final Collection<Tile> tiles, final boolean getImpactedSites) {
      setQueryTiles(tiles);
      getQueryBuilder().setLoadSourcePips(true);
      getQueryBuilder().setLoadCenterTileSites(getImpactedSites);
      getQueryBuilder().setLoadTileSitePins(getImpactedSites);
      return getSitesFromState();
   }

   /**
    * Like getSitesForTileList, with getManagedTiles adding the load-managed-tiles flag to the same
    * request.
    */
   public final ArrayList<Site> getSitesForTileListOptions(
         final Collection<Tile> tiles,
         final boolean getImpactedSites, final boolean getManagedTiles) {
      setQueryTiles(tiles);
      getQueryBuilder().setLoadSourcePips(true);

      getQueryBuilder().setLoadCenterTileSites(getImpactedSites);
      getQueryBuilder().setLoadTileSitePins(getImpactedSites);

      getQueryBuilder().setLoadManagedTiles(getManagedTiles);
      return getSitesFromState();
   }

   public final ArrayList<Site2> getSiteBlockTypes(final Collection<Site> sites) {
      setQuerySites(sites);
      getQueryBuilder().setLoadSiteTypes(true);
      return getSiteBlockTypesFromState();
   }

   public final ArrayList<Site2> getSiteBlockTypesForSite(
         Site site, SiteType site2type) {
      setQuerySiteFeatures(Arrays.asList(new Pair2<>(site, site2type)));
      getQueryBuilder().setLoadSiteTypes(true);
      return getSiteBlockTypesFromState();
   }

   /**
    * The request carries only the cell's pointer and the load-tiles flag.
    */
   public final ArrayList<Tile> getTilesForCell(final Chip cell) {
      setQueryCell(cell);
      getQueryBuilder().setLoadTiles(true);
      return getTilesFromState();
   }

   public final ArrayList<Tile> getTilesForBels(
         final Collection<Node2> nodes) {
      setQueryBels(nodes);
      getQueryBuilder().setLoadTiles(true);
      return getTilesFromState();
   }

   public final ArrayList<Tile> getTilesForSites(final Collection<Site> sites) {
      setQuerySites(sites);
      getQueryBuilder().setLoadTiles(true);
      return getTilesFromState();
   }

   /**
    * Same lookup as getSitesForSelection, but reads the node sites of the selection.
    */
   public final ArrayList<Site> getSitesOfNodes(DeviceMessages.Selection selection) {
      selection = selection != null ? selection : getSelectionFromDevice();
      if (selection == null) { return new ArrayList<>(); }
      ArrayList<Site> sites = new ArrayList<>(selection.getNodeSiteCount());
      for (long s : selection.getNodeSiteList()) {
         sites.add(new Site(s, deviceInfo));
      }
      return sites;
   }

   /**
    * Loads nets together with their site pins and returns the net records of the reply unchanged.
    */
   public final List<DeviceMessages.NetRecord> getNetRecordsForBels(final Collection<Node2> nodes) {
      setQueryBels(nodes);
      getQueryBuilder().setLoadNetSitePins(true);
      getQueryBuilder().setLoadNets(true);
      return getNetPinRecordsFromState();
   }

   public final List<DeviceMessages.NetRecord> getNetRecordsForTiles(final Collection<Tile> tiles) {
      setQueryTiles(tiles);
      getQueryBuilder().setLoadNetSitePins(true);
      getQueryBuilder().setLoadNets(true);
      return getNetPinRecordsFromState();
   }

   public final ArrayList<Net> getNetNodesForBels(Collection<Node2> nodes) {
      setQueryBels(nodes);
      getQueryBuilder().setLoadNets(true);
      return getNetNodesFromState();
   }

   public final ArrayList<Net> getNetNodesForTiles(Collection<Tile> tiles) {
      setQueryTiles(tiles);
      getQueryBuilder().setLoadNets(true);
      return getNetNodesFromState();
   }

   /**
    * Lazily creates one builder per thread; the builder outlives each query, which is why every
    * setQuery* method clears it before adding items.
    */
   private DeviceMessages.DeviceState.Builder getQueryBuilder() {
      if (builderHolder.get() == null) {
         builderHolder.set(DeviceMessages.DeviceState.newBuilder());
      }
      return builderHolder.get();
   }

   /**
    * Does not clear the builder, so items and flags left by the previous query on this thread stay
    * in the request beside the selection pointer and flag; returns null when the native call
    * fails.
    */
   public DeviceMessages.Selection getSelectionFromDevice() {
      getQueryBuilder().setSelection(chipModel.getPointer());
      getQueryBuilder().setLoadSelection(true);
      DeviceMessages.DeviceState state = getDeviceState();
      if (state == null) { return null; }
      return state.getSelectionResult();
   }

   /**
    * Native code fills three parallel lists (paths, names, sizes), which are zipped by index into
    * (name, size, file) triples; for example paths ["a.xgd"], names ["base"] and sizes [12] give
    * one triple ("base", 12, File("a.xgd")). The loop runs over the path list, so the name and
    * size lists need at least as many entries.
    */
   public List<Triple<String, Integer, File>> getXgdFilesWithSizes() {
      StringList srcs = new StringList();
      StringList names = new StringList();
      IndexSet sizes = new IndexSet();
      devmodeli.DeviceOracle_getXgdFilePaths(handle, deviceInfo.getPointer(),
            srcs.getPointer(), names.getPointer(), sizes.getPointer());
      List<String> srcList = srcs.toList();
      List<String> nameList = names.toList();
      List<Integer> sizelist = sizes.toList();
      List<Triple<String, Integer, File>> rval = new ArrayList<>(srcList.size());
      for (int i = 0; i < srcList.size(); ++i) {
         rval.add(new Triple<>(nameList.get(i), sizelist.get(i), new File(srcList.get(i))));
      }
      return rval;
   }

   // Vorpal search functionality
   public int getVorpalId(final Node2 node) {
      return devmodeli.DeviceOracle_getVorpalId(handle, node.getPointer());
   }

   /**
    * Synchronized so that concurrent callers share one cached File; when the path does not exist
    * it logs and returns null without caching, so later calls look again.
    */
   public synchronized File getXgdFile() {
      if (xgdFile != null) { return xgdFile; }
      String xgdPath = getXgdFilePath();
      if (!FileUtils3.exists(xgdPath)) {
         AppEnvironment.log("Unable to find Xgd file: " + FileUtils3.formatPath(xgdPath));
         return null;
      }
      xgdFile = FileUtils3.toFile(xgdPath);
      return xgdFile;
   }

   public String getXgdFilePath() {
      return devmodeli.DeviceOracle_getXgdFilePath(handle, deviceInfo.getPointer());
   }

   public boolean hasHardIpBlocks() {
      return devmodeli.DeviceOracle_hasHardIPBlocks(handle);
   }

   /**
    * In legacy mode with at least one listed file, the answer comes from the order of those files;
    * otherwise it comes from XgdFiles.hasDetailFile on getXgdFile, which may be null.
    */
   public boolean hasUsableXgd() {
      if (legacyXgdLookup) {
         List<Triple<String, Integer, File>> allfiles = getXgdFilesWithSizes();
         ArrayList<File> files = new ArrayList(4);
         for (Triple<String, Integer, File> rec : allfiles) {
            files.add(rec.getThird());
         }
         if (files.size() > 0) {
            return XgdFiles.isDetailFirst(files);
         }
      }
      return XgdFiles.hasDetailFile(getXgdFile());
   }

   public boolean hasXgdFile() {
      return getXgdFile() != null;
   }

   public boolean isBelEnabled(final Bel bel) {
      return devmodeli.DeviceOracle_isBelEnabled(handle, bel.getDefinition().getPointer());
   }

   public boolean isSiteEnabled(final Site site) {
      return devmodeli.DeviceOracle_isSiteEnabled(handle, site.getPointer());
   }

   /**
    * Each bel instance record becomes a PinInstance; a failed request gives an empty list.
    */
   private ArrayList<PinInstance> getBelsFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<PinInstance> bels = new ArrayList<>(reply.getBelInstanceCount());
      for (DeviceMessages.BelInstanceRecord insname : reply.getBelInstanceList()) {
         bels.add(new PinInstance(insname.getBelInstance()));
      }
      return bels;
   }


   private ArrayList<PinInstance> getBelsWithTile(final Switchbox box) {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<PinInstance> bels = new ArrayList<>(reply.getBelInstanceCount());
      for (DeviceMessages.BelInstanceRecord insname : reply.getBelInstanceList()) {
         bels.add(new PinInstance(insname.getBelInstance(), box));
      }
      return bels;
   }

   /**
    * A bel is kept if lutsOnly is true, or the site is not a LUT manager, or the bel is not a LUT,
    * or the site is supported by the bank namer; so a LUT bel on an unsupported LUT-manager site
    * is dropped when lutsOnly is false and kept when it is true. Primary bels come before
    * secondary ones within each site record.
    */
   private ArrayList<OptionalInverter> getPinsFromState(final boolean lutsOnly) {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<OptionalInverter> pins = new ArrayList<>(reply.getEntryCount());
      for (DeviceMessages.SiteRecord rep : reply.getSiteRecordList()) {
         Site site = new Site(rep.getSite(), deviceInfo);
         boolean manager = site.isLutManager();
         for (DeviceMessages.BelRecord bel : rep.getBelList()) {
            OptionalInverter obel = new OptionalInverter(bel.getBel());
            if (lutsOnly || !manager || !obel.isLut() || site.isSupportedBy(chipModel)) {
               pins.add(obel);
            }
         }
         for (DeviceMessages.BelRecord bel : rep.getSecondaryBelList()) {
            OptionalInverter obel = new OptionalInverter(bel.getBel());
            if (lutsOnly || !manager || !obel.isLut() || site.isSupportedBy(chipModel)) {
               pins.add(obel);
            }
         }
      }
      return pins;
   }

   private ArrayList<Chip> getCellsFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<Chip> cells = new ArrayList<>(reply.getCellCount());
      for (long cz : reply.getCellList()) {
         cells.add(new Chip(cz));
      }
      return cells;
   }

   private ArrayList<Node2> getNodesFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<Node2> nodes = new ArrayList<>(reply.getNodeCount());
      for (long z : reply.getNodeList()) {
         nodes.add(new Node2(z));
      }
      return nodes;
   }

   /**
    * Secondary bels are not read here; a site record with two bels of three and one pins gives
    * four BelPins, each tied to its site and bel.
    */
   private ArrayList<BelPin> getPinMappingsFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<BelPin> pins = new ArrayList<>(reply.getEntryCount());
      for (DeviceMessages.SiteRecord report : reply.getSiteRecordList()) {
         Site site = new Site(report.getSite(), deviceInfo);
         for (DeviceMessages.BelRecord thing : report.getBelList()) {
            Bel bel = new Bel(site, new OptionalInverter(thing.getBel()));
            // collect all pins of the bel
            for (long p : thing.getPinList()) {
               pins.add(new BelPin(site, bel, new ElementPin(p)));
            }
         }
      }
      return pins;
   }

   /**
    * Applies the same keep rule as getPinsFromState, but wraps each kept bel together with the
    * Site built from its record.
    */
   private ArrayList<Bel> getBelPinsFromState(final boolean lutsOnly) {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<Bel> bels = new ArrayList<>(reply.getEntryCount());
      for (DeviceMessages.SiteRecord rep : reply.getSiteRecordList()) {
         Site site = new Site(rep.getSite(), deviceInfo);
         boolean manageLut = site.isLutManager();
         for (DeviceMessages.BelRecord bel : rep.getBelList()) {
            OptionalInverter obel = new OptionalInverter(bel.getBel());
            if (lutsOnly || !manageLut || !obel.isLut() || site.isSupportedBy(chipModel)) {
               bels.add(new Bel(site, obel));
            }
         }
         for (DeviceMessages.BelRecord bel : rep.getSecondaryBelList()) {
            OptionalInverter obel = new OptionalInverter(bel.getBel());
            if (lutsOnly || !manageLut || !obel.isLut() || site.isSupportedBy(chipModel)) {
               bels.add(new Bel(site, obel));
            }
         }
      }
      return bels;
   }

   /**
    * Flattens the site pins of all site records into one list, in record order.
    */
   private ArrayList<SitePin> getSiteDescriptorsFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<SitePin> sitepins = new ArrayList<>(reply.getEntryCount());
      for (DeviceMessages.SiteRecord report : reply.getSiteRecordList()) {
         for (long item : report.getSitePinList()) {
            sitepins.add(new SitePin(item));
         }
      }
      return sitepins;
   }

   /**
    * One Site per record, given its site type only when the reply carries one.
    */
   private ArrayList<Site> getSitesFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<Site> sites = new ArrayList<>(reply.getSiteRecordCount());
      for (DeviceMessages.SiteRecord record : reply.getSiteRecordList()) {
         Site site = new Site(record.getSite(), deviceInfo);
         if (record.hasSiteType()) {
            site.setSiteType(new SiteType(record.getSiteType()));
         }
         sites.add(site);
      }
      return sites;
   }

   /**
    * Flattens the block types of all site records into one list.
    */
   private ArrayList<Site2> getSiteBlockTypesFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<Site2> sitesTypes = new ArrayList<>(reply.getEntryCount());
      for (DeviceMessages.SiteRecord record : reply.getSiteRecordList()) {
         for (long t : record.getBlockTypeList()) {
            sitesTypes.add(new Site2(t));
         }
      }
      return sitesTypes;
   }

   private ArrayList<Tile> getTilesFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<Tile> tiles = new ArrayList<>(reply.getTileCount());
      for (long tile : reply.getTileList()) {
         tiles.add(new Tile(tile));
      }
      return tiles;
   }

   private ArrayList<Net> getNetNodesFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      ArrayList<Net> nodes = new ArrayList<>(reply.getNetCount());
      for (DeviceMessages.NetRecord net : reply.getNetList()) {
         nodes.add(new Net(net.getNet()));
      }
      return nodes;
   }

   private List<DeviceMessages.BelInstanceRecord> getBelRecordsFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      return reply.getBelInstanceList();
   }

   /**
    * Returns the site records of the reply as they are, or a new empty list when the request
    * fails.
    */
   private List<DeviceMessages.SiteRecord> getTileRecordsFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      return reply.getSiteRecordList();
   }

   private List<DeviceMessages.NetRecord> getNetPinRecordsFromState() {
      DeviceMessages.DeviceState reply = getDeviceState();
      if (reply == null) { return new ArrayList<>(); }
      return reply.getNetList();
   }

   private void clearQuery() {
      getQueryBuilder().clear();
   }

   private void setQueryCell(Chip cell) {
      getQueryBuilder().clear();
      getQueryBuilder().addCell(cell.getPointer());
   }

   /**
    * Clears the builder and adds each node pointer, in collection order.
    */
   private void setQueryBels(final Collection<Node2> list) {
      getQueryBuilder().clear();
      for (Node2 node : list) {
         getQueryBuilder().addNode(node.getPointer());
      }
   }

   /** Get all Pin Mappings for the given Bel Instance*/
   private void setQueryPinMappings(final Collection<Bel> bels) {
      // One site record per bel, each holding a single bel record, so two bels of the same site
      // produce two records for that site.
      getQueryBuilder().clear();
      for (Bel bel : bels) {
         DeviceMessages.SiteRecord.Builder rep = DeviceMessages.SiteRecord.newBuilder();
         rep.setSite(bel.getSite().getPointer());
         DeviceMessages.BelRecord.Builder pin = DeviceMessages.BelRecord.newBuilder();
         pin.setBel(bel.getOptionalInverter().getPointer());
         rep.addBel(pin);
         getQueryBuilder().addSiteRecord(rep);
      }
   }

   private void setQuerySites(final Collection<Site> list) {
      getQueryBuilder().clear();
      for (Site model : list) {
         DeviceMessages.SiteRecord.Builder rep = DeviceMessages.SiteRecord.newBuilder();
         rep.setSite(model.getPointer());
         getQueryBuilder().addSiteRecord(rep);
      }
   }

   /**
    * The site type is written only when the pair has a second element, so a pair without one asks
    * about the site alone.
    */
   private void setQuerySiteFeatures(final Collection<Pair2<Site, SiteType>> list) {
      getQueryBuilder().clear();
      for (Pair2<Site, SiteType> pair : list) {
         DeviceMessages.SiteRecord.Builder rep = DeviceMessages.SiteRecord.newBuilder();
         rep.setSite(pair.getFirst().getPointer());
         if (pair.hasSecond()) {
            rep.setSiteType(pair.getSecond().getPointer());
         }
         getQueryBuilder().addSiteRecord(rep);
      }
   }

   /**
    * Clears the builder and adds each tile pointer, in collection order.
    */
   private void setQueryTiles(final Collection<Tile> list) {
      getQueryBuilder().clear();
      for (Tile tile : list) {
         getQueryBuilder().addTile(tile.getPointer());
      }
   }

   /**
    * Serializes the builder and compares the bytes with this thread's last successful request; any
    * difference in items or flags counts as a new request. A new request first asks native code
    * for the reply size, then copies the reply into a Java array and parses it.
    */
   private DeviceMessages.DeviceState getDeviceState() {
      byte[] byteRequest = getQueryBuilder().build().toByteArray();
      // reuse the cached reply when the same request is repeated on this thread
      if (lastRequestHolder.get() != null && Arrays.equals(lastRequestHolder.get(), byteRequest)) {
         return stateHolder.get();
      }

      long startDataTransferTime = DeviceRenderHelper.getDebugTime();
      int size = (int) devmodeli.DeviceOracle_getDeviceDataSize(handle, byteRequest, byteRequest.length);
      // A size of zero or less returns null and leaves the cached request and reply of this thread
      // as they were.
      if (size <= 0) { return null; }
      // The array is one byte longer than the size; only the first size bytes are handed to
      // mergeFrom.
      byte[] arr = new byte[size + 1];
      devmodeli.DeviceOracle_getDeviceDataByteArray(handle, arr, size);
      try {
         DeviceMessages.DeviceState.Builder builder = DeviceMessages.DeviceState.newBuilder();
         // Replies over 100000 bytes are logged; if the array is longer than 8000000, which
         // happens once size reaches 8000000, null is returned without parsing or caching.
         if (size > 100000) {
            AppEnvironment.logAndPrint("DeviceOracle::getDeviceDataByteArray length(bytes): " + size,
                  false, AppEnvironment.isProjectAndZl());
            if (arr.length > 8000000) { return null; }
         }
         DeviceRenderHelper.debugPrintSlow("DeviceOracle.processDeviceData",
               startDataTransferTime, 0.3f);
         lastRequestHolder.set(byteRequest);
         stateHolder.set(builder.mergeFrom(arr, 0, size).build());
         return stateHolder.get();
      } catch (Exception e) {
         AppEnvironment.logException(e);
         return null;
      }
   }

   /** The drawing files of the device with their layer names and indices. */
   public List<Triple<String, Integer, File>> loadEntries() {
      return getXgdFilesWithSizes();
   }

   /** Same as getXgdFile. */
   public File getFile() {
      return getXgdFile();
   }

   /** Whether the drawing of the device has layers beyond the base one. */
   public boolean hasDeviceLayers() {
      return getXgdFilesWithSizes().size() > 1;
   }

   /** Whether the device model holds routing resources (wires, nodes and pips). */
   public boolean hasRoutingResources() {
      return devmodeli.DeviceOracle_hasRoutingResources(handle);
   }

   /** The clock-capable I/O sites of the tiles, or of the whole device for null. */
   public final ArrayList<Site> getClockCapableSites(Collection<Tile> tiles) {
      // Kind code 0 selects the clock-capable sites.
      return sitesOfKind(tiles, 0);
   }

   /** The sites of the global clock network of the kind, or of all kinds for null. */
   public final ArrayList<Site> getGlobalClockSites(GlobalClockKind kind) {
      // Kind code 1 covers all global clock kinds; a given kind maps to 2 plus its ordinal, so the
      // first enum constant uses code 2.
      return sitesOfKind(null, kind == null ? 1 : 2 + kind.ordinal());
   }

   /** The unbonded sites of the tiles, or of the whole device for null. */
   public final ArrayList<Site> getUnbondedSites(Collection<Tile> tiles) {
      ArrayList<Site> sites = new ArrayList<>();
      // Kind code -1 returns all sites of the tiles, and the unbonded ones are picked out in Java.
      for (Site site : sitesOfKind(tiles, -1)) {
         if (site.isUnbonded()) {
            sites.add(site);
         }
      }
      return sites;
   }

   /** The sites of a kind, by the native kind code; -1 gives all sites. */
   private ArrayList<Site> sitesOfKind(Collection<Tile> tiles, int kind) {
      // The tiles are wrapped as the native filter, and the call fills the result wrapper with
      // site handles.
      ObjectCollectionWrapper filter = new ObjectCollectionWrapper(tiles);
      ObjectCollectionWrapper result = new ObjectCollectionWrapper();
      devmodeli.DeviceOracle_getSitesOfKind(handle, filter.getPointer(), kind, result.getPointer());
      ArrayList<Site> sites = new ArrayList<>();
      for (int i = 0, n = devmodeli.ObjectCollectionWrapper_size(result.getPointer()); i < n; i++) {
         long h = devmodeli.ObjectCollectionWrapper_get(result.getPointer(), i);
         // Zero handles in the result are skipped rather than wrapped as sites.
         if (h != 0) {
            sites.add(new Site(h, deviceInfo));
         }
      }
      return sites;
   }
}
