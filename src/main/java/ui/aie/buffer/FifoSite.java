/*
 * Represents a FIFO site by column, row, side and shared flag, drawn as a small square in the
 * lower part of the stream switch at the same position. Side chooses left or right placement and
 * appears in the names, and all four fields decide equality.
 */
package ui.aie.buffer;

import java.awt.Rectangle;

import ui.aie.array.options.CanvasLayout;
import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;

public class FifoSite implements AieSelectable, PlacedSite
{
  private int row;
  private int column;
  private int side;
  private boolean shared;
  
  /**
   * The two-argument form creates a shared site on side 0, while the three-argument form creates a
   * non-shared one.
   */
  public FifoSite(int column, int row)
  {
    this(column, row, 0, true);
  }

  public FifoSite(int column, int row, int side)
  {
    this(column, row, side, false);
  }

  public FifoSite(int column, int row, int side, boolean shared)
  {
    this.row = row;
    this.column = column;
    this.side = side;
    this.shared = shared;
  }

  @Override
  public int getRow()
  {
    return (row);
  }

  @Override
  public int getColumn()
  {
    return (column);
  }
  /**
   * Returns the side, the same number shown after "Fifo" in the names.
   */
  public int getId()
  {
    return(side);
  }

  @Override
  public boolean isOnEdge()
  {
    return (shared);
  }

  @Override
  public Rectangle getBounds(CanvasLayout layout)
  {
    
    if (shared) 
    {
       // The square's side is a fifth of the switch height, its left edge one eighth into the
       // switch, and its top a quarter of the height above the switch's bottom. Example: an 80x100
       // switch at (0,0) gives a 20-wide square at (10,75).
       Rectangle s0 = (new StreamSwitch(column, row, true)).getBounds(layout);
       int h = s0.height / 5;
       int x = s0.x + (s0.width / 8);
       int y = s0.y + s0.height - (s0.height / 4);
       return( new Rectangle(x, y, h, h) );
    }

      Rectangle stream = (new StreamSwitch(column, row)).getBounds(layout);
      // Same size and height as the shared case. Example: a switch 80 wide gives x offset 70 for
      // side 1 and 10 otherwise.
      int h = stream.height / 5;
      // side 1 is placed near the right edge of the switch, any other side near the left
      int x = (side == 1) 
              ? stream.x + (stream.width - (stream.width / 8))
              : stream.x + (stream.width / 8);
      int y = stream.y + (stream.height - (stream.height / 4)) ;
      return( new Rectangle(x, y, h, h) );
  }

   /// 
   /// Methods for AieSelectable
   ///
   @Override
   public String getSelectableName(Object parent) { return(getName()); }

   @Override
   public ObjectType2 getObjectType() { return(FrankObjectType.FRANK_AIE_FIFO_SITE); }

   @Override
   public String getTypeName() { return(getObjectType().getName()); }

   @Override
   public String getInfo(boolean parenthetic) 
   {
       // Only a row of exactly -1 leaves the row out of the text.
       if (row == -1)
         return("Fifo"+side+": "+column);
       return("Fifo"+side+": "+column+","+row);
   }

   @Override
   public String getName()
   {
       if (row == -1)
            return("Fifo"+side+" ("+column+")");
       return("Fifo"+side+" ("+column+", "+row+")");

   }

   /// 
   /// Required Methods: Object
   ///
    @Override
    public boolean equals(Object obj)
    {
      return( (obj instanceof FifoSite) 
                         && (((FifoSite)obj).column == column)  
                         && (((FifoSite)obj).row == row)
                         && (((FifoSite)obj).side == side)
                         && (((FifoSite)obj).shared == shared) );
    }

    /**
     * Hashes on the column alone, which agrees with equals because equal sites share a column.
     */
    @Override
    public int hashCode() { return(this.column); }
}
