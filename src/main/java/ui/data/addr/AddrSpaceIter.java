/*
 * Cursor over native address spaces. It frees its native iterator through releaseNative and wraps
 * each native next result as a new AddrSpace.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * 
 * Represents the SWIG RSBAddrSpaceIterator object
 */

public class AddrSpaceIter extends NativeCursor
{
  public AddrSpaceIter( long ptr, OwnedWrapper parent )
  {
    super( ptr, parent );
  }
  @Override
  public void releaseNative()
  {
    rsbi.delete_RSBAddrSpaceIter( handle );
  }
  @Override
  public boolean hasNext()
  {
    return rsbi.RSBAddrSpaceIter_hasNext( handle );
  }
  public AddrSpace nextSpace()
  {
    // Each call builds a new AddrSpace, so equal native spaces can come back as distinct Java
    // objects.
    return new AddrSpace( rsbi.RSBAddrSpaceIter_next( handle ) );
  }
  @Override
  public Object next() {return nextSpace();};
  @Override
  public void remove() {};
}
