package ui.data.floorplan.pblock;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierarchyNode;
import ui.data.common.Rect;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.site.Site;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.floorplani;
import ui.data.netlist.Net;
import ui.data.netlist.iter.InstanceIterator;

/**
 * A pblock: a region of the device that cells are assigned to, made of rectangles (or of grid
 * ranges). Pblocks form a tree under the root pblock of the design. The geometry a view shows
 * for a pblock and its cells comes from the view, which lays out the pblock's rectangles.
 */
public class Pblock extends HierarchyNode
{
  /** The field labels of a pblock: name, parent, then the corners of its location. */
  private static final String[] LABELS = { "Name", "Parent", "Lower Left X", "Lower Left Y", "Upper Right X", "Upper Right Y" };

  /** The rectangles, read once until resetRects. */
  private ArrayList<PblockRect> rectCache;

  public Pblock(long handle)
  {
    super(handle);
  }

  /** The label of a pblock field, by index (see LABELS); an empty string for other indices. */
  public static String getLabel(int index)
  {
    return index >= 0 && index < LABELS.length ? LABELS[index] : "";
  }

  /** Same as getLabel; the location corners are indices 2 to 5. */
  public static String getAxisLabel(int index)
  {
    return getLabel(index);
  }

  /** The name with every character other than a letter, digit or underscore made an underscore. */
  public static String sanitizeName(String name)
  {
    StringBuilder b = new StringBuilder(name.length());
    for (char c : name.toCharArray())
      b.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
    return b.toString();
  }

  /** A pblock name made from a cell name: the hierarchy separators and other marks become underscores. */
  public static String toPblockName(String cellName)
  {
    return sanitizeName(cellName);
  }

  /**
   * Whether the corners name a location of the grid: lower left below and left of upper right,
   * both inside the grid. The reasons it is not are appended.
   */
  public static boolean isValidLocation(DeviceGrid grid, int x1, int y1, int x2, int y2, StringBuilder reasons)
  {
    boolean valid = true;
    if (x1 < 0 || y1 < 0 || x2 < 0 || y2 < 0)
    {
      reasons.append("The location must not have negative coordinates.\n");
      valid = false;
    }
    if (x1 > x2 || y1 > y2)
    {
      reasons.append("The lower left corner must lie below and left of the upper right corner.\n");
      valid = false;
    }
    if (grid != null && !floorplani.Pblock_isValidLocation(grid.getHandle(), x1, y1, x2, y2))
    {
      reasons.append("The location lies outside the device.\n");
      valid = false;
    }
    return valid;
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.PBLOCK;
  }

  @Override
  public CellDefinition getCellDefinition()
  {
    long def = floorplani.Pblock_getCellDefinition(handle);
    return def != 0 ? new CellDefinition(def) : null;
  }

  @Override
  public String getName()
  {
    return getName(0);
  }

  /** The handle of the pblock as a node of the hierarchy. */
  public long getBaseHandle()
  {
    return floorplani.Pblock_getBaseHandle(handle);
  }

  public void cleanup()
  {
    rectCache = null;
  }

  // -- the tree ------------------------------------------------------------------------------

  /** The parent pblock, or null for the root. */
  public Pblock getParent()
  {
    long parent = floorplani.Pblock_getParent(handle);
    return parent != 0 ? new Pblock(parent) : null;
  }

  /** Same as getParent. */
  public Pblock getParentBlock()
  {
    return getParent();
  }

  /** The child pblocks, in order. */
  public ArrayList<Pblock> childList()
  {
    ArrayList<Pblock> children = new ArrayList<Pblock>();
    for (long child : floorplani.Pblock_getChildren(handle))
      children.add(new Pblock(child));
    return children;
  }

  public BlockIterator childBlocks()
  {
    return new BlockIterator(childList());
  }

  public Iterator<Pblock> children()
  {
    return childList().iterator();
  }

  /** Same as children. */
  public Iterator<Pblock> getChildren()
  {
    return children();
  }

  /** Same as children. */
  public Iterator<Pblock> getChildPblocks()
  {
    return children();
  }

  public int getChildCount()
  {
    return childList().size();
  }

