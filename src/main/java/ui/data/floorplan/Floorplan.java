package ui.data.floorplan;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.Terminal;
import ui.data.common.NativeWrapper;
import ui.data.common.Rect;
import ui.data.common.filter.StringList;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelProxy;
import ui.data.device.bel.PlaceLoc;
import ui.data.device.clock.ClockRegion;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.device.site.SitePin;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.pblock.Pblock;
import ui.data.messages.MessageLeafNode;
import ui.data.miscconstr.ConstraintCollection;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.noc.NocModel;
import ui.data.noc.NocNetlistView;
import ui.data.noc.NocSiteMapper;
import ui.data.place.MsgNode;
import ui.data.place.PlaceApi;
import ui.data.signal.Signal2;
import ui.data.timing.constraint.model.node.ConstraintNode;
import ui.utils.collections.pairs.LutInverterPair;
import ui.utils.collections.tuples.Pair2;
import java.util.Iterator;
import ui.data.ahier.TerminalIter;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.signal.SignalTree;
import ui.data.timing.constraint.model.node.ConstraintNodes;

/**
 * The floorplan constraints of a design session: where cells and ports are placed, fixed,
 * locked or prohibited, and the checks made before placement changes. It answers the placement
 * queries of the views; the placement commands themselves go through its place service.
 */
public class Floorplan extends NativeWrapper implements SelectableObject
{
  private FloorplanSession session;
  private PlaceApi placeApi;
  private BoundConstraintManager boundConstraints;

  public Floorplan(long handle, FloorplanSession session)
  {
    super(handle);
    this.session = session;
  }

  public void cleanup()
  {
    if (placeApi != null)
      placeApi.cleanup();
    placeApi = null;
    boundConstraints = null;
    session = null;
  }

  /** The place service of the session, made on first use. */
  public PlaceApi getPlaceApi()
  {
    if (placeApi == null && session != null)
      placeApi = new PlaceApi(session);
    return placeApi;
  }

  /** Same as getPlaceApi. */
  public PlaceApi getPlaceService()
  {
    return getPlaceApi();
  }

  /** The floorplan an incremental floorplan is based on; the floorplan itself otherwise. */
  public Floorplan getBaseFloorplan()
  {
    long base = floorplani.ConstraintsHandler_getBaseFloorplan(handle);
    return base != 0 && base != handle ? new Floorplan(base, session) : this;
  }

  /** The root node of the constraints tree. */
  public MessageLeafNode getRootNode()
  {
    long root = floorplani.ConstraintsHandler_getRootNode(handle);
    return root != 0 ? new MessageLeafNode(root) : null;
  }

  /** The constraints read from the constraint files. */
  public ConstraintCollection getConstraintCollection()
  {
    return new ConstraintCollection(floorplani.ConstraintsHandler_getConstraintCollection(handle));
  }

  /** The names the bound constraints are shown with. */
  public BoundConstraintManager getBoundConstraintManager()
  {
    if (boundConstraints == null)
      boundConstraints = new BoundConstraintManager(this);
    return boundConstraints;
  }

  /** Same as getBel. */
  public Bel getBelFor(CellInstance cell)
  {
    return getBel(cell);
  }

  // -- checks with messages ------------------------------------------------------------------

  private static boolean withMessages(boolean result, StringList messages, StringBuilder out)
  {
    if (out != null && messages.size() > 0)
    {
      if (out.length() > 0)
        out.append('\n');
      out.append(messages.join());
    }
    return result;
  }

  /** Whether the placement command can be carried out; the reasons it cannot are appended. */
  public boolean canPlace(MsgNode command, StringBuilder reasons)
  {
    StringList messages = new StringList();
    return withMessages(floorplani.ConstraintsHandler_canPlaceCommand(handle, command.getPointer(), messages.getPointer()), messages, reasons);
  }

  /** Whether the port can be placed on the site; the reasons it cannot are appended. */
  public boolean canPlace(Signal2 port, Site site, StringBuilder reasons)
  {
    StringList messages = new StringList();
    return withMessages(floorplani.ConstraintsHandler_canPlaceSignal(handle, port.getPointer(),
        site != null ? site.getPointer() : 0L, messages.getPointer()), messages, reasons);
  }

