package ui.data.common;

/**
 * Wrapper of a native corner point of a Rect.
 */
public class RectPoint extends OwnedWrapper
{
  public RectPoint(long h, boolean own)
  {
    super(h, own);
  }

  @Override
  public void releaseNative()
  {
    types.delete_ShortIntPoint(handle);
  }
}
