/*
 * Java handle on a native segment set. The no-argument constructor creates it empty, and it is
 * freed through releaseNative. Items go in with insert and are read back through the cursor from
 * createIter, which createStepIterator also returns.
 */
package ui.data.addr;

import ui.data.common.NativeStepIterator;
import ui.data.common.filter.NativeCollection;
import ui.data.rsbi;

/**
 *
 * Represents the SWIG C++ class RSBAddrSegmentSet
 */

public class AddrSegmentSet extends NativeCollection<AddrSegment>
{
  public AddrSegmentSet( long ptr, boolean ref ) { super( ptr, ref ); }
  public AddrSegmentSet() { super( rsbi.new_RSBAddrSegmentSet(), true ); }
  @Override
  public void releaseNative() { rsbi.delete_RSBAddrSegmentSet( handle ); }
  public int size() { return rsbi.RSBAddrSegmentSet_size( handle ); }
  public AddrSegmentIter createIter()
  {
    long ptr = rsbi.RSBAddrSegmentSet_createIter( handle );
    // A zero native iterator pointer gives null, so callers must check the result before calling
    // hasNext. A real cursor gets this set as its parent.
    return ptr != 0 ? new AddrSegmentIter( ptr, this ) : null;
  }
  public void insert( AddrSegment x ) { rsbi.RSBAddrSegmentSet_insert( handle, x.getPointer() ); }
  @Override
  public NativeStepIterator createStepIterator() { return  createIter(); }
}