  /** Whether the cell can be placed on the BEL; the reasons it cannot are appended. */
  public boolean canPlace(CellInstance cell, Bel bel, StringBuilder reasons)
  {
    StringList messages = new StringList();
    return withMessages(floorplani.ConstraintsHandler_canPlaceCellAt(handle, (cell != null ? cell.getPointer() : 0L),
        (bel != null ? bel.getPointer() : 0L), messages.getPointer()), messages, reasons);
  }

  /** Same as canPlace for a port. */
  public boolean canPlaceSignal(Signal2 port, Site site, StringBuilder reasons)
  {
    return canPlace(port, site, reasons);
  }

  /** Same as canPlace for a port. */
  public boolean canPlaceSignalAtSite(Signal2 port, Site site, StringBuilder reasons)
  {
    return canPlace(port, site, reasons);
  }

  /**
   * Whether the two cells can swap places; the reasons they cannot are appended, and the BELs
   * the two placements share are added to the list.
   */
  public boolean checkSwap(CellInstance first, CellInstance second, StringBuilder reasons, ArrayList<Bel> shared)
  {
    StringList messages = new StringList();
    boolean ok = floorplani.ConstraintsHandler_checkSwap(handle, first.getPointer(), second.getPointer(), messages.getPointer());
    for (long bel : floorplani.ConstraintsHandler_getSwapIntersection(handle, first.getPointer(), second.getPointer()))
      shared.add(new Bel(bel));
    return withMessages(ok, messages, reasons);
  }

  /**
   * Whether the two ports can swap places; the reasons they cannot are appended, and the sites
   * the two placements share are added to the list.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public boolean checkSwap(Signal2 first, Signal2 second, StringBuilder reasons, ArrayList shared)
  {
    StringList messages = new StringList();
    boolean ok = floorplani.ConstraintsHandler_checkSwap(handle, first.getPointer(), second.getPointer(), messages.getPointer());
    for (long site : floorplani.ConstraintsHandler_getSwapIntersection(handle, first.getPointer(), second.getPointer()))
      shared.add(new Site(site));
    return withMessages(ok, messages, reasons);
  }

  // -- pairs ---------------------------------------------------------------------------------

  /** The cell placed like the given one, first, and the cell itself; null when there is none. */
  public Pair2<CellInstance, CellInstance> findEquivalent(CellInstance cell)
  {
    long equivalent = floorplani.ConstraintsHandler_findEquivalent(handle, cell.getPointer());
    return equivalent != 0 ? new Pair2<CellInstance, CellInstance>(new CellInstance(equivalent), cell) : null;
  }

  /** The cell paired with a LUT or inverter cell, and the BEL it goes to; null when it has none. */
  public LutInverterPair<CellInstance, Bel> findPairFor(CellInstance cell)
  {
    long partner = floorplani.ConstraintsHandler_getPairedCell(handle, cell.getPointer());
    if (partner == 0)
      return null;
    long bel = floorplani.ConstraintsHandler_getPairedBel(handle, cell.getPointer());
    return new LutInverterPair<CellInstance, Bel>(new CellInstance(partner), bel != 0 ? new Bel(bel) : null);
  }

  /** The cell that shares its site with the given one, with that site; null when there is none. */
  public Pair2<CellInstance, Site> getPlacedPair(CellInstance cell)
  {
    long partner = floorplani.ConstraintsHandler_getPairedCell(handle, cell.getPointer());
    if (partner == 0)
      return null;
    long site = floorplani.ConstraintsHandler_getSiteOf(handle, partner);
    return new Pair2<CellInstance, Site>(new CellInstance(partner), site != 0 ? new Site(site) : null);
  }

  /** Same as getPlacedPair. */
  @SuppressWarnings("rawtypes")
  public Pair2 lookupPair(CellInstance cell)
  {
    return getPlacedPair(cell);
  }

