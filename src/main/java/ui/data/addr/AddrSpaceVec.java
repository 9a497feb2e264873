/*
 * Java handle on a native address-space vector. The no-argument constructor creates it empty, and
 * it is freed through releaseNative. Spaces are appended with pushBack and read through the cursor
 * from createIter, which createStepIterator also returns.
 */
package ui.data.addr;

import ui.data.common.NativeStepIterator;
import ui.data.common.filter.NativeCollection;
import ui.data.rsbi;

/**
 * 
 * Represents the SWIG C++ class RSBAddrSpaceVec
 */

public class AddrSpaceVec extends NativeCollection<AddrSpace>
{
  public AddrSpaceVec( long ptr, boolean ref ) { super( ptr, ref ); }
  public AddrSpaceVec()
  {
    super( rsbi.new_RSBAddrSpaceVec(), true );
  }
  @Override
  public void releaseNative()
  {
    rsbi.delete_RSBAddrSpaceVec( handle );
  }
  public int size()
  {
    return rsbi.RSBAddrSpaceVec_size( handle ); 
  }
  public AddrSpaceIter createIter()
  {
    long ptr = rsbi.RSBAddrSpaceVec_createIter( handle );
    // A zero native iterator pointer gives null; otherwise the cursor gets this vector as its
    // parent.
    return ptr != 0 ? new AddrSpaceIter( ptr, this ) : null;
  }
  public void pushBack( AddrSpace x )
  {
    rsbi.RSBAddrSpaceVec_push_back( handle, x.getPointer() );
  }
  @Override
  public NativeStepIterator createStepIterator()
  {
    return createIter();
  }
}
