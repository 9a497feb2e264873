/*
 * Java handle on a native segment vector. The no-argument constructor creates it empty, and it is
 * freed through releaseNative. Segments are appended with pushBack and read in order through the
 * cursor from createIter, which createStepIterator also returns.
 */
package ui.data.addr;

import ui.data.common.NativeStepIterator;
import ui.data.common.filter.NativeCollection;
import ui.data.rsbi;

/**
 *
 * Represents the SWIG C++ class RSBAddrSegmentVec
 */

public class AddrSegmentVec extends NativeCollection<AddrSegment>
{
  public AddrSegmentVec( long ptr, boolean ref ) { super( ptr, ref ); }
  public AddrSegmentVec() { super( rsbi.new_RSBAddrSegmentVec(), true ); }
  @Override
  public void releaseNative() { rsbi.delete_RSBAddrSegmentVec( handle ); }
  public int size() { return rsbi.RSBAddrSegmentVec_size( handle ); }
  public AddrSegmentIter createIter()
  {
    long ptr = rsbi.RSBAddrSegmentVec_createIter( handle );
    // A zero native iterator pointer gives null. Otherwise the cursor is created with this vector
    // as its parent.
    return ptr != 0 ? new AddrSegmentIter( ptr, this ) : null;
  }
  public void pushBack( AddrSegment x ) { rsbi.RSBAddrSegmentVec_push_back( handle, x.getPointer() ); }
  @Override
  public NativeStepIterator createStepIterator() { return createIter(); }
}