  /** The location of the cell and the BEL it is on; null for an unplaced cell. */
  public Pair2<PlaceLoc, Bel> getLocation(CellInstance cell)
  {
    long loc = floorplani.ConstraintsHandler_getLocation(handle, cell.getPointer());
    if (loc == 0)
      return null;
    long bel = floorplani.ConstraintsHandler_getBel(handle, cell.getPointer());
    return new Pair2<PlaceLoc, Bel>(new PlaceLoc(loc), bel != 0 ? new Bel(bel) : null);
  }

  /** The numbers of cells placed in the site and of those fixed there. */
  public Pair2<Integer, Integer> getCounts(Site site)
  {
    Pair2<ArrayList<CellInstance>, ArrayList<CellInstance>> entry = getPlacedAndFixed(site);
    return new Pair2<Integer, Integer>(entry.getFirst().size(), entry.getSecond().size());
  }

  /** The cells placed in the site, and those of them that are fixed. */
  public Pair2<ArrayList<CellInstance>, ArrayList<CellInstance>> getPlacedAndFixed(Site site)
  {
    ArrayList<CellInstance> placed = getInstances(site);
    ArrayList<CellInstance> fixed = new ArrayList<CellInstance>();
    for (CellInstance cell : placed)
      if (isFixed(cell))
        fixed.add(cell);
    return new Pair2<ArrayList<CellInstance>, ArrayList<CellInstance>>(placed, fixed);
  }

  /** Same as getPlacedAndFixed. */
  public Pair2<ArrayList<CellInstance>, ArrayList<CellInstance>> getSiteEntry(Site site)
  {
    return getPlacedAndFixed(site);
  }

  /** Same as contains. */
  public boolean containsSite(Site site)
  {
    return contains(site);
  }

  /** The netlist pin that the site pin carries in the view, or null. */
  public InstTerm findNetlistPin(SitePin pin, CoordHolder view)
  {
    long term = floorplani.ConstraintsHandler_findNetlistPin(handle, pin.getPointer());
    return term != 0 ? new InstTerm(term) : null;
  }

  // -- the object ----------------------------------------------------------------------------

  @Override
  public String getName()
  {
    return floorplani.ConstraintsHandler_getName(handle);
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.FLOORPLAN;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return getTypeName() + ": " + getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }

  // -- queries of the engine -----------------------------------------------------------------

  /** Whether the cell can be assigned to the pblock. */
  public boolean canAssignCell(CellInstance cell, Pblock pblock)
  {
    return floorplani.ConstraintsHandler_canAssignCell(handle, (cell != null ? cell.getPointer() : 0L), (pblock != null ? pblock.getPointer() : 0L));
  }

  /** Whether the placed cell can move to the BEL. */
  public boolean canMoveCell(CellInstance cell, Bel bel)
  {
    return floorplani.ConstraintsHandler_canMoveCell(handle, (cell != null ? cell.getPointer() : 0L), (bel != null ? bel.getPointer() : 0L));
  }

  /** Whether the cell can be placed on the BEL. */
  public boolean canPlaceCell(CellInstance cell, Bel bel)
  {
    return floorplani.ConstraintsHandler_canPlaceCell(handle, (cell != null ? cell.getPointer() : 0L), (bel != null ? bel.getPointer() : 0L));
  }

  public boolean canProhibit(Bel bel)
  {
    return floorplani.ConstraintsHandler_canProhibit(handle, (bel != null ? bel.getPointer() : 0L));
  }

  public boolean canProhibit(Site site)
  {
    return floorplani.ConstraintsHandler_canProhibit(handle, (site != null ? site.getPointer() : 0L));
  }

  public boolean canUnplace(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_canUnplace(handle, (cell != null ? cell.getPointer() : 0L));
  }

  public boolean canUnplace(Terminal terminal)
  {
    return floorplani.ConstraintsHandler_canUnplace(handle, (terminal != null ? terminal.getPointer() : 0L));
  }

