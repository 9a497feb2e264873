package ui.data.common;

/**
 * A rectangular region of the device grid.
 */
public class Region extends Rect
{
  public Region(long h, boolean own)
  {
    super(h, own);
  }

  public boolean isEmpty()
  {
    return isRectNull();
  }
}
