/*
 * Cursor over native address segments. It frees its native iterator through releaseNative and
 * wraps each native next result as a new AddrSegment.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 *
 * Represents the SWIG RSBAddrSegmentIterator object
 */

public class AddrSegmentIter extends NativeCursor
{
  public AddrSegmentIter( long handle, OwnedWrapper parent )
  {
    super( handle, parent );
  }

  @Override
  public void releaseNative() { rsbi.delete_RSBAddrSegmentIter( handle ); }

  @Override
  public boolean hasNext() { return rsbi.RSBAddrSegmentIter_hasNext( handle ); }

  /**
   * Each call wraps a fresh AddrSegment, so two calls that yield the same native segment give
   * distinct Java objects with separate caches.
   */
  public AddrSegment nextSegment() { return new AddrSegment( rsbi.RSBAddrSegmentIter_next( handle ) ); }

  @Override
  public Object next() {return nextSegment();};

  @Override
  public void remove() {};
}
