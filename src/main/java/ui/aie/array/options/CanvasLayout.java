/*
 * Maps an AIE graph model onto a drawing canvas measured in fixed units and answers geometry
 * questions about it: where each placed object is drawn, and which objects lie under a point or
 * inside a rectangle. All sizes derive from a base tile of getBaseWidth by getBaseHeight units.
 * Tiles and sites compute their own bounds by calling back into this layout, and boundsOf,
 * centerOf and pathPoints build on those bounds. Point hit testing runs from itemsAt through
 * cellsAt (grid cell from coordinates), pickCell (site inside a cell), pickItem (function, buffer,
 * DMA or control block) and collectNetsIn (wires near the point). The allows hooks all return true
 * here and feed isVisible, which lets a subclass remove whole categories of objects from hit tests
 * and wire paths.
 */
package ui.aie.array.options;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.frank.buffer.Connection;
import ui.aie.buffer.ControlSite;
import ui.aie.buffer.CoreSite;
import ui.aie.buffer.DmaSite;
import ui.aie.buffer.FifoSite;
import ui.aie.buffer.GraphNode.NodeType;
import ui.aie.buffer.GraphNode.Platform2;
import ui.aie.buffer.InterfaceTileTrace;
import ui.aie.buffer.MemoryBankSite;
import ui.aie.buffer.MemoryTile;
import ui.aie.buffer.MemoryTraceSite;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.PortDescriptor;
import ui.aie.buffer.PortDescriptor.PortDirection;
import ui.aie.buffer.PortDescriptor.PortKind;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.StreamSwitch;
import ui.aie.buffer.Tile;
import ui.aie.buffer.TraceSite;
import ui.data.SelectableObject;
import ui.utils.collections.tuples.Pair2;

/**
 * Abstract but declares no abstract method, so only a subclass can be instantiated; every hook and
 * geometry method below can be overridden.
 */