  /** Whether the site holds a placed port. */
  public boolean contains(Site site)
  {
    return floorplani.ConstraintsHandler_contains(handle, (site != null ? site.getPointer() : 0L));
  }

  /** The number of cells placed in the site. */
  public int countCells(Site site)
  {
    return floorplani.ConstraintsHandler_countCells(handle, (site != null ? site.getPointer() : 0L));
  }

  public int getCellCount(Site site)
  {
    return floorplani.ConstraintsHandler_getCellCount(handle, (site != null ? site.getPointer() : 0L));
  }

  /** The number of cells placed in the sites of the tile. */
  public int getCellCount(Tile tile)
  {
    int count = 0;
    if (tile != null && session != null)
      for (Site site : tile.getSites(session.getDeviceGrid()))
        count += getCellCount(site);
    return count;
  }

  public boolean isSiteUsed(Site site)
  {
    return floorplani.ConstraintsHandler_isSiteUsed(handle, (site != null ? site.getPointer() : 0L));
  }

  /** The BELs the cell is placed on or assigned to. */
  public ArrayList<Bel> getAssignedBels(CellInstance cell)
  {
    ArrayList<Bel> list = new ArrayList<Bel>();
    for (long h : floorplani.ConstraintsHandler_getAssignedBels(handle, (cell != null ? cell.getPointer() : 0L)))
      list.add(new Bel(h));
    return list;
  }

  /** The BEL the cell is placed on, or null. */
  public Bel getBel(CellInstance cell)
  {
    long h = floorplani.ConstraintsHandler_getBel(handle, (cell != null ? cell.getPointer() : 0L));
    return h != 0 ? new Bel(h) : null;
  }

  /** The BELs the cell occupies. */
  public ArrayList<Bel> getBels(CellInstance cell)
  {
    ArrayList<Bel> list = new ArrayList<Bel>();
    for (long h : floorplani.ConstraintsHandler_getBels(handle, (cell != null ? cell.getPointer() : 0L)))
      list.add(new Bel(h));
    return list;
  }

  /** The BELs that hold placed cells. */
  public ArrayList<Bel> getBelList()
  {
    ArrayList<Bel> list = new ArrayList<Bel>();
    for (long h : floorplani.ConstraintsHandler_getBelList(handle))
      list.add(new Bel(h));
    return list;
  }

  /** The margin, in sites, kept free at the border of the device when cells are placed. */
  public int getBorderMargin()
  {
    return floorplani.ConstraintsHandler_getBorderMargin(handle);
  }

  /** The pins of the cells placed in the site. */
  public ArrayList<InstTerm> getCellPins(Site site)
  {
    ArrayList<InstTerm> list = new ArrayList<InstTerm>();
    for (long h : floorplani.ConstraintsHandler_getCellPins(handle, (site != null ? site.getPointer() : 0L)))
      list.add(new InstTerm(h));
    return list;
  }

  /** The number of cells placed in the sites of the tile. */
  public int countCells(Tile tile)
  {
    int count = 0;
    if (tile != null && session != null)
      for (Site site : tile.getSites(session.getDeviceGrid()))
        count += countCells(site);
    return count;
  }

  /** The pins of the cells placed in the sites of the tile. */
  public ArrayList<InstTerm> getCellPins(Tile tile)
  {
    ArrayList<InstTerm> list = new ArrayList<InstTerm>();
    if (tile != null && session != null)
      for (Site site : tile.getSites(session.getDeviceGrid()))
        list.addAll(getCellPins(site));
    return list;
  }

  /**
   * The cell pins on the net, as the netlist sees them (the session's netlist when none is
   * given); only the pins of leaf cells when asked for.
   */
  public ArrayList<ui.data.ahier.AHInstTerm> getCellPins(ui.data.ahier.Net net, ui.data.ahier.Hierarchy netlist, boolean leafOnly)
  {
    ArrayList<ui.data.ahier.AHInstTerm> list = new ArrayList<ui.data.ahier.AHInstTerm>();
    if (net == null)
      return list;
    if (netlist == null && session != null)
      netlist = session.getNetlist();
    for (ui.data.ahier.AHInstTerm pin : net.getPinList(netlist))
    {
      if (!leafOnly || (pin.getInstance() != null && pin.getInstance().isLeaf()))
        list.add(pin);
    }
    return list;
  }