  public boolean hasChildren()
  {
    return getChildCount() > 0;
  }

  /** The child pblocks, and with recursive set their children too, depth first. */
  public ArrayList<Pblock> getSubBlocks(boolean recursive)
  {
    ArrayList<Pblock> blocks = new ArrayList<Pblock>();
    for (Pblock child : childList())
    {
      blocks.add(child);
      if (recursive)
        blocks.addAll(child.getSubBlocks(true));
    }
    return blocks;
  }

  // -- cells ---------------------------------------------------------------------------------

  /** The cells assigned to the pblock itself. */
  @SuppressWarnings("rawtypes")
  public ArrayList getInstances()
  {
    ArrayList<CellInstance> cells = new ArrayList<CellInstance>();
    for (long cell : floorplani.Pblock_getInstances(handle))
      cells.add(new CellInstance(cell));
    return cells;
  }

  /** Same as getInstances. */
  @SuppressWarnings("rawtypes")
  public ArrayList getCells()
  {
    return getInstances();
  }

  /** The cells assigned to the pblock, as the given netlist holds them. */
  @SuppressWarnings("unchecked")
  public ArrayList<CellInstance> getInstances(NetlistTreeView netlist)
  {
    return getInstances();
  }

  /** Same as getInstances(NetlistTreeView). */
  public ArrayList<CellInstance> getCells(NetlistTreeView netlist)
  {
    return getInstances(netlist);
  }

  @SuppressWarnings("unchecked")
  public Iterator<SelectableObject> memberIterator()
  {
    return getInstances().iterator();
  }

  /** Same as memberIterator. */
  public Iterator<SelectableObject> getMembers()
  {
    return memberIterator();
  }

  /** The objects highlighted with the pblock: its cells and its child pblocks. */
  @SuppressWarnings("unchecked")
  public ArrayList<SelectableObject> getChildObjects()
  {
    ArrayList<SelectableObject> objects = new ArrayList<SelectableObject>(getInstances());
    objects.addAll(childList());
    return objects;
  }

  /** The objects that go when the pblock is deleted with everything attached: its rectangles. */
  public ArrayList<SelectableObject> getAttachedObjects()
  {
    return new ArrayList<SelectableObject>(getRects());
  }

  @Override
  public InstanceIterator getInstanceIter()
  {
    return new InstanceIterator(floorplani.Pblock_createInstanceIter(handle));
  }

  /** Same as getInstanceIter. */
  public InstanceIterator instances()
  {
    return getInstanceIter();
  }

  /** Same as getInstanceIter. */
  public InstanceIterator instanceIterator()
  {
    return getInstanceIter();
  }

  // -- rectangles ----------------------------------------------------------------------------

  /** The rectangles of the pblock, in order. */
  public ArrayList<PblockRect> getRects()
  {
    if (rectCache == null)
    {
      rectCache = new ArrayList<PblockRect>();
      for (long rect : floorplani.Pblock_getRects(handle))
        rectCache.add(new PblockRect(rect));
    }
    return new ArrayList<PblockRect>(rectCache);
  }

  public Iterator<PblockRect> rects()
  {
    return getRects().iterator();
  }

  /** Same as rects. */
  public Iterator<PblockRect> rectIterator()
  {
    return rects();
  }

  /** Forgets the rectangles read, so the next use reads them again. */
  public void resetRects()
  {
    rectCache = null;
  }

  /** This pblock's own rectangle equal to the given one (the same native rectangle), or null. */
  public PblockRect findRect(PblockRect rect)
  {
    for (PblockRect r : getRects())
      if (r.equals(rect))
        return r;
    return null;
  }

  /** The first rectangle, or null for a pblock without rectangles. */
  public PblockRect getFirstRect()
  {
    ArrayList<PblockRect> rects = getRects();
    return rects.isEmpty() ? null : rects.get(0);
  }

  /** Same as getFirstRect. */
  public PblockRect getPblockRect()
  {
    return getFirstRect();
  }