public abstract class CanvasLayout {
  /**
   * Model queried for grid dimensions, placed items and nets; protected so subclasses can read it.
   */
  protected AieGraphModel source;
  private int topPad;
  private int leftPad;
  /**
   * Grid width and height in tiles, fixed at construction and used by cellsAt, collectItemsIn and
   * getRightEdge; they are plain copies and do not follow later changes to the model.
   */
  private int columnCount;
  private int rowCount;
  private int depthUnits;
  /**
   * Number of buffer layers scanned per tile by collectItemsIn.
   */
  private int laneCount;
  private int laneGroup;
  public CanvasLayout(AieGraphModel aieGraphModel) {
    source = aieGraphModel;
    // A maximum index above zero becomes a count, so index 3 gives 4 columns; zero or less falls
    // back to 50 columns, and the row count below likewise falls back to 8.
    columnCount = aieGraphModel.getMaxColumnIndex() > 0 ? aieGraphModel.getMaxColumnIndex() + 1 : 50;
    rowCount = aieGraphModel.getMaxRowIndex() > 0 ? aieGraphModel.getMaxRowIndex() + 1 : 8;
    depthUnits = aieGraphModel.getMaxMemorySize();
    laneCount = 4;
    laneGroup = 2;
  }
  /**
   * These getters delegate straight to the model and add no computation of their own.
   */
  public int getInnerWidth() {
    return source.getTileRowsLimit();
  }
  public int getItemCount() {
    return source.getTileColumnsLimit();
  }
  public int getSpanMode() {
    if(isFullMode()) return 1;
    return 2;
  }
  public boolean isFullMode() {
    return source.isAieMl();
  }
  public int getRowLimit() {
    return source.getAieMlRows();
  }
  public int getPageCount() {
    return source.getAieMlTiles();
  }
  /**
   * In full mode every column counts as even; otherwise the parity of the index decides, so column
   * 3 gives false.
   */
  public boolean isEvenColumn(int idx) {
    if(source.isAieMl()) return true;
    return idx%2==0;
  }
  public int getRowCount() {
    return source.getTileRows();
  }
  public int getDepth() {
    return source.getMaxMemorySize();
  }
  public int getLaneWidth() {
    return source.getTileColumnsPerRow();
  }
  /**
   * Base tile size in canvas units; every gap, margin, header and footer below is a fixed fraction
   * of these two values, e.g. gap width 5000/10 = 500, minimum gap 100, icon width 250, header
   * 10000/8 = 1250, footer 5000.
   */
  public int getBaseWidth() {
    return 5000;
  }
  public int getBaseHeight() {
    return 10000;
  }
  public int getHeaderHeight() {
    return getBaseHeight()/8;
  }
  public int getGapWidth() {
    return getBaseWidth()/10;
  }
  public int getMinGap() {
    return getBaseWidth()/50;
  }
  public int getPortWidth() {
    return getBaseWidth()/10;
  }
  public int getSmallGap() {
    return getBaseWidth()/50;
  }
  public int getMarginLeft() {
    // The left margin equals a whole base width, 5000 units.
    return getBaseWidth();
  }
  public int getFooterHeight() {
    return getBaseHeight()/2;
  }
  public int getIconWidth() {
    return getBaseWidth()/20;
  }
  public int getIconGap() {
    return getBaseWidth()/20;
  }
  /**
   * Right end of the canvas: the right edge of the last column's tile in row 0, plus one margin.
   */
  public int getRightEdge() {
    Rectangle r = new Tile(columnCount-1,0).getBounds(this);
    return r.x+r.width+getMarginLeft();
  }
  public int getTotalHeight() {
    // Adds two margins, one base height per row for memory-tile rows plus grid rows, the header,
    // one gap more than rows, and the footer. With 2 memory rows and 8 grid rows: 10000 + 100000 +
    // 1250 + 11*500 + 5000 = 121750.
    return 2*getMarginLeft()+(getRowLimit()+rowCount)*getBaseHeight()+getHeaderHeight()+(getRowLimit()+rowCount+1)*getGapWidth()+getFooterHeight();
  }
  public Rectangle getBottomBounds() {
    // The footer band starts one gap below the last shim tile and spans the columns from the left
    // margin: n tiles plus n-1 gaps wide, so 4 columns give 4*5000 + 3*500 = 21500.
    Rectangle lastb = new ShimTile(getItemCount()-1).getBounds(this);
    return new Rectangle(getMarginLeft(), lastb.y+lastb.height+getGapWidth(), getBaseWidth()*getItemCount()+getGapWidth()*(getItemCount()-1), getFooterHeight());
  }
  private Dimension getCanvasSize() {
    return new Dimension(3000, 3000);
  }
  private Dimension getPanelSize() {
    return new Dimension(3000, 2000);
  }
  private Dimension getSmallPanelSize() {
    return new Dimension(1000, 1500);
  }
  private Dimension getSidebarSize() {
    return new Dimension(100, 800);
  }
  private Dimension getTileSize() {
    return new Dimension(100, 100);
  }
  private Dimension getHandleSize() {
    return new Dimension(100, 100);
  }
  private Dimension getWideSize() {
    return new Dimension(2900, 1000);
  }
  /**
   * Delegates to the model for the switch next to the given one in direction dir.
   */
  public StreamSwitch findAnchor(StreamSwitch next, Connection.Direction dir) {
    return source.getNeighbour(next, dir);
  }
  /**
   * Returns candidate selections under p, the most specific first. The tile width divided by
   * magnify gives unitSize. Nets are offered only above 50, and placed items only above 25, and
   * only when exactly one cell is hit.
   */
  public ArrayList<SelectableObject> itemsAt(Point p, int magnify) {
    ArrayList<SelectableObject> found = new ArrayList();
    int unitSize = new Tile(0,0).getBounds(this).width/magnify;
    // The side of the pick square grows with magnify; magnify 2 gives a 16-unit square centred on
    // p for net tests.
    int size = magnify*8;
    ArrayList<PlacedSite> cells = cellsAt(p);
    Rectangle r = new Rectangle(p.x-size/2, p.y-size/2, size, size);
    // For example, a tile 5000 wide with magnify 10 gives unitSize 500, which enables net picking.
    if(unitSize>50) {
      found.addAll(collectNetsIn(cells, r));
    }
    // A hit port also adds its owning block, so both can be offered to the caller.
    if(unitSize>25 && cells.size()==1) {
      SelectableObject box = pickItem(cells.get(0), p);
      if(box!=null) {
        found.add(box);
        if(box instanceof BlockPort) found.add(((BlockPort)box).getNode());
      }
    }
    if(cells.size()==1) {
      PlacedSite cell = cells.get(0);
      // A FIFO site also yields the stream switch at the same column, row and edge flag.
      if(cell instanceof FifoSite) found.add(new StreamSwitch(cell.getColumn(),cell.getRow(),cell.isOnEdge()));
      // For these site kinds the site is followed by its enclosing tile: a shim tile for row -1, a
      // memory tile for sites on the edge, otherwise a plain tile. Any other single cell, such as
      // a bare tile, is added alone.
      if(cell instanceof ControlSite ||
        cell instanceof CoreSite ||
        cell instanceof DmaSite ||
        cell instanceof FifoSite ||
        cell instanceof MemoryBankSite ||
        cell instanceof MemoryTraceSite ||
        cell instanceof StreamSwitch ||
        cell instanceof TraceSite) {
        found.add((SelectableObject)cell);
        if(cell.getRow()==-1) found.add(new ShimTile(cell.getColumn()));
        else {
          if(cell.isOnEdge()) found.add(new MemoryTile(cell.getColumn(),cell.getRow()));
          else found.add(new Tile(cell.getColumn(),cell.getRow()));
        }
      }
      else found.add((SelectableObject)cell);
    }
    // When no grid cell is hit, the point may lie in the footer, where boundsOf places PL
    // functions and I/O blocks.
    if(cells.size()==0) {
      SelectableObject box = findFunctionAt(p);
      if(box!=null) found.add(box);
    }
    // At low zoom with nothing else found, the raw cells are returned, which can be two or three
    // when p sits in a gap.
    if(found.size()==0 && unitSize<=50) {
      for(PlacedSite cell : cells) found.add((SelectableObject)cell);
    }
    return found;
  }
  /**
   * Converts p to grid indices, using the top-left tile (model row rowCount-1) as the origin and a
   * pitch of one tile plus one gap. Screen rows grow downward while model rows grow upward, hence
   * the flip. A point inside a tile gives its child site or the tile, a point in a side or lower
   * gap gives both neighbours, and a corner gap gives three.
   */
  public ArrayList<PlacedSite> cellsAt(Point p) {
    ArrayList<PlacedSite> found = new ArrayList();
    Rectangle r = new Tile(0,rowCount-1).getBounds(this);
    // Points left of or above the origin give an empty list; the test is strict, so a point
    // exactly on the origin's edge is excluded too.
    if(p.x-r.x>0 && p.y-r.y>0) {
      // Example: with tile width 5000, gap 500 and origin x 5000, p.x 16000 gives
      // (16000-5000)/5500 = 2.
      int col = (p.x-r.x)/(r.width+getGapWidth());
      int row = (p.y-r.y)/(r.height+getGapWidth());
      
      if(row<rowCount && col<columnCount) {
        // Screen row 0 is model row rowCount-1; with 8 rows, screen row 2 maps to model row 5.
        int row2 = rowCount-1-row;
        Tile t = new Tile(col,row2);
        r = t.getBounds(this);
        if(r.contains(p)) {
          PlacedSite site = pickCell(t, p);
          found.add(site!=null ? site : t);
        }
        else {
          // Outside the tile, the gap to its right is tested first; it belongs to both this tile
          // and the next column.
          Tile right = new Tile(col+1,row2);
          Rectangle rr = new Rectangle(r.x+r.width,r.y,getGapWidth(),r.height);
          if(rr.contains(p)) {
            found.add(t);
            found.add(right);
          }
          else {
            // Next comes the gap below the tile on screen. Its lower neighbour is model row
            // row2-1, or the shim tile when row2 is 0.
            Rectangle up = new Rectangle(r.x,r.y+r.height,r.width,getGapWidth());
            PlacedSite top = null;
            if(row2==0) top = new ShimTile(col);
            else top = new Tile(col,row2-1);
            if(up.contains(p)) {
              found.add(t);
              found.add(top);
            }
            else if(col<columnCount-2) {
              Rectangle r2 = new Rectangle(r.x+r.width,r.y+r.height,getGapWidth(),getGapWidth());
              if(r2.contains(p)) {
                found.add(t);
                found.add(right);
                found.add(top);
              }
            }
          }
        }
      }
      else if(!isInFooter(p)) {
        if(isFullMode()) {
          for(int row2=0;row2<getRowLimit();row2++) {
            MemoryTile mem = new MemoryTile(col,row2);
            if(mem.getBounds(this).contains(p)) {
              PlacedSite site = pickCell(mem, p);
              found.add(site!=null ? site : mem);
              break;
            }
          }
        }
        ShimTile shim = new ShimTile(col);
        r = shim.getBounds(this);
        if(r.contains(p)) {
          PlacedSite site = pickCell(shim, p);
          found.add(site!=null ? site : shim);
        }
        else {
          // A point in the gap right of a shim tile reports both shim tiles.
          Rectangle rr = new Rectangle(r.x+r.width,r.y,getGapWidth(),r.height);
          if(rr.contains(p)) {
            found.add(shim);
            found.add(new ShimTile(col+1));
          }
        }  
      }    
    }
    return found;
  }
  /**
   * Returns the first visible child site of a tile, shim tile or memory tile whose bounds contain
   * p, in the order the container lists them; any other object, or no hit, gives null.
   */
  public PlacedSite pickCell(SelectableObject su, Point p) {
    Collection<PlacedSite> icons = null;
    if(su instanceof Tile) icons = ((Tile)su).getChildren(this);
    else if(su instanceof ShimTile) icons = ((ShimTile)su).getChildren(this);
    else if(su instanceof MemoryTile) icons = ((MemoryTile)su).getSubSites(this);
    else return null;
    for(PlacedSite s : icons) {
      if(isVisible((SelectableObject)s)) {
        if(s.getBounds(this).contains(p)) return s;
      }
    }
    return null;
  }
  /**
   * Finds footer blocks by column. p is projected up to one unit inside row 0 so that cellsAt
   * yields its column, and that column's block group is searched. A point over a column gap gives
   * two cells, so it gives null. Functions, and blocks with more than one port, are probed for a
   * port under p before the block itself is returned.
   */
  public SelectableObject findFunctionAt(Point p) {
    if(isInFooter(p)) {
      Rectangle r = new Tile(0,0).getBounds(this);
      Point p2 = new Point(p.x,r.y+1);
      ArrayList<PlacedSite> cells = cellsAt(p2);
      if(cells.size()==1) {
        ArrayList<BlockInstance> functions = source.getFunctionsByGroupId(cells.get(0).getColumn());
        if(functions!=null) {
          for(BlockInstance b : functions) {
            Rectangle r2 = boundsOf(b);
            if(r2!=null && r2.contains(p)) {
              if(b.getNodeType().equals(NodeType.FUNCTION) || b.getPortCount()>1) {
                for(BlockPort port : b.getAllPorts()) {
                  Rectangle r3 = boundsOf(port);
                  if(r3.contains(p)) return port;
                }
              }
              return b;
            }
          }
        }
      }
    }
    return null;
  }
  /**
   * Searches a site's contents in fixed priority: functions and their ports, buffers, DMA blocks,
   * then control-packet blocks. A plain Tile passes through every branch, while a specific site
   * enters only its own branch; the first visible hit wins.
   */
  public SelectableObject pickItem(PlacedSite site, Point p) {
    // Look for function
    if(site instanceof CoreSite || site instanceof Tile) {
      // Candidates are taken in model order, so where bounds overlap the first one listed wins.
      ArrayList<BlockInstance> youngest = source.getAllFunctionsAt(site.getColumn(), site.getRow());
      for(BlockInstance fi : youngest) {
        if(isVisible(fi)) {
          Rectangle r = boundsOf(fi);
          if(r.contains(p)) {
            NodeType type = fi.getDefinition().getType();
            // Only function and bypass blocks are probed for a port hit before the block itself is
            // returned.
            if(type.equals(NodeType.FUNCTION) || type.equals(NodeType.BYPASS)) {
              ArrayList<BlockPort> ports = fi.getAllPorts();
              for(BlockPort port : ports) {
                Rectangle rr = boundsOf(port);
                if(rr.contains(p)) return port;
              }
            }
            return fi;
          }
        }
      }
    }
    // Look for buffer
    if(site instanceof Tile || site instanceof MemoryBankSite) {
      ArrayList<Buffer> tooBig = new ArrayList();
      // Edge sites use getAieMlTiles as the number of layers and getMaxBufferSize as capacity;
      // other sites use getTileRows and getMaxMemorySize.
      int rowLimit = site.isOnEdge() ? source.getAieMlTiles() : source.getTileRows();
      int sizeLimit = site.isOnEdge() ? source.getMaxBufferSize() : source.getMaxMemorySize();
      for(int idx=0;idx<rowLimit;idx++) {
        ArrayList<Buffer> layer = source.getBuffersAt(site.getColumn(), site.getRow(), idx, site.isOnEdge());
        if(layer!=null) {
          for(Buffer bi : layer) {
            if(isVisible(bi)) {
              if(boundsOf(bi).contains(p)) {
                return bi;
              }
              else if(bi.getOffset()+bi.getSize()>sizeLimit) tooBig.add(bi);
            }
          }
        }
      }
      // A buffer whose offset plus size exceeds capacity spills into further banks. Those buffers
      // are retested here through segmentBounds, after every regular bound, so an in-bank hit
      // always takes precedence. For example, capacity 32768, offset 30000 and size 8192 reach
      // 38192, so the buffer is retested.
      for(Buffer bi : tooBig) {
        ArrayList<Rectangle> bounds = segmentBounds(bi);
        for(Rectangle r : bounds) {
          if(r.contains(p)) {
            return bi;
          }
        }
      }
    }
    // Look for DMA 
    if(site instanceof Tile || site instanceof DmaSite) {
      ArrayList<BlockInstance> layers = source.getDmaAt(site.getColumn(), site.getRow());
      if(layers!=null) {
        for(BlockInstance bi : layers) {
          if(isVisible(bi)) {
            if(boundsOf(bi).contains(p)) return bi;
          }
        }
      }
    }
    // Look for control packet
    if(site instanceof Tile || site instanceof ControlSite) {
      // Control-packet blocks are looked up through a ControlSite rebuilt from this site's column,
      // row and edge flag.
      ArrayList<BlockInstance> layers = source.getFunctionsByControl(new ControlSite(site.getColumn(), site.getRow(), site.isOnEdge()));
      if(layers!=null) {
        for(BlockInstance bi : layers) {
          if(isVisible(bi)) {
            if(boundsOf(bi).contains(p)) return bi;
          }
        }
      }
    }
    return null;
  }
  /**
   * Returns the visible nets that have a path segment crossing range, limited to nets passing
   * through one of the given cells. In the header or footer band there may be no cell, and nets
   * flagged isAtTopRow are then accepted without the cell test. Each net is added at most once,
   * because the cell loop stops at its first crossing.
   */
  public ArrayList<Net> collectNetsIn(ArrayList<PlacedSite> cells, Rectangle range) {
    ArrayList<Net> found = new ArrayList();
    // Copied because a placeholder shim tile may be appended below, which leaves the caller's list
    // unchanged.
    ArrayList<PlacedSite> cellsFound = new ArrayList(cells);
    // Only the range's top-left corner decides whether it lies in the header or footer band.
    boolean footerSpan = isInHeader(new Point(range.x,range.y)) || isInFooter(new Point(range.x,range.y));
    if(!footerSpan && cellsFound.size()==0) return found;
    Map<String, Net> entries = source.getNetsByName();
    for(Map.Entry<String, Net> entry : entries.entrySet()) {
      Net net = entry.getValue();
      if(!isVisible(net)) continue;
      // The placeholder is added only once, for the first top-row net; from then on the list is
      // not empty, and nets without the top-row flag are tested against column 0, row -1.
      if(footerSpan && cellsFound.size()==0 && net.isAtTopRow()) 
          cellsFound.add(new ShimTile(0));
      for(PlacedSite cell : cellsFound) {
        if((footerSpan && net.isAtTopRow()) || net.containsPoint(cell.getColumn(),cell.getRow())) {
          boolean crossed = false;
          // Uses the same path flags as boundsOf and collectItemsIn, so hits match the full wire
          // with its connections, parent net and item spurs.
          ArrayList<Pair2<Point,Point>> pairs = pathPoints(net,true,true,true);
          for(Pair2<Point,Point> pair : pairs) {
            if(range.intersectsLine(pair.getFirst().x, pair.getFirst().y, pair.getSecond().x, pair.getSecond().y)) {
              crossed = true;
              break;
            }
          }
          if(crossed) {
            found.add(net);
            break;
          }
        }
      }
    }
    return found;
  }
  /**
   * The header is the band one gap high just below shim tile 0, starting at its left edge and as
   * wide as the canvas less two margins.
   */
  public boolean isInHeader(Point p) {
    Rectangle r = new ShimTile(0).getBounds(this);
    return new Rectangle(r.x, r.y+r.height, getRightEdge()-2*getMarginLeft(), getGapWidth()).contains(p);
  }
  public boolean isInFooter(Point p) {
    Rectangle r = getBottomBounds();
    return r.contains(p);
  }
  /**
   * Rubber-band selection: appends to found every visible net, footer block, tile and tile item
   * that intersects range. The corners are clamped to the grid origin and the footer bottom, then
   * turned into model column and row spans as cellsAt does; a row past the grid becomes -1,
   * meaning the shim and footer row.
   */
  public void collectItemsIn(Rectangle range, ArrayList<SelectableObject> found) {
    Rectangle gridBounds = new Tile(0,rowCount-1).getBounds(this);
    Point p = new Point(range.x,range.y);
    if(p.x<gridBounds.x) p.x = gridBounds.x;
    if(p.y<gridBounds.y) p.y = gridBounds.y;
    // Returns early when the clamped start lies at or past the range's far corner, i.e. the range
    // lies entirely left of or above the grid.
    if(p.x>=range.x+range.width || p.y>=range.y+range.height) return;
    Rectangle b = getBottomBounds();
    Point p2 = new Point(range.x+range.width,range.y+range.height);
    // The far corner is clamped to one unit inside the footer's bottom edge.
    if(p2.y>b.y+b.height) p2.y = b.y+b.height-1;
    Rectangle r = new Tile(0,rowCount-1).getBounds(this);
    int col1 = (p.x-r.x)/(r.width+getGapWidth());
    int row1 = (p.y-r.y)/(r.height+getGapWidth());
    // Screen rows flip to model rows, so row1 is the higher model row; with 8 rows, screen rows 1
    // and 3 give row1 6 and row2 4, and the tile loop covers rows 4 to 6.
    if(row1<rowCount) row1 = rowCount-1-row1;
    else row1 = -1;
    int col2 = (p2.x-r.x)/(r.width+getGapWidth());
    int row2 = (p2.y-r.y)/(r.height+getGapWidth());
    if(row2<rowCount) row2 = rowCount-1-row2;
    else row2 = -1;
    Map<String, Net> entries = source.getNetsByName();
    for(Map.Entry<String, Net> entry : entries.entrySet()) {
      Net net = entry.getValue();
      if(!isVisible(net)) continue;
      // A coarse test on the column and row span comes first, then exact segment intersection.
      if(net.overlaps(col1, row1, col2, row2)) {
        ArrayList<Pair2<Point,Point>> pairs = pathPoints(net,true,true,true);
        for(Pair2<Point,Point> pair : pairs) {
          if(range.intersectsLine(pair.getFirst().x, pair.getFirst().y, pair.getSecond().x, pair.getSecond().y)) {
            found.add(net);
            break;
          }
        }
      }
    }
    // Function
    if((isInHeader(p) || isInHeader(p2)) || isInFooter(p) || isInFooter(p2)) {
      for(int col=col1;col<=col2;col++) {
        ArrayList<BlockInstance> row = source.getFunctionsByGroupId(col);
        if(row!=null) {
          for(BlockInstance bi : row) {
            if(!isVisible(bi)) continue;
            if(boundsOf(bi).intersects(range)) found.add(bi);
            for(BlockPort port : bi.getAllPorts()) {
              if(boundsOf(port).intersects(range)) found.add(port);
            }
          }
        }
      } 
    }
    // A start below the grid covers no tile rows; an end below it is raised to row 0 so that the
    // loop reaches the bottom tile row.
    if(row1==-1) return;
    if(row2==-1) row2 = 0;
    // Tiles and the items placed in them
    for(int col=col1;col<=col2;col++) {
      for(int row=row2;row<=row1;row++) {
        // Each covered tile is added whole, even when range only grazes it.
        found.add(new Tile(col,row));
        ArrayList<BlockInstance> row0 = source.getFunctionsAt(col,row);
        ArrayList<SelectableObject> nextFound = new ArrayList();
        if(row0!=null) {
          for(BlockInstance node : row0) {
            if(!isVisible(node)) continue;
            if(boundsOf(node).intersects(range)) {
              found.add(node);
              // Ports are gathered only from blocks that intersect range, and are then filtered by
              // their own bounds below.
              nextFound.addAll(node.getAllPorts());
            }
          }
        }
        ArrayList<BlockPort> cellPorts = source.getPortsAt(col,row);
        if(cellPorts!=null) {
          nextFound.addAll(cellPorts);
        }
        ArrayList<BlockInstance> cellDma = source.getDmaAt(col,row);
        if(cellDma!=null) {
          nextFound.addAll(cellDma);
        }
        // Only the first laneCount buffer layers are examined, and only for sites not on the edge.
        for(int layer=0;layer<laneCount;layer++) {
          ArrayList<Buffer> row3 = source.getBuffersAt(col,row,layer,false);
          if(row3!=null) {
            nextFound.addAll(row3);
          }
        }
        // Tile items
        for(SelectableObject obj : nextFound) {
          if(!isVisible(obj)) continue;
          if(boundsOf(obj).intersects(range)) found.add(obj);
        }
      }
    }
  }
  /**
   * Returns canvas bounds for a block, port, buffer, site or net. It returns null when the object
   * is not current in the model, has no placement, or is of a kind given no area, such as packet
   * split and merge. Many branches recurse: port bounds come from their block, block bounds from
   * their site, and net bounds from their path segments.
   */
  public Rectangle boundsOf(SelectableObject su) {
    if(su instanceof BlockInstance) {
      BlockInstance ui = (BlockInstance)su;
      if(!source.isCurrentObject(ui)) return null;
      NodeType type = ui.getDefinition().getType();
      // Functions and bypasses placed on a core (start is the column, end the row) share the core
      // site vertically, in sibling order.
      if(ui.getStart()!=null && ui.getStart()>=0 && 
        (NodeType.FUNCTION.equals(type) || NodeType.BYPASS.equals(type))) {
        ArrayList<BlockInstance> siblings = source.getFunctionsAt(ui.getStart(), ui.getEnd());
        Rectangle r = boundsOf(new CoreSite(ui.getStart(), ui.getEnd()));
        // The offset is the sum of the shares of the siblings listed before this one: a sibling's
        // runtime if set, 0.1 for a bypass, otherwise 1/(n+1). For example, sibling A with runtime
        // 0.3 and bypass B, then this block, give an offset of 0.4 of the core height.
        Double count = 0.0;
        for(BlockInstance node : siblings) {
          if(node.equals(su)) break;
          if(node.getRuntime()!=null) {
            count += node.getRuntime();
          }
          else if(node.getNodeType().equals(NodeType.BYPASS)) {
            count += 0.1;
          }
          else count += 1.0/(siblings.size()+1);
        }
        Double fraction = ui.getRuntime();
        if(ui.getNodeType().equals(NodeType.BYPASS)) fraction = 0.1;

        // Runtime-proportional layout applies only when there is a fraction and no parent model.
        // Otherwise the core is split evenly: 3 siblings in height 900 give 300 each, and the
        // second starts at 300.
        if(fraction!=null && source.getParentModel()==null) {
          int x = r.x;
          int y = r.y + (int)(count*r.height);
          return new Rectangle(x, y, r.width, (int)(r.height*fraction));
        }
        else {
          int idx = siblings.indexOf(ui);
          int height = r.height/siblings.size();
          return new Rectangle(r.x, r.y+idx*height, r.width, height); 
        }
      }
      else if(NodeType.PKTCONTROL.equals(type) && ui.getStart()!=null && ui.getStart()>=0) {
        // Control-packet blocks split the bounds of the first sibling's control site evenly, in
        // list order.
        ArrayList<BlockInstance> siblings = source.getFunctionsByControl(ui.getPktControl());
        Rectangle r = boundsOf(siblings.get(0).getPktControl());
        int idx = siblings.indexOf(ui);
        int height = r.height/siblings.size();
        return new Rectangle(r.x, r.y+idx*height, r.width, height);
      }
      else if(NodeType.PKTSPLIT.equals(type) || NodeType.PKTMERGE.equals(type)) {
        // Packet split and merge nodes get no bounds of their own
      }
      else if(NodeType.DMA.equals(type) && ui.getStart()!=null && ui.getStart()>=0) {
        ArrayList<BlockInstance> siblings = source.getDmaAt(ui.getStart(), ui.getEnd());
        Rectangle r = boundsOf(new DmaSite(ui.getStart(), ui.getEnd()));
        int idx = siblings.indexOf(ui);
        int height = r.height/siblings.size();
        return new Rectangle(r.x, r.y+idx*height, r.width, height); 
      }
      else if(((NodeType.FUNCTION.equals(type) && Platform2.PL.equals(ui.getTileType())) ||
        NodeType.EXTERNALBUFFER.equals(type) || 
        NodeType.PLIO.equals(type) || 
        NodeType.GMIO.equals(type) ||
        NodeType.FILE.equals(type))) {
        // A file block whose first port has a PLIO peer takes the peer's bounds instead.
        if(NodeType.FILE.equals(type) && ui.getAllPorts().iterator().next().hasPlioPeer()) {
          return boundsOf(ui.getAllPorts().iterator().next().getPlioPeer());
        }
        // A two-port PLIO is placed where a connected block is. Any neighbour that is not AIE is
        // taken, and a PL neighbour is preferred and ends the search.
        if(ui.getDefinition().getType().equals(NodeType.PLIO) && ui.getPortCount()==2) {
          for(BlockInstance node : ui.getConnectedBlocks()) {
            if(!node.equals(ui)) {
              if(!Platform2.AIE.equals(node.getTileType())) {
                ui = node;
              } 
              if(Platform2.PL.equals(node.getTileType())) {
                ui = node;
                break;
              }
            }
          }
        }
        int column = source.findGroupIndex(ui);
        ArrayList<BlockInstance> siblings = source.getFunctionsByGroupId(source.findGroupIndex(ui));
        Rectangle r = getBottomBounds();
        Rectangle b2 = new StreamSwitch(column,-1).getBounds(this);
        int innerMargin = getMinGap();
        // The inner margin shrinks when the footer cannot fit two margins per sibling: footer 5000
        // with 40 siblings gives 100 > 5000/80 = 62, so the margin becomes 5000/160 = 31.
        if(innerMargin>r.height/(siblings.size()*2)) innerMargin = r.height/(siblings.size()*4);
        int idx = siblings.indexOf(ui);
        // The height leaves room for n+1 margins: 4 siblings with margin 100 give (5000-500)/4 =
        // 1125 each, and the third (idx 2) starts at r.y + 300 + 2250.
        int height = (r.height-(siblings.size()+1)*innerMargin)/siblings.size();
        int x = b2.x;
        int y = r.y+(idx+1)*innerMargin+height*idx;
        return new Rectangle(x, y, b2.width, height);
      }
    }
    else if(su instanceof BlockPort) {
      BlockPort bp = (BlockPort)su;
      NodeType type = bp.getNode().getDefinition().getType();
      // Ports of control, DMA and single-port I/O blocks have no area of their own and reuse the
      // block's bounds.
      if(type.equals(NodeType.PKTCONTROL) || 
        type.equals(NodeType.DMA) || 
        ((type.equals(NodeType.EXTERNALBUFFER) || type.equals(NodeType.PLIO) || type.equals(NodeType.GMIO)) && bp.getNode().getPortCount()==1)) {
        return boundsOf(bp.getNode());
      }
      else {
        Rectangle r = boundsOf(bp.getNode());
        if(r==null) return null;
        ArrayList<BlockPort> group = bp.getNode().getAllPorts();
        int idx = group.indexOf(bp);
        // Ports are stacked as square icons: n ports give n+1 slots and n+2 pads, with slot idx+1
        // used. Block height 1000 with 2 ports gives pad 20, slot (1000-80)/3 = 306, square capped
        // at icon width 250, first port at r.y+40+306, then moved down 28 to centre. Unplaced
        // blocks cap the slot at a quarter of the width; inputs sit left and outputs right.
        int pad = Math.max(5, r.height/50);
        int margin = r.width/20;
        int height = (r.height-pad*(group.size()+2))/(group.size()+1);
        if(bp.getNode().getStart()==null && height>r.width/4) height = r.width/4;
        int side = height;
        if(side>getIconWidth()) side = getIconWidth();
        int x = bp.getDescriptor().getDirection().equals(PortDescriptor.PortDirection.IN) ? 
          r.x+margin : (r.x+r.width-margin-side);
        int y = r.y+pad*(idx+2)+height*(idx+1);
        if(side<height) {
          y = y+(height-side)/2;
        }
        return new Rectangle(x, y, side, side);
      }
    }
    else if(su instanceof Buffer) {
      Buffer buffer = (Buffer)su;
      // Buffers without a placement get null. Offset and height scale as offset and size over
      // capacity, with height clipped at the bank bottom: capacity 32768, bank height 1000, offset
      // 8192 and size 16384 give y+250 and height 500.
      if(buffer.getStart()!=null) {
        Rectangle r = buffer.getLocation().getBounds(this);
        int x = r.x;
        int sizeLimit = buffer.isShared() ? source.getMaxBufferSize() : source.getMaxMemorySize();
        int biasY = buffer.getOffset()*r.height/sizeLimit;
        int y = r.y+biasY;
        int partY = (buffer.getSize()*r.height)/sizeLimit;
        int height = Math.min(r.height-biasY,partY);
        return new Rectangle(x, y, r.width, height);
      }
    }
    else if(su instanceof CoreSite) return ((CoreSite)su).getBounds(this);
    else if(su instanceof ControlSite) return ((ControlSite)su).getBounds(this);
    else if(su instanceof DmaSite) return ((DmaSite)su).getBounds(this);
    else if(su instanceof PlacedSite) return ((PlacedSite)su).getBounds(this);
    else if(su instanceof Net) {
      // The bounds are the union of all segment boxes; an empty path gives null.
      if(!source.isCurrentObject(su)) return null;
      Rectangle r = null;
      ArrayList<Pair2<Point,Point>> points = pathPoints((Net)su,true,true,true);
      for(Pair2<Point,Point> pp : points) {
        if(r==null) r = rectFromCorners(pp.getFirst(),pp.getSecond());
        else r = r.union(rectFromCorners(pp.getFirst(),pp.getSecond()));
      }
      return r;
    }
    return null;
  }
  /**
   * Normalises two corners given in any order; a horizontal or vertical segment gives zero height
   * or width.
   */
  public static Rectangle rectFromCorners(Point p, Point p2) {
    int x = p.x<p2.x ? p.x : p2.x;
    int y = p.y<p2.y ? p.y : p2.y;
    int dx = Math.abs(p.x-p2.x);
    int dy = Math.abs(p.y-p2.y);
    return new Rectangle(x,y,dx,dy);
  }
  /**
   * Gives one rectangle per overflow bank reported by the buffer, each aligned to the top of its
   * bank, with height proportional to that bank's share of capacity. An unplaced buffer gives an
   * empty list.
   */
  public ArrayList<Rectangle> segmentBounds(Buffer buffer) {
    ArrayList<Rectangle> segments = new ArrayList<>();
    if(buffer.getStart()==null) return segments;
    ArrayList<Pair2<MemoryBankSite,Integer>> sizeParts = null;
    int sizeLimit = buffer.isShared() ? source.getMaxBufferSize() : source.getMaxMemorySize();
    int unit = sizeLimit;
    sizeParts = buffer.getOverflowBuffers(source);
    for(Pair2<MemoryBankSite,Integer> part : sizeParts) {
      Rectangle r2 = part.getFirst().getBounds(this);
      int x2 = r2.x;
      int y2 = r2.y;
      int h2 = part.getSecond()*r2.height/unit;
      segments.add(new Rectangle(x2, y2, r2.width, h2));
    }
    return segments;
  }
  /**
   * Collects label boxes from each connection, from the parent net's connections in parent mode;
   * the set keeps only one of any entries that are equal.
   */
  public Collection<Pair2<Rectangle,String>> labelBoxes(Net net, boolean parentMode) {
    HashSet<Pair2<Rectangle,String>> boxes = new HashSet<>();
    Collection<Connection> connections = net.getConnections();
    if(parentMode && net.getParentNet()!=null) connections = net.getParentNet().getConnections();
    for(Connection con : connections) {
      boxes.addAll(con.getLabels(this, source));
    }
    return boxes;
  }
  /**
   * Builds the (start, end) segments that make up a net's wire. Routed connections add their wire
   * paths, extended to the ports, DMA buffers and I/O blocks they serve. With includeItems,
   * segments also join function ports to memory buffers and run through each buffer item.
   * Connections already drawn through a buffer item are not repeated, and includeConnections false
   * drops same-tile connections.
   */
  public ArrayList<Pair2<Point,Point>> pathPoints(Net l, boolean includeConnections, boolean parentMode, boolean includeItems) {
    Collection<Connection> connections = l.getConnections();
    if(parentMode && l.getParentNet()!=null) connections = l.getParentNet().getConnections();
    // The net's last connection is included when the collection lacks it.
    if(l.getLastConnection()!=null && !connections.contains(l.getLastConnection())) {
      connections.add(l.getLastConnection());
    }
    ArrayList<Pair2<Point,Point>> results = new ArrayList();
    ArrayList<Connection> connectionMapping = new ArrayList();
    ArrayList<Object> iconsSrcMapping = new ArrayList();
    ArrayList<Object> iconsDstMapping = new ArrayList();

    if(includeItems && !l.isStub()) {
      // A packet-split source with no routed connections borrows one start connection. It takes
      // the split's own, or those of the parent of its first output's first net, and uses the one
      // whose DMA site matches the column and row of the sink's first buffer.
      if(connections.size()==0 && 
        l.getSourceNode().getNode().getNodeType().equals(NodeType.PKTSPLIT)) {
        BlockInstance node = l.getSourceNode().getNode();
        Collection<Connection> startConnections = l.getStartConnections();
        if(startConnections.size()==0) {
          BlockPort port = node.getOutputs().iterator().next();
          Net n2 = port.getConnections().iterator().next();
          if(n2.getConnections().size()==0 && n2.getParentNet()!=null) {
            startConnections = n2.getParentNet().getStartConnections();
          }
        }
        Buffer buffer = null;
        if(l.getSinkNode().getAllPorts().size()>0) 
          buffer = l.getSinkNode().getAllPorts().iterator().next();
        if(buffer!=null && buffer.getStart()!=null) {
          for(Connection c : startConnections) {
            if(c.getSource() instanceof DmaSite && allowsDma()) {
              DmaSite dma = (DmaSite)c.getSource();
              if(buffer.getStart().equals(dma.getColumn()) && buffer.getEnd().equals(dma.getRow())) {
                connections.add(c);
                break;
              }
            }
          }
        }
      }

      // Memory-style ports (MEM, RTP, LUT) of functions and bypasses whose row is not -1 get one
      // segment per visible non-FIFO buffer, running from the buffer to the port for inputs.
      boolean showDma = allowsLinks();
      for(BlockPort port : l.getEndpoints()) {
        if(!showDma) break;
        NodeType ntype = port.getNode().getDefinition().getType();
        if(allowsBypass() && (ntype.equals(NodeType.BYPASS) || ntype.equals(NodeType.FUNCTION)) && 
          (port.getNode().getEnd()==null || port.getNode().getEnd()!=-1) &&
          port.getPorts()!=null &&
          (port.getDescriptor().getKind().equals(PortKind.MEM) || 
          port.getDescriptor().getKind().equals(PortKind.RTP) ||
          port.getDescriptor().getKind().equals(PortKind.LUT))) {
          Point p1 = centerOf(port);
          for(Buffer slab : port.getAllPorts()) {
            if(isVisible(slab) && !slab.isDmaFifo()) {
              Point p2 = centerOf(slab);
              if(port.getDescriptor().getDirection().equals(PortDirection.IN)) 
                results.add(new Pair2(p2,p1));
              else results.add(new Pair2(p1,p2));
            }
          }
        }
      }
      // Each visible buffer item splices the wire: from the end of the first path segment to the
      // buffer centre, then from there to the start of the last segment. Its connection and keys
      // are recorded so the loop below can skip it and detect DMA ends already linked.
      for(Buffer b : l.getItems()) {
        if(!isVisible(b)) continue;
        Point p2 = centerOf(b);
        Connection con = l.getConnection(b);
        connectionMapping.add(con);
        iconsSrcMapping.add(con.getSourceKey());
        iconsDstMapping.add(con.getTargetKey());
        ArrayList<Pair2<Point,Point>> path = con.getWirePaths(this, source);
        
        results.add(new Pair2<>(path.get(0).getSecond(),p2));
        results.add(new Pair2<>(p2,path.get(path.size()-1).getFirst()));
      }
    }

    if(connections.size()>0) {
      for(Connection con : connections) {
        // Skip connections already in icons
        boolean toDma = (con.getSource() instanceof DmaSite || 
          con.getSource() instanceof CoreSite || 
          con.getSource() instanceof ControlSite ||
             (con.getSource() instanceof StreamSwitch &&
             con.getSource().getRow()==-1 &&
             Connection.Direction.SOUTH.equals(con.getSourceDirection())));
        if(!includeConnections && con.isSameTile()) continue;
        if(connectionMapping.contains(con)) continue;
        ArrayList<Pair2<Point,Point>> conpath = con.getWirePaths(this, source);
        if(conpath.size()==0) continue;
        Point p2 = toDma ? conpath.get(conpath.size()-1).getSecond() : conpath.get(0).getFirst();
        // Cascade nets join each connection to both port centres. After the first addition,
        // size()-2 indexes the original last segment, whose end is joined to the sink port.
        if(!l.isStub() && l.getSourceNode().getDescriptor().getKind().equals(PortKind.CASCADE) && allowsBypass()) {
          Point p = centerOf(l.getSourceNode());
          conpath.add(new Pair2<>(p,conpath.get(0).getFirst()));
          p = centerOf(l.getSinkNode());
          conpath.add(new Pair2<>(conpath.get(conpath.size()-2).getSecond(),p));
        }
        // At a DMA end the code first works out which side holds the DMA, and skips buffers
        // already reached through buffer items. Edge DMAs link shared buffers, gathered across
        // connected nets for packet merge or split. Otherwise, packet-split or DMA blocks use the
        // buffers of their first port.
        if((con.getSource() instanceof DmaSite || con.getTarget() instanceof DmaSite)) {
          boolean atSinkSide = con.getSource() instanceof DmaSite;
          boolean dmaConnected = atSinkSide ? iconsSrcMapping.contains(con.getSourceKey()) : iconsDstMapping.contains(con.getTargetKey());
          if(dmaConnected && con.getTarget() instanceof DmaSite) {
            atSinkSide = false;
            dmaConnected = iconsDstMapping.contains(con.getTargetKey());
          }
          DmaSite dma = atSinkSide ? (DmaSite)con.getSource() : (DmaSite)con.getTarget();
          Collection<Buffer> bs = !atSinkSide ? l.getSourceNode().getAllPorts() : l.getSinkNode().getAllPorts();
          BlockPort target = atSinkSide ? l.getSinkNode() : l.getSourceNode();
          NodeType splType = target.getNode().getNodeType();
          if(dma.isOnEdge()) {
            if(atSinkSide && splType.equals(NodeType.PKTMERGE)) { 
              ArrayList<Buffer> allBs = new ArrayList<>();
              for(Net n2 : l.getConnectedNets()) {
                if(n2.getSinkNode().getNode().getSharedBuffers()!=null) allBs.addAll(n2.getSinkNode().getNode().getSharedBuffers());
              }
              bs = allBs;
            }
            else if(!atSinkSide && splType.equals(NodeType.PKTSPLIT)) {
              ArrayList<Buffer> allBs = new ArrayList<>();
              for(Net n2 : l.getConnectedNets()) {
                if(n2.getSourceNode().getNode().getSharedBuffers()!=null) allBs.addAll(n2.getSourceNode().getNode().getSharedBuffers());
              }
              bs = allBs;
            }
            else {
              bs = atSinkSide ? l.getSinkNode().getNode().getSharedBuffers() : l.getSourceNode().getNode().getSharedBuffers();
            }
          }
          else if(splType.equals(NodeType.PKTSPLIT) || splType.equals(NodeType.DMA)) {
            bs = target.getNode().getAllPorts().iterator().next().getAllPorts();
          }
          if(bs!=null && !dmaConnected) {
            DmaSite site = atSinkSide ? (DmaSite)con.getSource() : (DmaSite)con.getTarget();
            for(Buffer iter : bs) {
              if(isVisible(iter) && !iter.isDmaFifo()) {
                Point p = centerOf(iter);
                // Only buffers placed at the DMA site's own column and row are linked.
                if(p!=null && site.getRow()==iter.getEnd() && site.getColumn()==iter.getStart()) {
                  results.add(atSinkSide ? (new Pair2(conpath.get(conpath.size()-1).getSecond(),p)) : 
                    (new Pair2(p,conpath.get(0).getFirst())));
                }
              }
            }
          }
          // A connection from DMA to DMA also gets a segment from the second segment's end back to
          // the first segment's start.
          if((con.getSource() instanceof DmaSite && con.getTarget() instanceof DmaSite)) {
            results.add(new Pair2(conpath.get(1).getSecond(),conpath.get(0).getFirst()));
          }
        }
        // Connect a core site to the port of the function placed on it
        if((con.getSource() instanceof CoreSite || con.getTarget() instanceof CoreSite)){
          boolean atSinkSide = con.getSource() instanceof CoreSite;
          CoreSite core = atSinkSide ? (CoreSite)con.getSource() : (CoreSite)con.getTarget();
          BlockPort target = atSinkSide ? l.getSinkNode() : l.getSourceNode();
          CoreSite targetCore = target.getNode().getTile();
          Point p = atSinkSide ? conpath.get(conpath.size()-1).getSecond() : conpath.get(0).getFirst();
          
          // A core end reaches the function's port only when that function sits on the same core.
          if(allowsBypass() && targetCore != null && 
             targetCore.getRow()==core.getRow() && targetCore.getColumn()==core.getColumn()) {
            Point portCenter = centerOf(target);
            conpath.add(atSinkSide ? new Pair2(p,portCenter) : new Pair2(portCenter,p));
          }
        }
        // Connections leaving a row -1 switch southward are extended to the footer I/O block; a
        // packet merge or split end is replaced by the PLIO beyond it when there is one.
        if(!l.isStub() && (
          (con.getSource() instanceof StreamSwitch && 
            con.getSource().getRow()==-1 &&
            Connection.Direction.SOUTH.equals(con.getSourceDirection())) 
            ||
          (con.getTarget() instanceof StreamSwitch && 
            con.getTarget().getRow()==-1 && 
            Connection.Direction.SOUTH.equals(con.getTargetDirection())))) {
          // Expose true PLIO for packet split/merge
          BlockPort target = toDma ? l.getSinkNode() : l.getSourceNode();
          if(toDma && target.getNode().getNodeType().equals(NodeType.PKTMERGE)) {
            BlockPort src = target.getNode().getInputs().iterator().next();
            if(src.getConnections().iterator().next().getSinkNode().getNode().getNodeType().equals(NodeType.PLIO)) {    
              target = src.getConnections().iterator().next().getSinkNode();
            }
          }
          else if(!toDma && target.getNode().getNodeType().equals(NodeType.PKTSPLIT)) {
            BlockPort src = target.getNode().getOutputs().iterator().next();
            if(src.getConnections().iterator().next().getSourceNode().getNode().getNodeType().equals(NodeType.PLIO)) {
              target = src.getConnections().iterator().next().getSourceNode();
            }
          }
          
          // Only I/O blocks get this extra segment, joined at the anchor chosen by toDma.
          if(target.getNode().isIoPort()) {
            Point p = centerOf(target);
            if(p!=null) conpath.add(toDma ? new Pair2(p2,p) : new Pair2(p,p2));
          }
        }
        results.addAll(conpath);
      }
    }
    return results;
  }
  private ArrayList<Pair2<Point,Point>> collectRoutes(Net l) {
    ArrayList<Pair2<Point,Point>> pairs = new ArrayList();
    NodeType srcType = l.getSourceNode().getNode().getNodeType();
    NodeType sinkType = l.getSinkNode().getNode().getNodeType();
    if(srcType.equals(NodeType.PKTMERGE) && !sinkType.equals(NodeType.PKTSPLIT) && !sinkType.equals(NodeType.PKTMERGE)) {
      Point pCenter = centerOf(l.getSinkNode());
      for(BlockPort iP : l.getSinkNode().getNode().getAllPorts()) {
        if(iP!=l.getSourceNode() && iP.getConnections().iterator().next().getStartConnections().size()==1) {
          
        }
      }
    }
    return pairs;
  }
  /**
   * The centre is the integer midpoint of boundsOf, so a box 250 wide at x 100 gives 225.
   */
  public Point centerOf(SelectableObject su) {
    if(su instanceof Buffer) {
      // Buffers and ports without bounds give null, and so does every type other than these.
      Rectangle r = boundsOf(su);
      if(r!=null) return new Point(r.x+r.width/2,r.y+r.height/2);
    }
    else if(su instanceof BlockPort) {
      BlockPort box = (BlockPort)su;
      Rectangle r = boundsOf(su);
      if(r!=null) return new Point(r.x+r.width/2,r.y+r.height/2);
    }
    return null;
  }
  /**
   * Each visibility hook returns true here; a subclass overrides a hook to hide a category, and
   * isVisible maps every object to at most one hook.
   */
  public boolean allowsLinks() {
    return true;
  }
  public boolean allowsSplitter(CoreSite item) {
    return true;
  }
  public boolean allowsMerger(MemoryBankSite item) {
    return true;
  }
  public boolean allowsMergerSide(MemoryBankSite item) {
    return true;
  }
  public boolean allowsStream(DmaSite item) {
    return true;
  }
  public boolean allowsBridge(ControlSite item) {
    return true;
  }
  public boolean allowsCell(PlacedSite item) {
    return true;
  }
  public boolean allowsHeader(FifoSite item) {
    return true;
  }
  public boolean allowsMarker(StreamSwitch item) {
    return true;
  }
  public boolean allowsBypass() {
    return true;
  }
  public boolean allowsPlFunction() {
    return true;
  }
  public boolean allowsFileBuffer() {
    return true;
  }
  public boolean allowsDma() {
    return true;
  }
  public boolean allowsPktControl() {
    return true;
  }
  public boolean allowsTaggedItem() {
    return true;
  }
  public boolean allowsFlagged() {
    return true;
  }
  public boolean allowsRtp() {
    return true;
  }
  public boolean allowsLut() {
    return true;
  }
  public boolean allowsOther() {
    return true;
  }
  public boolean allowsCascade() {
    return true;
  }
  public boolean allowsLinkedGroup() {
    return true;
  }
  public boolean allowsPktStream() {
    return true;
  }
  public boolean allowsHidden() {
    return true;
  }
  public boolean allowsEmptyLink() {
    return true;
  }
  public boolean allowsLabeledLink() {
    return true;
  }
  public boolean allowsDefault() {
    return true;
  }
  /**
   * Dispatches by type in a fixed order, so the first matching instanceof decides. Blocks are
   * further classified by node and tile type, buffers by tag, FIFO flag and memory kind, and nets
   * by stub flag, kind, grouping and routing. Blocks of other types, such as packet split, and
   * objects of any type not listed count as visible.
   */
  public boolean isVisible(SelectableObject su) {
    if(su instanceof CoreSite) return allowsSplitter((CoreSite)su);
    else if(su instanceof MemoryBankSite) return allowsMerger((MemoryBankSite)su);
    else if(su instanceof DmaSite) return allowsStream((DmaSite)su);
    else if(su instanceof ControlSite) return allowsBridge((ControlSite)su);
    else if(su instanceof MemoryTraceSite || su instanceof TraceSite || su instanceof InterfaceTileTrace) return allowsCell((PlacedSite)su);
    else if(su instanceof FifoSite) return allowsHeader((FifoSite)su);
    else if(su instanceof StreamSwitch) return allowsMarker((StreamSwitch)su);
    else if(su instanceof BlockInstance) {
      BlockInstance f = (BlockInstance)su;
      if(f.getNodeType().equals(NodeType.FUNCTION)) {
       if(f.getTileType().equals(Platform2.AIE)) return allowsBypass();
       else if(f.getTileType().equals(Platform2.PL)) return allowsPlFunction();
      }
      else if((f.getNodeType().equals(NodeType.FILE) || f.isIoPort()) && f.getPortCount()==1) return allowsFileBuffer();
      else if(f.getNodeType().equals(NodeType.DMA)) return allowsDma();
      else if(f.getNodeType().equals(NodeType.PKTCONTROL)) return allowsPktControl();
    }
    else if(su instanceof Buffer) {
      Buffer b = (Buffer)su;
      // A tag takes precedence over the FIFO flag and the memory kind.
      if(b.getTag()!=null) return allowsTaggedItem();
      else if(b.isDmaFifo()) return allowsFlagged();
      else if(b.getMemoryKind().equals(PortKind.RTP)) return allowsRtp();
      else if(b.getMemoryKind().equals(PortKind.LUT)) return allowsLut();
      else return allowsOther();
    }
    else if(su instanceof Net) {
      Net n = (Net)su;
      if(n.isStub()) return allowsHidden();
      else if(n.getType().equals(PortKind.CASCADE)) return allowsCascade();
      else if(n.getType().equals(PortKind.PKTSTREAM)) return allowsPktStream();
      else if(n.getParentNet()!=null || n.getStartConnections().size()>2) return allowsLinkedGroup();
      else if(n.getConnections().size()>0) return allowsLabeledLink();
      else return allowsEmptyLink();
    }
    return true;
  }
}