  public ArrayList<CellInstance> getCells(Site site)
  {
    ArrayList<CellInstance> list = new ArrayList<CellInstance>();
    for (long h : floorplani.ConstraintsHandler_getCells(handle, (site != null ? site.getPointer() : 0L)))
      list.add(new CellInstance(h));
    return list;
  }

  public ArrayList<CellInstance> getInstances(Site site)
  {
    ArrayList<CellInstance> list = new ArrayList<CellInstance>();
    for (long h : floorplani.ConstraintsHandler_getInstances(handle, (site != null ? site.getPointer() : 0L)))
      list.add(new CellInstance(h));
    return list;
  }

  /** The cells with a location constraint. */
  public ArrayList<CellInstance> getCellsWithLocs()
  {
    ArrayList<CellInstance> list = new ArrayList<CellInstance>();
    for (long h : floorplani.ConstraintsHandler_getCellsWithLocs(handle))
      list.add(new CellInstance(h));
    return list;
  }

  /** The ports with a location constraint. */
  public ArrayList<Signal2> getPortsWithLocs()
  {
    ArrayList<Signal2> list = new ArrayList<Signal2>();
    for (long h : floorplani.ConstraintsHandler_getPortsWithLocs(handle))
      list.add(new Signal2(h));
    return list;
  }

  /** The cells whose placement is fixed. */
  public ArrayList<CellInstance> getLockedCells()
  {
    ArrayList<CellInstance> list = new ArrayList<CellInstance>();
    for (long h : floorplani.ConstraintsHandler_getLockedCells(handle))
      list.add(new CellInstance(h));
    return list;
  }

  /** The placed cells: those with a location that are placed there. */
  public ArrayList<CellInstance> getPlacedCells()
  {
    ArrayList<CellInstance> list = new ArrayList<CellInstance>();
    for (CellInstance cell : getCellsWithLocs())
      if (isPlaced(cell))
        list.add(cell);
    return list;
  }

  /** Same as getLockedCells: the cells whose placement is fixed. */
  public ArrayList<CellInstance> getFixedCells()
  {
    return getLockedCells();
  }

  /**
   * The placed cells and the fixed ones; with exclusive the fixed cells are left out of the
   * first list, so each cell is in one list only.
   */
  public Pair2<ArrayList<CellInstance>, ArrayList<CellInstance>> getCellPair(boolean exclusive)
  {
    ArrayList<CellInstance> placed = getPlacedCells();
    ArrayList<CellInstance> fixed = getFixedCells();
    if (exclusive)
      placed.removeAll(fixed);
    return new Pair2<ArrayList<CellInstance>, ArrayList<CellInstance>>(placed, fixed);
  }

  /** The package pin of the given index. */
  public PackagePin getEntry(int pinIndex)
  {
    long h = floorplani.ConstraintsHandler_getEntry(handle, pinIndex);
    return h != 0 ? new PackagePin(h) : null;
  }

  /** The package pin the port is placed on, or null. */
  public PackagePin getPlacement(Signal2 port)
  {
    long h = floorplani.ConstraintsHandler_getPlacement(handle, (port != null ? port.getPointer() : 0L));
    return h != 0 ? new PackagePin(h) : null;
  }

  /** The largest number of pblocks created automatically. */
  public int getMaxPblockCount()
  {
    return floorplani.ConstraintsHandler_getMaxPblockCount(handle);
  }

  /** The fewest leaf cells a cell needs to get its own pblock. */
  public int getMinLeafCellCount()
  {
    return floorplani.ConstraintsHandler_getMinLeafCellCount(handle);
  }

  /** The network on chip model of the design, or null. */
  public NocModel getNocModel()
  {
    long h = floorplani.ConstraintsHandler_getNocModel(handle);
    return h != 0 ? new NocModel(h) : null;
  }

