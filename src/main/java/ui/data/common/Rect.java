/*
 * Owned wrapper for a native rectangle with short coordinates and a low and a high corner. Each
 * getter and setter reads or writes the native object through the types bindings, and
 * releaseNative deletes it when an owned instance is finalized.
 */
package ui.data.common;

public class Rect extends OwnedWrapper
{
  public Rect(long hdl, boolean own)
  {
    super(hdl, own);
  }

  public Rect()
  {
  }

  /**
   * Sets handle and owned directly, so the no-argument parent constructors run and this rectangle
   * is not passed to DelayedDeleter.track, unlike with the (long, boolean) constructor.
   */
  public Rect(short x1, short y1, short x2, short y2)
  {
    handle = types.new_ShortIntRectangle(x1,y1,x2,y2);
    owned = true;
  }

  /**
   * Each int is narrowed to short, so values outside the short range wrap: 40000 becomes -25536.
   */
  public Rect(int x1, int y1, int x2, int y2)
  {
    this((short)x1,(short)y1,(short)x2,(short)y2);
  }

  public Rect(Rect that)
  {
    this(that.getHighX(), that.getHighY(), that.getLowX(), that.getLowY());
  }

  @Override
  public void releaseNative()
  {
    types.delete_ShortIntRectangle(handle);
  }

  public void copyFrom( Rect that)
  {
    types.ShortIntRectangle_set(handle, that.getPointer());
  }

  public void setHigh(RectPoint high) { types.ShortIntRectangle_setHigh(handle, high.getPointer()); }

  public void setLow(RectPoint low) { types.ShortIntRectangle_setLow(handle, low.getPointer()); }

  public void setHighXY(short x, short y) { types.ShortIntRectangle_setHighXY(handle, x, y); }

  /**
   * Reads the current high Y first and then writes both values, so setHighX(5) on a high corner at
   * (2, 7) stores (5, 7). The other single-coordinate setters work the same way.
   */
  public void setHighX(short x) { types.ShortIntRectangle_setHighXY(handle, x, getHighY()); }

  public void setHighY(short y) { types.ShortIntRectangle_setHighXY(handle, getHighX(), y); }

  public void setLowXY(short x, short y) { types.ShortIntRectangle_setLowXY(handle, x, y); }

  public void setLowX(short x) { types.ShortIntRectangle_setLowXY(handle, x, getLowY()); }

  public void setLowY(short y) { types.ShortIntRectangle_setLowXY(handle, getLowX(), y); }

  /**
   * The returned point is not owned, so finalizing it never deletes the native point it refers to.
   */
  public RectPoint getHigh() { return new RectPoint(types.ShortIntRectangle_getHigh(handle), false); }

  public RectPoint getLow() { return new RectPoint(types.ShortIntRectangle_getLow(handle), false); }

  public short getHighX() { return types.ShortIntRectangle_getHighX(handle); }

  public short getHighY() { return types.ShortIntRectangle_getHighY(handle); }

  public short getLowX() { return types.ShortIntRectangle_getLowX(handle); }

  public short getLowXCopy() { return getLowX(); }

  public short getHighXCopy() { return getHighX(); }

  public short getLowY() { return types.ShortIntRectangle_getLowY(handle); }

  public short getLowYCopy() { return getLowY(); }

  public short getHighYCopy() { return getHighY(); }

  public short getWidth() { return types.ShortIntRectangle_width(handle); }

  public short getHeight() { return types.ShortIntRectangle_height(handle); }

  public boolean isRectNull() { return types.ShortIntRectangle_isRectNull(handle) == types.get_HDTRUE(); }

  public boolean isEqualTo(Rect rect2) { return types.ShortIntRectangle_equal(handle, rect2.getPointer()) == types.get_HDTRUE(); }

  public boolean intersects(Rect rect1, Rect rect2) { return types.ShortIntRectangle_intersectsWith(handle, rect1.getPointer(), rect2.getPointer()); }

  @Override
  public String toString()
  {
    return "LowX: "+getLowX() + "; LowY: "+getLowY() + "; HighX: "+getHighX() + "; HighY: "+getHighY();
  }
}
