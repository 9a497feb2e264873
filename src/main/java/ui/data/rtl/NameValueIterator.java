/*
 * Steps through a native name-value list and wraps each native pair as a NameValuePair. The owner
 * passed in is handed on to NativeStepIterator.
 */
package ui.data.rtl;

import ui.data.common.NativeStepIterator;
import ui.data.common.OwnedWrapper;

/**
 * Native iterator over name-value pairs.
 */
public class NameValueIterator extends NativeStepIterator<NameValuePair>
{
  public NameValueIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  @Override
  public void releaseNative()
  {
    rtli.delete_NameValueIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return rtli.NameValueIter_hasNext(handle);
  }

  public NameValuePair nextPair()
  {
    // The handle constructor makes a wrapper that does not own the native pair; the list keeps it.
    return new NameValuePair(rtli.NameValueIter_next(handle));
  }

  @Override
  public NameValuePair next()
  {
    return nextPair();
  }
}