  /** The network on chip netlist of the design, or null. */
  public NocNetlistView getNocNetlist()
  {
    long h = floorplani.ConstraintsHandler_getNocNetlist(handle);
    return h != 0 ? new NocNetlistView(h) : null;
  }

  /** The map between network on chip components and the sites they are placed on, or null. */
  public NocSiteMapper getSiteMapper()
  {
    NocNetlistView netlist = getNocNetlist();
    return netlist != null ? netlist.getNocSiteMap() : null;
  }

  /** The constraint node at the root of the constraints, as the constraint events are scoped to it. */
  public ConstraintNode getRoot()
  {
    MessageLeafNode root = getRootNode();
    return root != null ? new ConstraintNode(root.getPointer()) : null;
  }

  /** The range of tiles the cells of the net are placed in. */
  public Rect getBounds(Net net)
  {
    return new Rect(floorplani.ConstraintsHandler_getNetBounds(handle, net.getPointer()), true);
  }

  /** Whether the object (a site, BEL or package pin) can be prohibited. */
  public boolean isProhibitable(Object object)
  {
    return object instanceof NativeWrapper
        && floorplani.ConstraintsHandler_canProhibit(handle, ((NativeWrapper) object).getPointer());
  }

  /** The sites drawn with an outline: those that hold placed cells. */
  public ArrayList<Site> getOutlinedSites()
  {
    ArrayList<Site> list = new ArrayList<Site>();
    for (long h : floorplani.ConstraintsHandler_getOutlinedSites(handle))
      list.add(new Site(h));
    return list;
  }

  /** The clock region the cell is placed in, or -1. */
  public int getRegionIndex(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_getRegionIndex(handle, (cell != null ? cell.getPointer() : 0L));
  }

  public ArrayList<ClockRegion> getRegionsOf(Tile tile)
  {
    ArrayList<ClockRegion> list = new ArrayList<ClockRegion>();
    for (long h : floorplani.ConstraintsHandler_getRegionsOf(handle, (tile != null ? tile.getPointer() : 0L)))
      list.add(new ClockRegion(h));
    return list;
  }

  /** The cost of moving the cells of the site; 0 when nothing can move. */
  public int getSiteCost(Site site)
  {
    return floorplani.ConstraintsHandler_getSiteCost(handle, (site != null ? site.getPointer() : 0L));
  }

  /** The cells locked to the same site as the cell. */
  public ArrayList<CellInstance> getSiteLocks(CellInstance cell)
  {
    ArrayList<CellInstance> list = new ArrayList<CellInstance>();
    for (long h : floorplani.ConstraintsHandler_getSiteLocks(handle, (cell != null ? cell.getPointer() : 0L)))
      list.add(new CellInstance(h));
    return list;
  }

  /** The sites that hold placed cells. */
  public ArrayList<Site> getSitesList()
  {
    ArrayList<Site> list = new ArrayList<Site>();
    for (long h : floorplani.ConstraintsHandler_getSitesList(handle))
      list.add(new Site(h));
    return list;
  }

  /** The ports that cannot be unplaced. */
  public ArrayList<Signal2> getUnplaceableSignals()
  {
    ArrayList<Signal2> list = new ArrayList<Signal2>();
    for (long h : floorplani.ConstraintsHandler_getUnplaceableSignals(handle))
      list.add(new Signal2(h));
    return list;
  }

  /** Whether the port has a location constraint. */
  public boolean hasConstraint(Terminal port)
  {
    return floorplani.ConstraintsHandler_hasConstraint(handle, (port != null ? port.getPointer() : 0L));
  }

  /** Whether any of the cells has a placement constraint. */
  public boolean hasConstraintsFor(Collection<CellInstance> cells)
  {
    return floorplani.ConstraintsHandler_hasConstraintsFor(handle, (cells == null ? new long[0] : cells.stream().mapToLong(o -> o.getPointer()).toArray()));
  }

