/*
 * Represents a DMA site by column, row and shared flag. It is drawn as a bar under a run of memory
 * banks, and the bar's span comes from the bounds of two MemoryBankSites. Names, info text,
 * equality and hashing are built from the same fields.
 */
package ui.aie.buffer;

import java.awt.Rectangle;

import ui.aie.array.options.CanvasLayout;
import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;

public class DmaSite implements AieSelectable, PlacedSite
{
  private int row;
  private int column;
  /**
   * Chooses which pair of banks getBounds measures, and is reported by isOnEdge.
   */
  private boolean shared;
  
  public DmaSite(int column, int row)
  {
    this(column, row, false);
  }
  
  public DmaSite(int column, int row, boolean shared)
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
        // Shared sites span from bank 8 to bank 14. The width is the distance between the two
        // banks' left edges, and the height is the first bank's width. Example: banks at x 100 and
        // 160 with width 20 give x 110, width 60 and height 20.
        Rectangle mem0 = (new MemoryBankSite(column, row, 8, shared)).getBounds( layout);
        Rectangle mem1 = (new MemoryBankSite(column, row, 14, shared)).getBounds( layout);
        int y = mem0.y + mem0.height + layout.getSmallGap();
        int x = mem0.x + (mem0.width >> 1);
        return new Rectangle(x, y, mem1.x - mem0.x, mem0.width);
    }
    // Non-shared sites measure from bank 0 to bank 3 in the same way.
    Rectangle mem0 = (new MemoryBankSite(column, row, 0)).getBounds( layout);
    Rectangle mem2 = (new MemoryBankSite(column, row, 3)).getBounds( layout);
    int y = mem0.y + mem0.height + layout.getSmallGap();
    int x = mem0.x + (mem0.width >> 1);
    return new Rectangle(x, y, mem2.x - mem0.x, mem0.width);
  }
  
  ///
  /// Methods Implementing AieSelectable
  ///
  
  @Override
  public String getSelectableName(Object parent) { return(getName()); }

  @Override
  public ObjectType2 getObjectType() { return(FrankObjectType.FRANK_AIE_DMA_SITE); }

  @Override
  public String getTypeName() { return(getObjectType().getName()); }

  @Override
  public String getInfo(boolean parenthetic) { return("DMA: "+column+","+row); }

  @Override
  public String getName()  { return("DMA ("+column+", "+row+")"); }
  
  /// 
  /// Required Methods: Object
  /// 
  @Override
  public boolean equals(Object obj)
  {
    return ( (obj instanceof DmaSite) 
                  && (((DmaSite)obj).row == row)  
                  && (((DmaSite)obj).column == column)
                  && (((DmaSite)obj).shared == shared) );
  }
  
  /**
   * Hashes on the column alone, which agrees with equals because equal sites share a column.
   */
  @Override
  public int hashCode() { return(column); }
}
