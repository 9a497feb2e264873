/*
 * Wraps a native address-relations object behind its handle and turns its queries into Java
 * collections or plain values. Most list queries follow one pattern. An empty native container (a
 * vector or a message node) is created and the native side is asked to fill it. Only when the
 * returned count is positive is the container walked with its cursor, copying each item into a new
 * ArrayList. A count of zero or less yields an empty list, never null. The master lookups by
 * segment or block instead fill a fresh Connection and return its endpoints.
 */
package ui.data.addr;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

public class AddrRelations extends NativeWrapper
{
  public AddrRelations( long ptr ) { super( ptr ); }
  /**
   * Each call builds a new vector and a new list, and nothing is cached between calls, so every
   * result reflects the native state at that moment.
   */
  public Collection<AddrSpace> getAddrSpaces()
  {
    AddrSpaceVec vec = new AddrSpaceVec();
    ArrayList<AddrSpace> list = new ArrayList<>();
    if ( rsbi.RSBAddrRelations_GetAllAddrSpaces( handle, vec.getPointer() ) > 0 )
    {
      AddrSpaceIter ai = vec.createIter();
      while ( ai.hasNext() )
        list.add( ai.nextSpace() );
    }
    return list;
  }
  /**
   * Keeps the first occurrence of each master, in the order the spaces come back. Duplicates are
   * dropped through list.contains, which relies on AnchorNode equality. For three spaces whose
   * masters are A, B, A, the result is [A, B].
   */
  public Collection<AnchorNode> getDistinctMasters()
  {
    ArrayList<AnchorNode> list = new ArrayList<>();
    for ( AddrSpace space: getAddrSpaces() )
    {
      AnchorNode master = space.getMaster();
      if ( !list.contains( master ) )
        list.add( master );
    }
    return list;
  }
  /**
   * Returns the native int as is rather than a list; the connection is passed by pointer next to
   * the block.
   */
  public int countSlaveBifs( AddrBlock block, Connection connection )
  {
    return rsbi.RSBAddrRelations_GetSlaveBifsOf( handle, block.getPointer(), connection.getPointer() );
  }
  public int countMasterBifs( BifPort slave, Connection connection )
  {
    return rsbi.RSBAddrRelations_GetMasterBifsOf( handle, slave.getPointer(), connection.getPointer() );
  }
  /**
   * A new empty Connection is handed to the native call, and its endpoints are read afterwards;
   * the call's own return value is not used.
   */
  public ArrayList<Endpoint> getMastersOfSegment( AddrSegment segment )
  {
    Connection connection = new Connection();
    rsbi.RSBAddrRelations_GetMasterOfAddrSeg( handle, segment.getPointer(), connection.getPointer() );
    return connection.getEndpoints();
  }
  public ArrayList<Endpoint> getMastersOfBlockInSpace( AddrBlock block, AddrSpace space )
  {
    Connection connection = new Connection();
    rsbi.RSBAddrRelations_GetMasterOfAddrBlkAddrSpace( handle, block.getPointer(), space.getPointer(), connection.getPointer() );
    return connection.getEndpoints();
  }
  /**
   * Same fill-then-walk pattern as the segment queries, but the container is a MsgNode and its
   * cursor is a CountNode whose nextBlock yields each AddrBlock.
   */
  public Collection<AddrBlock> getAddrBlocksOfBif( BifPort port )
  {
    MsgNode msg = new MsgNode();
    ArrayList<AddrBlock> list = new ArrayList<>();
    if ( rsbi.RSBAddrRelations_GetAddrBlksForBlkBif( handle, port.getPointer(), msg.getPointer() ) > 0 )
    {
      CountNode countNode = msg.createIter();
      while ( countNode.hasNext() )
        list.add( countNode.nextBlock() );
    }
    return list;
  }
  public Collection<AddrBlock> getAddrBlocksOfSpace( AddrSpace space )
  {
    MsgNode msg = new MsgNode();
    ArrayList<AddrBlock> list = new ArrayList<>();
    if ( rsbi.RSBAddrRelations_GetAddrBlksForAddrSpace( handle, space.getPointer(), msg.getPointer() ) > 0 )
    {
      CountNode countNode = msg.createIter();
      while ( countNode.hasNext() )
        list.add( countNode.nextBlock() );
    }
    return list;
  }
  public ArrayList<AddrBlock> getUnAddressedAddrBlocks()
  {
    MsgNode msg = new MsgNode();
    ArrayList<AddrBlock> list = new ArrayList<>();
    if ( rsbi.RSBAddrRelations_GetAllUnAddressedAddrBlks(handle, msg.getPointer() ) > 0 )
    {
      CountNode countNode = msg.createIter();
      while ( countNode.hasNext() )
        list.add( countNode.nextBlock() );
    }
    return list;
  }
  public ArrayList<AddrBlock> getAllAddrBlocks()
  {
    MsgNode msg = new MsgNode();
    ArrayList<AddrBlock> list = new ArrayList<>();
    if ( rsbi.RSBAddrRelations_GetAllAddrBlks( handle, msg.getPointer() ) > 0 )
    {
      CountNode countNode = msg.createIter();
      while ( countNode.hasNext() )
        list.add( countNode.nextBlock() );
    }
    return list;
  }
  /**
   * The argument order differs from the native call: this method takes the space first, but the
   * block pointer is passed to the native side before the space pointer.
   */
  public boolean isAddressableBy( AddrSpace space, AddrBlock block )
  {
    return rsbi.RSBAddrRelations_IsAddressableBy( handle, block.getPointer(), space.getPointer() );
  }
  public ArrayList<AddrBlock> getUnAddressableAddrBlocks()
  {
    MsgNode msg = new MsgNode();
    ArrayList<AddrBlock> list = new ArrayList<>();
    if ( rsbi.RSBAddrRelations_GetAllUnAddressableAddrBlks( handle, msg.getPointer() ) > 0 )
    {
      CountNode countNode = msg.createIter();
      while ( countNode.hasNext() )
        list.add( countNode.nextBlock() );
    }
    return list;
  }
  public Collection<AddrBlock> getAddressedBlocksOfSpace( AddrSpace space )
  {
    MsgNode msg = new MsgNode();
    ArrayList<AddrBlock> list = new ArrayList<>();
    if ( rsbi.RSBAddrRelations_GetAddressedAddrBlksOf( handle, space.getPointer(), msg.getPointer() ) > 0 )
    {
      CountNode countNode = msg.createIter();
      while ( countNode.hasNext() )
        list.add( countNode.nextBlock() );
    }
    return list;
  }
  public Collection<AddrBlock> getAddressedBlocksOfBif( BifPort port )
  {
    MsgNode msg = new MsgNode();
    ArrayList<AddrBlock> list = new ArrayList<>();
    if ( rsbi.RSBAddrRelations_GetAddressedAddrBlksOf( handle, port.getPointer(), msg.getPointer() ) > 0 )
    {
      CountNode countNode = msg.createIter();
      while ( countNode.hasNext() )
        list.add( countNode.nextBlock() );
    }
    return list;
  }
  /**
   * Boolean queries go straight to the native side, with no container and no caching.
   */
  public boolean isBifAddressed( BifPort port )
  {
    return rsbi.RSBAddrRelations_IsBifAddressed( handle, port.getPointer() );
  }
  public boolean isAddrBlkAddressed( AddrBlock item )
  {
    return rsbi.RSBAddrRelations_IsAddrBlkAddressed( handle, item.getHandle() );
  }
  /**
   * Segment queries use an AddrSegmentVec and its AddrSegmentIter instead of a MsgNode; otherwise
   * they keep the same positive-count rule.
   */
  public Collection<AddrSegment> getSegsOfBif( BifPort slave )
  {
    AddrSegmentVec vec = new AddrSegmentVec();
    ArrayList<AddrSegment> list = new ArrayList<>();
    if ( rsbi.RSBAddrRelations_GetAddrSegsForBlkBif(handle, slave.getPointer(), vec.getPointer() ) > 0 )
    {
      AddrSegmentIter ai = vec.createIter();
      while ( ai.hasNext() )
        list.add( ai.nextSegment() );
    }
    return list;
  }
  public Collection<AddrSegment> getSegsOfSpace( AddrSpace space )
  {
    AddrSegmentVec vec = new AddrSegmentVec();
    ArrayList<AddrSegment> list = new ArrayList<>();
    if ( rsbi.RSBAddrRelations_GetAddrSegsForAddrSpace(handle, space.getPointer(), vec.getPointer() ) > 0 )
    {
      AddrSegmentIter ai = vec.createIter();
      while ( ai.hasNext() )
        list.add( ai.nextSegment() );
    }
    return list;
  }
  public Collection<AddrSegment> getSegsOfBlock( AddrBlock block )
  {
    AddrSegmentVec vec = new AddrSegmentVec();
    ArrayList<AddrSegment> list = new ArrayList<>();
    if ( rsbi.RSBAddrRelations_GetAddrSegsForAddrBlk( handle, block.getHandle(), vec.getPointer() ) > 0 )
    {
      AddrSegmentIter ai = vec.createIter();
      while ( ai.hasNext() )
        list.add( ai.nextSegment() );
    }
    return list;
  }
  public boolean isAddressing( BifPort slave )
  {
    return rsbi.RSBAddrRelations_IsAddressing( handle, slave.getPointer() );
  }
}