  /** Whether the pblock holds cells placed outside the rectangle. */
  public boolean hasConstraintsOutside(Pblock pblock, Rect rect)
  {
    return floorplani.ConstraintsHandler_hasConstraintsOutside(handle, (pblock != null ? pblock.getPointer() : 0L), (rect != null ? rect.getPointer() : 0L));
  }

  public boolean hasLocConstraint(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_hasLocConstraint(handle, (cell != null ? cell.getPointer() : 0L));
  }

  public boolean hasLocks(ArrayList<CellInstance> cells)
  {
    return floorplani.ConstraintsHandler_hasLocks(handle, (cells == null ? new long[0] : cells.stream().mapToLong(o -> o.getPointer()).toArray()));
  }

  public boolean hasPlacement(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_hasPlacement(handle, (cell != null ? cell.getPointer() : 0L));
  }

  public boolean hasProhibits()
  {
    return floorplani.ConstraintsHandler_hasProhibits(handle);
  }

  public boolean hasRoute(Net net)
  {
    return floorplani.ConstraintsHandler_hasRoute(handle, (net != null ? net.getPointer() : 0L));
  }

  public boolean hasSites()
  {
    return floorplani.ConstraintsHandler_hasSites(handle);
  }

  public boolean isAssignable(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_isAssignable(handle, (cell != null ? cell.getPointer() : 0L));
  }

  /** Whether the net name is free for a new port. */
  public boolean isAvailable(String netName)
  {
    return floorplani.ConstraintsHandler_isAvailable(handle, netName);
  }

  public boolean isBelProhibited(Bel bel)
  {
    return floorplani.ConstraintsHandler_isBelProhibited(handle, (bel != null ? bel.getPointer() : 0L));
  }

  public boolean isFixed(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_isFixed(handle, (cell != null ? cell.getPointer() : 0L));
  }

  public boolean isFixed(Signal2 port)
  {
    return floorplani.ConstraintsHandler_isFixed(handle, (port != null ? port.getPointer() : 0L));
  }

  public boolean isFixed(String portName)
  {
    return floorplani.ConstraintsHandler_isFixed(handle, portName);
  }

  public boolean isFixed(Terminal port)
  {
    return floorplani.ConstraintsHandler_isFixed(handle, (port != null ? port.getPointer() : 0L));
  }

  public boolean isFixedCell(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_isFixedCell(handle, (cell != null ? cell.getPointer() : 0L));
  }

  public boolean isFixedSite(Site site)
  {
    return floorplani.ConstraintsHandler_isFixedSite(handle, (site != null ? site.getPointer() : 0L));
  }

  public boolean isInFloorplan(PackagePin pin)
  {
    return floorplani.ConstraintsHandler_isInFloorplan(handle, (pin != null ? pin.getPointer() : 0L));
  }

  public boolean isLockedCell(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_isLockedCell(handle, (cell != null ? cell.getPointer() : 0L));
  }

  public boolean isLockedSite(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_isLockedSite(handle, (cell != null ? cell.getPointer() : 0L));
  }

  public boolean isMovable(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_isMovable(handle, (cell != null ? cell.getPointer() : 0L));
  }

  public boolean isMovableCell(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_isMovableCell(handle, (cell != null ? cell.getPointer() : 0L));
  }

  public boolean isOccupied(Bel bel)
  {
    return floorplani.ConstraintsHandler_isOccupied(handle, (bel != null ? bel.getPointer() : 0L));
  }

  public boolean isOccupied(Site site)
  {
    return floorplani.ConstraintsHandler_isOccupied(handle, (site != null ? site.getPointer() : 0L));
  }

  public boolean isPinAssigned(int pinIndex)
  {
    return floorplani.ConstraintsHandler_isPinAssigned(handle, pinIndex);
  }

  public boolean isPlaced(CellInstance cell)
  {
    return floorplani.ConstraintsHandler_isPlaced(handle, (cell != null ? cell.getPointer() : 0L));
  }

  public boolean isPlaced(Terminal terminal)
  {
    return floorplani.ConstraintsHandler_isPlaced(handle, (terminal != null ? terminal.getPointer() : 0L));
  }