  /** The rectangle that bounds all the others, or the only one; null without rectangles. */
  public PblockRect getRootRect()
  {
    long rect = floorplani.Pblock_getRootRect(handle);
    return rect != 0 ? new PblockRect(rect) : getFirstRect();
  }

  public boolean hasRectangles()
  {
    return getRectCount() > 0;
  }

  public boolean hasMultipleRects()
  {
    return getRectCount() > 1;
  }

  /** Whether the pblock is shown and has something to show. */
  public boolean isVisible()
  {
    return isShown() && hasRectangles();
  }

  // -- geometry in a view --------------------------------------------------------------------

  /** Lays the pblock's rectangles, and its cells in them, out in the view. */
  public void attachView(CoordHolder view)
  {
    for (PblockRect rect : getRects())
      view.addPblockRect(rect, true);
  }

  /** The bounds of the pblock in the view, or null without rectangles. */
  public Rectangle getBounds(CoordHolder view)
  {
    return view.getPblockBounds(this);
  }

  /** The shape a cell dragged onto the pblock takes: the pblock's bounds. */
  public Shape getDefaultShape(CoordHolder view)
  {
    return getBounds(view);
  }

  /** The rectangle of the cell in the pblock's layout in the view, or null. */
  public Rectangle getInstanceRect(CoordHolder view, CellInstance instance)
  {
    for (PblockRect rect : getRects())
    {
      Rectangle r = view.getPblockInstanceRect(rect, instance);
      if (r != null)
        return r;
    }
    return null;
  }

  /** Same as getInstanceRect. */
  public Rectangle getInstanceBounds(CoordHolder view, CellInstance instance)
  {
    return getInstanceRect(view, instance);
  }

  /** Same as getInstanceRect. */
  public Rectangle rectIn(CoordHolder view, CellInstance instance)
  {
    return getInstanceRect(view, instance);
  }

  /** Same as getInstanceRect. */
  public Shape getShapeFor(CoordHolder view, CellInstance instance)
  {
    return getInstanceRect(view, instance);
  }

  public boolean hasInstanceRect(CoordHolder view, CellInstance instance)
  {
    return getInstanceRect(view, instance) != null;
  }

  /** The cells laid out in the view, with their rectangles. */
  private HashMap<CellInstance, Rectangle> layout(CoordHolder view)
  {
    HashMap<CellInstance, Rectangle> all = new HashMap<CellInstance, Rectangle>();
    for (PblockRect rect : getRects())
    {
      HashMap<CellInstance, Rectangle> map = view.getPblockInstanceRects(rect);
      if (map != null)
        all.putAll(map);
    }
    return all;
  }

  /** The cell whose rectangle in the view holds the point, or null. */
  public CellInstance getInstanceAt(CoordHolder view, int x, int y)
  {
    for (Map.Entry<CellInstance, Rectangle> e : layout(view).entrySet())
      if (e.getValue().contains(x, y))
        return e.getKey();
    return null;
  }

  /** The rectangle in the view that holds the point, or null. */
  public Rectangle getInstanceRectAt(CoordHolder view, int x, int y)
  {
    for (Rectangle r : layout(view).values())
      if (r.contains(x, y))
        return r;
    return null;
  }

  /** The cells whose rectangles in the view meet the area. */
  public ArrayList<CellInstance> getInstancesIn(CoordHolder view, Rectangle area)
  {
    ArrayList<CellInstance> cells = new ArrayList<CellInstance>();
    for (Map.Entry<CellInstance, Rectangle> e : layout(view).entrySet())
      if (e.getValue().intersects(area))
        cells.add(e.getKey());
    return cells;
  }

  // -- queries of the engine -----------------------------------------------------------------

  /** The name of the pblock as the given level of the name path shows it; 0 is the leaf name. */
  public String getName(int index)
  {
    return floorplani.Pblock_getName(handle, index);
  }

  /** The depth of the pblock in the pblock tree; the root is at level 0. */
  public int getLevel()
  {
    return floorplani.Pblock_getLevel(handle);
  }

  /** The number of sites the pblock covers. */
  public long getArea()
  {
    return floorplani.Pblock_getArea(handle);
  }

