package ui.data.floorplan.pblock;

import java.awt.Point;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Rect;
import ui.data.floorplan.floorplani;

/**
 * One rectangle of a pblock, in device grid coordinates: columns col1 to col2 and rows row1 to
 * row2, both ends included.
 */
public class PblockRect extends NativeWrapper implements SelectableObject
{
  public PblockRect(long handle)
  {
    super(handle);
  }

  /** Another wrapper of the same rectangle. */
  public PblockRect(PblockRect rect)
  {
    super(rect.getPointer());
  }

  /** The pblock the rectangle belongs to. */
  public Pblock getPblock()
  {
    long pblock = floorplani.PblockRect_getPblock(handle);
    return pblock != 0 ? new Pblock(pblock) : null;
  }

  /** Same as getPblock: the region the rectangle is part of. */
  public Pblock getRegion()
  {
    return getPblock();
  }

  /** The position of the rectangle among the rectangles of its pblock. */
  public int getIndex()
  {
    return floorplani.PblockRect_getIndex(handle);
  }

  public short getCol1()
  {
    return floorplani.PblockRect_getCol1(handle);
  }

  public short getCol2()
  {
    return floorplani.PblockRect_getCol2(handle);
  }

  public short getRow1()
  {
    return floorplani.PblockRect_getRow1(handle);
  }

  public short getRow2()
  {
    return floorplani.PblockRect_getRow2(handle);
  }

  public short getLowX()
  {
    return getCol1();
  }

  public short getHighX()
  {
    return getCol2();
  }

  public short getLowY()
  {
    return getRow1();
  }

  public short getHighY()
  {
    return getRow2();
  }

  public short getX1()
  {
    return getCol1();
  }

  public short getX2()
  {
    return getCol2();
  }

  public short getY1()
  {
    return getRow1();
  }

  public short getY2()
  {
    return getRow2();
  }

  public short getXLo()
  {
    return getCol1();
  }

  public short getXHi()
  {
    return getCol2();
  }

  public short getYLo()
  {
    return getRow1();
  }

  public short getYHi()
  {
    return getRow2();
  }

  /** The lower left corner, as column and row. */
  public Point getStart()
  {
    return new Point(getCol1(), getRow1());
  }

  /** The upper right corner, as column and row. */
  public Point getEnd()
  {
    return new Point(getCol2(), getRow2());
  }

  /** The number of grid cells the rectangle covers. */
  public int getArea()
  {
    return (Math.abs(getCol2() - getCol1()) + 1) * (Math.abs(getRow2() - getRow1()) + 1);
  }

  /** The rectangle as a native rectangle of grid coordinates. */
  public Rect getRect()
  {
    return new Rect(floorplani.PblockRect_getRect(handle), true);
  }

  /** The name of the rectangle within its pblock, as its corners give it. */
  public String getRectName()
  {
    return "X" + getCol1() + "Y" + getRow1() + ":X" + getCol2() + "Y" + getRow2();
  }

  @Override
  public String getName()
  {
    Pblock pblock = getPblock();
    return (pblock != null ? pblock.getName() + " " : "") + getRectName();
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.PBLOCK_RECT;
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
}
