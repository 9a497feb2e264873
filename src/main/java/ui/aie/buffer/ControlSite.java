/*
 * Represents a control site in the tile array as a column, a row and a shared flag, and works out
 * where to draw it from the bounds of neighbouring sites. A row of -1 marks a rowless site placed
 * between the shim tile and stream switch of its column, shared sites sit below a memory bank, and
 * all others sit below a core. The same fields drive the display name, the info text and equality.
 */
package ui.aie.buffer;

import java.awt.Rectangle;

import ui.aie.array.options.CanvasLayout;
import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;

public class ControlSite implements AieSelectable, PlacedSite
{
  private int row;
  private int column;
  /**
   * Reported by isOnEdge, and when true it takes precedence over the row in getBounds.
   */
  private boolean shared;
  
  public ControlSite(int column, int row)
  {
    this(column, row, false);
  }
  
  /**
   * Row -1 is the rowless form that getBounds treats specially.
   */
  public ControlSite(int column)
  {
    this(column, -1, false);
  }
  
  public ControlSite(int column, int row, boolean shared)
  {
    this.row = row;
    this.column = column;
    this.shared = shared;
  }
  
  @Override
  public int getRow() { return( row ); }

  @Override
  public int getColumn() {  return(column); }

  @Override
  public boolean isOnEdge() { return(shared); }

  @Override
  public Rectangle getBounds(CanvasLayout layout)
  {
    if (shared) 
    {
        // A shared site is a square half the width of bank 0, centred under it one small gap
        // below. Example: a bank 40 wide gives a side of 20 at an x offset of 10.
        Rectangle mem = (new MemoryBankSite(column, row, 0, shared)).getBounds( layout);
        int y = mem.y + mem.height + layout.getSmallGap();
        int width = mem.width >> 1;
        int x = mem.x + (width / 2);
        return( new Rectangle(x, y, width, width) );
    }
    if(row == -1)
    {
        Rectangle sw = (new StreamSwitch(column, -1)).getBounds( layout);
        Rectangle sh = (new ShimTile(column)).getBounds( layout);
        // The side is a quarter of the vertical distance between the shim tile and the switch. The
        // square is centred halfway between them, and horizontally on a point one eighth into the
        // switch. Example: a distance of 80 gives w = 20 and y = sh.y + 40 - 10.
        int w = (sw.y - sh.y) >> 2;
        int x = sw.x + (sw.width >> 3) - (w >> 1);
        int y = sh.y + ((sw.y - sh.y) >> 1) - (w >> 1);
        return( new Rectangle(x, y, w, w) );
    }
    Rectangle core = (new CoreSite(column,row)).getBounds( layout);
    int y = core.y + core.height + layout.getSmallGap();
    // Otherwise the site is a bar a quarter of the core's width and a tenth of the base width
    // tall, one small gap below the core.
    int w = core.width / 4;
    int h = layout.getBaseWidth() / 10;
    // isEvenColumn is given the row. When true, the bar is inset half its width from the core's
    // left edge, otherwise it is mirrored from the right edge. Example: a core 80 wide gives w =
    // 20 and an x offset of 10 or 50.
    if (layout.isEvenColumn(row))
        return( new Rectangle(core.x + (w / 2), y, w, h) );
    return( new Rectangle(core.x + (core.width - w) - (w / 2), y, w, h) );
  }
  
  ///
  /// Methods Implementing AieSelectable
  ///
  
  @Override
  public String getSelectableName(Object parent) { return(getName()); }

  @Override
  public ObjectType2 getObjectType() { return(FrankObjectType.FRANK_AIE_CTRL_SITE); }

  @Override
  public String getTypeName() { return(getObjectType().getName()); }

  @Override
  public String getInfo(boolean parenthetic)
  {
    // Any negative row leaves the row out of the text, and getName follows the same rule.
    if(row >= 0)
        return("Control: "+column+","+row);
    return("Control: "+column);
  }

  @Override
  public String getName()
  {
    if(row >= 0)
        return("Control ("+column+", "+row+")");
    return("Control ("+column+")");
  }
  
  /// 
  /// Required Methods: Object
  /// 
  @Override
  public boolean equals(Object obj)
  {
    return ( (obj instanceof ControlSite) 
                  && (((ControlSite)obj).column == column)  
                  && (((ControlSite)obj).row == row)
                  && (((ControlSite)obj).shared == shared) );
  }
  
  /**
   * Hashes on the column alone, which agrees with equals because equal sites share a column.
   */
  @Override
  public int hashCode() { return(column); }
}
