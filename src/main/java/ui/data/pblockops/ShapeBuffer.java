package ui.data.pblockops;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashMap;

import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.pblock.PblockRect;

/**
 * The rectangles of a pblock being drawn, by kind (3 for the sites the pblock takes, 4 for the
 * rest of its area), turned into shapes of a view.
 */
public class ShapeBuffer
{
  private final HashMap<Integer, ArrayList<PblockRect>> rects = new HashMap<Integer, ArrayList<PblockRect>>();

  public void clear()
  {
    rects.clear();
  }

  public void add(int kind, PblockRect rect)
  {
    rects.computeIfAbsent(kind, k -> new ArrayList<PblockRect>()).add(rect);
  }

  /** The area the rectangles of the kind cover in the view. */
  public Shape getShape(CoordHolder view, int kind)
  {
    Area area = new Area();
    ArrayList<PblockRect> list = rects.get(kind);
    if (list != null)
      for (PblockRect rect : list)
        area.add(new Area(boundsIn(view, rect)));
    return area;
  }

  /** The outline of all the rectangles in the view. */
  public Shape getOutline(CoordHolder view)
  {
    Area area = new Area();
    for (ArrayList<PblockRect> list : rects.values())
      for (PblockRect rect : list)
        area.add(new Area(boundsIn(view, rect)));
    return area;
  }

  private static Rectangle boundsIn(CoordHolder view, PblockRect rect)
  {
    view.addPblockRect(rect, false);
    Rectangle r = view.getPblockRectBounds(rect);
    return r != null ? r : new Rectangle();
  }
}