  public boolean isPlacedSite(Site site)
  {
    return floorplani.ConstraintsHandler_isPlacedSite(handle, (site != null ? site.getPointer() : 0L));
  }

  public boolean isProhibited(Bel bel)
  {
    return floorplani.ConstraintsHandler_isProhibited(handle, (bel != null ? bel.getPointer() : 0L));
  }

  public boolean isProhibited(Site site)
  {
    return floorplani.ConstraintsHandler_isProhibited(handle, (site != null ? site.getPointer() : 0L));
  }

  /**
   * Whether the site object (a site, a bel or the bel of a package pin) is prohibited; false for
   * any other object.
   */
  public boolean isProhibited(Object siteObject)
  {
    if (siteObject instanceof Bel) {
      return isProhibited((Bel) siteObject);
    }
    if (siteObject instanceof Site) {
      return isProhibited((Site) siteObject);
    }
    if (siteObject instanceof BelProxy) {
      return floorplani.ConstraintsHandler_isProhibited(handle, ((BelProxy) siteObject).getPointer());
    }
    return false;
  }

  public Site siteOfTerminal(Terminal port)
  {
    long h = floorplani.ConstraintsHandler_siteOfTerminal(handle, (port != null ? port.getPointer() : 0L));
    return h != 0 ? new Site(h) : null;
  }


  // -- locations, ports and clocks -----------------------------------------------------------

  /** The cells placed in the sites of the tile. */
  public ArrayList<CellInstance> getInstancesIn(Tile tile)
  {
    ArrayList<CellInstance> list = new ArrayList<CellInstance>();
    if (tile == null || session == null)
      return list;
    for (Site site : tile.getSites(session.getDeviceGrid()))
      list.addAll(getInstances(site));
    return list;
  }

  /** Whether any cell has a location constraint. */
  public boolean hasLocations()
  {
    return !getCellsWithLocs().isEmpty();
  }

  /** The cells, then the ports, that have a location constraint. */
  public Iterator<SelectableObject> getLocationIterator()
  {
    ArrayList<SelectableObject> list = new ArrayList<SelectableObject>(getCellsWithLocs());
    list.addAll(getPortsWithLocs());
    return list.iterator();
  }

  /** The ports that may be placed on package pins. */
  public ArrayList<Signal2> getPlaceablePorts()
  {
    ArrayList<Signal2> list = new ArrayList<Signal2>();
    for (long h : floorplani.ConstraintsHandler_getPlaceablePorts(handle))
      list.add(new Signal2(h));
    return list;
  }

  /**
   * The port signals of the terminals of the net, as the signal tree holds them; the signal tree
   * of the session when none is given.
   */
  public ArrayList<Signal2> getPorts(ui.data.ahier.Net net, SignalTree signals)
  {
    if (signals == null && session != null && session.getNetlist() != null)
      signals = session.getNetlist().getSigTree();
    ArrayList<Terminal> terminals = new ArrayList<Terminal>();
    if (net != null)
    {
      for (TerminalIter it = net.getTerminals(); it.hasNext();)
        terminals.add(it.nextTerminal());
    }
    return signals != null ? signals.getPorts(terminals) : new ArrayList<Signal2>();
  }

  /** Whether cells or ports with a location constraint lie in the pblock rectangle. */
  public boolean hasLocationConstraints(PblockRect rect)
  {
    return floorplani.ConstraintsHandler_hasLocationConstraintsIn(handle, (rect != null ? rect.getPointer() : 0L));
  }

  /** Whether the net of the port is routed up to the port. */
  public boolean isTerminalRouted(ui.data.netlist.Terminal port)
  {
    return floorplani.ConstraintsHandler_isTerminalRouted(handle, (port != null ? port.getPointer() : 0L));
  }

  /** The clocks of the timing constraints, or null while there are none. */
  public ConstraintNodes getClockNodes()
  {
    long h = floorplani.ConstraintsHandler_getClockNodes(handle);
    return h != 0 ? new ConstraintNodes(h) : null;
  }
}