  /** The number of cells assigned, the cells of child pblocks included. */
  public int getCellCount()
  {
    return floorplani.Pblock_getCellCount(handle);
  }

  /** The number of instances assigned to the pblock itself. */
  public int getInstanceCount()
  {
    return floorplani.Pblock_getInstanceCount(handle);
  }

  /** The number of slices the pblock covers. */
  public int getSliceCount()
  {
    return floorplani.Pblock_getSliceCount(handle);
  }

  /** The number of cells the pblock holds. */
  public int getSize()
  {
    return floorplani.Pblock_getSize(handle);
  }

  /** Where the pblock sorts among its siblings. */
  public int getSortOrder()
  {
    return floorplani.Pblock_getSortOrder(handle);
  }

  public int getRectCount()
  {
    return floorplani.Pblock_getRectCount(handle);
  }

  /** The number of grid ranges of the given grid type. */
  public int getCount(int gridType)
  {
    return floorplani.Pblock_getCount(handle, gridType);
  }

  /** Whether the pblock is given by grid ranges instead of site rectangles. */
  public boolean hasGridRanges()
  {
    return floorplani.Pblock_hasGridRanges(handle);
  }

  public boolean isRangeBased()
  {
    return floorplani.Pblock_isRangeBased(handle);
  }

  /** Whether the pblock was created explicitly, not by an older flow. */
  public boolean isExplicit()
  {
    return floorplani.Pblock_isExplicit(handle);
  }

  /** Whether the pblock's rectangles form one rectilinear shape. */
  public boolean isRectilinear()
  {
    return floorplani.Pblock_isRectilinear(handle);
  }

  public boolean isEditable()
  {
    return floorplani.Pblock_isEditable(handle);
  }

  /** Whether the pblock is drawn in the device views. */
  public boolean isShown()
  {
    return floorplani.Pblock_isShown(handle);
  }

  /** Whether the pblock spans every grid type of its ranges. */
  public boolean usesAllGridTypes()
  {
    return floorplani.Pblock_usesAllGridTypes(handle);
  }

  /** The bit set of the site ranges of the pblock. */
  public long getRangeSites(FloorplanDesign design)
  {
    return floorplani.Pblock_getRangeSites(handle, (design != null ? design.getPointer() : 0L));
  }

  /** Removes the given site ranges from the pblock. */
  public void removeSites(FloorplanDesign design, long sites)
  {
    floorplani.Pblock_removeSites(handle, (design != null ? design.getPointer() : 0L), sites);
  }

  /** Leaves the grid types of the disabled bits out of the pblock's ranges. */
  public void applyGridBits(FloorplanDesign design, long disabledBits)
  {
    floorplani.Pblock_applyGridBits(handle, (design != null ? design.getPointer() : 0L), disabledBits);
  }

  /** Recomputes the rectangles of the pblock from its ranges. */
  public void updateBounds(FloorplanDesign design)
  {
    floorplani.Pblock_updateBounds(handle, (design != null ? design.getPointer() : 0L));
  }

  /** Writes the range of the given grid type and index into the rectangle. */
  public void fillRegion(int gridType, int index, Rect rect)
  {
    floorplani.Pblock_fillRegion(handle, gridType, index, (rect != null ? rect.getPointer() : 0L));
  }

  /** The bounds of the pblock, in grid coordinates. */
  public Rect getRect()
  {
    long h = floorplani.Pblock_getRect(handle);
    return h != 0 ? new Rect(h, true) : null;
  }

  /** The nets that cross the pblock's boundary. */
  public ArrayList<Net> getConnections(FloorplanDesign design)
  {
    ArrayList<Net> list = new ArrayList<Net>();
    for (long h : floorplani.Pblock_getConnections(handle, (design != null ? design.getPointer() : 0L)))
      list.add(new Net(h));
    return list;
  }

  /** The sites the pblock covers. */
  public ArrayList<Site> getSites(FloorplanDesign design)
  {
    ArrayList<Site> list = new ArrayList<Site>();
    for (long h : floorplani.Pblock_getSites(handle, (design != null ? design.getPointer() : 0L)))
      list.add(new Site(h));
    return list;
  }

}
